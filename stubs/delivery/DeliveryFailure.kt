// Stands for kotlinx.coroutines' ChannelResult.Failed (an offer that was not taken).
package delivery

open class DeliveryFailure

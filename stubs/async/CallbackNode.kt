// Stands for Guava's AbstractFuture.Listener (a node of the future's listener stack).
package async

class CallbackNode

// Stands for ShazamKit's match request (obfuscated in the SDK; ShazamKit is not served).
package s9

open class n_2

// Stands for media3 AsynchronousMediaCodecAdapter.Factory's callback/queueing thread suppliers
// (package-private lambdas) that TargetHolder hands to the asynchronous adapter factory.
package codec

class TrackThreadSupplier(val trackType: Int, val kind: Int)

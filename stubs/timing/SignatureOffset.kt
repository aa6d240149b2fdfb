// Stand-in for ShazamKit (not served): when the audio of a signature started, in milliseconds since
// the epoch (timing.Timestamp is the same thing).
package timing

data class SignatureOffset(val time: Long)

// Stands for ShazamKit's public error codes (ShazamKit is not served): the ones the match stage
// maps client errors onto.
package s9

enum class c_2 {
    UNAUTHORIZED,
    MATCH_ATTEMPT_FAILED,
    INVALID_SIGNATURE,
    INVALID_SIGNATURE_DURATION
}

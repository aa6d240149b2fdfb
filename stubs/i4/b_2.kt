// Stands for ShazamKit's client error kinds (obfuscated in the SDK; ShazamKit is not served). Only
// their order matters to the match stage: 0 unauthorized, 1-3 failed attempts (SERVER_ERROR among
// them), 4 bad signature, 5 bad signature duration.
package i4

enum class b_2 {
    UNAUTHORIZED,
    SERVER_ERROR,
    NETWORK_ERROR,
    UNKNOWN_ERROR,
    INVALID_SIGNATURE,
    INVALID_SIGNATURE_DURATION
}

// Stand-in for ShazamKit (not served): a session's setting; the matching stage reads it as the
// least number of agreeing hashes that count as a match.
package config

class SessionConfig(val value: Int)

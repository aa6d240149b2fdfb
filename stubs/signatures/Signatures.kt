// Stands for ShazamKit's MatchResult kinds (not served): a signature with its matches, or none
// (ComposeContentLambda 2).
package signatures

open class Signature

class SignatureMatched(val matches: List<Any?>, val signature: Signature)

class SignatureUnmatched(val signature: Signature)

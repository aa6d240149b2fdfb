// Stands for ShazamKit's response mapper (obfuscated in the SDK; ShazamKit is not served): turns
// the successful response to a request into the match result.
package m4

import s9.n_2

fun interface a_2 {
    operator fun invoke(request: n_2, response: Any?): Any?
}

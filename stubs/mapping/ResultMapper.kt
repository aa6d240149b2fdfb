// Stands for the ShazamKit mapping lambda (not served) that turns a matched item into the app's
// result (ComposeContentLambda 2).
package mapping

fun interface ResultMapper {
    fun invoke(item: Any?): Any?
}

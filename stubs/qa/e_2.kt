// Stands for ktor's HttpRequestData (ktor-client-core is not on this build's class path): the URL
// and the timeout capability of a request.
package qa

class e_2(@JvmField val a: Any) {
    /** getCapabilityOrNull(HttpTimeoutCapability) */
    fun a(): Any? = null
}

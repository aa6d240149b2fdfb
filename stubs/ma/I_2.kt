// Stands for ktor's HttpTimeoutConfig (ktor-client-core is not on this build's class path).
package ma

class I_2 {
    /** connectTimeoutMillis */
    @JvmField
    var b: Long? = null
}

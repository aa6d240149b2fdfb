/*
 * Holds base64 certificate pin lists as comma-separated strings, several also paired with lazy
 * values built from IndexedLambda, and turns a list into an OkHttp CertificatePinner through
 * buildPinner. Two pinners are built eagerly when the object is first accessed: remotePinner from
 * remotePins and cdnPinner from an inline list, each for a host pattern read from GenreCatalog2.
 * remotePinner is computed once, so later assigning remotePins does not rebuild it.
 */
package app.core3

import app.chat.cdnPinHost
import app.chat.remotePinHost
import okhttp3.CertificatePinner

object CertPins {

    var primaryPins = "r/1mqx2qfq796w1ENs2FzdLdqaYJr0WyKl8H+5JWh+4=, \nkIdp6NNEd8wsugYyyIYFsi1ylMCED3hZbSR8ZFsa/A4=,\nmEflZT5enoR1FuXLgYYGqnVEoZvmf9c2bVBpiOjYQ0c"
    val backupPins = lazy(IndexedLambda(16))

    val stagingPins = "0JOHYQyuqmBzDY4pvq1QA7+NhouCqVAao1NhVEzDCqc=, \nvxRon/El5KuI4vx5ey1DgmsYmRY0nDd5Cg4GfJ8S+bg=,\n++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI="
    val debugPins = lazy(IndexedLambda(17))

    val fallbackPins = "u5fJ9Nw8/3QlksuuBz9oCvy2Ed4l6HEMpi6Hg8Vh6+U=, \nYPtHaftLw6/0vnc2BnNKGF54xiCA28WFcccjkA4ypCM=,\nhxqRlPTu1bMS/0DITB1SSu0vd4u/8l8TjPgfaAp63Gc="
    val fallbackPinsLazy = lazy(IndexedLambda(18))

    var remotePins = "1FtgkXeU53bUTaObUogizKNIqs/ZGaEo1k2AwG30xts=,\n4a6cPehI7OG6cuDZka5NDZ7FR8a60d3auda+sKfg4Ng=,\nx4QzPSC810K5/cMjb05Qm4k3Bw5zBn4lTdO/nEW/Td4="
    /**
     * Reads remotePinHost.value during object initialisation, so GenreCatalog2 must be usable
     * before CertPins is first touched.
     */
    var remotePinner = buildPinner(GenreCatalog2.remotePinHost.value, remotePins)
    var sha256Pins = "sha256/gtwSWB5nosMfiK2YGgokqRmEsXEF1MG0UudmCpWE7Zc=,\nsha256/vh78KSg1Ry4NaqGDV10w/cTb9VH3BQUZoCWNa93W/EY=,\nsha256/mEflZT5enoR1FuXLgYYGqnVEoZvmf9c2bVBpiOjYQ0c="
    val sha256PinsLazy = lazy(IndexedLambda(19))

    /**
     * The spaces after the last entry do no harm, because buildPinner trims every entry.
     */
    val cdnPinner = buildPinner(GenreCatalog2.cdnPinHost.value, "GU1SFZHOCC0OXwKJwOvFKGBD3KAt13suhq1UYl6eXio=,\nkIdp6NNEd8wsugYyyIYFsi1ylMCED3hZbSR8ZFsa/A4=,\nmEflZT5enoR1FuXLgYYGqnVEoZvmf9c2bVBpiOjYQ0c=     ")

    val pinSetLazy1 = lazy(IndexedLambda(20))
    val pinSetLazy2 = lazy(IndexedLambda(21))
    val pinSetLazy3 = lazy(IndexedLambda(22))
    val pinSetLazy4 = lazy(IndexedLambda(23))

    // Each comma-separated entry is trimmed and pinned as a sha256 hash for the host pattern.
    fun buildPinner(hostNamePattern: String, certs: String): CertificatePinner {
        val builder = CertificatePinner.Builder()
        // A hidden host reads blank here: there is no host to pin.
        if (hostNamePattern.isEmpty()) return builder.build()
        // Splitting "A=, \nB=" gives "A=" and " \nB=", and trim turns the second into "B=", so the
        // pins added are "sha256/A=" and "sha256/B=".
        for (pin in certs.split(",")) {
            builder.add(hostNamePattern, "sha256/" + pin.trim())
        }
        return builder.build()
    }
}

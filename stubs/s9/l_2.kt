// Stands for ShazamKit's success result (obfuscated in the SDK; ShazamKit is not served).
package s9

class l_2(a: Any?) : m_2(a)

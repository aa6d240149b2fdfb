// Stands for ShazamKit's failure result (obfuscated in the SDK; ShazamKit is not served).
package s9

class k_2(a: Any?) : m_2(a)

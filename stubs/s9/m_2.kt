// Stands for ShazamKit's result type (obfuscated in the SDK; ShazamKit is not served): a
// failure ([k_2]) or a success ([l_2]), each holding its value in `a`.
package s9

abstract class m_2(@JvmField val a: Any?)

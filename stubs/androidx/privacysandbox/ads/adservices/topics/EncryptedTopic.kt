// Stands for ads-adservices' EncryptedTopic (androidx.privacysandbox.ads.adservices.topics, from
// 1.1.0 on); only 1.0.0-beta05 is served, which lacks it.
package androidx.privacysandbox.ads.adservices.topics

class EncryptedTopic(
    val encryptedTopic: ByteArray,
    val keyIdentifier: String,
    val encapsulatedKey: ByteArray
)

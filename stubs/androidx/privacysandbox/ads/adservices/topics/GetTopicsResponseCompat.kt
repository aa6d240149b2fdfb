// Stands for the two-list constructor of ads-adservices' GetTopicsResponse (1.1.0 on); the
// served 1.0.0-beta05 response holds the plain topics only, so the encrypted ones are dropped.
package androidx.privacysandbox.ads.adservices.topics

@Suppress("FunctionName", "UNUSED_PARAMETER")
fun GetTopicsResponse(topics: List<Topic>, encryptedTopics: List<EncryptedTopic>): GetTopicsResponse =
    GetTopicsResponse(topics)

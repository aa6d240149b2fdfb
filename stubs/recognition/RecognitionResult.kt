// Stands for a ShazamKit match response (not served): its matched items (ComposeContentLambda 2).
package recognition

class RecognitionResult(val items: List<Any?>)

// Stands for the Dropbox SDK's HttpRequestor.Header (a name and a value) as RequestPopup uses it.
package headers

class RequestHeader(val name: String, val value: String)

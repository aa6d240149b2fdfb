// Stands for ads-adservices' source/trigger registration request (not in the served version): the
// addresses to register.
package adservices.measurement

import android.net.Uri

class AsyncRegistrationRequest(val registrationUris: List<Uri>)

// Stands for the Dropbox SDK's user raw client (DbxClientV2.DbxUserRawClientV2, private to the SDK):
// its request config and credential, as RequestPopup's RPC request reads them.
package client

import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.oauth.DbxCredential

class ApiClient(val config: DbxRequestConfig, val credential: DbxCredential)

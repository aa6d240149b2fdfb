package app.core3

import com.dropbox.core.DbxException
import com.dropbox.core.v2.DbxClientV2

class FetchFolderLambda(
    private val client: DbxClientV2,
    private val path: String
) {
    suspend operator fun invoke() = try {
        Success(client.files().listFolder(path))
    } catch (e: DbxException) {
        DbxFailure(e)
    }
}

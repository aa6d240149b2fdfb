package app.core3

import com.dropbox.core.DbxException
import com.dropbox.core.v2.DbxClientV2

class FetchNextPageLambda(
    private val client: DbxClientV2,
    private val cursor: String
) {
    suspend operator fun invoke() = try {
        Success(client.files().listFolderContinue(cursor))
    } catch (e: DbxException) {
        DbxFailure(e)
    }

}

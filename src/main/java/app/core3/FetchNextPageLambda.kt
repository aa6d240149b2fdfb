package app.core3

import com.dropbox.core.DbxException
import com.dropbox.core.v2.DbxClientV2

class FetchNextPageLambda(
    private val data: DbxClientV2,
    private val params: String
) {
    suspend operator fun invoke() = try {
        Success(data.files().listFolderContinue(params))
    } catch (e: DbxException) {
        DbxFailure(e)
    }

}

package app.core3

import com.dropbox.core.DbxException

class FetchFolderLambda(
    private val data: E4.c_2,
    private val params: String
) {
    suspend operator fun invoke() = try {
        Success(((data.b as E4.d_2).b as E4.c_2).q(params)!!)
    } catch (e: DbxException) {
        DbxFailure(e)
    }
}

package app.core3

import com.dropbox.core.DbxException

class FetchNextPageLambda(
    private val data: E4.c_2,
    private val params: String
) {
    suspend operator fun invoke() = try {
        Success(((data.b as E4.d_2).b as E4.c_2).r(params)!!)
    } catch (e: DbxException) {
        DbxFailure(e)
    }

}

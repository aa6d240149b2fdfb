package app.utils

import com.bumptech.glide.request.RequestOptions

/** Glide options shared by the home screen's pictures. */
object ImageUtils {
    /** Pictures fill their view, cropped in the centre. */
    @JvmStatic
    fun defaultOptions(): RequestOptions = RequestOptions.centerCropTransform()
}

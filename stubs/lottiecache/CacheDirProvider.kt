// Stands for Lottie's LottieNetworkCacheProvider as Lottie builds it from the app's context.
package lottiecache

import android.content.Context

class CacheDirProvider(@JvmField val context: Context)

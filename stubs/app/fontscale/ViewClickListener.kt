// Stands for Compose UI unit's FontScaleConverter interface (library internal): sp to dp and back.
package app.fontscale

interface ViewClickListener {
    fun spToDp(sp: Float): Float

    fun dpToSp(dp: Float): Float
}

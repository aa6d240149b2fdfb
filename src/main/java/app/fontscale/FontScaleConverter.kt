/*
 * Converts font sizes between sp and dp using a pair of parallel lookup tables, passing both
 * directions to Interpolation.interpolate with the tables in swapped order. Equality, hashing and
 * the text form all go by array contents, so two converters built from equal values compare equal
 * and hash alike.
 */
package app.fontscale

import app.math.Interpolation

class FontScaleConverter(
    val fromSpValues: FloatArray,
    val toDpValues: FloatArray,
) : androidx.compose.ui.unit.fontscaling.FontScaleConverter {
    /**
     * Index i of each table forms one sp-to-dp pair, so the lengths must match and be nonzero;
     * otherwise construction throws.
     */
    init {
        if (fromSpValues.size != toDpValues.size || fromSpValues.isEmpty()) {
            throw IllegalArgumentException("Array lengths must match and be nonzero")
        }
    }

    override fun convertSpToDp(sp: Float): Float = Interpolation.interpolate(sp, fromSpValues, toDpValues)

    override fun convertDpToSp(dp: Float): Float = Interpolation.interpolate(dp, toDpValues, fromSpValues)

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FontScaleConverter) {
            return false
        }

        return (
            fromSpValues.contentEquals(other.fromSpValues) &&
                toDpValues.contentEquals(other.toDpValues)
        )
    }

    override fun hashCode(): Int {
        return fromSpValues.contentHashCode() * 31 + toDpValues.contentHashCode()
    }

    override fun toString(): String {
        return "FontScaleConverter{" +
            "fromSpValues=" + fromSpValues.contentToString() +
            ", toDpValues=" + toDpValues.contentToString() +
            "}"
    }
}

/*
 * Reads a Parcelable class's static CREATOR by reflection, throwing IllegalArgumentException when
 * the field's value is not a Parcelable.Creator.
 */
package parcel

import android.os.Parcelable

inline fun <reified T : Parcelable> getCreator(): Parcelable.Creator<T> {
    @Suppress("UNCHECKED_CAST")
    return T::class.java.getDeclaredField("CREATOR").run {
        get(null)
    } as? Parcelable.Creator<T>
            ?: throw IllegalArgumentException("Could not access CREATOR field in class ${T::class.simpleName}")
}

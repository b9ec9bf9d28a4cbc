/*
 * Carries one article between the database, the adapter and the screens, and lets it travel in a
 * Bundle as a Parcelable.
 */
package model

import android.os.Parcel
import android.os.Parcelable

/**
 * A row of the articulos table. Chapter number 0 marks an article that belongs to its título
 * directly. favorite is 1 for a favourite and 0 otherwise.
 */
class Article(
    val titleNumber: Int,
    val chapterNumber: Int,
    val number: Float,
    val name: String,
    val text: String,
    var favorite: Int
) : Parcelable {

    /** The number as it is printed: 12 for 12.0, 12.1 for 12.1. */
    val numberText: String
        get() = if (number % 1 == 0f) number.toInt().toString() else number.toString()

    /**
     * Fields go out in this order, and createFromParcel must read them back in the same order and
     * types.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(titleNumber)
        dest.writeInt(chapterNumber)
        dest.writeFloat(number)
        dest.writeString(name)
        dest.writeString(text)
        dest.writeInt(favorite)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Article> {
        /**
         * The !! holds because writeToParcel never writes a null name or text, as both are
         * non-null String properties.
         */
        override fun createFromParcel(source: Parcel) = Article(source.readInt(), source.readInt(),
            source.readFloat(), source.readString()!!, source.readString()!!, source.readInt())

        override fun newArray(size: Int) = arrayOfNulls<Article>(size)
    }
}

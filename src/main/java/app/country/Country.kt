/*
 * Represents a country as a code and name pair that can be passed through a Parcel, with equality
 * and hashing based on both fields.
 */
package app.country

import android.os.Parcel
import android.os.Parcelable

class Country(
    @JvmField val code: String,
    @JvmField val name: String
) : Parcelable {

    fun getName() = name

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Country) return false
        if (code != other.code) return false
        if (name != other.name) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines both fields with a multiplier of 31, so countries that are equal by code and
        // name also hash the same.
        var result = code.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "Country(code=$code, name=$name)"
    }

    /**
     * The code is written before the name, and createFromParcel reads them back in that same
     * order, so the two must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Country> {
        override fun createFromParcel(parcel: Parcel): Country {
            // Throws a NullPointerException if either string read from the parcel is null.
            return Country(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Country?> {
            return arrayOfNulls(size)
        }
    }
}

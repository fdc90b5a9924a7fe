/*
 * Carries one push authorization request: the user, token, message and push ids, the login shown
 * in the prompt, and patchPushUrl. It is Parcelable so NotificationHelper can put it into
 * broadcast intent extras. writeToParcel and the Parcel constructor must handle the six strings in
 * the same order, because a Parcel stores no field names.
 */
package app.notification

import android.os.Parcel
import android.os.Parcelable

data class NotificationMessage(
    val userId: String,
    val tokenId: String,
    val messageId: String,
    val userLogin: String,
    val pushAuthId: String,
    val patchPushUrl: String
) : Parcelable {

    /**
     * Zero, because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(tokenId)
        parcel.writeString(messageId)
        parcel.writeString(userLogin)
        parcel.writeString(pushAuthId)
        parcel.writeString(patchPushUrl)
    }

    /**
     * Android locates this creator through the static CREATOR field that the named companion
     * compiles to.
     */
    companion object CREATOR : Parcelable.Creator<NotificationMessage> {
        override fun createFromParcel(parcel: Parcel): NotificationMessage {
            return NotificationMessage(parcel)
        }

        override fun newArray(size: Int): Array<NotificationMessage?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each !! would throw if a string read back null; writeToParcel never writes null, because
     * every field is non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )
}

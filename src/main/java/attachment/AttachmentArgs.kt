package attachment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The arguments Screen.AttachmentScreen hands to AttachmentFragment under this class's name.
 */
@Parcelize
class AttachmentArgs : Parcelable

package attachment

import androidx.fragment.app.Fragment

/**
 * The screen Screen.AttachmentScreen opens, with an AttachmentArgs under AttachmentArgs' class name.
 */
class AttachmentFragment : Fragment()

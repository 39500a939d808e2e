/*
 * Implements a PIN entry widget: ten digit keys and a backspace, each wired to a
 * PinKeyClickListener, above a PinDotsView. The stored PIN is read once at construction from the
 * authorization repository, and its length sets the number of dots. Each time the listeners update
 * enteredPin and call checkPin, the dots follow the entered length. At full length the entry is
 * compared with the stored PIN, success runs on a match, and the entry resets either way.
 */
package elrovel.ui.kit.authentication.pin

import app.account.info.AccountInfo
import action.Action
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.click.PinKeyClickListener
import com.elrovel.R
import app.services.ServiceLocator

class PinView(
    context: Context?,
    attrs: AttributeSet?,
) : LinearLayoutCompat(
    /* context = */ context!!,
    /* attrs = */ attrs,
) {

    /**
     * Edited from outside through this field, which checkPin reads; null makes checkPin return at
     * once.
     */
    @JvmField
    var enteredPin: String? = ""

    @JvmField
    val dotsView: PinDotsView?

    /** Performed when a full-length PIN matches the stored one; the host sets it. */
    @JvmField
    var success: Action? = null

    private val correctPin: String?


    init {
        val pinView = (LayoutInflater
            .from(getContext())
            .inflate(
                /* resource = */ R.layout.legacy__view_authorization_pin,
                /* root = */ this,
                /* attachToRoot = */ false,
            ) as ViewGroup)
            .also { addView(it) }


        dotsView = pinView.findViewById<PinDotsView>(R.id.Dots)



        // Each key passes an index to its listener. Button0 passes 0, backspace passes 2 and
        // ButtonN for N from 1 to 9 passes N + 2; PinKeyClickListener gives these values their
        // meaning.
        pinView
            .findViewById<View>(R.id.View_Authentication_Pin_Button0)
            .setOnClickListener(
                PinKeyClickListener(
                    pinView = this,
                    index = 0,
                )
            )

        pinView
            .findViewById<View>(R.id.View_Authentication_Pin_Button1)
            .setOnClickListener(
                PinKeyClickListener(
                    pinView = this,
                    index = 3,
                )
            )

        pinView.findViewById<View>(R.id.View_Authentication_Pin_Button2)
            .setOnClickListener(
                PinKeyClickListener(
                    pinView = this,
                    index = 4,
                )
            )

        pinView.findViewById<View>(R.id.View_Authentication_Pin_Button3)
            .setOnClickListener(
                PinKeyClickListener(
                    pinView = this,
                    index = 5,
                )
            )

        pinView.findViewById<View>(R.id.View_Authentication_Pin_Button4)
            .setOnClickListener(
                PinKeyClickListener(
                    pinView = this,
                    index = 6,
                )
            )

        pinView.findViewById<View>(R.id.View_Authentication_Pin_Button5)
            .setOnClickListener(
                PinKeyClickListener(
                    pinView = this,
                    index = 7,
                )
            )

        pinView.findViewById<View>(R.id.View_Authentication_Pin_Button6)
            .setOnClickListener(
                PinKeyClickListener(
                    pinView = this,
                    index = 8,
                )
            )

        pinView.findViewById<View>(R.id.View_Authentication_Pin_Button7)
            .setOnClickListener(
                PinKeyClickListener(
                    pinView = this,
                    index = 9,
                )
            )

        pinView.findViewById<View>(R.id.View_Authentication_Pin_Button8)
            .setOnClickListener(
                PinKeyClickListener(
                    pinView = this,
                    index = 10,
                )
            )

        pinView.findViewById<View>(R.id.View_Authentication_Pin_Button9)
            .setOnClickListener(
                PinKeyClickListener(
                    pinView = this,
                    index = 11,
                )
            )

        pinView
            .findViewById<View>(R.id.View_Authentication_Pin_ButtonBackspace)
            .setOnClickListener(
                PinKeyClickListener(
                    pinView = this,
                    index = 2,
                )
            )


        // Construction throws if the repository is unset, the lookup returns null or a
        // non-AccountInfo, or, at the length read below, if subtitle is null.
        correctPin = (ServiceLocator
            .authorizationDataRepository!!
            .readBlocking {
                findAuthorizationData()
            }!! as AccountInfo)
            .subtitle


        dotsView!!.let {
            val n = correctPin!!.length

            it.setDotsAllCount(n)
            // Starts with every dot unlit, overriding the 2 lit by PinDotsView's init.
            it.setDotsEnableCount(0)
        }
    }


    /**
     * Updates the dots for the entered PIN and, once it is complete, compares it with the stored one.
     */
    fun checkPin() {
        // A null correctPin cannot get past construction, but a null enteredPin can, since the
        // field is public.
        if (enteredPin == null || correctPin == null) {
            return
        }

        // For example, with stored "1234": entering "123" lights 3 dots and stops there. "1234"
        // runs success, whose !! throws if the host never set it, and the dots stay lit. "1243"
        // clears the dots. In both full-length cases enteredPin resets to "".
        enteredPin!!
            .length
            .also { n ->
                dotsView!!.setDotsEnableCount(n)
            }
            .also { n ->
                correctPin.length
                    .also { m ->
                        if (n == m) {
                            when (enteredPin!!.contentEquals(correctPin)) {
                                true -> success!!.perform()
                                else -> dotsView!!.setDotsEnableCount(0)
                            }

                            enteredPin = ""
                        }
                    }
            }


    }

    companion object {
        /** Read by the keys' listener (PinKeyClickListener) before each key's work. */
        @JvmField
        val DEFAULT_INDEX = 0
    }
}

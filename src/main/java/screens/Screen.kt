/*
 * Maps each navigation destination to the fragment it shows, as subclasses of one sealed class
 * that implements FragmentScreen. Every subclass overrides createFragment to build a new fragment
 * on each call and, when the destination takes input, to pack that input into the fragment's
 * arguments Bundle or, for the BundleScreen classes, to hand over the caller's Bundle as is. The
 * base class supplies the shared behaviour: screenKey comes from the runtime class and isReplacing
 * reports the singleTop flag each subclass passes up. Input sits in private constructor fields and
 * is read only when createFragment runs.
 */
package screens

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.agreements.AgreementsAndPoliciesFragment
import app.ui.bottomnav.BottomNavigationFragment
import app.blur.BlurFragment
import app.blur.BlurFragment2 as BlurSecondaryFragment
import app.blur.BlurFragment3 as BlurTertiaryFragment
import currencyconverter.CurrencyConverterFragment
import navigation.FragmentScreen
import elrovel.ui.development.DevelopmentFragment as DeveloperFragment
import ui.news.NewsFragment
import app.ui.authentication.PasswordVerificationFragment
import app.network.PdfDocumentFragment
import app.ui.click.HomeFragment
import app.ui.pin.PinVerificationFragment
import ui.pinsetup.PinSetupFragment
import app.progress.ProgressFragment
import app.register.RegisterFragment
import app.security.settings.SecuritySettingsFragment
import elrovel.ui.smsVerification.SmsVerificationFragment
import elrovel.ui.totp.verification.TotpVerificationFragment
import ui.SupportChatFragment
import app.support.chatbuilder.SupportChatBuilderFragment
import incoming.TransferIncomingP2PListFragment
import app.dialog.TransferIncomingP2PAcceptOrRejectFragment
import fj.TransferTemplateFragment as BundleHostFragment
import attachment.AttachmentFragment
import attachment.AttachmentArgs
import transfer.wallettocard.TransferFromWalletFragment
import transfer.wallettocard.VirtualCardTransferFragment
import ui.transfer.internal.WalletToWalletTransferFragment
import app.transfer.TransferOutgoingCardFragment
import app.country2.CountryPickerFragment
import telvito.TelviToFragment
import app.transfer.p2p.TransferOutgoingP2PFragment
import app.transfer.webmoney.TransferOutgoingWebmoneyFragment
import app.transfer.webmoney.TransferOutgoingWebmoneyFragmentArgumentTemplate as TransferOutgoingWebmoneyFragmentArgs
import app.transfer.precheck.TransferPrecheckFragment
import app.receipt.ReceiptFragment
import app.receipt.TransferReceiptFragment
import app.transfer.args.TransferSuccessFragment
import app.transfer.args.TransferSuccessFragmentArgument
import fj.TransferTemplateFragment as TransferDetailFragment
import report.ReportFragment
import transfer.TransferTemplateCreatingFailedFragment as StatementFragment
import app.chat.adapter.ChatFragment
import promo.PromoFragment
import elrovel.ui.userVerification.videoVerification.UserVideoVerificationFragment as VideoVerificationFragment
import galronia.WebOperationConfirmationFragment2 as WebOperationConfirmationFragment
import app.remittance.ui.RemittanceFragmentArgs
import app.evtatro.PrivatBankTransferArgs as BankTransferArgs
import java.io.File

/**
 * singleTop defaults to false; only DefaultScreen, WelcomeScreen, OnboardingScreen, HomeScreen,
 * PromoScreen and BundleScreenP pass true.
 */
sealed class Screen(private val singleTop: Boolean = false) : FragmentScreen {

    /**
     * The key depends on the class alone, not on constructor arguments, so TicketScreen(1) and
     * TicketScreen(2) both report screens.Screen$TicketScreen and share one key.
     */
    override val screenKey: String get() = javaClass.name

    /**
     * Returns the flag fixed at construction; nothing can change it later, so a screen's replacing
     * behaviour is set by its subclass.
     */
    override fun isReplacing(): Boolean = singleTop

    /**
     * Single-top destination for BottomNavigationFragment, built without arguments.
     */
    class DefaultScreen : Screen(true) {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return BottomNavigationFragment()
        }
    }

    /**
     * Not single top, so isReplacing is false; BlurFragment gets no arguments.
     */
    class ServiceScreen : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return BlurFragment()
        }
    }

    class ProfileScreen : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return BlurSecondaryFragment()
        }
    }

    class SettingsScreen : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return BlurTertiaryFragment()
        }
    }

    /**
     * Shows CurrencyConverterFragment with no arguments and default, non-replacing behaviour.
     */
    class HelpScreen : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return CurrencyConverterFragment()
        }
    }

    class NotificationsScreen : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return DeveloperFragment()
        }
    }

    /**
     * memberId is kept as a String and converted only when the fragment is built.
     */
    class MemberScreen(private val memberId: String) : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return NewsFragment().apply {
                arguments = Bundle().apply {
                    // toLong throws NumberFormatException here if memberId is not a valid Long,
                    // such as "abc" or a value past Long.MAX_VALUE; "42" is stored as 42L under
                    // the key "id".
                    putLong("id", memberId.toLong())
                }
            }
        }
    }

    /**
     * Single top, so isReplacing returns true for PasswordVerificationFragment.
     */
    class WelcomeScreen : Screen(true) {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return PasswordVerificationFragment()
        }
    }

    class WebPageScreen(private val title: String, private val url: String) : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            // Both values are non-null Strings, stored under "title" and "url" for
            // PdfDocumentFragment.
            return PdfDocumentFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("url", url)
                }
            }
        }
    }

    class ContactScreen : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return HomeFragment()
        }
    }

    class AboutScreen : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return PinVerificationFragment()
        }
    }

    class LegalScreen : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return PinSetupFragment()
        }
    }

    class CardScreen : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return ProgressFragment()
        }
    }

    /**
     * One of the six single-top screens; RegisterFragment is built without arguments.
     */
    class OnboardingScreen : Screen(true) {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return RegisterFragment()
        }
    }

    class AlertsScreen : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return SecuritySettingsFragment()
        }
    }

    class SmsVerificationScreen : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return SmsVerificationFragment()
        }
    }

    class TicketScreen(private val ticketId: Long) : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return SupportChatFragment().apply {
                arguments = Bundle().apply {
                    // The fragment finds the id only under the exact key "TICKET_ID".
                    putLong("TICKET_ID", ticketId)
                }
            }
        }
    }

    class InfoScreen : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return SupportChatBuilderFragment()
        }
    }

    class TotpVerificationScreen : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return TotpVerificationFragment()
        }
    }

    class AttachmentScreen(private val attachment: AttachmentArgs?) : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return AttachmentFragment().apply {
                arguments = Bundle().apply {
                    // The key is the qualified class name of AttachmentArgs, so the reader has to
                    // use that same name; a null attachment is stored as a null entry rather than
                    // left out.
                    putParcelable(AttachmentArgs::class.java.name, attachment)
                }
            }
        }
    }

    class TransferScreen(private val transferId: Long) : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return TransferIncomingP2PAcceptOrRejectFragment().apply {
                arguments = Bundle().apply {
                    // transferId is stored as a Long under "BUNDLE_KEY_INTERNAL_TRANSFER_ID".
                    putLong("BUNDLE_KEY_INTERNAL_TRANSFER_ID", transferId)
                }
            }
        }
    }

    class SupportScreen : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return TransferIncomingP2PListFragment()
        }
    }

    /**
     * Passes the caller's Bundle through as is, so its keys are whatever the caller put there and
     * null leaves the fragment with no arguments. BundleHostFragment and TransferDetailFragment
     * both name fj.TransferTemplateFragment, so DetailScreen builds the same fragment class from a
     * differently shaped Bundle.
     */
    class BundleScreenX(private val args: Bundle?) : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return BundleHostFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Same pass-through of the caller's Bundle as BundleScreenX, for TransferFromWalletFragment.
     */
    class BundleScreenY(private val args: Bundle?) : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return TransferFromWalletFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Hands the caller's Bundle, or null, straight to VirtualCardTransferFragment.
     */
    class BundleScreenZ(private val args: Bundle?) : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return VirtualCardTransferFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Pass-through of the given Bundle to WalletToWalletTransferFragment; no keys are added.
     */
    class BundleScreenA(private val args: Bundle?) : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return WalletToWalletTransferFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Pass-through of the given Bundle to TransferOutgoingCardFragment.
     */
    class BundleScreenB(private val args: Bundle?) : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return TransferOutgoingCardFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Both parameters default to null, so AttachmentPickerScreen() still yields a Bundle holding
     * two null entries.
     */
    class AttachmentPickerScreen(
        private val template: RemittanceFragmentArgs? = null,
        private val source: BankTransferArgs? = null
    ) : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return CountryPickerFragment().apply {
                arguments = Bundle().apply {
                    // Each value is keyed by its own class name, so the two never collide and
                    // either can be null independently.
                    putParcelable(RemittanceFragmentArgs::class.java.name, template)
                    putParcelable(BankTransferArgs::class.java.name, source)
                }
            }
        }
    }

    /**
     * Hands the caller's Bundle to TelviToFragment unchanged.
     */
    class BundleScreenD(private val args: Bundle?) : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return TelviToFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Hands the caller's Bundle to TransferOutgoingP2PFragment unchanged.
     */
    class BundleScreenE(private val args: Bundle?) : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return TransferOutgoingP2PFragment().apply {
                arguments = args
            }
        }
    }

    class TemplateScreen(private val template: TransferOutgoingWebmoneyFragmentArgs?) : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return TransferOutgoingWebmoneyFragment().apply {
                arguments = Bundle().apply {
                    // Unlike the class-name keys elsewhere here, this uses the fixed key
                    // "ARGUMENT__TEMPLATE", which the reader must match exactly.
                    putParcelable("ARGUMENT__TEMPLATE", template)
                }
            }
        }
    }

    /**
     * Hands the caller's Bundle to TransferPrecheckFragment unchanged.
     */
    class BundleScreenG(private val args: Bundle?) : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return TransferPrecheckFragment().apply {
                arguments = args
            }
        }
    }

    class FilterScreen(private val filter: ReceiptFragment.ReceiptFragmentArgs?) : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return TransferReceiptFragment().apply {
                arguments = Bundle().apply {
                    // The key is the class name of ReceiptFragment.ReceiptFragmentArgs even though
                    // the fragment built is TransferReceiptFragment; a null filter is stored as a
                    // null entry.
                    putParcelable(ReceiptFragment.ReceiptFragmentArgs::class.java.name, filter)
                }
            }
        }
    }

    /**
     * The argument is non-null, so the Bundle always holds a real TransferSuccessFragmentArgument.
     */
    class ArgumentScreen(private val argument: TransferSuccessFragmentArgument) : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return TransferSuccessFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(TransferSuccessFragmentArgument::class.java.name, argument)
                }
            }
        }
    }

    /**
     * The failure screen of a transfer, with the field errors the server gave.
     */
    class TransferFailureScreen(private val argument: app.transfer3.TransferFailureFragmentArgument) : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return app.transfer3.TransferFailureFragment().apply {
                arguments = Bundle().apply {
                    // The non-null argument is keyed by the qualified name of
                    // TransferFailureFragmentArgument.
                    putParcelable(app.transfer3.TransferFailureFragmentArgument::class.java.name, argument)
                }
            }
        }
    }

    class DetailScreen(private val detail: TransferDetailFragment.TemplateArgs?) : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return TransferDetailFragment().apply {
                arguments = Bundle().apply {
                    // Keyed by the class name of TemplateArgs; a null detail is stored as a null
                    // entry.
                    putParcelable(TransferDetailFragment.TemplateArgs::class.java.name, detail)
                }
            }
        }
    }

    class ReportScreen : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return ReportFragment()
        }
    }

    /**
     * Builds StatementFragment with no arguments.
     */
    class StatementScreen : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return StatementFragment()
        }
    }

    /**
     * Single top, so isReplacing is true for ChatFragment.
     */
    class HomeScreen : Screen(true) {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return ChatFragment()
        }
    }

    /**
     * Single top, so isReplacing is true for PromoFragment.
     */
    class PromoScreen : Screen(true) {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return PromoFragment()
        }
    }

    /**
     * Only isRequestNeeded goes into the Bundle; onFileSelected is set on the fragment instance,
     * so a fragment rebuilt from its arguments alone has no callback.
     */
    class FileUploadScreen(
        private val isRequestNeeded: Boolean,
        private val onFileSelected: ((File) -> Unit)?
    ) : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return VideoVerificationFragment().apply {
                // A null onFileSelected is copied as null, leaving the fragment with no file
                // callback.
                this.onFileSaved = onFileSelected
                arguments = Bundle().apply {
                    putBoolean("isRequestNeeded", isRequestNeeded)
                }
            }
        }
    }

    /**
     * The one pass-through screen that is single top, so isReplacing is true here.
     */
    class BundleScreenP(private val args: Bundle?) : Screen(true) {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return WebOperationConfirmationFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Shows AgreementsAndPoliciesFragment with no arguments.
     */
    class PlaceholderScreen : Screen() {
        override fun createFragment(factory: FragmentFactory): Fragment {
            return AgreementsAndPoliciesFragment()
        }
    }
}

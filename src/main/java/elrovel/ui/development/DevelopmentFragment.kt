/*
 * Builds a developer screen for switching the app language and the active server entry, opening
 * the HTTP traffic inspector, firing push-style actions and forcing a crash for crash reporting.
 * onViewCreated first shows the stored state in the radio buttons: the language comes from default
 * shared preferences and the current number from the authorization data repository. It then wires
 * each button. Language clicks go through setLanguage, which saves the choice, updates the app
 * resources' locale and restarts through the activity manager. Server clicks go through
 * changeServer, which logs out with the chosen label only when it differs from the stored number.
 */
package elrovel.ui.development

import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import androidx.fragment.app.Fragment
import app.services.ServiceLocator
import by.kirich1409.viewbindingdelegate.viewBinding
import com.chuckerteam.chucker.api.Chucker
import com.elrovel.R
import com.elrovel.databinding.DeveloperAreaBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import additionaloptions.ActionClickListener
import additionaloptions.LoadMoneyClickListener
import additionaloptions.TicketClickListener
import java.util.Locale

/**
 * The layout id passed to the constructor lets Fragment inflate the view itself, so the binding
 * below only binds and never inflates.
 */
class DevelopmentFragment : Fragment(R.layout.developer_area) {

    /**
     * Binds lazily to the fragment's inflated view, so it may only be used between onViewCreated
     * and the destruction of that view.
     */
    private val binding by viewBinding(DeveloperAreaBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Falls back to the device language when the key was never written. For example, a fresh
        // install on a French device yields "fr", which matches no branch below and leaves every
        // language button unchecked.
        val currentLanguage = PreferenceManager.getDefaultSharedPreferences(requireContext())
            .getString("LocaleHelper.Language", Locale.getDefault().language)
        when (currentLanguage) {
            "uk" -> binding.radioButtonUkrainian.isChecked = true
            "ru" -> binding.radioButtonRussian.isChecked = true
            "es" -> binding.radioButtonSpanish.isChecked = true
            "en" -> binding.radioButtonEnglish.isChecked = true
            "ja" -> binding.radioButtonJapanese.isChecked = true
        }
        // Each click saves the language again and restarts, even when the tapped button was
        // already the selected one.
        binding.radioButtonEnglish.setOnClickListener { setLanguage("en") }
        binding.radioButtonRussian.setOnClickListener { setLanguage("ru") }
        binding.radioButtonSpanish.setOnClickListener { setLanguage("es") }
        binding.radioButtonJapanese.setOnClickListener { setLanguage("ja") }
        binding.radioButtonUkrainian.setOnClickListener { setLanguage("uk") }
        // Both non-null assertions make this screen require an initialized repository and stored
        // authorization data; if either is absent, a NullPointerException is thrown while the view
        // is created.
        val authorizationData = ServiceLocator.authorizationDataRepository!!.readBlocking { findAuthorizationData() }!!
        val currentNumber = authorizationData.number
        // The button labels double as server identifiers. The stored number is compared with each
        // label's text and the first equal one is checked. A stored value that equals no label
        // leaves all server buttons unchecked.
        when (currentNumber) {
            binding.radioButtonServerProduction.text.toString() -> binding.radioButtonServerProduction.isChecked =
                true
            binding.radioButtonServerMaster.text.toString() -> binding.radioButtonServerMaster.isChecked =
                true
            binding.radioButtonServerContact.text.toString() -> binding.radioButtonServerContact.isChecked =
                true
            binding.radioButtonServerGccMemberApi.text.toString() -> binding.radioButtonServerGccMemberApi.isChecked =
                true
            binding.radioButtonServerTranslationTickets.text.toString() -> binding.radioButtonServerTranslationTickets.isChecked =
                true
            binding.radioButtonServerAddTransactionsToSeeds.text.toString() -> binding.radioButtonServerAddTransactionsToSeeds.isChecked =
                true
            binding.radioButtonServerP2Pfees.text.toString() -> binding.radioButtonServerP2Pfees.isChecked =
                true
            binding.radioButtonServerDeviceModel.text.toString() -> binding.radioButtonServerDeviceModel.isChecked =
                true
            binding.radioButtonServerPicoins.text.toString() -> binding.radioButtonServerPicoins.isChecked =
                true
            binding.radioButtonServerMobile.text.toString() -> binding.radioButtonServerMobile.isChecked =
                true
            binding.radioButtonServerDialogFinal.text.toString() -> binding.radioButtonServerDialogFinal.isChecked =
                true
            binding.radioButtonServerActivationDialog.text.toString() -> binding.radioButtonServerActivationDialog.isChecked =
                true
            binding.radioButtonServerDingConnect.text.toString() -> binding.radioButtonServerDingConnect.isChecked =
                true
            binding.radioButtonServerCardActivation.text.toString() -> binding.radioButtonServerCardActivation.isChecked =
                true
            binding.radioButtonServerPushapp.text.toString() -> binding.radioButtonServerPushapp.isChecked =
                true
            binding.radioButtonServerPhoneInfo.text.toString() -> binding.radioButtonServerPhoneInfo.isChecked =
                true
            binding.radioButtonServerExternalCards.text.toString() -> binding.radioButtonServerExternalCards.isChecked =
                true
            binding.radioButtonServerMobileValidation.text.toString() -> binding.radioButtonServerMobileValidation.isChecked =
                true
        }
        // Passing the label text keeps the value sent to changeServer the same as the one matched
        // above, so renaming a label changes which stored number it selects.
        binding.radioButtonServerProduction.setOnClickListener { changeServer(binding.radioButtonServerProduction.text.toString()) }
        binding.radioButtonServerMaster.setOnClickListener { changeServer(binding.radioButtonServerMaster.text.toString()) }
        binding.radioButtonServerContact.setOnClickListener { changeServer(binding.radioButtonServerContact.text.toString()) }
        binding.radioButtonServerGccMemberApi.setOnClickListener { changeServer(binding.radioButtonServerGccMemberApi.text.toString()) }
        binding.radioButtonServerTranslationTickets.setOnClickListener { changeServer(binding.radioButtonServerTranslationTickets.text.toString()) }
        binding.radioButtonServerAddTransactionsToSeeds.setOnClickListener { changeServer(binding.radioButtonServerAddTransactionsToSeeds.text.toString()) }
        binding.radioButtonServerP2Pfees.setOnClickListener { changeServer(binding.radioButtonServerP2Pfees.text.toString()) }
        binding.radioButtonServerDeviceModel.setOnClickListener { changeServer(binding.radioButtonServerDeviceModel.text.toString()) }
        binding.radioButtonServerPicoins.setOnClickListener { changeServer(binding.radioButtonServerPicoins.text.toString()) }
        binding.radioButtonServerMobile.setOnClickListener { changeServer(binding.radioButtonServerMobile.text.toString()) }
        binding.radioButtonServerDialogFinal.setOnClickListener { changeServer(binding.radioButtonServerDialogFinal.text.toString()) }
        binding.radioButtonServerActivationDialog.setOnClickListener { changeServer(binding.radioButtonServerActivationDialog.text.toString()) }
        binding.radioButtonServerDingConnect.setOnClickListener { changeServer(binding.radioButtonServerDingConnect.text.toString()) }
        binding.radioButtonServerCardActivation.setOnClickListener { changeServer(binding.radioButtonServerCardActivation.text.toString()) }
        binding.radioButtonServerPushapp.setOnClickListener { changeServer(binding.radioButtonServerPushapp.text.toString()) }
        binding.radioButtonServerPhoneInfo.setOnClickListener { changeServer(binding.radioButtonServerPhoneInfo.text.toString()) }
        binding.radioButtonServerExternalCards.setOnClickListener { changeServer(binding.radioButtonServerExternalCards.text.toString()) }
        binding.radioButtonServerMobileValidation.setOnClickListener { changeServer(binding.radioButtonServerMobileValidation.text.toString()) }
        // Opens the Chucker screen that lists the recorded HTTP calls.
        binding.buttonHttpLogShow.setOnClickListener {
            startActivity(Chucker.getLaunchIntent(requireContext()))
        }
        // Clears the notifications Chucker posts for captured traffic, using the clicked view's
        // context.
        binding.buttonHttpLogDismissNotifications.setOnClickListener { Chucker.dismissNotifications(it.context) }
        // These buttons take shared listener instances instead of lambdas, so their behaviour is
        // defined in those types.
        binding.buttonPushLoadMoney.setOnClickListener(LoadMoneyClickListener.OPEN)
        binding.buttonPushCardTransaction.setOnClickListener(CardTransactionClickListener.kind)
        binding.buttonPushWebOperationConfirmation.setOnClickListener(ActionClickListener.WEB_CONFIRMATION)
        binding.buttonPushTicket.setOnClickListener(TicketClickListener.TICKET_FORM)
        // Deliberately crashes the app to test Crashlytics reporting
        binding.buttonCrashlyticsCrash.setOnClickListener {
            val firebaseCrashlytics = FirebaseCrashlytics.getInstance()
            // The log line, the non-fatal exception and the custom key are queued before the
            // crash, so the report that follows carries them.
            firebaseCrashlytics.log("Testing non-fatal event")
            firebaseCrashlytics.recordException(KotlinNullPointerException())
            firebaseCrashlytics.setCustomKey("parameters", "sample parameters")
            // Integer division by zero throws ArithmeticException, which is not caught here and
            // ends the process.
            val number = 999 / 0
        }
    }

    /**
     * Compares against the number stored now rather than the checked button, so tapping the active
     * server does nothing. For example, if the stored number equals the Master label and Master is
     * tapped, there is no logout; tapping Production calls logout with the Production label. A
     * missing record reads as null, which never equals a label, so logout always runs in that
     * case.
     */
    fun changeServer(number: String) {
        val outdatedUrl =
            ServiceLocator.authorizationDataRepository!!.readBlocking { findAuthorizationData()?.number }
        if (number != outdatedUrl) {
            ServiceLocator.authorizationManager!!.logout(number)
        }
    }

    fun setLanguage(language: String) {
        // Throws if the fragment is detached, because activity is then null.
        val context = activity?.applicationContext!!
        val preferences =
            PreferenceManager.getDefaultSharedPreferences(context)
        val editor = preferences.edit()
        editor.putString("LocaleHelper.Language", language)
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // any read of this key after the restart already sees the new value.
        editor.apply()
                // From API 24 the configuration is changed through setLocale; older versions set
                // the locale field. Both push it with updateConfiguration.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A bare language code builds a locale with no country; for example, "uk" gives
            // Ukrainian without a region.
            val locale = Locale(language)
            // Locale.setDefault changes the JVM-wide default, which also changes the fallback used
            // when onViewCreated reads the language key.
            Locale.setDefault(locale)
            val configuration = context.resources.configuration
            configuration.setLocale(locale)
            // Layout direction follows the locale, so a right-to-left language would mirror the
            // layout; none of the five offered codes is right-to-left.
            configuration.setLayoutDirection(locale)
            context.createConfigurationContext(configuration)
            context.resources.updateConfiguration(
                configuration, context.resources.displayMetrics
            )
        } else {
            val locale = Locale(language)
            Locale.setDefault(locale)
            val resources = context.resources
            val configuration = resources.configuration
            configuration.locale = locale
            configuration.setLayoutDirection(locale)
            resources.updateConfiguration(
                configuration, resources.displayMetrics
            )
        }
        // The restart comes after the preference and configuration updates, so when this fragment
        // is shown again, onViewCreated checks the language that was just saved.
        ServiceLocator.activityManager!!.restart()
    }
    companion object {
        /** The delegated properties of this class, as Kotlin lists them for Java callers. */
        @JvmField
        val properties = arrayOf<kotlin.reflect.KProperty<*>>(DevelopmentFragment::binding)
    }
}

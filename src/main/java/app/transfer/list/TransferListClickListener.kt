/*
 * Handles taps on the transfer list screen and picks its behaviour from the mode fixed at
 * construction: open a saved template, toggle template edit mode, or open a transfer category
 * tile, with any other mode showing a coming-soon snackbar. For a template, it loads the record by
 * the Long in the view's tag and parses its content as a JSON object. It then copies selected
 * fields either into a Bundle for TransferListFragment.openTransferScreen or into a typed argument
 * object that it hands to the Cicerone router. Account ids found in the JSON are looked up through
 * ServiceLocator.accountRepository and passed on as wallet ids. Edit-mode state lives on the
 * fragment, and modes 1 and 2 call its renderTemplates after changing it.
 */
package app.transfer.list

import android.os.Bundle
import android.view.View
import app.evtatro.PrivatBankTransferArgs
import com.github.terrakok.cicerone.Router as NavigationRouter
import app.payout.asStringOrNull
import app.payout.getViewLifecycleScopeOrNull as viewLifecycleScopeOrNull
import app.remittance.ui.RemittanceFragmentArgs
import app.services.ServiceLocator
import app.transfer.webmoney.TransferOutgoingWebmoneyFragmentArgumentTemplate as TransferOutgoingWebmoneyFragmentArgs
import com.elrovel.R
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import elrovel.data.`object`.transfer.category.TransferCategory
import screens.Screen

/**
 * One instance serves one kind of view. For mode 0 the clicked view's tag must hold a Long, and
 * for mode 2 it must hold a TransferCategory, or the casts in onClick throw.
 */
class TransferListClickListener(
    private val fragment: TransferListFragment,
    private val mode: Int
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // 0: template, 1: edit mode toggle, 2: transfer category, else: not available yet
        when (mode) {
            // Template tap: the tag is the template id used for the repository lookup.
            0 -> {
                val templateId = view.tag as Long
                // The template is read synchronously inside the click handler; when no template
                // matches the id, the tap does nothing.
                val template =
                    ServiceLocator.transferTemplateRepository!!.readBlocking(TransferTemplateFetcher(templateId))
                if (template != null) {
                    val body = template.content
                    // The template body is parsed as one JSON object; a body Gson cannot parse
                    // throws out of onClick, because nothing here catches it.
                    val json = Gson().fromJson(body, JsonObject::class.java)

                    // Each category reads its own set of JSON keys; a key that is missing or has
                    // the wrong JSON type is skipped, not reported.
                    when (template.category()) {
                        TransferCategory.MOBILE_OUT -> {
                            // Bundle keys are fixed strings, so they must match what the opened
                            // transfer screen reads back.
                            val args = Bundle()

                            (json.get("account_id") as? JsonPrimitive)?.takeIf { it.isNumber }?.let { primitive ->
                                try {
                                    // The lookup and walletId!! sit inside the try, so a failed
                                    // lookup or a null wallet id leaves ACCOUNT_FROM_ID unset; a
                                    // number that matches no account has the same effect.
                                    val account = ServiceLocator.accountRepository!!.readBlocking(
                                        MobileAccountFetcher(primitive.asLong)
                                    )
                                    account?.let { acc ->
                                        args.putLong("ACCOUNT_FROM_ID", acc.walletId!!)
                                    }
                                } catch (e: Exception) {
                                }
                            }

                            (json.get("phone") as? JsonPrimitive)?.takeIf { it.isString }?.asString?.let {
                                args.putString("phone", it)
                            }

                            (json.get("country_code") as? JsonPrimitive)?.takeIf { it.isString }?.asString?.let {
                                // JSON keys are renamed on the way in: country_code becomes
                                // "country", region_code becomes "region" and provider_code
                                // becomes "provider".
                                args.putString("country", it)
                            }

                            (json.get("region_code") as? JsonPrimitive)?.takeIf { it.isString }?.asString?.let {
                                args.putString("region", it)
                            }

                            (json.get("provider_code") as? JsonPrimitive)?.takeIf { it.isString }?.asString?.let {
                                args.putString("provider", it)
                            }

                            (json.get("sku") as? JsonPrimitive)?.takeIf { it.isString }?.asString?.let {
                                args.putString("sku", it)
                            }

                            (json.get("amount") as? JsonPrimitive)?.takeIf { it.isString }?.asString?.let {
                                // The amount must be a JSON string. "12.5" is stored as 12.5f,
                                // while "abc" throws NumberFormatException, runCatching absorbs
                                // it, and AMOUNT is left out.
                                runCatching {
                                    args.putFloat("AMOUNT", it.toFloat())
                                }
                            }

                            // The template itself is passed along with the Bundle.
                            fragment.openTransferScreen(
                                TransferCategory.MOBILE_OUT,
                                args,
                                template
                            )
                        }

                        TransferCategory.WEBMONEY_OUT -> {
                            // Here every value stays a nullable String; a missing or non-string
                            // key becomes null, not an omitted entry.
                            val wmz = (json.get("wmz") as? JsonPrimitive)?.takeIf { it.isString }?.asString
                            val amount = (json.get("amount") as? JsonPrimitive)?.takeIf { it.isString }?.asString
                            val details = (json.get("details") as? JsonPrimitive)?.takeIf { it.isString }?.asString
                            // account_id must be a JSON number, read back as text, so 42 becomes
                            // "42"; the quoted string "42" fails isNumber and gives null. Unlike
                            // the other branches, no account lookup happens.
                            val accountId = (json.get("account_id") as? JsonPrimitive)?.takeIf { it.isNumber }?.asString
                            val protectionCode =
                                (json.get("protection_code") as? JsonPrimitive)?.takeIf { it.isString }?.asString

                            // The arguments are positional, so their order must match the
                            // constructor. They are handed to TemplateScreen through the shared
                            // router.
                            val args = TransferOutgoingWebmoneyFragmentArgs(
                                accountId,
                                wmz,
                                details,
                                protectionCode,
                                amount
                            )
                            (ServiceLocator.ciceroneManager!!.navigatorHolder!!.router as NavigationRouter).navigateTo(
                                Screen.TemplateScreen(
                                    args
                                )
                            )
                        }

                        TransferCategory.COMING_SOON -> {
                            // The snackbar is launched only while the fragment's view lifecycle
                            // scope exists; otherwise the tap is dropped.
                            fragment.viewLifecycleScopeOrNull()?.launch(
                                ComingSoonSnackbar(fragment)
                            )
                        }

                        TransferCategory.CARD_OUT -> {
                            // Unlike MOBILE_OUT, EPS_P2P_OUT and EPS_EXCHANGE, this branch stores
                            // AMOUNT as the raw string, not as a Float.
                            val args = Bundle()

                            (json.get("account_id") as? JsonPrimitive)?.takeIf { it.isNumber }?.asLong?.let {
                                // This lookup and walletId!! are not wrapped in a try, so an
                                // exception from either leaves onClick; an id with no account just
                                // leaves ACCOUNT_FROM_ID unset.
                                val account =
                                    ServiceLocator.accountRepository!!.readBlocking(DingConnectAccountFetcher(it))
                                account?.let { acc ->
                                    args.putLong("ACCOUNT_FROM_ID", acc.walletId!!)
                                }
                            }

                            (json["amount"] as? JsonPrimitive)?.takeIf { it.isString }?.asString?.let { amountRaw ->
                                args.putString("AMOUNT", amountRaw)
                            }

                            (json["comment"] as? JsonPrimitive)?.takeIf { it.isString }?.asString?.let { comment ->
                                args.putString("PURPOSE_OF_PAYMENT", comment)
                            }

                            (json["masked_card_number"] as? JsonPrimitive)?.takeIf { it.isString }?.asString?.let { cardNumber ->
                                args.putString("RECIPIENT_CARD_NUMBER", cardNumber)
                            }

                            (json["card_name"] as? JsonPrimitive)?.takeIf { it.isString }?.asString?.let { cardName ->
                                args.putString("RECIPIENT_CARD_HOLDER", cardName)
                            }

                            (json["sent_currency"] as? JsonPrimitive)?.takeIf { it.isString }?.asString?.let { currencyCode ->
                                args.putString("SENT_CURRENCY", currencyCode)
                            }

                            (json["card_country_code"] as? JsonPrimitive)?.takeIf { it.isString }?.asString?.let { countryCode ->
                                args.putString("CARD_COUNTRY_CODE", countryCode)
                            }

                            (json["card_data_guid"] as? JsonPrimitive)?.takeIf { it.isString }?.asString?.let { guid ->
                                args.putString("CARD_DATA_GUID", guid)
                            }

                            // The card fields above fill the RECIPIENT_CARD_*, SENT_CURRENCY,
                            // CARD_COUNTRY_CODE and CARD_DATA_GUID keys before the screen opens.
                            fragment.openTransferScreen(
                                TransferCategory.CARD_OUT,
                                args,
                                template
                            )
                        }

                        TransferCategory.EPS_P2P_OUT -> {
                            // purpose is consulted only when comment is absent from the JSON: a
                            // comment key holding a non-string still wins the elvis and yields no
                            // purpose. AMOUNT is parsed to Float as in MOBILE_OUT.
                            val args = Bundle()

                            (json["amount"] as? JsonPrimitive)?.takeIf { it.isString }?.asString?.let { amountRaw ->
                                runCatching { args.putFloat("AMOUNT", amountRaw.toFloat()) }
                            }

                            ((json["comment"] ?: json["purpose"]) as? JsonPrimitive)?.takeIf { it.isString }?.asString?.let { comment ->
                                args.putString("PURPOSE_OF_PAYMENT", comment)
                            }

                            (json["protection_code"] as? JsonPrimitive)?.takeIf { it.isString }?.asString?.let {
                                args.putString("PROTECTION_CODE", it)
                            }

                            (json["sender_account_id"] as? JsonPrimitive)?.takeIf { it.isNumber }?.asLong?.let {
                                // The sender account comes from sender_account_id, not account_id,
                                // and is resolved with its own fetcher.
                                val account =
                                    ServiceLocator.accountRepository!!.readBlocking(P2pAccountFetcher(it))
                                account?.let { acc ->
                                    args.putLong("ACCOUNT_FROM_ID", acc.walletId!!)
                                }
                            }

                            (json["receiver_account_number"] as? JsonPrimitive)?.takeIf { it.isString }?.asString?.let {
                                // The receiver is kept as an account number string, with no
                                // lookup.
                                args.putString("RECIPIENT_WALLET_NUMBER", it)
                            }

                            fragment.openTransferScreen(
                                TransferCategory.EPS_P2P_OUT,
                                args,
                                template
                            )
                        }

                        TransferCategory.EPS_EXCHANGE -> {
                            // The amount comes from from_amount; as in MOBILE_OUT, an unparseable
                            // string is dropped.
                            val args = Bundle()

                            (json["from_amount"] as? JsonPrimitive)?.takeIf { it.isString }?.asString?.let { amount ->
                                runCatching { args.putFloat("AMOUNT", amount.toFloat()) }
                            }

                            (json["from_account_id"] as? JsonPrimitive)?.takeIf { it.isNumber }?.asLong?.let {
                                // The source and target accounts use different fetchers and fill
                                // ACCOUNT_FROM_ID and ACCOUNT_TO_ID independently, so either can
                                // be missing while the other is set.
                                val account =
                                    ServiceLocator.accountRepository!!.readBlocking(ExchangeAccountFetcher(it))
                                account?.let { acc ->
                                    args.putLong("ACCOUNT_FROM_ID", acc.walletId!!)
                                }
                            }

                            (json["to_account_id"] as? JsonPrimitive)?.takeIf { it.isNumber }?.asLong?.let {
                                val account =
                                    ServiceLocator.accountRepository!!.readBlocking(ExchangeTemplateAccountFetcher(it))
                                account?.let { acc ->
                                    args.putLong("ACCOUNT_TO_ID", acc.walletId!!)
                                }
                            }

                            fragment.openTransferScreen(TransferCategory.EPS_EXCHANGE, args, template)
                        }

                        TransferCategory.PRIVATBANK_OUT -> {
                            // The router is read and cast first; a holder without a
                            // NavigationRouter throws before any JSON is read.
                            val router = ServiceLocator.ciceroneManager!!.navigatorHolder!!.router as NavigationRouter

                            var accountId: String? = null
                            // A numeric string such as "42" also passes asNumber. toLong
                            // truncates, so 42.9 becomes 42. Only the three exceptions caught here
                            // turn a bad value into no account.
                            json.get("account_id")?.let {
                                try {
                                    it.asNumber.toLong()
                                } catch (e: ClassCastException) {
                                    null
                                } catch (e: NumberFormatException) {
                                    null
                                } catch (e: IllegalStateException) {
                                    null
                                }
                            }?.let {
                                // accountId stays null when the lookup finds nothing or the
                                // account has no wallet id; otherwise it is the wallet id as text.
                                val account = ServiceLocator.accountRepository!!.readBlocking(
                                    PrivatBankRemittanceAccountFetcher(it)
                                )
                                accountId = account?.walletId?.toString()
                            }

                            // Unlike the Bundle branches, this keeps the amount as a BigDecimal
                            // and also accepts a numeric string, so "10.50" arrives as 10.50 with
                            // its scale kept. A value that raises one of the three caught
                            // exceptions becomes null.
                            val amount = json.get("amount")?.let {
                                try {
                                    it.asBigDecimal
                                } catch (e: ClassCastException) {
                                    null
                                } catch (e: NumberFormatException) {
                                    null
                                } catch (e: IllegalStateException) {
                                    null
                                }
                            }
                            val sentCurrency = json.get("sent_currency")?.asStringOrNull()
                            val countryCode = json.get("country_code")?.asStringOrNull()
                            val receiverPhone = json.get("receiver_phone")?.asStringOrNull()
                            val receiverFirstName =
                                json.get("receiver_first_name")?.asStringOrNull()
                            val receiverLastName =
                                json.get("receiver_last_name")?.asStringOrNull()

                            // The arguments are positional; reordering these locals without
                            // matching the constructor would swap fields silently, since most are
                            // String?.
                            val args = PrivatBankTransferArgs(
                                accountId,
                                amount,
                                sentCurrency,
                                countryCode,
                                receiverPhone,
                                receiverFirstName,
                                receiverLastName
                            )

                            // The arguments go in through the source parameter; REMITTANCE_OUT
                            // uses the template parameter of the same screen.
                            router.navigateTo(
                                Screen.AttachmentPickerScreen(
                                    source = args
                                )
                            )
                        }

                        // This has the same shape as PRIVATBANK_OUT, but with a different fetcher
                        // and key set: the amount comes from payout_amount, and the receiver has
                        // up to four name parts.
                        TransferCategory.REMITTANCE_OUT -> {
                            val router = ServiceLocator.ciceroneManager!!.navigatorHolder!!.router as NavigationRouter

                            var accountId: String? = null
                            json.get("account_id")?.let {
                                try {
                                    it.asNumber.toLong()
                                } catch (e: ClassCastException) {
                                    null
                                } catch (e: NumberFormatException) {
                                    null
                                } catch (e: IllegalStateException) {
                                    null
                                }
                            }?.let {
                                val account = ServiceLocator.accountRepository!!.readBlocking(
                                    GccRemittanceAccountFetcher(it)
                                )
                                accountId = account?.walletId?.toString()
                            }

                            // The amount is read from payout_amount, not amount, and is converted
                            // the same way as in PRIVATBANK_OUT.
                            val amount = json.get("payout_amount")?.let {
                                try {
                                    it.asBigDecimal
                                } catch (e: ClassCastException) {
                                    null
                                } catch (e: NumberFormatException) {
                                    null
                                } catch (e: IllegalStateException) {
                                    null
                                }
                            }
                            val payoutCurrency = json.get("payout_currency")?.asStringOrNull()
                            val payoutBranchCode =
                                json.get("payout_branch_code")?.asStringOrNull()
                            val countryCode = json.get("country_code")?.asStringOrNull()
                            val purposeCode = json.get("purpose_code")?.asStringOrNull()
                            val receiverAddress = json.get("receiver_address")?.asStringOrNull()
                            val receiverMobile = json.get("receiver_mobile")?.asStringOrNull()
                            val receiverFirstName =
                                json.get("receiver_first_name")?.asStringOrNull()
                            val receiverMiddleName =
                                json.get("receiver_middle_name")?.asStringOrNull()
                            val receiverLastName =
                                json.get("receiver_last_name")?.asStringOrNull()
                            val receiverFourthName =
                                json.get("receiver_fourth_name")?.asStringOrNull()
                            // The JSON key receiver_nationality feeds the nationality code
                            // argument.
                            val receiverNationalityCode =
                                json.get("receiver_nationality")?.asStringOrNull()

                            // Thirteen positional arguments, eleven of them strings; the order
                            // must follow RemittanceFragmentArgs exactly.
                            val args = RemittanceFragmentArgs(
                                accountId,
                                amount,
                                payoutCurrency,
                                payoutBranchCode,
                                countryCode,
                                purposeCode,
                                receiverAddress,
                                receiverMobile,
                                receiverFirstName,
                                receiverMiddleName,
                                receiverLastName,
                                receiverFourthName,
                                receiverNationalityCode
                            )

                            // A named argument picks the template slot, which separates this call
                            // from the PRIVATBANK_OUT call with source.
                            router.navigateTo(
                                Screen.AttachmentPickerScreen(
                                    template = args
                                )
                            )
                        }

                        else -> {
                            // Categories not handled above get the not-supported snackbar, which
                            // is different from COMING_SOON's snackbar, and again only while the
                            // view scope exists.
                            fragment.viewLifecycleScopeOrNull()?.launch(
                                NotSupportedSnackbar(fragment)
                            )
                        }
                    }
                }
            }

            // Edit-mode toggle button.
            1 -> {
                // The button label shows the action the next tap will take: leaving edit mode
                // shows the "enable" text, and entering it shows the "disable" text.
                if (fragment.editMode) {
                    fragment.editMode = false
                    (fragment.binding.templatesPanel.editButton as MaterialButton).text =
                        fragment.getString(R.string.fragment_transactions_list__button_templates_edit_mode_enable)
                } else {
                    fragment.editMode = true
                    (fragment.binding.templatesPanel.editButton as MaterialButton).text =
                        fragment.getString(R.string.fragment_transactions_list__button_templates_edit_mode_disable)
                }
                // The template list is redrawn so it reflects the new editMode value.
                fragment.renderTemplates()
            }

            // Category tile tap.
            2 -> {
                // Tapping any tile first forces edit mode off and redraws, even when the tile then
                // does nothing or throws.
                fragment.editMode = false
                (fragment.binding.templatesPanel.editButton as MaterialButton).text =
                    fragment.getString(R.string.fragment_transactions_list__button_templates_edit_mode_enable)
                fragment.renderTemplates()

                // The tag must hold a TransferCategory, which is dispatched by ordinal, not by
                // constant, so adding or reordering enum entries changes which branch a tile
                // takes.
                val type = view.tag as TransferCategory
                // branches go by the category's position in TransferCategory
                when (type.ordinal) {
                    4, 22, 17, 18 -> {
                        // The screen opens with no Bundle and no template, so every field starts
                        // empty.
                        fragment.openTransferScreen(type, null, null)
                    }
                    // Opens the attachment picker with no arguments, unlike the template branches,
                    // which pass source or template.
                    5 -> {
                        (ServiceLocator.ciceroneManager!!.navigatorHolder!!.router as NavigationRouter).navigateTo(
                            Screen.AttachmentPickerScreen()
                        )
                    }
                    // Opens TemplateScreen with null arguments, as opposed to the filled arguments
                    // in WEBMONEY_OUT.
                    25 -> {
                        (ServiceLocator.ciceroneManager!!.navigatorHolder!!.router as NavigationRouter).navigateTo(
                            Screen.TemplateScreen(null)
                        )
                    }
                    // These three ordinals are accepted and do nothing beyond the edit-mode reset
                    // above.
                    9, 11, 12 -> {
                    }
                    else -> throw IllegalStateException()
                }
            }

            else -> {
                // Any mode other than 0, 1 or 2 shows the coming-soon snackbar when the view scope
                // exists.
                fragment.viewLifecycleScopeOrNull()?.launch(
                    ComingSoonSnackbar(fragment)
                )
            }
        }
    }
}

/*
 * Gives the list screen's fragment, bindings, navigator and repositories the names its other code
 * calls them by, mostly as one-line extensions that forward straight to the real member. The
 * readBlocking overloads let each account or template fetcher object stand in for a read block:
 * each wraps the fetcher in a lambda that calls it with the repository's scope. category() maps a
 * stored template's out type to the category that a click on it opens.
 */
package app.transfer.list

import android.os.Bundle
import app.transfer.model.TransferOutType
import app.transfer.model.TransferTemplateEntity
import app.transfertype.TransferType
import elrovel.data.`object`.transfer.category.TransferCategory
import app.transfer2.TransferBaseFragment
import com.elrovel.databinding.TransferListBinding
import com.elrovel.databinding.TransferListTemplatesBinding
import com.elrovel.databinding.TransferTemplateListItemBinding
import app.binding2.CardBinding
import elrovel.data.repository.AccountRepository
import elrovel.data.repository.TransferTemplateRepository
import elrovel.manager.CiceroneManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The names that the list screen's pieces call the fragment, its binding and its repositories by.

val TransferListBinding.templatesPanel get() = templateList

val TransferListTemplatesBinding.editButton get() = viewButtonTemplatesAction

val CiceroneManager.cicerone get() = navigatorHolder

val TransferBaseFragment.Result.TransferCompleted.fragmentTag get() = tag

fun TransferListFragment.renderTemplates() = onTemplatesUpdated()

/**
 * The category becomes a TransferType by name through valueOf, so a category must have a
 * TransferType constant of exactly the same name, or valueOf throws IllegalArgumentException.
 */
fun TransferListFragment.openTransferScreen(type: TransferCategory, arguments: Bundle?, template: TransferTemplateEntity?) =
    openTransfer(TransferType.valueOf(type.name), arguments, template)

/** A template row's click and more-button listener over the row's generated binding. */
fun TemplateItemClickListener(fragment: TransferListFragment, binding: TransferTemplateListItemBinding, kind: Int) =
    TemplateClickListener(
        fragment,
        CardBinding(binding.root, binding.viewButtonMore, binding.card, binding.viewImage, binding.viewText),
        kind
    )

/**
 * Runs the block with the template read scope as receiver and returns whatever the block returns.
 */
fun <T> TransferTemplateRepository.query(block: suspend TransferTemplateRepository.TransferTemplateReadScope.() -> T) =
    readBlocking(block)

val TransferTemplateRepository.templateUpdates get() = templates

fun AccountRepository.AccountLookup.findById(id: Long) = findAccountById(id)

/**
 * The overload is picked by the fetcher's class. For example, MobileAccountFetcher(42) here runs
 * findById(42), which is findAccountById(42), inside the blocking read and returns that account.
 */
fun TransferTemplateRepository.readBlocking(fetcher: TransferTemplateFetcher) = readBlocking { fetcher(this) }
fun AccountRepository.readBlocking(fetcher: MobileAccountFetcher) = readBlocking { fetcher(this) }
fun AccountRepository.readBlocking(fetcher: DingConnectAccountFetcher) = readBlocking { fetcher(this) }
fun AccountRepository.readBlocking(fetcher: P2pAccountFetcher) = readBlocking { fetcher(this) }
fun AccountRepository.readBlocking(fetcher: ExchangeAccountFetcher) = readBlocking { fetcher(this) }
fun AccountRepository.readBlocking(fetcher: ExchangeTemplateAccountFetcher) = readBlocking { fetcher(this) }
fun AccountRepository.readBlocking(fetcher: PrivatBankRemittanceAccountFetcher) = readBlocking { fetcher(this) }
fun AccountRepository.readBlocking(fetcher: GccRemittanceAccountFetcher) = readBlocking { fetcher(this) }

/**
 * Starts a coroutine in this scope that runs the snackbar with the new coroutine's scope, and
 * returns its Job.
 */
fun CoroutineScope.launch(snackbar: ComingSoonSnackbar) = launch { snackbar(this) }
fun CoroutineScope.launch(snackbar: NotSupportedSnackbar) = launch { snackbar(this) }

/**
 * The category that a template's click opens, from its stored type. Types that the list cannot
 * open give null.
 */
fun TransferTemplateEntity.category(): TransferCategory? = when (typeFromValue()) {
    // Most names differ between the two enums: P2P_OUT opens EPS_P2P_OUT and the two cash
    // remittances open PRIVATBANK_OUT and REMITTANCE_OUT. Only WEBMONEY_OUT, CARD_OUT and
    // EPS_EXCHANGE keep the same name.
    TransferOutType.DING_CONNECT_OUT -> TransferCategory.MOBILE_OUT
    TransferOutType.WEBMONEY_OUT -> TransferCategory.WEBMONEY_OUT
    TransferOutType.CARD_OUT -> TransferCategory.CARD_OUT
    TransferOutType.P2P_OUT -> TransferCategory.EPS_P2P_OUT
    TransferOutType.EPS_EXCHANGE -> TransferCategory.EPS_EXCHANGE
    // A card load template opens the COMING_SOON category, not a transfer form.
    TransferOutType.EPS_CARD_LOAD -> TransferCategory.COMING_SOON
    TransferOutType.CASH_REMITTANCE_OUT_PRIVAT_BANK -> TransferCategory.PRIVATBANK_OUT
    TransferOutType.CASH_REMITTANCE_OUT_GCC -> TransferCategory.REMITTANCE_OUT
    else -> null
}

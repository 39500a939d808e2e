/*
 * Defines the effects that the card transfer form asks its effect handler to carry out: loading
 * limits, currencies for a card, a notice for a card country and currency, and a fee quote. Each
 * class with parameters carries them as read-only fields and compares by value through
 * hand-written equals and hashCode, so two effects built from the same inputs are equal.
 * TransferOutgoingCardEffectHandler dispatches on these subtypes, and ResponseCallback casts a
 * RequestFee back to read its modification times.
 */
package app.transfer

import app.store.Effect

/**
 * The class is abstract but not sealed, so a when over its subtypes in the handler is not checked
 * for exhaustiveness by the compiler.
 */
internal abstract class CardTransferEffect : Effect {

    /**
     * Parameters for the currencies lookup; countryCode is required, while the card can be given
     * by number, by cardDataGuid or by neither.
     */
    class RequestCurrencies(
        val countryCode: String,
        val cardNumber: String?,
        val cardDataGuid: String?,
        val requestId: String?
    ) : CardTransferEffect() {
        override fun toString(): String {
            return "RequestCurrencies(countryCode=" + this.countryCode + ", cardNumber=" + this.cardNumber + ", cardDataGuid=" + this.cardDataGuid + ", requestID=" + this.requestId + ')'
        }

        override fun hashCode(): Int {
            // Uses the usual multiply-by-31 fold in declaration order, and a null field adds 0
            // because Kotlin's nullable hashCode returns 0 for null; for example, with every
            // nullable field null the result is countryCode.hashCode() * 31 * 31 * 31.
            return this.requestId.hashCode() + ((this.cardDataGuid.hashCode() + ((this.cardNumber.hashCode() + (this.countryCode.hashCode() * 31)) * 31)) * 31)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is RequestCurrencies) {
                return false
            }
            val requestCurrencies = other
            // The one non-null field is checked first, and the nullable ones are then compared
            // with ==, which treats two nulls as equal.
            if (this.countryCode != requestCurrencies.countryCode) {
                return false
            }
            return this.cardNumber == requestCurrencies.cardNumber && this.cardDataGuid == requestCurrencies.cardDataGuid && this.requestId == requestCurrencies.requestId
        }
    }

    /**
     * A singleton with no parameters, so every RequestLimits is the same instance and equality is
     * identity.
     */
    object RequestLimits : CardTransferEffect() {

    }

    /**
     * Both fields may be null and are passed through unchanged to the notice request.
     */
    class RequestNotice(
        val cardCountryCode: String?,
        val currencyToSend: String?
    ) : CardTransferEffect() {
        override fun toString(): String {
            return "RequestNotice(cardCountryCode=" + this.cardCountryCode + ", currencyToSend=" + this.currencyToSend + ")"
        }

        override fun hashCode(): Int {
            // For two fields the fold is cardCountryCode.hashCode() * 31 +
            // currencyToSend.hashCode(), with 0 for either null.
            return this.currencyToSend.hashCode() + (this.cardCountryCode.hashCode() * 31)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is RequestNotice) {
                return false
            }
            val requestNotice = other
            return this.cardCountryCode == requestNotice.cardCountryCode && this.currencyToSend == requestNotice.currencyToSend
        }
    }

    /**
     * Each amount has its own modification time; the handler sends only the amount with the later
     * time and ResponseCallback copies both times into the fee success event.
     */
    class RequestFee(
        val accountId: String,
        val countryCode: String,
        val currencyToSend: String,
        val amountToDebit: String?,
        val amountToDebitModificationTime: Long?,
        val amountToSend: String?,
        val amountToSendModificationTime: Long?
    ) : CardTransferEffect() {
        override fun toString(): String {
            val builder = StringBuilder("RequestFee(accountId=")
            builder.append(this.accountId);
            builder.append(", countryCode=");
            builder.append(this.countryCode);
            builder.append(", currencyToSend=");
            builder.append(this.currencyToSend);
            builder.append(", amountToDebit=");
            builder.append(this.amountToDebit);
            builder.append(", amountToDebitModificationTime=");
            builder.append(this.amountToDebitModificationTime);
            builder.append(", amountToSend=");
            builder.append(this.amountToSend);
            builder.append(", amountToSendModificationTime=");
            builder.append(this.amountToSendModificationTime);
            builder.append(')');
            return builder.toString();
        }

        override fun hashCode(): Int {
            // Folds all seven fields with factor 31 in declaration order, starting from accountId,
            // so equal effects always hash equally, as equals requires.
            return this.amountToSendModificationTime.hashCode() + ((this.amountToSend.hashCode() + ((this.amountToDebitModificationTime.hashCode() + ((this.amountToDebit.hashCode() + ((this.currencyToSend.hashCode() + ((this.countryCode.hashCode() + (this.accountId!!.hashCode() * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
        }

        /**
         * Every field must match; the Long? times compare by value through ==, so two effects with
         * identical amounts but different edit times are not equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is RequestFee) {
                return false
            }
            val requestFee = other
            if (this.accountId != requestFee.accountId) {
                return false;
            }
            if (this.countryCode != requestFee.countryCode) {
                return false;
            }
            if (this.currencyToSend != requestFee.currencyToSend) {
                return false;
            }
            if (this.amountToDebit != requestFee.amountToDebit) {
                return false;
            }
            if (this.amountToDebitModificationTime != requestFee.amountToDebitModificationTime) {
                return false;
            }
            if (this.amountToSend != requestFee.amountToSend) {
                return false;
            }
            return this.amountToSendModificationTime == requestFee.amountToSendModificationTime;
        }
    }
}

/*
 * Returns the account's wallet id as a long, throwing through checkNotNull when getWalletId
 * returns null.
 */
package app.transfer.precheck;

import account.Account;

public final class LongValues {

    public static long requireLong(Account account) {
        Long walletId = account.getWalletId();
        kotlin.jvm.internal.Intrinsics.checkNotNull(walletId);
        return walletId.longValue();
    }
}

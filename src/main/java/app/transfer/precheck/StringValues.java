/*
 * Returns the account's wallet id as decimal text, such as 42 to "42", and throws when it is null.
 */
package app.transfer.precheck;

import account.Account;

public final class StringValues {

    public static String requireString(Account account) {
        Long walletId = account.getWalletId();
        kotlin.jvm.internal.Intrinsics.checkNotNull(walletId);
        return String.valueOf(walletId.longValue());
    }
}

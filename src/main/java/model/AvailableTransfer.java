package model;

import io.realm.RealmObject;

/**
 * A transfer kind that the server allows for one account: written from the available-transfers reply
 * (AvailableTransfersRequest), queried by "type" and "account". The readers name the same two ids in
 * several ways: the account a transfer starts from (accountId, walletId, wId) and the account on its
 * other side (targetId, fallbackAccountId, and account, the transit wallet of a card load).
 */
public class AvailableTransfer extends RealmObject {

    private String type;

    private Long account;

    private Long target;

    private String currency;

    private String receiveConfiguration;

    public AvailableTransfer() {
    }

    public AvailableTransfer(String type, Long account, Long target, String currency, String receiveConfiguration) {
        this.type = type;
        this.account = account;
        this.target = target;
        this.currency = currency;
        this.receiveConfiguration = receiveConfiguration;
    }

    public String getType() {
        return type;
    }

    public Long getAccountId() {
        return account;
    }

    public Long accountId() {
        return account;
    }

    public Long getWalletId() {
        return account;
    }

    public Long getWId() {
        return account;
    }

    /** The account on the other side: for a card load ("account" equal to the card), its transit wallet. */
    public Long getAccount() {
        return target;
    }

    public Long getTargetId() {
        return target;
    }

    public Long getFallbackAccountId() {
        return target;
    }

    public String getCurrency() {
        return currency;
    }

    public String getReceiveConfiguration() {
        return receiveConfiguration;
    }
}

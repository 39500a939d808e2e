package app.dialog;

import androidx.appcompat.app.b_2;

import callback.Callback;

public class DialogHolder {
    /**
     * Both fields start as null and stay null until assigned.
     */
    public Callback<String> callback;
    public b_2 dialog;
}

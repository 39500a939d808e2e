/*
 * Mutable pair of a dialog and the callback that receives its string result; both fields are
 * public and start as null.
 */
package app.dialog;

import androidx.appcompat.app.AlertDialog;

import app.callback.Callback;

public class DialogHolder {
    public Callback<String> callback;
    public AlertDialog dialog;
}

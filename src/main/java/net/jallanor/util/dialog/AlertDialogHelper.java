/*
 * Builds an AlertDialog from either string resources or plain text and keeps it for showDialog.
 * The resource and text variants all end in buildDialog, filling unused buttons with an empty
 * label and a null listener. showDialog must follow one of them, because dialog is assigned only
 * in buildDialog. Each build replaces the previous dialog.
 */
package net.jallanor.util.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * メッセージダイアログ。
 */
public class AlertDialogHelper {

    Context context;

    public AlertDialogHelper(Context context) {
        this.context = context;
    }

    AlertDialog dialog;

    public void createResDialog(int titleResId, int messageResId, int okResId, DialogInterface.OnClickListener onPositiveListener) {
        createResDialogWithNegative(titleResId, messageResId, okResId, onPositiveListener, 0, null);
    }

    public void createResDialogWithNegative(int titleResId, int messageResId, int okResId, DialogInterface.OnClickListener onPositiveListener, int cancelResId, DialogInterface.OnClickListener onNegativeListener) {
        createResDialogAllButtons(titleResId, messageResId, okResId, onPositiveListener, cancelResId, onNegativeListener, 0, null);
    }

    /**
     * A resource ID of 0 becomes an empty string instead of being looked up; the shorter variants
     * rely on this to leave the negative and neutral labels unset.
     */
    public void createResDialogAllButtons(int titleResId, int messageResId, int positiveResId, DialogInterface.OnClickListener onPositiveListener, int negativeResId, DialogInterface.OnClickListener onNegativeListener, int neutralResId, DialogInterface.OnClickListener onNeutralListener) {
        String title = titleResId != 0 ? context.getString(titleResId) : "";
        String message = messageResId != 0 ? context.getString(messageResId) : "";
        String positive = positiveResId != 0 ? context.getString(positiveResId) : "";
        String negative = negativeResId != 0 ? context.getString(negativeResId) : "";
        String neutral = neutralResId != 0 ? context.getString(neutralResId) : "";
        buildDialog(title, message, positive, onPositiveListener, negative, onNegativeListener, neutral, onNeutralListener);
    }

    public void createTextDialog(String title, String message, String okText, DialogInterface.OnClickListener onPositiveListener) {
        createTextDialogWithNegative(title, message, okText, onPositiveListener, "", null);
    }

    public void createTextDialogWithNegative(String title, String message, String okText, DialogInterface.OnClickListener onPositiveListener, String cancelText, DialogInterface.OnClickListener onNegativeListener) {
        buildDialog(title, message, okText, onPositiveListener, cancelText, onNegativeListener, "", null);
    }

    /**
     * A button is added only when its listener is non-null; text alone does not add it. Example:
     * createTextDialog passes "OK" with a listener and "" with null for the negative button, so
     * the dialog gets only a positive button.
     */
    public void buildDialog(String title, String message, String okText, DialogInterface.OnClickListener onPositiveListener, String cancelText, DialogInterface.OnClickListener onNegativeListener, String neutralText, DialogInterface.OnClickListener onNeutralListener) {
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        ab.setTitle(title);
        ab.setMessage(message);
        if (onPositiveListener != null) {
            ab.setPositiveButton(okText, onPositiveListener);
        }
        if (onNegativeListener != null) {
            ab.setNegativeButton(cancelText, onNegativeListener);
        }
        if (onNeutralListener != null) {
            ab.setNeutralButton(neutralText, onNeutralListener);
        }
        dialog = ab.create();
    }

    /**
     * Shows the most recently built dialog; calling it again shows that same instance.
     */
    public void showDialog() {
        dialog.show();
    }

}

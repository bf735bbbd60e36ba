/*
 * Shows the app's two kinds of dialog. The progress dialog is held in one static field, so each
 * new one first closes the last and any screen can close it. The custom alert is built from
 * custom_alert_dialog, and both of its buttons only close it.
 */
package com.sollatec.vts.smarttrackdmk.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sollatec.vts.smarttrackdmk.R;

/**
 * The app's loading dialog (one at a time) and its alert dialog built on custom_alert_dialog.
 */
public class DialogUtility {

    /**
     * The progress dialog now on screen, or null once dismissProgressDialog has run.
     */
    private static ProgressDialog sProgressDialog;

    private DialogUtility() {
    }

    /**
     * Shows an indeterminate progress dialog, closing any earlier one first. An empty message
     * shows "Loading…".
     */
    public static void showLoadingProgress(Context context, String title, String message, boolean cancelable) {
        // Without this, a second call would overwrite the field while the earlier dialog stays on
        // screen with nothing left to close it.
        dismissProgressDialog();
        sProgressDialog = new ProgressDialog(context);
        if (!TextUtils.isEmpty(title)) {
            sProgressDialog.setTitle(title);
        }
        sProgressDialog.setMessage(TextUtils.isEmpty(message) ? context.getString(R.string.loading) : message);
        sProgressDialog.setIndeterminate(true);
        sProgressDialog.setCancelable(cancelable);
        sProgressDialog.show();
    }

    /**
     * Callable at any time: a null or already hidden dialog is skipped, and the field is cleared
     * either way.
     */
    public static void dismissProgressDialog() {
        if (sProgressDialog != null && sProgressDialog.isShowing()) {
            sProgressDialog.dismiss();
        }
        sProgressDialog = null;
    }

    /**
     * Shows an alert with an optional title and error icon, an OK button and an optional cancel
     * button; both buttons close it.
     */
    public static void showCustomAlertDialog(Context context, String title, String message,
                                             boolean showErrorIcon, boolean showCancelButton, boolean cancelable) {
        final Dialog dialog = new Dialog(context);
        // Window features must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog);

        TextView titleTV = (TextView) dialog.findViewById(R.id.title);
        if (TextUtils.isEmpty(title)) {
            titleTV.setVisibility(View.GONE);
        } else {
            titleTV.setText(title);
        }

        TextView msgTV = (TextView) dialog.findViewById(R.id.msg);
        msgTV.setText(message);

        dialog.findViewById(R.id.error_icon).setVisibility(showErrorIcon ? View.VISIBLE : View.GONE);

        // One listener is shared by both buttons, and it does nothing but close the dialog.
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };

        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn_id);
        // A hidden cancel button keeps its listener but cannot be clicked.
        cancelBtn.setVisibility(showCancelButton ? View.VISIBLE : View.GONE);
        cancelBtn.setOnClickListener(dismissListener);

        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn_id);
        okBtn.setOnClickListener(dismissListener);

        dialog.setCancelable(cancelable);
        // Type 0 picks the platform dialog animation; it is set before show so that the window
        // opens with it.
        Utils.setDialogAnimation(dialog, 0);
        dialog.show();
    }
}

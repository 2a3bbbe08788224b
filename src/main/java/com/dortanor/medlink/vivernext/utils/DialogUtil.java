/*
 * Shows a modal message whose only button leads on to another screen.
 */
package com.dortanor.medlink.vivernext.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

public class DialogUtil {

    /**
     * Shows the message; OK starts target and finishes the activity.
     */
    public static void createAlertDialogWithRedirection(final Activity activity, String title, String message, final Intent target) {
        // Not cancelable, so Back and touches outside the dialog do not close it; only OK
        // dismisses it and redirects.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The target is started before the current activity finishes.
                        activity.startActivity(target);
                        activity.finish();
                    }
                })
                .show();
    }
}

/*
 * Hides the soft keyboard for an activity by closing the input method for the window of the
 * currently focused view.
 */
package com.dortanor.medlink.vivernext.utils;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardHandler {
	public static void hideKeyboard(Activity ctx) {
        InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // check if no view has focus:
        View v = ctx.getCurrentFocus();
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (v == null)
            return;
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}

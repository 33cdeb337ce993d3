/*
 * Shows a numeric-entry dialog. When OK is pressed with text equal to a fixed string, it calls
 * start on the general settings activity's companion with the same context.
 */
package com.renrovex.feature.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

public class SettingsPasswordDialogUtil {

    public static void showPasswordDialog(Context context) {
        EditText editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        new AlertDialog.Builder(context)
            .setTitle("Settings")
            .setView(editText)
            .setPositiveButton("OK", (dialog, which) -> onPasswordEntered(editText, context, dialog, which))
            .setNegativeButton("Cancel", (dialog, which) -> onCancel(dialog, which))
            .show();
    }

    public static void onPasswordEntered(EditText editText, Context context, DialogInterface dialog, int which) {
      String enteredPassword = editText.getText().toString();
      // The entered text must match exactly, case included, and any other input, including empty,
      // leads to no action.
      if (enteredPassword.equals("SETTINGS_PASSWORD_PLACEHOLDER")) {
        // Password is correct
        GeneralSettingsActivity.Companion.start(context);
      }
    }

    public static void onCancel(DialogInterface dialog, int which) {
      // Cancel button clicked
      dialog.cancel();
    }
}

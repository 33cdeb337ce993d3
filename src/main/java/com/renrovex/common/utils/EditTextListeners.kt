/*
 * Extension functions that attach text and editor-action listeners to an EditText from a lambda.
 * Each call adds another watcher instead of replacing one, so two calls run both, and since none
 * returns its watcher, it cannot be removed later. The lambdas are crossinline because they run
 * inside listener objects.
 */
package com.renrovex.common.utils

import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

/**
 * Runs after every change, programmatic ones included, with the Editable passed as a parameter; a
 * null Editable is skipped.
 */
inline fun EditText.addAfterTextChangedListener(crossinline afterTextChanged: (Editable) -> Unit) {
    addTextChangedListener(
        object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    afterTextChanged.invoke(editable)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
    )
}

/**
 * The same listener under another name.
 */
inline fun EditText.afterTextChanged(crossinline afterTextChanged: (Editable) -> Unit) =
    addAfterTextChangedListener { afterTextChanged(it) }

inline fun EditText.setOnEditDoneListener(crossinline onEditDone: () -> Unit) {
    // Reacts only to IME_ACTION_DONE and always returns false, so the action is never consumed and
    // the editor's default handling still runs.
    setOnEditorActionListener { _: TextView, actionId: Int, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onEditDone()
        }
        false
    }
}

/**
 * Runs on every change without passing the text or the changed range, and fires before
 * afterTextChanged for the same edit.
 */
inline fun EditText.addOnTextChangedListener(
    crossinline onTextChanged: () -> Unit
) {
    addTextChangedListener(
        object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onTextChanged.invoke()
            }
        }
    )
}

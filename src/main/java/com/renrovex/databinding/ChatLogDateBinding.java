/*
 * Inflates chat_log_date and exposes its single dateTxt view; bind requires that one child and a
 * LinearLayout root.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class ChatLogDateBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final TextView dateTxt;

    private ChatLogDateBinding(LinearLayout linearLayout, TextView textView) {
        this.rootView = linearLayout;
        this.dateTxt = textView;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ChatLogDateBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflation never attaches directly; attaching happens via addView only when z is true, which
     * needs a non-null viewGroup.
     */
    public static ChatLogDateBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.chat_log_date, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ChatLogDateBinding bind(View view) {
        // With one id to check, no tracking variable is needed: the failure message names
        // R.id.dateTxt directly, and a root other than LinearLayout throws ClassCastException at
        // the cast.
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.dateTxt);
        if (textView != null) {
            return new ChatLogDateBinding((LinearLayout) view, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.dateTxt)));
    }
}

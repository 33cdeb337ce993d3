/*
 * Inflates chat_log_working_hour and exposes its single workingHourTxt view, with bind accepting
 * the root only when that child is present.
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

public final class ChatLogWorkingHourBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final TextView workingHourTxt;

    private ChatLogWorkingHourBinding(LinearLayout linearLayout, TextView textView) {
        this.rootView = linearLayout;
        this.workingHourTxt = textView;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ChatLogWorkingHourBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Passing viewGroup with attachToRoot false lets it supply layout params; the view joins
     * viewGroup only through addView when z is true.
     */
    public static ChatLogWorkingHourBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.chat_log_working_hour, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ChatLogWorkingHourBinding bind(View view) {
        // Only one id is required, so the failure message uses R.id.workingHourTxt directly; the
        // root must be a LinearLayout or the cast throws ClassCastException.
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.workingHourTxt);
        if (textView != null) {
            return new ChatLogWorkingHourBinding((LinearLayout) view, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.workingHourTxt)));
    }
}

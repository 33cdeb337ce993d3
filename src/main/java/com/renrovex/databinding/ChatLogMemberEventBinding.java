/*
 * Wraps the chat_log_member_event layout, whose binding exposes only its LinearLayout root and no
 * child views.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.renrovex.R;

public final class ChatLogMemberEventBinding implements ViewBinding {

    private final LinearLayout rootView;

    private ChatLogMemberEventBinding(LinearLayout linearLayout) {
        this.rootView = linearLayout;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ChatLogMemberEventBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * z true requires a non-null viewGroup, since the inflated view is added with addView.
     */
    public static ChatLogMemberEventBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.chat_log_member_event, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * No child ids are required, so the only check is that the view is not null; a null view
     * throws NullPointerException with the message "rootView", and a non-LinearLayout throws
     * ClassCastException at the cast.
     */
    public static ChatLogMemberEventBinding bind(View view) {
        if (view != null) {
            return new ChatLogMemberEventBinding((LinearLayout) view);
        }
        throw new NullPointerException("rootView");
    }
}

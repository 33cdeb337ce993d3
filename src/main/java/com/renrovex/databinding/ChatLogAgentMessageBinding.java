/*
 * Inflates chat_log_agent_message and exposes its avatar, holder text, message text and name views
 * as final fields. Both inflate overloads end in bind, which checks four child ids in a fixed
 * order and builds the instance only if all are found; otherwise it throws, naming the first
 * missing id.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class ChatLogAgentMessageBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final ImageView chatLogAgentHolderAvatar;
    public final TextView chatLogAgentHolderTxt;
    public final TextView chatLogAgentMessageTextview;
    public final TextView chatLogAgentName;

    private ChatLogAgentMessageBinding(LinearLayout linearLayout, ImageView imageView, TextView textView, TextView textView2, TextView textView3) {
        this.rootView = linearLayout;
        this.chatLogAgentHolderAvatar = imageView;
        this.chatLogAgentHolderTxt = textView;
        this.chatLogAgentMessageTextview = textView2;
        this.chatLogAgentName = textView3;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes a null parent, so the root receives no layout params from a container and is never
     * attached.
     */
    public static ChatLogAgentMessageBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The view is added to viewGroup only after inflation, when z is true; bind runs either way.
     */
    public static ChatLogAgentMessageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.chat_log_agent_message, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ChatLogAgentMessageBinding bind(View view) {
        // Lookups run avatar, holder text, message text, name; if the holder text is missing, i is
        // R.id.chatLogAgentHolderTxt when the chain falls through, and the message uses
        // getResourceName on it.
        int i = R.id.chatLogAgentHolderAvatar;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.chatLogAgentHolderTxt;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = R.id.chat_log_agent_message_textview;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView2 != null) {
                    i = R.id.chatLogAgentName;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView3 != null) {
                        // Unchecked cast: a root of another type throws ClassCastException instead
                        // of the missing-view exception.
                        return new ChatLogAgentMessageBinding((LinearLayout) view, imageView, textView, textView2, textView3);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}

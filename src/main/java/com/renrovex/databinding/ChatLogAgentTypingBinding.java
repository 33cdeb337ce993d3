/*
 * Inflates chat_log_agent_typing and holds its avatar, holder text and name views. bind accepts
 * the root only when all three ids are found beneath it, so an instance never carries a null
 * field.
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

public final class ChatLogAgentTypingBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final ImageView chatLogAgentHolderAvatar;
    public final TextView chatLogAgentHolderTxt;
    public final TextView chatLogAgentName;

    private ChatLogAgentTypingBinding(LinearLayout linearLayout, ImageView imageView, TextView textView, TextView textView2) {
        this.rootView = linearLayout;
        this.chatLogAgentHolderAvatar = imageView;
        this.chatLogAgentHolderTxt = textView;
        this.chatLogAgentName = textView2;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ChatLogAgentTypingBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * With z false the caller must add getRoot() to a parent itself; with z true, viewGroup must
     * not be null.
     */
    public static ChatLogAgentTypingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.chat_log_agent_typing, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ChatLogAgentTypingBinding bind(View view) {
        // Each successful lookup advances i to the next id, so a failure at any step reports the
        // id that came back null, e.g. R.id.chatLogAgentName if only the name view is absent.
        int i = R.id.chatLogAgentHolderAvatar;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.chatLogAgentHolderTxt;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = R.id.chatLogAgentName;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView2 != null) {
                    return new ChatLogAgentTypingBinding((LinearLayout) view, imageView, textView, textView2);
                }
            }
        }
        // getResourceName turns the int id into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}

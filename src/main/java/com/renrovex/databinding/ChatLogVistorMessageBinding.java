/*
 * Inflates chat_log_vistor_message into a RelativeLayout root and exposes its avatar, holder text,
 * message text, message container and resend button. inflate delegates to bind, which resolves
 * each of the five ids beneath the root and throws on the first absent one, so a returned binding
 * always has every field set.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class ChatLogVistorMessageBinding implements ViewBinding {

    private final RelativeLayout rootView;
    public final ImageView chatLogVisitorHolderAvatar;
    public final TextView chatLogVisitorHolderTxt;
    public final TextView chatLogVisitorMessageTxt;
    public final LinearLayout messageContainer;
    public final ImageView resendBtn;

    private ChatLogVistorMessageBinding(RelativeLayout relativeLayout, ImageView imageView, TextView textView, TextView textView2, LinearLayout linearLayout, ImageView imageView2) {
        this.rootView = relativeLayout;
        this.chatLogVisitorHolderAvatar = imageView;
        this.chatLogVisitorHolderTxt = textView;
        this.chatLogVisitorMessageTxt = textView2;
        this.messageContainer = linearLayout;
        this.resendBtn = imageView2;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ChatLogVistorMessageBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent, when given, supplies layout params during inflation even though the view is not
     * attached at that point; z true then adds it, and requires viewGroup to be non-null.
     */
    public static ChatLogVistorMessageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.chat_log_vistor_message, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ChatLogVistorMessageBinding bind(View view) {
        // i is reassigned before each lookup so that the throw below reports the id that failed;
        // for a layout lacking message_container, the message carries the resource name of
        // R.id.message_container.
        int i = R.id.chatLogVisitorHolderAvatar;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.chatLogVisitorHolderTxt;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = R.id.chatLogVisitorMessageTxt;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView2 != null) {
                    i = R.id.message_container;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                    if (linearLayout != null) {
                        i = R.id.resendBtn;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                        if (imageView2 != null) {
                            // The view is cast to RelativeLayout without a check, so another root
                            // type throws ClassCastException before the constructor runs.
                            return new ChatLogVistorMessageBinding((RelativeLayout) view, imageView, textView, textView2, linearLayout, imageView2);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}

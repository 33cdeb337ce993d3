/*
 * Inflates chat_log_visitor_attachment, rooted in a RelativeLayout, and exposes its loading
 * progress bar, attachment image, avatar, holder text and resend button. Both inflate overloads
 * hand the inflated view to bind, which looks up five ids in order and constructs the binding only
 * when all are present. Callers reach every widget through the public final fields, which cannot
 * be reassigned after construction.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class ChatLogVisitorAttachmentBinding implements ViewBinding {

    private final RelativeLayout rootView;
    public final ProgressBar attachmentLoadingProgress;
    public final ImageView chatLogVisitorAttachmentImg;
    public final ImageView chatLogVisitorHolderAvatar;
    public final TextView chatLogVisitorHolderTxt;
    public final ImageView resendBtn;

    private ChatLogVisitorAttachmentBinding(RelativeLayout relativeLayout, ProgressBar progressBar, ImageView imageView, ImageView imageView2, TextView textView, ImageView imageView3) {
        this.rootView = relativeLayout;
        this.attachmentLoadingProgress = progressBar;
        this.chatLogVisitorAttachmentImg = imageView;
        this.chatLogVisitorHolderAvatar = imageView2;
        this.chatLogVisitorHolderTxt = textView;
        this.resendBtn = imageView3;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Uses a null parent and no attaching; the caller gets a detached root from getRoot.
     */
    public static ChatLogVisitorAttachmentBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToRoot is passed as false so the inflater returns the inflated root rather than the
     * parent, which bind needs; attaching is then done by addView when z is true.
     */
    public static ChatLogVisitorAttachmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.chat_log_visitor_attachment, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ChatLogVisitorAttachmentBinding bind(View view) {
        // Order of checks: attachmentLoadingProgress, chatLogVisitorAttachmentImg,
        // chatLogVisitorHolderAvatar, chatLogVisitorHolderTxt, resendBtn; i holds the last id
        // tried, so a layout missing both the avatar and resendBtn reports only the avatar.
        int i = R.id.attachmentLoadingProgress;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, i);
        if (progressBar != null) {
            i = R.id.chatLogVisitorAttachmentImg;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView != null) {
                i = R.id.chatLogVisitorHolderAvatar;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView2 != null) {
                    i = R.id.chatLogVisitorHolderTxt;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView != null) {
                        i = R.id.resendBtn;
                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, i);
                        if (imageView3 != null) {
                            // The RelativeLayout cast is unchecked and throws ClassCastException
                            // for any other root type.
                            return new ChatLogVisitorAttachmentBinding((RelativeLayout) view, progressBar, imageView, imageView2, textView, imageView3);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}

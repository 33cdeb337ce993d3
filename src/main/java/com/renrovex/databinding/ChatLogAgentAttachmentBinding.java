/*
 * Inflates the chat_log_agent_attachment layout and holds typed references to its image, avatar,
 * text and pdf views. Either inflate overload leads to bind, which looks up each required child by
 * id and only then calls the private constructor, so every public field is non-null once an
 * instance exists. Callers can also call bind directly on a view inflated elsewhere.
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

public final class ChatLogAgentAttachmentBinding implements ViewBinding {

    /**
     * The view handed to bind, cast to LinearLayout and returned unchanged by getRoot.
     */
    private final LinearLayout rootView;
    public final ImageView chatLogAgentAttachmentImg;
    public final ImageView chatLogAgentHolderAvatar;
    public final TextView chatLogAgentHolderTxt;
    public final LinearLayout pdfLay;
    public final TextView pdfTxt;

    private ChatLogAgentAttachmentBinding(LinearLayout linearLayout, ImageView imageView, ImageView imageView2, TextView textView, LinearLayout linearLayout2, TextView textView2) {
        this.rootView = linearLayout;
        this.chatLogAgentAttachmentImg = imageView;
        this.chatLogAgentHolderAvatar = imageView2;
        this.chatLogAgentHolderTxt = textView;
        this.pdfLay = linearLayout2;
        this.pdfTxt = textView2;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ChatLogAgentAttachmentBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates with attachToRoot false so the parent only supplies layout params, then adds the
     * view itself when z is true; z true with a null viewGroup makes addView throw a
     * NullPointerException.
     */
    public static ChatLogAgentAttachmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.chat_log_agent_attachment, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ChatLogAgentAttachmentBinding bind(View view) {
        // i always holds the id being checked, so when a lookup returns null the exception below
        // names that id; for example, if only pdfLay is absent, i equals R.id.pdfLay when the
        // chain falls through.
        int i = R.id.chatLogAgentAttachmentImg;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.chatLogAgentHolderAvatar;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView2 != null) {
                i = R.id.chatLogAgentHolderTxt;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = R.id.pdfLay;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                    if (linearLayout != null) {
                        i = R.id.pdfTxt;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView2 != null) {
                            // The root is cast without a check, so a root that is not a
                            // LinearLayout throws ClassCastException.
                            return new ChatLogAgentAttachmentBinding((LinearLayout) view, imageView, imageView2, textView, linearLayout, textView2);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}

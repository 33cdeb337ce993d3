/*
 * Inflates connect_to_tencent_fragment into a RelativeLayout root and exposes four TextViews:
 * activationCompleteHeaderTxt, proudOwnerTxt, robotNameTxt and wechatBtn. bind checks each id in
 * order, and only a complete set yields an instance; getRoot returns the same root bind received.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class ConnectToTencentFragmentBinding implements ViewBinding {

    private final RelativeLayout rootView;
    public final TextView activationCompleteHeaderTxt;
    public final TextView proudOwnerTxt;
    public final TextView robotNameTxt;
    public final TextView wechatBtn;

    private ConnectToTencentFragmentBinding(RelativeLayout relativeLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.rootView = relativeLayout;
        this.activationCompleteHeaderTxt = textView;
        this.proudOwnerTxt = textView2;
        this.robotNameTxt = textView3;
        this.wechatBtn = textView4;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Without a parent, the root gets no layout params from a container and stays detached.
     */
    public static ConnectToTencentFragmentBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * z true requires a non-null viewGroup because the view is attached with addView after
     * inflation.
     */
    public static ConnectToTencentFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.connect_to_tencent_fragment, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ConnectToTencentFragmentBinding bind(View view) {
        // i follows the lookup chain, so if robotNameTxt is the first missing view, i is
        // R.id.robotNameTxt when control reaches the throw and the message names it.
        int i = R.id.activationCompleteHeaderTxt;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.proudOwnerTxt;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView2 != null) {
                i = R.id.robotNameTxt;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView3 != null) {
                    i = R.id.wechatBtn;
                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView4 != null) {
                        // The root must be a RelativeLayout; any other type throws
                        // ClassCastException at this cast.
                        return new ConnectToTencentFragmentBinding((RelativeLayout) view, textView, textView2, textView3, textView4);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}

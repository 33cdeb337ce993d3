/*
 * Inflates connecting_banner, whose root is a ConnectivityBanner, and exposes a text view and a
 * progress bar beneath it. bind casts the root first and then requires both child ids, so a wrong
 * root type fails before any id is checked.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;
import com.renrovex.common.ui.ConnectivityBanner;

public final class ConnectingBannerBinding implements ViewBinding {

    private final ConnectivityBanner rootView;
    /**
     * Holds the same object as rootView; bind passes the root for both constructor arguments.
     */
    public final ConnectivityBanner connectivityBannerContainer;
    public final AppCompatTextView connectivityTxt;
    public final ProgressBar resendProgressBar;

    private ConnectingBannerBinding(ConnectivityBanner connectivityBanner, ConnectivityBanner connectivityBanner2, AppCompatTextView appCompatTextView, ProgressBar progressBar) {
        this.rootView = connectivityBanner;
        this.connectivityBannerContainer = connectivityBanner2;
        this.connectivityTxt = appCompatTextView;
        this.resendProgressBar = progressBar;
    }

    public ConnectivityBanner getRoot() {
        return this.rootView;
    }

    public static ConnectingBannerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Attaches via addView only when z is true, which needs viewGroup to be non-null.
     */
    public static ConnectingBannerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.connecting_banner, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ConnectingBannerBinding bind(View view) {
        // Casting before the lookups means a root of another type throws ClassCastException rather
        // than the missing-view exception.
        ConnectivityBanner connectivityBanner = (ConnectivityBanner) view;
        int i = R.id.connectivityTxt;
        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
        if (appCompatTextView != null) {
            // Reached only after connectivityTxt is found; if resendProgressBar is then missing, i
            // holds its id and the exception names it.
            i = R.id.resendProgressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, i);
            if (progressBar != null) {
                return new ConnectingBannerBinding(connectivityBanner, connectivityBanner, appCompatTextView, progressBar);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}

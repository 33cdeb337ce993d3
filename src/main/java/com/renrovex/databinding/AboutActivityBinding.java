package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;
import com.renrovex.common.ui.TopbarView;

/**
 * A view binding implementation which holds references to the views created by
 * {@link #inflate(LayoutInflater)} or those views bound with {@link #bind(View)}. Use them to quickly access
 * an inflated layout or to interact with any of the views you may have bound. Obtaining a new view
 * binding instance can be performed using one of the static methods of the class.
 */
@SuppressWarnings("unused")
public final class AboutActivityBinding implements ViewBinding {
  /**
   * Root type is fixed by the layout; bind() casts to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView privacyTxt;

  @NonNull
  public final TextView termsTxt;

  @NonNull
  public final TopbarView topbarView;

  @NonNull
  public final TextView versionTxt;

  private AboutActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView privacyTxt,
      @NonNull TextView termsTxt, @NonNull TopbarView topbarView, @NonNull TextView versionTxt) {
    this.rootView = rootView;
    this.privacyTxt = privacyTxt;
    this.termsTxt = termsTxt;
    this.topbarView = topbarView;
    this.versionTxt = versionTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of this binding with a layout inflater.
   *
   * @param layoutInflater The inflater which will create the root view and its hierarchy.
   */
  @NonNull
  public static AboutActivityBinding inflate(@NonNull LayoutInflater layoutInflater) {
    // With no parent, layout params declared on the XML root are not applied.
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflates a new instance of this binding to be attached to the {@code parent} view.
   *
   * @param layoutInflater The inflater which will create the root view and its hierarchy.
   * @param parent The viewgroup to which this binding class will be attached.
   * @param attachToParent Whether to attach the inflated hierarchy to the parent.
   */
  @NonNull
  public static AboutActivityBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens explicitly below, so bind() always
    // receives the inflated root itself.
    View root = layoutInflater.inflate(R.layout.about_activity, parent, false);
    // With attachToParent true, a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an inflated view with a new instance of this binding.
   *
   * @param rootView The root view to be bound.
   */
  @NonNull
  public static AboutActivityBinding bind(@NonNull View rootView) {
    // id always holds the most recent lookup, so the error path can name the view that was
    // missing.
    int id;
    // Labeled block: any null lookup breaks out to the error after it, skipping construction.
    missingId: {
      id = R.id.privacyTxt;
      TextView privacyTxt = ViewBindings.findChildViewById(rootView, id);
      if (privacyTxt == null) {
        break missingId;
      }

      id = R.id.termsTxt;
      TextView termsTxt = ViewBindings.findChildViewById(rootView, id);
      if (termsTxt == null) {
        break missingId;
      }

      id = R.id.topbarView;
      TopbarView topbarView = ViewBindings.findChildViewById(rootView, id);
      if (topbarView == null) {
        break missingId;
      }

      id = R.id.versionTxt;
      TextView versionTxt = ViewBindings.findChildViewById(rootView, id);
      if (versionTxt == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new AboutActivityBinding((LinearLayout) rootView, privacyTxt, termsTxt, topbarView,
          versionTxt);
    }
    // Turns the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

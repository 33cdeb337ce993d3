package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

/**
 * A view binding implementation which holds references to the views created by
 * {@link #inflate(LayoutInflater)} or those views bound with {@link #bind(View)}. Use them to quickly access
 * an inflated layout or to interact with any of the views you may have bound. Obtaining a new view
 * binding instance can be performed using one of the static methods of the class.
 */
@SuppressWarnings("unused")
public final class AccountFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarImg;

  @NonNull
  public final TextView avatarTxt;

  @NonNull
  public final TextView emailTxt;

  @NonNull
  public final TextView emailVerificationTitle;

  @NonNull
  public final TextView emailVerificationTxt;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final TextView userNameTxt;

  /**
   * Private: instances come only from bind(), after every view has been found non-null.
   */
  private AccountFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatarImg,
      @NonNull TextView avatarTxt, @NonNull TextView emailTxt,
      @NonNull TextView emailVerificationTitle, @NonNull TextView emailVerificationTxt,
      @NonNull TextView titleTxt, @NonNull TextView userNameTxt) {
    this.rootView = rootView;
    this.avatarImg = avatarImg;
    this.avatarTxt = avatarTxt;
    this.emailTxt = emailTxt;
    this.emailVerificationTitle = emailVerificationTitle;
    this.emailVerificationTxt = emailVerificationTxt;
    this.titleTxt = titleTxt;
    this.userNameTxt = userNameTxt;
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
  public static AccountFragmentBinding inflate(@NonNull LayoutInflater layoutInflater) {
    // No parent is passed, so the XML root's layout params are dropped.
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
  public static AccountFragmentBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. Attaching is explicit below, so bind() binds
    // the inflated root and not the parent.
    View root = layoutInflater.inflate(R.layout.account_fragment, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise addView throws
    // NullPointerException.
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
  public static AccountFragmentBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names the missing view.
    int id;
    // Seven views are required. The first null lookup exits this block, and only that view is
    // reported.
    missingId: {
      // Lookups search below rootView and run in field order.
      id = R.id.avatarImg;
      ImageView avatarImg = ViewBindings.findChildViewById(rootView, id);
      if (avatarImg == null) {
        break missingId;
      }

      id = R.id.avatarTxt;
      TextView avatarTxt = ViewBindings.findChildViewById(rootView, id);
      if (avatarTxt == null) {
        break missingId;
      }

      id = R.id.emailTxt;
      TextView emailTxt = ViewBindings.findChildViewById(rootView, id);
      if (emailTxt == null) {
        break missingId;
      }

      id = R.id.emailVerificationTitle;
      TextView emailVerificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailVerificationTitle == null) {
        break missingId;
      }

      id = R.id.emailVerificationTxt;
      TextView emailVerificationTxt = ViewBindings.findChildViewById(rootView, id);
      if (emailVerificationTxt == null) {
        break missingId;
      }

      id = R.id.titleTxt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.userNameTxt;
      TextView userNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (userNameTxt == null) {
        break missingId;
      }

      // Cast fails with ClassCastException if the bound root is not a LinearLayout.
      return new AccountFragmentBinding((LinearLayout) rootView, avatarImg, avatarTxt, emailTxt,
          emailVerificationTitle, emailVerificationTxt, titleTxt, userNameTxt);
    }
    // Resource names make the failure readable instead of showing a raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the fifteen named views of the account_info_fragment layout and its
 * CoordinatorLayout root, so callers reach them as fields instead of repeated lookups. Both
 * inflate overloads end in bind, which finds every view by ID inside the given root and builds an
 * instance only when all are present. A missing view aborts with a NullPointerException naming the
 * first absent ID, so a layout change that drops or renames a view shows up when the binding is
 * created rather than when a field is first used.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class AccountInfoFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view that was passed to bind,
   * cast to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView avatarCameraImg;

  @NonNull
  public final ImageView avatarImg;

  @NonNull
  public final RelativeLayout avatarLay;

  @NonNull
  public final View avatarMarginView;

  @NonNull
  public final TextView charsCounterTxt;

  @NonNull
  public final TextView emailErrorTxt;

  @NonNull
  public final EditText emailEt;

  @NonNull
  public final TextView emailVerificationTxt;

  @NonNull
  public final TextView infoTxt;

  @NonNull
  public final TextView nameErrorTxt;

  @NonNull
  public final EditText nameEt;

  /**
   * Declared as a TextView rather than a Button, so any click handling comes from a listener the
   * caller sets.
   */
  @NonNull
  public final TextView profileContinueBtn;

  @NonNull
  public final TextView resendEmailBtn;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleTxt;

  /**
   * Private so that every instance comes from bind, which has already checked each argument for
   * null.
   */
  private AccountInfoFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView avatarCameraImg, @NonNull ImageView avatarImg,
      @NonNull RelativeLayout avatarLay, @NonNull View avatarMarginView,
      @NonNull TextView charsCounterTxt, @NonNull TextView emailErrorTxt, @NonNull EditText emailEt,
      @NonNull TextView emailVerificationTxt, @NonNull TextView infoTxt,
      @NonNull TextView nameErrorTxt, @NonNull EditText nameEt,
      @NonNull TextView profileContinueBtn, @NonNull TextView resendEmailBtn,
      @NonNull ScrollView scrollView, @NonNull TextView titleTxt) {
    this.rootView = rootView;
    this.avatarCameraImg = avatarCameraImg;
    this.avatarImg = avatarImg;
    this.avatarLay = avatarLay;
    this.avatarMarginView = avatarMarginView;
    this.charsCounterTxt = charsCounterTxt;
    this.emailErrorTxt = emailErrorTxt;
    this.emailEt = emailEt;
    this.emailVerificationTxt = emailVerificationTxt;
    this.infoTxt = infoTxt;
    this.nameErrorTxt = nameErrorTxt;
    this.nameEt = nameEt;
    this.profileContinueBtn = profileContinueBtn;
    this.resendEmailBtn = resendEmailBtn;
    this.scrollView = scrollView;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so inflate returns the layout's own
    // root rather than the parent and bind receives the right view; the parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.account_info_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView is called on null
    // and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if it throws, the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static AccountInfoFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // The labeled block lets each failed lookup jump past the constructor call with id still
    // holding the ID that failed; checks run in field-name order, so if both emailEt and titleTxt
    // were absent, emailEt is the one reported.
    missingId: {
      id = R.id.avatarCameraImg;
      ImageView avatarCameraImg = ViewBindings.findChildViewById(rootView, id);
      if (avatarCameraImg == null) {
        break missingId;
      }

      id = R.id.avatarImg;
      ImageView avatarImg = ViewBindings.findChildViewById(rootView, id);
      if (avatarImg == null) {
        break missingId;
      }

      id = R.id.avatarLay;
      RelativeLayout avatarLay = ViewBindings.findChildViewById(rootView, id);
      if (avatarLay == null) {
        break missingId;
      }

      id = R.id.avatarMarginView;
      // Typed as plain View, so a view of any class carrying this ID satisfies the lookup.
      View avatarMarginView = ViewBindings.findChildViewById(rootView, id);
      if (avatarMarginView == null) {
        break missingId;
      }

      id = R.id.charsCounterTxt;
      TextView charsCounterTxt = ViewBindings.findChildViewById(rootView, id);
      if (charsCounterTxt == null) {
        break missingId;
      }

      id = R.id.emailErrorTxt;
      TextView emailErrorTxt = ViewBindings.findChildViewById(rootView, id);
      if (emailErrorTxt == null) {
        break missingId;
      }

      id = R.id.emailEt;
      EditText emailEt = ViewBindings.findChildViewById(rootView, id);
      if (emailEt == null) {
        break missingId;
      }

      id = R.id.emailVerificationTxt;
      TextView emailVerificationTxt = ViewBindings.findChildViewById(rootView, id);
      if (emailVerificationTxt == null) {
        break missingId;
      }

      id = R.id.infoTxt;
      TextView infoTxt = ViewBindings.findChildViewById(rootView, id);
      if (infoTxt == null) {
        break missingId;
      }

      id = R.id.nameErrorTxt;
      TextView nameErrorTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameErrorTxt == null) {
        break missingId;
      }

      id = R.id.nameEt;
      EditText nameEt = ViewBindings.findChildViewById(rootView, id);
      if (nameEt == null) {
        break missingId;
      }

      id = R.id.profileContinueBtn;
      TextView profileContinueBtn = ViewBindings.findChildViewById(rootView, id);
      if (profileContinueBtn == null) {
        break missingId;
      }

      id = R.id.resendEmailBtn;
      TextView resendEmailBtn = ViewBindings.findChildViewById(rootView, id);
      if (resendEmailBtn == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titleTxt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed view is not a CoordinatorLayout, for
      // example when bind is called on a child view instead of the layout's root.
      return new AccountInfoFragmentBinding((CoordinatorLayout) rootView, avatarCameraImg, avatarImg,
          avatarLay, avatarMarginView, charsCounterTxt, emailErrorTxt, emailEt,
          emailVerificationTxt, infoTxt, nameErrorTxt, nameEt, profileContinueBtn, resendEmailBtn,
          scrollView, titleTxt);
    }
    // The resource name is package-qualified, such as "com.renrovex:id/emailEt", so the message
    // identifies the layout ID, not the Java field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

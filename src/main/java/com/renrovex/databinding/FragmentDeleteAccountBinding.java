/*
 * Binds the fragment_delete_account layout by inflating it or taking an existing root, finding its
 * eleven required children by id and keeping them in public final fields. The connectivityBanner
 * child is not kept as a raw view: its view is passed to ConnectingBannerBinding.bind, and the
 * resulting nested binding is what gets stored. Lookups run in field order and stop at the first
 * absent view, which ends in a NullPointerException naming that id. A returned binding therefore
 * has every field set.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class FragmentDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout backBtn;

  /**
   * Holds a nested binding built from the child with id connectivityBanner, not the child view
   * itself.
   */
  @NonNull
  public final ConnectingBannerBinding connectivityBanner;

  @NonNull
  public final EditText countryCodeEt;

  @NonNull
  public final TextView deleteBtn;

  /**
   * Bound from the id notes_1. The field name drops the underscore, and notes2 and notes3 do the
   * same for notes_2 and notes_3.
   */
  @NonNull
  public final AppCompatTextView notes1;

  @NonNull
  public final AppCompatTextView notes2;

  @NonNull
  public final AppCompatTextView notes3;

  @NonNull
  public final EditText phoneNumberEt;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatTextView rootNoticeText;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Private; bind is the only caller, and it calls this only after all eleven lookups have
   * succeeded.
   */
  private FragmentDeleteAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout backBtn, @NonNull ConnectingBannerBinding connectivityBanner,
      @NonNull EditText countryCodeEt, @NonNull TextView deleteBtn,
      @NonNull AppCompatTextView notes1, @NonNull AppCompatTextView notes2,
      @NonNull AppCompatTextView notes3, @NonNull EditText phoneNumberEt,
      @NonNull ProgressBar progress, @NonNull AppCompatTextView rootNoticeText,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.connectivityBanner = connectivityBanner;
    this.countryCodeEt = countryCodeEt;
    this.deleteBtn = deleteBtn;
    this.notes1 = notes1;
    this.notes2 = notes2;
    this.notes3 = notes3;
    this.phoneNumberEt = phoneNumberEt;
    this.progress = progress;
    this.rootNoticeText = rootNoticeText;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: with no parent there are no container layout params and no addView call.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root rather than the parent, so bind
    // gets the ConstraintLayout it casts to; attaching, when asked for, happens below.
    View root = inflater.inflate(R.layout.fragment_delete_account, parent, false);
    if (attachToParent) {
      // An attachToParent of true with a null parent fails here, because addView is called on
      // parent directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeleteAccountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.backBtn;
      FrameLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.connectivityBanner;
      // Typed as a plain View because it is only checked for presence and then handed on to
      // ConnectingBannerBinding.bind.
      View connectivityBanner = ViewBindings.findChildViewById(rootView, id);
      if (connectivityBanner == null) {
        break missingId;
      }
      // Reached only after the null check above, so the nested bind never receives null; it runs
      // before countryCodeEt is looked up.
      ConnectingBannerBinding binding_connectivityBanner = ConnectingBannerBinding.bind(connectivityBanner);

      id = R.id.countryCodeEt;
      EditText countryCodeEt = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeEt == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      TextView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.notes_1;
      AppCompatTextView notes1 = ViewBindings.findChildViewById(rootView, id);
      if (notes1 == null) {
        break missingId;
      }

      id = R.id.notes_2;
      AppCompatTextView notes2 = ViewBindings.findChildViewById(rootView, id);
      if (notes2 == null) {
        break missingId;
      }

      id = R.id.notes_3;
      AppCompatTextView notes3 = ViewBindings.findChildViewById(rootView, id);
      if (notes3 == null) {
        break missingId;
      }

      id = R.id.phoneNumberEt;
      EditText phoneNumberEt = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEt == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rootNoticeText;
      AppCompatTextView rootNoticeText = ViewBindings.findChildViewById(rootView, id);
      if (rootNoticeText == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Casting to ConstraintLayout requires the layout's root element to be that type; otherwise
      // a ClassCastException is thrown instead of the missing-view exception.
      return new FragmentDeleteAccountBinding((ConstraintLayout) rootView, backBtn,
          binding_connectivityBanner, countryCodeEt, deleteBtn, notes1, notes2, notes3,
          phoneNumberEt, progress, rootNoticeText, topBar);
    }
    // Example: if both notes_2 and topBar are absent, the sixth of the eleven lookups breaks out
    // first. id is then R.id.notes_2, topBar is never checked, and only notes_2 appears in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

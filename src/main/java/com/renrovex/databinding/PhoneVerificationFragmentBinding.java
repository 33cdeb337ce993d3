/*
 * Holds typed references to the views of the phone_verification_fragment layout: two edit fields,
 * header, guarantee and error texts, a terms checkbox with its link and row, and a verify text.
 * Callers either inflate the layout, which then calls bind, or pass an existing root straight to
 * bind. Both routes end in the private constructor. Since bind only reaches it after every lookup
 * succeeds, each public field is non-null once an instance exists.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;
import com.renrovex.feature.splash.NoCrashTextView;

public final class PhoneVerificationFragmentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText countryCodeEt;

  @NonNull
  public final TextView guaranteeTxt;

  @NonNull
  public final TextView headerTxt;

  @NonNull
  public final TextView phoneNumberErrorTxt;

  @NonNull
  public final EditText phoneNumberEt;

  @NonNull
  public final CheckBox termsCheckbox;

  /**
   * Uses the app's NoCrashTextView type, so the layout element with this ID must be that class or
   * a subclass, or the typed lookup in bind throws ClassCastException.
   */
  @NonNull
  public final NoCrashTextView termsLinkTxt;

  @NonNull
  public final RelativeLayout termsRl;

  @NonNull
  public final TextView verifyBtn;

  private PhoneVerificationFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText countryCodeEt, @NonNull TextView guaranteeTxt,
      @NonNull TextView headerTxt, @NonNull TextView phoneNumberErrorTxt,
      @NonNull EditText phoneNumberEt, @NonNull CheckBox termsCheckbox,
      @NonNull NoCrashTextView termsLinkTxt, @NonNull RelativeLayout termsRl,
      @NonNull TextView verifyBtn) {
    this.rootView = rootView;
    this.countryCodeEt = countryCodeEt;
    this.guaranteeTxt = guaranteeTxt;
    this.headerTxt = headerTxt;
    this.phoneNumberErrorTxt = phoneNumberErrorTxt;
    this.phoneNumberEt = phoneNumberEt;
    this.termsCheckbox = termsCheckbox;
    this.termsLinkTxt = termsLinkTxt;
    this.termsRl = termsRl;
    this.verifyBtn = verifyBtn;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneVerificationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneVerificationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. Passing parent still lets the inflater build layout
    // params for the root, and attachment is done below by addView. Because of that addView call,
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.phone_verification_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneVerificationFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the missing
    // view. Lookups run in a fixed order and only the first missing one is reported. Example: if
    // countryCodeEt and header_txt exist but guarantee_txt does not, id holds R.id.guarantee_txt
    // at the break, and the later views are never searched.
    missingId: {
      id = R.id.countryCodeEt;
      EditText countryCodeEt = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeEt == null) {
        break missingId;
      }

      id = R.id.guarantee_txt;
      TextView guaranteeTxt = ViewBindings.findChildViewById(rootView, id);
      if (guaranteeTxt == null) {
        break missingId;
      }

      id = R.id.header_txt;
      TextView headerTxt = ViewBindings.findChildViewById(rootView, id);
      if (headerTxt == null) {
        break missingId;
      }

      id = R.id.phoneNumberErrorTxt;
      TextView phoneNumberErrorTxt = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberErrorTxt == null) {
        break missingId;
      }

      id = R.id.phoneNumberEt;
      EditText phoneNumberEt = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEt == null) {
        break missingId;
      }

      id = R.id.termsCheckbox;
      CheckBox termsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (termsCheckbox == null) {
        break missingId;
      }

      id = R.id.termsLinkTxt;
      NoCrashTextView termsLinkTxt = ViewBindings.findChildViewById(rootView, id);
      if (termsLinkTxt == null) {
        break missingId;
      }

      id = R.id.termsRl;
      RelativeLayout termsRl = ViewBindings.findChildViewById(rootView, id);
      if (termsRl == null) {
        break missingId;
      }

      id = R.id.verifyBtn;
      TextView verifyBtn = ViewBindings.findChildViewById(rootView, id);
      if (verifyBtn == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws ClassCastException if the layout's root is any
      // other type.
      return new PhoneVerificationFragmentBinding((RelativeLayout) rootView, countryCodeEt,
          guaranteeTxt, headerTxt, phoneNumberErrorTxt, phoneNumberEt, termsCheckbox,
          termsLinkTxt, termsRl, verifyBtn);
    }
    // Reached only through a break. The numeric ID is turned into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

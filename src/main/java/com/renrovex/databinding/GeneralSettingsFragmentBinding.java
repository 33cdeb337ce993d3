/*
 * Binds the general_settings_fragment layout: a ScrollView root holding ten required children,
 * five LinearLayout rows and five TextViews. inflate hands the root to bind, which finds each
 * child in field order and returns a binding only when all ten exist. Otherwise bind throws a
 * NullPointerException naming the first missing id. Fields are public and final, so callers read
 * the views directly but cannot replace them.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class GeneralSettingsFragmentBinding implements ViewBinding {
  /**
   * The ScrollView root; getRoot returns it with this type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout changeEnvironmentLay;

  @NonNull
  public final TextView changeEnvironmentTxt;

  @NonNull
  public final TextView clientIdTxt;

  @NonNull
  public final LinearLayout contactsLay;

  @NonNull
  public final TextView environmentTxt;

  @NonNull
  public final LinearLayout mqttLay;

  @NonNull
  public final TextView mqttTxt;

  @NonNull
  public final LinearLayout timberLayout;

  @NonNull
  public final LinearLayout tutorialLay;

  @NonNull
  public final TextView versionTxt;

  /**
   * Private; only bind calls it, after all ten lookups have succeeded.
   */
  private GeneralSettingsFragmentBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout changeEnvironmentLay, @NonNull TextView changeEnvironmentTxt,
      @NonNull TextView clientIdTxt, @NonNull LinearLayout contactsLay,
      @NonNull TextView environmentTxt, @NonNull LinearLayout mqttLay, @NonNull TextView mqttTxt,
      @NonNull LinearLayout timberLayout, @NonNull LinearLayout tutorialLay,
      @NonNull TextView versionTxt) {
    this.rootView = rootView;
    this.changeEnvironmentLay = changeEnvironmentLay;
    this.changeEnvironmentTxt = changeEnvironmentTxt;
    this.clientIdTxt = clientIdTxt;
    this.contactsLay = contactsLay;
    this.environmentTxt = environmentTxt;
    this.mqttLay = mqttLay;
    this.mqttTxt = mqttTxt;
    this.timberLayout = timberLayout;
    this.tutorialLay = tutorialLay;
    this.versionTxt = versionTxt;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the ScrollView root as the return value, so bind's cast sees the right type.
    View root = inflater.inflate(R.layout.general_settings_fragment, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralSettingsFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.changeEnvironmentLay;
      LinearLayout changeEnvironmentLay = ViewBindings.findChildViewById(rootView, id);
      if (changeEnvironmentLay == null) {
        break missingId;
      }

      id = R.id.changeEnvironmentTxt;
      TextView changeEnvironmentTxt = ViewBindings.findChildViewById(rootView, id);
      if (changeEnvironmentTxt == null) {
        break missingId;
      }

      id = R.id.clientIdTxt;
      TextView clientIdTxt = ViewBindings.findChildViewById(rootView, id);
      if (clientIdTxt == null) {
        break missingId;
      }

      id = R.id.contactsLay;
      LinearLayout contactsLay = ViewBindings.findChildViewById(rootView, id);
      if (contactsLay == null) {
        break missingId;
      }

      id = R.id.environmentTxt;
      TextView environmentTxt = ViewBindings.findChildViewById(rootView, id);
      if (environmentTxt == null) {
        break missingId;
      }

      id = R.id.mqttLay;
      LinearLayout mqttLay = ViewBindings.findChildViewById(rootView, id);
      if (mqttLay == null) {
        break missingId;
      }

      id = R.id.mqttTxt;
      TextView mqttTxt = ViewBindings.findChildViewById(rootView, id);
      if (mqttTxt == null) {
        break missingId;
      }

      id = R.id.timberLayout;
      // Like the other rows, timberLayout must be a LinearLayout or a subclass. Otherwise the
      // assignment throws a ClassCastException rather than the missing-view exception.
      LinearLayout timberLayout = ViewBindings.findChildViewById(rootView, id);
      if (timberLayout == null) {
        break missingId;
      }

      id = R.id.tutorialLay;
      LinearLayout tutorialLay = ViewBindings.findChildViewById(rootView, id);
      if (tutorialLay == null) {
        break missingId;
      }

      id = R.id.versionTxt;
      TextView versionTxt = ViewBindings.findChildViewById(rootView, id);
      if (versionTxt == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws a ClassCastException.
      return new GeneralSettingsFragmentBinding((ScrollView) rootView, changeEnvironmentLay,
          changeEnvironmentTxt, clientIdTxt, contactsLay, environmentTxt, mqttLay, mqttTxt,
          timberLayout, tutorialLay, versionTxt);
    }
    // Example: if both mqttLay and versionTxt are missing, the sixth lookup breaks out with id set
    // to R.id.mqttLay. versionTxt is never checked, and only mqttLay is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

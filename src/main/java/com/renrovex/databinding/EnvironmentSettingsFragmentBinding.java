/*
 * Binds the views of the environment_settings_fragment layout to final fields: a Button, a
 * Spinner, a plain EditText and three TextInputEditText fields under a LinearLayout root. Both
 * inflate overloads end in bind, which looks each view up by id in a fixed order. The first view
 * that is absent is reported in a NullPointerException, so any later gaps stay hidden until it is
 * present. With all six found, the root is cast and everything is stored through the private
 * constructor.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.renrovex.R;

public final class EnvironmentSettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button chooseEnvironment;

  @NonNull
  public final TextInputEditText defaultCountryCodeEt;

  @NonNull
  public final Spinner iceServerSpinner;

  @NonNull
  public final EditText iceServerUrlEt;

  @NonNull
  public final TextInputEditText mqttServerUrlEt;

  @NonNull
  public final TextInputEditText restServerUrlEt;

  private EnvironmentSettingsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull Button chooseEnvironment, @NonNull TextInputEditText defaultCountryCodeEt,
      @NonNull Spinner iceServerSpinner, @NonNull EditText iceServerUrlEt,
      @NonNull TextInputEditText mqttServerUrlEt, @NonNull TextInputEditText restServerUrlEt) {
    this.rootView = rootView;
    this.chooseEnvironment = chooseEnvironment;
    this.defaultCountryCodeEt = defaultCountryCodeEt;
    this.iceServerSpinner = iceServerSpinner;
    this.iceServerUrlEt = iceServerUrlEt;
    this.mqttServerUrlEt = mqttServerUrlEt;
    this.restServerUrlEt = restServerUrlEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnvironmentSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnvironmentSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root, and a non-null parent still supplies its
    // layout params.
    View root = inflater.inflate(R.layout.environment_settings_fragment, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnvironmentSettingsFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    // Each failed lookup leaves id set to the missing view and breaks to the error path; returning
    // from inside the block happens only when all six lookups succeed.
    missingId: {
      id = R.id.chooseEnvironment;
      Button chooseEnvironment = ViewBindings.findChildViewById(rootView, id);
      if (chooseEnvironment == null) {
        break missingId;
      }

      id = R.id.defaultCountryCodeEt;
      // findChildViewById is generic, so the declared type picks the target type. A view with this
      // id but another type fails with ClassCastException on assignment rather than reaching the
      // null check.
      TextInputEditText defaultCountryCodeEt = ViewBindings.findChildViewById(rootView, id);
      if (defaultCountryCodeEt == null) {
        break missingId;
      }

      id = R.id.iceServerSpinner;
      Spinner iceServerSpinner = ViewBindings.findChildViewById(rootView, id);
      if (iceServerSpinner == null) {
        break missingId;
      }

      id = R.id.iceServerUrlEt;
      // Declared as plain EditText, so any EditText subclass under this id binds.
      EditText iceServerUrlEt = ViewBindings.findChildViewById(rootView, id);
      if (iceServerUrlEt == null) {
        break missingId;
      }

      id = R.id.mqttServerUrlEt;
      TextInputEditText mqttServerUrlEt = ViewBindings.findChildViewById(rootView, id);
      if (mqttServerUrlEt == null) {
        break missingId;
      }

      id = R.id.restServerUrlEt;
      TextInputEditText restServerUrlEt = ViewBindings.findChildViewById(rootView, id);
      if (restServerUrlEt == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new EnvironmentSettingsFragmentBinding((LinearLayout) rootView, chooseEnvironment,
          defaultCountryCodeEt, iceServerSpinner, iceServerUrlEt, mqttServerUrlEt,
          restServerUrlEt);
    }
    // The id kept from the failed lookup is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

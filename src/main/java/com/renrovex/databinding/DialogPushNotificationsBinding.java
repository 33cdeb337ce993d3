/*
 * Declares the data-binding holder for the dialog_push_notifications layout, exposing two text
 * views, a title and a checkbox as final fields set by the constructor. The static inflate and
 * bind overloads all delegate to ViewDataBinding, passing this layout id and either the default
 * binding component or one the caller supplies. The concrete subclass instance comes from the
 * data-binding library's mapping for that layout.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renrovex.R;

public abstract class DialogPushNotificationsBinding extends ViewDataBinding {
  @NonNull
  public final TextView alertMessage;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView pageIndicatorText;

  @NonNull
  public final TextView title;

  /**
   * _localFieldCount is handed to ViewDataBinding to size its tracking of observable fields for
   * the layout.
   */
  public DialogPushNotificationsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView alertMessage, CheckBox checkbox, TextView pageIndicatorText,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertMessage = alertMessage;
    this.checkbox = checkbox;
    this.pageIndicatorText = pageIndicatorText;
    this.title = title;
  }

  @NonNull
  public static DialogPushNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPushNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates with no parent and unattached, unlike the four-argument overload.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_push_notifications, null, false, component);
  }

  @NonNull
  public static DialogPushNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPushNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_push_notifications, root, attachToRoot, component);
  }

  public static DialogPushNotificationsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPushNotificationsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding mapped to this layout id is a DialogPushNotificationsBinding,
    // and the view must come from this layout for the lookup to succeed.
    return (DialogPushNotificationsBinding)bind(component, view, R.layout.dialog_push_notifications);
  }
}

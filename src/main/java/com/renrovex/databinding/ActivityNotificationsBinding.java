/*
 * Declares the typed view fields of the activity_notifications layout on top of the data-binding
 * base class, with static factories that hand creation to ViewDataBinding. The overloads without a
 * component fill in DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads,
 * which pass this layout's resource ID to inflateInternal or to the base bind. The class is
 * abstract, so instances come from a concrete subclass that the library resolves for that layout
 * ID.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renrovex.R;
import com.renrovex.common.ui.TopbarView;

public abstract class ActivityNotificationsBinding extends ViewDataBinding {
  @NonNull
  public final TextView floatLabel;

  @NonNull
  public final RelativeLayout floatLay;

  @NonNull
  public final TextView floatSwitch;

  @NonNull
  public final TextView ignoreBatOptLabel;

  @NonNull
  public final RelativeLayout ignoreBatOptLay;

  @NonNull
  public final TextView ignoreBatOptSwitch;

  @NonNull
  public final TopbarView topbarView;

  /**
   * Subclasses pass the views they resolved; _localFieldCount tells the base class how many
   * observable fields it tracks.
   */
  public ActivityNotificationsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView floatLabel, RelativeLayout floatLay, TextView floatSwitch, TextView ignoreBatOptLabel,
      RelativeLayout ignoreBatOptLay, TextView ignoreBatOptSwitch, TopbarView topbarView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.floatLabel = floatLabel;
    this.floatLay = floatLay;
    this.floatSwitch = floatSwitch;
    this.ignoreBatOptLabel = ignoreBatOptLabel;
    this.ignoreBatOptLay = ignoreBatOptLay;
    this.ignoreBatOptSwitch = ignoreBatOptSwitch;
    this.topbarView = topbarView;
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the app-wide default component, which is null unless one was set on
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_notifications, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false attach return the root detached, without parent layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_notifications, null, false, component);
  }

  public static ActivityNotificationsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNotificationsBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves a binding from the layout ID; the cast relies on that ID being
    // activity_notifications, which this call always passes.
    return (ActivityNotificationsBinding)bind(component, view, R.layout.activity_notifications);
  }
}

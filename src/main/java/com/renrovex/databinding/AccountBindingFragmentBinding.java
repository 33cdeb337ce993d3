package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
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
public final class AccountBindingFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout actionContentLay;

  @NonNull
  public final CardView addActionCard;

  @NonNull
  public final TextView authExpiredBanner;

  @NonNull
  public final TextView bindInfo;

  @NonNull
  public final TextView connectBtn;

  /**
   * Bound as a plain View, so no widget type is assumed for it.
   */
  @NonNull
  public final View connectedDivier;

  @NonNull
  public final LinearLayout connetedLay;

  @NonNull
  public final TextView disConnectBtn;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView newActionInfoTxt;

  @NonNull
  public final ImageView smartHomeImg;

  @NonNull
  public final RelativeLayout smartHomeLay;

  @NonNull
  public final ImageView tencentImg;

  @NonNull
  public final TextView tencentTxt;

  @NonNull
  public final ImageView tencentUserAvatar;

  @NonNull
  public final TextView tencentUserName;

  /**
   * Private, so instances come only from bind(), which has already null-checked every view.
   */
  private AccountBindingFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout actionContentLay, @NonNull CardView addActionCard,
      @NonNull TextView authExpiredBanner, @NonNull TextView bindInfo, @NonNull TextView connectBtn,
      @NonNull View connectedDivier, @NonNull LinearLayout connetedLay,
      @NonNull TextView disConnectBtn, @NonNull View divider, @NonNull TextView newActionInfoTxt,
      @NonNull ImageView smartHomeImg, @NonNull RelativeLayout smartHomeLay,
      @NonNull ImageView tencentImg, @NonNull TextView tencentTxt,
      @NonNull ImageView tencentUserAvatar, @NonNull TextView tencentUserName) {
    this.rootView = rootView;
    this.actionContentLay = actionContentLay;
    this.addActionCard = addActionCard;
    this.authExpiredBanner = authExpiredBanner;
    this.bindInfo = bindInfo;
    this.connectBtn = connectBtn;
    this.connectedDivier = connectedDivier;
    this.connetedLay = connetedLay;
    this.disConnectBtn = disConnectBtn;
    this.divider = divider;
    this.newActionInfoTxt = newActionInfoTxt;
    this.smartHomeImg = smartHomeImg;
    this.smartHomeLay = smartHomeLay;
    this.tencentImg = tencentImg;
    this.tencentTxt = tencentTxt;
    this.tencentUserAvatar = tencentUserAvatar;
    this.tencentUserName = tencentUserName;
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
  public static AccountBindingFragmentBinding inflate(@NonNull LayoutInflater layoutInflater) {
    // Inflates without a parent, so layout params from the XML root are ignored.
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
  public static AccountBindingFragmentBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; the parent only provides layout params. Attaching is done
    // separately below, so bind() gets this root rather than the parent.
    View root = layoutInflater.inflate(R.layout.account_binding_fragment, parent, false);
    // Passing true with a null parent throws NullPointerException.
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
  public static AccountBindingFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the thrown message can name it.
    int id;
    // All seventeen views are required. Lookups run in declaration order, and the first missing
    // one stops the block and is the only one reported.
    missingId: {
      // Each id is searched in the views below rootView, not in rootView itself.
      id = R.id.actionContentLay;
      RelativeLayout actionContentLay = ViewBindings.findChildViewById(rootView, id);
      if (actionContentLay == null) {
        break missingId;
      }

      id = R.id.addActionCard;
      CardView addActionCard = ViewBindings.findChildViewById(rootView, id);
      if (addActionCard == null) {
        break missingId;
      }

      id = R.id.authExpiredBanner;
      TextView authExpiredBanner = ViewBindings.findChildViewById(rootView, id);
      if (authExpiredBanner == null) {
        break missingId;
      }

      id = R.id.bindInfo;
      TextView bindInfo = ViewBindings.findChildViewById(rootView, id);
      if (bindInfo == null) {
        break missingId;
      }

      id = R.id.connectBtn;
      TextView connectBtn = ViewBindings.findChildViewById(rootView, id);
      if (connectBtn == null) {
        break missingId;
      }

      id = R.id.connectedDivier;
      View connectedDivier = ViewBindings.findChildViewById(rootView, id);
      if (connectedDivier == null) {
        break missingId;
      }

      id = R.id.connetedLay;
      LinearLayout connetedLay = ViewBindings.findChildViewById(rootView, id);
      if (connetedLay == null) {
        break missingId;
      }

      id = R.id.disConnectBtn;
      TextView disConnectBtn = ViewBindings.findChildViewById(rootView, id);
      if (disConnectBtn == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.newActionInfoTxt;
      TextView newActionInfoTxt = ViewBindings.findChildViewById(rootView, id);
      if (newActionInfoTxt == null) {
        break missingId;
      }

      id = R.id.smartHomeImg;
      ImageView smartHomeImg = ViewBindings.findChildViewById(rootView, id);
      if (smartHomeImg == null) {
        break missingId;
      }

      id = R.id.smartHomeLay;
      RelativeLayout smartHomeLay = ViewBindings.findChildViewById(rootView, id);
      if (smartHomeLay == null) {
        break missingId;
      }

      id = R.id.tencentImg;
      ImageView tencentImg = ViewBindings.findChildViewById(rootView, id);
      if (tencentImg == null) {
        break missingId;
      }

      id = R.id.tencentTxt;
      TextView tencentTxt = ViewBindings.findChildViewById(rootView, id);
      if (tencentTxt == null) {
        break missingId;
      }

      id = R.id.tencentUserAvatar;
      ImageView tencentUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tencentUserAvatar == null) {
        break missingId;
      }

      id = R.id.tencentUserName;
      TextView tencentUserName = ViewBindings.findChildViewById(rootView, id);
      if (tencentUserName == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if rootView
      // is not a LinearLayout.
      return new AccountBindingFragmentBinding((LinearLayout) rootView, actionContentLay,
          addActionCard, authExpiredBanner, bindInfo, connectBtn, connectedDivier, connetedLay,
          disConnectBtn, divider, newActionInfoTxt, smartHomeImg, smartHomeLay, tencentImg,
          tencentTxt, tencentUserAvatar, tencentUserName);
    }
    // Resolves the id to its resource name, for example a missing tencentTxt reports that view's
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

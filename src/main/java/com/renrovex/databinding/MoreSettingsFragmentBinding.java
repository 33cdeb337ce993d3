/*
 * Wraps the views of the more_settings_fragment layout in typed final fields, so callers reach
 * each row, label, switch and image without their own lookups. Callers start at an inflate
 * overload, which inflates the layout and hands its root to bind; bind can also be called directly
 * on a root that already exists. bind looks up every required child by resource ID in a fixed
 * order and stops at the first one that is absent, throwing a NullPointerException that names it.
 * Only when every lookup succeeds does it cast the root to FrameLayout and call the private
 * constructor.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

/**
 * Every field is final and set once from bind, so a binding always refers to the single view tree
 * it was built from; inflating the layout again yields a new binding with new view references.
 */
public final class MoreSettingsFragmentBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which declares FrameLayout as its return type so
   * callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView aboutLabel;

  @NonNull
  public final RelativeLayout aboutLay;

  @NonNull
  public final TextView accountBindingLabel;

  @NonNull
  public final RelativeLayout accountBindingLay;

  @NonNull
  public final RelativeLayout activityAlertLay;

  @NonNull
  public final TextView activityLabel;

  @NonNull
  public final RelativeLayout activityLay;

  @NonNull
  public final TextView activityTxt;

  @NonNull
  public final AppCompatImageView avatarImg;

  @NonNull
  public final TextView avatarTxt;

  @NonNull
  public final TextView darkModeLabel;

  @NonNull
  public final RelativeLayout darkModeLay;

  @NonNull
  public final RelativeLayout deleteMyAccountLay;

  @NonNull
  public final AppCompatTextView deleteMyAccountText;

  @NonNull
  public final AppCompatImageView deleteMyAccountTextArrow;

  @NonNull
  public final TextView deleteMyAccountTextErrorNotes;

  @NonNull
  public final AppCompatImageView editAccountAlertImg;

  @NonNull
  public final AppCompatImageView editBtn;

  @NonNull
  public final TextView firewallModeLabel;

  @NonNull
  public final RelativeLayout firewallModeLay;

  /**
   * The only Switch in this binding; the layout must declare the framework Switch or a subclass of
   * it, or the typed lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final Switch firewallSwitch;

  @NonNull
  public final TextView gettingStartedLabel;

  @NonNull
  public final RelativeLayout gettingStartedLay;

  @NonNull
  public final TextView howToDriveLabel;

  @NonNull
  public final RelativeLayout howToDriveLay;

  /**
   * Typed as LinearLayout while most rows are RelativeLayout, so the layout must use a
   * LinearLayout or a subclass under this ID.
   */
  @NonNull
  public final LinearLayout organizationLay;

  @NonNull
  public final LinearLayout otherLay;

  @NonNull
  public final ImageView pushNotificationAlertImg;

  @NonNull
  public final AppCompatImageView pushNotificationArrow;

  @NonNull
  public final TextView pushNotificationState;

  @NonNull
  public final TextView pushNotificationsLabel;

  @NonNull
  public final RelativeLayout pushNotificationsLay;

  /**
   * A descendant found by ID, not the root: the root is the FrameLayout in rootView, so the
   * scrolling content sits one or more levels below it.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView shareTemiAppLabel;

  @NonNull
  public final RelativeLayout shareTemiAppLay;

  @NonNull
  public final TextView supportLabel;

  @NonNull
  public final RelativeLayout supportLay;

  @NonNull
  public final TextView temiAppStoreLabel;

  @NonNull
  public final RelativeLayout temiAppStoreLay;

  @NonNull
  public final RelativeLayout unreadAlertLay;

  @NonNull
  public final TextView unreadTxt;

  @NonNull
  public final TextView userNameTxt;

  /**
   * Takes one argument per field, in the same order as the field list. Many neighbouring arguments
   * share a type, such as TextView and RelativeLayout, so passing two of them in swapped order
   * would still compile but wire the wrong views into the fields.
   */
  private MoreSettingsFragmentBinding(@NonNull FrameLayout rootView, @NonNull TextView aboutLabel,
      @NonNull RelativeLayout aboutLay, @NonNull TextView accountBindingLabel,
      @NonNull RelativeLayout accountBindingLay, @NonNull RelativeLayout activityAlertLay,
      @NonNull TextView activityLabel, @NonNull RelativeLayout activityLay,
      @NonNull TextView activityTxt, @NonNull AppCompatImageView avatarImg,
      @NonNull TextView avatarTxt, @NonNull TextView darkModeLabel,
      @NonNull RelativeLayout darkModeLay, @NonNull RelativeLayout deleteMyAccountLay,
      @NonNull AppCompatTextView deleteMyAccountText,
      @NonNull AppCompatImageView deleteMyAccountTextArrow,
      @NonNull TextView deleteMyAccountTextErrorNotes,
      @NonNull AppCompatImageView editAccountAlertImg, @NonNull AppCompatImageView editBtn,
      @NonNull TextView firewallModeLabel, @NonNull RelativeLayout firewallModeLay,
      @NonNull Switch firewallSwitch, @NonNull TextView gettingStartedLabel,
      @NonNull RelativeLayout gettingStartedLay, @NonNull TextView howToDriveLabel,
      @NonNull RelativeLayout howToDriveLay, @NonNull LinearLayout organizationLay,
      @NonNull LinearLayout otherLay, @NonNull ImageView pushNotificationAlertImg,
      @NonNull AppCompatImageView pushNotificationArrow,
      @NonNull TextView pushNotificationState, @NonNull TextView pushNotificationsLabel,
      @NonNull RelativeLayout pushNotificationsLay, @NonNull ScrollView scrollView,
      @NonNull TextView shareTemiAppLabel, @NonNull RelativeLayout shareTemiAppLay,
      @NonNull TextView supportLabel, @NonNull RelativeLayout supportLay,
      @NonNull TextView temiAppStoreLabel, @NonNull RelativeLayout temiAppStoreLay,
      @NonNull RelativeLayout unreadAlertLay, @NonNull TextView unreadTxt,
      @NonNull TextView userNameTxt) {
    this.rootView = rootView;
    this.aboutLabel = aboutLabel;
    this.aboutLay = aboutLay;
    this.accountBindingLabel = accountBindingLabel;
    this.accountBindingLay = accountBindingLay;
    this.activityAlertLay = activityAlertLay;
    this.activityLabel = activityLabel;
    this.activityLay = activityLay;
    this.activityTxt = activityTxt;
    this.avatarImg = avatarImg;
    this.avatarTxt = avatarTxt;
    this.darkModeLabel = darkModeLabel;
    this.darkModeLay = darkModeLay;
    this.deleteMyAccountLay = deleteMyAccountLay;
    this.deleteMyAccountText = deleteMyAccountText;
    this.deleteMyAccountTextArrow = deleteMyAccountTextArrow;
    this.deleteMyAccountTextErrorNotes = deleteMyAccountTextErrorNotes;
    this.editAccountAlertImg = editAccountAlertImg;
    this.editBtn = editBtn;
    this.firewallModeLabel = firewallModeLabel;
    this.firewallModeLay = firewallModeLay;
    this.firewallSwitch = firewallSwitch;
    this.gettingStartedLabel = gettingStartedLabel;
    this.gettingStartedLay = gettingStartedLay;
    this.howToDriveLabel = howToDriveLabel;
    this.howToDriveLay = howToDriveLay;
    this.organizationLay = organizationLay;
    this.otherLay = otherLay;
    this.pushNotificationAlertImg = pushNotificationAlertImg;
    this.pushNotificationArrow = pushNotificationArrow;
    this.pushNotificationState = pushNotificationState;
    this.pushNotificationsLabel = pushNotificationsLabel;
    this.pushNotificationsLay = pushNotificationsLay;
    this.scrollView = scrollView;
    this.shareTemiAppLabel = shareTemiAppLabel;
    this.shareTemiAppLay = shareTemiAppLay;
    this.supportLabel = supportLabel;
    this.supportLay = supportLay;
    this.temiAppStoreLabel = temiAppStoreLabel;
    this.temiAppStoreLay = temiAppStoreLay;
    this.unreadAlertLay = unreadAlertLay;
    this.unreadTxt = unreadTxt;
    this.userNameTxt = userNameTxt;
  }

  /**
   * Returns the FrameLayout passed to bind, unchanged; for a binding made by inflate this is the
   * freshly inflated layout root.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the XML root's layout_ attributes are not
   * resolved against any container, and the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static MoreSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only so the root gets layout params suited to that parent.
   * Attach is always false there, because an attaching inflate returns the parent, and bind would
   * then search and cast the wrong view.
   */
  @NonNull
  public static MoreSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.more_settings_fragment, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches only the subtree under root, so having added root to parent first does not
    // change which views it finds.
    return bind(root);
  }

  /**
   * Each lookup uses ViewBindings.findChildViewById, which yields null when no view under rootView
   * carries the ID, and any null leaves the labelled block at once. Each result is cast to the
   * declared local type, so a view of another class under a matching ID throws ClassCastException
   * rather than the NullPointerException below.
   */
  @NonNull
  public static MoreSettingsFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the block so its last value, the ID being looked up when a break happened,
    // is still in scope for the error message after the block.
    int id;
    // Labelled block used as a forward jump: any break falls through to the throw below, while the
    // success path returns from inside the block.
    missingId: {
      // Example: if the layout lacked aboutLabel, this first lookup returns null, id still holds
      // R.id.aboutLabel, the break skips every later lookup, and the exception names aboutLabel.
      id = R.id.aboutLabel;
      TextView aboutLabel = ViewBindings.findChildViewById(rootView, id);
      if (aboutLabel == null) {
        break missingId;
      }

      id = R.id.aboutLay;
      RelativeLayout aboutLay = ViewBindings.findChildViewById(rootView, id);
      if (aboutLay == null) {
        break missingId;
      }

      id = R.id.accountBindingLabel;
      TextView accountBindingLabel = ViewBindings.findChildViewById(rootView, id);
      if (accountBindingLabel == null) {
        break missingId;
      }

      id = R.id.accountBindingLay;
      RelativeLayout accountBindingLay = ViewBindings.findChildViewById(rootView, id);
      if (accountBindingLay == null) {
        break missingId;
      }

      id = R.id.activityAlertLay;
      RelativeLayout activityAlertLay = ViewBindings.findChildViewById(rootView, id);
      if (activityAlertLay == null) {
        break missingId;
      }

      id = R.id.activityLabel;
      TextView activityLabel = ViewBindings.findChildViewById(rootView, id);
      if (activityLabel == null) {
        break missingId;
      }

      id = R.id.activityLay;
      RelativeLayout activityLay = ViewBindings.findChildViewById(rootView, id);
      if (activityLay == null) {
        break missingId;
      }

      id = R.id.activityTxt;
      TextView activityTxt = ViewBindings.findChildViewById(rootView, id);
      if (activityTxt == null) {
        break missingId;
      }

      // Declared as AppCompatImageView, so the view inflated under this ID must be that class or a
      // subclass for the cast to succeed.
      id = R.id.avatarImg;
      AppCompatImageView avatarImg = ViewBindings.findChildViewById(rootView, id);
      if (avatarImg == null) {
        break missingId;
      }

      id = R.id.avatarTxt;
      TextView avatarTxt = ViewBindings.findChildViewById(rootView, id);
      if (avatarTxt == null) {
        break missingId;
      }

      id = R.id.darkModeLabel;
      TextView darkModeLabel = ViewBindings.findChildViewById(rootView, id);
      if (darkModeLabel == null) {
        break missingId;
      }

      id = R.id.darkModeLay;
      RelativeLayout darkModeLay = ViewBindings.findChildViewById(rootView, id);
      if (darkModeLay == null) {
        break missingId;
      }

      id = R.id.deleteMyAccountLay;
      RelativeLayout deleteMyAccountLay = ViewBindings.findChildViewById(rootView, id);
      if (deleteMyAccountLay == null) {
        break missingId;
      }

      id = R.id.deleteMyAccountText;
      AppCompatTextView deleteMyAccountText = ViewBindings.findChildViewById(rootView, id);
      if (deleteMyAccountText == null) {
        break missingId;
      }

      id = R.id.deleteMyAccountTextArrow;
      AppCompatImageView deleteMyAccountTextArrow = ViewBindings.findChildViewById(rootView, id);
      if (deleteMyAccountTextArrow == null) {
        break missingId;
      }

      id = R.id.deleteMyAccountTextErrorNotes;
      TextView deleteMyAccountTextErrorNotes = ViewBindings.findChildViewById(rootView, id);
      if (deleteMyAccountTextErrorNotes == null) {
        break missingId;
      }

      id = R.id.editAccountAlertImg;
      AppCompatImageView editAccountAlertImg = ViewBindings.findChildViewById(rootView, id);
      if (editAccountAlertImg == null) {
        break missingId;
      }

      id = R.id.editBtn;
      AppCompatImageView editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.firewallModeLabel;
      TextView firewallModeLabel = ViewBindings.findChildViewById(rootView, id);
      if (firewallModeLabel == null) {
        break missingId;
      }

      id = R.id.firewallModeLay;
      RelativeLayout firewallModeLay = ViewBindings.findChildViewById(rootView, id);
      if (firewallModeLay == null) {
        break missingId;
      }

      // Same rule as every lookup: the null check only covers absence, and a wrong widget class
      // under this ID fails on the cast first.
      id = R.id.firewallSwitch;
      Switch firewallSwitch = ViewBindings.findChildViewById(rootView, id);
      if (firewallSwitch == null) {
        break missingId;
      }

      id = R.id.gettingStartedLabel;
      TextView gettingStartedLabel = ViewBindings.findChildViewById(rootView, id);
      if (gettingStartedLabel == null) {
        break missingId;
      }

      id = R.id.gettingStartedLay;
      RelativeLayout gettingStartedLay = ViewBindings.findChildViewById(rootView, id);
      if (gettingStartedLay == null) {
        break missingId;
      }

      id = R.id.howToDriveLabel;
      TextView howToDriveLabel = ViewBindings.findChildViewById(rootView, id);
      if (howToDriveLabel == null) {
        break missingId;
      }

      id = R.id.howToDriveLay;
      RelativeLayout howToDriveLay = ViewBindings.findChildViewById(rootView, id);
      if (howToDriveLay == null) {
        break missingId;
      }

      id = R.id.organizationLay;
      LinearLayout organizationLay = ViewBindings.findChildViewById(rootView, id);
      if (organizationLay == null) {
        break missingId;
      }

      id = R.id.otherLay;
      LinearLayout otherLay = ViewBindings.findChildViewById(rootView, id);
      if (otherLay == null) {
        break missingId;
      }

      // Declared as plain ImageView, unlike the AppCompatImageView lookups around it, so any
      // ImageView subclass is accepted here.
      id = R.id.pushNotificationAlertImg;
      ImageView pushNotificationAlertImg = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationAlertImg == null) {
        break missingId;
      }

      id = R.id.pushNotificationArrow;
      AppCompatImageView pushNotificationArrow = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationArrow == null) {
        break missingId;
      }

      id = R.id.pushNotificationState;
      TextView pushNotificationState = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationState == null) {
        break missingId;
      }

      id = R.id.pushNotificationsLabel;
      TextView pushNotificationsLabel = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationsLabel == null) {
        break missingId;
      }

      id = R.id.pushNotificationsLay;
      RelativeLayout pushNotificationsLay = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationsLay == null) {
        break missingId;
      }

      // Searched below rootView like the other children, so it is found wherever it sits in the
      // tree, not only as a direct child.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.shareTemiAppLabel;
      TextView shareTemiAppLabel = ViewBindings.findChildViewById(rootView, id);
      if (shareTemiAppLabel == null) {
        break missingId;
      }

      id = R.id.shareTemiAppLay;
      RelativeLayout shareTemiAppLay = ViewBindings.findChildViewById(rootView, id);
      if (shareTemiAppLay == null) {
        break missingId;
      }

      id = R.id.supportLabel;
      TextView supportLabel = ViewBindings.findChildViewById(rootView, id);
      if (supportLabel == null) {
        break missingId;
      }

      id = R.id.supportLay;
      RelativeLayout supportLay = ViewBindings.findChildViewById(rootView, id);
      if (supportLay == null) {
        break missingId;
      }

      id = R.id.temiAppStoreLabel;
      TextView temiAppStoreLabel = ViewBindings.findChildViewById(rootView, id);
      if (temiAppStoreLabel == null) {
        break missingId;
      }

      id = R.id.temiAppStoreLay;
      RelativeLayout temiAppStoreLay = ViewBindings.findChildViewById(rootView, id);
      if (temiAppStoreLay == null) {
        break missingId;
      }

      id = R.id.unreadAlertLay;
      RelativeLayout unreadAlertLay = ViewBindings.findChildViewById(rootView, id);
      if (unreadAlertLay == null) {
        break missingId;
      }

      id = R.id.unreadTxt;
      TextView unreadTxt = ViewBindings.findChildViewById(rootView, id);
      if (unreadTxt == null) {
        break missingId;
      }

      // Last lookup. Reaching the constructor below means every required child was found, which is
      // why each field can be declared @NonNull.
      id = R.id.userNameTxt;
      TextView userNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (userNameTxt == null) {
        break missingId;
      }

      // The cast of the root comes only after all child lookups pass; a root of another class
      // throws ClassCastException here.
      return new MoreSettingsFragmentBinding((FrameLayout) rootView, aboutLabel, aboutLay,
          accountBindingLabel, accountBindingLay, activityAlertLay, activityLabel, activityLay,
          activityTxt, avatarImg, avatarTxt, darkModeLabel, darkModeLay, deleteMyAccountLay,
          deleteMyAccountText, deleteMyAccountTextArrow, deleteMyAccountTextErrorNotes,
          editAccountAlertImg, editBtn, firewallModeLabel, firewallModeLay, firewallSwitch,
          gettingStartedLabel, gettingStartedLay, howToDriveLabel, howToDriveLay, organizationLay,
          otherLay, pushNotificationAlertImg, pushNotificationArrow, pushNotificationState,
          pushNotificationsLabel, pushNotificationsLay, scrollView, shareTemiAppLabel,
          shareTemiAppLay, supportLabel, supportLay, temiAppStoreLabel, temiAppStoreLay,
          unreadAlertLay, unreadTxt, userNameTxt);
    }
    // Reached only by a break; getResourceName turns the numeric ID held in id into its resource
    // name, so the message names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned: either every required view is found or this throws.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

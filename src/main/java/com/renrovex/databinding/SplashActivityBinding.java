/*
 * Binds the views of the splash_activity layout to typed fields, so callers reach them without
 * their own lookups. Either inflate overload builds the view tree from the layout and hands its
 * root to bind. bind can also take a tree inflated elsewhere; it finds seven required descendants
 * by id and casts the root to LinearLayout. The resulting object holds only final references, set
 * once in the private constructor.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;
import com.renrovex.feature.splash.NoCrashTextView;

public final class SplashActivityBinding {
  /**
   * Root of the bound tree: getRootView exposes it as a LinearLayout and getRoot as a plain View.
   */
  private final LinearLayout rootView;

  public final TextView agreeBtn;

  public final ImageView settingsImg;

  public final RelativeLayout splashBgRl;

  public final ConstraintLayout splashBottomLay;

  public final TextView splashTapTxt;

  public final CheckBox termsCheckbox;

  public final NoCrashTextView termsLinkTxt;

  private SplashActivityBinding(LinearLayout rootView, TextView agreeBtn,
      ImageView settingsImg, RelativeLayout splashBgRl,
      ConstraintLayout splashBottomLay, TextView splashTapTxt,
      CheckBox termsCheckbox, NoCrashTextView termsLinkTxt) {
    this.rootView = rootView;
    this.agreeBtn = agreeBtn;
    this.settingsImg = settingsImg;
    this.splashBgRl = splashBgRl;
    this.splashBottomLay = splashBottomLay;
    this.splashTapTxt = splashTapTxt;
    this.termsCheckbox = termsCheckbox;
    this.termsLinkTxt = termsLinkTxt;
  }

  public View getRoot() {
    return getRootView();
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  /**
   * Passes a null parent, so layout params declared on the layout's root are not applied until the
   * view is added to a container.
   */
  public static SplashActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attachToRoot false and the root is added by hand
   * afterwards. This way bind receives the layout's own root rather than parent. Passing
   * attachToParent true with a null parent fails at addView.
   */
  public static SplashActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.splash_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SplashActivityBinding bind(View rootView) {
    // id always holds the id last looked up, so when a lookup returns null and breaks out of the
    // labelled block, the message below names exactly that view.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first missing view; if agreeBtn and
      // termsLinkTxt were both absent, only agreeBtn would be reported.
      id = R.id.agreeBtn;
      TextView agreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (agreeBtn == null) {
        break missingId;
      }

      id = R.id.settingsImg;
      ImageView settingsImg = ViewBindings.findChildViewById(rootView, id);
      if (settingsImg == null) {
        break missingId;
      }

      id = R.id.splashBgRl;
      RelativeLayout splashBgRl = ViewBindings.findChildViewById(rootView, id);
      if (splashBgRl == null) {
        break missingId;
      }

      id = R.id.splash_bottom_lay;
      ConstraintLayout splashBottomLay = ViewBindings.findChildViewById(rootView, id);
      if (splashBottomLay == null) {
        break missingId;
      }

      id = R.id.splash_tap_txt;
      TextView splashTapTxt = ViewBindings.findChildViewById(rootView, id);
      if (splashTapTxt == null) {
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

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new SplashActivityBinding((LinearLayout) rootView, agreeBtn, settingsImg, splashBgRl,
          splashBottomLay, splashTapTxt, termsCheckbox, termsLinkTxt);
    }
    // For example, a tree without splash_tap_txt ends here with id set to R.id.splash_tap_txt,
    // giving a message that ends in id/splash_tap_txt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

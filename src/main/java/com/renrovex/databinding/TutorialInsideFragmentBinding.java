/*
 * Wraps the tutorial_inside_fragment layout, a RelativeLayout holding a tab strip, a top bar and a
 * ViewPager, behind typed fields. Both inflate overloads build the tree and hand its root to bind.
 * bind finds each child by id, wraps the tab and top bar children in their own bindings, and
 * throws if any child is absent, so every constructed binding has all its fields set.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.renrovex.R;

public final class TutorialInsideFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TutorialTabLayoutBinding tutorialTabs;

  @NonNull
  public final TutorialTopbarViewBinding tutorialTopbar;

  @NonNull
  public final ViewPager viewPager;

  private TutorialInsideFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TutorialTabLayoutBinding tutorialTabs,
      @NonNull TutorialTopbarViewBinding tutorialTopbar, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tutorialTabs = tutorialTabs;
    this.tutorialTopbar = tutorialTopbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialInsideFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialInsideFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root rather than the parent, which is what
    // bind needs. A non-null parent still supplies layout params, and it must be non-null when
    // attachToParent is true or addView throws.
    View root = inflater.inflate(R.layout.tutorial_inside_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialInsideFragmentBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.tutorialTabs;
      View tutorialTabs = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTabs == null) {
        break missingId;
      }
      // The nested bind searches inside the found child and can itself throw, naming the nested
      // layout's missing id instead of one from this layout.
      TutorialTabLayoutBinding binding_tutorialTabs = TutorialTabLayoutBinding.bind(tutorialTabs);

      id = R.id.tutorialTopbar;
      View tutorialTopbar = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTopbar == null) {
        break missingId;
      }
      TutorialTopbarViewBinding binding_tutorialTopbar = TutorialTopbarViewBinding.bind(tutorialTopbar);

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new TutorialInsideFragmentBinding((RelativeLayout) rootView, binding_tutorialTabs,
          binding_tutorialTopbar, viewPager);
    }
    // Lookups run in field order, so with both the tabs and viewPager absent the message names the
    // tabs id, in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

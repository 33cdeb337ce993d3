/*
 * Binds the map developer-tool screen under a ConstraintLayout root: two AppCompatTextViews, a
 * PhotoView for the map image and four AppCompatButtons. inflate produces the view tree and
 * delegates to bind. bind looks up all seven children by id in field order. It returns a binding
 * only when every one is present, and otherwise throws a NullPointerException naming the first
 * missing id.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.renrovex.R;

public final class MapDevToolFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView lastResponseTxt;

  @NonNull
  public final AppCompatTextView loadingTxt;

  @NonNull
  public final AppCompatButton mapDisplayBtn;

  @NonNull
  public final PhotoView mapImg;

  @NonNull
  public final AppCompatButton mapLoadBtn;

  @NonNull
  public final AppCompatButton mapResetBtn;

  @NonNull
  public final AppCompatButton mapSaveBtn;

  private MapDevToolFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView lastResponseTxt, @NonNull AppCompatTextView loadingTxt,
      @NonNull AppCompatButton mapDisplayBtn, @NonNull PhotoView mapImg,
      @NonNull AppCompatButton mapLoadBtn, @NonNull AppCompatButton mapResetBtn,
      @NonNull AppCompatButton mapSaveBtn) {
    this.rootView = rootView;
    this.lastResponseTxt = lastResponseTxt;
    this.loadingTxt = loadingTxt;
    this.mapDisplayBtn = mapDisplayBtn;
    this.mapImg = mapImg;
    this.mapLoadBtn = mapLoadBtn;
    this.mapResetBtn = mapResetBtn;
    this.mapSaveBtn = mapSaveBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapDevToolFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapDevToolFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so attaching happens once through the addView below. Passing a
    // parent still lets its layout params apply. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.map_dev_tool_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapDevToolFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // On the first null lookup, control jumps past the return to the error code, with id naming
    // that view. For example, a layout missing only mapResetBtn gets through five lookups and
    // reports mapResetBtn.
    missingId: {
      id = R.id.lastResponseTxt;
      AppCompatTextView lastResponseTxt = ViewBindings.findChildViewById(rootView, id);
      if (lastResponseTxt == null) {
        break missingId;
      }

      id = R.id.loadingTxt;
      AppCompatTextView loadingTxt = ViewBindings.findChildViewById(rootView, id);
      if (loadingTxt == null) {
        break missingId;
      }

      id = R.id.mapDisplayBtn;
      AppCompatButton mapDisplayBtn = ViewBindings.findChildViewById(rootView, id);
      if (mapDisplayBtn == null) {
        break missingId;
      }

      id = R.id.mapImg;
      // The generic lookup result is assigned to PhotoView, so a view with this id but of another
      // class fails here with ClassCastException rather than yielding null.
      PhotoView mapImg = ViewBindings.findChildViewById(rootView, id);
      if (mapImg == null) {
        break missingId;
      }

      id = R.id.mapLoadBtn;
      AppCompatButton mapLoadBtn = ViewBindings.findChildViewById(rootView, id);
      if (mapLoadBtn == null) {
        break missingId;
      }

      id = R.id.mapResetBtn;
      AppCompatButton mapResetBtn = ViewBindings.findChildViewById(rootView, id);
      if (mapResetBtn == null) {
        break missingId;
      }

      id = R.id.mapSaveBtn;
      AppCompatButton mapSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (mapSaveBtn == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root cast requires the inflated
      // layout's root to be a ConstraintLayout.
      return new MapDevToolFragmentBinding((ConstraintLayout) rootView, lastResponseTxt, loadingTxt,
          mapDisplayBtn, mapImg, mapLoadBtn, mapResetBtn, mapSaveBtn);
    }
    // Turns the integer id left by the break into its resource name, so the exception says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Shows one image in a ViewPager. The single page is a DragPhotoView that Glide fills from a URL,
 * which MediaStorage builds from the model's media URI and the storage folder. Listeners on that
 * view send a drag-exit to finishing the hosting activity with a slide transition. A tap toggles
 * the top bar, and a vertical-drag change shows or hides it. The context is cast to
 * PhotoGalleryActivity and Activity, so any other context makes these callbacks throw
 * ClassCastException.
 */
package com.renrovex.feature.activitystream.photogallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.renrovex.common.ui.DragPhotoView;
import com.renrovex.common.utils.AnimUtils;
import com.renrovex.common.utils.UiUtils;
import com.renrovex.data.activitystream.model.db.ActivityStreamModel;
import com.renrovex.feature.activitystream.image.MediaStorage;

public class GalleryImageAdapter extends PagerAdapter {

    public final Context context;
    public final ActivityStreamModel mediaModel;
    public final String storageFolder;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        DragPhotoView imageView = new DragPhotoView(context);
        Glide.with(context).load(MediaStorage.buildMediaUrl(mediaModel.getMediaObject().getUri(), storageFolder)).into(imageView);
        // Index 0 puts the new page beneath any existing children of the pager.
        collection.addView(imageView, 0);

        imageView.setOnExitListener((DragPhotoView view, float x, float y, float w, float h) -> onExit(view, x, y, w, h));

        imageView.setOnClickListener((View v) -> onClick(v));

        imageView.setOnYChangeListener((boolean shown) -> onYChange(shown));

        // The view itself is the page key, which isViewFromObject and destroyItem rely on.
        return imageView;
    }

    /**
     * Passes true only when the top bar is INVISIBLE, so a VISIBLE or GONE bar passes false.
     */
    public final void toggleOverlay() {
        UiUtils.INSTANCE.setVisible(
                ((PhotoGalleryActivity) context).getTopbarView(),
                ((PhotoGalleryActivity) context).getTopbarView().getVisibility() == View.INVISIBLE
        );
    }

    /**
     * The activity is finished first, then the slide transition is applied using the drag's y
     * position.
     */
    public final void onExit(DragPhotoView view, float x, float y, float w, float h) {
        ((Activity) context).finish();
        AnimUtils.Companion.applySlideTransition((Activity) context, y);
    }

    private void onClick(View v) {
        toggleOverlay();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check works because instantiateItem returns the page view as its key object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    public final void onYChange(boolean shown) {
        UiUtils.INSTANCE.setVisible(((PhotoGalleryActivity) context).getTopbarView(), shown);
    }
    @Override
    public int getCount() {
        // Fixed at one page, so the pager never asks for position 1 or beyond.
        return 1;
    }

    public GalleryImageAdapter(Context context, ActivityStreamModel mediaModel, String storageFolder) {
        this.context = context;
        this.mediaModel = mediaModel;
        this.storageFolder = storageFolder;
    }
}

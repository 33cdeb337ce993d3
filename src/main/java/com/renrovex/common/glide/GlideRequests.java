/*
 * Subclasses Glide's `RequestManager` so that every builder it hands out is a `GlideRequest` and
 * every default option set it holds is `GlideOptions`. Calls such as `asBitmap()` and `load()`
 * reach `as()`, which builds the subclass. That makes the casts in the other overrides valid.
 */
package com.renrovex.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequests extends RequestManager {
    // Plain options are wrapped so the manager always holds GlideOptions
    @Override
    public void setRequestOptions(RequestOptions requestOptions) {
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // For example, a plain `RequestOptions` carrying `centerCrop` becomes a new
            // `GlideOptions` carrying the same `centerCrop`.
            super.setRequestOptions(new GlideOptions().apply(requestOptions));
        }
    }

    /**
     * The lifecycle lets the manager pause, resume and clear its requests together with the owning
     * screen.
     */
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        // Building GlideRequest here instead of calling super is what makes the casts in asBitmap(),
        // asDrawable(), asGif() and the load methods hold, since the base builders go through as().
        return new GlideRequest<>(this.glide, this, resourceClass, this.context);
    }

    /**
     * The returned builder decodes its model into a `Bitmap` instead of the default `Drawable`.
     */
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest) super.asBitmap();
    }

    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest) super.asDrawable();
    }

    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest) super.asGif();
    }

    /**
     * Each load overload is shorthand for `asDrawable()` followed by `load` with the same model,
     * so the result always produces a `Drawable`.
     */
    @Override
    public GlideRequest<Drawable> load(Drawable drawable) {
        return (GlideRequest) super.load(drawable);
    }

    @Override
    public GlideRequest<Drawable> load(Uri uri) {
        return (GlideRequest) super.load(uri);
    }

    @Override
    public GlideRequest<Drawable> load(File file) {
        return (GlideRequest) super.load(file);
    }

    @Override
    public GlideRequest<Drawable> load(Object model) {
        return (GlideRequest) super.load(model);
    }

    @Override
    public GlideRequest<Drawable> load(String model) {
        return (GlideRequest) super.load(model);
    }
}

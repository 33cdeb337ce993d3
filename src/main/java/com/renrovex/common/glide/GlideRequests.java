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
    public void B(RequestOptions requestOptions) {
        // Options that are already GlideOptions pass through untouched.
        if (requestOptions instanceof GlideOptions) {
            super.B(requestOptions);
        } else {
            // A fresh GlideOptions takes the settings through apply, and the caller's object
            // itself is not stored.
            super.B(new GlideOptions().apply(requestOptions));
        }
    }

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        // Building GlideRequest here instead of calling super is what makes the casts in j(), l(),
        // m() and the load methods hold, since the base builders go through as().
        return new GlideRequest<>(this.glide, this, resourceClass, this.context);
    }

    @Override
    public GlideRequest<Bitmap> j() {
        return (GlideRequest) super.j();
    }

    @Override
    public GlideRequest<Drawable> l() {
        return (GlideRequest) super.l();
    }

    @Override
    public GlideRequest<GifDrawable> m() {
        return (GlideRequest) super.m();
    }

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
    public GlideRequest<Drawable> v(Object model) {
        return (GlideRequest) super.v(model);
    }

    @Override
    public GlideRequest<Drawable> load(String model) {
        return (GlideRequest) super.load(model);
    }
}

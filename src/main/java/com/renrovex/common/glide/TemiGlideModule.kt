/*
 * Registers a Glide loader so that MediaKey models are loaded as InputStreams through
 * TemiMediaKeyLoader. Glide creates this module itself, so registerComponents injects the two APIs
 * from the app component before handing them to the factory.
 */
package com.renrovex.common.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.renrovex.app.RemoteamyApplication
import com.renrovex.data.organization.OrganizationApi
import com.renrovex.data.versionmgmt.PublicStoreApi
import java.io.InputStream
import javax.inject.Inject

@GlideModule
class TemiGlideModule : AppGlideModule() {

  @Inject
  lateinit var organizationApi: OrganizationApi

  @Inject
  lateinit var publicStoreApi: PublicStoreApi

  override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
    RemoteamyApplication.getAppComponent(context).inject(this)
    // Prepending places this factory ahead of any loader already registered for MediaKey.
    registry.prepend(
      MediaKey::class.java,
      InputStream::class.java,
      TemiMediaKeyLoader.Factory(organizationApi, publicStoreApi)
    )
  }
}

/*
 * Turns a MediaKey into Glide load data. Each request gets a new MediaKeyDataFetcher that carries
 * the model, both APIs and the target size, and the request is keyed by the model itself. The
 * nested Factory is what Glide's registry calls. It builds a new loader on each call and passes
 * them all one ModelCache.
 */
package com.renrovex.common.glide

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.renrovex.data.organization.OrganizationApi
import com.renrovex.data.versionmgmt.PublicStoreApi
import java.io.InputStream

internal class TemiMediaKeyLoader(
  concreteLoader: ModelLoader<GlideUrl, InputStream>,
  modelCache: ModelCache<MediaKey, GlideUrl>,
  val organizationApi: OrganizationApi,
  val publicStoreApi: PublicStoreApi
) :
  ModelLoader<MediaKey, InputStream> {

  override fun buildLoadData(
    model: MediaKey,
    width: Int,
    height: Int,
    options: Options
  ): ModelLoader.LoadData<InputStream>? {
    // ObjectKey uses MediaKey's equals and hashCode, so equal MediaKeys share one cache entry
    // whatever width or height is requested.
    return ModelLoader.LoadData(
        ObjectKey(model),
        MediaKeyDataFetcher(
          model,
          organizationApi,
          publicStoreApi,
          width,
          height
        )
      )
  }

  override fun handles(model: MediaKey): Boolean {
    // Every MediaKey is accepted, including blank ones; the fetcher reports those as failures
    // itself.
    return true
  }

  internal class Factory(
    val organizationApi: OrganizationApi,
    val publicStoreApi: PublicStoreApi
  ) :
    ModelLoaderFactory<MediaKey, InputStream> {
    /**
     * Holds up to 500 entries and is created once per factory rather than once per loader.
     */
    private val modelCache: ModelCache<MediaKey, GlideUrl> = ModelCache(500L)

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<MediaKey, InputStream> {
      val concreteLoader =
        multiFactory.build(GlideUrl::class.java, InputStream::class.java)
      return TemiMediaKeyLoader(concreteLoader, modelCache, organizationApi, publicStoreApi)
    }

    override fun teardown() {
      // Do nothing.
    }
  }
}

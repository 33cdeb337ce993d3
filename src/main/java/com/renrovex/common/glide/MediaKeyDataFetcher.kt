/*
 * Loads the image bytes for a MediaKey from the network for Glide. loadData gets a URL in one of
 * two ways: an https key is used as it is, and any other key is exchanged through organizationApi
 * for a signed URL at the requested width. It then downloads that URL through publicStoreApi on
 * the io scheduler. The resulting stream goes to Glide's callback and is also kept so cleanup can
 * close it. The subscription is kept so cancel and cleanup can stop it.
 */
package com.renrovex.common.glide

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.DataFetcher.DataCallback
import com.renrovex.data.organization.ExchangeSignedUrlRequest
import com.renrovex.data.organization.OrganizationApi
import com.renrovex.data.versionmgmt.PublicStoreApi
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.io.IOException
import java.io.InputStream

internal class MediaKeyDataFetcher(
  val model: MediaKey,
  val organizationApi: OrganizationApi,
  val publicStoreApi: PublicStoreApi,
  val width: Int,
  val height: Int
) : DataFetcher<InputStream> {

  /**
   * Starts out already disposed, so calling cancel or cleanup before any load just disposes an
   * empty handle.
   */
  private var disposable: Disposable = Disposables.disposed()

  /**
   * Set only when a download succeeds; cleanup closes and clears it once Glide is done with the
   * load.
   */
  private var stream: InputStream? = null

  override fun loadData(priority: Priority, callback: DataCallback<in InputStream>) {
    Timber.d("Glide, load $model")
    // A blank key ends the load here with onLoadFailed.
    if (model.key.isBlank()) {
      callback.onLoadFailed(IllegalArgumentException("Blank media key"))
      return
    }

    // https keys are downloaded as they are, other keys are first exchanged for a signed url
    (if (model.key.startsWith("https:")) {
      Single.just(model.key)
    } else {
      // The request carries the single key and the target width, and the signedUrl of the first
      // returned entry is what gets downloaded.
      organizationApi.exchangeSignedUrl(
        ExchangeSignedUrlRequest(listOf(model.key), width)
      )
        .map { it.first().signedUrl }
    })
      .subscribeOn(Schedulers.io())
      .flatMap {
        Timber.d("Glide, signed url $it")
        publicStoreApi.download(it)
      }
      .subscribe({
        // There is no observeOn, so this and the error handler run on the io thread rather than
        // the caller's.
        val body = it.byteStream()
        stream = body
        callback.onDataReady(body)
      }, { callback.onLoadFailed(Exception(it)) }).apply {
        disposable = this
      }
  }

  override fun cleanup() {
    disposable.dispose()
    try {
      stream?.close()
    } catch (e: IOException) {
      Timber.d(e, "Glide, close stream")
    }
    stream = null
  }

  override fun cancel() {
    // Only stops the pending request; closing a stream that was already delivered is left to
    // cleanup.
    disposable.dispose()
  }

  override fun getDataClass(): Class<InputStream> =
    InputStream::class.java

  override fun getDataSource(): DataSource =
    DataSource.REMOTE
}

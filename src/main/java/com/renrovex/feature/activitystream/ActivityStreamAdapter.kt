/*
 * Binds a list of activity stream models to RecyclerView cards and picks each card's layout from
 * its activityType. The types simple, removed and info become text-only cards. Every other type
 * becomes a media card with an icon, an options button and a bottom panel. For photos, the
 * Listener's file status decides whether the card shows a download button, a spinner, a remote
 * preview loaded through Glide with the authorization token, or the locally stored file. Taps on
 * the card, options, info and trash views are routed to the Listener. Each holder owns a
 * main-looper Handler that keeps refreshing the relative timestamp during the first day, and
 * onViewRecycled cancels it.
 */
package com.renrovex.feature.activitystream

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.renrovex.R
import com.renrovex.common.utils.DateUtils
import com.renrovex.common.utils.ServerHosts
import com.renrovex.common.utils.UiUtils
import com.renrovex.data.activitystream.model.db.ActivityStreamModel
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.feature.activitystream.ActivityStreamPresenter.ActivityStreamFileStatus
import com.renrovex.feature.activitystream.image.MediaStorage

import timber.log.Timber

import java.lang.ref.WeakReference

/**
 * The authorization value is put into every remote media URL built by loadRemoteMedia, and refresh
 * replaces it.
 */
class ActivityStreamAdapter(
    private val context: Context,
    private val listener: Listener?,
    activityStreamModels: List<ActivityStreamModel>,
    private var authorization: String?
) : RecyclerView.Adapter<ActivityStreamAdapter.ActivityStreamViewHolder>() {

    /**
     * Positions in getItem and onBindViewHolder index this list, and only updateData replaces it.
     */
    var models: List<ActivityStreamModel> = activityStreamModels
        private set
    /**
     * collectRobotIds fills this from each model's robotId, and nothing in this class clears it,
     * so ids from earlier lists stay after a refresh.
     */
    private val robotIds = HashSet<String?>()
    // image cards whose download starts once their preview has been loaded
    private val pendingModels = HashSet<ActivityStreamModel>()
    /**
     * Decides which cards get the trash icon and which deleted-media title is shown; it stays
     * empty until setAdminRobots is called.
     */
    private var adminRobots: List<RobotModel> = emptyList()

    init {
        collectRobotIds()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityStreamViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.activity_stream_card, parent, false)
        return ActivityStreamViewHolder(view)
    }

    override fun getItemCount() = models.size

    fun getItem(position: Int) = models[position]

    /**
     * Holders are reused, so each bind first restores the defaults (time shown, info hidden,
     * shared-by set) before the type-specific branch changes them.
     */
    override fun onBindViewHolder(holder: ActivityStreamViewHolder, position: Int) {
        val model = models[position]
        holder.boundModel = model
        holder.timeView?.visibility = View.VISIBLE

        holder.infoView?.visibility = View.GONE

        // Only photos and removed cards show the shared-by line, formatted as the localized
        // prefix, a space, then model.sharedBy.
        if (model.activityType == "photos" || model.activityType == "removed") {
            holder.sharedByView?.visibility = View.VISIBLE
            holder.sharedByView?.text = "%s %s".format(
                context.getString(R.string.shared_by),
                model.sharedBy
            )
        } else {
            holder.sharedByView?.visibility = View.GONE
        }

        // Undoes the sharedBy anchoring and trash icon that bindSharedByAnchor may have applied
        // when this holder last showed an admin robot's card.
        resetCardLayout(holder)

        // For example, info becomes a simple card with the time hidden and the info button shown,
        // while photos falls through to else and gets the full media layout.
        when (model.activityType) {
            "simple" -> {
                holder.iconView?.setImageResource(R.drawable.ic_activity_default)
                bindSimpleCard(holder, model, R.drawable.ic_activity_default)
            }
            "removed" -> {
                holder.iconView?.setImageResource(R.drawable.ic_activity_delete)
                bindSimpleCard(holder, model, R.drawable.ic_activity_delete)
            }
            "info" -> {
                bindSimpleCard(holder, model, R.drawable.ic_activity_tutorials)
                holder.timeView?.visibility = View.GONE
                holder.infoView?.visibility = View.VISIBLE
            }
            else -> {
                // Media cards require a non-null robotId; for robots the user administers, the
                // shared-by text is stretched across the panel and the trash icon appears.
                if (isAdminRobot(model.robotId!!)) {
                    bindSharedByAnchor(holder)
                }
                holder.titleView?.setSingleLine()

                UiUtils.setViewsVisibility(View.VISIBLE, holder.optionsView!!, holder.bottomPanel!!)
                holder.contentLayout?.visibility = View.VISIBLE

                // Glide accepts either the source object's icon URI or a drawable resource id, so
                // a missing source object falls back to the default icon. For photos,
                // bindMediaIcon then loads a new icon into the same view.
                val url: Any? = if (model.sourceObject != null) {
                    model.sourceObject?.iconUri
                } else {
                    R.drawable.ic_activity_default
                }
                Glide.with(context).load(url)
                    .apply(
                        RequestOptions
                            .placeholderOf(R.drawable.ic_activity_default)
                            .error(R.drawable.ic_activity_default)
                    )
                    .into(holder.iconView!!)

                bindMediaIcon(model, holder)
                holder.titleView?.text = model.title
            }
        }

        val date = model.date
        holder.timeView?.text = DateUtils.formatRelativeTime(date)

        // For example, a card posted 90 seconds ago gives 90000, which is under one day, so a
        // refresh timer is scheduled.
        val postedAt = toMillis(date)
        // keep refreshing the relative time during the first day
        if (postedAt < 86400000L) {
            postTimerCallback(postedAt, holder, date)
        }
    }

    /**
     * Cancels the pending time refresh so an old TimerCallback cannot write the previous card's
     * time into a holder that is rebound to another model.
     */
    override fun onViewRecycled(holder: ActivityStreamViewHolder) {
        holder.timerHandler?.removeCallbacks(holder.timerRunnable!!)
        super.onViewRecycled(holder)
    }

    /**
     * Clears the START constraint of sharedByTxt inside bottomPanel and hides the trash icon,
     * reversing bindSharedByAnchor.
     */
    private fun resetCardLayout(holder: ActivityStreamViewHolder) {
        val set = ConstraintSet()
        set.clone(holder.bottomPanel)
        set.clear(R.id.sharedByTxt, ConstraintSet.START)
        set.applyTo(holder.bottomPanel)
        UiUtils.setViewsVisibility(View.GONE, holder.trashView!!)
    }

    /**
     * Hides the content and bottom panel and lets the title wrap to three lines. For removed
     * cards, the title comes from admin status instead of model.title.
     */
    private fun bindSimpleCard(
        holder: ActivityStreamViewHolder,
        model: ActivityStreamModel,
        @DrawableRes itemImage: Int
    ) {
        UiUtils.setViewsVisibility(View.GONE, holder.contentLayout!!, holder.bottomPanel!!)

        holder.titleView!!.setSingleLine(false)
        holder.titleView!!.maxLines = 3

        if (model.activityType == "removed") {
            if (isAdminRobot(model.robotId!!)) {
                holder.titleView!!.text = context.getString(R.string.owner_deleted_media_title)
            } else {
                holder.titleView!!.text = context.getString(R.string.member_deleted_media_title)
            }
        } else {
            holder.titleView!!.text = model.title
        }

        // This sets the icon that matches itemImage; simple and removed cards already set the same
        // image in onBindViewHolder.
        holder.iconView!!.setImageResource(itemImage)
    }

    /**
     * Constraining both START and END of sharedByTxt to the edges of bottomPanelLay makes the text
     * span the panel next to the trash icon.
     */
    private fun bindSharedByAnchor(holder: ActivityStreamViewHolder) {
        val set = ConstraintSet()
        set.clone(holder.bottomPanel)
        set.connect(R.id.sharedByTxt, ConstraintSet.START, R.id.bottomPanelLay, ConstraintSet.START, 0)
        set.connect(R.id.sharedByTxt, ConstraintSet.END, R.id.bottomPanelLay, ConstraintSet.END, 0)
        set.applyTo(holder.bottomPanel)

        UiUtils.setViewsVisibility(View.VISIBLE, holder.trashView!!)
    }

    /**
     * Replaces the token and list first, so that collectRobotIds reads the new models.
     */
    private fun updateData(streamModelList: List<ActivityStreamModel>, userAuth: String?) {
        authorization = userAuth
        models = streamModelList
        collectRobotIds()
    }

    /**
     * Update view data
     *
     * @param streamModelList activity data
     */
    fun refresh(streamModelList: List<ActivityStreamModel>, token: String) {
        updateData(streamModelList, token)
        // Every visible card is rebound, so new file states and the new token take effect at once.
        notifyDataSetChanged()
    }

    private fun isAdminRobot(robotId: String): Boolean {
        // A linear scan by id; it returns false while adminRobots is empty.
        return adminRobots.any { robotModel -> robotModel.id == robotId }
    }

    /**
     * @param model sets view data (photo, video or gif), trigger bind event if the model file is ready
     */
    private fun bindMediaIcon(model: ActivityStreamModel, holder: ActivityStreamViewHolder) {
        // Only photos cards get media. VIDEO and GIF follow the download status, and any other
        // mime type shows a preview only when the media URI is non-empty. The icon is then the
        // video drawable for VIDEO and the photo drawable for everything else, including GIF.
        if (model.activityType == "photos") {
            // A photos model must carry a mediaObject here.
            when (model.mediaObject!!.mimeType) {
                "VIDEO", "GIF" -> bindDownloadStatus(model, holder)
                else -> {
                    if (model.mediaObject != null && !TextUtils.isEmpty(model.mediaObject!!.uri)) {
                        bindMediaPreview(model, holder)
                    }
                }
            }

            if (model.mediaObject!!.mimeType == "VIDEO") {
                Glide.with(context).load(
                    ContextCompat.getDrawable(context, R.drawable.ic_activity_video)
                ).into(holder.iconView!!)
            } else {
                Glide.with(context).load(
                    ContextCompat.getDrawable(context, R.drawable.ic_activity_photo)
                ).into(holder.iconView!!)
            }
        }
    }

    /**
     * Hides play and download, shows the spinner, and asks Glide for a bitmap from the server's
     * media endpoint with the media URI and token as query parameters. A successful load is
     * reported, saved locally, and triggers any queued download.
     */
    private fun loadRemoteMedia(model: ActivityStreamModel, holder: ActivityStreamViewHolder) {
        UiUtils.setViewsVisibility(View.GONE, holder.playView!!, holder.downloadView!!)
        UiUtils.setViewsVisibility(View.VISIBLE, holder.loadingBar!!)
        val mediaUri = "${ServerHosts.globalRestUrl}activity/media/get?media=%s&authorization=%s"
            .format(model.mediaObject!!.uri, authorization)
        Glide.with(context).asBitmap().load(mediaUri)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    requestModel: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    // No bitmap was saved, so there is nothing to share: the queued download is
                    // dropped, and the options button can queue it again.
                    pendingModels.remove(model)
                    // Returning false lets Glide continue its normal failure handling, so the
                    // error placeholder still reaches mediaView.
                    UiUtils.setViewsVisibility(View.GONE, holder.loadingBar!!)
                    return false
                }

                override fun onResourceReady(
                    bitmap: Bitmap,
                    requestModel: Any,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The listener is notified before the bitmap is saved and before any queued
                    // download starts.
                    listener!!.onMediaLoaded(model)
                    // The file name is the model's date string followed by "0.jpg", for example
                    // date "12345" gives "123450.jpg".
                    MediaStorage.saveBitmap(bitmap, model.date + "0" + ".jpg", context)
                    // Only models queued by the options button start a download once the preview
                    // exists; a tap on the card alone only loads the preview.
                    if (pendingModels.contains(model)) {
                        listener.startDownload(model)
                        pendingModels.remove(model)
                    }
                    // Returning false lets Glide still place the bitmap into mediaView.
                    UiUtils.setViewsVisibility(View.GONE, holder.loadingBar!!)
                    return false
                }
            })
            .apply(
                RequestOptions.placeholderOf(R.drawable.bg_video_placeholder).error(
                    R.drawable.bg_video_placeholder
                )
            )
            .into(holder.mediaView!!)
    }

    private fun bindMediaPreview(model: ActivityStreamModel, holder: ActivityStreamViewHolder) {
        // If the listener reports the file ready, the preview is fetched remotely; otherwise a
        // placeholder and the download button are shown.
        if (listener!!.isFileReady(model)) {
            loadRemoteMedia(model, holder)
        } else {
            UiUtils.setViewsVisibility(View.GONE, holder.playView!!, holder.loadingBar!!)
            UiUtils.setViewsVisibility(View.VISIBLE, holder.downloadView!!)
            holder.mediaView!!.setImageResource(R.drawable.bg_video_placeholder)
        }
    }

    private fun bindDownloadStatus(model: ActivityStreamModel, holder: ActivityStreamViewHolder) {
        // NO_FILE shows the download button, DOWNLOADING shows the spinner, DOWNLOADED shows the
        // play overlay and the local file, and other statuses leave the views unchanged.
        when (listener!!.getFileStatus(model)) {
            ActivityStreamFileStatus.NO_FILE -> {
                holder.mediaView!!.setImageResource(R.drawable.bg_video_placeholder)
                UiUtils.setViewsVisibility(View.GONE, holder.playView!!, holder.loadingBar!!)
                UiUtils.setViewsVisibility(View.VISIBLE, holder.downloadView!!)
            }
            ActivityStreamFileStatus.DOWNLOADING -> {
                holder.mediaView!!.setImageResource(R.drawable.bg_video_placeholder)
                UiUtils.setViewsVisibility(View.GONE, holder.playView!!, holder.downloadView!!)
                UiUtils.setViewsVisibility(View.VISIBLE, holder.loadingBar!!)
            }
            ActivityStreamFileStatus.DOWNLOADED -> {
                UiUtils.setViewsVisibility(View.GONE, holder.loadingBar!!, holder.downloadView!!)
                UiUtils.setViewsVisibility(View.VISIBLE, holder.playView!!)
                // The local file is found by the URI's last path segment, for example
                // "a/b/clip.mp4" gives "clip.mp4". findMediaFile must return a file, or the !!
                // throws.
                if (model.mediaObject != null && !TextUtils.isEmpty(model.mediaObject!!.uri)) {
                    val mediaUri = MediaStorage.findMediaFile(
                        Uri.parse(model.mediaObject!!.uri).lastPathSegment,
                        context
                    )!!
                    Timber.d("mediaUri outside->$mediaUri")
                    Glide.with(context)
                        .load(
                            MediaStorage.findMediaFile(
                                Uri.parse(model.mediaObject!!.uri).lastPathSegment,
                                context
                            )!!.toString()
                        )
                        .apply(
                            RequestOptions
                                .placeholderOf(R.drawable.bg_video_placeholder)
                                .dontAnimate()
                                .error(R.drawable.bg_video_placeholder)
                        )
                        .into(holder.mediaView!!)
                }
            }
            else -> Unit
        }

        // The overlay shows a play icon for VIDEO and a GIF badge for every other mime type
        // reaching this method.
        if (model.mediaObject!!.mimeType == "VIDEO") {
            holder.playView!!.setImageResource(R.drawable.ic_play)
        } else {
            holder.playView!!.setImageResource(R.drawable.ic_gif)
        }
    }

    /**
     * Replaces the list of robots the user administers and redraws the cards.
     *
     * @param adminsRobots robots whose cards show the trash icon
     */
    fun setAdminRobots(adminsRobots: List<RobotModel>) {
        this.adminRobots = adminsRobots
        // Admin status can change the trash icon and title of any card, so the whole list is
        // rebound.
        notifyDataSetChanged()
    }

    /**
     * Adds the robotId of each model to the set, including null ids.
     */
    private fun collectRobotIds() {
        for (model in models) {
            robotIds.add(model.robotId)
        }
    }

    /**
     * The host implements this. getFileStatus and isFileReady are queried while binding, and the
     * other methods are called from clicks or from Glide callbacks.
     */
    interface Listener {
        fun getFileStatus(model: ActivityStreamModel): ActivityStreamFileStatus
        fun openInfoScreen()
        fun onMediaLoaded(model: ActivityStreamModel)
        fun deleteModel(model: ActivityStreamModel)
        fun showOwner(robotId: String)
        fun isFileReady(model: ActivityStreamModel): Boolean
        fun startDownload(model: ActivityStreamModel)
        fun requestDownload(model: ActivityStreamModel)
        fun openImage(model: ActivityStreamModel)
        fun playVideo(model: ActivityStreamModel)
        fun playGif(model: ActivityStreamModel)
    }

    /**
     * An inner class, so click handlers can reach the adapter's listener, pendingModels and
     * loadRemoteMedia. Views are looked up once per holder.
     */
    inner class ActivityStreamViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        var iconView: ImageView? = itemView.findViewById(R.id.iconImg)
        var mediaView: ImageView? = itemView.findViewById(R.id.mediaImg)
        var titleView: TextView? = itemView.findViewById(R.id.titleTxt)
        var timeView: TextView? = itemView.findViewById(R.id.timeTxt)
        var infoView: TextView? = itemView.findViewById(R.id.infoBtn)
        var optionsView: ImageView? = itemView.findViewById(R.id.startOptionsBtn)
        var trashView: ImageView? = itemView.findViewById(R.id.trashIcon)
        var bottomPanel: ConstraintLayout? = itemView.findViewById(R.id.bottomPanelLay)
        var playView: ImageView? = itemView.findViewById(R.id.playImg)
        var contentLayout: RelativeLayout? = itemView.findViewById(R.id.contentLay)
        var loadingBar: ProgressBar? = itemView.findViewById(R.id.mediaLoadingProgress)
        var downloadView: ImageView? = itemView.findViewById(R.id.downloadBtn)
        var sharedByView: TextView? = itemView.findViewById(R.id.sharedByTxt)
        /**
         * Set on every bind; all click handlers act on whatever model is bound at the moment of
         * the click.
         */
        var boundModel: ActivityStreamModel? = null
        /**
         * postTimerCallback creates the Handler on first use and reuses it. timerRunnable always
         * holds the callback that was posted most recently.
         */
        var timerHandler: Handler? = null
        var timerRunnable: Runnable? = null

        init {
            // Listeners are attached once per holder, not per bind, which is why they read
            // boundModel instead of capturing a model.
            itemView.setOnClickListener(this)
            infoView!!.setOnClickListener { showInfo() }
            optionsView!!.setOnClickListener { handleDownloadClick() }
            trashView!!.setOnClickListener { listener!!.deleteModel(boundModel!!) }
        }

        private fun showInfo() {
            listener?.openInfoScreen()
        }

        private fun handleDownloadClick() {
            // The options button does nothing for models without a mediaObject.
            if (boundModel!!.mediaObject != null) {
                val status = listener!!.getFileStatus(boundModel!!)
                when (boundModel!!.mediaObject!!.mimeType) {
                    "VIDEO", "GIF" -> {
                        // VIDEO and GIF start a download for NO_FILE (switching to the spinner)
                        // and for DOWNLOADED, and ignore DOWNLOADING.
                        when (status) {
                            ActivityStreamFileStatus.NO_FILE -> {
                                listener.startDownload(boundModel!!)
                                loadingBar!!.visibility = View.VISIBLE
                                downloadView!!.visibility = View.GONE
                            }
                            ActivityStreamFileStatus.DOWNLOADED -> {
                                listener.startDownload(boundModel!!)
                            }
                            else -> Unit
                        }
                    }
                    "IMAGE" -> {
                        // IMAGE only queues the model and loads the preview; the download starts
                        // in onResourceReady after the bitmap is saved.
                        pendingModels.add(boundModel!!)
                        loadRemoteMedia(boundModel!!, this)
                    }
                    else -> listener.startDownload(boundModel!!)
                }
            }
        }

        /**
         * Tapping a photos card depends on mime and status. VIDEO and GIF either request a
         * download or play. IMAGE loads its preview for NO_FILE or opens it for DOWNLOADED.
         * DOWNLOADING is ignored, and unknown mime types open the image directly.
         */
        override fun onClick(view: View) {
            if (boundModel!!.mediaObject != null) {
                val status = listener!!.getFileStatus(boundModel!!)
                if (boundModel!!.activityType == "photos") {
                    when (boundModel!!.mediaObject!!.mimeType) {
                        "VIDEO" -> {
                            when (status) {
                                ActivityStreamFileStatus.NO_FILE -> {
                                    listener.requestDownload(boundModel!!)
                                    loadingBar!!.visibility = View.VISIBLE
                                    downloadView!!.visibility = View.GONE
                                }
                                ActivityStreamFileStatus.DOWNLOADED -> {
                                    listener.playVideo(boundModel!!)
                                }
                                else -> Unit
                            }
                        }
                        "IMAGE" -> {
                            when (status) {
                                ActivityStreamFileStatus.NO_FILE -> {
                                    loadRemoteMedia(boundModel!!, this)
                                }
                                ActivityStreamFileStatus.DOWNLOADED -> {
                                    listener.openImage(boundModel!!)
                                }
                                else -> Unit
                            }
                        }
                        "GIF" -> {
                            when (status) {
                                ActivityStreamFileStatus.NO_FILE -> {
                                    listener.requestDownload(boundModel!!)
                                    loadingBar!!.visibility = View.VISIBLE
                                    downloadView!!.visibility = View.GONE
                                }
                                ActivityStreamFileStatus.DOWNLOADED -> {
                                    listener.playGif(boundModel!!)
                                }
                                else -> Unit
                            }
                        }
                        else -> listener.openImage(boundModel!!)
                    }
                }
            } else if (boundModel!!.activityType == "simple") {
                if (boundModel!!.ownershipObject != null) {
                    listener?.showOwner(boundModel!!.robotId!!)
                }
            }
        }
    }

    /**
     * Holds the holder and the date through weak references, so a pending post does not keep the
     * holder alive. It does nothing once the holder or its time view is gone.
     */
    class TimerCallback(
        activityStreamViewHolder: ActivityStreamViewHolder,
        date: String
    ) : Runnable {
        var holderRef = WeakReference(activityStreamViewHolder)
        var dateRef = WeakReference(date)
        override fun run() {
            val holder = holderRef.get()
            if (holder?.timeView != null) {
                val date = dateRef.get()
                holder.timeView!!.text = DateUtils.formatRelativeTime(date)
                val millis = toMillis(date)
                // Reschedules itself through the same Handler until the post is a day old.
                if (millis < 86400000L) {
                    postTimerCallback(millis, holder, date)
                }
            }
        }
    }

    companion object {
        /**
         * The date string must parse as a Long, otherwise toLong throws NumberFormatException; the
         * result is whatever DateUtils.millisSince returns for that number.
         */
        private fun toMillis(lastUpdate: String?) = DateUtils.millisSince(lastUpdate!!.toLong())

        private fun postTimerCallback(
            millis: Long,
            holder: ActivityStreamViewHolder,
            date: String?
        ) {
            // refresh on the next full minute during the first hour, then on the next full hour
            val delay: Long = if (millis < 3600000L) {
                // For example, 150000 ms elapsed waits 60000 - 30000 = 30000 ms, and 5400000 ms
                // waits 3600000 - 1800000 = 1800000 ms.
                60000L - millis % 60000L
            } else {
                3600000L - millis % 3600000L
            }

            // Removing the previous runnable keeps at most one refresh pending per holder when a
            // card is rebound.
            if (holder.timerHandler != null) {
                holder.timerHandler!!.removeCallbacks(holder.timerRunnable!!)
            } else {
                holder.timerHandler = Handler(Looper.getMainLooper())
            }

            // A fresh callback carries the current date, so the next tick formats the model that
            // is bound now.
            holder.timerRunnable = TimerCallback(holder, date!!)
            holder.timerHandler!!.postDelayed(holder.timerRunnable as TimerCallback, delay)
        }
    }
}

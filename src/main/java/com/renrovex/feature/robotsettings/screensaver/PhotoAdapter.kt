/*
 * Shows image file paths as a grid of cells, each loading its image with Glide and overlaying
 * either a count label or a max-reached marker. The adapter keeps no selection of its own: on each
 * bind it asks the Listener whether a path is selectable and which count to show, and a tap hands
 * the path and position back to the Listener. Its only state is maxReached, changed through
 * setMaxReached, while single-row changes are left to the caller's notifyItemChanged.
 */
package com.renrovex.feature.robotsettings.screensaver

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.renrovex.R
import timber.log.Timber

class PhotoAdapter(
    private val photoPaths: ArrayList<String>,
    private val listener: Listener
) : RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder>() {

    /**
     * While true, cells the Listener reports as not selectable show the ic_chosen_max marker
     * instead of a count label.
     */
    private var maxReached: Boolean = false

    interface Listener {
        fun onPhotoSelected(photoPath: String, position: Int)
        fun getSelectedCount(photoPath: String): Int
        fun isSelectable(photoPath: String): Boolean
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.photo_picker_item, parent, false)
        return PhotoViewHolder(view)
    }

    inner class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var photoImage: ImageView? = itemView.findViewById(R.id.photoImg)
        var countText: TextView? = itemView.findViewById(R.id.countTxt)
        var selectedImage: ImageView? = itemView.findViewById(R.id.selectedImg)
        /**
         * Set on every bind before the holder can be tapped, so onClick reports the path of the
         * row it currently shows.
         */
        var photoPath: String? = null

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            listener.onPhotoSelected(photoPath!!, bindingAdapterPosition)
        }
    }

    /**
     * Every branch sets the visibility of both the count label and the marker, because a recycled
     * holder may still show the other one from its previous row. Example: with maxReached true and
     * a path that is not selectable, the label is hidden and the marker shown; with maxReached
     * false the same path gets a visible but empty, disabled label.
     */
    fun updateItemState(photoPath: String, holder: PhotoViewHolder) {
        if (!maxReached) {
            with(holder) {
                countText!!.visibility = View.VISIBLE
                selectedImage!!.visibility = View.GONE
                countText?.text = when (listener.isSelectable(photoPath)) {
                    true -> listener.getSelectedCount(photoPath).toString()
                    false -> ""
                }
                countText!!.isEnabled = listener.isSelectable(photoPath)
            }
        } else {
            when (listener.isSelectable(photoPath)) {
                true -> {
                    with(holder) {
                        selectedImage!!.visibility = View.GONE
                        countText!!.visibility = View.VISIBLE
                        countText?.text = listener.getSelectedCount(photoPath).toString()
                        countText!!.isEnabled = true
                    }
                }
                false -> {
                    with(holder) {
                        countText!!.visibility = View.GONE
                        selectedImage!!.visibility = View.VISIBLE
                        selectedImage!!.setImageResource(R.drawable.ic_chosen_max)
                    }
                }
            }
        }
    }

    /**
     * Only a real change triggers a refresh, and then every row is rebound because the flag can
     * change how any cell looks.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setMaxReached(isMaxReached: Boolean) {
        if (this@PhotoAdapter.maxReached != isMaxReached) {
            Timber.d("Changing max image")
            this.maxReached = isMaxReached
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        holder.photoPath = photoPaths[position]
        updateItemState(holder.photoPath!!, holder)

        // The same drawable is used while loading and on failure, and centerCrop fills the whole
        // cell.
        Glide.with(holder.itemView.context)
            .load(photoPaths[position])
            .apply(
                RequestOptions.placeholderOf(R.drawable.ic_image)
                    .centerCrop()
                    .dontAnimate()
                    .error(R.drawable.ic_image)
            )
            .into(holder.photoImage!!)
    }

    override fun getItemCount(): Int = photoPaths.size
}

/*
 * Shows a compact volume control that switches between a resting look (temiTxt and bigVolumeImg)
 * and an open look (smallVolumeImg, the seek bar and a number label). A tap on the view opens it,
 * and one shared Handler posts hideRunnable to close it again 2000 ms later. Each change to the
 * seek bar pushes that close back by another 2000 ms. Holding the thumb cancels the close until
 * release. On release the timer restarts and the final progress goes to the registered listener.
 */
package com.renrovex.common.ui

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.renrovex.R
import com.renrovex.common.utils.UiUtils

class TeleVolumeView: ConstraintLayout, SeekBar.OnSeekBarChangeListener {
    interface VolumeChangeListner {
        fun onVolumeChanged(progress: Int)
    }

    /**
     * The same hideRunnable instance must be used for every post and remove, because
     * removeCallbacks only cancels a pending post of that exact object.
     */
    private var handler = Handler()
    private var hideRunnable = Runnable { hideVolume() }

    /**
     * While this is true, showVolume does nothing, so a second tap on an open control does not
     * extend its 2000 ms timer. Only hideVolume sets it back to false.
     */
    private var volumeVisible = false

    /**
     * Must be set through setVolumeChangeListener before the user first releases the seek bar,
     * because onStopTrackingTouch calls it.
     */
    private lateinit var listener: VolumeChangeListner

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        addView(LayoutInflater.from(context).inflate(R.layout.tele_volume_layout, this, false))
        setOnClickListener { showVolume() }
        // The initial value is applied before the seek bar listener is attached, so setting it
        // here does not post a hide timer.
        setVolumeValue(5)
        findViewById<AppCompatSeekBar>(R.id.volumeSeekbar).setOnSeekBarChangeListener(this)
    }

    fun setVolumeChangeListener(listener: VolumeChangeListner) {
        this.listener = listener
    }

    /**
     * After construction, a new progress value here also reaches onProgressChanged, which re-arms
     * the hide timer.
     */
    fun setVolumeValue(value: Int) {
        findViewById<AppCompatTextView>(R.id.volumeTxt).text = value.toString()
        findViewById<AppCompatSeekBar>(R.id.volumeSeekbar).progress = value
    }

    fun showVolume() {
        if (!volumeVisible) {
            UiUtils.setViewsVisibility(
                View.GONE,
                findViewById<AppCompatTextView>(R.id.temiTxt),
                findViewById<AppCompatImageView>(R.id.bigVolumeImg)
            )
            UiUtils.setViewsVisibility(
                View.VISIBLE,
                findViewById<AppCompatImageView>(R.id.smallVolumeImg),
                findViewById<AppCompatSeekBar>(R.id.volumeSeekbar),
                findViewById<AppCompatTextView>(R.id.volumeTxt)
            )

            volumeVisible = true

            // Removing before posting keeps at most one pending close. For example, opening at t=0
            // closes at t=2000 ms.
            handler.removeCallbacks(hideRunnable)
            handler.postDelayed(hideRunnable, 2000)
        }
    }

    fun hideVolume() {
        UiUtils.setViewsVisibility(
            View.VISIBLE,
            findViewById<AppCompatTextView>(R.id.temiTxt),
            findViewById<AppCompatImageView>(R.id.bigVolumeImg)
        )
        UiUtils.setViewsVisibility(
            View.GONE,
            findViewById<AppCompatImageView>(R.id.smallVolumeImg),
            findViewById<AppCompatSeekBar>(R.id.volumeSeekbar),
            findViewById<AppCompatTextView>(R.id.volumeTxt)
        )

        volumeVisible = false
    }

    /**
     * Runs for user drags and for changes made in code. Each change moves the close to 2000 ms
     * after the latest one.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        findViewById<AppCompatTextView>(R.id.volumeTxt).text = progress.toString()
        handler.removeCallbacks(hideRunnable)
        handler.postDelayed(hideRunnable, 2000)
    }

    /**
     * The pending close is cancelled and not reposted, so the control stays open for as long as
     * the thumb is held.
     */
    override fun onStartTrackingTouch(sb: SeekBar?) {
        handler.removeCallbacks(hideRunnable)
    }

    /**
     * The listener is told only here, so it gets one value per drag rather than one per progress
     * step.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        handler.removeCallbacks(hideRunnable)
        handler.postDelayed(hideRunnable, 2000)
        listener.onVolumeChanged(seekBar!!.progress)
    }
}

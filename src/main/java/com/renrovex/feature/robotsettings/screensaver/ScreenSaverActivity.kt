/*
 * Hosts ScreenSaverFragment in containerLay under a top bar with a title, back button and confirm
 * icon. The robotId given to start travels as an intent extra and then as the fragment's argument.
 * The fragment talks back in two ways: it receives confirm taps by subscribing through
 * observeMediaPicked, and it calls updateOwnersCounter to show its count and enable or disable the
 * confirm icon.
 */
package com.renrovex.feature.robotsettings.screensaver

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.R
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.views.activity.BaseActivity
import com.renrovex.databinding.OwnersActivityBinding
import io.reactivex.Observable

class ScreenSaverActivity : BaseActivity(), TopbarView.BackClickListener, TopbarView.OptionsListener {
    private lateinit var binding: OwnersActivityBinding

    /**
     * A PublishRelay passes each tap only to observers subscribed at that moment and replays
     * nothing to later ones.
     */
    val mediaPickedRelay: PublishRelay<Boolean> = PublishRelay.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OwnersActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setBannerState(true)

        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation; the extra must be a String, as start puts it, or the cast
        // throws.
        if (savedInstanceState == null) {
            val robotId = intent?.extras?.get("robotId") as String
            replaceFragment(
                R.id.containerLay,
                ScreenSaverFragment.newInstance(robotId),
                "ScreenSaverFragment"
            ).commit()
        }

        setupTopbar()
    }

    private fun setupTopbar() {
        binding.ownersTopbarView.run {
            setOptionTextVisibility(View.GONE)
            setTitle(resources.getString(R.string.choose_photos))
            setEndOptionIconVisible(true)
            setEndOptionIcon(R.drawable.selector_ic_confirm)
            setBackClickListener(this@ScreenSaverActivity)
            setOptionsClickListener(this@ScreenSaverActivity)
        }
    }

    companion object {
        fun start(context: Context, robotId: String) {
            context.startActivity(
                Intent(context, ScreenSaverActivity::class.java).apply {
                    putExtra("robotId", robotId)
                }
            )
        }
    }

    override fun onBackClicked() {
        onBackPressed()
    }

    /**
     * A true disableConfirm makes the confirm icon unclickable.
     */
    fun updateOwnersCounter(ownersCounter: String, disableConfirm: Boolean) {
        binding.ownersTopbarView.run {
            setOwnersCounter(ownersCounter)
            setEndOptionsClickable(!disableConfirm)
        }
    }

    /**
     * hide() exposes the relay as a plain Observable, so subscribers cannot push values into it.
     */
    fun observeMediaPicked(): Observable<Boolean> = mediaPickedRelay.hide()

    override fun onEndOptions() { mediaPickedRelay.accept(true) }

    override fun onStartOptions() {}

}

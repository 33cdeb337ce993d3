/*
 * Shows CountryCodeFragment as a country picker under a titled top bar. The fragment sets the
 * result and finishes this activity, and start launches it from a fragment so the result returns
 * to that fragment's onActivityResult.
 */
package com.renrovex.feature.registration.countrycode

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import com.renrovex.R
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.views.activity.BaseActivity

class CountryCodeActivity : BaseActivity(), TopbarView.BackClickListener {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.general_activity_toolbar_elevation)
        initTopbar()

        // Only on first creation, since after recreation the fragment manager already holds the
        // restored fragment.
        if (savedInstanceState == null) {
            replaceFragment(
                R.id.containerLay,
                CountryCodeFragment.newInstance(),
                CountryCodeFragment.getTag()
            ).commit()
        }
    }

    private fun initTopbar() {
        (findViewById<TopbarView>(R.id.topbarView)).apply {
            setTitle(R.string.label_choose_a_country)
            setTitleVisibility(View.VISIBLE)
            setBackClickListener(this@CountryCodeActivity)
            setOptionTextVisibility(View.GONE)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow closes the picker without setting a result, so the caller receives
            // RESULT_CANCELED.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The top bar back button behaves like the system back key.
     */
    override fun onBackClicked() {
        onBackPressed()
    }

    companion object {
        fun start(fragment: Fragment, requestCode: Int) {
            fragment.startActivityForResult(
                Intent(Intent(fragment.context, CountryCodeActivity::class.java)),
                requestCode
            )
        }
    }
}

/*
 * Base activity that inflates its layout through data binding and sets up an optional topbar. The
 * binding is created lazily on the first getBinding() call, which onCreate makes right after
 * super.onCreate, so the content view exists before setupTopbar runs. Subclasses supply the layout
 * id, the title resource and the topbar.
 */
package com.renrovex.common.views.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.renrovex.common.ui.TopbarView
import timber.log.Timber

abstract class BaseBindingActivity<T : ViewDataBinding> : BaseActivity(), TopbarView.BackClickListener {
  abstract fun getLayoutId(): Int
  abstract fun getTitleResId(): Int
  abstract val topbarView: TopbarView?
  private val binding = lazy { DataBindingUtil.setContentView<T>(this, getLayoutId()) }
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		getBinding()
		setupTopbar()
	}
  
  fun setupTopbar() {
    topbarView ?: return
    topbarView?.apply {
      setOptionTextVisibility(View.GONE)
      setTitleVisibility(View.VISIBLE)
      setTitle(getString(getTitleResId()))
      setBackClickListener(this@BaseBindingActivity)
    }
  }
  
  override fun onBackClicked() {
    super.onBackClicked()
  }
  
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      // Home finishes the activity, but the superclass handler still runs for every item.
      android.R.id.home -> finish()
      else -> Timber.e("Wrong item id")
    }
    return super.onOptionsItemSelected(item)
  }
	
  fun getBinding(): T {
    return binding.value
  }
}

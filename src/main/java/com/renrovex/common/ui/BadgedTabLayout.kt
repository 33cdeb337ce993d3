/*
 * Gives each tab passed through addTab a custom view inflated from tab_badge. That view is styled
 * with text colours and sizes read from the BadgedTabLayout XML attributes. Control runs from
 * addTab to setCustomTabView and createTabView, then to styleTabText and styleBadgeText. Later,
 * updateBadge rebinds the same view and switches it between four states: no badge, a one-character
 * count, a wider count, or a dot. It therefore only works on tabs that already carry this custom
 * view.
 */
package com.renrovex.common.ui

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.transition.TransitionManager
import com.google.android.material.tabs.TabLayout
import com.renrovex.R
import com.renrovex.databinding.TabBadgeBinding
import timber.log.Timber

class BadgedTabLayout(context: Context, attrs: AttributeSet) : TabLayout(context, attrs) {
  companion object {
    const val defaultBadgeLimit = 8
  }

  private var badgeTextColors: ColorStateList? = null
  /**
   * A value of 0 means the attribute was absent, and the style methods then keep the text size
   * from the inflated layout; the same holds for tabTextSize.
   */
  private var badgeTextSize: Float = 0F
  private var tabTextSize: Float = 0F

  init {
    val typedArr = context.theme.obtainStyledAttributes(attrs, R.styleable.BadgedTabLayout, 0, 0)

    try{
      // Indices in R.styleable.BadgedTabLayout: 1 badge text colours, 2 badge text size, 3 tab text size
      typedArr.apply {
        if (hasValue(1)) {
          badgeTextColors = getColorStateList(1)
        }
        if (hasValue(2)) {
          badgeTextSize = getDimension(2, 0F)
        }
        if (hasValue(3)) {
          tabTextSize = getDimension(3, 0F)
        }
      }
    } finally {
      // Recycled in finally so the TypedArray is returned even if reading an attribute throws.
      typedArr.recycle()
    }
  }

  fun styleBadgeText(view: View) {
    val badgeTxt = view.findViewById<TextView>(R.id.badgeTxt)
    badgeTxt.setTextColor(badgeTextColors)

    if(badgeTextSize != 0f){
      badgeTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, badgeTextSize)
    }
  }

  fun styleTabText(tab: TabLayout.Tab, view: View) {
    val tabTitleTxt = view.findViewById<TextView>(R.id.tabTitleTxt)
    // tabTextColors is TabLayout's own tab colour, so titles follow its tabTextColor attribute
    // rather than a BadgedTabLayout one.
    tabTitleTxt.setTextColor(tabTextColors)

    if (tabTextSize != 0f){
      tabTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize)
    }

    // A tab whose text is null or empty has its title set to GONE so it takes no space.
    if (!TextUtils.isEmpty(tab.text)) {
      tabTitleTxt.text = tab.text
    } else {
      tabTitleTxt.visibility = View.GONE
    }
  }

  fun createTabView(tab: Tab, layoutId: Int) : View{
    val customTabView = LayoutInflater.from(context).inflate(layoutId, null)
    styleTabText(tab, customTabView)
    styleBadgeText(customTabView)

    return customTabView
  }

  fun setCustomTabView(tab: TabLayout.Tab?, position: Int) {
    if (tab == null) {
      Timber.e("BadgedTabLayout - Tab is null. Not setting custom view")
      return
    }

    tab.setCustomView(createTabView(tab, R.layout.tab_badge))
  }

  fun updateBadge(tabPosition: Int, badgeText : String?, showDot : Boolean) {

    val tab = getTabAt(tabPosition)
    // A position past the last tab gives a null tab, and a tab added some other way may have no
    // custom view; both cases log and return.
    val customView : View? = tab?.customView ?: null

    if (tab == null || customView == null){
      Timber.e("BadgedTabLayout - Tab is null. Not setting custom view")
      return
    }
    val binding = TabBadgeBinding.bind(customView)

    // With no text and no dot, every badge part is hidden and the title may grow to any width.
    if (badgeText == null && !showDot){
      binding.badgeTxt.visibility = View.GONE
      binding.biggerBadgeTxt.visibility = View.GONE
      binding.tabTitleTxt.setMaxWidth(Int.MAX_VALUE)
      binding.notificationDot.visibility = View.GONE
      binding.badgeLay.visibility = View.GONE
    } else if (badgeText != null && !showDot) {
      binding.badgeLay.visibility = View.VISIBLE
      // Two characters use the wider badge, and three or more are capped at "99": "7" shows small,
      // "42" shows as is, and "150" shows "99".
      if (badgeText.length > 1){
        var displayLabel = badgeText

        if (badgeText.length > 2) {
          displayLabel = "99"
        }
        binding.biggerBadgeTxt.setText(displayLabel)
        binding.biggerBadgeTxt.visibility = View.VISIBLE
        binding.badgeTxt.visibility = View.GONE
      } else {
        binding.badgeTxt.text = badgeText
        binding.biggerBadgeTxt.visibility = View.GONE
        binding.badgeTxt.visibility = View.VISIBLE
      }
      binding.notificationDot.visibility = View.GONE
    } else {
      // A dot request takes priority over any text: the dot is shown and both count views are
      // hidden.
      binding.badgeLay.visibility = View.VISIBLE
      binding.notificationDot.visibility = View.VISIBLE
      binding.biggerBadgeTxt.visibility = View.GONE
      binding.badgeTxt.visibility = View.GONE
    }

    TransitionManager.beginDelayedTransition(customView as ViewGroup)
  }

  /**
   * The badge view is attached right after TabLayout adds the tab, and updateBadge later relies on
   * it being there.
   */
  override fun addTab(tab: Tab, position: Int, setSelected: Boolean) {
    super.addTab(tab, position, setSelected)
    setCustomTabView(tab, position)
  }
}

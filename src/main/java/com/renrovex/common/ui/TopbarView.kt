/*
 * A custom top bar whose child views come from TopbarViewBinding, inflated straight into this
 * LinearLayout when it is built. Construction reads an optional styled attribute, sets letter
 * spacing and wires every button to a notify method. Each notify method forwards the click to one
 * of three listener slots and does nothing while that slot is empty. Screens then restyle the bar
 * through setters, such as setBarToGallery for a black gallery variant with start and end option
 * buttons, or showCancelOption for a red cancel label.
 */
package com.renrovex.common.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.renrovex.R
import com.renrovex.common.utils.UiUtils
import com.renrovex.databinding.TopbarViewBinding

class TopbarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Inflated with attachToRoot true and declared before the init block, so the children already
     * exist when init runs.
     */
    private val binding : TopbarViewBinding = TopbarViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var backClickListener: BackClickListener? = null
    private var optionClickListener: OptionClickListener? = null
    private var optionsListener: OptionsListener? = null

    init {
        init(context, attrs)
    }

    fun setEndOptionsClickable(enabled: Boolean) {
        // Sets both flags so the end button neither reacts to taps nor shows as enabled.
        binding.endOptionsBtn.isClickable = enabled
        binding.endOptionsBtn.isEnabled = enabled
    }

    @SuppressLint("InflateParams")
    fun init(context: Context, attrs: AttributeSet?) {
        val view = binding.root

        // Skipped in the layout editor preview. When index 0 of the TopbarView styleable is true,
        // the back button image is swapped for ic_back.
        if (attrs != null && !view.isInEditMode) {
            (context.theme.obtainStyledAttributes(
                attrs, R.styleable.TopbarView, 0, 0)).run {
                if (this.getBoolean(0, false)) {
                    binding.backBtn.setImageDrawable(context.getDrawable(R.drawable.ic_back))
                }
            }
        }
        binding.optionBtnText.apply {
            letterSpacing = UiUtils.getFloatDimension(R.dimen.topbar_option_letter_spacing, resources)
        }
        bindClickListeners()
    }

    fun bindClickListeners() {
        binding.backBtn.setOnClickListener {
            notifyBackClick()
        }
        // The option button and the option image share one listener slot, so both reach
        // onOptionClicked. The start and end option buttons both report to optionsListener.
        binding.optionBtn.setOnClickListener {
            notifyOptionClick()
        }
        binding.optionImg.setOnClickListener {
            notifyOptionClick()
        }
        binding.startOptionsBtn.setOnClickListener {
            notifyStartOptionsClick()
        }
        binding.endOptionsBtn.setOnClickListener {
            notifyOptionsClick()
        }
    }

    fun notifyBackClick() {
        backClickListener?.apply {
            onBackClicked()
        }
    }

    fun notifyOptionsClick() {
        optionsListener?.apply {
            onEndOptions()
        }
    }

    fun notifyOptionClick() {
        optionClickListener?.apply {
            onOptionClicked()
        }
    }

    fun notifyStartOptionsClick() {
        optionsListener?.apply {
            onStartOptions()
        }
    }

    fun setBackButtonVisibility(visibility: Int) {
        binding.backBtn.visibility = visibility
        // Any hidden state, INVISIBLE or GONE, centers the title layout; only VISIBLE leaves it
        // with no gravity.
        binding.titleLay.gravity = if (visibility == View.VISIBLE) {
            Gravity.NO_GRAVITY
        } else {
            Gravity.CENTER
        }
    }

    fun setBarToGallery(optionsListener: OptionsListener) {
        UiUtils.setVisibility(View.GONE, binding.optionBtn)
        UiUtils.setVisibility(View.VISIBLE, binding.startOptionsBtn, binding.endOptionsBtn)
        binding.topbarViewContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.black))
        setTitleTextColor(ContextCompat.getColor(context, R.color.white))
        // Replaces any listener set earlier through setOptionsClickListener.
        this.optionsListener = optionsListener
    }

    fun setOptionText(text: String) {
        binding.optionBtnText.text = text
    }

    fun setOptionText(textRes: Int) {
        binding.optionBtnText.setText(textRes)
    }

    fun setOptionTextEnabled(enabled: Boolean) {
        binding.optionBtn.isEnabled = enabled
        // Disabled text is drawn at 35% opacity while optionBtn stops accepting clicks.
        binding.optionBtnText.alpha = if (enabled) 1f else 0.35f
    }

    fun setOwnersCounter(ownersCounter: String) {
        // The counter is shown here, and hideCounter is the only place that hides it again.
        binding.counterTxt.visibility = View.VISIBLE
        binding.counterTxt.text = ownersCounter
    }

    fun setTitle(text: String) {
        binding.titleTxt.text = text
    }

    fun setTitle(textRes: Int) {
        binding.titleTxt.text = context.getString(textRes)
    }

    private fun setTitleTextColor(color: Int) {
        binding.titleTxt.setTextColor(color)
    }

    fun centerTitle() {
        binding.titleTxt.gravity = Gravity.CENTER
    }

    fun showCancelOption() {
        binding.backBtn.visibility = View.GONE
        // Gives the option text new RelativeLayout params aligned to the parent's end and filling
        // its height, then shows it in red with the cancel string.
        RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT)
            .apply {
                addRule(RelativeLayout.ALIGN_PARENT_END)
            }.also {
                binding.optionBtnText.apply {
                    layoutParams = it
                    visibility = View.VISIBLE
                    setTextColor(ContextCompat.getColor(context, R.color.red))
                    setText(R.string.cancel)
                }
            }
    }

    fun hideCounter() {
        binding.counterTxt.visibility = View.GONE
    }

    fun setBackBtn(drawableRes: Int) {
        binding.backBtn.setImageDrawable(ContextCompat.getDrawable(context, drawableRes))
    }

    fun setBackClickListener(listener: BackClickListener?) {
        backClickListener = listener
    }

    fun setEndOptionIcon(iconRes: Int) {
        binding.endOptionsBtn.setImageDrawable(context.getDrawable(iconRes))
    }

    fun setEndOptionIconVisible(visible: Boolean) {
        // Hiding uses GONE, so the button gives up its space rather than leaving a gap.
        binding.endOptionsBtn.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOptionBtnDot(visible: Boolean) {
        UiUtils.setVisible(visible, binding.optionBtnImg)
    }

    fun setOptionClickListener(listener: OptionClickListener?) {
        optionClickListener = listener
    }

    fun setOptionImgRes(drawableRes: Int) {
        binding.optionImg.setImageDrawable(ContextCompat.getDrawable(context, drawableRes))
    }

    fun setOptionImgVisibility(visibility: Int) {
        binding.optionImg.visibility = visibility
    }

    fun setOptionTextVisibility(visibility: Int) {
        // Changes optionBtn, not optionBtnText; showCancelOption makes the text view visible
        // separately.
        binding.optionBtn.visibility = visibility
    }

    fun setOptionsClickListener(listener: OptionsListener?) {
        optionsListener = listener
    }

    fun setTitleVisibility(visibility: Int) {
        binding.titleTxt.visibility = visibility
    }

    /**
     * The default onBackClicked calls onBackPressed only when the implementer is an Activity.
     * Other implementers must override it to react.
     */
    interface BackClickListener {
        fun onBackClicked() {
            (this as? Activity)?.onBackPressed()
        }
    }

    interface OptionClickListener {
        fun onOptionClicked()
    }

    interface OptionsListener {
        fun onStartOptions()
        fun onEndOptions()
    }
}

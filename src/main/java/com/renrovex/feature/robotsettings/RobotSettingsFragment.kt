/*
 * Shows and edits one robot's settings: its name through a validated dialog, a screensaver reset,
 * and custom wallpaper picking. The robot id comes from the arguments set by newInstance and is
 * read again by each action. User actions go to the presenter (updateRobotName, refreshSettings,
 * setWallpapers). The presenter answers through the contract View methods: showMessage sets the
 * shown name, showToast sets the host's title, setSwitchState toggles editing and hideLoading
 * closes the activity. The binding exists only between onCreateView and onDestroyView.
 */
package com.renrovex.feature.robotsettings

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.utils.addOnTextChangedListener
import com.renrovex.common.utils.setVisible
import com.renrovex.common.utils.showAlertDialog
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.databinding.RobotSettingsFragmentBinding
import com.renrovex.feature.robotsettings.screensaver.ScreenSaverActivity
import javax.inject.Inject

class RobotSettingsFragment : BaseMvpFragment<RobotSettingsContract.View, RobotSettingsContract.Presenter>(), RobotSettingsContract.View {

    @Inject lateinit var sharedPreferencesManager: SharedPreferencesManager
    @Inject lateinit var robotsRepository: RobotsRepository

    lateinit var nameEt: EditText
    lateinit var charsCounterTxt: TextView
    lateinit var nameErrorTxt: TextView
    private var binding: RobotSettingsFragmentBinding? = null

    /**
     * Registered in a property initializer so registration happens while the fragment is being
     * created, before it starts, as registerForActivityResult requires. A cancelled pick delivers
     * an empty list.
     */
    private val photoPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest> = registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(20)) { uris ->
        if (uris.isNotEmpty()) {
            val robotId = requireArguments().getString("robotId")!!
            Log.d("PhotoPicker", "Number of items selected: ${uris.size}")
            presenter.setWallpapers(robotId, uris)
        } else {
            Log.d("PhotoPicker", "No media selected")
        }
    }

    companion object {
        fun newInstance(robotId: String) = RobotSettingsFragment().apply {
            arguments = bundleOf("robotId" to robotId)
        }
    }

    override fun createPresenter(): RobotSettingsContract.Presenter {
        val robotSettingsComponent =
            RemoteamyApplication.getUserComponent(requireContext()).robotSettingsComponent
        robotSettingsComponent.inject(this)
        return robotSettingsComponent.presenter
    }

    /**
     * Sets the host activity's top bar title to the name. The cast requires the fragment to be
     * hosted by RobotSettingsActivity.
     */
    override fun showToast(name: String) {
        (activity as RobotSettingsActivity).setTopbarTitle(name)
    }

    @Suppress("DEPRECATION")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View {
        binding = RobotSettingsFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once the binding is cleared, any later binding!! access throws until onCreateView runs
        // again.
        binding = null
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val robotId = requireArguments().getString("robotId")!!
        // Runs on every view creation, including after returning from the back stack.
        presenter.forgetRobot(robotId)
        binding!!.resetLay.setOnClickListener { showResetScreensaverDialog() }
        binding!!.customLay.setOnClickListener {
            // On API 33 and above the system photo picker is used; older versions open
            // ScreenSaverActivity for the same robot.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                launchPhotoPicker()
            } else {
                ScreenSaverActivity.start(requireContext(), robotId)
            }
        }

        val clickListener = android.view.View.OnClickListener {
            showEditNameDialog()
        }

        binding!!.temiName.setOnClickListener(clickListener)
        binding!!.editBtn.setOnClickListener(clickListener)
        binding!!.infoBtn.setOnClickListener {
            val builder = AlertDialog.Builder(requireContext()).setMessage(R.string.feature_need_temi_update)
                .setPositiveButton(R.string.ok) { _, _ ->
                }
            builder.showAlertDialog(requireContext())
        }
    }

    private fun showResetScreensaverDialog() {
        showConfirmationDialog(getString(R.string.reset_screensaver), getString(R.string.reset_screensaver_info), object : BaseMvpFragment.DialogListener {
            override fun onConfirm() {
                // Settings are refreshed only when the connectivity check passes; its argument
                // selects the message shown otherwise.
                if (isInternetConnectionTurnedOn(BaseMvpFragment.NO_CONNECTION_INFO.CONNECT_TO_PERFORM)) {
                    presenter.refreshSettings()
                }
            }
        })
    }

    private fun saveRobotName(name: String) = presenter.updateRobotName(requireArguments().getString("robotId")!!, name)

    /**
     * Each opening inflates a new dialog and rebinds the lateinit fields to it. validateName
     * relies on them, so it must not run before the first dialog exists.
     */
    private fun showEditNameDialog() {
        val layoutInflater = layoutInflater
        val dialogView = layoutInflater.inflate(R.layout.layout_edit_robot_name_dialog, null)
        nameEt = dialogView.findViewById(R.id.nameEt)
        charsCounterTxt = dialogView.findViewById(R.id.charsCounterTxt)
        nameErrorTxt = dialogView.findViewById(R.id.nameErrorTxt)

        val dialog = AlertDialog.Builder(requireContext()).setTitle(R.string.enter_temi_nickname).setView(dialogView)
            .setPositiveButton(R.string.save) { _, _ -> saveRobotName(nameEt.text.toString()) }
            .setNegativeButton(R.string.cancel) { dialogInterface, _ -> dialogInterface.dismiss() }.create()

        dialog.show()
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // Save starts disabled and is enabled only by validateName.
        positiveButton.isEnabled = false

        // Attached before the prefill below, so the current name goes through the same validation
        // as typed text.
        nameEt.addOnTextChangedListener { validateName(positiveButton) }

        nameEt.setText(binding!!.temiName.text.toString())
        UiUtils.showDialog(requireContext(), dialog)
        nameEt.requestFocus()
    }

    override fun showMessage(name: String) {
        binding!!.temiName.text = name
    }

    private fun validateName(button: Button) {
        val name = nameEt.text.toString()
        // Shows the characters left out of 25, so "Robot" shows 20. Nothing here caps the length,
        // so longer names give negative numbers.
        charsCounterTxt.text = (25 - name.length).toString()
        // Blankness is checked first, so "   " shows the empty-name error. Only non-blank text is
        // trimmed and passed to isPasswordValid.
        if (nameEt.text.isBlank()) {
            showEmptyNameError()
            button.isEnabled = false
        } else if (!presenter.isPasswordValid(nameEt.text.trim().toString())) {
            showIllegalCharError()
            button.isEnabled = false
        } else {
            nameErrorTxt.visibility = android.view.View.GONE
            button.isEnabled = true
        }
    }

    private fun showEmptyNameError() {
        nameErrorTxt.text = getString(R.string.invalid_empty_robot_name_error)
        nameErrorTxt.visibility = android.view.View.VISIBLE
    }

    private fun showIllegalCharError() {
        nameErrorTxt.text = getString(R.string.alpha_numeric_input_illegal_char)
        nameErrorTxt.visibility = android.view.View.VISIBLE
    }

    @Suppress("DEPRECATION")
    override fun setSwitchState(enabled: Boolean) {
        // Enabling unlocks the name and edit button. The info button is visible only while editing
        // is disabled.
        UiUtils.setViewsEnabled(enabled, true, binding!!.temiName, binding!!.editBtn)
        binding!!.infoBtn.setVisible(!enabled)
    }

    @Suppress("DEPRECATION")
    override fun showUnbindDialog() {
        // Only dismisses the progress dialog.
        dismissProgressDialog()
    }

    @Suppress("DEPRECATION")
    override fun hideLoading() {
        // Finishes the host activity, skipped when the fragment is detached.
        if(activity != null) requireActivity().finish()
    }

    /**
     * Asks for images only; the selection limit of 20 comes from the launcher's contract.
     */
    private fun launchPhotoPicker() = photoPickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
}

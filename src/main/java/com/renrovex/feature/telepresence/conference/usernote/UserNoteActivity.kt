/*
 * Shows a form for a meeting topic and a comment, and saves them as a note on a call log. start()
 * passes the call log, project and organization ids as intent extras. onCreate injects
 * dependencies and inflates the binding, and onResume wires the buttons, the field watchers and
 * the display cutout mode. Pressing save builds a UserNote from the extras and the fields and
 * hands it to the presenter, which closes the activity once the request ends.
 */
package com.renrovex.feature.telepresence.conference.usernote

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.WindowManager

import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.addOnTextChangedListener
import com.renrovex.common.views.activity.BaseMvpActivity
import com.renrovex.data.telepresence.Note
import com.renrovex.data.telepresence.UserNote
import com.renrovex.databinding.ActivityUserNoteBinding

import timber.log.Timber

class UserNoteActivity : BaseMvpActivity<UserNoteContract.View, UserNoteContract.Presenter>(), UserNoteContract.View {

    companion object {

        private const val KEY_CALL_LOG_ID = "callLogId"
        private const val KEY_ORGANIZATION_ID = "organizationId"
        private const val KEY_PROJECT_ID = "projectId"

        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context launch this screen, and NO_ANIMATION
         * skips the transition.
         */
        @SuppressLint
        fun start(context: Context, callLogId: String, projectId: String, organizationId: String) {
            Intent(context, UserNoteActivity::class.java).apply {
                putExtra(KEY_CALL_LOG_ID, callLogId)
                putExtra(KEY_PROJECT_ID, projectId)
                putExtra(KEY_ORGANIZATION_ID, organizationId)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                context.startActivity(this)
            }
        }
    }

    private lateinit var binding: ActivityUserNoteBinding
    /**
     * This flag keeps the text watchers from being attached again on later resumes of this
     * instance. The click listeners are simply replaced each time.
     */
    private var textWatchersAdded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RemoteamyApplication.getUserComponent(this).userNoteComponent().inject(this)
        binding = ActivityUserNoteBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * This runs on every resume, so the click listeners and cutout mode are reapplied for the
     * orientation at that time.
     */
    override fun onResume() {
        super.onResume()
        binding.backBtn.setOnClickListener { finish() }
        binding.saveBtn.setOnClickListener {
            // A missing extra becomes an empty string instead of null, so the note is still sent,
            // with blank ids.
            val callLogId = intent.getStringExtra(KEY_CALL_LOG_ID) ?: ""
            val projectId = intent.getStringExtra(KEY_PROJECT_ID) ?: ""
            val organizationId = intent.getStringExtra(KEY_ORGANIZATION_ID) ?: ""
            val meetingTopic = binding.edittextMeetingTopic.text.toString()
            val comment = binding.edittextComment.text.toString()
            Timber.d("Call Log Id $callLogId, projectId $projectId, organizationId $organizationId")
            // Disabling save here stops repeated taps from sending the note twice. The presenter
            // finishes the activity on both success and failure.
            binding.saveBtn.isEnabled = false
            presenter.createCallLog(
                UserNote(
                    projectId = projectId,
                    logId = callLogId,
                    note = Note(meetingTopic, comment)
                ),
                organizationId)
        }
        if (!textWatchersAdded) {
            textWatchersAdded = true
            // Save is enabled only while both fields hold non-whitespace text. For example, a
            // topic of "Demo" with a comment of "   " keeps it disabled. Both watchers run the
            // same check, so editing either field updates the button.
            binding.edittextMeetingTopic.addOnTextChangedListener {
                binding.saveBtn.isEnabled =
                    !(binding.edittextMeetingTopic.text.toString().isBlank() ||
                            binding.edittextComment.text.toString().isBlank())
            }
            binding.edittextComment.addOnTextChangedListener {
                binding.saveBtn.isEnabled =
                    !(binding.edittextMeetingTopic.text.toString().isBlank() ||
                            binding.edittextComment.text.toString().isBlank())
            }
        }
        // layoutInDisplayCutoutMode exists only from API 28, so older devices skip this block.
        if (Build.VERSION.SDK_INT >= 28) { // 기기에서 Notch 영역에도 UI를 그릴거냐 정함 (DisplayCutout)
            when (resources.configuration.orientation) { // Device의 현재 Orientation 정보를 리턴
                Configuration.ORIENTATION_PORTRAIT -> { // PORTRAIT는 세로 방향을 의미
                    window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
                    window.attributes.apply {
                        WindowLayoutParamsHelper.setLayoutInDisplayCutoutMode(
                            this,
                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
                        )
                    }
                }
                // LANDSCAPE는 가로 방향으로, Notch 영역에도 UI를 그리게 변경
                else -> {
                    // Any orientation other than portrait, including undefined, takes this branch.
                    // The window may then extend beyond the screen bounds and draw into short-edge
                    // cutouts.
                    window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                    window.attributes.apply {
                        WindowLayoutParamsHelper.setLayoutInDisplayCutoutMode(
                            this,
                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                        )
                    }
                }
            }
        }
    }

    /**
     * The MVP base class calls this to get the presenter. It comes from the same user note
     * component that onCreate uses for injection.
     */
    override fun createPresenter(): UserNoteContract.Presenter {
        return RemoteamyApplication.getUserComponent(this).userNoteComponent().userNotePresenter
    }
}

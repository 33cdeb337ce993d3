/*
 * Builds the main settings screen for creating a link-based meeting and keeps its views in step
 * with a shared model owned by the host activity. Each input (topic and passcode fields, switches,
 * date and time dialogs, host or guest choice) edits that model object in place and then reassigns
 * it. The reassignment makes the single observer in onViewCreated rerun, and that observer redraws
 * every hint, alpha, checkmark and switch state from the model. Call-duration, usage-limit and
 * locations choices open a picker fragment in the activity's container, and the location list is
 * pushed in through setLocations.
 */
package com.renrovex.feature.linkbase

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.res.Resources
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.renrovex.R
import com.renrovex.common.utils.StringUtils
import com.renrovex.common.utils.addAfterTextChangedListener
import com.renrovex.data.robots.model.db.LocationInfoModel

import java.security.SecureRandom
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.random.asKotlinRandom

import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

import timber.log.Timber

/**
 * The fragment is its own date-set and switch listener, so the dialog tag or the switch id decides
 * which model field a callback writes.
 */
class CreateLinkMainFragment : Fragment(), DatePickerDialog.OnDateSetListener, CompoundButton.OnCheckedChangeListener {

  companion object {
      /**
       * Generated passcodes are zero-padded to this many digits, while the remaining-characters
       * counter allows two more than this.
       */
      private const val passcodeLength = 8

      fun newInstance(hostSupport: Boolean): Fragment =
          CreateLinkMainFragment().apply {
              // This key is read back in onViewCreated to decide whether hosting is offered and
              // which meeting type the model starts in.
              arguments = bundleOf("hostSupport" to hostSupport)
          }
  }

  /**
   * Filled from outside through setLocations. It is used both to count selected locations in the
   * hint and as the list handed to the locations picker.
   */
  private var locations: List<LocationInfoModel> = emptyList()

  /**
   * Survives view re-creation when a picker replaces this fragment on the back stack, so the
   * host/guest default is applied once per fragment instance.
   */
  private var hostTypeInitialized = false

  fun getLocations(): List<LocationInfoModel> = locations

  /**
   * Casts the host activity on every access, so it only works while attached to
   * CreateLinkBasedMeetingActivity.
   */
  private val model
      get() = (requireActivity() as CreateLinkBasedMeetingActivity).linkBasedModel

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
      return inflater.inflate(R.layout.fragment_create_link_main, container, false)
  }

  override fun onResume() {
      super.onResume()
      (requireActivity() as CreateLinkBasedMeetingActivity).setSaveVisible(true)
      (requireActivity() as CreateLinkBasedMeetingActivity).setSearchListener(false)
      // Runs after onViewCreated on each resume, so the activity's saveEnabled flag wins over the
      // hostSupport argument for the host row's layout.
      updateHostVisibility((requireActivity() as CreateLinkBasedMeetingActivity).saveEnabled)
  }

  @SuppressLint("UseSwitchCompatOrMaterialCode")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)

      view.findViewById<EditText>(R.id.edittextMeetingTopic)?.addAfterTextChangedListener {
          // The model object is mutated in place, and reassigning it on the next line is what
          // makes the observer redraw.
          model.value?.topic = it.toString()
          model.value = model.value
          // Resets the label colour on each edit.
          view.findViewById<TextView>(R.id.textTopic)?.setTextColor(ResourcesCompat.getColor(resources, R.color.text, null))
      }

      view.findViewById<Switch>(R.id.switchAlways)?.setOnCheckedChangeListener(this)

      view.findViewById<View>(R.id.textStartingDate)?.setOnClickListener {
          showStartDatePicker()
      }

      view.findViewById<View>(R.id.textEndingDate)?.setOnClickListener {
          showEndDatePicker()
      }

      view.findViewById<View>(R.id.textStartingDateFrom)?.setOnClickListener {
          showStartTimePicker()
      }

      view.findViewById<View>(R.id.textEndingDateFrom)?.setOnClickListener {
          showEndTimePicker()
      }

      view.findViewById<View>(R.id.textCallDuration)?.setOnClickListener {
          showCallDurationPicker()
      }

      view.findViewById<View>(R.id.textUsageLimit)?.setOnClickListener {
          showUsageLimitPicker()
      }

      view.findViewById<View>(R.id.textLocations)?.setOnClickListener {
          showLocationsPicker()
      }

      view.findViewById<Switch>(R.id.switchManualDrive)?.setOnCheckedChangeListener(this)
      view.findViewById<Switch>(R.id.switchScreenControl)?.setOnCheckedChangeListener(this)
      view.findViewById<Switch>(R.id.switchLocations)?.setOnCheckedChangeListener(this)
      view.findViewById<Switch>(R.id.switchAddNotes)?.setOnCheckedChangeListener(this)

      val dateFormatter = DateTimeFormat.mediumDate().withLocale(Locale.getDefault())
      val timeFormatter = DateTimeFormat.shortTime().withLocale(Locale.getDefault())

      val textHosted = view.findViewById<TextView>(R.id.textHosted)
      val textGuest = view.findViewById<TextView>(R.id.textGuest)
      val hintHostMeeting = view.findViewById<TextView>(R.id.hintHostMeeting)
      val groupHost = view.findViewById<View>(R.id.groupHost)
      val groupGuest = view.findViewById<View>(R.id.groupGuest)

      val hintPasscode = view.findViewById<TextView>(R.id.hintPasscode)

      // The only place views are drawn from the model. Every handler below changes the model and
      // relies on this block to update the screen.
      model.observe(viewLifecycleOwner) {

          Timber.d("Model, $it")

          // With "always" on, the date and time rows are dimmed to a quarter opacity and disabled
          // further down.
          val disabledAlpha = if (it.availability.always) .25f else 1f

          val start = LocalDateTime.fromDateFields(it.availability.start)
          val endDate = LocalDateTime.fromDateFields(it.availability.endDate)

          view.findViewById<TextView>(R.id.textStartingDateHint)?.let { textStartingDateHint ->
              textStartingDateHint.alpha = disabledAlpha
              textStartingDateHint.text = dateFormatter.print(start)
          }

          view.findViewById<TextView>(R.id.textStartingDateFromHint)?.let { textStartingDateFromHint ->
              textStartingDateFromHint.text = timeFormatter.print(start)
              textStartingDateFromHint.alpha = disabledAlpha
          }

          view.findViewById<TextView>(R.id.textEndingDateHint)?.let { textEndingDateHint ->
              textEndingDateHint.text = dateFormatter.print(endDate)
              textEndingDateHint.alpha = disabledAlpha
          }

          view.findViewById<TextView>(R.id.textEndingDateFromHint)?.let { textEndingDateFromHint ->
              textEndingDateFromHint.text = timeFormatter.print(endDate)
              textEndingDateFromHint.alpha = disabledAlpha
          }

          view.findViewById<View>(R.id.arrowStartingDate)?.alpha = disabledAlpha
          view.findViewById<View>(R.id.arrowStartingDateFrom)?.alpha = disabledAlpha
          view.findViewById<View>(R.id.arrowEndingDate)?.alpha = disabledAlpha
          view.findViewById<View>(R.id.arrowEndingDateFrom)?.alpha = disabledAlpha

          view.findViewById<View>(R.id.textStartingDate)?.isEnabled = !it.availability.always
          view.findViewById<View>(R.id.textEndingDate)?.isEnabled = !it.availability.always
          view.findViewById<View>(R.id.textStartingDateFrom)?.isEnabled = !it.availability.always
          view.findViewById<View>(R.id.textEndingDateFrom)?.isEnabled = !it.availability.always

          // Setting a switch to the state it already has does not fire onCheckedChanged, so this
          // redraw does not loop back into the model.
          view.findViewById<Switch>(R.id.switchAlways)?.isChecked = it.availability.always

          view.findViewById<Switch>(R.id.switchManualDrive)?.isChecked = it.permission.control.manualDrive
          view.findViewById<Switch>(R.id.switchScreenControl)?.isChecked = it.permission.control.screenControl
          val textLocationsHint = view.findViewById<TextView>(R.id.textLocationsHint)
          val enabled = it.permission.control.locations.enabled
          view.findViewById<Switch>(R.id.switchLocations)?.isChecked = enabled
          textLocationsHint?.visibility = if (enabled) View.VISIBLE else View.GONE

          view.findViewById<Switch>(R.id.switchAddNotes)?.isChecked = it.permission.editSettings.addNotes
          view.findViewById<TextView>(R.id.textCallDurationHint)?.text =
              if (it.limit.callDuration == 0)
                  getString(R.string.create_link_no_limit)
              else
                  getString(R.string.create_link_call_duration_minutes, it.limit.callDuration)
          view.findViewById<TextView>(R.id.textUsageLimitHint)?.text =
              if (it.limit.usageLimit == 0)
                  getString(R.string.create_link_no_limit)
              else
                  getString(R.string.create_link_usage_limit_one_time)

          textLocationsHint?.let { textLocations ->
              val permission = it.permission.control.locations
              val text = run {
                  // The "all" flag takes precedence over the stored name list.
                  if (permission.all)
                      getString(R.string.create_link_all_locations)
                  else {
                      // The inner it is the location, not the model. Only locations with a
                      // non-blank name whose name is in the permission list are counted, so two
                      // named matches give the plural text with 2.
                      val count = locations.filter { it2 -> !it2.name.isNullOrBlank() }.count { permission.list.contains(it.name) }
                      if (count == 0)
                          getString(R.string.create_link_permission_zero_location)
                      else
                          resources.getQuantityString(R.plurals.create_link_permission_locations_plural, count, count)
                  }
              }
              textLocations.text = text
          }

          val textCheckmark = ContextCompat.getDrawable(requireContext(), R.drawable.ic_checkmark_green)

          // The checkmark sits on the end side of whichever option is selected, and the other
          // option's drawables are cleared.
          if (it.hostedMeeting) {
              textHosted.setCompoundDrawablesWithIntrinsicBounds(null, null, textCheckmark, null)
              textGuest.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
              hintHostMeeting.setText(R.string.create_link_host_meeting_note)
          } else {
              textGuest.setCompoundDrawablesWithIntrinsicBounds(null, null, textCheckmark, null)
              textHosted.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
              hintHostMeeting.setText(R.string.create_link_guest_meeting_note)
          }

          // The host and guest groups are shown exclusively, one visible and one gone.
          groupHost.visibility = if (it.hostedMeeting) View.VISIBLE else View.GONE
          groupGuest.visibility = if (it.hostedMeeting) View.GONE else View.VISIBLE

          if (it.security.enablePasscode) {
              hintPasscode.setText(R.string.create_link_passcode_hint)
          } else {
              hintPasscode.setText(R.string.create_link_passcode_hint_off)
          }
      }

      val edittextPasscode = view.findViewById<EditText>(R.id.edittextPasscode)
      val textPasscodeRemain = view.findViewById<TextView>(R.id.textPasscodeRemain)

      run {
          val data = model.value?.security
          // If the model has no value yet, the passcode starts enabled.
          val switchChecked = data?.enablePasscode ?: true

          view.findViewById<Switch>(R.id.switchPasscode)?.isChecked = switchChecked
          edittextPasscode?.isEnabled = switchChecked
          textPasscodeRemain?.isEnabled = switchChecked
      }

      // This switch is set once above and is not redrawn by the observer, so its state flows only
      // from the switch to the model.
      view.findViewById<Switch>(R.id.switchPasscode).setOnCheckedChangeListener { button, enabled ->
          edittextPasscode?.isEnabled = enabled
          textPasscodeRemain?.isEnabled = enabled
          model.value?.security?.enablePasscode = enabled
          model.value = model.value
          view.findViewById<TextView>(R.id.textSecurity)?.setTextColor(ResourcesCompat.getColor(resources, R.color.text, null))
      }

      edittextPasscode?.addAfterTextChangedListener {
          model.value?.security?.passcode = it.toString()
          model.value = model.value
          // The counter shows ten minus the length, clamped to 0 through 10. An 8-digit code shows
          // 2, and 12 characters show 0.
          textPasscodeRemain?.text = (passcodeLength + 2 - it.toString().length).coerceIn(0, passcodeLength + 2).toString()
          view.findViewById<TextView>(R.id.textSecurity)?.setTextColor(ResourcesCompat.getColor(resources, R.color.text, null))
      }
      // The listener is registered above before this setText, so it runs and stores the generated
      // code in the model. The range 0 to 99999999 has at most eight digits, and padding keeps
      // shorter numbers such as 42 at eight characters.
      edittextPasscode?.setText((0..99999999).random(SecureRandom().asKotlinRandom()).toString().padStart(passcodeLength, '0'))

      // Missing arguments are treated the same as hosting not supported.
      val hostSupport = arguments?.getBoolean("hostSupport", false) ?: false
      updateHostVisibility(hostSupport)

      view.findViewById<TextView>(R.id.textHosted).setOnClickListener { v ->
          onHostSelected(v)
      }

      view.findViewById<TextView>(R.id.textGuest).setOnClickListener { v ->
          onGuestSelected(v)
      }

      // On the first view, the model starts in hosted mode only when the argument allows hosting.
      if (savedInstanceState == null && !hostTypeInitialized) {
          // copy replaces the model with a new object, which notifies the observer just as
          // reassignment does.
          model.value = model.value?.copy(hostedMeeting = hostSupport)
      }
      // Set after the check, so later view re-creations in the same instance keep the user's host
      // or guest choice.
      hostTypeInitialized = true

      val presenter = (activity as CreateLinkBasedMeetingActivity).presenter
      val userName = presenter.userName
      val photoUrl = presenter.getLinkUrl()

      view.findViewById<TextView>(R.id.textHostInitials).text = StringUtils.getInitialLetters(userName)
      view.findViewById<TextView>(R.id.textHostName).text = userName
      view.findViewById<ImageView>(R.id.imageHost).let { imageHost ->
          if (photoUrl.isNotBlank()) {
              Glide.with(this).load(photoUrl).into(imageHost)
              imageHost.alpha = 1f
          } else {
              imageHost.alpha = 0f
          }
      }


      view.findViewById<View>(R.id.imageHostTip).setOnClickListener {
          showHostCompatibilityToast()
      }

      Timber.d("onViewCreated")
  }

  private fun showStartDatePicker() {
      // Falls back to the current time when the model or its start is missing.
      showDatePicker("start", model.value?.availability?.start ?: Date())
  }

  private fun showEndDatePicker() {
      // Prefers end, then endDate, then now as the initial dialog date.
      showDatePicker("end", model.value?.availability?.end ?: model.value?.availability?.endDate ?: Date())
  }

  private fun showHostCompatibilityToast() {
      Toast.makeText(context, R.string.meeting_host_compatibility, Toast.LENGTH_SHORT).show()
  }

  private fun showStartTimePicker() {
      showTimePicker("start", model.value?.availability?.start ?: Date())
  }

  private fun showEndTimePicker() {
      // When no end is set, the time dialog opens at the start time.
      showTimePicker("end", model.value?.availability?.end ?: model.value?.availability?.start ?: Date())
  }

  private fun showCallDurationPicker() {
      val fragment = CreateLinkPickerFragment.newInstance(CreateLinkPickerFragment.PickerMode.CALL_DURATION)
      // The picker replaces this fragment in the activity container and is added to the back
      // stack, so back returns here and onResume shows Save again.
      parentFragmentManager.beginTransaction()
          .replace(R.id.containerLay, fragment, "CALL_DURATION")
          .addToBackStack(null)
          .commit()
      (requireActivity() as CreateLinkBasedMeetingActivity).setSaveVisible(false)
  }

  private fun showUsageLimitPicker() {
      val fragment = CreateLinkPickerFragment.newInstance(CreateLinkPickerFragment.PickerMode.USAGE_LIMIT)
      parentFragmentManager.beginTransaction()
          .replace(R.id.containerLay, fragment, "USAGE_LIMIT")
          .addToBackStack(null)
          .commit()
      (requireActivity() as CreateLinkBasedMeetingActivity).setSaveVisible(false)
  }

  private fun showLocationsPicker() {
      val fragment = CreateLinkPickerFragment.newInstance(CreateLinkPickerFragment.PickerMode.LOCATIONS)
      parentFragmentManager.beginTransaction()
          .replace(R.id.containerLay, fragment, "LOCATIONS")
          .addToBackStack(null)
          .commit()
      // The picker receives the current list right after the commit. Later updates reach it
      // through setLocations while it is tagged "LOCATIONS".
      fragment.setLocations(locations)
      (requireActivity() as CreateLinkBasedMeetingActivity).setSaveVisible(false)
  }

  private fun onHostSelected(v: View) {
      model.value = model.value?.copy(hostedMeeting = true)
  }

  private fun onGuestSelected(v: View) {
      model.value = model.value?.copy(hostedMeeting = false)
  }

  private fun showDatePicker(tag: String, date: Date) {
      val calendar = Calendar.getInstance()
      calendar.time = date
      // Calendar months and the dialog's months are both zero-based, so the values pass straight
      // through.
      val datePicker = DatePickerDialog(requireContext(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
      // Days before the moment the dialog opens cannot be picked.
      datePicker.datePicker.minDate = Calendar.getInstance().timeInMillis
      // The tag rides on the picker view and comes back in onDateSet to choose start or end.
      datePicker.datePicker.tag = tag
      datePicker.show()
  }

  override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
      Timber.d("$year, $month, $dayOfMonth")
      // Any tag other than "start" reads endDate as the base and writes to end.
      val date = when (view?.tag) {
          "start" -> model.value?.availability?.start
          else -> model.value?.availability?.endDate
      } ?: Date()
      val calendar = Calendar.getInstance()
      calendar.time = date
      // Only year, month and day are replaced, so the base date's time of day is kept. A base at
      // 14:30 on day 3 with day 10 picked becomes day 10 at 14:30.
      calendar.set(Calendar.YEAR, year)
      calendar.set(Calendar.MONTH, month)
      calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
      when (view?.tag) {
          "start" -> model.value?.availability?.start = calendar.time
          else -> model.value?.availability?.end = calendar.time
      }
      model.value = model.value
  }

  private fun showTimePicker(tag: String, date: Date) {
      val calendar = Calendar.getInstance()
      calendar.time = date
      // The tag is captured in the lambda rather than stored on the view, unlike the date dialog.
      val timePickerDialog = TimePickerDialog(
          requireContext(),
          { view, hourOfDay, minute -> onTimeSet(tag, view, hourOfDay, minute) },
          calendar.get(Calendar.HOUR_OF_DAY),
          calendar.get(Calendar.MINUTE),
          DateFormat.is24HourFormat(requireContext())
      )
      timePickerDialog.show()
  }

  private fun onTimeSet(tag: String, view: TimePicker, hourOfDay: Int, minute: Int) {
      Timber.d("$hourOfDay, $minute")
      val date = when (tag) {
          "start" -> model.value?.availability?.start
          else -> model.value?.availability?.endDate
      } ?: Date()
      val calendar = Calendar.getInstance()
      calendar.time = date
      // Hour and minute are replaced, while the date part and any seconds of the base are kept.
      calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
      calendar.set(Calendar.MINUTE, minute)
      when (tag) {
          "start" -> model.value?.availability?.start = calendar.time
          else -> model.value?.availability?.end = calendar.time
      }
      // Reassignment notifies the observer, which reprints the date and time hints.
      model.value = model.value
  }

  /**
   * Public, so the activity can call it again. It only adjusts the host row's layout, and the
   * observer still decides which group is shown.
   */
  fun updateHostVisibility(hostSupport: Boolean) {
      view?.findViewById<View>(R.id.groupHost)?.let {
          if (hostSupport) {
              it.visibility = View.VISIBLE
          } else {
              it.visibility = View.GONE
          }
      }
      view?.findViewById<TextView>(R.id.textHosted)?.let {
          it.isEnabled = hostSupport
          // With hosting, the host label fills the row; without it, the label wraps its content.
          it.layoutParams = it.layoutParams.apply { width = if (hostSupport) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT }
          // The end padding is 20 or 10 dp converted to pixels with the system density. At density
          // 2.0 that gives 40 or 20 pixels.
          val padding = (if (hostSupport) 20 else 10) * Resources.getSystem().displayMetrics.density
          it.setPaddingRelative(it.paddingStart, it.paddingTop, padding.toInt(), it.paddingBottom)
      }
  }

  /**
   * Stores the list even when no picker is open. The model is re-dispatched and the list forwarded
   * only while the "LOCATIONS" picker exists.
   */
  fun setLocations(value: List<LocationInfoModel>) {
      locations = value
      parentFragmentManager.findFragmentByTag("LOCATIONS")?.let { fragment ->
          model.value = model.value
          (fragment as CreateLinkPickerFragment).setLocations(locations)
      }
  }

  override fun onCheckedChanged(buttonView2: CompoundButton?, isChecked: Boolean) {
      // A null button is ignored and leaves the model untouched.
      val buttonView = buttonView2 ?: return
      // Ids not listed here change nothing, but the model is still re-dispatched below.
      when (buttonView.id) {
          R.id.switchAlways -> model.value?.availability?.always = isChecked
          R.id.switchManualDrive -> model.value?.permission?.control?.manualDrive = isChecked
          R.id.switchScreenControl -> model.value?.permission?.control?.screenControl = isChecked
          R.id.switchLocations -> model.value?.permission?.control?.locations?.enabled = isChecked
          R.id.switchAddNotes -> model.value?.permission?.editSettings?.addNotes = isChecked
      }
      // Reassigning the mutated model makes the observer redraw, for example dimming the date rows
      // when "always" is switched on.
      model.value = model.value
  }
}

/*
 * Binds a list of robot status records into RecyclerView cards and draws battery, activity,
 * navigation, subscription and mode labels, plus a day or night card image loaded with Glide. All
 * rows use the same layout, large or small, chosen by the largeCards flag. Data comes in through
 * setRobots or updateRobots; each replaces the whole list and redraws every row, but only
 * updateRobots also rebuilds the NameFilter that getFilter returns. Taps are passed to the
 * optional Listener. Each view holder keeps the last record bound to it, so click handlers
 * attached once at creation report whichever robot the row shows now.
 */
package com.renrovex.feature.temistatus

import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.glide.MediaKey
import com.renrovex.common.utils.UiUtils
import com.renrovex.data.launcherconnection.model.event.ActivityStatus
import com.renrovex.data.launcherconnection.model.event.TelepresenceAvailability
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.data.robots.model.present.RobotStatus
import com.renrovex.data.robots.model.present.SubscriptionStatus
import com.renrovex.feature.robotdetails.RobotStatusHelper

import timber.log.Timber

class TemiStatusAdapter(
  private val context: Context,
  private val listener: Listener?,
  private var largeCards: Boolean,
) : RecyclerView.Adapter<TemiStatusAdapter.TemiStatusViewHolder>(), Filterable {

  /**
   * Starts empty and is replaced as a whole, never changed in place, so getItemCount and
   * onBindViewHolder always read one consistent snapshot.
   */
  private var robots = listOf<RobotStatus>()
  private val batteryStatusValues = context.resources.obtainTypedArray(R.array.batteryStatusValues)
  private val preferences = RemoteamyApplication.getAppComponent(context).sharedPreferencesManager()
  /**
   * Built from the list as it is at construction, which is empty; only updateRobots builds a new
   * filter from fresh data.
   */
  private var filter = NameFilter(this, robots)

  /**
   * Swaps the list without rebuilding the filter, so a later filter pass still works on the list
   * from construction or from the last updateRobots call.
   */
  fun setRobots(robots: List<RobotStatus>) {
    this.robots = robots
    notifyDataSetChanged()
  }

  // Falls back to the system UI mode when the app follows the system setting
  val isNightMode: Boolean
    get() {
      val nightMode = preferences.nightMode
      // An explicit app setting overrides the system, and only MODE_NIGHT_YES counts as night; for
      // example, MODE_NIGHT_NO or any other explicit value gives false.
      return if (nightMode != AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
        nightMode != AppCompatDelegate.MODE_NIGHT_NO && nightMode == AppCompatDelegate.MODE_NIGHT_YES
      } else {
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
      }
    }

  override fun onBindViewHolder(holder: TemiStatusViewHolder, position: Int) {
    val robotStatus = robots[position]
    // Stored on the holder because its click listeners, attached once in init, read these fields
    // when tapped rather than capturing a single record.
    holder.robotModel = robotStatus.robotModel
    holder.robotStatus = robotStatus

    holder.nameText?.text = robotStatus.name
    holder.leaveButton?.visibility =
      if (robotStatus.iamAdmin) View.GONE else View.VISIBLE
    holder.leaveButton?.setOnClickListener { listener?.onLeaveClicked(robotStatus.robotModel) }

    holder.customiseLayout?.alpha = if (robotStatus.hasSettingsPermission) 1f else 0.5f
    holder.customiseLayout?.isEnabled = robotStatus.hasSettingsPermission

    holder.powerImage?.setImageLevel(RobotStatusHelper.getBatteryPercent(robotStatus))
    // The charging icon and the percent mark swap places, and only for a robot that is charging
    // and not offline; an offline robot always shows the mark.
    holder.chargingIcon?.visibility =
      if (robotStatus.isCharging && robotStatus.status != "offline") View.VISIBLE else View.GONE
    holder.percentMark?.visibility =
      if (robotStatus.isCharging && robotStatus.status != "offline") View.GONE else View.VISIBLE

    // Battery text is shown only when the robot is reachable and has reported battery info;
    // otherwise the dash in the neutral text colour shows the level is unknown.
    if (robotStatus.status != "offline" && robotStatus.batteryInfo != null) {
      if (robotStatus.isCharging) {
        holder.powerStatusText?.text = context.getText(R.string.temi_status_charging)
        holder.percentText?.text = robotStatus.batteryLevel().toString()
        holder.percentText?.setTextColor(ContextCompat.getColor(context,
            R.color.green))
      } else {
        val percentage = robotStatus.batteryLevel()!!
        // Twenty is the inclusive low threshold: a level of 20 shows in the low-power colour,
        // while 21 shows green like a charging robot.
        if (percentage <= 20) {
          holder.powerStatusText?.text = context.getText(R.string.temi_status_power)
          holder.percentText?.text = robotStatus.batteryLevel().toString()
          holder.percentText?.setTextColor(ContextCompat.getColor(context,
              R.color.power_low_color))
        } else {
          holder.powerStatusText?.text = context.getText(R.string.temi_status_power)
          holder.percentText?.text = robotStatus.batteryLevel().toString()
          holder.percentText?.setTextColor(ContextCompat.getColor(context, R.color.green))
        }
      }
    } else {
      holder.powerStatusText?.text = context.getText(R.string.temi_status_power)
      holder.percentText?.text = "—"
      holder.percentText?.setTextColor(ContextCompat.getColor(context, R.color.text))
    }

    // Collapses the tablet version into three buckets: 3 stays 3, -1 stays -1, and every other
    // value, such as 0 or 4, counts as 2; the subscription label below depends on this bucket.
    val apiVersion = when (robotStatus.robotModel.tabletVersion) {
      3 -> 3
      -1 -> -1
      else -> 2
    }
    Timber.d("Tablet version $apiVersion, name ${robotStatus.name}")

    // A reported activity only refines the label while the top-level status is not offline, so an
    // offline robot with a stale activity record still reads as off.
    if (robotStatus.activityStatus != null && robotStatus.status != "offline") {
      when (robotStatus.activityStatus?.status) {
        "offline" -> {
          holder.statusLabel?.text = context.getString(R.string.temi_status_off)
          holder.statusLabel?.setTextColor(ContextCompat.getColor(context, R.color.grey200))
          holder.statusText?.text = context.getString(R.string.temi_status_status)
        }
        "online" -> {
          holder.statusLabel?.text = context.getString(R.string.temi_status_on)
          holder.statusLabel?.setTextColor(ContextCompat.getColor(context, R.color.green))
          holder.statusText?.text = context.getString(R.string.temi_status_status)
        }
        else -> {
          holder.statusText?.text = context.getString(R.string.temi_status_info)
          // The first true flag wins, in this order: call, update, forced recharge, mapping,
          // reposition. A robot that is both in a call and updating shows as in a call, and one
          // with no flag set gets an empty yellow label.
          val activityText = when {
            robotStatus.activityStatus!!.activity.inTele -> context.getString(R.string.busy_title_in_a_call)
            robotStatus.activityStatus!!.activity.inOTA -> context.getString(R.string.busy_title_updating)
            robotStatus.activityStatus!!.activity.inForceRecharge -> context.getString(R.string.busy_title_recharging)
            robotStatus.activityStatus!!.activity.inMapping -> context.getString(R.string.busy_title_mapping)
            robotStatus.activityStatus!!.activity.inRepose -> context.getString(R.string.busy_title_reposition)
            else -> ""
          }
          holder.statusLabel?.text = activityText
          holder.statusLabel?.setTextColor(ContextCompat.getColor(context, R.color.yellow))
        }
      }
    } else if (robotStatus.status == "offline") {
      holder.statusText?.text = context.getString(R.string.temi_status_status)
      holder.statusLabel?.text = context.getString(R.string.temi_status_off)
      holder.statusLabel?.setTextColor(ContextCompat.getColor(context, R.color.grey200))
    } else if (robotStatus.status == "online") {
      holder.statusText?.text = context.getString(R.string.temi_status_status)
      holder.statusLabel?.text = context.getString(R.string.temi_status_on)
      holder.statusLabel?.setTextColor(ContextCompat.getColor(context, R.color.green))
    } else {
      holder.statusText?.text = context.getString(R.string.temi_status_status)
      holder.statusLabel?.text = context.getString(R.string.temi_status_busy)
      holder.statusLabel?.setTextColor(ContextCompat.getColor(context, R.color.yellow))
    }

    // The resolved type picks a small and a large background pair. In the large image, status
    // values other than busy and online use the offline art, and the tray type uses one large
    // image whatever its status.
    val robotType = resolveRobotType(robotStatus.robotModel.serialNumber, apiVersion)
    Timber.tag("CustomizeIcon").d("${robotStatus.robotModel.name} ${robotStatus.customizeIcon}")
    val (smallBackground, bigBackground) = when (robotType) {
      RobotType.V3 -> Pair(
          R.drawable.bg_v3_small,
          when (robotStatus.wrappedStatus) {
            "busy" -> R.drawable.status_v3_large_busy
            "online" -> R.drawable.status_v3_large
            "offline" -> R.drawable.status_v3_large_offline
            else -> R.drawable.status_v3_large_offline
          }
      )
      RobotType.PLATFORM -> Pair(
          R.drawable.bg_platform_small,
          when (robotStatus.wrappedStatus) {
            "busy" -> R.drawable.bg_platform_large_busy
            "online" -> R.drawable.bg_platform_large
            "offline" -> R.drawable.bg_platform_large_offline
            else -> R.drawable.bg_platform_large_offline
          }
      )
      RobotType.TRAY -> Pair(
          R.drawable.bg_tray_small,
          R.drawable.bg_tray_large
      )
      else -> Pair(
          R.drawable.bg_v2_small,
          when (robotStatus.wrappedStatus) {
            "busy" -> R.drawable.bg_temi_busy
            "online" -> R.drawable.bg_temi_online
            "offline" -> R.drawable.bg_temi_offline
            else -> R.drawable.bg_temi_offline
          }
      )
    }

    // Clears any Glide request still pending on a recycled view, so an image loaded for an earlier
    // robot cannot arrive in this row after the new image is set.
    holder.temiImage?.let { Glide.with(context).clear(it) }
    holder.smallTemiImage?.let { Glide.with(context).clear(it) }
    // Only the icon for the current theme is used: in day mode a robot that has only a night icon
    // falls through to the static backgrounds. Those backgrounds also serve as placeholders while
    // the remote icon loads.
    if (isNightMode && robotStatus.customizeIcon?.cardNight != null) {
      val requestBuilder = Glide.with(context).load(MediaKey(robotStatus.customizeIcon?.cardNight!!))
      holder.temiImage?.let {
        requestBuilder.apply(RequestOptions().placeholder(bigBackground).fitCenter()).into(it)
      }
      holder.smallTemiImage?.let {
        requestBuilder.apply(RequestOptions().placeholder(smallBackground).fitCenter()).into(it)
      }
    } else if (!isNightMode && robotStatus.customizeIcon?.cardDay != null) {
      val requestBuilder = Glide.with(context).load(MediaKey(robotStatus.customizeIcon?.cardDay!!))
      holder.temiImage?.let {
        requestBuilder.apply(RequestOptions().placeholder(bigBackground).fitCenter()).into(it)
      }
      holder.smallTemiImage?.let {
        requestBuilder.apply(RequestOptions().placeholder(smallBackground).fitCenter()).into(it)
      }
    } else {
      holder.temiImage?.setImageResource(bigBackground)
      holder.smallTemiImage?.setImageResource(smallBackground)
    }

    // Reset first because recycled rows may still carry the info button and click handler of an
    // earlier robot.
    holder.infoImage?.setOnClickListener(null)
    holder.infoImage?.visibility = View.GONE
    if (robotStatus.showInfo) {
      holder.infoImage?.visibility = View.VISIBLE
      holder.infoImage?.setImageResource(R.drawable.ic_status_small_info_small_card)
      holder.infoImage?.setOnClickListener {
        listener?.onInfoClicked(
            robotStatus.activityStatus,
            robotStatus.telepresenceAvailability,
            robotStatus.name
        )
      }
    } else if (!largeCards) {
      holder.infoImage?.visibility = View.VISIBLE
      when (robotStatus.wrappedStatus) {
        "offline" -> holder.infoImage?.setImageResource(R.drawable.ic_status_offline)
        "online" -> holder.infoImage?.setImageResource(R.drawable.ic_status_online)
        else -> holder.infoImage?.setImageResource(R.drawable.ic_status_busy)
      }
    }

    if (robotStatus.navigationInfo != null && robotStatus.status != "offline") {
      holder.navigationText?.setTextColor(ContextCompat.getColor(context, R.color.green))
    } else {
      holder.navigationText?.setTextColor(ContextCompat.getColor(context, R.color.grey200))
    }
    holder.navigationText?.text = RobotStatusHelper.getRobotNavigationText(robotStatus, context)
    // Moving is inferred from the navigation text: the robot counts as moving unless it is offline
    // or its text equals the trimmed not moving, unknown or idle string, so any other text, such
    // as a destination, shows the progress view.
    val isMoving = robotStatus.status != "offline"
        && RobotStatusHelper.getRobotNavigationText(robotStatus, context) != context.getString(R.string.not_moving).trim()
        && RobotStatusHelper.getRobotNavigationText(robotStatus, context) != context.getString(R.string.unknown).trim()
        && RobotStatusHelper.getRobotNavigationText(robotStatus, context) != context.getString(R.string.idle).trim()
    // Both card layouts must contain the movingProgress view, because the non-null assertion
    // throws when a layout lacks it.
    UiUtils.setVisible(isMoving, holder.movingProgress!!)
    // Connecting is allowed with either a meeting permission or both host-meeting support and an
    // ongoing meeting call; otherwise the control is dimmed to 0.35 alpha and disabled.
    val hasMeetingFeature = robotStatus.feature?.isCreateHostMeetingSupported == true
        && robotStatus.activityStatus?.havingMeetingCall == true

    if (robotStatus.hasMeetingPermission || hasMeetingFeature) {
      holder.connectLayout?.alpha = 1f
      holder.connectLayout?.isEnabled = true
    } else {
      holder.connectLayout?.alpha = 0.35f
      holder.connectLayout?.isEnabled = false
    }

    when (robotStatus.subscriptionStatus) {
      SubscriptionStatus.UNKNOWN -> {
        // An unknown subscription shows the basic label only for the -1 and 3 version buckets and
        // is hidden for bucket 2; any other status value not listed below leaves the label as it
        // was.
        if (apiVersion == -1 || apiVersion == 3) {
          holder.subscriptionLabel?.apply {
            visibility = View.VISIBLE
            setTextColor(ContextCompat.getColor(context, R.color.label_basic))
            setText(R.string.subscription_label_basic)
          }
        } else {
          holder.subscriptionLabel?.visibility = View.GONE
        }
      }
      SubscriptionStatus.BASIC -> holder.subscriptionLabel?.apply {
        visibility = View.VISIBLE
        setTextColor(ContextCompat.getColor(context, R.color.label_basic))
        setText(R.string.subscription_label_basic)
      }
      SubscriptionStatus.PRO -> holder.subscriptionLabel?.apply {
        visibility = View.VISIBLE
        setTextColor(ContextCompat.getColor(context, R.color.green))
        setText(R.string.subscription_label_pro)
      }
      SubscriptionStatus.V2 -> holder.subscriptionLabel?.apply {
        visibility = View.VISIBLE
        setTextColor(ContextCompat.getColor(context, R.color.label_v2))
        setText(R.string.subscription_label_temi_v2)
      }
      else -> Unit
    }

    val activity = robotStatus.activityStatus?.activity
    val isPrivacyMode = activity?.inPrivacy == true
    val isDynamicMode = activity?.inDynamic == true
    val isDynamicModeCompleted = activity?.dynamicComplete == true
    // Privacy mode takes priority over dynamic mode, which takes priority over dynamic mode
    // completed; with no activity record every flag is false and the label is hidden.
    when {
      isPrivacyMode -> {
        holder.modeLabel?.apply {
          visibility = View.VISIBLE
          setTextColor(ContextCompat.getColor(context, R.color.red))
          setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_privacy, 0, 0, 0)
          setText(R.string.status_mode_label_privacy_mode)
        }
      }
      isDynamicMode -> {
        holder.modeLabel?.apply {
          visibility = View.VISIBLE
          setTextColor(ContextCompat.getColor(context, R.color.green))
          setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_dynamic_on, 0, 0, 0)
          setText(R.string.status_mode_label_dynamic_mode_on)
        }
      }
      isDynamicModeCompleted -> {
        holder.modeLabel?.apply {
          visibility = View.VISIBLE
          setTextColor(ContextCompat.getColor(context, R.color.grey190))
          setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_dynamic_off, 0, 0, 0)
          setText(R.string.status_mode_label_dynamic_mode_off)
        }
      }
      else -> {
        holder.modeLabel?.apply {
          visibility = View.GONE
        }
      }
    }
  }

  /**
   * The view type comes from getItemViewType, so every row created between layout switches has the
   * same card size.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemiStatusViewHolder {
    // view type 0: large card, 1: small card
    val layoutId = if (viewType == 0) R.layout.temi_status_large_card else R.layout.temi_status_small_card
    val v = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    return TemiStatusViewHolder(v)
  }

  /**
   * Every row has to be rebound after a switch, because the view type and the small-card status
   * dot both depend on this flag.
   */
  fun setLargeCards(largeCards: Boolean) {
    this.largeCards = largeCards
    notifyDataSetChanged()
  }

  /**
   * Every view is nullable because the large and small layouts contain different sets of these
   * ids; a missing view is just skipped when a row is bound.
   */
  inner class TemiStatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set in onBindViewHolder before the row can be tapped; a click before the first bind would
     * throw because these are lateinit.
     */
    lateinit var robotModel: RobotModel
    lateinit var robotStatus: RobotStatus
    val nameText: TextView? = itemView.findViewById(R.id.robotNameTxt)
    val percentText: TextView? = itemView.findViewById(R.id.percentTxt)
    val powerStatusText: TextView? = itemView.findViewById(R.id.powerStatusTxt)
    val statusLabel: TextView? = itemView.findViewById(R.id.statusTxt)
    val statusText: TextView? = itemView.findViewById(R.id.statusText)
    val temiImage: ImageView? = itemView.findViewById(R.id.temiImg)
    val connectLayout: View? = itemView.findViewById(R.id.connectLay)
    val customiseLayout: View? = itemView.findViewById(R.id.customiseLay)
    val membersLayout: View? = itemView.findViewById(R.id.membersLay)
    val chargingIcon: View? = itemView.findViewById(R.id.chargingImg)
    val navigationText: TextView? = itemView.findViewById(R.id.navigationTxt)
    val movingProgress: View? = itemView.findViewById(R.id.movingProgress)
    val percentMark: View? = itemView.findViewById(R.id.percentMark)
    val powerImage: ImageView? = itemView.findViewById(R.id.powerImg)
    val smallTemiImage: ImageView? = itemView.findViewById(R.id.smallTemiImg)
    val leaveButton: ImageView? = itemView.findViewById(R.id.leaveButton)
    val infoImage: ImageView? = itemView.findViewById(R.id.infoImage)
    val subscriptionLabel: TextView? = itemView.findViewById(R.id.subscriptionLabel)
    val modeLabel: TextView? = itemView.findViewById(R.id.modeLabel)

    init {
      // Attached once per holder, and they read robotStatus and robotModel at click time, so a
      // recycled row reports the robot it shows now; with a null listener the taps do nothing.
      connectLayout?.setOnClickListener { listener?.onConnectClicked(robotStatus) }
      customiseLayout?.setOnClickListener { listener?.onCustomiseClicked(robotModel) }
      membersLayout?.setOnClickListener { listener?.onMembersClicked(robotModel) }
    }
  }

  /**
   * Returned by resolveRobotType to choose card artwork; V2 has no branch of its own and uses the
   * fallback backgrounds.
   */
  enum class RobotType {
    V2, V3, PLATFORM, TRAY
  }

  override fun getItemCount(): Int = robots.size

  /**
   * The answer depends only on the largeCards flag, never on the position: 0 picks the large
   * layout and 1 picks the small one.
   */
  override fun getItemViewType(position: Int): Int {
    return if (largeCards) 0 else 1
  }

  /**
   * Unlike setRobots, this also rebuilds the filter around the new list, so later filtering
   * searches the current robots.
   */
  fun updateRobots(robotStatuses: List<RobotStatus>) {
    robots = robotStatuses
    filter = NameFilter(this, robotStatuses)
    notifyDataSetChanged()
  }

  override fun getFilter(): Filter = filter

  /**
   * Callbacks for card taps. Connect receives the full status, the customise, leave and members
   * callbacks receive only the stored model, and info receives the activity, telepresence
   * availability and name.
   */
  interface Listener {
    fun onConnectClicked(robotStatus: RobotStatus)
    fun onCustomiseClicked(robot: RobotModel)
    fun onLeaveClicked(robot: RobotModel)
    fun onInfoClicked(
        activactivySatus: ActivityStatus?,
        telepresenceAvailability: TelepresenceAvailability?,
        robotName: String
    )
    fun onMembersClicked(robotModel: RobotModel)
  }

  companion object
}

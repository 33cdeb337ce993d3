/*
 * Shows a list of organizations in a RecyclerView, either as more-settings rows with a leave
 * button or as dialog rows that highlight the selected organization. Assigning organizations loads
 * the embedded filter's source and resets it to the full list, and every bind and the item count
 * read that filter's current result, so a search through getFilter() narrows what is shown. Row
 * taps report only the organization id, while leave taps report the whole organization. In
 * more-settings mode myClientId must be set before any row binds.
 */
package com.renrovex.feature.moresettings.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.renrovex.R
import com.renrovex.common.glide.MediaKey
import com.renrovex.common.utils.StringUtils
import com.renrovex.data.organization.model.OrgFull
import com.renrovex.data.organization.model.Role
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber

class OrganizationAdapter(
  private val isMoreSettings: Boolean = true,
  private val leaveCallback: ((OrgFull) -> Unit)? = null,
  private val clickCallback: (String) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
  var organizations: List<OrgFull> = listOf()
    set(value) {
      // The filter is reset to the full list here, so any search result shown before the
      // assignment is dropped.
      filter.updateSource(value)
      field = value
      // Region icons are only shown when both global and non-global organizations are present
      hasMultipleRegions = value.distinctBy { it.region == "global" }.size > 1
      notifyDataSetChanged()
    }
  /**
   * Read in bind only in more-settings mode; reading it before it is assigned throws
   * UninitializedPropertyAccessException.
   */
  lateinit var myClientId: String
  var selectedOrgId: String? = null
  private var hasMultipleRegions: Boolean = false

  inner class OrganizationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.textOrganizationTitle)
    private val leaveButton: View = itemView.findViewById(R.id.leaveButton)
    private val iconView: CircleImageView = itemView.findViewById(R.id.iconOrganization)
    private val initialsView: TextView = itemView.findViewById(R.id.iconOrganizationInitials)
    private val regionIcon: ImageView = itemView.findViewById(R.id.iconOrgRegion)

    private fun onOrgClicked(view: View, organization: OrgFull) {
      clickCallback(organization.id)
    }

    private fun onLeaveClicked(view: View, organization: OrgFull) {
      leaveCallback?.invoke(organization)
    }

    fun bind(orgFull: OrgFull) {
      titleView.text = orgFull.getDisplayName()
      // Selection only applies in dialog mode, and this flag also picks the border color and the
      // region icon variant below.
      itemView.isSelected = selectedOrgId == orgFull.id && !isMoreSettings
      itemView.setOnClickListener {
        onOrgClicked(it, orgFull)
      }

      if (isMoreSettings) {
        // An organization without a member for this client gives a null role, which counts as not
        // root, so leaving stays enabled.
        val isRootOrg = orgFull.members.find { it.clientId == myClientId }?.role == Role.ROOT
        leaveButton.isEnabled = !isRootOrg
        if (isRootOrg) {
          leaveButton.alpha = 0.35f
        } else {
          leaveButton.alpha = 1f
        }
        // In dialog mode no leave listener is set, so leaveCallback is never called from those
        // rows.
        leaveButton.setOnClickListener {
          onLeaveClicked(it, orgFull)
        }
      }

      iconView.visibility = View.VISIBLE
      if (!orgFull.profileImage.isNullOrBlank()) {
        Timber.d("ProfileImg ${orgFull.profileImage}")
        // Initials are hidden up front and shown again only if loading fails.
        initialsView.visibility = View.GONE
        Glide.with(itemView.context)
          .load(MediaKey(orgFull.profileImage))
          .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
              e: GlideException?,
              model: Any?,
              target: Target<Drawable>,
              isFirstResource: Boolean
            ): Boolean {
              Timber.e(e, "Failed to load $model")
              iconView.setImageResource(R.drawable.bg_ball)
              initialsView.visibility = View.VISIBLE
              initialsView.text = StringUtils.getInitialAlphanumerics(orgFull.name)
              // Returning true tells Glide the failure is handled, so it does not apply its own
              // error drawable over the placeholder set above.
              return true
            }

            override fun onResourceReady(
              resource: Drawable,
              model: Any,
              target: Target<Drawable>,
              dataSource: DataSource,
              isFirstResource: Boolean
            ): Boolean {
              Timber.i("Ready")
              // Returning false lets Glide put the loaded drawable into iconView.
              return false
            }
          })
          .into(iconView)
      } else {
        iconView.setImageResource(R.drawable.bg_ball)
        initialsView.visibility = View.VISIBLE
        initialsView.text = StringUtils.getInitialAlphanumerics(orgFull.name)
      }
      iconView.borderWidth = itemView.resources.getDimension(R.dimen.organization_icon_border).toInt()
      iconView.borderColor = if (itemView.isSelected) {
        ContextCompat.getColor(itemView.context, R.color.green)
      } else {
        ContextCompat.getColor(itemView.context, R.color.text)
      }

      if (!hasMultipleRegions) {
        regionIcon.visibility = View.GONE
      } else {
        regionIcon.visibility = View.VISIBLE
        regionIcon.setImageResource(
          if (orgFull.region == "global") {
            if (itemView.isSelected) R.drawable.global_selected else R.drawable.global_unselected
          } else {
            if (itemView.isSelected) R.drawable.china_selected else R.drawable.china_unselected
          }
        )
      }
    }
  }

  /**
   * Positions index the filtered list, not organizations, so they match what getItemCount reports.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    (holder as OrganizationViewHolder).bind(filter.filteredOrgs[position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val layout = if (isMoreSettings) R.layout.item_organization_more_settings else R.layout.item_organization_dialog
    val itemView = LayoutInflater.from(parent.context).inflate(layout, parent, false)
    return OrganizationViewHolder(itemView)
  }

  override fun getItemCount(): Int = filter.filteredOrgs.size

  override fun getFilter(): OrganizationFilter = filter
  private val filter: OrganizationFilter = OrganizationFilter(this)

  /**
   * Android's Filter runs performFiltering on a worker thread and publishResults on the main
   * thread, so filteredOrgs only changes on the main thread.
   */
  class OrganizationFilter(private val adapter: OrganizationAdapter) : Filter() {
    private var allOrgs: List<OrgFull> = listOf()
    var filteredOrgs: List<OrgFull> = listOf()
      private set

    fun updateSource(values: List<OrgFull>) {
      filteredOrgs = values
      allOrgs = values
    }

    override fun performFiltering(constraint: CharSequence): FilterResults {
      val filterResults = FilterResults()
      // A constraint of only spaces is not empty, but it trims to an empty term, and every name
      // contains the empty string, so all organizations still match.
      if (constraint.isEmpty()) {
        filterResults.values = allOrgs
        filterResults.count = allOrgs.size
      } else {
        val searchTerm = constraint.toString().trim()
        val results: MutableList<OrgFull> = mutableListOf()
        // The match is a case-insensitive substring test on the raw name, so "cme" matches "Acme"
        // and the display name is not searched.
        allOrgs.forEach { if (it.name.contains(searchTerm, true)) results.add(it) }
        filterResults.values = results
        filterResults.count = results.size
      }
      return filterResults
    }

    override fun publishResults(constraint: CharSequence, results: FilterResults) {
      // The whole list is redrawn because the new result can differ from the old one at any
      // position.
      filteredOrgs = results.values as List<OrgFull>
      adapter.notifyDataSetChanged()
    }

  }

}

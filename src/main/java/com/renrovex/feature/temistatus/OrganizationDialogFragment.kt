/*
 * Shows a full-screen organization list fed by the repository's organization stream; tapping an
 * entry passes its id to a callback and closes the dialog. The repository is injected in
 * onCreateView and the adapter is built in onViewCreated, which then subscribes. On each emission
 * the list and selected id go to the adapter. When icons are shown, the emission also draws the
 * selected organization's image or initials and a region badge.
 */
package com.renrovex.feature.temistatus

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.glide.MediaKey
import com.renrovex.common.utils.StringUtils
import com.renrovex.data.organization.data.OrganizationRepository
import com.renrovex.data.organization.model.OrgFull
import com.renrovex.databinding.OrganizationDialogBinding
import com.renrovex.feature.main.MainActivity
import com.renrovex.feature.moresettings.adapter.OrganizationAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

/**
 * Full-screen organization picker. The selected id goes to callback, then the dialog closes. A
 * null selectedOrganizationId falls back to the repository's current org id. The framework
 * remakes a shown picker with the no-argument constructor, which has no callback.
 */
class OrganizationDialogFragment(
    private val selectedOrganizationId: String? = null,
    private val showIcons: Boolean = true,
    private val callback: (String) -> Unit = {}
) : DialogFragment() {

    // Set in onCreateView and cleared in onDestroyView; requireBinding throws outside that span.
    private var binding: OrganizationDialogBinding? = null

    private val requireBinding get() = binding!!

    // Holds the organization subscription. It is disposed in onDestroyView, and a disposed
    // CompositeDisposable disposes anything added to it later right away.
    private val disposables = CompositeDisposable()

    // Injected in onCreateView, so it cannot be used before then.
    @Inject
    lateinit var organizationRepository: OrganizationRepository

    private lateinit var adapter: OrganizationAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A remade picker could not hand on its choice, so it closes.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A transparent window background means only the layout itself is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Injection runs before onViewCreated, which subscribes through organizationRepository.
        RemoteamyApplication.getUserComponent(requireContext()).temiStatusComponent.inject(this)
        binding = OrganizationDialogBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        // Updates stop before binding is cleared, because the subscriber writes to views through
        // requireBinding.
        disposables.dispose()
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to fill the screen each time the fragment starts.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerViewOrganizationPopup)
        // A click hands the id to callback first, then dismisses the dialog.
        adapter = OrganizationAdapter(
            isMoreSettings = false,
            clickCallback = { organizationId: String ->
                callback(organizationId)
                dialog?.dismiss()
            }
        )
        recyclerView.adapter = adapter
        subscribeToOrganization()

        // A tap on the root that no child consumes closes the dialog.
        view.setOnClickListener { dialog?.dismiss() }

        // When the host MainActivity's connectivity banner is visible, only the organization icon
        // is hidden.
        val connectivityBanner = (activity as? MainActivity)?.findViewById<View>(R.id.connectivityBanner)
        val bannerWindow = (connectivityBanner != null && connectivityBanner.visibility==View.VISIBLE)
        if (bannerWindow) {
            requireBinding.iconOrganization.visibility = View.INVISIBLE
        }
        // With showIcons false, all three header views are hidden and the subscriber returns
        // before drawing them.
        if (!showIcons) {
            requireBinding.iconOrganization.visibility = View.INVISIBLE
            requireBinding.iconOrganizationInitials.visibility = View.INVISIBLE
            requireBinding.iconOrgRegion.visibility = View.INVISIBLE
        }

        Timber.d("Banner Window $bannerWindow")
    }

    private fun subscribeToOrganization() {
        organizationRepository.observeOrganizationFullList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (list, orgId) ->

                val selected = selectedOrganizationId ?: orgId

                // distinctBy keeps the first organization for each value of region == "global", so
                // the result holds at most two items. For example, regions global, global and
                // china give two, which counts as multi-host; all-global gives one.
                val mhparent = list.distinctBy { it.region == "global" }

                val isMultiHost = mhparent.size > 1

                adapter.selectedOrgId = selected
                // The list is sorted with a comparator built from the selected id, and the adapter
                // gets both the id and the list on every emission.
                adapter.organizations = (list.sortedWith(OrgFull.getComparator(selected)))

                if (!showIcons) return@subscribe

                // This is null when the selected id is not in the list; the blank-image branch
                // then shows initials from an empty name.
                val selectedOrg = list.find { it.id == selected }

                if (selectedOrg?.profileImage.isNullOrBlank()) {
                    requireBinding.iconOrganization.setImageResource(R.drawable.white)
                    requireBinding.iconOrganizationInitials.visibility = View.VISIBLE
                    requireBinding.iconOrganizationInitials.text =
                        StringUtils.getInitialAlphanumerics(selectedOrg?.name ?: "")
                } else {
                    // selectedOrg is non-null here, because a null organization makes profileImage
                    // null and takes the blank branch.
                    Timber.d("ProfileImg ${selectedOrg!!.profileImage}")
                    requireBinding.iconOrganizationInitials.visibility = View.GONE
                    Glide.with(this)
                        .load(MediaKey(selectedOrg.profileImage))
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                Timber.e(e, "Failed to load $model")
                                // On failure, a fallback drawable and the initials replace the
                                // image. Returning true tells Glide the failure is handled, so
                                // nothing else is set on the target.
                                requireBinding.iconOrganization?.setImageResource(R.drawable.bg_ball)
                                requireBinding.iconOrganizationInitials?.visibility = View.VISIBLE
                                requireBinding.iconOrganizationInitials?.text =
                                    StringUtils.getInitialAlphanumerics(selectedOrg.name)
                                return true
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                Timber.i("Ready")
                                // Returning false lets Glide put the image into the target as
                                // usual.
                                return false
                            }

                        })
                        .into(requireBinding.iconOrganization)
                }

                // The badge shows only when there are two region groups and the organization was
                // found. A global organization gets the global icon, and any other region gets the
                // china one.
                if (isMultiHost && selectedOrg != null) {
                    val resGlobe = if (selectedOrg.region == "global")
                        R.drawable.global_selected else R.drawable.china_selected
                    requireBinding.iconOrgRegion.setImageResource(resGlobe)
                    requireBinding.iconOrgRegion.visibility = View.VISIBLE
                } else {
                    requireBinding.iconOrgRegion.visibility = View.GONE
                }
            }
            .addTo(disposables)
    }

}

/*
 * Shows one list picker inside CreateLinkBasedMeetingActivity, for call duration, usage limit or
 * locations depending on the mode in its arguments. In onViewCreated it builds an ItemAdapter from
 * the activity's current linkBasedModel value. In location mode it also loads the known locations
 * and routes the top-bar search text to the adapter's filter. In onPause it writes the adapter's
 * selection back into the model and posts it, so edits reach the shared model when the picker
 * leaves the foreground.
 */
package com.renrovex.feature.linkbase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renrovex.R
import com.renrovex.common.utils.UiUtils
import com.renrovex.data.robots.model.db.LocationInfoModel
import com.renrovex.data.telepresence.model.CreateLinkBaseModel

class CreateLinkPickerFragment : Fragment() {
    companion object {
        fun newInstance(mode: PickerMode): CreateLinkPickerFragment {
            return CreateLinkPickerFragment().apply {
                arguments = bundleOf(
                    "pickerMode" to mode.name
                )
            }
        }
    }

    enum class PickerMode {
        CALL_DURATION,
        USAGE_LIMIT,
        LOCATIONS
    }

    /**
     * Read on every access from the host activity, so this fragment only works when attached to
     * CreateLinkBasedMeetingActivity.
     */
    private val linkBasedModel: MutableLiveData<CreateLinkBaseModel> get() = (requireActivity() as CreateLinkBasedMeetingActivity).linkBasedModel

    private val pickerMode: PickerMode by lazy {
        // The arguments must come from newInstance: valueOf throws IllegalArgumentException for a
        // missing or unknown name.
        PickerMode.valueOf(requireArguments().getString("pickerMode", ""))
    }

    private var adapter: ItemAdapter? = null

    /**
     * Keeps locations that arrive before the view exists, so onViewCreated can hand them to the
     * adapter.
     */
    private var locations: List<LocationInfoModel> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_create_link_picker, container, false)

    /**
     * Copies the selection into the model that the adapter was built from. Every assignment uses
     * safe calls, so a null model or a null nested part is skipped. postValue delivers to
     * observers later on the main thread.
     */
    override fun onPause() {
        val linkBaseModel = linkBasedModel.value
        if (adapter == null) return
        when (pickerMode) {
            PickerMode.LOCATIONS -> {
                linkBaseModel?.permission?.control?.locations?.all = adapter!!.allLocationsSelected
                linkBaseModel?.permission?.control?.locations?.list = adapter!!.getSelectedLocations()
            }

            PickerMode.USAGE_LIMIT -> {
                linkBaseModel?.limit?.usageLimit = adapter!!.getSelectedValue()
            }

            PickerMode.CALL_DURATION -> {
                linkBaseModel?.limit?.callDuration = adapter!!.getSelectedValue()
            }
        }
        linkBasedModel.postValue(linkBaseModel)
        UiUtils.hideKeyboard(requireActivity())
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The model must already hold a value at this point; the host activity sets one in
        // onCreate.
        adapter = ItemAdapter(pickerMode, linkBasedModel.value!!)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            when (pickerMode) {
                PickerMode.LOCATIONS -> {
                    this@CreateLinkPickerFragment.adapter?.filter?.setSourceLocations(locations)
                    (requireActivity() as CreateLinkBasedMeetingActivity).setSearchListener(true) {
                        this@CreateLinkPickerFragment.adapter?.filter?.filter(it)
                    }
                }

                else -> {

                }
            }
            adapter = this@CreateLinkPickerFragment.adapter
        }
    }

    /**
     * Before onViewCreated the adapter is null, so the list is only stored; after that it also
     * refreshes the filter's source.
     */
    fun setLocations(value: List<LocationInfoModel>) {
        locations = value
        adapter?.filter?.setSourceLocations(locations)
    }
}

/*
 * Shows the drive tutorial as a swipeable pager with a top-bar title, a back button and an "N of
 * 8" indicator. onCreate injects dependencies through the user component, and onCreateView
 * inflates the binding. onViewCreated then wires the top bar and the pager. The binding is cleared
 * in onDestroyView, so it is only valid while the view exists. A page-change listener rewrites the
 * title and indicator whenever a page is selected, using the same page order as
 * DriveTutorialAdapter.
 */
package com.renrovex.feature.tutorial.drive

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.databinding.DriveTutorialFragmentBinding

class DriveTutorialFragment : Fragment() {

    private var _binding: DriveTutorialFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RemoteamyApplication.getUserComponent(requireContext()).getDriveTutorialComponent().inject(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = DriveTutorialFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTopBar()
        setupViewPager(binding)
    }

    private fun setupTopBar() {
        // Set here to match page 0, as the listener below only updates the title on page changes.
        binding.tutorialTopbarTxt.text = getString(R.string.look_at)
        // Back closes the whole hosting activity rather than popping this fragment.
        binding.backBtn.setOnClickListener{ finishHost() }
    }

    private fun setupViewPager(binding: DriveTutorialFragmentBinding) {
        // childFragmentManager ties the page fragments to this fragment's lifecycle rather than
        // the activity's.
        binding.viewPager.adapter = DriveTutorialAdapter(childFragmentManager)
        // Starts on the first page, giving "1", the localized "of" word, then "8".
        binding.pageIndicatorText.text = String.format("1 %s %s",
            resources.getString(R.string.of),
            pageCount.toString())

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageSelected(position: Int) {
                // position is zero-based, so selecting position 2 shows "3", the "of" word, then
                // "8".
                binding.pageIndicatorText.text = String.format("%s %s %s",
                    (position+1).toString(),
                    resources.getString(R.string.of),
                    pageCount.toString())
                // Must follow the page order in DriveTutorialAdapter.getItem. An unknown position
                // falls back to the first title.
                binding.tutorialTopbarTxt.setText( when (position) {
                    0 -> R.string.look_at
                    1 -> R.string.drive_to
                    2 -> R.string.turn_by
                    3 -> R.string.zoom
                    4 -> R.string.send_to_location
                    5 -> R.string.save_location
                    6 -> R.string.delete_location
                    7 -> R.string.sort_and_patrol
                    else -> R.string.look_at
                })
            }
        })
    }

    private fun finishHost() {
        // Does nothing if the fragment is no longer attached to an activity.
        activity?.finish()
    }

    companion object {
        /**
         * Duplicates the adapter's page count, so both must change together.
         */
        private const val pageCount = 8
        private val TAG = DriveTutorialFragment::class.java.simpleName
        /**
         * Tag the activity uses when adding this fragment.
         */
        fun getTag(): String = DriveTutorialFragment.TAG
        fun newInstance() = DriveTutorialFragment()
    }
}

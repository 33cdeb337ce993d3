/*
 * Shows the first tutorial screen in the activity's containerLay. Its start button replaces that
 * screen with the paged TutorialInsideFragment and puts the change on the back stack, so back
 * returns here. Its skip button ends the activity. The binding is set in onCreateView and cleared
 * in onDestroyView.
 */
package com.renrovex.feature.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.databinding.TutorialStartFragmentBinding

class TutorialStartFragment : Fragment() {

  /**
   * Non-null only between onCreateView and onDestroyView.
   */
  private var binding: TutorialStartFragmentBinding? = null


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    RemoteamyApplication
      .getUserComponent(requireContext())
      .getTutorialComponent()
      .inject(this)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = TutorialStartFragmentBinding.inflate(inflater, container, false)
    return binding!!.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Skip closes the host activity, ending the tutorial at once.
    binding!!.startTutorialTopbar.skipBtn.setOnClickListener { activity?.finish() }
    binding!!.startTutorialTopbar.skipBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey200))
    // fragmentManager is the manager that holds this fragment, so the replace swaps the content of
    // the activity's containerLay. addToBackStack lets back restore this start screen instead of
    // leaving the activity.
    binding!!.tutorialStartBtn.setOnClickListener {
      fragmentManager!!
        .beginTransaction()
        .replace(R.id.containerLay, TutorialInsideFragment.newInstance())
        .addToBackStack(null)
        .commit()
    }
    // Flattens the top bar so it casts no shadow on this screen.
    binding!!.startTutorialTopbar.root.elevation = 0f
  }


  companion object {
    private val TAG = TutorialStartFragment::class.java.simpleName
    fun newInstance() = TutorialStartFragment()
  }
}

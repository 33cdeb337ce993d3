/*
 * Shows a static help page inflated from a layout resource; its lifecycle overrides only call
 * through to the superclass. The companion object supplies the tag and the factory that the owners
 * screen uses when it swaps this page into its container.
 */
package com.renrovex.feature.owners

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renrovex.R

class MissingContactsHelpFragment : Fragment() {

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.missing_contacts_help_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        private val TAG = MissingContactsHelpFragment::class.java.simpleName

        fun getTag() = TAG
        fun newInstance(): MissingContactsHelpFragment {
            return MissingContactsHelpFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

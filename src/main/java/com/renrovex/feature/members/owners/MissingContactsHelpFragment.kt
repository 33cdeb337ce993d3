/*
 * Shows a static help page inflated from missing_contacts_help_fragment, which OwnersActivity
 * places in its container while the help is open.
 */
package com.renrovex.feature.members.owners

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renrovex.R

class MissingContactsHelpFragment: Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.missing_contacts_help_fragment, container, false)
    }

    companion object {

        /**
         * OwnersActivity uses this tag when it swaps the help page into containerLay.
         */
        private val TAG = MissingContactsHelpFragment::class.java.simpleName

        fun getLogTag() = TAG

        fun newInstance(): MissingContactsHelpFragment = MissingContactsHelpFragment()
    }

}

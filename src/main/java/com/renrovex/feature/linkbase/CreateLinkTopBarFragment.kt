/*
 * A fragment for the top bar that shows a title and a search field with a clear button. The title
 * comes from robotName if setRobotName was called before the view is created; otherwise it comes
 * from the argument bundle that newInstance builds. Each edit shows or hides the clear button and
 * forwards the text to the callback installed by setSearchBar.
 */
package com.renrovex.feature.linkbase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.renrovex.R
import com.renrovex.common.utils.addAfterTextChangedListener

class CreateLinkTopBarFragment : Fragment() {
    /**
     * Only takes effect if set before onViewCreated; later calls do not update the title.
     */
    private var robotName: String? = null

    private var onSearchTextChanged: ((String) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_create_link_top_bar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if robotName is null and the fragment was built without
        // arguments.
        view.findViewById<TextView>(R.id.titleView).text = robotName ?: requireArguments().getString(ARG_ROBOT_NAME) ?: ""
        val clearSearchBtn = view.findViewById<View>(R.id.clearSearchBtn)
        val searchEt = view.findViewById<EditText>(R.id.searchEt)
        clearSearchBtn.setOnClickListener {
            // Setting the text to empty fires the text listener, which hides the button and sends
            // "" to the callback.
            searchEt.setText("")
        }
        searchEt.addAfterTextChangedListener {
            // Example: typing "a" shows the clear button; deleting it again hides the button.
            val visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
            clearSearchBtn.visibility = visibility
            onSearchTextChanged?.invoke(it.toString())
        }
    }

    /**
     * Before the view exists the visibility change is skipped, but the callback is still stored;
     * passing null stops forwarding.
     */
    fun setSearchBar(isVisible: Boolean, onTextChanged: ((String) -> Unit)?) {
        val visible = if (isVisible) View.VISIBLE else View.GONE
        view?.findViewById<View>(R.id.searchBar)?.visibility = visible
        onSearchTextChanged = onTextChanged
    }

    fun setRobotName(robotName: String?) {
        this.robotName = robotName
    }

    companion object {
        fun newInstance(robotName: String): Fragment {
            val args = bundleOf(ARG_ROBOT_NAME to robotName)
            return CreateLinkTopBarFragment().apply {
                arguments = args
            }
        }
        private const val ARG_ROBOT_NAME = "robotName"
    }
}

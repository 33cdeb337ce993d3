/*
 * Drives the country picker screen: on view creation it attaches a CountryCodesAdapter, asks the
 * presenter to load country codes and opens the keyboard on the search field. Each edit of the
 * search text is passed to the presenter's filterCountryCodes, and lists arriving through
 * showCountryCodes replace the adapter's contents. Tapping a country row calls
 * onCountryCodeSelected, which returns the chosen CountryCode to the launching activity as
 * RESULT_OK and finishes it.
 */
package com.renrovex.feature.registration.countrycode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.addAfterTextChangedListener
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.countrycode.model.CountryCode
import com.renrovex.databinding.CountryCodeFragmentBinding
import com.renrovex.feature.registration.countrycode.CountryCodesAdapter.CountryCodeListener

class CountryCodeFragment : BaseMvpFragment<CountryCodeContract.View, CountryCodeContract.Presenter>(),
    CountryCodeContract.View, CountryCodeListener {

    /**
     * Non-null only between onCreateView and onDestroyView, and every binding!! access assumes
     * that window.
     */
    private var binding: CountryCodeFragmentBinding? = null
    private var adapter: CountryCodesAdapter? = null

    override fun createPresenter(): CountryCodeContract.Presenter {
        return RemoteamyApplication.getUserComponent(requireContext())
            .getCountryCodeComponent().getPresenter()
    }

    override fun onCountryCodeSelected(countryCode: CountryCode) {
        val data = Intent()
        // The selected CountryCode can only be read back from the result Intent under this extra
        // key.
        data.putExtra("country_code_code", countryCode)
        requireActivity().setResult(Activity.RESULT_OK, data)
        requireActivity().finish()
    }

    private fun onSearchTextChanged(editable: Editable?) {
        // The clear button shows only while the field holds text; clearing it fires this listener
        // again, so the clear button hides and an empty query goes to the presenter.
        setClearButtonVisible(!TextUtils.isEmpty(editable))
        val searchedText: String =
            binding!!.searchEt.text.toString()
        presenter.filterCountryCodes(searchedText)
    }

    private fun setClearButtonVisible(isVisible: Boolean) {
        binding!!.clearBtn.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
    }

    private fun clearSearchText() {
        binding!!.searchEt.setText("")
    }

    private fun focusSearchAndShowKeyboard() {
        // Focus is requested first so the soft keyboard has a target; SHOW_IMPLICIT marks the
        // request as not made directly by the user, so the system may decline it.
        binding!!.searchEt.requestFocus()
        (requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager).showSoftInput(
            binding!!.searchEt,
            InputMethodManager.SHOW_IMPLICIT
        )
    }

    private fun setupRecyclerView() {
        adapter = CountryCodesAdapter(
            this
        )
        binding!!.recyclerView.setAdapter(adapter)
        binding!!.recyclerView.setLayoutManager(
            LinearLayoutManager(
                activity
            )
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CountryCodeFragmentBinding.inflate(inflater, container, false)
        return binding!!.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released while the fragment instance
        // lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must exist before loadCountryCodes, since showCountryCodes dereferences it
        // with adapter!!.
        setupRecyclerView()
        presenter.loadCountryCodes()
        focusSearchAndShowKeyboard()

        binding!!.clearBtn.setOnClickListener { clearSearchText() }
        binding!!.searchEt.addAfterTextChangedListener(
            fun(editable: Editable) {
                onSearchTextChanged(editable)
            })
    }

    override fun showCountryCodes(countriesCodesList: List<CountryCode>) {
        adapter!!.setCountryCodes(countriesCodesList)
    }

    companion object {
        /**
         * The tag that CountryCodeActivity passes to replaceFragment, exposed through getTag.
         */
        private val TAG: String = CountryCodeFragment::class.java.simpleName

        fun newInstance(): CountryCodeFragment {
            return CountryCodeFragment()
        }

        fun getTag(): String {
            return TAG;
        }
    }
}

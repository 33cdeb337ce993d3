/*
 * Full-screen dialog where the user types a location name, either to add a new location or to
 * search existing ones, and reports the result through NewLocationListener. Set mode and call
 * setLocations before the dialog is attached to a window, because onAttachedToWindow reads both.
 * Each text change goes through onTextChanged, which updates the character counter, filters the
 * suggestion list built by updateSuggestions, and validates the input to switch the save button
 * and error text. The save button, the keyboard done action and a tapped add-mode suggestion all
 * end in saveLocation, which calls onSaveClicked and dismisses.
 */
package com.renrovex.feature.telepresence.locations

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.ui.LocationEditText
import com.renrovex.common.utils.StringUtils
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.utils.addAfterTextChangedListener
import com.renrovex.common.utils.setOnEditDoneListener
import com.renrovex.feature.telepresence.adapters.SuggestedLocationsAdapter
import com.renrovex.feature.telepresence.adapters.SuggestedLocationsAdapter.LocationsListener
import com.renrovex.libraries.inputvalidation.userinputvalidator.LocationNameValidator
import com.renrovex.temimessaging.LocationInfo
import java.util.Locale
import javax.inject.Inject

/**
 * blackList holds names that validateInput rejects with the forbidden-location error.
 */
class NewLocationDialog(
    context: Context,
    private val listener: NewLocationListener,
    private val blackList: List<String>
) : Dialog(
    context,
    android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
), View.OnClickListener, LocationsListener {
    enum class Mode {
        ADD_LOCATION,
        SEARCH_LOCATION
    }

    /**
     * Injected in onCreate, so it must not be read before then; validateInput is its only reader.
     */
    @Inject
    lateinit var locationNameValidator: LocationNameValidator
    /**
     * Filled in setupViews during onCreate; the !! reads in updateSuggestions and
     * filterSuggestions depend on that having run.
     */
    private var locationNames: Array<String>? = null
    /**
     * In search mode this holds every uppercased location name, and filterSuggestions narrows it;
     * in add mode it holds only the first three resource names.
     */
    private var suggestions = listOf<String>()
    /**
     * Read in onAttachedToWindow to choose the hint and visibilities, so a change after attachment
     * does not reconfigure the views, although later callbacks check it again.
     */
    var mode = Mode.ADD_LOCATION
    /**
     * Must be set through setLocations before attachment in search mode, and before a non-empty
     * save, or reading it throws.
     */
    private lateinit var locationsList: List<LocationInfo>

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before setupViews, so the validator is ready before any text listener
        // fires.
        RemoteamyApplication[context].injectNewLocationDialog(this)
        setContentView(R.layout.new_location_layout)
        setupViews()
    }

    private fun setupViews() {
        locationNames = context.resources.getStringArray(R.array.newLocationsArray)
        findViewById<TextView>(R.id.cancelButton).setOnClickListener {
            listener.onCancelClicked()
            dismiss()
        }
    }

    fun setLocations(locationsList: List<LocationInfo>) {
        this.locationsList = locationsList
    }

    override fun onAttachedToWindow() {
        val editText = findViewById<LocationEditText>(R.id.locationEditText)
        // The done action acts as a save tap only when validation left save enabled and the dialog
        // is in add mode.
        editText.setOnEditDoneListener {
            if (findViewById<TextView>(R.id.saveButton).isEnabled &&
                mode == Mode.ADD_LOCATION
            ) {
                onClick(findViewById<TextView>(R.id.saveButton))
            }
        }
        // The back key while the keyboard is open cancels the dialog the same way the cancel
        // button does.
        editText.setKeyImeChangeListener(object : LocationEditText.KeyImeChange {
            override fun onKeyImeChange(keyCode: Int, event: KeyEvent) {
                if (KeyEvent.KEYCODE_BACK == event.keyCode) {
                    listener.onCancelClicked()
                    dismiss()
                }
            }
        })
        // Posted so focus is requested after the view is laid out.
        editText.post {
            findViewById<View>(R.id.locationEditText).requestFocus()
        }
        editText.addAfterTextChangedListener {
            onTextChanged()
        }
        when (mode) {
            Mode.ADD_LOCATION -> {
                editText.setHint(R.string.location_name)
                findViewById<View>(R.id.charsLeftText).visibility = View.VISIBLE
                findViewById<View>(R.id.saveButton).visibility = View.VISIBLE
            }

            Mode.SEARCH_LOCATION -> {
                editText.setHint(R.string.hint_search_location)
                findViewById<View>(R.id.charsLeftText).visibility = View.GONE
                findViewById<View>(R.id.saveButton).visibility = View.GONE
            }
        }
        // Save starts disabled; validateInput enables it once the text is non-empty, valid and not
        // blacklisted.
        findViewById<TextView>(R.id.saveButton).apply {
            setOnClickListener(this@NewLocationDialog)
            isEnabled = false
        }
        updateSuggestions()
        findViewById<AppCompatTextView>(R.id.noResultsText).visibility = View.GONE
        super.onAttachedToWindow()
    }

    private fun updateSuggestions() {
        // Recomputed on each call; search mode overwrites it below.
        suggestions = locationNames!!.toList().take(3)

        when (mode) {
            Mode.ADD_LOCATION -> {
                findViewById<RecyclerView>(R.id.suggestionsList).adapter = SuggestedLocationsAdapter(
                    suggestions,
                    this
                )
            }

            Mode.SEARCH_LOCATION -> {
                // Example: names "Home Base", "+", "Kitchen" become "HOME BASE", "KITCHEN", and
                // then HOME BASE is replaced by the uppercased localized home_base string.
                val updatedLocations =
                    locationsList.map { it.name.uppercase() }.filter { it != "+" }
                        .toMutableList()
                val homeBaseIndex = updatedLocations.indexOf("HOME BASE")
                if (homeBaseIndex != -1) {
                    val homeBaseName = context.getString(R.string.home_base).uppercase()
                    updatedLocations[homeBaseIndex] = homeBaseName
                }
                suggestions = updatedLocations
                findViewById<RecyclerView>(R.id.suggestionsList).adapter = SuggestedLocationsAdapter(
                    suggestions,
                    this
                )
            }
        }
    }

    override fun onSuggestionClicked(locationName: String) {
        when (mode) {
            Mode.ADD_LOCATION -> {
                saveLocation(locationName)
            }

            Mode.SEARCH_LOCATION -> {
                // Reverses the replacement made in updateSuggestions, so the listener gets "HOME
                // BASE" rather than the localized label.
                if (context.getString(R.string.home_base).uppercase() == locationName) {
                    listener.onSearchClicked("HOME BASE")
                } else {
                    listener.onSearchClicked(locationName)
                }
            }
        }
    }

    /**
     * Runs when the text becomes empty: it rebuilds the full suggestion list and hides the error
     * and no-results text.
     */
    private fun hideSuggestions() {
        findViewById<TextView>(R.id.saveButton).isEnabled = false
        updateSuggestions()
        findViewById<TextView>(R.id.errorText).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.noResultsText).visibility = View.GONE
    }

    override fun onClick(view: View?) {
        // The name is read only when the clicked view is the save button; any other view leaves it
        // empty and leads to the confirmation branch.
        var locationName = ""
        if (view!! == findViewById<TextView>(R.id.saveButton)) locationName =
            findViewById<LocationEditText>(R.id.locationEditText).text.toString()

        // The trimmed name is compared case-insensitively against locationsList; an empty or
        // duplicate name opens a confirmation, and OK there saves the untrimmed text.
        if (locationName.isNotEmpty() && isNameUnique(locationName.trim())) {
            saveLocation(locationName.trim())
        } else {
            // The name is placed in bold quotes inside an HTML message between the two localized
            // strings.
            val message = String.format(
                context.resources.getString(R.string.location) +
                        " <b>&quot;%s&quot;</b> " +
                        context.resources.getString(R.string.already_exists), locationName
            )
            val alertDialog = AlertDialog.Builder(context, R.style.AlertStyle)
                .setMessage(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(
                    R.string.ok
                ) { _, _ ->  //overwrite location
                    saveLocation(locationName)
                }
                .setNegativeButton(
                    R.string.cancel
                ) { _, _ ->  //do nothing
                }
                .show()
            UiUtils.setupDialog(context, alertDialog, true)
        }
    }

    private fun saveLocation(locationName: String) {
        this.listener.onSaveClicked(locationName)
        dismiss()
    }

    private fun filterSuggestions(input: String) {
        when (mode) {
            Mode.ADD_LOCATION -> {
                // Enabled here, but validateInput runs right after in onTextChanged and may
                // disable it again.
                findViewById<TextView>(R.id.saveButton).isEnabled = true
                // Example: input "kit" keeps resource names that contain "kit" in any case, at
                // most three of them.
                val filteredSuggestions =
                    locationNames!!.filter { it.contains(input, ignoreCase = true) }.take(3)

                (findViewById<RecyclerView>(R.id.suggestionsList).adapter as SuggestedLocationsAdapter)
                    .suggestions = filteredSuggestions

                // The cast relies on updateSuggestions having set a SuggestedLocationsAdapter.
                findViewById<RecyclerView>(R.id.suggestionsList).adapter!!.notifyDataSetChanged()
            }

            Mode.SEARCH_LOCATION -> {
                // Filters the full uppercased list built by updateSuggestions, so results do not
                // shrink with each keystroke.
                val filteredLocNames =
                    suggestions.filter { it.contains(input, ignoreCase = true) }.take(3)

                (findViewById<RecyclerView>(R.id.suggestionsList).adapter as SuggestedLocationsAdapter)
                    .suggestions = filteredLocNames

                findViewById<RecyclerView>(R.id.suggestionsList).adapter!!.notifyDataSetChanged()
                // Shows the no-results text only in search mode, when nothing matches.
                if (filteredLocNames.isEmpty()) {
                    findViewById<AppCompatTextView>(R.id.noResultsText).visibility = View.VISIBLE
                } else {
                    findViewById<AppCompatTextView>(R.id.noResultsText).visibility = View.GONE
                }
            }
        }
    }

    private fun validateInput(text: String) {
        // Empty text changes nothing here; hideSuggestions has already disabled save.
        if (text.isNotEmpty()) {
            // The validator is checked before the blacklist, so illegal characters take priority
            // over the forbidden message.
            if (locationNameValidator.isValid(text)) {
                if (StringUtils.isInList(
                        text,
                        blackList
                    )
                ) {
                    findViewById<TextView>(R.id.saveButton).isEnabled = false
                    val errorString = context.getString(R.string.location_is_forbidden)
                    showError(errorString)
                } else {
                    findViewById<TextView>(R.id.saveButton).isEnabled = true
                    findViewById<TextView>(R.id.errorText).visibility = View.GONE
                }
            } else {
                findViewById<TextView>(R.id.saveButton).isEnabled = false
                val errorString = context.getString(R.string.add_location_input_illegal_char)
                showError(errorString)
            }
        }
    }

    private fun showError(errorString: String) {
        // Errors show only in add mode; in search mode the save button still toggles but is
        // hidden.
        if (mode == Mode.ADD_LOCATION) {
            findViewById<TextView>(R.id.errorText).apply {
                text = errorString
                visibility = View.VISIBLE
            }
        }
    }

    fun clearInput() {
        // The null check covers calls made before the content view exists.
        if (findViewById<LocationEditText>(R.id.locationEditText) != null) findViewById<LocationEditText>(R.id.locationEditText).text!!
            .clear()
    }


    /**
     * Both sides are uppercased with the default locale, so "kitchen" matches "Kitchen".
     */
    private fun isNameUnique(name: String): Boolean {
        return locationsList.none {
            it.name.uppercase(Locale.getDefault()) == name.uppercase(Locale.getDefault())
        }
    }

    private fun onTextChanged() {
        val editText = findViewById<LocationEditText>(R.id.locationEditText)
        val currentInput = editText.text.toString()
        // Example: "Kitchen" has 7 characters, so the counter shows 18.
        findViewById<TextView>(R.id.charsLeftText).text = (25 - currentInput.length).toString()
        if (currentInput.isEmpty()) {
            hideSuggestions()
        } else {
            filterSuggestions(currentInput)
        }
        // Validation runs after filtering so that its save-button state wins over the one set in
        // filterSuggestions.
        validateInput(currentInput)
    }

    /**
     * Cancel comes from the cancel button or the keyboard back key, save from saveLocation, and
     * search from a suggestion tapped in search mode.
     */
    interface NewLocationListener {
        fun onCancelClicked()
        fun onSaveClicked(newLocation: String)
        fun onSearchClicked(location: String)
    }
}

/*
 * Displays country codes as a list grouped by first letter. setCountryCodes copies the incoming
 * list and inserts a header entry before each run of names sharing a starting letter.
 * onBindViewHolder tells headers from countries by their null code and isoCode. Only the country
 * layout is clickable, and it is hidden on header rows, so only real countries reach the listener.
 */
package com.renrovex.feature.registration.countrycode

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrovex.R
import com.renrovex.data.countrycode.model.CountryCode

class CountryCodesAdapter(private val listener: CountryCodeListener) : RecyclerView.Adapter<CountryCodesAdapter.CountryCodeViewHolder>() {

    private var countryCodes: List<CountryCode> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryCodeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.country_code_view_holder, parent, false)
        return CountryCodeViewHolder(view)
    }

    override fun onBindViewHolder(holder: CountryCodeViewHolder, position: Int) {
        val countryCode = countryCodes[position]

        // Entries with both code and isoCode set are countries; anything else, including the
        // headers built in setCountryCodes, renders as a letter header.
        if (countryCode.code != null  && countryCode.isoCode != null) {
            holder.countryLay.visibility = View.VISIBLE
            holder.countryFirstLetterTxt.visibility = View.GONE

            holder.countryNameTxt.text = countryCode.name
            holder.countryCodeTxt.text = String.format("+%s", countryCode.code)
        } else {
            holder.countryLay.visibility = View.GONE
            holder.countryFirstLetterTxt.visibility = View.VISIBLE

            holder.countryFirstLetterTxt.text = countryCode.name
        }
    }

    override fun getItemCount(): Int {
        return countryCodes.size
    }

    fun setCountryCodes(countriesCodesList: List<CountryCode>) {
        val temp1: MutableList<CountryCode> = ArrayList<CountryCode>(countriesCodesList)
        var tempLetter = ""
        var actualTempOffset = 0
        var j = 0

        // Insert a header entry (first letter only, no code) before each new starting letter
        val countriesCodesListSize = countriesCodesList.size
        // Example: Albania, Algeria, Belgium gives header A at index 0 (offset becomes 1), no
        // header for Algeria, then header B at 2 + 1 = 3, yielding A, Albania, Algeria, B,
        // Belgium.
        while ((j < countriesCodesListSize)) {
            // The comparison ignores case, and an unsorted list gets a new header at each change
            // of letter; an empty name makes substring throw StringIndexOutOfBoundsException.
            if (!countriesCodesList[j].name.substring(0, 1).equals(tempLetter, ignoreCase = true)) {
                tempLetter = countriesCodesList[j].name.substring(0, 1)
                temp1.add(j + actualTempOffset, CountryCode(tempLetter, null, null))
                actualTempOffset++
            }
            j++
        }

        this.countryCodes = temp1
        notifyDataSetChanged()
    }

    interface CountryCodeListener {
        fun onCountryCodeSelected(countryCode: CountryCode)
    }

    inner class CountryCodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val countryLay: RelativeLayout = itemView.findViewById(R.id.countryLay)
        val countryNameTxt: TextView = itemView.findViewById(R.id.countryNameTxt)
        val countryCodeTxt: TextView = itemView.findViewById(R.id.countryCodeTxt)
        val countryFirstLetterTxt: TextView = itemView.findViewById(R.id.countryFirstLetterTxt)

        init {
            this.countryLay.setOnClickListener {
                onItemClicked()
            }
        }

        private fun onItemClicked() {
            val position = adapterPosition
            // A row being removed or not yet laid out reports NO_POSITION, which would index out
            // of bounds.
            if (position == RecyclerView.NO_POSITION) return
            listener.onCountryCodeSelected(countryCodes[position])
        }
    }
}

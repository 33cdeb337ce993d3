/*
 * Lists plain suggestion strings in a RecyclerView, one row each, and hands the tapped text to
 * LocationsListener.onSuggestionClicked. Each holder registers itself as its row's click listener
 * when constructed.
 */
package com.renrovex.feature.telepresence.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrovex.R
import timber.log.Timber

class SuggestedLocationsAdapter(
    locations: List<String>,
    private val listener: LocationsListener
) : RecyclerView.Adapter<SuggestedLocationsAdapter.LocationsViewHolder>() {
    /**
     * Assigning a new list does not notify the adapter; the caller must call notifyDataSetChanged
     * afterwards for the rows to update.
     */
    var suggestions: List<String> = locations

    interface LocationsListener {
        fun onSuggestionClicked(suggestion: String)
    }

    override fun getItemCount(): Int {
        return suggestions.size
    }

    override fun onBindViewHolder(holder: LocationsViewHolder, position: Int) {
        holder.nameText?.text = suggestions[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationsViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_location_suggestion, parent, false)
        return LocationsViewHolder(itemView)
    }

    inner class LocationsViewHolder internal constructor(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {
        val nameText: TextView? = itemView.findViewById(R.id.location_name)

        override fun onClick(v: View) {
            // Reads the text back from the row's view rather than from suggestions, so the
            // listener gets exactly what the row displays and no adapter position is needed.
            val suggestion = nameText!!.text.toString()
            Timber.d("Clicked $suggestion")
            listener.onSuggestionClicked(suggestion)
        }

        init {
            v.setOnClickListener(this)
        }
    }

}

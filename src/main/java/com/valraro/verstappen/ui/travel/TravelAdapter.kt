/*
 * Keeps a list of TravelTrackInfo and binds each track to one inflated row. setItems swaps in a
 * new list and redraws every row. Binding a row hands its pager a RaceStandAdapter over that
 * track's stands. The click listener given to the constructor is passed unchanged to every pager
 * adapter, so a tap on a stand in any row reaches the same callback.
 */
package com.valraro.verstappen.ui.travel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valraro.verstappen.databinding.TravelHorizontalListItemBinding
import com.valraro.verstappen.pojo.RaceStand
import com.valraro.verstappen.pojo.TravelTrackInfo

/**
 * One row per track, each a pager through that track's grandstands.
 */
class TravelAdapter(val clickListener: (RaceStand) -> Unit) : RecyclerView.Adapter<TravelAdapter.TravelViewHolder>() {

    private var items: List<TravelTrackInfo> = listOf()

    fun setItems(items: List<TravelTrackInfo>) {
        this.items = items
        // There is no diffing, so every visible row is rebound after a change, even if only one
        // track differs.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TravelViewHolder, position: Int) {
        // A fresh adapter is set on each bind, including for a recycled holder, so a reused row
        // never keeps the stands of the track it showed before.
        holder.binding.viewPager.adapter = RaceStandAdapter(clickListener, items[position].stands)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TravelViewHolder {
        // attachToParent is false because the RecyclerView adds the row view itself.
        val binding = TravelHorizontalListItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return TravelViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class TravelViewHolder(val binding: TravelHorizontalListItemBinding) :
            RecyclerView.ViewHolder(binding.root)
}

/*
 * Binds a fixed list of race stands into cards, each tap passing that card's item to the click
 * listener. The track image loads straight into its view. The flag loads into a per-holder
 * DrawableTarget that draws it beside the title, and the holder keeps that target so the next bind
 * can clear it first.
 */
package com.valraro.verstappen.ui.travel

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.valraro.verstappen.databinding.TravelTrackInfoBinding
import com.valraro.verstappen.livedata.DateUtils
import com.valraro.verstappen.pojo.RaceStand

class RaceStandAdapter(val clickListener: (RaceStand) -> Unit,
                       private val items: List<RaceStand>) : RecyclerView.Adapter<RaceStandAdapter.RaceStandViewHolder>() {

    override fun onBindViewHolder(holder: RaceStandViewHolder, position: Int) {
        val item = items[position]
        holder.binding.titleText.text = item.title
        // The two formatted dates are joined with " - " into one range.
        holder.binding.dateText.text =
                DateUtils.formatDayShort(item.startDate) + " - " + DateUtils.formatDayMonthYear(item.endDate)
        holder.binding.tribuneTitleText.text = item.grandstandTitle
        Glide.with(holder.itemView.context).load(item.trackImage).into(holder.binding.trackImage)
        // The listener is replaced on every bind, so a reused card reports the item it now shows,
        // not its earlier one.
        holder.binding.root.setOnClickListener { clickListener(item) }
        // The indicator appears only for two or more items and gets this card's position and the
        // total, e.g. position 1 of 3.
        if (itemCount > 1) {
            holder.binding.pageIndicator.visibility = View.VISIBLE
            holder.binding.pageIndicator.update(position, itemCount)
        } else {
            holder.binding.pageIndicator.visibility = View.GONE
        }
        // The flag loads asynchronously and is set as the title's left drawable once ready. The load
        // for the row this holder showed before is cleared first, so its flag can't land here.
        Glide.with(holder.itemView.context).clear(holder.flagTarget)
        // into returns the target it was given, so keeping it here lets the next bind of this
        // holder clear this request.
        holder.flagTarget = Glide.with(holder.itemView.context).load(item.flag).into(DrawableTarget(holder))
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RaceStandViewHolder {
        val binding = TravelTrackInfoBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return RaceStandViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }


    inner class RaceStandViewHolder(val binding: TravelTrackInfoBinding) :
            RecyclerView.ViewHolder(binding.root) {
        /**
         * Null until the holder's first bind.
         */
        var flagTarget: DrawableTarget? = null
    }

    /**
     * Glide calls onResourceReady later; binding the holder to another row clears it first.
     */
    class DrawableTarget(private val holder: RaceStandAdapter.RaceStandViewHolder) :
            SimpleTarget<Drawable>() {
        /**
         * Sets the flag as the title's left drawable at its intrinsic size, replacing whatever was
         * there.
         */
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            holder.binding.titleText.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null)
        }

        /**
         * When the request is cleared, the placeholder takes the old flag's place, so a reused
         * card does not keep the previous row's flag while the new one loads.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            holder.binding.titleText.setCompoundDrawablesWithIntrinsicBounds(placeholder, null, null, null)
        }

    }

}

/*
 * Shows menu sections in a popup as one scrolling list, with each section title followed by its
 * items. The constructor flattens the sections into a single list, and the view type of each
 * position comes from the class of its element. Header rows show the section title. Item rows show
 * a title and an optional icon, and on click they hand the item to the injected LinkOpener and
 * then dismiss the popup. Injection runs in init, so navigationManager is set before any row is
 * bound.
 */
package com.valraro.verstappen.ui.news

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valraro.tfimageview.TFImageView
import com.valraro.verstappen.R
import com.valraro.verstappen.helpers.LinkOpener
import com.valraro.verstappen.injection.ComponentHolder
import com.valraro.verstappen.livedata.DrawableUtils
import com.valraro.verstappen.pojo.MenuItem
import com.valraro.verstappen.pojo.MenuSection
import com.valraro.verstappen.ui.views.KeyTextView
import javax.inject.Inject

class MenuPopupAdapter(menuSections: List<MenuSection>, private val popupWindow: PopupWindow) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Flattened list of section headers followed by their items
    private val items = ArrayList<Any>()
    /**
     * This is filled by the inject call in init and passed to each item row when it is bound.
     */
    @Inject
    lateinit var navigationManager: LinkOpener

    init {
        ComponentHolder.get().inject(this)
        // Example: section A with two items and section B with one item give [A, a1, a2, B, b1],
        // at positions 0 to 4; a section with no items becomes a lone header.
        for (section in menuSections) {
            items.add(section)
            items.addAll(section.items)
        }
    }

    /**
     * The view type comes from getItemViewType, so each layout matches the class of the element at
     * that position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.popup_header, parent, false))
            }
            TYPE_ITEM -> {
                ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.popup_item, parent, false))
            }
            else -> {
                throw IllegalArgumentException("Viewtype not recognized")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder was created for this position's element class, so the cast matches the holder
        // type.
        if (holder is HeaderViewHolder) {
            val item = items[position] as MenuSection
            holder.bind(item)
        } else if (holder is ItemViewHolder) {
            val item = items[position] as MenuItem
            holder.bind(item, popupWindow, navigationManager)
        }
    }

    /**
     * Sections and items share one list, so the runtime class of each element tells the two kinds
     * of row apart.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is MenuSection -> TYPE_HEADER
            is MenuItem -> TYPE_ITEM
            else -> super.getItemViewType(position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(menuSection: MenuSection) {
            (itemView as TextView).text = menuSection.title
        }
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(menuItem: MenuItem, popupWindow: PopupWindow, linkOpener: LinkOpener) {
            val keyTextView = itemView.findViewById<KeyTextView>(R.id.popup_title)
            keyTextView.text = menuItem.title

            // A named icon takes precedence over an icon URL
            var showImage = false
            // A named icon that resolves to resource id 0 hides the image and does not fall back
            // to iconUrl.
            if (!TextUtils.isEmpty(menuItem.iconName)) {
                val resourceId = DrawableUtils.getDrawableResId(menuItem.iconName)
                if (resourceId != 0) {
                    itemView.findViewById<TFImageView>(R.id.popup_image).load(resourceId)
                    showImage = true
                }
            } else if (!TextUtils.isEmpty(menuItem.iconUrl)) {
                itemView.findViewById<TFImageView>(R.id.popup_image).load(menuItem.iconUrl)
                showImage = true
            }
            // Visibility is set on every bind, so a recycled row that showed an icon hides it when
            // the new item has none.
            itemView.findViewById<TFImageView>(R.id.popup_image).visibility = if (showImage) View.VISIBLE else View.GONE
            // The listener is replaced on each bind, so it always uses the item most recently
            // bound to this row.
            itemView.setOnClickListener {
                val url = menuItem.link
                linkOpener.handleMenuLink(url, itemView.context, menuItem)
                // The popup is dismissed only after the link handler returns.
                popupWindow.dismiss()
            }
        }
    }

    companion object {
        /**
         * These two values are both returned by getItemViewType and matched in onCreateViewHolder,
         * so they must stay distinct.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }
}

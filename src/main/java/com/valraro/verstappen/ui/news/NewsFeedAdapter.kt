/*
 * Shows a paged news feed of ContentItem rows and, while a load is pending or has failed, one
 * extra footer row at the end. setNetworkState records the load state and tells RecyclerView
 * exactly how the footer changed. getItemViewType and getItemCount both read that state, so the
 * row count and the row types stay in step. News rows fill in their text, images and icons, and
 * they set SuperSLIM grid layout params from section fields on the item. Clicks on items and on
 * the retry button are passed to the OnItemClickListener given to the constructor.
 */
package com.valraro.verstappen.ui.news

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.paging.PagedListAdapter
import com.tonicartos.superslim.GridSLM
import com.valraro.tfimageview.TFImageView
import com.valraro.verstappen.R
import com.valraro.verstappen.api.ContentDataSource
import com.valraro.verstappen.helpers.LocalizedStrings
import com.valraro.verstappen.injection.ComponentHolder
import com.valraro.verstappen.livedata.DateUtils
import com.valraro.verstappen.pojo.ContentItem
import com.valraro.verstappen.pojo.ContentItemDiffUtil
import com.valraro.verstappen.ui.news.datasource.LoadState
import com.valraro.verstappen.ui.views.KeyTextView
import com.bumptech.glide.request.RequestOptions
import javax.inject.Inject

class NewsFeedAdapter(private val onItemClickListener: OnItemClickListener) : PagedListAdapter<ContentItem, RecyclerView.ViewHolder>(ContentItemDiffUtil()) {

    /**
     * Null means no state has been set yet, and in that case no footer is shown.
     */
    private var networkState: LoadState? = null

    /**
     * Its serverTimeOffset corrects the time-ago text. Like languageManager, it is injected in
     * init before any row is bound.
     */
    @Inject
    lateinit var authenticationInterceptor: ContentDataSource
    @Inject
    lateinit var languageManager: LocalizedStrings


    init {
        ComponentHolder.get().inject(this)
    }

    override fun getItemViewType(position: Int): Int {
        // Example: with 20 paged items and a footer, itemCount is 21 and position 20 is the
        // footer. FAILED shows the retry row, and any other non-LOADED state shows the progress
        // row.
        if (showsFooter() && position == itemCount - 1) {
            return if (networkState === LoadState.FAILED) {
                TYPE_FAILED
            } else {
                TYPE_PROGRESS
            }
        } else {
            return TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ITEM -> NewsItemViewHolder(parent.inflateLayout(R.layout.newsfeed_item))
            TYPE_FAILED -> FailedViewHolder(parent.inflateLayout(R.layout.newsfeed_failed))
            else -> ProgressViewHolder(parent.inflateLayout(R.layout.newsfeed_progress))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NewsItemViewHolder) {
            // getItem(position) may give null, and bind then leaves the row as it was.
            holder.bind(getItem(position), authenticationInterceptor, languageManager, onItemClickListener)
        } else if (holder is FailedViewHolder) {
            holder.bind(onItemClickListener, languageManager)
        }
    }

    override fun getItemCount(): Int {
        // super.getItemCount counts only the paged items, not the footer.
        return super.getItemCount() + if (showsFooter()) 1 else 0
    }

    // A footer row is shown while loading or after a failed load
    private fun showsFooter(): Boolean {
        // Enum constants are single instances, so these identity checks act as equality.
        return networkState != null && networkState !== LoadState.LOADED
    }

    private fun ViewGroup.inflateLayout(resource: Int): View {
        return LayoutInflater.from(this.context).inflate(resource, this, false)
    }

    /**
     * The adapter is told exactly one change, so the row count it sees stays equal to
     * getItemCount. Footer appearing: inserted at the old count. Footer disappearing: removed at
     * the old last index, which is the new count. Footer kept but state changed: the last row
     * is changed so its view type is worked out again.
     */
    fun setNetworkState(newNetworkState: LoadState) {
        // The old state is captured before it is overwritten, because the changed-row check
        // compares it with the new one.
        val previousState = networkState
        val hadExtraRow = showsFooter()
        networkState = newNetworkState
        val hasExtraRow = showsFooter()
        if (hadExtraRow != hasExtraRow) {
            if (hadExtraRow) {
                // Example: with 20 items, going from LOADING to LOADED makes itemCount 20, so
                // index 20, the old footer, is removed.
                notifyItemRemoved(itemCount)
            } else {
                // Example: with 20 items, going from null to LOADING inserts the footer at 20.
                notifyItemInserted(super.getItemCount())
            }
        } else if (hasExtraRow && previousState !== newNetworkState) {
            // Example: with 20 items, going from LOADING to FAILED changes row 20, so it is
            // rebound as the retry row.
            notifyItemChanged(itemCount - 1)
        }
    }

    /**
     * The layout alone makes up the progress row, so onBindViewHolder does not bind it.
     */
    class ProgressViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class FailedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rootView = view

        fun bind(onItemClickListener: OnItemClickListener, languageManager: LocalizedStrings) {
            val retryButton = rootView.findViewById<Button>(R.id.newsfeed_retry)
            // The label is translated on each bind, so it follows the current language.
            retryButton.text = languageManager.translate("startup_error_retry")
            retryButton.setOnClickListener { onItemClickListener.onRetryClicked() }
        }
    }

    class NewsItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rootView = view

        /**
         * When the item is null, nothing is set, and the row keeps the text, images and click
         * listener of its last item.
         */
        fun bind(item: ContentItem?, contentDataSource: ContentDataSource, languageManager: LocalizedStrings, onItemClickListener: OnItemClickListener): View {
            if (item != null) {
                rootView.findViewById<KeyTextView>(R.id.newsfeed_text).text = item.title
                rootView.findViewById<TFImageView>(R.id.newsfeed_image).loadWithThumbnail(item.image, null) { builder ->
                    builder.apply(RequestOptions().placeholder(R.drawable.image_background))
                }
                rootView.findViewById<TFImageView>(R.id.newsfeed_icon).setImageDrawable(getIconDrawable(itemView.context, item))
                // The server time offset is passed in so that the age is measured against server
                // time rather than the device clock.
                rootView.findViewById<KeyTextView>(R.id.newsfeed_time_ago_text).text = DateUtils.formatTimeAgoShort(item.timestamp, languageManager, contentDataSource.serverTimeOffset)
                rootView.findViewById<KeyTextView>(R.id.newsfeed_app_exclusive_text).text = languageManager.translate("news_exclusive")
                // The exclusive label text is set on every bind, but the header is shown only for
                // exclusive items.
                rootView.findViewById<LinearLayout>(R.id.newsfeed_app_exclusive_header).visibility = if (item.exclusive) View.VISIBLE else View.GONE
                if(item.mediaType == ContentItem.MediaType.VIDEO) {
                    rootView.findViewById<ImageView>(R.id.newsfeed_media_icon).setImageResource(R.drawable.ic_metadata_video)
                } else if(item.mediaType == ContentItem.MediaType.SLIDESHOW) {
                    rootView.findViewById<ImageView>(R.id.newsfeed_media_icon).setImageResource(R.drawable.ic_item_multiple_images)
                }  else {
                    // The icon is cleared for other media types so that a recycled row does not
                    // keep an icon from its previous item.
                    rootView.findViewById<ImageView>(R.id.newsfeed_media_icon).setImageDrawable(null)
                }

                // The item's section fields tell the layout manager which section the row belongs
                // to and how many columns it has.
                val lp = GridSLM.LayoutParams.from(itemView.layoutParams)
                lp.setSlm(item.sectionSlm)
                lp.setFirstPosition(item.sectionFirstPosition)
                lp.setNumColumns(item.sectionColCount)
                // A recycled row drops the side margins of the column it was bound to before.
                lp.setMargins(0, lp.topMargin, 0, lp.bottomMargin)
                // In grid sections, the first column gets left padding and the last column right padding
                if(item.sectionColCount > 1) {
                    val margin = itemView.context.resources.getDimension(R.dimen.grid_padding).toInt()
                    // Example: first position 10 and 3 columns. Position 10 (offset 0) and
                    // position 13 (offset 3) get the left margin. Position 12 (offset 2) gets the
                    // right margin. Position 11 (offset 1) gets neither.
                    if (adapterPosition - item.sectionFirstPosition == 0 || (adapterPosition - item.sectionFirstPosition) % item.sectionColCount == 0) {
                        lp.setMargins(margin, lp.topMargin, lp.rightMargin, lp.bottomMargin)
                    } else if(adapterPosition - item.sectionFirstPosition == item.sectionColCount || (adapterPosition - item.sectionFirstPosition) % item.sectionColCount == item.sectionColCount - 1) {
                        lp.setMargins(lp.leftMargin, lp.topMargin, margin, lp.bottomMargin)
                    }
                }

                // The params are assigned back so that the layout manager reads the new section
                // fields and margins.
                itemView.layoutParams = lp

                // The listener captures this item and is replaced on each non-null bind.
                itemView.setOnClickListener { v ->
                    onItemClickListener.onItemClicked(item, v)
                }
            }
            return rootView
        }

        /**
         * An exclusive item gets the star whatever its contentType. Any unmatched contentType,
         * null included, gets the news icon.
         */
        private fun getIconDrawable(context: Context, item: ContentItem): Drawable? {
            return if (item.exclusive) {
                androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_item_star)
            } else if (item.contentType == "twitter") {
                androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_twitter)
            } else if (item.contentType == "instagram") {
                androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_instagram)
            } else if (item.contentType == "facebook") {
                androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_facebook)
            } else if (item.contentType == "video" || item.contentType == "youtube") {
                androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_item_video)
            } else {
                androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_item_news)
            }
        }
    }

    /**
     * onItemClicked is called from news rows, and onRetryClicked from the retry button on the
     * failed footer.
     */
    interface OnItemClickListener {
        fun onItemClicked(item: ContentItem, view: View)
        fun onRetryClicked()
    }

    companion object {
        /**
         * Any view type other than TYPE_ITEM or TYPE_FAILED creates a progress row in
         * onCreateViewHolder.
         */
        private const val TYPE_PROGRESS = 1
        private const val TYPE_ITEM = 2
        private const val TYPE_FAILED = 3
    }
}

/*
 * Compares ContentItem objects for DiffUtil: items match when their ids are equal, and count as
 * unchanged when title and image match; other fields are ignored.
 */
package com.valraro.verstappen.pojo;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

public class ContentItemDiffUtil extends DiffUtil.ItemCallback<ContentItem> {
  @Override public boolean areItemsTheSame(ContentItem oldItem, ContentItem newItem) {
    return oldItem.id == newItem.id;
  }

  @Override public boolean areContentsTheSame(ContentItem oldItem, ContentItem newItem) {
    // Objects.equals treats two null titles or images as equal.
    return Objects.equals(oldItem.title, newItem.title) && Objects.equals(oldItem.image, newItem.image);
  }
}

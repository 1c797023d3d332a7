/*
 * Builds one pager page for a single media entry of a content item, showing it as an image, a
 * playable video or a YouTube link. The constructor inflates a layout chosen by position, binds
 * views, injects dependencies and then calls setContent, which dispatches on the media type. In a
 * FullscreenNewsPagerActivity an image with a url becomes zoomable; elsewhere image clicks ask
 * NewsDetailActivity to open fullscreen. Video and YouTube clicks log analytics and set the
 * boolean_exit_transition preference before starting another activity.
 */
package com.valraro.verstappen.ui.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.valraro.tfimageview.TFImageView;
import com.valraro.verstappen.R;
import com.valraro.verstappen.helpers.AnalyticsTracker;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.injection.ComponentHolder;
import com.valraro.verstappen.livedata.DialogUtils;
import com.valraro.verstappen.livedata.Prefs;
import com.valraro.verstappen.pojo.ContentItem;
import com.valraro.verstappen.pojo.MediaItem;
import com.valraro.verstappen.ui.VideoActivity;

public class NewsMediaPage extends FrameLayout {

    /**
     * Page index; picks the layout and is reported with video plays.
     */
    final private int position;
    final private ContentItem contentItem;
    LocalizedStrings stringProvider;
    AnalyticsTracker analytics;
    @BindView(R.id.detail_video_container) ViewGroup mVideoContainer;
    @BindView(R.id.media_video_image) TFImageView mVideoImage;
    @BindView(R.id.detail_video_play_button) ImageView mVideoPlayButton;
    /**
     * Kept as passed in and tested with instanceof to choose click and loading behavior.
     */
    private final Context context;
    private final boolean fullscreen;

    public NewsMediaPage(Context context, MediaItem mediaItem, int position, boolean fullscreen, ContentItem contentItem) {
        super(context);

        this.context = context;
        this.fullscreen = fullscreen;
        this.contentItem = contentItem;
        this.position = position;

        // Only the first page uses the layout with a transition; the others inflate
        // view_news_media_page_without_transition.
        if (position == 0) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_news_media_page, this);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.view_news_media_page_without_transition, this);
        }
        // Views must be bound before setContent touches them.
        ButterKnife.bind(this);
        ComponentHolder.get().injectNewsMediaPage(this);

        setContent(mediaItem);
    }

    private void configureImageRequest(RequestBuilder<Drawable> requestBuilder) {
        requestBuilder.apply(new RequestOptions().placeholder(R.drawable.img_news_placeholder));
        // Both callbacks return false so Glide still handles the result itself; on success a
        // PhotoViewAttacher is attached to the image to add zoom.
        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                            boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                      boolean isFirstResource) {

                new PhotoViewAttacher(mVideoImage);
                return false;
            }
        });
    }

    private void onImageClick(View view) {
        // Hosts other than NewsDetailActivity ignore the click.
        if (context instanceof NewsDetailActivity) {
            ((NewsDetailActivity) context).openFullscreen();
        }
    }

    private void onVideoClick(MediaItem mediaItem, View view) {
        trackClick();
        Prefs.putBoolean("boolean_exit_transition", true);
        context.startActivity(VideoActivity.createIntent(context, mediaItem));
    }

    private void onYoutubeClick(MediaItem mediaItem, View view) {
        trackClick();
        // The context must be an Activity for this cast.
        Intent intent = YouTubeStandalonePlayer.createVideoIntent(
                (Activity) context,
                getContext().getString(R.string.youtube_api_key),
                mediaItem.url
        );
        // resolveActivity returns null when no installed app can handle the player intent; then a
        // snackbar reports it instead of starting anything.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            Prefs.putBoolean("boolean_exit_transition", true);
            context.startActivity(intent);
        } else {
            DialogUtils.showSnackbar(context, mVideoContainer, context.getString(R.string.error_youtube_not_installed));
        }
    }

    /**
     * Reads analytics, so injection must have happened before any video click.
     */
    private void trackClick() {
        analytics.logArticleVideoPlay(contentItem.title, contentItem.id, AnalyticsTracker.contentLabel(contentItem), position);
    }

    /**
     * Fullscreen pages fill the view with CENTER_CROP; embedded pages fit the whole image with
     * FIT_CENTER.
     */
    private void updateScaleType() {
        if (fullscreen) {
            mVideoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            mVideoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    private void setContent(MediaItem mediaItem) {
        updateScaleType();

        // Types other than video, image and youtube leave the inflated layout unchanged; a null
        // type throws NullPointerException in the switch.
        switch (mediaItem.type) {
            case "video":
                setupVideoView(mediaItem);
                break;
            case "image":
                setupImageView(mediaItem);
                break;
            case "youtube":
                setupYoutubeView(mediaItem);
                break;
        }
    }

    private void setupImageView(MediaItem mediaItem) {
        mVideoPlayButton.setVisibility(View.GONE);

        // Only a fullscreen pager with a non-null url loads the full url with zoom support and no
        // click handler; otherwise the thumbnail image loads and a click opens fullscreen.
        if (context instanceof FullscreenNewsPagerActivity && mediaItem.url != null) {
            mVideoImage.loadWithThumbnail(mediaItem.url, null, this::configureImageRequest);
        } else {
            mVideoImage.loadWithThumbnail(mediaItem.image, null, r -> r.apply(new RequestOptions().placeholder(R.drawable.img_news_placeholder)));
            mVideoImage.setOnClickListener(this::onImageClick);
        }
    }

    private void setupVideoView(MediaItem mediaItem) {
        mVideoContainer.setVisibility(View.VISIBLE);
        mVideoImage.setVisibility(View.VISIBLE);
        mVideoImage.loadWithThumbnail(mediaItem.image, null, r -> r.apply(new RequestOptions().placeholder(R.drawable.img_news_placeholder)));
        mVideoContainer.setOnClickListener(v -> onVideoClick(mediaItem, v));
    }

    private void setupYoutubeView(MediaItem mediaItem) {
        mVideoContainer.setVisibility(View.VISIBLE);
        mVideoImage.setVisibility(View.VISIBLE);
        mVideoImage.loadWithThumbnail(mediaItem.image, null, r -> r.apply(new RequestOptions().placeholder(R.drawable.img_news_placeholder)));
        // Unlike setupVideoView, this also makes the play button visible.
        mVideoPlayButton.setVisibility(View.VISIBLE);
        mVideoContainer.setOnClickListener(v -> onYoutubeClick(mediaItem, v));
    }
}

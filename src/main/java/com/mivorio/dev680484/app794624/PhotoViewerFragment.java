/*
 * Shows one photo page. The asset path, title and caption travel in the fragment's arguments, so
 * they survive recreation. The caption state and the thumbnail cache are plain fields: the caption
 * state is restored from the saved state, and the cache is fetched again in onCreate. The photo
 * loads from assets through Glide, using any cached thumbnail as the placeholder.
 * setCaptionsVisible may be called before the views exist; the flag is stored and applied in
 * onCreateView.
 */
package com.mivorio.dev680484.app794624;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the photo viewer: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_SHOWN = "captions_shown";

    private ThumbnailCache thumbnails;
    private boolean captionsShown;
    private TextView titleView;
    private TextView captionView;

    /**
     * The captionsShown and thumbnails fields are set here without going into the arguments, so
     * they are lost when the system recreates the fragment; onCreate restores both.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsShown, ThumbnailCache thumbnails) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        fragment.setArguments(args);
        fragment.captionsShown = captionsShown;
        fragment.thumbnails = thumbnails;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Caption state defaults to shown if the saved bundle lacks the key.
            captionsShown = savedInstanceState.getBoolean(CAPTIONS_SHOWN, true);
        }
        if (thumbnails == null) {
            // Covers a recreated fragment, whose field was never set by newInstance.
            thumbnails = ThumbnailCache.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        String assetPath = getArguments().getString(ASSET_PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        titleView = (TextView) view.findViewById(R.id.title);
        captionView = (TextView) view.findViewById(R.id.caption);
        titleView.setText(getArguments().getString(TITLE));
        captionView.setText(getArguments().getString(CAPTION));
        // Applies the stored caption state at once, with no fade, when the page is built.
        setCaptionsVisible(captionsShown, false);
        // Long-pressing the photo opens the activity's context menu.
        registerForContextMenu(photo);
        // A null task makes getDrawable only look up the cache, so no decode starts here; a
        // missing thumbnail gives a null placeholder.
        Glide.with(this)
                .load(Uri.parse("file:///android_asset/" + assetPath))
                .placeholder(thumbnails.getDrawable(assetPath, null))
                .into(photo);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(CAPTIONS_SHOWN, captionsShown);
    }

    public void setCaptionsVisible(boolean show, boolean animate) {
        // The flag is stored even before the views exist; titleView stays null until onCreateView,
        // which applies the flag then.
        captionsShown = show;
        if (titleView != null) {
            showView(titleView, show, animate);
            showView(captionView, show, animate);
        }
    }

    private void showView(View view, boolean show, boolean animate) {
        int visibility = show ? View.VISIBLE : View.GONE;
        // Fades only when asked and only if the visibility actually changes; the duration is the
        // platform's short animation time.
        if (animate && view.getVisibility() != visibility) {
            AlphaAnimation fade = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            view.startAnimation(fade);
        }
        view.setVisibility(visibility);
    }
}

/*
 * Builds one viewer page from its arguments bundle. It fills in the title and caption, applies the
 * caption visibility, and asks ImageLoader for the photo. The photo's tag guards the load, so a
 * late result lands only while the view still waits for that path. setCaptionsVisible writes the
 * choice back into the arguments, so a page that the pager recreates keeps it. The loader travels
 * in a field rather than the bundle, which is why onCreateView falls back to the shared instance.
 */
package com.mivorio.dev552033.app901000;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a photo viewer: the photo with its title and caption. Its arguments let the pager
 * recreate it.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    private ImageLoader imageLoader;
    private View captions;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // A fragment rebuilt from its arguments alone has no loader here, and onCreateView then
        // takes the application's shared one.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captions = view.findViewById(R.id.captions);
        // The initial state is applied without a fade.
        setCaptionsVisible(args.getBoolean(CAPTIONS_VISIBLE), false);

        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        String path = args.getString(ASSET_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag must be set before loading: ImageLoadCallback applies a drawable only when its
        // path equals the view's tag.
        photo.setTag(path);
        BitmapDrawable image = imageLoader.loadImage(path, new ImageLoadCallback(photo, path));
        // A cache hit comes back at once and no callback follows, so the drawable is set here and
        // the tag cleared, just as the callback would do.
        if (image != null) {
            photo.setImageDrawable(image);
            photo.setTag(null);
        }
        registerForContextMenu(photo);
        return view;
    }

    public void setCaptionsVisible(boolean visible, boolean animate) {
        // The choice is saved to the arguments first, even before any view exists, so onCreateView
        // of this or a recreated page reads it.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        // Before onCreateView has run there are no views yet, and only the argument changes.
        if (captions == null) {
            return;
        }
        // INVISIBLE rather than GONE keeps the captions' space in the layout, so the page does not
        // shift.
        captions.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (animate) {
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(300);
            captions.startAnimation(fade);
        }
    }
}

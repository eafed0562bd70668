/*
 * One gallery page built from its arguments: asset path, title, caption and whether captions show.
 * newInstance stores these in the argument Bundle, which survives recreation. The photo helper is
 * a plain field, which does not survive, so onCreateView rebuilds it when it is missing.
 * setCaptionsVisible writes the new state into the arguments before touching any view. A page
 * whose view is gone when a toggle arrives therefore still shows the latest choice once rebuilt.
 */
package com.mivorio.dev888570.app1052638;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One gallery page: the asset photo with its title and caption. A long press on the photo opens
 * the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment
{
  private static final String ASSET_PATH = "assetPath";
  private static final String TITLE = "title";
  private static final String CAPTION = "caption";
  private static final String CAPTIONS_VISIBLE = "captionsVisible";

  private PhotoViewerHelper helper;
  private TextView captionView;

  public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                boolean captionsVisible, PhotoViewerHelper helper)
  {
    PhotoViewerFragment fragment = new PhotoViewerFragment();
    Bundle args = new Bundle();
    args.putString(ASSET_PATH, assetPath);
    args.putString(TITLE, title);
    args.putString(CAPTION, caption);
    args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
    fragment.setArguments(args);
    // The helper is not in the Bundle, so a fragment that the framework recreates starts with this
    // field null.
    fragment.helper = helper;
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.photo_page, container, false);
    Bundle args = getArguments();
    ImageView photo = view.findViewById(R.id.photo);
    // A page that the pager restored after recreation was built without the activity's helper
    if (helper == null)
    {
      // The rebuilt helper holds the application context, so it keeps no reference to the
      // activity.
      helper = PhotoViewerHelper.create(getActivity());
    }
    helper.loadPhoto(args.getString(ASSET_PATH), photo);
    // After registration, a long press on this photo opens the activity's context menu. The
    // activity's menu callbacks decide what that menu offers.
    getActivity().registerForContextMenu(photo);
    ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
    captionView = view.findViewById(R.id.photo_caption);
    captionView.setText(args.getString(CAPTION));
    // Passing false applies the saved state at creation without a fade.
    setCaptionsVisible(args.getBoolean(CAPTIONS_VISIBLE), false);
    return view;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // With the reference gone, a toggle while the page has no view only updates the arguments.
    captionView = null;
  }

  /** Shows or hides the caption, fading it when animate is set. */
  public void setCaptionsVisible(boolean visible, boolean animate)
  {
    // getArguments() must be non-null, which holds for fragments made by newInstance and for those
    // restored with their Bundle.
    getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
    // Nothing more is done when the view is gone or already in the wanted state. For example,
    // asking to show a VISIBLE caption starts no fade.
    if (captionView == null || (captionView.getVisibility() == View.VISIBLE) == visible)
    {
      return;
    }
    if (animate)
    {
      captionView.startAnimation(AnimationUtils.loadAnimation(captionView.getContext(),
          visible ? android.R.anim.fade_in : android.R.anim.fade_out));
    }
    captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
}

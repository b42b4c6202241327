/*
 * Builds one zoomable page from the url in its arguments: newInstance stores it and onCreateView
 * reads it back. Glide loads it into iv_pic, and MyPhotoAttacher adds zoom and tap handling on
 * top.
 */
package com.norbezo.pnc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.norbezo.pnc.R;
import com.norbezo.pnc.views.MyPhotoAttacher;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * One page of the picture viewer: the picture at "url", zoomable; a tap closes the viewer.
 */
public class PictureSlideFragment extends Fragment {

    private String url;
    private ImageView ivPic;
    private MyPhotoAttacher attacher;

    public static PictureSlideFragment newInstance(String url) {
        PictureSlideFragment f = new PictureSlideFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        // Kept in the arguments Bundle rather than in a field, so Android hands it back when it
        // re-creates the fragment.
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_slide, container, false);
        url = getArguments().getString("url");
        ivPic = view.findViewById(R.id.iv_pic);
        attacher = new MyPhotoAttacher(ivPic);
        attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // A tap anywhere on the picture finishes the whole activity, not only this page.
                getActivity().finish();
            }
        });
        // The gray placeholder shows while the picture loads, and img_loadfaild shows if loading
        // fails.
        Glide.with(this).load(url).placeholder(R.mipmap.img_unload_gray).error(R.mipmap.img_loadfaild)
                .into(new GlideDrawableImageViewTarget(ivPic) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        // Runs after Glide has set the loaded drawable, so the attacher recomputes
                        // its zoom bounds for the real picture instead of the placeholder.
                        attacher.update();
                    }
                });
        return view;
    }
}

/*
 * Extends the PhotoView attacher so that, besides its own drag handling, each drag delta is also
 * passed to an optional listener.
 */
package com.norbezo.pnc.views;

import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class MyPhotoAttacher extends PhotoViewAttacher {

    private OnDragListener dragListener;

    public MyPhotoAttacher(ImageView imageView) {
        super(imageView);

    }

    public interface OnDragListener {
        /**
         * Receives the same dx and dy that the attacher's own onDrag handled.
         */
        public void onDrag(float moveX, float moveY);
    }

    @Override
    public void onDrag(float dx, float dy) {
        // the base class pans a zoomed image; the listener is told as well
        super.onDrag(dx, dy);
        // The listener is null until setOnDragListener is called; until then drags reach only the
        // base class.
        if (dragListener != null) {
            dragListener.onDrag(dx, dy);
        }
    }

    public void setOnDragListener(OnDragListener dragListener) {
        this.dragListener = dragListener;
    }
}

package com.yaming.widget.imagemap;

import android.view.View;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Flips from one body image to the other: the shown one turns away and the other turns in.
 */
public final class AnimationAply {

    private AnimationAply() {
    }

    public static void rotate(PhotoViewAttacher from, PhotoViewAttacher to, float fromDegrees, float toDegrees) {
        ImageView shown = from.getImageView();
        ImageView next = to.getImageView();
        shown.setVisibility(View.GONE);
        next.setVisibility(View.VISIBLE);
        next.setRotationY(toDegrees);
        next.animate().rotationY(fromDegrees).setDuration(300).start();
    }
}

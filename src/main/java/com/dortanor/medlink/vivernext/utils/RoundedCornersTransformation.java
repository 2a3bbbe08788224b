/*
 * Draws the source through a clamped BitmapShader as one rounded rectangle, inset by margin on
 * each side, into a transparent bitmap of the source's own size; outWidth and outHeight are not
 * used.
 */
package com.dortanor.medlink.vivernext.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that rounds the corners of a bitmap with the given radius, leaving
 * margin pixels transparent around the rounded picture.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    private int radius;
    private int margin;

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        super(context);
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Reuses a pooled ARGB_8888 bitmap of the source's size when the pool has one, and makes a
        // new one otherwise.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // A pooled bitmap may still hold an earlier picture.
        result.eraseColor(0);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // With width 200, height 100 and margin 10 the picture covers 10..190 by 10..90. The
        // shader is not shifted, so the source is cut at that same place rather than scaled into
        // it.
        RectF rect = new RectF(margin, margin, width - margin, height - margin);
        canvas.drawRoundRect(rect, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Glide builds its cache keys from this id, so both values are in it and a different
        // radius or margin gives a separate cached result.
        return "RoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ")";
    }
}

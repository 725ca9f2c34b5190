/*
 * Glide transformation that centre-crops to the target size, then draws the result as a rounded
 * rectangle. The dp radius is converted to pixels once, in the constructor. equals, hashCode and
 * the disk cache key all derive from ID plus the dp radius, so Glide caches results separately for
 * each radius.
 */
package com.zalmeto.yun.xiaoyunearn.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that centre-crops the image to the target size and rounds its corners by
 * the given radius in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {
    /**
     * Prefix that separates this transformation's cache keys from those of other transformations.
     */
    private static final String ID = "com.zalmeto.yun.xiaoyunearn.view.GlideRoundTransform";

    private final int radiusDp;
    private final float radius;

    public GlideRoundTransform(int radius) {
        this.radiusDp = radius;
        // Uses system display metrics, so no context is needed: radius 8 at density 2.0 gives 16
        // px.
        this.radius = android.content.res.Resources.getSystem().getDisplayMetrics().density * radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first means the corners are rounded at the final output size, not the source
        // size.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Taken from Glide's pool, which can reuse a freed bitmap of the same size and config.
        Bitmap result = pool.get(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP with no matrix maps the cropped image 1:1 from the origin, matching the rectangle
        // below.
        paint.setShader(new BitmapShader(cropped, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        RectF rectF = new RectF(0f, 0f, cropped.getWidth(), cropped.getHeight());
        // Only the rounded rectangle is painted, so the corner pixels are never drawn from the
        // image.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the dp radius, the same value that hashCode and the cache key use.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radiusDp == radiusDp;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radiusDp;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Radius 8 feeds the UTF-8 bytes of ID followed by "8".
        messageDigest.update((ID + radiusDp).getBytes(Charset.forName("UTF-8")));
    }
}

/*
 * Draws an animated GIF using the Movie decoder. setGifResource loads the resource and resets the
 * timing and size, and onMeasure sizes the view from the GIF plus padding. onDraw scales and
 * centres the current frame and, while a Movie is present, schedules a redraw every animation
 * frame. When Movie fails, a still bitmap decoded from the same resource is drawn instead.
 */
package com.valvolia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF resource in a loop. setGifResource decodes the GIF with Movie, and onDraw shows the
 * frame for the time elapsed since the first draw, wrapped at the GIF's duration, then asks for the
 * next draw. A GIF that Movie cannot decode is shown as its first frame. With wrap_content the view
 * takes the GIF's own size.
 */
public class NewGifView extends View {
    Movie movie;
    Bitmap firstFrame;
    /** Uptime of the first draw after setGifResource; 0 until then. */
    long movieStart = 0;
    /** Used when the GIF gives no duration, for example a one-frame GIF. */
    static final int DEFAULT_DURATION = 1000;

    public NewGifView(Context context) {
        super(context);
    }

    public NewGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGifResource(int resId) {
        InputStream is = getResources().openRawResource(resId);
        // Movie.decodeStream returns null when the data cannot be decoded; that case falls back to
        // a still bitmap below.
        movie = Movie.decodeStream(is);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // At most one of movie and firstFrame is set. If both decoders fail, both are null and the
        // view measures and draws nothing.
        firstFrame = (movie == null) ? BitmapFactory.decodeResource(getResources(), resId) : null;
        // Reset so a newly set GIF starts from its first frame on the next draw.
        movieStart = 0;
        // The new GIF's size can differ from the old one, so a new measure pass is needed as well
        // as a redraw.
        requestLayout();
        invalidate();
    }

    int gifWidth() {
        return movie != null ? movie.width() : firstFrame != null ? firstFrame.getWidth() : 0;
    }

    int gifHeight() {
        return movie != null ? movie.height() : firstFrame != null ? firstFrame.getHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the GIF-plus-padding size under wrap_content, caps it under at-most
        // specs and takes the given size for exact specs.
        setMeasuredDimension(resolveSize(gifWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(gifHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = gifWidth(), h = gifHeight();
        // Nothing is drawn when no GIF was decoded; this also keeps the scale below from dividing
        // by zero.
        if (w == 0 || h == 0) {
            return;
        }
        // The GIF is scaled to fit inside the padding, keeping its aspect ratio, and centred.
        int availW = getWidth() - getPaddingLeft() - getPaddingRight();
        int availH = getHeight() - getPaddingTop() - getPaddingBottom();
        // Uses the smaller ratio. For example, a 100x50 GIF in a 300x200 area gives min(3.0, 4.0)
        // = 3.0, so it is drawn at 300x150 and shifted down (200 - 150) / 2 = 25 px.
        float scale = Math.min(availW / (float) w, availH / (float) h);
        canvas.save();
        canvas.translate(getPaddingLeft() + (availW - w * scale) / 2f, getPaddingTop() + (availH - h * scale) / 2f);
        canvas.scale(scale, scale);
        if (movie != null) {
            long now = SystemClock.uptimeMillis();
            // The first draw fixes the animation's zero point.
            if (movieStart == 0) {
                movieStart = now;
            }
            int duration = movie.duration() > 0 ? movie.duration() : DEFAULT_DURATION;
            // Elapsed time wraps at the duration; for example, 4500 ms into a 2000 ms GIF gives a
            // frame time of 500.
            movie.setTime((int) ((now - movieStart) % duration));
            movie.draw(canvas, 0, 0);
            canvas.restore();
            // Loop: draw again on the next frame.
            postInvalidateOnAnimation();
        } else {
            // Reached only when movie is null, and firstFrame is non-null here because a zero size
            // would have returned earlier.
            canvas.drawBitmap(firstFrame, 0, 0, null);
            canvas.restore();
        }
    }
}

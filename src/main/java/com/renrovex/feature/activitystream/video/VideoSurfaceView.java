package com.renrovex.feature.activitystream.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

/**
 * {@link SurfaceView} with media related stuff included.
 */
public class VideoSurfaceView extends SurfaceView implements MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Both stay 0 until the player reports a size; while either is 0, onMeasure keeps the default
     * sizes.
     */
    private int videoWidth;
    private int videoHeight;

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = getDefaultSize(videoWidth, widthSpec);
        int height = getDefaultSize(videoHeight, heightSpec);
        if (videoWidth > 0 && videoHeight > 0) {

            int widthSpecMode = View.MeasureSpec.getMode(widthSpec);
            width = View.MeasureSpec.getSize(widthSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightSpec);
            height = View.MeasureSpec.getSize(heightSpec);

            // Ratios are compared by cross-multiplying to avoid integer division. For example, a
            // 1920x1080 video in a 1000x1000 box gives 1920*1000 > 1000*1080, so height becomes
            // 1000*1080/1920 = 562.
            if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                // the size is fixed
                if (videoWidth * height < width * videoHeight) {
                    // window is too wide, the video shrinks to fit the available space
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    // window is too tall, the video shrinks to fit the available space
                    height = width * videoHeight / videoWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                int desiredHeight = width * videoHeight / videoWidth;
                // Under AT_MOST the ratio height is used only if it fits; otherwise the full
                // allowed height is kept and the ratio is lost.
                if (heightSpecMode != View.MeasureSpec.AT_MOST || desiredHeight <= height) {
                    height = desiredHeight;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                // only height is fixed, adjust the width to match aspect ratio if possible
                int desiredWidth = height * videoWidth / videoHeight;
                if (widthSpecMode != View.MeasureSpec.AT_MOST || desiredWidth <= width) {
                    width = desiredWidth;
                }
            } else {
                // neither the width nor the height are fixed, scale video down if too tall or wide
                int scaledWidth = videoWidth;
                // A video taller than the limit keeps the limit as its height and shrinks its
                // width by the same factor.
                if (heightSpecMode == View.MeasureSpec.AT_MOST && videoHeight > height) {
                    scaledWidth = height * videoWidth / videoHeight;
                } else {
                    height = videoHeight;
                }
                // If the width still overflows, it is fitted to the limit and the height is
                // derived from the ratio instead.
                if (widthSpecMode == View.MeasureSpec.AT_MOST && scaledWidth > width) {
                    height = width * videoHeight / videoWidth;
                } else {
                    width = scaledWidth;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        // Skipped while either dimension is 0, which would leave onMeasure no ratio to keep.
        if (videoWidth != 0 && videoHeight != 0) {
            // The surface buffer takes the video size, and requestLayout reruns onMeasure with the
            // new ratio.
            getHolder().setFixedSize(videoWidth, videoHeight);
            requestLayout();
        }
    }
}

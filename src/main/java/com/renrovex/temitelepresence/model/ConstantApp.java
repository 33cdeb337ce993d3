/*
 * Holds the fixed lists of video encoder sizes and frame rates offered for the video call. The
 * arrays are built once in the static block. The INSTANCE getters return those same shared arrays,
 * so any change a caller makes to an element is seen everywhere.
 */
package com.renrovex.temitelepresence.model;

import io.agora.rtc.video.VideoEncoderConfiguration;

public final class ConstantApp {
    public static final ConstantApp INSTANCE = new ConstantApp();

    public final static VideoEncoderConfiguration.VideoDimensions[] VIDEO_DIMENSIONS;
    public final static VideoEncoderConfiguration.FRAME_RATE[] FRAME_RATES;

    static {
        // Entries are ordered by increasing pixel count, from 160x120 (19,200 pixels) up to
        // 1280x720 (921,600 pixels).
        VIDEO_DIMENSIONS = new VideoEncoderConfiguration.VideoDimensions[]{
                VideoEncoderConfiguration.VD_160x120,
                VideoEncoderConfiguration.VD_320x180,
                VideoEncoderConfiguration.VD_320x240,
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.VD_640x480,
                VideoEncoderConfiguration.VD_840x480,
                VideoEncoderConfiguration.VD_960x720,
                VideoEncoderConfiguration.VD_1280x720
        };

        FRAME_RATES = new VideoEncoderConfiguration.FRAME_RATE[]{
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24};
    }

    public final VideoEncoderConfiguration.VideoDimensions[] getVideoDimensions() {
        return VIDEO_DIMENSIONS;
    }

    public final VideoEncoderConfiguration.FRAME_RATE[] getFrameRates() {
        return FRAME_RATES;
    }
}

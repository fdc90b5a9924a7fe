/*
 * Rotations such as 360 pass here and any format is kept; ML Kit accepts only rotations of 0, 90,
 * 180 or 270 and only NV21 or YV12 data.
 */
package com.google.mlkit.vision.common;

import java.nio.ByteBuffer;

/**
 * Stand-in for ML Kit's InputImage (ML Kit's detector can't run here): one camera frame as the
 * barcode scanner stand-in reads it.
 */
public class InputImage {

    private final ByteBuffer data;
    private final int width;
    private final int height;
    private final int rotation;
    private final int format;

    private InputImage(ByteBuffer data, int width, int height, int rotation, int format) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.format = format;
    }

    public static InputImage fromByteBuffer(ByteBuffer data, int width, int height, int rotation, int format) {
        if (rotation % 90 != 0) {
            throw new IllegalArgumentException("Invalid rotation: " + rotation);
        }
        return new InputImage(data, width, height, rotation, format);
    }

    public ByteBuffer getByteBuffer() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotationDegrees() {
        return rotation;
    }

    public int getFormat() {
        return format;
    }
}

// Stand-in for the image picker library (com.mainiway.imagepicker), which is not published: one picked image.
package com.mainiway.imagepicker.model;

import java.io.Serializable;

public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;
}

/*
 * Holds two image addresses as strings with no check. pic and smallPic are independent, so either
 * may be null while the other is set.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * A screenshot of a game: the full picture and its thumbnail.
 */
public class ScreenshotBean implements Serializable {
    private static final long serialVersionUID = -3844739707711971811L;
    private String pic;
    private String smallPic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }
}

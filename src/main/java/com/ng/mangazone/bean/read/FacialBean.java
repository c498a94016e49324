/*
 * Serializable emoji-panel entry with no logic; pic defaults to false, so an entry counts as a
 * text face using name until setPic(true) is called.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * One entry of the emoji panel: a picture (id is its drawable resource id) or a text face (name).
 */
public class FacialBean implements Serializable {
    private static final long serialVersionUID = 1430669483837397716L;
    private int id;
    private String name;
    private boolean pic;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPic() {
        return pic;
    }

    public void setPic(boolean pic) {
        this.pic = pic;
    }
}

/*
 * Holds a post's id and content, copied from a PostBeanInfo through StringUtils.toStringOrEmpty; a
 * null bean or the no-argument constructor leaves both fields null.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.PostBeanInfo;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;

public class PostBeanEntity implements Serializable {
    /**
     * Fixed Java serialization version for this class.
     */
    private static final long serialVersionUID = 3762828635075690035L;

    public PostBeanEntity() {
    }

    public PostBeanEntity(PostBeanInfo bean) {
        if (bean != null) {
            id = StringUtils.toStringOrEmpty(bean.getId());
            content = StringUtils.toStringOrEmpty(bean.getContent());
        }
    }

    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Serializable value object that describes one manga source by name, code, image domain and web
 * link. It has no logic, and the fixed serialVersionUID keeps serialized instances readable while
 * the field set stays compatible.
 */
package com.ng.mangazone.save.oldmangazone;

import java.io.Serializable;

public class MangaSource implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private String code;
    private String imageDomain;
    private String webLink;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getImageDomain() {
        return imageDomain;
    }

    public void setImageDomain(String imageDomain) {
        this.imageDomain = imageDomain;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

}

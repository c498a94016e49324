/*
 * Wraps a single ReadMangaEntity as a Descriptor; the setter returns the holder itself, so
 * construction and assignment can be chained.
 */
package com.ng.mangazone.common.view.read;

import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.entity.read.ReadMangaEntity;

public class ReadMangaHolder implements Descriptor {

    private ReadMangaEntity entity;

    public ReadMangaEntity getEntity() {
        return entity;
    }

    public ReadMangaHolder setEntity(ReadMangaEntity entity) {
        this.entity = entity;
        return this;
    }
}

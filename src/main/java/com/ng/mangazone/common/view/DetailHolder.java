/*
 * Pairs the detail bean with the detail entity for one work so both can travel together as a
 * single Descriptor. Either may be null until its setter is called.
 */
package com.ng.mangazone.common.view;

import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.bean.read.GetDetailBean;
import com.ng.mangazone.entity.read.GetDetailEntity;

/**
 * 详情数据持有类
 */
public class DetailHolder implements Descriptor {

    private GetDetailBean detailBean;
    private GetDetailEntity detailEntity;

    public GetDetailBean getDetailBean() {
        return detailBean;
    }

    public GetDetailEntity getDetailEntity() {
        return detailEntity;
    }

    public void setDetailBean(GetDetailBean detailBean) {
        this.detailBean = detailBean;
    }

    public void setDetailEntity(GetDetailEntity detailEntity) {
        this.detailEntity = detailEntity;
    }
}

/*
 * Holds one parsed fragment of content text, either a user mention or a link. The bean constructor
 * reads type first and then fills value from a different bean field depending on that type. For
 * links whose display type is "2", it also fills the route URL and parameters. Any other type
 * leaves value and the link fields null.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.ContentParserBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;

/**
 * 内容解析片段（提及用户或链接）
 */
public class ContentParserEntity implements Serializable {

	private static final long serialVersionUID = -7552136839686944366L;
	/**
	 * Compared against "mention" and "link" in the constructor; other values are kept but carry no
	 * value.
	 */
	private String type;
	private String value;
	private String displayType;
	private String moduleRouteURL;
	private String moduleRouteParams;

	public ContentParserEntity() {
	}

	public ContentParserEntity(ContentParserBean bean){
		if (bean==null){
			return;
		}
		// Type has to be read first because it decides which bean getter feeds value.
		this.type = StringUtils.toStringOrEmpty(bean.getType());
		if (this.type.equals("mention")){
			this.value = StringUtils.toStringOrEmpty(bean.getUserId());
		}else if (this.type.equals("link")){
            this.value = StringUtils.toStringOrEmpty(bean.getUri());
            this.displayType = StringUtils.toStringOrEmpty(bean.getDisplayType());
            // Putting the literal first keeps this check from throwing when displayType is null.
            // For example, a link with displayType "1" keeps moduleRouteURL and moduleRouteParams
            // null.
            if ("2".equals(this.displayType)){
                this.moduleRouteURL =StringUtils.toStringOrEmpty(bean.getModuleRouteURL());
                this.moduleRouteParams =StringUtils.toStringOrEmpty(bean.getModuleRouteParams());
            }
        }
	}

	public String getModuleRouteParams() {
		return moduleRouteParams;
	}

	public void setModuleRouteParams(String moduleRouteParams) {
		this.moduleRouteParams = moduleRouteParams;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDisplayType() {
		return displayType;
	}

	public void setDisplayType(String displayType) {
		this.displayType = displayType;
	}

	public String getModuleRouteURL() {
		return moduleRouteURL;
	}

	public void setModuleRouteURL(String moduleRouteURL) {
		this.moduleRouteURL = moduleRouteURL;
	}
}

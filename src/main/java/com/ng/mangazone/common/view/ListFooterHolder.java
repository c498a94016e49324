/*
 * Holds the text for a list footer: the loading and no-more labels, run through
 * LocaleUtils.translate, plus header and empty texts that start empty. Only the no-more text can
 * be replaced.
 */
package com.ng.mangazone.common.view;

import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.utils.LocaleUtils;

public class ListFooterHolder implements Descriptor {

    private String loadingText = LocaleUtils.translate("Loading");
    private String headerText = "";
    private String emptyText = "";
    private String noMoreText = LocaleUtils.translate("No more");

    public String getLoadingText() {
        return loadingText;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getEmptyText() {
        return emptyText;
    }

    public String getNoMoreText() {
        return noMoreText;
    }

    public void setNoMoreText(String text) {
        noMoreText = text;
    }

}

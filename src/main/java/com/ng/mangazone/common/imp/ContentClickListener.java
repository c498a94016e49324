/*
 * Callback that receives the parsed content entity the user clicked.
 */
package com.ng.mangazone.common.imp;

import com.ng.mangazone.entity.read.ContentParserEntity;

public interface ContentClickListener {
    public void onClick(ContentParserEntity entity);
}

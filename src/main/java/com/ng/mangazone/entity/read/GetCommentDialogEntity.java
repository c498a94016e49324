/*
 * Wraps the comment list of a GetCommentDialogBean, converting each CommentDialogBean into a
 * CommentDialogEntity in order. The comments list is created only when StringUtils.isEmpty reports
 * the bean's list as non-empty. For a null bean, an empty list or the no-argument constructor,
 * getComments returns null.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.CommentDialogBean;
import com.ng.mangazone.bean.read.GetCommentDialogBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetCommentDialogEntity implements Serializable {

	private static final long serialVersionUID = -1597819332063658158L;

	public GetCommentDialogEntity() {

	}

	public GetCommentDialogEntity(GetCommentDialogBean bean) {

		if (bean != null) {

			if (!StringUtils.isEmpty(bean.getComments())) {
				this.comments = new ArrayList<CommentDialogEntity>();
				for (CommentDialogBean cb : bean.getComments()) {
					CommentDialogEntity item = new CommentDialogEntity(cb);
					this.comments.add(item);
				}
			}
		}
	}

	private List<CommentDialogEntity> comments;

	public List<CommentDialogEntity> getComments() {
		return comments;
	}

	public void setComments(List<CommentDialogEntity> comments) {
		this.comments = comments;
	}

}

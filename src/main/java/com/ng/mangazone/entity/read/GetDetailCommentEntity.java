/*
 * Converts a GetDetailCommentBean's comments into HotCommentEntity objects, one per bean and in
 * the same order. They are stored in an ArrayList that exists only when the source list is
 * non-empty. The bean constructor does not fill commentCount, which stays 0 until setCommentCount
 * is called, so it can differ from the size of comments.
 */
package com.ng.mangazone.entity.read;

import com.ng.mangazone.bean.read.GetDetailCommentBean;
import com.ng.mangazone.bean.read.HotCommentBean;
import com.ng.mangazone.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class GetDetailCommentEntity implements Serializable {
	
	private static final long serialVersionUID = 1911323851306253671L;
	
	public  GetDetailCommentEntity(){
		
	}
	
	public GetDetailCommentEntity(GetDetailCommentBean bean){
		
		// The early return keeps comments null for a null bean, the same as the no-argument
		// constructor.
		if(bean == null){
			return ;
		}
		
		if(!StringUtils.isEmpty(bean.getComments())){
			this.comments = new ArrayList<HotCommentEntity>();
			for(HotCommentBean cb : bean.getComments()){
				HotCommentEntity item = new HotCommentEntity(cb);
				this.comments.add(item);
			}
		}
	}
	
	private ArrayList<HotCommentEntity> comments;

	/**
	 * 评论总条数
	 */
	private int commentCount;
	
	public ArrayList<HotCommentEntity> getComments() {
		return comments;
	}

	public void setComments(ArrayList<HotCommentEntity> comments) {
		this.comments = comments;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
}

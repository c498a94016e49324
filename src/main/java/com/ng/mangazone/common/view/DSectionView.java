/*
 * Abstract base for a chapter-list view that reads its state from a ReadPageState descriptor.
 * reset first rewrites the read flags of the detail's word, roll and episode section lists around
 * the current chapter id, then has the subclass redraw through bindData. Subclasses build their
 * own views in initViews and send chapter taps through sectionListener to openSection. openSection
 * opens the in-app reader, an external link or a fallback link depending on the section type.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.read.DetailChaptersActivity;
import com.ng.mangazone.activity.read.ReadActivity;
import com.ng.mangazone.base.BaseCustomRlView;
import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.common.ReadPageState;
import com.ng.mangazone.entity.read.MangaSectionEntity;
import com.ng.mangazone.manga.ChapterPayHelper;
import com.ng.mangazone.manga.ChapterPayHelper.ChapterActionListener;
import com.ng.mangazone.utils.AppDiversionHelper;
import com.ng.mangazone.utils.MangaPayHelper;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;

public abstract class DSectionView extends BaseCustomRlView {
	/**
	 ---------------------------------------------------------------------------------------------
	 Views
	 ---------------------------------------------------------------------------------------------
	*/
	protected RelativeLayout rlSection;
	/**
	 * Set through setDescriptor and may be null. In that case getDescriptor hands out a new empty
	 * ReadPageState on each call, so changes made to that object are not kept.
	 */
	protected ReadPageState descriptor;

	public DSectionView(Context context) {
		super(context);
	}

	public DSectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dview_section_gird_view;
	}

	@Override
	protected void initView(Context context) {
		rlSection = (RelativeLayout) findViewById(R.id.rl_section);
		// The subclass hook runs after the shared container is looked up, so subclasses can rely
		// on rlSection being set.
		initViews();
	}

	public boolean reset() {
		// Flags are rewritten before bindData so the redraw shows the current chapter as the
		// resume point. The method always returns false.
		markSectionsRead();
		bindData();
		return false;
	}
	@Override
	public ReadPageState getDescriptor() {
		return descriptor == null ? new ReadPageState() : descriptor;
	}

	@Override
	public void setDescriptor(Descriptor descriptor) {
		this.descriptor = (ReadPageState) descriptor;
	}

	/**
	 * 标记已读
	 */
	private void markSectionsRead() {
		// Without a detail there are no section lists to update.
		if (getDescriptor().getDetail() == null) {
			return;
		}
		if (StringUtils.isEmpty(getDescriptor().getDetail().getMangaWords()) == false) {

			markRead(getDescriptor().getDetail().getMangaWords(),
					getDescriptor().getChapterId());
		}
		if (StringUtils.isEmpty(getDescriptor().getDetail().getMangaRolls()) == false) {
			markRead(getDescriptor().getDetail().getMangaRolls(),
					getDescriptor().getChapterId());
		}
		if (StringUtils.isEmpty(getDescriptor().getDetail().getMangaEpisode()) == false) {
			markRead(getDescriptor().getDetail().getMangaEpisode(),
					getDescriptor().getChapterId());
		}
	}
	private boolean markRead(ArrayList<MangaSectionEntity> list,
			int currentSectionId) {
		// A chapter id of -1 means there is no current chapter, so the flags are left as they are.
		if (StringUtils.isEmpty(list) || currentSectionId == -1) {
			return false;
		}
		boolean finishProcess = false;
		boolean afterCurrent = false;
		// Each visited section is set to read (1). The one whose id matches the current chapter is
		// set back to 0 and given the read history, which openSection later uses to resume at a
		// saved page. Example: with flags [1, 0, 1] and the current chapter third, the second
		// entry sets afterCurrent, the third is reset to 0 and the loop returns true at once. With
		// flags [1, 1, 0, 0] and the current chapter second, the loop goes on past it, and the
		// last two sections become 1 as well.
		for (int i = 0; i < list.size(); i++) {
			MangaSectionEntity section = list.get(i);
			if (section.getIsRead() == 0) {
				afterCurrent = true;
			}
			section.setIsRead(1);
			if (section.getSectionId() == currentSectionId) {
				section.setIsRead(0);
				section.setReadHistoryEntity(getDescriptor()
						.getReadHistory());
				if (afterCurrent) {
					return true;
				}
				finishProcess = true;
			}
		}
		return finishProcess;
	}
	
	/**
	 * 阅读章节
	 * 
	 * @param entity
	 */
	private void openSection(MangaSectionEntity entity) {
		// For titles flagged this way, the diversion dialog gets the first say. When it returns
		// true, it has handled the tap and nothing else is opened.
		if (getDescriptor().getDetail() != null && getDescriptor().getDetail().getMangaIsVulgar() == 1) {
			if (AppDiversionHelper.showChapterDiversionDialog(context,
					getDescriptor().getDetail().getMangaId(),
					entity.getSectionId(), getDescriptor().getDetail()
							.getMangaName(), getDescriptor().getDetail()
							.getMangaSectionType(), entity.getSectionUrl(), 0, 0,
					getDescriptor().getDetail().getIsFrameApp() == 1,
					getDescriptor().getDetail().getFrameAppUrl(), getDescriptor()
							.getDetail().getMangaIsOver(), getDescriptor()
							.getDetail().getMangaVulgarDescription(),
					getDescriptor().getDetail().getMangaVulgarImage(),
					getDescriptor().getDetail().getMangaVulgarTitle(),
					getDescriptor().getDetail().getAppDiversion())) {
				return;
			}
		}
		// Types 0 and 1 open the in-app reader, while types 4 and 5 hand the section URL to
		// AppDiversionHelper. Any other type does nothing.
		if (entity.getSectionType() == 0
				|| entity.getSectionType() == 1) {
			Intent in = new Intent(context,ReadActivity.class);
			in.putExtra("id", getDescriptor().getDetail().getMangaId());
			in.putExtra("mangaName", getDescriptor().getDetail().getMangaName());
			// Both pages default to 0, the start of the chapter. They are overwritten below only
			// for a section that markRead left at 0 with a history attached.
			int appReadPage = 0;
			int remoteReadPage = 0;
			in.putExtra("appReadPage", appReadPage);
			in.putExtra("remoteReadPage", remoteReadPage);
			in.putExtra("sectionId", entity.getSectionId());
			if (entity.getIsRead() == 0 && entity.getReadHistoryEntity() != null) {
				in.putExtra("appReadPage",entity.getReadHistoryEntity().getSectionApppage());
				in.putExtra("remoteReadPage",entity.getReadHistoryEntity().getSectionPage());
			}
			in.putExtra("isMustPay", MangaPayHelper
					.getMustPayFlag(getDescriptor()
							.getDetail().getMangaId()));
			context.startActivity(in);
			// Records on the detail that the reader was launched.
			getDescriptor().getDetail().setGoToReadActivity(true);
			// When hosted by the chapter-list screen, that screen closes after navigating away;
			// the same holds in both branches below.
			if (context instanceof DetailChaptersActivity) {
				((DetailChaptersActivity) context).finish();
			}
		} else if (entity.getSectionType() == 4) {
			AppDiversionHelper.openUriOrWeb(context, getDescriptor()
							.getDetail().getMangaName(), entity.getSectionUrl(),
							getDescriptor().getDetail().getIsFrameApp() == 1,
							getDescriptor().getDetail().getFrameAppUrl());
			if (context instanceof DetailChaptersActivity) {
				((DetailChaptersActivity) context).finish();
			}
		} else if (entity.getSectionType() == 5) {
			AppDiversionHelper.openUriOrFallback(context, entity.getSectionUrl(),
					getDescriptor().getDetail().getIsFrameApp() == 1,
					getDescriptor().getDetail().getFrameAppUrl());
			if (context instanceof DetailChaptersActivity) {
				((DetailChaptersActivity) context).finish();
			}
		}
	}

	public int getOrder() {
		// Returns the descriptor's saved scroll offset rather than anything computed from the
		// view.
		return getDescriptor().getScrollOffset();
	}
	public abstract void setSectionView(int mSectionViewHeight);
	public abstract void setScrollViewCanScrolling(boolean canScroll);
	protected abstract void initViews();
	protected abstract void bindData();
	/**
	 * Handed to the pay flow. Both outcomes clear the shared static payDialogShowing flag, and a
	 * confirmed tap first opens the section.
	 */
	ChapterActionListener sectionListener = new ChapterActionListener() {
		@Override
		public void onClick(MangaSectionEntity entity) {
			openSection(entity);
			ChapterPayHelper.payDialogShowing = false;
		}
		@Override
		public void onCancel() {
			ChapterPayHelper.payDialogShowing = false;
		}
	};
}

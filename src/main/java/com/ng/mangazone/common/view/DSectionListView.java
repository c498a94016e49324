/*
 * Builds the chapter list screen for one manga with up to three tabs: chapters, volumes and
 * extras. Each tab has its own SectionListAdapter and, when its list is long, a grid of jump
 * ranges. initViews inflates the views and must run before bindData. bindData reads the detail
 * from the descriptor, builds the adapters and jump adapters under the same tab index, then shows
 * the saved tab through setSectionTab and setSectionView. The descriptor's section index and order
 * are shared with the click listeners, and reverseOrder and bindData reverse the detail's section
 * lists in place.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.read.DetailChaptersActivity;
import com.ng.mangazone.adapter.read.SectionListAdapter;
import com.ng.mangazone.adapter.read.ViewHolderListAdapter;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.bean.read.JumpSectionBean;
import com.ng.mangazone.common.display.DisplayOptions;
import com.ng.mangazone.entity.read.MangaSectionEntity;
import com.ng.mangazone.manga.ChapterPayHelper;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.LocaleUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 章节列表模式页面；
 */
public class DSectionListView extends DSectionView {
    /**章节列表;**/
    private MyListView listView;
    /**栏目导航*/
    private RelativeLayout labelLayout;
    /**分类标签(两/三个标签)*/
    private TextView wordTab, rollTab, episodeTab;
    /**
     * Shows the completed or ongoing label chosen in bindData from getMangaIsOver.
     */
    private TextView statusText;
    /**更新时间*/
    private TextView updateTimeText;
    /**倒序图标*/
    private ImageView orderIcon;
    private TextView backView;
    /**跳页*/
    private TextView jumpTab;
    /**
     * Grid of range buttons; it is always shown or hidden together with lineView and shadeView
     * through setJumpGridVisibility.
     */
    private GridView jumpGridView;
    private View lineView;
    private ImageView shadeView;

    /**
     * List footer showing the frame source name and logo, visible only when the detail's
     * getIsFrame() is 1.
     */
    private View frameView;

    /**
     * Added as the list header, so it occupies row 0 and every section row sits one position lower
     * in the list, which is why selections add 1.
     */
    private View headAdView;
    private MangaDetailAdView adView;

    private RecycledImageView frameSourceLogo;
    private TextView frameSourceText;

    /**
     * Used only to load the frame source logo into frameSourceLogo.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**栏目适配器集合*/
    private ArrayList<SectionListAdapter> sectionAdapters = null;
    /**
     * Keyed by the same tab index used for sectionAdapters and the tab tags; a tab gets an entry
     * only when its list has more than 50 sections.
     */
    private HashMap<Integer, JumpSectionAdapter> jumpSectionMap = null;
    /**滑动记录**/
    private int scrollPosition;
    /**标签集合*/
    protected ArrayList<TextView> tabViews = null;
    /**是否在滑动中**/
    private boolean isScrolling = false;
    private boolean dirty = false;


    public DSectionListView(Context context) {
        super(context);
    }
    public DSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public DSectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // Without the container nothing is inflated, so every view field stays null.
        if(rlSection==null)
            return;
        View rootView= LayoutInflater.from(context).inflate(R.layout.dview_section_list,null);
        listView=(MyListView)rootView.findViewById(R.id.listview);
        frameView= LayoutInflater.from(context).inflate(R.layout.dview_frame,null);
        frameView.setVisibility(View.GONE);
        frameSourceLogo=(RecycledImageView)frameView.findViewById(R.id.tv_frame_source_logo);
        frameSourceText=(TextView)frameView.findViewById(R.id.tv_frame_source);
        headAdView= LayoutInflater.from(context).inflate(R.layout.dview_head_ad,null);
        adView = (MangaDetailAdView) headAdView.findViewById(R.id.adview);
        labelLayout=(RelativeLayout)rootView.findViewById(R.id.rl_label_layout);
        wordTab = (TextView) rootView.findViewById(R.id.tv_tab_word);
        rollTab = (TextView) rootView.findViewById(R.id.tv_tab_roll);
        episodeTab = (TextView) rootView.findViewById(R.id.tv_tab_episode);
        statusText = (TextView) rootView.findViewById(R.id.tv_tab_single);
        updateTimeText = (TextView) rootView.findViewById(R.id.tv_update_time);
        // All tabs start hidden; bindData makes visible only those whose list has items.
        wordTab.setVisibility(GONE);
        rollTab.setVisibility(GONE);
        episodeTab.setVisibility(GONE);
        wordTab.setText(LocaleUtils.translate("Chapter"));
        rollTab.setText(LocaleUtils.translate("Vol"));
        episodeTab.setText(LocaleUtils.translate("Gaiden"));
        backView=(TextView)rootView.findViewById(R.id.tv_back);
        orderIcon = (ImageView) rootView.findViewById(R.id.iv_order);
        jumpTab = (TextView) rootView.findViewById(R.id.tv_jump);
        jumpGridView = (GridView) rootView.findViewById(R.id.girdview_jump);
        lineView = rootView.findViewById(R.id.line);
        shadeView = (ImageView) rootView.findViewById(R.id.iv_shade);

        //添加广告;
        listView.addHeaderView(headAdView);
        // The header and footer are attached before the adapter is set in setSectionView.
        listView.addFooterView(frameView);
        // Clears whatever the container held before so the inflated layout is its only child.
        rlSection.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlSection.addView(rootView,params);

        // Each clickable view gets its own listener instance, and all of them dispatch on the view
        // id.
        wordTab.setOnClickListener(createTabClickListener());
        rollTab.setOnClickListener(createTabClickListener());
        episodeTab.setOnClickListener(createTabClickListener());
        backView.setOnClickListener(createTabClickListener());
        orderIcon.setOnClickListener(createTabClickListener());
        jumpTab.setOnClickListener(createTabClickListener());
        // The jump grid, its divider and the shade start hidden and are only opened from the jump
        // tab.
        jumpGridView.setVisibility(GONE);
        lineView.setVisibility(GONE);
        shadeView.setVisibility(GONE);
        jumpGridView.setOnItemClickListener(createJumpItemClickListener());
        //设置监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Any scroll state change, including the start of a touch scroll or the end of a
                // fling, closes the jump grid.
                setJumpGridVisibility(GONE);

                // Only a finger-driven scroll counts as scrolling; flinging and idle both clear
                // the flag, so onScroll then returns early.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true;
                } else {
                    isScrolling = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // While touch scrolling, scrollPosition follows the first visible row and is left
                // alone when that row has not changed.
                if (isScrolling) {
                    int lastPositon = scrollPosition;
                    int newPosition = scrollPosition;

                    if (firstVisibleItem == scrollPosition) {
                        return;
                    } else {
                        scrollPosition = firstVisibleItem;
                    }
                } else {
                    return;
                }

            }
        });
    }


    private OnClickListener createTabClickListener(){
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.tv_tab_word:
                    case R.id.tv_tab_roll:
                    case R.id.tv_tab_episode:
                        // The tag is the adapter index written in bindData; a tab that was never
                        // bound has no tag and is ignored.
                        if (v.getTag() == null) {
                            return;
                        }
                        int index = Integer.valueOf(v.getTag().toString());
                        setSectionTab(index);
                        setSectionView(index);
                        break;
                    case R.id.tv_back:
                        if (context instanceof DetailChaptersActivity) {
                            ((DetailChaptersActivity) context).finish();
                        }
                        break;
                    case R.id.iv_order:
                        // The icon's tag holds the order. A null tag or 1 switches to 0 with the
                        // up icon, otherwise it switches to 1 with the down icon. Example: the
                        // first tap with no tag sets 0 and calls reverseOrder(0).
                        if (orderIcon.getTag() == null || Integer.valueOf(orderIcon.getTag().toString()) == 1) {
                            orderIcon.setTag(0);
                            orderIcon.setImageResource(R.mipmap.ic_details_order_up);
                        } else {
                            orderIcon.setTag(1);
                            orderIcon.setImageResource(R.mipmap.ic_details_order_down);
                        }
                        // reverseOrder flips the lists whatever the value; the value is only
                        // stored as the descriptor's order.
                        reverseOrder(Integer.valueOf(orderIcon.getTag().toString()));
                        setJumpGridVisibility( GONE);
                        break;
                    case R.id.tv_jump:
                        // Tabs with 50 or fewer sections have no jump adapter, so the jump button
                        // does nothing for them.
                        if (jumpSectionMap == null || jumpSectionMap.size() <= 0 || !jumpSectionMap.containsKey(getDescriptor().getSectionIndex())) {
                            return;
                        }
                        // The toggled selected state decides visibility, and setJumpGridVisibility
                        // then sets the tab's selected state to match.
                        v.setSelected(!v.isSelected());
                        setJumpGridVisibility(v.isSelected() ? VISIBLE : GONE);
                        // Runs on both open and close so highlights and grid height follow the
                        // current scroll position.
                        updateJumpGrid(getDescriptor().getSectionIndex());

                        break;
                }
            }
        };
    }
    private AdapterView.OnItemClickListener createJumpItemClickListener(){
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int tabIndex = getDescriptor().getSectionIndex();
                if (jumpSectionMap == null || jumpSectionMap.size() <= 0 || !jumpSectionMap.containsKey(tabIndex)) {
                    return;
                }
                // The grid position indexes the current tab's jump adapter directly; a null item
                // stops the jump.
                JumpSectionBean bean = jumpSectionMap.get(tabIndex).getItem(position);
                if (bean == null) {
                    return;
                }
                // Clears every range first so exactly one range is highlighted afterwards.
                for (JumpSectionBean jumpSectionBean : jumpSectionMap.get(tabIndex).getItems()) {
                    jumpSectionBean.setSelect(false);
                }
                bean.setSelect(true);
                // Closing the grid resizes the list, and a resized list goes back to the first row
                // it showed; so the grid is closed first and the row is picked after that layout.
                setJumpGridVisibility( GONE);
                // In order 0 the range's start is the target row, and the 1 skips the ad header.
                if (getDescriptor().getOrder() == 0) {
                    listView.post(() -> listView.setSelection(bean.getStartPos() + 1));
                } else {
                    if (StringUtils.isEmpty(sectionAdapters) || sectionAdapters.size() <= tabIndex) {
                        return;
                    }
                    // In the other order the range's end maps to the top row. Example: 120
                    // sections and range 50-99 give 120 - 99 - 1 = 20, so the list selects row 21.
                    int sectionPos = sectionAdapters.get(tabIndex).getCount() - bean.getEndPos() - 1;
                    // Clamped so a range ending past the adapter's count still lands on the first
                    // section.
                    if (sectionPos < 0) {
                        sectionPos = 0;
                    }

                    int selection = sectionPos + 1;
                    listView.post(() -> listView.setSelection(selection));
                }
            }
        };
    }
    /**
     * Keeps the grid, divider, shade and jump tab's selected state in step, so callers only pass
     * VISIBLE or GONE.
     */
    private void setJumpGridVisibility(int visible){
        jumpGridView.setVisibility(visible);
        lineView.setVisibility(visible);
        shadeView.setVisibility(visible);
        jumpTab.setSelected(visible == VISIBLE);
    }

    @Override
    protected void bindData(){
        // Without a detail nothing is bound and the views keep their previous state.
        if(getDescriptor().getDetail()==null)
            return;
        // The collections are created once and reused on later binds; the adapter list is emptied
        // below before being refilled.
        if (sectionAdapters == null) {
            sectionAdapters = new ArrayList<>();
        }
        if (jumpSectionMap == null) {
            jumpSectionMap = new HashMap<>();
        }

        //界面初始化
        statusText.setText(LocaleUtils.translate((getDescriptor().getDetail().getMangaIsOver() == 1) ?
                context.getResources().getString(R.string.completed) : context.getResources().getString(R.string.ongoing)));
        // An empty update time leaves the text view as it was.
        if (!TextUtils.isEmpty(getDescriptor().getDetail().getMangaNewestTime())) {
            updateTimeText.setText(String.format("%s %s", com.ng.mangazone.utils.StringUtils.toStringOrEmpty(getDescriptor().getDetail().getMangaNewestTime()), context.getResources().getString(R.string.updates)));
        }
        // tabViews is rebuilt each bind in the same order as sectionAdapters, so a tag indexes
        // both lists.
        tabViews = new ArrayList<>();
        sectionAdapters.clear();

        // Holds the index the next present list will get; the chapter list, when present, is
        // always index 0.
        int validIndex = 0;
        //word;
        if (!StringUtils.isEmpty(getDescriptor().getDetail().getMangaWords())) {
            // The section lists are reversed in place on the shared manga detail object. The flag
            // ensures the first reversal for sort order 0 happens only once, even if bindData runs
            // again.
            if (getDescriptor().getOrder() == 0 && !getDescriptor().getDetail().isMangaWordFirstReverse()) {
                Collections.reverse(getDescriptor().getDetail().getMangaWords());
                getDescriptor().getDetail().setMangaWordFirstReverse(true);
            }
            // Each tab passes a different numeric argument: 1 here, 0 for volumes and 2 for
            // extras.
            SectionListAdapter wordAdapter = new SectionListAdapter(getDescriptor().getMangaId(), 1, getDescriptor().getDetail().getShowListType(), getDescriptor().getDetail());
            // Section clicks go through ChapterPayHelper.openSection, which needs the context to
            // be a BaseActivity or the cast throws.
            wordAdapter.setListener(entity -> ChapterPayHelper.openSection(
                    (BaseActivity) context,
                    descriptor.getMangaId(),
                    StringUtils.toStringOrEmpty(descriptor.getDetail().getMangaName()),
                    entity,
                    sectionListener,
                    MyApplication.getInstance().getString(R.string.str_pay_go_login_toast1)));
            wordAdapter.setItems(getDescriptor().getDetail().getMangaWords());
            sectionAdapters.add(wordAdapter);
            tabViews.add(wordTab);
            wordTab.setVisibility(VISIBLE);
            wordTab.setTag(0);
            // Returns null for lists of 50 or fewer, in which case no jump adapter is stored for
            // this tab.
            ArrayList<JumpSectionBean> wordJumps = buildJumpSections(getDescriptor().getDetail().getMangaWords());
            if (!StringUtils.isEmpty(wordJumps)) {
                JumpSectionAdapter jumpadapter = new JumpSectionAdapter();
                jumpadapter.setItems(wordJumps);
                jumpSectionMap.put(0, jumpadapter);
            }
            // Set to 1 so the next present list, volumes or extras, takes index 1.
            validIndex = 1;
        }

        //Roll;
        if (!StringUtils.isEmpty(getDescriptor().getDetail().getMangaRolls())) {
            if (getDescriptor().getOrder() == 0 && !getDescriptor().getDetail().isMangaRollsFirstReverse()) {
                Collections.reverse(getDescriptor().getDetail().getMangaRolls());
                getDescriptor().getDetail().setMangaRollsFirstReverse(true);
            }
            SectionListAdapter rollAdapater = new SectionListAdapter(getDescriptor().getMangaId(), 0, getDescriptor().getDetail().getShowListType(), getDescriptor().getDetail());
            rollAdapater.setListener(entity -> ChapterPayHelper.openSection(
                    (BaseActivity) context,
                    descriptor.getMangaId(),
                    StringUtils.toStringOrEmpty(descriptor.getDetail().getMangaName()),
                    entity,
                    sectionListener,
                    MyApplication.getInstance().getString(R.string.str_pay_go_login_toast1)));
            rollAdapater.setItems(getDescriptor().getDetail().getMangaRolls());
            sectionAdapters.add(rollAdapater);
            tabViews.add(rollTab);
            rollTab.setVisibility(VISIBLE);
            // Volumes take index 0 when there are no chapters, otherwise 1.
            rollTab.setTag(validIndex);
            ArrayList<JumpSectionBean> rollJumps = buildJumpSections(getDescriptor().getDetail().getMangaRolls());
            if (!StringUtils.isEmpty(rollJumps)) {
                JumpSectionAdapter jumpadapter = new JumpSectionAdapter();
                jumpadapter.setItems(rollJumps);
                jumpSectionMap.put(validIndex, jumpadapter);
            }
            // Advanced so extras follow at the next free index.
            validIndex++;
        }

        //Episode;
        if (!StringUtils.isEmpty(getDescriptor().getDetail().getMangaEpisode())) {
            if (getDescriptor().getOrder() == 0 && !getDescriptor().getDetail().isMangaEpisodeFirstReverse()) {
                Collections.reverse(getDescriptor().getDetail().getMangaEpisode());
                getDescriptor().getDetail().setMangaEpisodeFirstReverse(true);
            }
            SectionListAdapter episodeAdapater = new SectionListAdapter(getDescriptor().getMangaId(), 2, getDescriptor().getDetail().getShowListType(), getDescriptor().getDetail());
            episodeAdapater.setListener(entity -> ChapterPayHelper.openSection(
                    (BaseActivity) context,
                    descriptor.getMangaId(),
                    StringUtils.toStringOrEmpty(descriptor.getDetail().getMangaName()),
                    entity,
                    sectionListener,
                    MyApplication.getInstance().getString(R.string.str_pay_go_login_toast1)));
            episodeAdapater.setItems(getDescriptor().getDetail().getMangaEpisode());
            sectionAdapters.add(episodeAdapater);
            tabViews.add(episodeTab);
            // Extras take index 0, 1 or 2 depending on how many lists before them were present.
            episodeTab.setTag(validIndex);
            episodeTab.setVisibility(VISIBLE);
            ArrayList<JumpSectionBean> episodeJumps = buildJumpSections(getDescriptor().getDetail().getMangaEpisode());
            if (!StringUtils.isEmpty(episodeJumps)) {
                JumpSectionAdapter jumpadapter = new JumpSectionAdapter();
                jumpadapter.setItems(episodeJumps);
                jumpSectionMap.put(validIndex, jumpadapter);
            }
        }

        // With one list or none, the volume and extras labels are hidden and only the chapter
        // label is shown.
        if(tabViews.size()<=1){
            wordTab.setVisibility(VISIBLE);
            rollTab.setVisibility(GONE);
            episodeTab.setVisibility(GONE);
        }

        //frame;
        if(getDescriptor().getDetail()!=null && getDescriptor().getDetail().getIsFrame()==1){
            frameView.setVisibility(View.VISIBLE);
            frameSourceText.setText(StringUtils.toStringOrEmpty(getDescriptor().getDetail().getFrameSource()));
            imageLoader.displayImage(StringUtils.toStringOrEmpty( getDescriptor().getDetail().getFrameSourceLogo()),frameSourceLogo, DisplayOptions.plainOptions());
        }else {
            frameView.setVisibility(View.GONE);
        }

        // The ad is refreshed only when both descriptor flags allow it, and it is given this
        // manga's id first.
        if(adView!=null && getDescriptor().isShowAd() && getDescriptor().isAdAllowed()){
            adView.getDescriptor().setMangaId(getDescriptor().getDetail().getMangaId());
            adView.refreshAdState();
        }

        // Hands list scroll events to the listener held by the descriptor.
        listView.setmScrollListener(getDescriptor().getScrollListener());
        // Restores the saved tab; setSectionView resets the index to 0 if it is out of range for
        // the lists just built.
        setSectionTab(getDescriptor().getSectionIndex());
        setSectionView(getDescriptor().getSectionIndex());

    }


    /**
     * Splits a list into ranges of 50 positions and marks the first range selected. Example: 120
     * sections give 0-49, 50-99 and 100-119, and exactly 100 gives 0-49 and 50-99. Null, empty or
     * 50-or-fewer lists give null.
     */
    private ArrayList<JumpSectionBean> buildJumpSections(ArrayList<MangaSectionEntity> sections){
        ArrayList<JumpSectionBean> collection = null;
        if (!StringUtils.isEmpty(sections) && sections.size() > 50) {
            collection = new ArrayList<>();
            int size = sections.size() / 50;
            int residue = sections.size() % 50;
            if (residue > 0) {
                size += 1;
            }
            for (int i = 0; i < size; i++) {
                JumpSectionBean bean = new JumpSectionBean();
                if (i == (size - 1) && residue > 0) {
                    bean.setStartPos(i * 50);
                    bean.setEndPos(sections.size() - 1);
                } else {
                    bean.setStartPos(i * 50);
                    bean.setEndPos((i + 1) * 50 - 1);
                }

                if (i == 0) {
                    bean.setSelect(true);
                }
                collection.add(bean);
            }
        }
        return collection;
    }
    /**
     * Highlights the range holding the first visible row, sizes the grid and attaches that tab's
     * jump adapter.
     */
    private void updateJumpGrid(int sectionIndex) {
        if (jumpSectionMap == null || jumpSectionMap.size() <= 0 || !jumpSectionMap.containsKey(sectionIndex)) {
            return;
        }
        if (StringUtils.isEmpty(sectionAdapters) || sectionAdapters.size() <= sectionIndex) {
            return;
        }
        //当前位置;
        int pos = listView.getFirstVisiblePosition();
        // When the order is not 0 the position is mirrored. Example: 120 sections and position 10
        // give 109, which highlights range 100-119.
        if (getDescriptor().getOrder() != 0) {
            pos = sectionAdapters.get(sectionIndex).getCount() - pos - 1;
        }
        for (JumpSectionBean bean : jumpSectionMap.get(sectionIndex).getItems()) {
            if (pos >= bean.getStartPos() && pos <= bean.getEndPos()) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
        }
        //个数;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) jumpGridView.getLayoutParams();

        // More than 16 ranges are capped at four rows of space_55. Fewer use one row per four
        // ranges, rounded up. Example: 7 ranges give 2 rows.
        if (jumpSectionMap.get(sectionIndex).getCount() > 16) {
            params.height = (int) MyApplication.getInstance().getResources().getDimension(R.dimen.space_55) * 4;
        } else {
            int lines = jumpSectionMap.get(sectionIndex).getCount() / 4 + (jumpSectionMap.get(sectionIndex).getCount() % 4 > 0 ? 1 : 0);
            params.height = (int) MyApplication.getInstance().getResources().getDimension(R.dimen.space_55) * lines;
        }
        jumpGridView.setLayoutParams(params);
        // The adapter is attached after the highlights are set so the grid draws them.
        jumpGridView.setAdapter(jumpSectionMap.get(sectionIndex));
    }
    /**
     * Switches the list to the adapter at position and records it as the descriptor's section
     * index.
     */
    @Override
    public void setSectionView(int position) {
        if (StringUtils.isEmpty(sectionAdapters)) {
            return;
        }
        // An out-of-range index only resets the saved index to 0, and the current adapter stays in
        // place.
        if (sectionAdapters.size() <= position) {
            getDescriptor().setSectionIndex(0);
            return;
        }
        // The grid is closed when it is open or when another tab is chosen.
        if (jumpGridView.getVisibility() == VISIBLE || position != getDescriptor().getSectionIndex()) {
            setJumpGridVisibility(GONE);
        }
        if (jumpSectionMap != null) {
            // INVISIBLE keeps the jump tab's space in the layout when the tab has no ranges.
            jumpTab.setVisibility(jumpSectionMap.containsKey(position) ? View.VISIBLE : View.INVISIBLE);
        }
        getDescriptor().setSectionIndex(position);
        listView.setAdapter(sectionAdapters.get(position));
        sectionAdapters.get(position).notifyDataSetChanged();
    }

    /**
     * Acts only while the icon has no tag yet, setting tag 1 and the down icon so the next tap
     * switches to order 0.
     */
    public void applyOrderIcon(boolean isReverse){
        if(orderIcon.getTag()!=null){
            return;
        }
        orderIcon.setTag(1);
        orderIcon.setImageResource(R.mipmap.ic_details_order_down);
    }
    /**
     * Greys every label and removes its background, then whitens the chosen one; an index out of
     * range changes nothing.
     */
    private void setSectionTab(int index){

        if(StringUtils.isEmpty(tabViews)) return;

        if(tabViews.size()<=index){
            return;
        }
        for(TextView label:tabViews){
            label.setBackgroundResource(0);
            label.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.gray_838383));
        }

        tabViews.get(index).setTextColor(MyApplication.getInstance().getResources().getColor(R.color.white));


    }
    /**
     * When scrolling is allowed and the list has 4 or fewer rows, scroll-to-end is reported at
     * once. The count comes from the list's wrapping adapter, so it includes the header and
     * footer. Example: 2 sections give 4 rows.
     */
    @Override
    public void setScrollViewCanScrolling(boolean isScrollCanScroll){
        if(!StringUtils.isEmpty(sectionAdapters)){
            if(isScrollCanScroll){
                if(listView.getAdapter().getCount()<=4){
                    getDescriptor().getScrollListener().onScrollToEnd();
                }
            }

        }

    }

    /**
     * Reverses each non-empty list of the detail in place, stores index as the order and refreshes
     * all adapters; the jump ranges are not rebuilt.
     */
    public void reverseOrder(int index){
        if(getDescriptor().getDetail()==null) return;
        if (StringUtils.isEmpty(sectionAdapters)) {
            return;
        }
        if (!StringUtils.isEmpty(getDescriptor().getDetail().getMangaWords())) {
            Collections.reverse(getDescriptor().getDetail().getMangaWords());
        }
        if (!StringUtils.isEmpty(getDescriptor().getDetail().getMangaRolls())) {
            Collections.reverse(getDescriptor().getDetail().getMangaRolls());
        }
        if (!StringUtils.isEmpty(getDescriptor().getDetail().getMangaEpisode())) {
            Collections.reverse(getDescriptor().getDetail().getMangaEpisode());
        }
        //切换
        getDescriptor().setOrder(index);
        for (SectionListAdapter adapter : sectionAdapters) {
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * 跳页适配器
     */
    public static class JumpSectionAdapter extends ViewHolderListAdapter<JumpSectionBean> {
        /**
         * Labels each range 1-based. Example: range 50-99 shows "51-100" in white when selected,
         * grey otherwise.
         */
        @Override
        protected View bindView(int position, View convertView, ViewGroup parent) {
            PositionHolder holder;
            // A new row view gets a holder stored in its tag; a recycled row reuses that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_jump_section_item, null);
                holder = new PositionHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PositionHolder) convertView.getTag();
            }
            JumpSectionBean bean = getItem(position);
            holder.positionText.setText((bean.getStartPos() + 1) + "-" + (bean.getEndPos() + 1));
            holder.positionText.setTextColor(MyApplication.getInstance().getResources().getColor(bean.isSelect() ? R.color.white : R.color.gray_A1A1A1));
            return convertView;
        }
        /**
         * Caches the range label so recycled rows skip the lookup.
         */
        private class PositionHolder {
            private TextView positionText;
            public PositionHolder(View v) {
                positionText = (TextView) v.findViewById(R.id.tv_pos);
            }
        }
    }

}

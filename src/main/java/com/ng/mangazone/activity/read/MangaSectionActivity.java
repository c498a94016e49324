/*
 * Shows a manga's sections as tabs for chapters, volumes and gaidens, lets the user pick one and
 * returns its section id to the caller as the activity result. initViews reads the manga id from
 * the intent, loads the user's read history and then starts loadSections, whose delivery calls
 * buildSectionTabs, which builds one list per non-empty group through bindSectionList. Four maps
 * filled there are keyed by group code (1 chapter, 0 volume, 2 gaiden) and shared by the sort
 * toggle, the jump grid and the tab listener; jumpPositions turns the selected tab index into that
 * key. Lists longer than fifty entries also get a grid of fifty-entry jump ranges.
 */
package com.ng.mangazone.activity.read;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.adapter.read.SectionListAdapter;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.bean.read.GetSectionsBean;
import com.ng.mangazone.bean.read.JumpSectionBean;
import com.ng.mangazone.common.view.DSectionListView;
import com.ng.mangazone.common.view.download.BookDescriptor;
import com.ng.mangazone.common.view.download.BookView;
import com.ng.mangazone.entity.read.GetSectionsEntity;
import com.ng.mangazone.entity.read.MangaSectionEntity;
import com.ng.mangazone.entity.read.ReadhistoryInfoEntity;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.ReadhistoryCache;
import com.ng.mangazone.save.SectionFacade;
import com.ng.mangazone.save.SectionsCache;
import com.ng.mangazone.save.SettingsStore;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.LocaleUtils;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MangaSectionActivity extends BaseActivity {

    private int mangaId;
    private String mangaCover;
    private String title;
    private ReadhistoryInfoEntity readHistory;
    private GetSectionsEntity sections;
    /**
     * Group code of each tab in tab order, so tab index i maps to the key used in adapters,
     * jumpGroups and listViews; with no volumes it is [1, 2].
     */
    private ArrayList<Integer> jumpPositions;
    private HashMap<Integer, SectionListAdapter> adapters;
    /**
     * Holds entries only for groups with more than fifty sections, because splitIntoGroups returns
     * null otherwise.
     */
    private HashMap<Integer, DSectionListView.JumpSectionAdapter> jumpGroups;
    private HashMap<Integer, ListView> listViews;

    /**
     * Cleared after the first delivery, failure or error; while it is set, onCustomData always
     * rebuilds the tabs.
     */
    private boolean firstLoad = true;
    /**
     * True once the user has flipped the sort; the lists are reversed in place, so jump positions
     * are converted differently in each state.
     */
    private boolean reversed;

    // view controls
    private TextView backButton;
    private TextView statusText;
    private TextView updateTimeText;
    private ImageView reverseSortIcon;
    private TextView jumpView;
    private GridView jumpGrid;
    private View jumpLine;
    private View shadeView;
    private BookView labelView;

    /**
     * The maps stay null until buildSectionTabs runs, and the jump code checks for that.
     */
    public MangaSectionActivity() {
        jumpGroups = null;
        listViews = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_manga_section);
        initViews();
        bindListeners();
    }

    /**
     * Initialize all UI views
     */
    protected void initViews() {
        backButton = (TextView) findViewById(R.id.tv_back);
        statusText = (TextView) findViewById(R.id.tv_tab_single);
        updateTimeText = (TextView) findViewById(R.id.tv_update_time);
        reverseSortIcon = (ImageView) findViewById(R.id.iv_reverse_sort);
        jumpView = (TextView) findViewById(R.id.tv_jump);
        jumpGrid = (GridView) findViewById(R.id.gv_jump);
        jumpLine = findViewById(R.id.v_jump_line);
        shadeView = findViewById(R.id.iv_shade);
        labelView = (BookView) findViewById(R.id.bk_label);
        labelView.init();

        // Defaults to -1 when the intent has no id, and that value is still passed to the cache
        // and the request.
        mangaId = getIntent().getIntExtra("id", -1);
        mangaCover = StringUtils.toStringOrEmpty(getIntent().getStringExtra("mangaCover"));
        title = StringUtils.toStringOrEmpty(getIntent().getStringExtra("title"));

        // Read history must be loaded before loadSections, because findCurrentIndex uses it to
        // scroll each list to the section last read.
        readHistory = ReadhistoryCache.loadReadhistoryInfo(UserSession.getCurrentUserId(), mangaId);
        loadSections(mangaId, true);
    }

    /**
     * Replaces all four maps on every call, so views and adapters from an earlier build are
     * dropped; does nothing until sections is set.
     */
    private void buildSectionTabs(int showListType) {
        if(sections == null) {
            return;
        }

        jumpGroups = new HashMap<>();
        adapters = new HashMap<>();
        listViews = new HashMap<>();
        jumpPositions = new ArrayList<>();

        BookDescriptor bookDescriptor = labelView.getDescriptor();
        ArrayList<String> tabLabels = new ArrayList<>();
        ArrayList<View> pageViews = new ArrayList<>();

        if (sections.getMangaIsOver() == 1) {
            statusText.setText(getResources().getString(R.string.completed));
        } else {
            statusText.setText(getResources().getString(R.string.ongoing));
        }
        updateTimeText.setText(StringUtils.toStringOrEmpty(sections.getMangaNewestTime()));

        // Tabs are added in the order chapter, volume, gaiden, skipping empty groups, and
        // bindSectionList records each group's code in jumpPositions in that same order.
        if(!StringUtils.isEmpty(sections.getMangaWords())) {
            tabLabels.add(LocaleUtils.translate("Chapter"));
            SectionPanel panel = new SectionPanel().inflateItem();
            final View pageView = panel.getView();
            bindSectionList(panel.getListView(), 1, sections.getMangaWords(), showListType);
            pageViews.add(pageView);
        }
        if(!StringUtils.isEmpty(sections.getMangaRolls())) {
            tabLabels.add(LocaleUtils.translate("Vol"));
            SectionPanel panel = new SectionPanel().inflateItem();
            final View pageView = panel.getView();
            bindSectionList(panel.getListView(), 0, sections.getMangaRolls(), showListType);
            pageViews.add(pageView);
        }
        if(!StringUtils.isEmpty(sections.getMangaEpisode())) {
            tabLabels.add(LocaleUtils.translate("Gaiden"));
            SectionPanel panel = new SectionPanel().inflateItem();
            final View pageView = panel.getView();
            bindSectionList(panel.getListView(), 2, sections.getMangaEpisode(), showListType);
            pageViews.add(pageView);
        }

        bookDescriptor.setLabels(tabLabels);
        bookDescriptor.setViews(pageViews);
        labelView.setDescriptor(bookDescriptor);
        labelView.updateLabels();
        // Runs last so the jump button matches the selected tab once the new jump groups exist.
        refreshJumpVisibility();
    }

    /**
     * Creates the adapter for one group, registers it and its list view under readPosition, builds
     * the jump ranges and scrolls to the section last read.
     */
    private void bindSectionList(
            final ListView listView,
            final int readPosition,
            final ArrayList<MangaSectionEntity> data,
            final int showListType) {
        final SectionListAdapter adapter = new SectionListAdapter(mangaId, readPosition, showListType);
        adapter.setTopPaddingEnabled(false);
        jumpPositions.add(readPosition);
        // 跳转分页点击数据
        ArrayList<JumpSectionBean> jumpSection = splitIntoGroups(data);
        if(!StringUtils.isEmpty(jumpSection)) {
            DSectionListView.JumpSectionAdapter jumpAdapter = new DSectionListView.JumpSectionAdapter();
            jumpAdapter.setItems(jumpSection);
            jumpGroups.put(readPosition, jumpAdapter);
        }
        listViews.put(readPosition, listView);

        adapters.put(readPosition, adapter);
        // Picking a section sends its id back with RESULT_OK and closes the screen.
        adapter.setListener(new SectionListAdapter.OnSectionClickListener() {
            @Override
            public void onSectionClick(MangaSectionEntity item) {
                if (item == null) {
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("sectionId", item.getSectionId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Runs before addItems, so the current section is already marked when the adapter receives
        // the list.
        int currentIndex = findCurrentIndex(data, readPosition);

        adapter.addItems(data);

        listView.setAdapter(adapter);
        // Must follow setAdapter; index 0 is used when the history has no match.
        listView.setSelection(currentIndex);
    }

    /**
     * Shows or hides the grid, its divider and the shade together and keeps the jump button's
     * selected state in step, so the next tap on the button toggles them correctly.
     */
    private void setJumpVisible(final int where) {
        jumpGrid.setVisibility(where);
        jumpLine.setVisibility(where);
        shadeView.setVisibility(where);

        jumpView.setSelected(where == View.VISIBLE);
    }

    /**
     * Closes the jump panel, then shows the jump button only when the selected tab's group has
     * jump ranges; INVISIBLE keeps its space in the layout.
     */
    private void refreshJumpVisibility() {
        jumpView.setSelected(false);
        setJumpVisible(jumpView.isSelected() ? View.VISIBLE : View.GONE);

        // The bound check skips a tab index that jumpPositions has no entry for.
        if (!StringUtils.isEmpty(jumpPositions) && labelView.getPosition() < jumpPositions.size()) {
            int currentPos = jumpPositions.get(labelView.getPosition());

            if (jumpGroups != null) {
                jumpView.setVisibility(!jumpGroups.containsKey(currentPos) ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    /**
     * Marks the fifty-entry range that holds the first visible row and sizes the grid; each guard
     * returns quietly when the group has no ranges or no list.
     */
    private void updateJumpGrid(int currentPos) {
        if (jumpGroups == null || jumpGroups.size() <= 0) {
            return;
        }

        if (!jumpGroups.containsKey(currentPos)) {
            return;
        }

        if (listViews == null || listViews.size() <= 0) {
            return;
        }

        if (!listViews.containsKey(currentPos)) {
            return;
        }

        ListView listView = listViews.get(currentPos);
        int firstVisibleItem = listView.getFirstVisiblePosition();

        // Unreversed, ranges count from the list's end: with 120 rows and row 0 at the top the
        // index becomes 119, which selects range 100–119.
        if (!reversed) {
            firstVisibleItem = listView.getAdapter().getCount() - firstVisibleItem - 1;
        }

        List<JumpSectionBean> jumpSections = jumpGroups.get(currentPos).getItems();
        for (JumpSectionBean item : jumpSections) {

            if ((firstVisibleItem >= item.getStartPos()) && (firstVisibleItem <= item.getEndPos())) {
                item.setSelect(true);
            } else {
                item.setSelect(false);
            }
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) jumpGrid.getLayoutParams();
        // Height is space_55 times ceil(count / 4), capped at four times space_55: seven ranges
        // give 7 / 4 = 1 plus 1 for the remainder, so two; seventeen or more give four.
        if (jumpGroups.get(currentPos).getCount() > 16) {
            layoutParams.height = (int) MyApplication.getInstance().getResources().getDimension(R.dimen.space_55) * 4;
        } else {
            int realItemCount = jumpGroups.get(currentPos).getCount() / 4;
            realItemCount += jumpGroups.get(currentPos).getCount() % 4 > 0 ? 1 : 0;
            layoutParams.height = (int) MyApplication.getInstance().getResources().getDimension(R.dimen.space_55) * realItemCount;
        }
        jumpGrid.setLayoutParams(layoutParams);
        jumpGrid.setAdapter(jumpGroups.get(currentPos));
    }

    /**
     * Returns null for an empty list and for fifty or fewer entries, so no grid is made; otherwise
     * it returns ranges of fifty inclusive indexes, the last one possibly shorter.
     */
    private ArrayList<JumpSectionBean> splitIntoGroups(ArrayList<MangaSectionEntity> datas) {
        if (StringUtils.isEmpty(datas)) {
            return null;
        }

        if (datas.size() <= 50) {
            return null;
        }

        ArrayList<JumpSectionBean> res = new ArrayList<>();
        int sections = datas.size() / 50;
        int remain = datas.size() % 50;
        boolean hasRemain = remain > 0;
        // Example: 120 entries give 2 full groups plus a remainder of 20, so three ranges 0–49,
        // 50–99 and 100–119; exactly 100 gives only 0–49 and 50–99.
        sections += hasRemain ? 1 : 0;

        int startPos;
        for (int i = 0; i < sections; i++) {
            JumpSectionBean section = new JumpSectionBean();

            if (i == sections - 1 && hasRemain) {
                startPos = i * 50;
                section.setStartPos(startPos);
                section.setEndPos(datas.size() - 1);
            } else {
                startPos = i * 50;
                section.setStartPos(startPos);
                section.setEndPos(startPos + 50 - 1);
            }
            res.add(section);
        }
        return res;
    }

    private void loadSections(final int mangaId, final boolean checkLocalCache) {
        ApiRequests.getSections(mangaId, new MHRCallbackListener<GetSectionsBean>() {

            @Override
            public void onPreExecute() {
                showLoading();

                super.onPreExecute();
            }

            /**
             * 读取本地缓存数据
             */
            @Override
            public GetSectionsBean onAsyncPreRequest() {
                return SectionsCache.getSectionsWithNewest(mangaId);
            }

            /**
             * 判断是否请求网络
             */
            @Override
            public boolean onAsyncIsNetWork() {
                long lastUpdateTime = SettingsStore.getSectionLastUpdateTime(mangaId);
                // Asks for the network only when more than one hour (3,600,000 ms) has passed
                // since the last stored reply; Math.abs also counts a clock moved back by over an
                // hour.
                return Math.abs(System.currentTimeMillis() - lastUpdateTime) > 60 * 60 * 1000;
            }

            /**
             * 网络数据回调
             */
            @Override
            public void onAsyncPreOriginal(String original) {
                // Storing the raw reply and its time restarts the one-hour window above.
                SectionsCache.saveSectionsJson(mangaId, original);
                SettingsStore.setSectionLastUpdateTime(mangaId, System.currentTimeMillis());
            }

            @Override
            public GetSectionsEntity onAsyncCustomData(GetSectionsBean data, boolean isNetWorkData) {
                if (data == null) {
                    return null;
                }

                // The passed bean serves only as a null check; the entity is built from sections
                // re-read through SectionsCache, and wraps that bean directly when SectionFacade
                // returns null.
                GetSectionsBean customData = SectionsCache.getSectionsWithNewest(mangaId);
                GetSectionsEntity entity = SectionFacade.createSectionsEntity(mangaId, customData);
                if (entity == null) {
                    entity = new GetSectionsEntity(customData);
                }
                return entity;
            }

            @Override
            public void onSuccess(GetSectionsBean data) {
                // A reply with no data reaches no onCustomData, so the loading ends here.
                if (data == null) {
                    hideLoading();
                }
            }

            /**
             * 数据回调
             */
            @Override
            public void onCustomData(Object customData, boolean isNetWorkData) {
                if(customData == null) {
                    return;
                }

                sections = (GetSectionsEntity) customData;

                // Otherwise the existing tabs keep their views and only their items are swapped,
                // keyed 1, 0, 2 as in buildSectionTabs, and reversed again so a list the user
                // flipped stays flipped.
                if (checkLocalCache || firstLoad) {
                    buildSectionTabs(sections.getShowListType());
                } else {
                    if (adapters != null) {
                        SectionListAdapter item = adapters.get(1);
                        if (item != null) {
                            item.clearItems();
                            item.addItems(sections.getMangaWords());
                            reverseSectionList(item);
                        }

                        item = adapters.get(0);
                        if (item != null) {
                            item.clearItems();
                            item.addItems(sections.getMangaRolls());
                            reverseSectionList(item);
                        }

                        item = adapters.get(2);
                        if (item != null) {
                            item.clearItems();
                            item.addItems(sections.getMangaEpisode());
                            reverseSectionList(item);
                        }
                    }
                }
                hideLoading();
                firstLoad = false;
            }

            @Override
            public void onCustomException(String state, String message) {
                // Errors also end the first load, so a later delivery with checkLocalCache false
                // refreshes items instead of rebuilding tabs.
                firstLoad = false;
                hideLoading();
            }

            @Override
            public void onFailure(HttpException e) {
                firstLoad = false;
                hideLoading();
            }
        });
    }

    /**
     * Returns the index of the last section whose id equals the read-history section, or 0 with no
     * history or no match, and sets isRead 0 on that entry.
     */
    private int findCurrentIndex(ArrayList<MangaSectionEntity> sections, int readPosition) {
        int currentPos = 0;
        if (sections == null) {
            return currentPos;
        }

        for (int i = 0; i < sections.size(); i++) {
            MangaSectionEntity entity = sections.get(i);
            if (readHistory != null && readHistory.getSectionId() == entity.getSectionId()) {
                currentPos = i;
                entity.setIsRead(0);// 当前阅读章节
            }
        }
        return currentPos;
    }

    private void reverseSectionList(SectionListAdapter adapter) {
        // Needed only when reversed, because replaced items arrive in their original order.
        if (reversed) {
            Collections.reverse(adapter.getItems());
            adapter.notifyDataSetChanged();
        }
    }

    protected void bindListeners() {
        // Switching tabs closes the grid and checks the jump button again for the new group.
        labelView.setLabelListener(new BookView.LabelListener() {

            @Override
            public void onLabelSelected(int newIndex) {
                refreshJumpVisibility();
            }
        });

        backButton.setOnClickListener(listener);
        reverseSortIcon.setOnClickListener(listener);
        jumpView.setOnClickListener(listener);

        jumpGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!StringUtils.isEmpty(jumpPositions) && labelView.getPosition() < jumpPositions.size()) {
                    int currentPos = jumpPositions.get(labelView.getPosition());

                    if (jumpGroups == null || jumpGroups.size() <= 0) {
                        return;
                    }

                    if (!jumpGroups.containsKey(currentPos)) {
                        return;
                    }

                    if (listViews == null || listViews.size() <= 0) {
                        return;
                    }

                    if (!listViews.containsKey(currentPos)) {
                        return;
                    }

                    ListView listView = listViews.get(currentPos);
                    JumpSectionBean jumpSection = jumpGroups.get(currentPos).getItem(position);

                    if (jumpSection == null) {
                        return;
                    }

                    // Reversed lists show ranges top-down, so the range start is the row;
                    // otherwise the row is count - endPos - 1: with 120 rows, range 0–49 scrolls
                    // to 70 and range 100–119 to 0, and a negative result is clamped to 0.
                    if (reversed) {
                        listView.setSelection(jumpSection.getStartPos());
                    } else {
                        int setItemPosition = listView.getAdapter().getCount() - jumpSection.getEndPos() - 1;
                        if (setItemPosition < 0) {
                            setItemPosition = 0;
                        }
                        listView.setSelection(setItemPosition);
                    }
                    setJumpVisible(View.GONE);
                }
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_back) {
                finish();

            }
            // 是否是升序
            else if (id == R.id.iv_reverse_sort) {

                // Before the tabs exist the tap is ignored and the flag stays unchanged.
                if (adapters == null) {
                    return;
                }
                reversed = !reversed;
                if (reversed) {
                    reverseSortIcon.setImageResource(R.mipmap.ic_details_order_up);
                } else {
                    reverseSortIcon.setImageResource(R.mipmap.ic_details_order_down);
                }

                // Reverses every group's list in place, not only the visible tab, so all lists
                // agree with the flag.
                Iterator<Map.Entry<Integer, SectionListAdapter>> iterator = adapters.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, SectionListAdapter> entry = iterator.next();
                    SectionListAdapter item = entry.getValue();
                    if (item != null) {
                        Collections.reverse(item.getItems());
                        item.notifyDataSetChanged();
                    }
                }
                setJumpVisible(View.GONE);
            }
            // 分页跳转功能
            else if (id == R.id.tv_jump) {
                if (!StringUtils.isEmpty(jumpPositions) && labelView.getPosition() < jumpPositions.size()) {
                    int readPos = jumpPositions.get(labelView.getPosition());

                    if (jumpGroups == null || jumpGroups.size() <= 0) {
                        return;
                    }

                    if (!jumpGroups.containsKey(readPos)) {
                        return;
                    }
                    // Toggles the panel, then refreshes the highlighted range and the grid height
                    // for the current tab.
                    view.setSelected(!view.isSelected());
                    setJumpVisible(view.isSelected() ? View.VISIBLE : View.GONE);

                    updateJumpGrid(readPos);
                }
            }
        }
    };


    /**
     * Holds one tab page; inflateItem must run before getView or getListView, which return null
     * until then.
     */
    private class SectionPanel {
        private View root;
        private ListView contentListView;

        public SectionPanel() {
        }

        public View getView() {
            return root;
        }

        public ListView getListView() {
            return contentListView;
        }

        public SectionPanel inflateItem() {
            root = RelativeLayout.inflate(MangaSectionActivity.this, R.layout.ll_download_item, null);
            contentListView = (ListView) root.findViewById(R.id.lv_content);
            return this;
        }
    }


}

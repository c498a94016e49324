/*
 * Fills a manga detail header from a ReadState descriptor. It shows intro text that collapses to
 * about four lines and expands on tap, a rating row that opens a grading dialog, the latest update
 * date, completion status, a paid-promotion banner and a compact chapter grid. A caller injects
 * the state with setDescriptor and then calls bindDetail, which reads getDescriptor().getDetail()
 * for each section and starts the promotion request when the manga must be paid for. The chapter
 * grid keeps the list it was built from in sections, and each cell's click handler looks its
 * chapter up there at click time and routes it through ChapterPayHelper, whose callback opens the
 * reader or an external link. The expand and collapse state of the intro is shared between
 * setIntroTv and onClick through introCache, ellipsizedIntro, introTruncated and the intro view's
 * tag.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.account.SignInActivity;
import com.ng.mangazone.activity.read.DetailChaptersActivity;
import com.ng.mangazone.activity.read.ReadActivity;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.base.BaseCustomRlView;
import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.bean.pay.GetMangaPromotionBean;
import com.ng.mangazone.bean.read.MDGradeBean;
import com.ng.mangazone.entity.read.MangaSectionEntity;
import com.ng.mangazone.manga.ChapterPayHelper;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.AppDiversionHelper;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.utils.MangaPayHelper;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.ToastUtils;
import com.ng.mangazone.widget.CustomFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the click listener for the intro, date, ratings and see-all views, and
 * onClick tells them apart by view id.
 */
public class DIntroView extends BaseCustomRlView implements View.OnClickListener {

    private TextView introTv;
    private ImageView arrowDown;
    private CustomFlowLayout flowLayout;
    private TextView ratingsNumberTv;
    private TextView dateDetailTv;
    private RelativeLayout ratingsLayout;
    private RelativeLayout dateLayout;
    private RelativeLayout promotionLayout;
    private ImageView promotionImage;
    private TextView promotionDescriptionTv;
    private TextView promotionEndTimeTv;
    private TextView statusTv;
    private TextView updateTimeTv;
    private TextView seeAllTv;
    private LinearLayout chapterCatalogue;
    private View catalogueLine;

    /**
     * Assigned only through setDescriptor and null until then; getDescriptor substitutes a fresh
     * ReadState on each call while it is null.
     */
    private ReadState descriptor;
    /**
     * Created on the first ratings tap by a signed-in user and reused afterwards, so one
     * RatingListener serves every grade.
     */
    private GradeDialog ratingDialog;
    /**
     * The list the chapter grid was last built from; cell click handlers index into it with the
     * position captured when each cell was made.
     */
    private ArrayList<MangaSectionEntity> sections;

    /**
     * 标记简介是否被截断
     */
    private boolean introTruncated = false;
    /**
     * Text last shown in the collapsed state, or the full intro after an expand tap; setIntroTv
     * reapplies it whenever introCache equals the incoming intro.
     */
    public CharSequence ellipsizedIntro;
    /**
     * The intro string that ellipsizedIntro was computed for; onClick empties it on collapse so
     * that setIntroTv measures again.
     */
    public String introCache;

    // 暂无评論佈局
    private View noDataView;
    /**
     * Supplied by setCommentLayout and may stay null, in which case tapping the empty-comments
     * placeholder does nothing.
     */
    private LinearLayout commentLayout;

    public DIntroView(Context context) {
        super(context);
    }

    public DIntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DIntroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up each child view and wires the click handlers; the no-data placeholder gets fixed
     * empty-comments strings and starts hidden.
     */
    @Override
    protected void initView(Context context) {
        introTv = findViewById(R.id.tv_intro);
        introTv.setOnClickListener(this);
        arrowDown = findViewById(R.id.iv_arrow_down);

        flowLayout = findViewById(R.id.flow_layout);
        ratingsNumberTv = findViewById(R.id.tv_ratings_number);
        dateDetailTv = findViewById(R.id.tv_date_detail);
        dateDetailTv.setOnClickListener(this);
        ratingsLayout = findViewById(R.id.rl_ratings);
        ratingsLayout.setOnClickListener(this);
        dateLayout = findViewById(R.id.rl_date);
        promotionLayout = findViewById(R.id.rl_promotion);
        promotionImage = findViewById(R.id.iv_promotion);
        promotionDescriptionTv = findViewById(R.id.tv_promotion_description);
        promotionEndTimeTv = findViewById(R.id.tv_promotion_end_time);
        statusTv = findViewById(R.id.tv_manga_status);
        updateTimeTv = findViewById(R.id.tv_update_time);
        seeAllTv = findViewById(R.id.tv_see_all);
        seeAllTv.setOnClickListener(this);
        chapterCatalogue = findViewById(R.id.ll_chapter_catalogue);
        catalogueLine = findViewById(R.id.view_chapter_catalogue_line);

        // 暂无评論
        noDataView = findViewById(R.id.nodata_view);
        // Tapping the placeholder reveals the externally supplied comment layout, but only when
        // one has been set.
        noDataView.setOnClickListener(v -> {
            if (commentLayout != null) {
                commentLayout.setVisibility(VISIBLE);
            }
        });
        ((TextView) noDataView.findViewById(R.id.tv_null_title)).setText(context.getResources().getString(R.string.no_comments_yet));
        ((TextView) noDataView.findViewById(R.id.tv_null_content)).setText(context.getResources().getString(R.string.go_and_take_part_in_the_discussion));
        setNoDataVisibility(GONE);
    }

    public void setCommentLayout(LinearLayout commentLayout) {
        this.commentLayout = commentLayout;
    }

    /**
     * Shortens the intro to a width budget of about four lines and shows the arrow only when the
     * text overflows. The result is memoized: if introCache already matches the text, the previous
     * ellipsizedIntro and introTruncated are reapplied without measuring, which is also how an
     * expanded intro stays expanded across a rebind.
     */
    private void setIntroTv(String originalText) {
        // 检查是否已经处理过相同的文本
        if (StringUtils.isEqual(introCache, originalText)) {
            // 直接使用缓存的结果
            introTv.setText(ellipsizedIntro);

            // 根据缓存的结果设置箭头显示
            if (introTruncated) {
                arrowDown.setVisibility(View.VISIBLE);
            } else {
                arrowDown.setVisibility(View.GONE);
            }
            return;
        }
        // The cache key is taken from the descriptor rather than from the argument; both callers
        // pass that same intro, so the two match.
        introCache = getDescriptor().getDetail().getMangaIntro();
        // 开始计算
        TextPaint paint = introTv.getPaint();
        int paddingLeft = introTv.getPaddingLeft();
        int paddingRight = introTv.getPaddingRight();
        // The budget is four line widths of the content box minus half the screen width and three
        // text sizes. Example: content width 1000, screen 1080 and text size 42 give 4000 - (540 +
        // 126) = 3334 px. Before layout getWidth() is 0 and the budget goes negative, which is why
        // bindDetail posts this call.
        float desiredWidth = MyApplication.getScreenWidth() / 2 + introTv.getTextSize() * 3;
        float availableWidth = (introTv.getWidth() - paddingLeft - paddingRight) * 4 - desiredWidth;

        // 直接使用ellipsize方法获取截断后的文本
        ellipsizedIntro = TextUtils.ellipsize(
                originalText,
                paint,
                availableWidth,
                TextUtils.TruncateAt.END
        );

        // TextUtils.ellipsize measures the string as a single line, so the budget stands for the
        // total width the collapsed lines may hold; text that fits comes back unshortened.
        introTv.setText(ellipsizedIntro);

        // 检查文本是否被截断
        // 这里通过比较原始文本宽度和可用宽度来确定是否被截断
        float textWidth = introTv.getPaint().measureText(originalText);

        // Overflow is judged by measuring the full text against the same budget, so the arrow
        // agrees with whether an ellipsis was added; the flag is what the cache path and onClick
        // reuse.
        if (textWidth > availableWidth) {
            // 简介文字被截断，显示下拉箭头
            arrowDown.setVisibility(View.VISIBLE);
            introTruncated = true;
        } else {
            // 简介文字没有被截断，隐藏下拉箭头
            arrowDown.setVisibility(View.GONE);
            introTruncated = false;
        }
    }

    /**
     * The null check covers calls made before initView has found the placeholder.
     */
    public void setNoDataVisibility(int visibility) {
        if (noDataView == null) {
            return;
        }
        noDataView.setVisibility(visibility);
    }

    public void setListviewStop(boolean flag) {
    }

    public void setScrollViewCanScrolling(boolean flag) {
    }

    /**
     * Pushes the descriptor's detail into each section and hides rows whose source field is blank.
     * It returns false when detail is null and also on every other path, so the return value does
     * not signal success.
     */
    public boolean bindDetail() {
        if (getDescriptor().getDetail() == null) {
            return false;
        }
        if (!StringUtils.isBlank(getDescriptor().getDetail().getMangaIntro())) {
            introTv.setVisibility(View.VISIBLE);
            // The full intro is set right away only on the first bind; once introCache exists, the
            // posted setIntroTv reapplies the cached text instead.
            if (TextUtils.isEmpty(introCache)) {
                introTv.setText(getDescriptor().getDetail().getMangaIntro());
            }
            // Posted so that measuring happens after the view has a laid-out width; the arrow
            // shown just below is provisional until that runs.
            introTv.post(() -> setIntroTv(getDescriptor().getDetail().getMangaIntro()));
            arrowDown.setVisibility(View.VISIBLE);
        } else {
            introTv.setVisibility(View.GONE);
            arrowDown.setVisibility(View.GONE);
        }

        if (!StringUtils.isBlank(getDescriptor().getDetail().getMangaGrade())) {
            ratingsLayout.setVisibility(View.VISIBLE);
            ratingsNumberTv.setText(getDescriptor().getDetail().getMangaGrade());
        } else {
            ratingsLayout.setVisibility(View.GONE);
        }

        if (!StringUtils.isBlank(getDescriptor().getDetail().getMangaNewestTime())) {
            dateLayout.setVisibility(View.VISIBLE);
            // dateDetailTv shows the newest time formatted relative to today, while updateTimeTv
            // further down shows the raw string followed by the updates label.
            String date = DateUtils.formatRelativeDay(getDescriptor().getDetail().getMangaNewestTime());
            dateDetailTv.setText(date);
        } else {
            dateLayout.setVisibility(View.GONE);
        }

        // Only the value 1 counts as completed; any other value shows ongoing.
        if (getDescriptor().getDetail().getMangaIsOver() == 1) {
            statusTv.setText(context.getResources().getString(R.string.completed));
        } else {
            statusTv.setText(context.getResources().getString(R.string.ongoing));
        }

        if (!StringUtils.isBlank(getDescriptor().getDetail().getMangaNewestTime())) {
            // Left unchanged when the newest time is blank, so the view keeps whatever text it had
            // before.
            updateTimeTv.setText(String.format("%s %s", getDescriptor().getDetail().getMangaNewestTime(), getContext().getString(R.string.updates)));
        }

        // 0 不需要付费1 需要付费
        if (getDescriptor().getDetail().getIsMustPay() == 1) {
            // The promotion banner is fetched only for manga that must be paid for; otherwise it
            // keeps its current visibility.
            getMangaPromotion();
        }

        // The catalogue source is the first non-empty list of mangaWords, mangaRolls and
        // mangaEpisode. When all three are empty, the status, update time, see-all link, grid and
        // divider are all hidden.
        if (getDescriptor().getDetail().getMangaWords() != null && getDescriptor().getDetail().getMangaWords().size() > 0) {
            showChapterCatalogue(chapterCatalogue, getDescriptor().getDetail().getMangaWords());
        } else if (getDescriptor().getDetail().getMangaRolls() != null && getDescriptor().getDetail().getMangaRolls().size() > 0) {
            showChapterCatalogue(chapterCatalogue, getDescriptor().getDetail().getMangaRolls());
        } else if (getDescriptor().getDetail().getMangaEpisode() != null && getDescriptor().getDetail().getMangaEpisode().size() > 0) {
            showChapterCatalogue(chapterCatalogue, getDescriptor().getDetail().getMangaEpisode());
        } else {
            statusTv.setVisibility(View.GONE);
            updateTimeTv.setVisibility(View.GONE);
            seeAllTv.setVisibility(View.GONE);
            chapterCatalogue.setVisibility(View.GONE);
            catalogueLine.setVisibility(View.GONE);
            return false;
        }
        return false;
    }

    /**
     * Builds at most eight chapter cells into rows of a vertical LinearLayout and replaces the
     * container's children with it. Lists of eight or fewer show every chapter. Longer lists show
     * a group from one end, an ellipsis cell that opens the full chapter list, and the three items
     * from the other end.
     */
    private void showChapterCatalogue(LinearLayout view, ArrayList<MangaSectionEntity> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        // Stored before building because the click handlers read this field at click time and must
        // index the same list the cells came from.
        sections = list;
        statusTv.setVisibility(View.VISIBLE);
        updateTimeTv.setVisibility(View.VISIBLE);
        seeAllTv.setVisibility(View.VISIBLE);
        chapterCatalogue.setVisibility(View.VISIBLE);
        catalogueLine.setVisibility(View.VISIBLE);
        List<View> catalogueChildViews = new ArrayList<>();

        int leftRightMargin = (int) getResources().getDimension(R.dimen.space_14);
        int middleMargin = (int) getResources().getDimension(R.dimen.space_7);
        // 外层IVEW
        LinearLayout outlayout = new LinearLayout(context);
        outlayout.setOrientation(LinearLayout.VERTICAL);
        // 内层IVEW
        LinearLayout innerlayout = null;
        int innerAllWidth = 0;

        // 从上至下
        int j = 0;
        // A page index above -1 walks the list from index 0; otherwise the walk starts at the last
        // index and moves downward.
        if (getDescriptor().getPageIndex() > -1) {

            for (int i = 0; i < list.size(); i++) {
                j += 1;
                // Here j equals i + 1, so for a list longer than 8 this keeps indices 0 to 4 and
                // the last three. Example with 12 items: 0, 1, 2, 3, then 4 as the ellipsis cell,
                // then 9, 10, 11.
                if (!(list.size() > 8 && j > 5) || (i >= list.size() - 3)) {

                    final MangaSectionEntity data = list.get(i);
                    if (null == innerlayout) {
                        innerlayout = new LinearLayout(context);
                    }

                    innerlayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    innerlayout.setOrientation(LinearLayout.HORIZONTAL);

                    // The cell text width leaves room for two outer margins and three inner gaps
                    // across four cells, so four cells span one row.
                    int width = (MyApplication.getScreenWidth() - leftRightMargin * 2 - middleMargin * 3) / 4;

                    View root = LayoutInflater.from(context).inflate(R.layout.activity_detail_chapter_catalogue_layout, null);
                    TextView contentTv = root.findViewById(R.id.tv_content);
                    TextView newTv = root.findViewById(R.id.tv_new);//是否是最新的
                    ImageView iv_lock = root.findViewById(R.id.iv_lock);

                    contentTv.setWidth(width);
                    contentTv.setHeight((int) getResources().getDimension(R.dimen.space_33));
                    contentTv.setMaxLines(1);
                    contentTv.setEllipsize(TextUtils.TruncateAt.END);
                    // In long lists, index 4 becomes the ellipsis cell; its new badge and lock are
                    // hidden and tapping it opens all chapters.
                    if (list.size() > 8 && i == 4) {
                        contentTv.setText("···");
                        newTv.setVisibility(INVISIBLE);
                        iv_lock.setVisibility(INVISIBLE);
                    } else {
                        if (data.getSectionIsNewest() == 1) {//被标记为最新的
                            newTv.setVisibility(VISIBLE);
                        } else {
                            newTv.setVisibility(INVISIBLE);
                        }
                        HashMap<String, Integer> payinfo = null;
                        try {
                            // Per-manga purchase cache keyed by section id as a string, where the
                            // value 1 means bought. Any exception from the lookup or the cast
                            // leaves it null, so every pay-required chapter then shows the lock.
                            payinfo = (HashMap<String, Integer>) ChapterPayHelper.getCache().get(StringUtils.toInt(getDescriptor().getDetail().getMangaId()));
                        } catch (Exception ignored) {
                        }
                        if (data.getIsMustPay() == 1) {//1付费
                            if (payinfo != null && payinfo.get(data.getSectionId() + "") != null && 1 == payinfo.get(data.getSectionId() + "")) {//付费过
                                iv_lock.setVisibility(INVISIBLE);
                            } else {//没有付费过
                                iv_lock.setVisibility(VISIBLE);
                            }
                        } else {
                            iv_lock.setVisibility(INVISIBLE);
                        }
                        contentTv.setText(StringUtils.toStringOrEmpty(data.getSectionShortName()));
                    }

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The margins place four cells per row: the first cell of a row gets the wide
                    // outer margin on the left, the fourth gets it on the right, and the others
                    // get the narrow gap. Long lists key the rows on fixed indices (0 to 3, then 4
                    // plus the last three), while short lists use i % 4.
                    if (list.size() > 8) {
                        if (i == 0 || i == 4) {
                            layoutParams.leftMargin = leftRightMargin;
                        } else if (i == list.size() - 3 || i == 1) {
                            layoutParams.leftMargin = middleMargin;
                        } else if (i == list.size() - 2 || i == 2) {
                            layoutParams.leftMargin = middleMargin;
                        } else if (i == list.size() - 1 || i == 3) {
                            layoutParams.leftMargin = middleMargin;
                            layoutParams.rightMargin = leftRightMargin;
                        }
                    } else {
                        if ((i % 4) == 0) {
                            layoutParams.leftMargin = leftRightMargin;
                        } else if ((i % 4) == 1) {
                            layoutParams.leftMargin = middleMargin;
                        } else if ((i % 4) == 2) {
                            layoutParams.leftMargin = middleMargin;
                        } else if ((i % 4) == 3) {
                            layoutParams.leftMargin = middleMargin;
                            layoutParams.rightMargin = leftRightMargin;
                        }
                    }
                    layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.space_14);
                    root.setLayoutParams(layoutParams);
                    // Measured with unspecified specs only to read its natural width for the row
                    // wrapping below; that width does not include the margins.
                    root.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    catalogueChildViews.add(root);
                    final int k = i;
                    root.setOnClickListener(v -> {
                        // In long lists the ellipsis cell sits at the fixed index 4, matching
                        // where it was drawn, and it opens the full list instead of a chapter.
                        if (list.size() > 8 && k == 4) {
                            openAllChapters();
                            return;
                        }
                        // Guards against an emptied sections list; the captured index stays in
                        // range while sections is still the list these cells came from.
                        if (null == sections || sections.size() <= 0) {
                            return;
                        }
                        ChapterPayHelper.openSection((BaseActivity) context, StringUtils.toInt(getDescriptor().getDetail().getMangaId()),
                                StringUtils.toStringOrEmpty(getDescriptor().getDetail().getMangaName()),
                                sections.get(k), sectionClickListener, MyApplication.getInstance().getString(R.string.str_pay_go_login_toast1));
                    });
                    int itemWidth = root.getMeasuredWidth();
                    innerAllWidth += itemWidth;
                    // Rows wrap by summed measured widths: a cell joins the current row while the
                    // running total stays below the screen width; otherwise the row is committed
                    // and the cell starts a new one. Example, if each cell measures as its text
                    // width, with screen 1080, outer margin 42 and gap 21: width (1080 - 84 - 63)
                    // / 4 = 233, four cells total 932 and stay, and the fifth reaches 1165 and
                    // wraps.
                    if (innerAllWidth < MyApplication.getScreenWidth()) {
                        innerlayout.addView(root);
                    } else {
                        outlayout.addView(innerlayout);
                        innerlayout = new LinearLayout(context);
                        innerlayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        innerlayout.setOrientation(LinearLayout.HORIZONTAL);
                        innerlayout.addView(root);
                        innerAllWidth = itemWidth;
                    }
                }
            }
        } else { // 从下至上
            // Here k counts cells from the end, so for long lists indices size - 1 down to size -
            // 5 and 2, 1, 0 are kept. Example with 12 items: 11, 10, 9, 8, then 7 as the ellipsis
            // cell, then 2, 1, 0.
            int k = 0;
            for (int i = list.size() - 1; i >= 0; i--) {
                k += 1;
                if (!(list.size() > 8 && k > 5) || (i <= 2)) {
                    final MangaSectionEntity data = list.get(i);
                    if (innerlayout == null) {
                        innerlayout = new LinearLayout(context);
                    }
                    innerlayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    innerlayout.setOrientation(LinearLayout.HORIZONTAL);
                    int width = (MyApplication.getScreenWidth() - leftRightMargin * 2 - middleMargin * 3) / 4;

                    View root = LayoutInflater.from(context).inflate(R.layout.activity_detail_chapter_catalogue_layout, null);
                    TextView contentTv = root.findViewById(R.id.tv_content);
                    TextView newTv = root.findViewById(R.id.tv_new);//是否是最新的
                    ImageView iv_lock = root.findViewById(R.id.iv_lock);
                    contentTv.setWidth(width);
                    contentTv.setHeight((int) getResources().getDimension(R.dimen.space_33));
                    contentTv.setMaxLines(1);
                    contentTv.setEllipsize(TextUtils.TruncateAt.END);
                    // In this direction the fifth index visited, size - 5, becomes the ellipsis
                    // cell.
                    if (list.size() > 8 && i == list.size() - 5) {
                        contentTv.setText("···");
                        newTv.setVisibility(INVISIBLE);
                        iv_lock.setVisibility(INVISIBLE);
                    } else {
                        if (data.getSectionIsNewest() == 1) {//被标记为最新的
                            newTv.setVisibility(VISIBLE);
                        } else {
                            newTv.setVisibility(INVISIBLE);
                        }
                        HashMap<String, Integer> payinfo = null;
                        try {
                            payinfo = (HashMap<String, Integer>) ChapterPayHelper.getCache().get(StringUtils.toInt(getDescriptor().getDetail().getMangaId()));
                        } catch (Exception ignored) {
                        }
                        if (data.getIsMustPay() == 1) {//1付费
                            if (payinfo != null && payinfo.get(data.getSectionId() + "") != null && 1 == payinfo.get(data.getSectionId() + "")) {//付费过
                                iv_lock.setVisibility(INVISIBLE);
                            } else {//没有付费过
                                iv_lock.setVisibility(VISIBLE);
                            }
                        } else {
                            iv_lock.setVisibility(INVISIBLE);
                        }
                        contentTv.setText(StringUtils.toStringOrEmpty(data.getSectionShortName()));
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    // Long lists pair end indices with start indices so each row gets outer
                    // margins on its first and fourth cell; short lists key on i % 4 of the actual
                    // index.
                    if (list.size() > 8) {
                        if (i == list.size() - 1 || i == list.size() - 5) {
                            layoutParams.leftMargin = leftRightMargin;
                        } else if (i == list.size() - 2 || i == 2) {
                            layoutParams.leftMargin = middleMargin;
                        } else if (i == list.size() - 3 || i == 1) {
                            layoutParams.leftMargin = middleMargin;
                        } else if (i == list.size() - 4 || i == 0) {
                            layoutParams.leftMargin = middleMargin;
                            layoutParams.rightMargin = leftRightMargin;
                        }
                    } else {
                        if ((i % 4) == 0) {
                            layoutParams.leftMargin = leftRightMargin;
                        } else if ((i % 4) == 1) {
                            layoutParams.leftMargin = middleMargin;
                        } else if ((i % 4) == 2) {
                            layoutParams.leftMargin = middleMargin;
                        } else if ((i % 4) == 3) {
                            layoutParams.leftMargin = middleMargin;
                            layoutParams.rightMargin = leftRightMargin;
                        }
                    }
                    layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.space_14);
                    root.setLayoutParams(layoutParams);
                    root.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    catalogueChildViews.add(root);
                    final int k1 = i;
                    root.setOnClickListener(v -> {
                        // The ellipsis test matches the index size - 5 used when the cell was
                        // drawn in this direction.
                        if (list.size() > 8 && k1 == list.size() - 5) {
                            openAllChapters();
                            return;
                        }
                        if (null == sections || sections.size() <= 0) {
                            return;
                        }
                        ChapterPayHelper.openSection((BaseActivity) context, StringUtils.toInt(getDescriptor().getDetail().getMangaId()),
                                StringUtils.toStringOrEmpty(getDescriptor().getDetail().getMangaName()),
                                sections.get(k1), sectionClickListener, MyApplication.getInstance().getString(R.string.str_pay_go_login_toast1));
                    });
                    int itemWidth = root.getMeasuredWidth();
                    innerAllWidth += itemWidth;
                    if (innerAllWidth < MyApplication.getScreenWidth()) {
                        innerlayout.addView(root);
                    } else {
                        outlayout.addView(innerlayout);
                        innerlayout = new LinearLayout(context);
                        innerlayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        innerlayout.setOrientation(LinearLayout.HORIZONTAL);
                        innerlayout.addView(root);
                        innerAllWidth = itemWidth;
                    }
                }

            }
        }

        // Commits the last, possibly partial, row; innerlayout is non-null here because the first
        // item visited in a non-empty list is always kept.
        outlayout.addView(innerlayout);
        // Clearing the container before adding makes a repeated bind replace the grid instead of
        // stacking a second copy.
        view.removeAllViews();
        view.addView(outlayout);

    }

    /**
     * Callback handed to ChapterPayHelper.openSection. A confirmed chapter is opened here, and
     * both outcomes clear the helper's static payDialogShowing flag.
     */
    ChapterPayHelper.ChapterActionListener sectionClickListener = new ChapterPayHelper.ChapterActionListener() {

        @Override
        public void onClick(MangaSectionEntity data) {
            openSection(data);
            ChapterPayHelper.payDialogShowing = false;
        }

        @Override
        public void onCancel() {
            ChapterPayHelper.payDialogShowing = false;
        }

    };

    /**
     * Routes a chosen chapter by section type: 0 or 1 opens ReadActivity, 4 goes through
     * openUriOrWeb, 5 through openUriOrFallback, and other types do nothing. For manga flagged
     * vulgar, the diversion helper gets the first chance and ends the open when it shows its
     * dialog.
     */
    private void openSection(MangaSectionEntity entity) {
        if (null != getDescriptor().getDetail() && getDescriptor().getDetail().getMangaIsVulgar() == 1) {
            boolean showDialog = AppDiversionHelper.showChapterDiversionDialog(context, getDescriptor().getDetail().getMangaId(), entity.getSectionId(), getDescriptor().getDetail().getMangaName(), getDescriptor().getDetail().getMangaSectionType(), entity.getSectionUrl(), 0, 0, getDescriptor().getDetail().getIsFrameApp() == 1, getDescriptor().getDetail().getFrameAppUrl(), getDescriptor().getDetail().getMangaIsOver(), getDescriptor().getDetail().getMangaVulgarDescription()
                    , getDescriptor().getDetail().getMangaVulgarImage(), getDescriptor().getDetail().getMangaVulgarTitle(), getDescriptor().getDetail().getAppDiversion());
            if (showDialog) {
                return;
            }
        }

        if (entity.getSectionType() == 0 || entity.getSectionType() == 1) {//漫画
            Intent intent = new Intent(context, ReadActivity.class);
            intent.putExtra("id", getDescriptor().getDetail().getMangaId());
            intent.putExtra("mangaName", getDescriptor().getDetail().getMangaName());
            // The page extras default to 0 and are overwritten with saved positions only when
            // isRead is 0 and a read-history entry exists.
            intent.putExtra("appReadPage", 0);
            intent.putExtra("remoteReadPage", 0);

            intent.putExtra("sectionId", entity.getSectionId());
            if (entity.getIsRead() == 0 && null != entity.getReadHistoryEntity()) {//看过一次之后,并记录看到第几页
                intent.putExtra("appReadPage", entity.getReadHistoryEntity().getSectionApppage());
                intent.putExtra("remoteReadPage", entity.getReadHistoryEntity().getSectionPage());
            }

            intent.putExtra("isMustPay", MangaPayHelper.getMustPayFlag(getDescriptor().getDetail().getMangaId()));
            context.startActivity(intent);
            getDescriptor().getDetail().setGoToReadActivity(true);
        } else if (entity.getSectionType() == 4) {
            AppDiversionHelper.openUriOrWeb(context,getDescriptor().getDetail().getMangaName(),entity.getSectionUrl(),getDescriptor().getDetail().getIsFrameApp() == 1,getDescriptor().getDetail().getFrameAppUrl());
        } else if (entity.getSectionType() == 5) {
            AppDiversionHelper.openUriOrFallback(context,entity.getSectionUrl(),getDescriptor().getDetail().getIsFrameApp() == 1,getDescriptor().getDetail().getFrameAppUrl());
        }
    }

    /**
     * Ids registered in initView that have no case here fall to default and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_see_all:
                openAllChapters();
                break;
            case R.id.tv_intro:
                // The intro's tag stores whether it is expanded; a missing tag counts as
                // collapsed.
                if (introTv.getTag() == null) {
                    introTv.setTag(false);
                }
                if ((boolean) introTv.getTag()) {
                    arrowDown.setVisibility(View.VISIBLE);
                    introTv.setTag(false);
                    // Emptying introCache forces setIntroTv to measure again instead of reusing
                    // the full text stored on expand.
                    introCache = "";
                    introTruncated = true;
                    setIntroTv(getDescriptor().getDetail().getMangaIntro());
                } else {
                    // Storing the full text as ellipsizedIntro with truncation off means that a
                    // rebind through the cache path keeps the intro expanded and the arrow hidden.
                    ellipsizedIntro = getDescriptor().getDetail().getMangaIntro();
                    introTruncated = false;
                    introTv.setText(getDescriptor().getDetail().getMangaIntro());
                    introTv.setTag(true);
                    arrowDown.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.rl_ratings:
                // A user id of -1 means nobody is signed in, so the sign-in screen opens instead
                // of the dialog.
                if (UserSession.getUserId() == -1) {
                    Intent intent = new Intent(context, SignInActivity.class);
                    context.startActivity(intent);
                    return;
                }
                if (null == ratingDialog) {
                    ratingDialog = new GradeDialog(context);
                    ratingDialog.setListener(new RatingListener());
                }
                ratingDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Launches DetailChaptersActivity with everything packed into one bundle under chapterInfo:
     * the chapter index as id, the serialized detail and read history, the page-turn flag as
     * isNewWork, the page index as hadReadSectionId, and order fixed at 1.
     */
    private void openAllChapters() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("id", getDescriptor().getChapterIndex());
        bundle.putSerializable("detailEntity", getDescriptor().getDetail());
        bundle.putBoolean("isNewWork", getDescriptor().isPageTurnEnabled());
        bundle.putInt("hadReadSectionId", getDescriptor().getPageIndex());
        bundle.putSerializable("readhistoryInfoEntity", getDescriptor().getReadHistory());
        bundle.putInt("order", 1);
        intent.putExtra("chapterInfo", bundle);
        intent.setClass(context, DetailChaptersActivity.class);
        context.startActivity(intent);
    }

    /**
     * Never returns null. Without a set descriptor each call builds a new ReadState, so nothing
     * written through it is kept between calls.
     */
    @Override
    public ReadState getDescriptor() {
        return descriptor == null ? new ReadState() : descriptor;
    }

    /**
     * Because of the cast, any Descriptor that is not a ReadState fails with ClassCastException.
     */
    @Override
    public void setDescriptor(Descriptor descriptor) {
        this.descriptor = (ReadState) descriptor;
    }

    /**
     * Bridges the grade dialog to requestGrade and skips the request when the descriptor has no
     * detail.
     */
    private class RatingListener implements GradeDialog.GradeListener {

        @Override
        public void onGradeChanged(float grade) {
            if (getDescriptor().getDetail() != null) {
                // The cast truncates the grade toward zero, so a grade of 4.5 is sent as 4.
                requestGrade((int) grade, getDescriptor().getDetail().getMangaId());
            }
        }
    }

    /**
     * Sends the grade for the given manga id and reports back only through toasts: the server
     * message on success, and the message from a custom exception or HTTP failure when it is not
     * blank.
     */
    private void requestGrade(int grade, final int mangaIndex) {
        ApiRequests.getMangaGrade(grade, mangaIndex, new MHRCallbackListener<MDGradeBean>() {
            @Override
            public void onSuccess(MDGradeBean result) {
                if (result == null) {
                    return;
                }
                result.getStatus();
                ToastUtils.show(result.getMsg());
            }

            @Override
            public void onCustomException(String code, String message) {
                if (!StringUtils.isBlank(message)) {
                    ToastUtils.show(message);
                }

            }

            @Override
            public void onFailure(HttpException error) {
                if (null != error && !StringUtils.isBlank(error.getErrorMessage())) {
                    ToastUtils.show(error.getErrorMessage());
                }

            }
        });
    }

    /**
     * Requests the promotion for the descriptor's chapter index and fills the banner from the
     * result; failures and custom exceptions are ignored, which leaves the banner as it was.
     */
    private void getMangaPromotion() {
        ApiRequests.getMangaPromotion(getDescriptor().getChapterIndex(), new MHRCallbackListener<GetMangaPromotionBean>() {//限时领取折扣/
            @Override
            public void onSuccess(GetMangaPromotionBean result, boolean isResponseNonNull) {
                super.onSuccess(result, isResponseNonNull);
                if (result == null) {
                    return;
                }
                int showPromotionTimeType = result.getShowPromotionTimeType();
                String promotionEndTime = result.getPromotionEndTime();
                promotionDescriptionTv.setText(StringUtils.toStringOrEmpty(result.getPromotionDescription()));

                // The badge icon is chosen by comparing the description text with the localized
                // limited-free string.
                if (StringUtils.isEqual(result.getPromotionDescription(), getContext().getString(R.string.limited_free))) {
                    promotionImage.setImageResource(R.mipmap.ic_pay_limited_time_white);
                } else {
                    promotionImage.setImageResource(R.mipmap.ic_pay_discount_white);
                }

                // Time type 1 shows the remaining time until the end time, type 2 shows the end
                // time as given after the up-to label, and type 0 hides the banner. Any other
                // value updates the texts but leaves the banner's visibility unchanged.
                if (showPromotionTimeType == 1) {
                    promotionLayout.setVisibility(VISIBLE);
                    promotionEndTimeTv.setText(context.getString(R.string.surplus) + DateUtils.formatGmtElapsed(promotionEndTime));
                } else if (showPromotionTimeType == 2) {
                    promotionLayout.setVisibility(VISIBLE);
                    promotionEndTimeTv.setText(context.getString(R.string.up_to) + StringUtils.toStringOrEmpty(promotionEndTime));
                } else if (showPromotionTimeType == 0) {
                    promotionLayout.setVisibility(GONE);
                }
            }

            @Override
            public void onFailure(HttpException error) {

            }

            @Override
            public void onCustomException(String code, String message) {

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dview_intro;
    }
}

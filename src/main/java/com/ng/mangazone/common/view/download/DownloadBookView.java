/*
 * A tab header bound to a swipeable pager of views, built the same way as BookView but with a
 * white title bar and the view_download_book layout. updateLabels reads a BookDescriptor, makes
 * one equally wide tab per label sized from the longest label, and gives the views to a new
 * adapter. The listener from initViews slides the indicator while scrolling, recolours tabs on
 * page change, and reports the previous and current page when the pager goes idle. Tapping a tab
 * or calling setLabel recolours tabs and moves the pager. initViews must run before updateLabels,
 * adjustHeights or setLabel, and setDescriptor before updateLabels.
 */
package com.ng.mangazone.common.view.download;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.base.BaseCustomRlView;
import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.utils.StringUtils;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

public class DownloadBookView extends BaseCustomRlView {

    private AdsViewPager viewPager;
    /**
     * Tab width in pixels from updateLabels; while it is 0 the indicator stays at translation 0.
     */
    private int labelWidth = 0;
    /**
     * Last tab chosen through setHeadView, reset to 0 on each rebuild. setPosition alters only
     * this field, not the pager or the colours.
     */
    private int position = 0;
    private DownloadPagerAdapter pagerAdapter;
    private BookDescriptor descriptor;

    private RelativeLayout labelLayout;
    private LinearLayout headLayout;
    private View titleBar;
    private View labelBg;

    /**
     * Colour resource ids, turned into colours with getColor whenever tabs are recoloured.
     */
    private int unselectedColor = R.color.gray_838383;
    private int selectedColor = R.color.white;

    private DownloadLabelListener labelListener;
    private DownloadPageSelectedListener pageSelectedListener;

    public DownloadBookView(Context context) {
        super(context);
    }

    public DownloadBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadBookView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Tab TextViews in page order. This is null before updateLabels, and setHeadView does nothing
     * while it is null.
     */
    private ArrayList<TextView> labelViews;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public DownloadLabelListener getLabelListener() {
        return labelListener;
    }

    public void setLabelListener(DownloadLabelListener labelListener) {
        this.labelListener = labelListener;
    }

    public void setOnPageSelectedListener(DownloadPageSelectedListener listener) {
        this.pageSelectedListener = listener;
    }

    /**
     * Last page handed to pageSelectedListener. It moves only while a listener is set, so a newly
     * attached listener first sees the page of the last report, or 0.
     */
    private int previousPage =0 ;
    public int getCurSelect() {
        // Gives -1 until initViews has looked up the pager.
        if (viewPager == null) {
            return -1;
        }
        return viewPager.getCurrentItem();
    }

    public void adjustHeights() {
        // Uses views found in initViews, which therefore has to run before this.
        titleBar.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.space_42);
        headLayout.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.space_39);
    }

    @Override
    public void initViews(Context context) {
        titleBar = findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));

        labelLayout = (RelativeLayout) findViewById(R.id.v_label);
        labelBg = findViewById(R.id.v_label_bg);
        headLayout = (LinearLayout) findViewById(R.id.ll_head);
        viewPager = (AdsViewPager) findViewById(R.id.vp_content);
        pagerAdapter = new DownloadPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Latest page from onPageSelected, paired with previousPage in the idle report.
            int currentPage = 0;
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                if (v != 0) {
                    // i1 is the scroll offset in pixels, scaled by labelWidth /
                    // MyApplication.getShortSide(). Example: labelWidth 180, short side 720, page
                    // 2 with offset 360 gives addWidth 90 and a translation of 180*2+90 = 450.
                    int addWidth = (int) (i1 * ((float) labelWidth / MyApplication.getShortSide()));
                    ViewHelper.setTranslationX(labelLayout, labelWidth * i + addWidth);
                } else {
                    // With no offset the indicator sits exactly over tab i.
                    ViewHelper.setTranslationX(labelLayout, labelWidth * i);
                }
            }

            @Override
            public void onPageSelected(int i) {
                setHeadView(i);
                currentPage = i;
                // Shrinks or grows the indicator background to the selected tab's own text width.
                // updateLabels sized it from the longest label.
                if (labelViews != null && labelViews.size() > i && labelViews.get(i).getText() != null) {
                    Rect rect = new Rect();
                    Paint paint = labelViews.get(i).getPaint();
                    String textString = StringUtils.toStringOrEmpty(labelViews.get(i).getText().toString());
                    paint.getTextBounds(textString, 0, textString.length(), rect);
                    int width = rect.width();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) labelBg.getLayoutParams();
                    layoutParams.width = width;
                    labelBg.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                //state 0静止，1拖动，2自动滑动
                if (state == 0) {
                    if (pageSelectedListener != null) {
                        pageSelectedListener.onPageSelected(previousPage, currentPage);
                        previousPage = currentPage;
                    }
                }
            }
        });
    }


    public boolean updateLabels() {

        // Returns false and leaves the header untouched when the descriptor, its views or its
        // labels are missing, when there are no views, or when the counts differ.
        if (descriptor == null || descriptor.getViews() == null || descriptor.getLabels() == null || descriptor.getViews().size() == 0) {
            return false;
        }
        if ((descriptor.getViews().size() != descriptor.getLabels().size() && descriptor.getViews().size() > 0)) {
            return false;
        }


        // Clearing first means each call replaces the tabs rather than appending to them.
        headLayout.removeAllViews();
        position = 0;
        labelViews = new ArrayList<>();


        String maxLenString = "";
        // Chooses by character count, not drawn width. The strict comparison keeps the first of
        // equally long labels.
        for (int i = 0; i < descriptor.getLabels().size(); i++) {
            if (maxLenString.length() < descriptor.getLabels().get(i).length()) {
                maxLenString = descriptor.getLabels().get(i);
            }
        }
        View view = LinearLayout.inflate(context, R.layout.view_book_head, null);
        TextView txt = (TextView) view.findViewById(R.id.tv_txt);
        Rect rect = new Rect();
        txt.getPaint().getTextBounds(maxLenString, 0, maxLenString.length(), rect);
        // Tab width is the label's text bounds plus space_20. Example: bounds of 120 px and
        // space_20 of 40 px give 160, a header of 160*2 = 320 px for two labels, an indicator
        // background of 120 px and a sliding frame of 160 px.
        labelWidth = rect.width() + (int) MyApplication.getInstance().getResources().getDimension(R.dimen.space_20);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
        params.width = labelWidth * descriptor.getLabels().size();
        headLayout.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) labelBg.getLayoutParams();
        params1.width = labelWidth - (int) MyApplication.getInstance().getResources().getDimension(R.dimen.space_20);
        labelBg.setLayoutParams(params1);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) labelLayout.getLayoutParams();
        params2.width = labelWidth;
        labelLayout.setLayoutParams(params2);

        for (int i = 0; i < descriptor.getLabels().size(); i++) {
            View labelView = LinearLayout.inflate(context, R.layout.view_book_head, null);
            TextView textView = (TextView) labelView.findViewById(R.id.tv_txt);
            textView.setTextColor(getContext().getResources().getColor(unselectedColor));
            // Width 0 with weight 1 splits the header evenly, so each tab takes labelWidth.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            layoutParams.gravity = Gravity.CENTER;
            labelView.setLayoutParams(layoutParams);


            // Draws an icon right of the text only for a non-zero entry at this index.
            // Minimum-size bounds are set because setCompoundDrawables needs bounds.
            if (descriptor.getIcons() != null && descriptor.getIcons().size() > i && descriptor.getIcons().get(i) != 0) {
                Drawable drawable = null;
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {//判断当前的系统版本
                    drawable = context.getResources().getDrawable(descriptor.getIcons().get(i), context.getTheme());
                }else {
                    drawable = context.getResources().getDrawable(descriptor.getIcons().get(i));
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawable, null);
            }

            // The click recolours the tabs and then moves the pager. A page change then fires
            // onPageSelected, so labelListener gets the index a second time.
            final int pageindex = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setHeadView(pageindex);
                    viewPager.setCurrentItem(pageindex);
                }
            });

            textView.setText(descriptor.getLabels().get(i));
            labelViews.add(textView);
            headLayout.addView(labelView);

            // The first tab starts selected. Another selected index is recoloured through
            // onPageSelected once setCurrentItem moves the pager.
            if (i == 0) {
                textView.setTextColor(getContext().getResources().getColor(selectedColor));
            }
        }
        // A new adapter is attached, then given the views. notifyDataSetChanged makes the pager
        // pick up the updated count.
        pagerAdapter = new DownloadPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setViews(descriptor.getViews());
        pagerAdapter.notifyDataSetChanged();

        viewPager.setCurrentItem(descriptor.getSelectedIndex());
        return true;
    }

    public void setLabel(int index) {
        setHeadView(index);
        viewPager.setCurrentItem(index);
    }

    private void setHeadView(int index) {
        // Ignores indexes outside the tab list. Otherwise it greys every tab before highlighting
        // one, so exactly one ends up selected.
        if (labelViews == null || index < 0 || index >= labelViews.size()) {
            return;
        }
        position = index;
        for (TextView text : labelViews) {
            text.setTextColor(getContext().getResources().getColor(unselectedColor));
        }
        labelViews.get(index).setTextColor(getContext().getResources().getColor(selectedColor));
        if (labelListener != null) {
            labelListener.onLabelSelected(index);
        }
    }


    @Override
    public BookDescriptor getDescriptor() {
        // The new empty descriptor is not kept. Editing it has no effect unless it is passed to
        // setDescriptor.
        if (descriptor == null) {
            return new BookDescriptor();
        }
        return descriptor;
    }

    @Override
    public void setDescriptor(Descriptor descriptor) {
        // Null is ignored, so the descriptor cannot be unset. A Descriptor of another type throws
        // ClassCastException at the cast.
        if (descriptor == null) {
            return;
        }
        this.descriptor = (BookDescriptor) descriptor;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_download_book;
    }

    /**
     * Pages are the descriptor's views, each used as its own key and matched by identity in
     * isViewFromObject.
     */
    public class DownloadPagerAdapter extends PagerAdapter {

        private ArrayList<View> views = new ArrayList<>();
        private int count = views == null ? 0 : views.size();

        /**
         * Copies the views into the adapter's list, so later edits to the caller's list are not
         * seen until setViews is called again.
         */
        public void setViews(ArrayList<View> view) {
            if (views == null) {
                return;
            }
            views.clear();
            views.addAll(view);
            count = view == null ? 0 : view.size();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the page only if the container does not hold it already. destroyItem does not
            // detach pages, so a revisited page can still be a child.
            boolean contins = false;
            for (int i = 0; i < container.getChildCount(); i++) {
                if (views.get(position).equals(container.getChildAt(i))) {
                    contins = true;
                }
            }
            if (!contins) {
                container.addView(views.get(position));
            }
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    public interface DownloadLabelListener{
        public void onLabelSelected(int index);
    }

    public interface DownloadPageSelectedListener{
        public void onPageSelected(int previousPage, int currentPage);
    }
}

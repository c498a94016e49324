/*
 * A tab header bound to a swipeable pager of views. updateLabels reads labels, views and icons
 * from a BookDescriptor and builds one equally wide text tab per label. It sizes the header and
 * the sliding indicator from the longest label and hands the views to a fresh adapter. The
 * listener set up in initViews slides the indicator during scrolling, recolours tabs on page
 * change, and reports the previous and current page once scrolling settles. initViews must run
 * before updateLabels, adjustHeights or setLabel, and setDescriptor must run before updateLabels.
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

public class BookView extends BaseCustomRlView {

    private AdsViewPager viewPager;
    /**
     * Width of one tab in pixels, set by updateLabels. It is 0 until then, which keeps the
     * indicator at translation 0.
     */
    private int labelWidth = 0;
    /**
     * Index of the last tab chosen through setHeadView, reset to 0 by updateLabels. setPosition
     * changes only this field, not the pager or the tab colours.
     */
    private int position = 0;
    private BookPagerAdapter pagerAdapter;
    private BookDescriptor descriptor;

    private RelativeLayout labelLayout;
    private LinearLayout headLayout;
    private View titleBar;
    private View labelBg;

    /**
     * Colour resource ids, resolved with getColor each time a tab is recoloured.
     */
    private int unselectedColor = R.color.gray_838383;
    private int selectedColor = R.color.white;

    private LabelListener labelListener;
    private PageSelectedListener pageSelectedListener;

    public BookView(Context context) {
        super(context);
    }

    public BookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * TextViews of the tabs in page order. This is null until updateLabels runs, and setHeadView
     * ignores calls while it is null.
     */
    private ArrayList<TextView> labelViews;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public LabelListener getLabelListener() {
        return labelListener;
    }

    public void setLabelListener(LabelListener labelListener) {
        this.labelListener = labelListener;
    }

    public void setOnPageSelectedListener(PageSelectedListener listener) {
        this.pageSelectedListener = listener;
    }

    /**
     * Page last reported to pageSelectedListener. It advances only while a listener is set, so the
     * first report after attaching one starts from the page of the last report, or 0.
     */
    private int previousPage =0 ;
    public int getCurSelect() {
        // Returns -1 before initViews has found the pager.
        if (viewPager == null) {
            return -1;
        }
        return viewPager.getCurrentItem();
    }

    public void adjustHeights() {
        // titleBar and headLayout come from initViews, so this needs initViews to have run first.
        titleBar.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.space_42);
        headLayout.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.space_39);
    }

    @Override
    public void initViews(Context context) {
        titleBar = findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor("#252525"));

        labelLayout = (RelativeLayout) findViewById(R.id.v_label);
        labelBg = findViewById(R.id.v_label_bg);
        headLayout = (LinearLayout) findViewById(R.id.ll_head);
        viewPager = (AdsViewPager) findViewById(R.id.vp_content);
        pagerAdapter = new BookPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Page from the latest onPageSelected, kept so the idle-state report can pair it with
            // previousPage.
            int currentPage = 0;

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                if (v != 0) {

                    // i1 is the pixel offset of the scroll, scaled by labelWidth /
                    // MyApplication.getShortSide(). Example: labelWidth 200, short side 1080, page
                    // 1 with offset 540 gives addWidth 100 and a translation of 200*1+100 = 300.
                    int addWidth = (int) (i1 * ((float) labelWidth / MyApplication.getShortSide()));
                    ViewHelper.setTranslationX(labelLayout, labelWidth * i + addWidth);
                } else {
                    ViewHelper.setTranslationX(labelLayout, labelWidth * i);
                }
            }

            @Override
            public void onPageSelected(int i) {
                setHeadView(i);
                currentPage = i;
                // Resizes the indicator background to the measured text width of the newly
                // selected tab. updateLabels, by contrast, sizes it from the longest label.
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

        // Returns false without touching the header when there is no descriptor, no views or
        // labels, or when the label and view counts differ.
        if (descriptor == null || descriptor.getViews() == null || descriptor.getLabels() == null || descriptor.getViews().size() == 0) {
            return false;
        }
        if ((descriptor.getViews().size() != descriptor.getLabels().size() && descriptor.getViews().size() > 0)) {
            return false;
        }


        // Each rebuild starts from an empty header and tab list, so repeated calls replace the
        // tabs rather than appending to them.
        headLayout.removeAllViews();
        position = 0;
        labelViews = new ArrayList<>();

        String maxLenString = "";
        // Picks the label with the most characters, not the widest drawn one. On a tie the first
        // label wins because the comparison is strict.
        for (int i = 0; i < descriptor.getLabels().size(); i++) {
            if (maxLenString.length() < descriptor.getLabels().get(i).length()) {
                maxLenString = descriptor.getLabels().get(i);
            }
        }
        View view = LinearLayout.inflate(context, R.layout.view_book_head, null);
        TextView txt = (TextView) view.findViewById(R.id.tv_txt);
        Rect rect = new Rect();
        txt.getPaint().getTextBounds(maxLenString, 0, maxLenString.length(), rect);
        // Tab width is the text bounds of that label plus space_20. Example: bounds of 150 px and
        // space_20 of 40 px give labelWidth 190, a header of 190*3 = 570 px for three labels, an
        // indicator background of 150 px and a sliding frame of 190 px.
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
            // Zero width with weight 1 shares the header width equally, so each tab gets
            // labelWidth.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            layoutParams.gravity = Gravity.CENTER;
            labelView.setLayoutParams(layoutParams);

            // An icon is drawn right of the text only when the list has a non-zero entry at this
            // index. Bounds use the drawable's minimum size because setCompoundDrawables needs
            // bounds already set.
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
            // A tap recolours the tabs, then moves the pager. If the page changes, onPageSelected
            // calls setHeadView again, so labelListener hears the same index twice.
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

            // Only the first tab starts highlighted. A different selected index is recoloured by
            // onPageSelected when setCurrentItem moves the pager.
            if (i == 0) {
                textView.setTextColor(getContext().getResources().getColor(selectedColor));
            }
        }
        // A fresh adapter is set before the views are passed in, and notifyDataSetChanged then
        // lets the pager read the new count.
        pagerAdapter = new BookPagerAdapter();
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
        // Out-of-range indexes are ignored. Otherwise all tabs are reset to the unselected colour
        // and then one is highlighted, so exactly one tab shows the selected colour afterwards.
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
        // The empty descriptor returned here is not stored. Changes to it take effect only if it
        // is passed to setDescriptor.
        if (descriptor == null) {
            return new BookDescriptor();
        }
        return descriptor;
    }

    @Override
    public void setDescriptor(Descriptor descriptor) {
        // Null is ignored, so a descriptor cannot be cleared. Any Descriptor that is not a
        // BookDescriptor throws ClassCastException at the cast.
        if (descriptor == null) {
            return;
        }
        this.descriptor = (BookDescriptor) descriptor;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_book;
    }

    /**
     * Serves the descriptor's views as pages. Each view is its own page key, matched by identity
     * in isViewFromObject.
     */
    public class BookPagerAdapter extends PagerAdapter {

        private ArrayList<View> views = new ArrayList<>();
        private int count = views == null ? 0 : views.size();

        /**
         * Copies the given views into the adapter's own list, so later changes to the caller's
         * list are not seen until setViews is called again.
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
            // A view is added only when the container does not hold it yet. destroyItem leaves
            // pages attached, so a page that scrolls back into range may still be a child.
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

    public interface LabelListener{
        public void onLabelSelected(int index);
    }

    public interface PageSelectedListener{
        public void onPageSelected(int previousPage, int currentPage);
    }
}

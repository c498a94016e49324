/*
 * Shows the facials of every group in its FacialDataHolder in one three-column grid and passes a
 * tapped facial to the holder's listener. Callers fill the holder and then call initFacials. It
 * flattens the groups in order into one list for the adapter, so later changes to the holder show
 * only after the next initFacials. The listener is read at tap time, so it can be set before or
 * after.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ng.mangazone.adapter.read.FacialAdapter;
import com.ng.mangazone.bean.read.FacialBean;

import java.util.ArrayList;

/**
 * 表情面板
 * Grid of the facials of every group in the descriptor (filled by FacialHelper); a tapped facial
 * goes to the descriptor's listener. initFacials shows what the descriptor holds at that time.
 */
public class FacialView extends LinearLayout {
    private static final int COLUMNS = 3;

    private FacialDataHolder descriptor = new FacialDataHolder();
    private GridView gridView;
    private FacialAdapter adapter;

    public FacialView(Context context) {
        super(context);
        init();
    }

    public FacialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FacialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        gridView = new GridView(getContext());
        gridView.setNumColumns(COLUMNS);
        adapter = new FacialAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the adapter, so positions follow the flattened list of the last
                // initFacials.
                FacialBean bean = adapter.getItem(position);
                // A null item or a missing listener makes the tap do nothing.
                if (bean != null && descriptor.getListener() != null) {
                    descriptor.getListener().onFacialSelected(bean);
                }
            }
        });
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public FacialDataHolder getDescriptor() {
        return descriptor;
    }

    public void initFacials() {
        // A fresh list is built and passed on every call.
        ArrayList<FacialBean> facials = new ArrayList<>();
        if (descriptor.getGroups() != null) {
            for (FacialDataHolder.FacialGroup group : descriptor.getGroups()) {
                // Null groups and groups without facials are skipped, and with no groups the grid
                // gets an empty list. E.g. groups of 4 and 2 facials give 6 cells in two rows of
                // 3.
                if (group != null && group.getFacials() != null) {
                    facials.addAll(group.getFacials());
                }
            }
        }
        adapter.setItems(facials);
    }

    public interface FacialSelectListener {
        void onFacialSelected(FacialBean bean);
    }
}

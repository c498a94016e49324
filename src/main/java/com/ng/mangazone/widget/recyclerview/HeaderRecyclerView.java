/*
 * Wraps any adapter set on this list in an inner adapter whose positions run headers first, then
 * the wrapped adapter's items, then footers. Headers and footers get view types in two reserved
 * ranges near Integer.MIN_VALUE. The header and footer lists live on the view and are read afresh
 * by the inner adapter on every count, type, create and bind call, so adding a view and refreshing
 * the wrapper is enough to show it. Changes reported by the wrapped adapter are passed on with
 * their positions moved past the headers.
 */
package com.ng.mangazone.widget.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that shows header views before and footer views after the items of its adapter.
 * Headers and footers may be added before or after setAdapter.
 */
public class HeaderRecyclerView extends RecyclerView {
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private HeaderAdapter headerAdapter;

    public HeaderRecyclerView(Context context) {
        super(context);
    }

    public HeaderRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A new wrapper is built on every call and registers its own observer on the given
        // adapter; null is passed straight through so the list can be emptied.
        headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // With no adapter yet there is nothing to refresh; the wrapper built later reads the list
        // as it is then.
        if (headerAdapter != null) {
            // A full refresh is used because every position after the headers moves by one.
            headerAdapter.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * View types below this are the wrapped adapter's; header i uses HEADER_TYPE + i and footer i
     * FOOTER_TYPE + i.
     */
    private static final int HEADER_TYPE = Integer.MIN_VALUE;
    /**
     * Header types run from -2147483648 up to -1073741825 and footer types start at -1073741824,
     * so the two ranges stay apart while there are fewer than 2^30 headers.
     */
    private static final int FOOTER_TYPE = Integer.MIN_VALUE / 2;

    private class HeaderAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        HeaderAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Each forwarded position is shifted by the header count: inner position 3
                    // with two headers is reported as position 5.
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is passed on as a full refresh, not as shifted positions.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Two headers, five items and one footer give eight positions.
            return headerViews.size() + inner.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerViews.size()) {
                // With those numbers, position 1 is the second header and gets HEADER_TYPE + 1.
                return HEADER_TYPE + position;
            }
            int innerPosition = position - headerViews.size();
            if (innerPosition < inner.getItemCount()) {
                return inner.getItemViewType(innerPosition);
            }
            // Position 7: innerPosition is 7 - 2 = 5, and 5 - 5 items gives footer 0, so the type
            // is FOOTER_TYPE.
            return FOOTER_TYPE + innerPosition - inner.getItemCount();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A type inside a reserved range maps back to its index in that list; any other type
            // goes to the wrapped adapter, whose own types must lie outside both ranges.
            if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headerViews.size()) {
                return new FixedViewHolder(headerViews.get(viewType - HEADER_TYPE));
            }
            if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footerViews.size()) {
                return new FixedViewHolder(footerViews.get(viewType - FOOTER_TYPE));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer holders already carry their finished view, so there is nothing to
            // bind.
            if (holder instanceof FixedViewHolder) {
                return;
            }
            // The position is made relative to the wrapped adapter; the wrapped adapter is held as
            // a raw type, hence the unchecked warning suppressed above.
            inner.onBindViewHolder(holder, position - headerViews.size());
        }
    }

    private static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(detach(itemView));
        }

        /**
         * A header or footer inflated against this list has no parent yet; one that is shown again
         * after a data change is taken out of its old parent first.
         */
        private static View detach(View view) {
            if (view.getParent() instanceof ViewGroup && !(view.getParent() instanceof RecyclerView)) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }
    }
}

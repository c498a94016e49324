/*
 * Builds the recharge screen as one mixed list of rows: payment channels, a title, coin packages
 * for the chosen channel, and a confirm row. Each RechargeEntity carries its row type;
 * getItemViewType turns that type into an ordinal, and onCreateViewHolder maps the ordinal back to
 * a layout. onBindViewHolder fills each row from entity fields whose names differ from what they
 * display. Selection is stored in the entities. A channel is selected when its desc equals its
 * name. A package is selected when its parent has the same currency. The last row's parent holds
 * the chosen package for the confirm callback. Picking another channel removes the title and every
 * row after it, then rebuilds them with appendGoodsItems.
 */
package com.ng.mangazone.adapter.pay;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mangazone.pay.util.google.GooglePayItem;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.bean.pay.RechargeGoodsBean;
import com.ng.mangazone.common.display.DisplayOptions;
import com.ng.mangazone.entity.pay.RechargeEntity;
import com.ng.mangazone.save.DownloadRecordCache;
import com.ng.mangazone.utils.ShapeUtils;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;

    /**
     * Rows in display order. The confirm row must stay last, because the package click listener
     * writes the selection into the final element.
     */
    private List<RechargeEntity> items = new ArrayList<>();

    protected LayoutInflater inflater;

    /**
     * Receives confirm and retry taps from the confirm row.
     */
    private OnRechargeItemListener listener;

    /**
     * The confirm text view from the latest bind, kept so that setConfirmText can change its label
     * later.
     */
    private TextView confirmView;

    public RechargeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void addItems(List<RechargeEntity> items) {
        // Appends the rows without notifying, so the caller must refresh the view afterwards.
        this.items.addAll(items);
    }

    public List<RechargeEntity> getItems() {
        return items;
    }

    public void clearItems() {
        // Empties the rows without notifying, so the caller must refresh the view afterwards.
        items.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // viewType is an ITEM_TYPE ordinal from getItemViewType. An unmatched value returns a null
        // holder.
        if(viewType == ITEM_TYPE.TYPE_PAY_CHANNEL.ordinal()) {
            holder = new PayChannelViewHolder(inflater.inflate(R.layout.item_recharge_pay_channel, parent, false));
        } else if(viewType == ITEM_TYPE.TYPE_CONTENT.ordinal()) {
            holder = new CoinsViewHolder(inflater.inflate(R.layout.fragment_pay_coins_shop_choosed, parent, false));
        } else if(viewType == ITEM_TYPE.TYPE_TITLE.ordinal()) {
            holder = new TitleViewHolder(inflater.inflate(R.layout.item_recharge_division, parent, false));
        }else if(viewType == ITEM_TYPE.TYPE_CONFIRM.ordinal()) {
            holder = new ConfirmViewHolder(inflater.inflate(R.layout.item_recharge_confirm, parent, false));
        } else {
            holder = null;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final RechargeEntity entity = items.get(position);

        if(holder instanceof PayChannelViewHolder) {
            PayChannelViewHolder v = (PayChannelViewHolder)holder;
            // Clearing the icon first keeps a recycled row from showing the previous channel's
            // icon.
            v.channelIcon.setImageBitmap(null);
            if(!StringUtils.isBlank(entity.getTag())) {
                v.channelIcon.setImageBitmap(null);
                // The tag holds an image URL, loaded through the application's shared image
                // loader. With no tag, the name picks a bundled icon for paypal or googlepay, and
                // any other name gets no icon.
                MyApplication.getInstance().imageLoader.displayImage(StringUtils.toStringOrEmpty(entity.getTag()),v.channelIcon, DisplayOptions.plainOptions());
            } else {
                if("paypal".equals(entity.getName())) {
                    v.channelIcon.setImageResource(R.mipmap.icon_paypal);
                } else if ("googlepay".equals(entity.getName())){
                    v.channelIcon.setImageResource(R.mipmap.ic_pay_google);
                }else {
                    v.channelIcon.setImageBitmap(null);
                }
            }

            // An icon URL shows the extra label image. Without one, the label is removed from the
            // layout.
            if(!StringUtils.isBlank(entity.getIconUrl())) {
                v.labelImage.setVisibility(View.VISIBLE);
                v.labelImage.setImageURI(Uri.parse(entity.getIconUrl()));
            } else {
                v.labelImage.setVisibility(View.GONE);
            }

            v.channelName.setText(StringUtils.toStringOrEmpty(entity.getId()));

            // desc holds the chosen channel's name, copied into the rows when a channel is picked.
            // A match marks this row as selected and removes its click handler, so tapping the
            // chosen channel again does nothing.
            if(StringUtils.isEqual(entity.getDesc(), entity.getName())) {
                v.contentLayout.setSelected(true);
                v.contentLayout.setOnClickListener(null);
            } else {
                v.contentLayout.setSelected(false);
                v.contentLayout.setOnClickListener(createPayChannelClickListener(entity));
            }
            // Margins depend on the row's level; see setItemMargins.
            setItemMargins(position, v.contentLayout);
        } else if(holder instanceof CoinsViewHolder) {
            CoinsViewHolder v = (CoinsViewHolder)holder;
            // remark carries the coin amount text and hint carries the bonus text. An empty hint
            // hides the bonus line.
            v.coinsCountText.setText(StringUtils.toStringOrEmpty(entity.getRemark()));
            if(TextUtils.isEmpty(entity.getHint())) {
                v.bonusCountText.setVisibility(View.GONE);
            } else {
                v.bonusCountText.setVisibility(View.VISIBLE);
                v.bonusCountText.setText(StringUtils.toStringOrEmpty(entity.getHint()));
            }

            // payChannel holds the current price and payMethod the original price. The
            // struck-through original appears only when the two differ, and INVISIBLE keeps its
            // space so the rows line up.
            v.priceText.setText(StringUtils.toStringOrEmpty(entity.getPayChannel()));

            if(!StringUtils.isEqual(entity.getPayChannel(),entity.getPayMethod())) {
                v.originalPriceText.setVisibility(View.VISIBLE);
            } else {
                v.originalPriceText.setVisibility(View.INVISIBLE);
            }
            // After a tap, the chosen package's parent is itself, so its currency matches here,
            // while every other package has a null parent.
            if(entity.getParent() != null
                    && StringUtils.isEqual(entity.getParent().getCurrency(), entity.getCurrency())) {
                v.couponsRoot.setSelected(true);
                v.couponsRoot.setOnClickListener(null);
            } else {
                v.couponsRoot.setSelected(false);
                v.couponsRoot.setOnClickListener(createCoinSelectListener(entity, v));
            }
        } else if(holder instanceof ConfirmViewHolder) {
            ConfirmViewHolder v = (ConfirmViewHolder)holder;
            // A non-blank note comes from the cached record read in appendGoodsItems and shows the
            // retry link.
            if(!StringUtils.isBlank(entity.getNote())) {
                v.retryText.setVisibility(View.VISIBLE);
                v.retryText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRetryClick(entity);
                    }
                });
            } else {
                v.retryText.setVisibility(View.GONE);
                v.retryText.setOnClickListener(null);
            }

            // Only the most recently bound confirm view is kept, and setConfirmText writes to that
            // one.
            confirmView = v.confirmText;
            ShapeUtils.applyRoundedBackground(confirmView, context.getResources().getColor(R.color.violet_D15CFF),
                    context.getResources().getColor(R.color.violet_D15CFF),
                    context.getResources().getDimension(R.dimen.space_4));

            v.confirmText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        // The entity passed here is the confirm row: its parent is the selected
                        // package and its desc is the chosen channel.
                        listener.onConfirmClick(entity);
                    }
                }
            });
        } else if(holder instanceof TitleViewHolder) {
            TitleViewHolder v = (TitleViewHolder)holder;
            v.titleText.setText(StringUtils.toStringOrEmpty(entity.getPriceText()));
        }
    }

    public void setConfirmText(int confirmTextId) {
        // Does nothing until a confirm row has been bound. The argument is a string resource id.
        if(confirmView == null) { return; }
        confirmView.setText(confirmTextId);
    }

    private View.OnClickListener createCoinSelectListener(final RechargeEntity entity, final CoinsViewHolder v) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing every parent first drops the previous selection before the new one is
                // set.
                for(RechargeEntity item : items) {
                    item.setParent(null);
                }
                entity.setParent(entity);
                // the last item is the confirm row, which carries the selected goods
                items.get(items.size() - 1).setParent(entity);
                // Rebinds all rows so the old selection is drawn as unselected.
                notifyDataSetChanged();
            }
        };
    }

    private View.OnClickListener createPayChannelClickListener(final RechargeEntity entity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen name becomes desc on the remaining rows, and sortOrder becomes the
                // new confirm row's count.
                String desc = entity.getName();
                int count = entity.getSortOrder();
                List<RechargeGoodsBean> goods = entity.getGoods();
                // A channel with no goods list ignores the tap and leaves the rows unchanged.
                if(goods != null) {
                    // drop everything after the goods title, then rebuild it for the chosen channel
                    for(int i = 0; i < items.size(); i++) {
                        if(items.get(i).getItemType() == ITEM_TYPE.TYPE_TITLE
                                && StringUtils.isEqual(items.get(i).getPriceText(), context.getResources().getString(R.string.choosed_by))) {

                            // Example: for rows [A, B, title, g1, g2, confirm], A and B get the
                            // new desc first. At the title, g1, g2 and confirm are removed one at
                            // a time, and i-- keeps the loop on the title. Once the title is last,
                            // it is removed too, leaving [A, B].
                            if(i+1 < items.size()) {
                                items.remove(i+1);
                                i--;
                            } else {
                                items.remove(i);
                            }
                        } else {
                            items.get(i).setDesc(desc);
                        }
                    }

                    // Passes this channel's id, sortOrder and subtitle so the new packages and
                    // confirm row carry them.
                    appendGoodsItems(items, goods, desc, entity.getId(), count,entity.getSubtitle());

                    RechargeAdapter.this.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // A null list, a negative position or a null entry falls back to the package row type.
        int defaultValue = ITEM_TYPE.TYPE_CONTENT.ordinal();
        if(items == null || position < 0) return defaultValue;

        if(items.get(position) == null) {
            return defaultValue;
        } else {
            return items.get(position).getItemType().ordinal();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void updateGooglePayItems(List<GooglePayItem> itemInfo) {

    }

    /**
     * Appends a title, one package row per goods entry and a confirm row to the given list,
     * without notifying. The goods fields are stored under other entity names, for example
     * goodsName in currency, amountText in payChannel and originalAmountText in payMethod, which
     * onBindViewHolder reads back.
     */
    public void appendGoodsItems(List<RechargeEntity> items, List<RechargeGoodsBean> goods
            , String desc, String id, int count,String subtitle) {
        RechargeEntity title = new RechargeEntity();
        title.setPriceText(context.getResources().getString(R.string.choosed_by));
        title.setItemType(ITEM_TYPE.TYPE_TITLE);
        items.add(title);

        boolean isChoosed = false;
        RechargeEntity parent = null;
        if (goods != null) {
            for (int i = 0; i < goods.size(); i++) {
                RechargeGoodsBean item = goods.get(i);

                RechargeEntity itemEntity = new RechargeEntity();
                // level is the entry's index in the goods list.
                itemEntity.setLevel(i);
                itemEntity.setDetail(item.getAmountUnit());
                itemEntity.setCurrency(item.getGoodsName());
                itemEntity.setItemType(ITEM_TYPE.TYPE_CONTENT);
                itemEntity.setOriginalPrice(item.getGoodsId());
                itemEntity.setUrl(item.getActivityId());
                itemEntity.setRate(item.getAmount());
                itemEntity.setLabel(item.getAmountSymbol());
                itemEntity.setRemark(item.getCybAmountText());
                itemEntity.setHint(item.getGbAmountText());
                itemEntity.setExtra(item.getDiscountText());
                itemEntity.setId(id);
                itemEntity.setPayMethod(item.getOriginalAmountText());
                itemEntity.setPayChannel(item.getAmountText());
                itemEntity.setFlag(item.isRecommend());
                // the first goods item is selected by default
                if(parent == null && !isChoosed) {
                    itemEntity.setParent(itemEntity);
                    parent = itemEntity;
                    isChoosed = true;
                }

                items.add(itemEntity);
            }
        }

        RechargeEntity confirm = new RechargeEntity();
        confirm.setDesc(desc);
        // The confirm row starts with the default package as its selection, matching what the
        // package rows show.
        confirm.setParent(parent);
        confirm.setCount(count);
        confirm.setSubtitle(subtitle);
        // Only the first cached map is read: its value becomes the summary, and its key becomes
        // the note that shows the retry link.
        ArrayList<HashMap<String, String>> hashMaps = DownloadRecordCache.getDownloadRecords(19);
        if(hashMaps != null && hashMaps.size() > 0) {
            HashMap<String, String> map = hashMaps.get(0);
            confirm.setSummary(StringUtils.toStringOrEmpty(map.get("value")));
            confirm.setNote(StringUtils.toStringOrEmpty(map.get("key")));
        }
        confirm.setItemType(ITEM_TYPE.TYPE_CONFIRM);
        items.add(confirm);
    }

    /**
     * Declaration order matters, because the view types are these ordinals.
     */
    public enum ITEM_TYPE {
        TYPE_PAY_CHANNEL,
        TYPE_CONTENT,
        TYPE_TITLE,
        TYPE_CONFIRM
    }

    private void setItemMargins(int position, View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)view.getLayoutParams();
        int topMargin = context.getResources().getDimensionPixelSize(R.dimen.space_14);
        int verMargin = context.getResources().getDimensionPixelSize(R.dimen.space_10);
        // Rows with level 0, 3, 6 and so on get the wider space_14 left margin, and all others get
        // space_10. Every row gets a space_14 top margin.
        if(items.get(position).getLevel() % 3 == 0) {
            params.setMargins(topMargin, topMargin, 0, 0);
            view.setLayoutParams(params);
        } else if(items.get(position).getLevel() % 3 == 1) {
            params.setMargins(verMargin, topMargin, 0, 0);
            view.setLayoutParams(params);
        } else {
            params.setMargins(verMargin, topMargin, 0, 0);
            view.setLayoutParams(params);
        }
    }

    public static class CoinsViewHolder extends RecyclerView.ViewHolder {

        private TextView coinsCountText, priceText, originalPriceText;

        private TextView bonusCountText;

        private LinearLayout couponsRoot;

        public CoinsViewHolder(View holder) {
            super(holder);
            coinsCountText = (TextView) holder.findViewById(R.id.tv_coins_count);
            bonusCountText = (TextView) holder.findViewById(R.id.tv_bonus_count);
            priceText = (TextView) holder.findViewById(R.id.tv_prise);

            originalPriceText = (TextView) holder.findViewById(R.id.tv_original_prise);
            // setFlags replaces all earlier paint flags with anti-aliasing plus strike-through, so
            // the original price is drawn crossed out.
            originalPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            couponsRoot = (LinearLayout) holder.findViewById(R.id.ll_coins_choosed_root);
        }
    }

    public static class PayChannelViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView labelImage;

        private ImageView channelIcon;
        private TextView channelName;

        private RelativeLayout contentLayout;

        public PayChannelViewHolder(View holder) {
            super(holder);
            // This is a Fresco view, so the label URL is set directly with setImageURI.
            labelImage = (SimpleDraweeView) holder.findViewById(R.id.iv_label);
            contentLayout = (RelativeLayout) holder.findViewById(R.id.rl_content);
            channelIcon = (ImageView) holder.findViewById(R.id.iv_pay_channel);
            channelName = (TextView) holder.findViewById(R.id.tv_pay_channel);

        }
    }

    public static class ConfirmViewHolder extends RecyclerView.ViewHolder {

        private TextView confirmText;

        private TextView retryText;

        public ConfirmViewHolder(View holder) {
            super(holder);
            confirmText = (TextView) holder.findViewById(R.id.tv_confirm);
            retryText = (TextView) holder.findViewById(R.id.tv_retry_pay);

        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;

        public TitleViewHolder(View holder) {
            super(holder);
            titleText = (TextView)holder.findViewById(R.id.tv_title);

        }
    }

    public void setOnItemClickListener(OnRechargeItemListener listener) {
        // Retry taps call this listener without checking it, so it must be set before a retry link
        // can be tapped.
        this.listener = listener;
    }

    public interface OnRechargeItemListener {
        public void onConfirmClick(RechargeEntity entity);
        public void onRetryClick(RechargeEntity entity);
    }
}

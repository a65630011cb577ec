/*
 * Shows search results as RecyclerView rows of goods. onCreateViewHolder inflates the commodity
 * row layout and builds a ViewHolder that captures the adapter's context and current listener.
 * onBindViewHolder passes the GoodsInfo at each position to ViewHolder.bind, which fills the
 * title, prices, sales count, image and share gain, and shows a divider above the first network
 * item. The holder keeps its position and goods so that a tap on the row can report both to the
 * listener.
 */
package com.app.bfb.goods.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.goods.entities.GoodsInfo;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import unnamed.AppPrefs;
import unnamed.NumberFormatter;
import unnamed.ShopSpanFactory;

/**
 * The adapter is declared with the raw RecyclerView.Adapter type, so holders arrive untyped and
 * onBindViewHolder casts them.
 */
public class SeekAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The list is held by reference rather than copied, so changes the caller makes show up on the
     * next bind. A null list yields zero rows.
     */
    private List<GoodsInfo> goodsList;
    /**
     * Each holder copies this at creation, so a listener set later reaches only holders created
     * afterwards.
     */
    private SeekAdapter.OnItemOperateListener operateListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only factory and returns
        // SeekAdapter.ViewHolder.
        bindViewHolder((SeekAdapter.ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public SeekAdapter(Context context, List<GoodsInfo> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    @NonNull
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // load layout and injection views
        return new SeekAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_commodity, parent, false), context, operateListener);
    }

    public void bindViewHolder(@NonNull SeekAdapter.ViewHolder holder, int position) {
        // goodsList is non-null here, because getItemCount reports zero rows for a null list and
        // so no bind happens.
        holder.bind(position, goodsList.get(position));
    }

    @Override
    public int getItemCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    public void setOnItemOperateListener(SeekAdapter.OnItemOperateListener listener) {
        operateListener = listener;
    }

    /**
     * The class is non-static so bind can read the adapter's goodsList to look at the previous
     * row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.network_commodity)
        View networkCommodity;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.shop_tv)
        TextView shopTv;
        @BindView(R.id.tv_coupon_price)
        TextView tvCouponPrice;
        @BindView(R.id.statistics_tv)
        TextView statisticsTv;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_original_price)
        TextView tvOriginalPrice;
        @BindView(R.id.tv_share_gain)
        TextView tvShareGain;
        /**
         * position and goodsInfo are saved on each bind so onClick reports the item currently
         * shown, not the one the holder was created for.
         */
        private int position;
        private GoodsInfo goodsInfo;
        private SeekAdapter.OnItemOperateListener operateListener;
        private Context context;

        public ViewHolder(View itemView, Context context, SeekAdapter.OnItemOperateListener operateListener) {
            super(itemView);
            this.context = context;
            this.operateListener = operateListener;
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position, GoodsInfo goodsInfo) {
            this.position = position;
            this.goodsInfo = goodsInfo;

            // 分割网络商品
            if (position == 0) {
                if (goodsInfo.is_network_commodity == 1) {
                    networkCommodity.setVisibility(View.VISIBLE);
                } else {
                    networkCommodity.setVisibility(View.GONE);
                }
            } else {
                if (goodsInfo.is_network_commodity == 1 && goodsList.get(position - 1).is_network_commodity != 1) {
                    networkCommodity.setVisibility(View.VISIBLE);
                } else {
                    networkCommodity.setVisibility(View.GONE);
                }

            }

            //删除有的title里的span class标签
            if (goodsInfo.commodityName.contains("span class=")) {
                // This rewrites the name inside the shared list entry, so later binds of the same
                // item skip the replace. For example, "a<span class=H>b</span>" becomes "ab".
                goodsInfo.commodityName = goodsInfo.commodityName.replaceAll("<span class=H>|</span>", "");
            }
            tvName.setText(ShopSpanFactory.createIconPrefixedText(goodsInfo.commodityName, goodsInfo.itemSource, goodsInfo.isTMall(), 3));
            tvCouponPrice.setText(String.format("%s元券", NumberFormatter.formatSmartPrice(String.valueOf(goodsInfo.couponPrice))));
            //拼团价
            String useCouponPrice;
            // A nonzero group-buy price takes precedence. Otherwise getUseCouponPrice supplies the
            // stored coupon price or its fallback.
            if (NumberFormatter.isZero(goodsInfo.assembleGroupPrice)) {
                useCouponPrice = NumberFormatter.formatPrice(String.valueOf(goodsInfo.getUseCouponPrice()));
            } else {
                useCouponPrice = NumberFormatter.formatPrice(String.valueOf(goodsInfo.assembleGroupPrice));
            }
            //把类似12.00的价格 12  字体高度统一
            if (useCouponPrice.indexOf('.') > 0) {
                String startPrice = useCouponPrice.substring(0, useCouponPrice.indexOf('.') + 1);
                String lastPrice = useCouponPrice.substring(useCouponPrice.indexOf('.') + 1);
                SpanUtils.with(tvPrice).append("¥").setFontSize(12, true)
                        .append(startPrice).setFontSize(18, true)
                        .append(lastPrice).setFontSize(12, true).create();
            } else {
                SpanUtils.with(tvPrice).append("¥").setFontSize(12, true)
                        .append(useCouponPrice).setFontSize(18, true).create();
            }
            // setFlags replaces every paint flag, so anti-aliasing is set again alongside the
            // strike-through.
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvOriginalPrice.setText(String.format(MainApplication.instance.getString(R.string.Rmb), NumberFormatter.formatPrice(String.valueOf(goodsInfo.originalPrice))));
            // Without a coupon, the coupon label and the struck-through original price are both
            // hidden, since the shown price would equal the original.
            if (NumberFormatter.isZero(goodsInfo.couponPrice)) {
                tvCouponPrice.setVisibility(View.GONE);
                tvOriginalPrice.setVisibility(View.GONE);
            } else {
                tvCouponPrice.setVisibility(View.VISIBLE);
                tvOriginalPrice.setVisibility(View.VISIBLE);
            }
            shopTv.setText(goodsInfo.shopName);
            // A missing sales volume or one of "0" makes the view INVISIBLE rather than GONE, so
            // it keeps its space and rows stay aligned.
            if (!TextUtils.isEmpty(goodsInfo.saleVolume) && !TextUtils.equals(goodsInfo.saleVolume, "0")) {
                statisticsTv.setVisibility(View.VISIBLE);
                statisticsTv.setText(String.format(MainApplication.instance.getResources().getString(R.string.statistics), NumberFormatter.trimTrailingZeros(String.valueOf(NumberFormatter.formatTenThousand(goodsInfo.saleVolume, 2)))));
            } else {
                statisticsTv.setVisibility(View.INVISIBLE);
            }
            // The same image serves as placeholder and error fallback. The crop runs before the
            // 4dp rounding, so the corners are cut on the final square bitmap.
            Glide.with(context)
                    .load(goodsInfo.commodityImg)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.img_holder_square_corners_10)
                            .error(R.mipmap.img_holder_square_corners_10)
                            .transform(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(4f)))
                    )
                    .into(ivImg);
            // Goods with source 1 show the share gain only while the last goods list lets the
            // commission be shown. Other sources always go through updateShareGain.
            if (goodsInfo.itemSource == 1) {
                //淘宝或者天猫
                if (MainApplication.instance.isCommissionShown()) {
                    updateShareGain(goodsInfo);
                } else {
                    tvShareGain.setVisibility(View.GONE);
                }
            } else {
                updateShareGain(goodsInfo);
            }
        }

        private void updateShareGain(GoodsInfo goodsInfo) {
            // The gain is hidden when the computed commission is zero or when AppPrefs reports no
            // buy authorization.
            if (NumberFormatter.isZero(goodsInfo.getCommission()) || !AppPrefs.hasTbBuyAuth()) {
                tvShareGain.setVisibility(View.GONE);
            } else {
                tvShareGain.setVisibility(View.VISIBLE);
                tvShareGain.setText(String.format(MainApplication.instance.getString(R.string.share_gain), NumberFormatter.formatPrice(String.valueOf(goodsInfo.getCommission()))));
            }
        }

        @OnClick(R.id.root)
        public void onClick(View view) {
            // Only the root id is handled, and nothing happens until a listener has been set
            // before this holder was created.
            switch (view.getId()) {
                case R.id.root:
                    if (null != operateListener) {
                        operateListener.onItemClick(position, goodsInfo);
                    }
                    break;
            }
        }
    }

    /**
     * A tap on a row calls onItemClick. The raw type is used in this adapter, so the item type
     * goes unchecked.
     */
    public interface OnItemOperateListener<T> {
        void onItemClick(int position, T item);

        void onItemOperate(int position, T item);
    }
}

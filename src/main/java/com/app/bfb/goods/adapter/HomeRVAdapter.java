/*
 * Feeds a RecyclerView with grid goods cards taken from a GoodsInfo list that the adapter mutates
 * in place. ButterKnife binds each ViewHolder when it is created, and bind fills it on every
 * onBindViewHolder call. bind loads the image, builds the name with a shop icon prefix, and shows
 * or hides the coupon, original price, sales count and share gain. It also renders the final price
 * with an enlarged integer part. Taps on the card root reach onViewClicked, which hands the stored
 * position and item to the IndexedCallback set through setOnItemClickListener.
 */
package com.app.bfb.goods.adapter;

import android.graphics.Paint;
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
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import unnamed.AppPrefs;
import unnamed.DensityUtils;
import unnamed.IndexedCallback;
import unnamed.NumberFormatter;
import unnamed.ShopSpanFactory;

/**
 * 商品列表适配器
 */
public class HomeRVAdapter extends RecyclerView.Adapter<HomeRVAdapter.ViewHolder> {

    /**
     * The constructor replaces this initial empty list with the caller's list, so the adapter
     * shares and mutates that list. A null argument makes getItemCount return 0, but appendGoods
     * and setGoods would then throw.
     */
    private List<GoodsInfo> goodsInfos = new ArrayList<>();
    private IndexedCallback itemClickListener;

    public HomeRVAdapter(List<GoodsInfo> goodsInfos) {
        this.goodsInfos = goodsInfos;
    }

    /**
     * 添加数据
     */
    public void appendGoods(List<GoodsInfo> items) {
        // Nothing is notified here, so the RecyclerView shows the new rows only after the caller
        // notifies the adapter.
        goodsInfos.addAll(items);
    }

    public void setGoods(List<GoodsInfo> items) {
        // If items is the very list returned by getGoods, clear empties it before addAll runs, and
        // the adapter ends up with no rows.
        goodsInfos.clear();
        goodsInfos.addAll(items);
    }

    /**
     * Returns the live backing list, not a copy, so edits made through it appear on the next bind.
     */
    public List<GoodsInfo> getGoods() {
        return goodsInfos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself; parent only
        // supplies the layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_commodity_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position, goodsInfos.get(position));
    }

    @Override
    public int getItemCount() {
        return goodsInfos == null ? 0 : goodsInfos.size();
    }

    public void setOnItemClickListener(IndexedCallback callback) {
        itemClickListener = callback;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Captured at bind time and reported on click, so it can be stale if rows were inserted or
         * removed without a rebind.
         */
        private int position;
        private GoodsInfo goodsInfo;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_coupon_price)
        TextView tvCouponPrice;
        @BindView(R.id.tv_share_gain)
        TextView tvShareGain;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_original_price)
        TextView tvOriginalPrice;
        @BindView(R.id.statistics_tv)
        TextView statisticsTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position, GoodsInfo goodsInfo) {
            this.position = position;
            this.goodsInfo = goodsInfo;

            // Only the top corners are rounded, by 4 dp converted to pixels, and the square
            // placeholder also stands in when loading fails.
            Glide.with(ivImg.getContext())
                    .load(goodsInfo.commodityImg)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.img_holder_square)
                            .error(R.mipmap.img_holder_square)
                            .transform(new RoundedCornersTransformation(DensityUtils.dpToPx(4.0F), 0, RoundedCornersTransformation.CornerType.TOP)))
                    .into(ivImg);

            tvName.setText(ShopSpanFactory.createIconPrefixedText(goodsInfo.commodityName,
                    goodsInfo.itemSource,
                    goodsInfo.isTMall(),
                    1));

            // The coupon label and the struck-through original price are toggled together, and
            // both branches set visibility so a recycled holder never keeps the previous row's
            // state.
            if (NumberFormatter.isZero(goodsInfo.couponPrice)) {
                tvCouponPrice.setVisibility(View.GONE);
                tvOriginalPrice.setVisibility(View.GONE);
            } else {
                tvCouponPrice.setVisibility(View.VISIBLE);
                tvOriginalPrice.setVisibility(View.VISIBLE);
                tvCouponPrice.setText(String.format("%s元券", NumberFormatter.formatSmartPrice(String.valueOf(goodsInfo.couponPrice))));
                // setFlags replaces every paint flag, so anti-aliasing is added back next to the
                // strike-through.
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvOriginalPrice.setText(String.format(MainApplication.instance.getString(R.string.Rmb), NumberFormatter.formatPrice(String.valueOf(goodsInfo.originalPrice))));
            }


            // A nonzero group-buy price takes precedence over the price after the coupon.
            String result = NumberFormatter.isZero(goodsInfo.assembleGroupPrice)
                    ? NumberFormatter.formatPrice(String.valueOf(goodsInfo.getUseCouponPrice()))
                    : NumberFormatter.formatPrice(String.valueOf(goodsInfo.assembleGroupPrice));

            // Splits at the first dot so the integer part and the dot are drawn at 18 sp and the
            // decimals at 12 sp. For example, "19.90" becomes "¥" at 12, "19." at 18 and "90" at
            // 12. A dot at index 0 or no dot at all falls to the whole-string branch.
            if (result.indexOf('.') > 0) {
                String first = result.substring(0, result.indexOf('.') + 1);
                String last = result.substring(result.indexOf('.') + 1);
                SpanUtils.with(tvPrice)
                        .append("¥").setFontSize(12, true)
                        .append(first).setFontSize(18, true)
                        .append(last).setFontSize(12, true)
                        .create();
            } else {
                SpanUtils.with(tvPrice)
                        .append("¥").setFontSize(12, true)
                        .append(result).setFontSize(18, true)
                        .create();
            }

            // Set visible on every bind, then filled with the sales volume passed through
            // formatTenThousand and trimTrailingZeros into the statistics string.
            statisticsTv.setVisibility(View.VISIBLE);
            statisticsTv.setText(String.format(MainApplication.instance.getString(R.string.statistics),
                    NumberFormatter.trimTrailingZeros(String.valueOf(NumberFormatter.formatTenThousand(goodsInfo.saleVolume, 2)))));

            // For items whose source is 1, the share gain shows only while the last goods list lets
            // the commission be shown; otherwise it is hidden.
            if (goodsInfo.itemSource == 1) {
                if (MainApplication.instance.isCommissionShown()) {
                    showShareGain(goodsInfo);
                } else {
                    tvShareGain.setVisibility(View.GONE);
                }

            } else {
                showShareGain(goodsInfo);
            }

        }

        private void showShareGain(GoodsInfo goodsInfo) {
            // Hidden when the commission is zero or AppPrefs.hasTbBuyAuth is false. Both branches
            // set visibility, so recycled holders cannot show an old amount.
            if (NumberFormatter.isZero(goodsInfo.getCommission()) || !AppPrefs.hasTbBuyAuth()) {
                tvShareGain.setVisibility(View.GONE);
            } else {
                tvShareGain.setVisibility(View.VISIBLE);
                tvShareGain.setText(String.format(MainApplication.instance.getString(R.string.share_gain), NumberFormatter.formatPrice(String.valueOf(goodsInfo.getCommission()))));
            }
        }

        @OnClick(R.id.cl_root)
        public void onViewClicked() {
            // Clicks that arrive before any listener is set are ignored.
            if (itemClickListener != null) {
                itemClickListener.onResult(position, goodsInfo);
            }
        }
    }
}

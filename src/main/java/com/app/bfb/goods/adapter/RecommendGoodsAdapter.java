/*
 * Shows recommended goods in a RecyclerView from a list the caller owns. During bind, item names
 * are rewritten in place to drop highlight span tags. ButterKnife binds each holder when it is
 * created, and bind fills in the cleaned name with a shop icon, coupon amount, sized price,
 * struck-through original price, rounded image, shop name, sales count and share gain. Taps on the
 * root call onClick, which passes the bound position and item to the IndexedCallback registered
 * through setOnItemClickListener.
 */
package com.app.bfb.goods.adapter;

import android.content.Context;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import unnamed.AppPrefs;
import unnamed.DensityUtils;
import unnamed.IndexedCallback;
import unnamed.NumberFormatter;
import unnamed.ShopSpanFactory;

/**
 * 推荐商品列表
 */
public class RecommendGoodsAdapter extends RecyclerView.Adapter<RecommendGoodsAdapter.ViewHolder> {

    /**
     * Used only for Glide.with, so image requests for every row follow this context's lifecycle.
     */
    private Context context;
    private List<GoodsInfo> goodsList;
    private IndexedCallback itemClickListener;

    public RecommendGoodsAdapter(Context context, List<GoodsInfo> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_commodity_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position, goodsList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never reads from it.
        return goodsList == null ? 0 : goodsList.size();
    }

    public void setOnItemClickListener(IndexedCallback callback) {
        itemClickListener = callback;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private int position;
        private GoodsInfo goodsInfo;
        @BindView(R.id.iv_img)
        ImageView iv_img;
        @BindView(R.id.ll_coupon)
        View llCoupon;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_coupon_price)
        TextView tvCouponPrice;
        @BindView(R.id.tv_share_gain)
        TextView tvShareGain;
        @BindView(R.id.shop_tv)
        TextView shop_tv;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_original_price)
        TextView tvOriginalPrice;
        @BindView(R.id.statistics_tv)
        TextView statistics_tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position, GoodsInfo goodsInfo) {
            this.position = position;
            this.goodsInfo = goodsInfo;


            // The stripped name is written back into the GoodsInfo, so it persists in the caller's
            // list, and later binds skip the replace. The pattern removes both "<span class=H>"
            // and "</span>", turning "<span class=H>tea</span> cup" into "tea cup". A null
            // commodityName throws here.
            if (goodsInfo.commodityName.contains("span class=")) {
                goodsInfo.commodityName = goodsInfo.commodityName.replaceAll("<span class=H>|</span>", "");
            }

            tv_name.setText(ShopSpanFactory.createIconPrefixedText(goodsInfo.commodityName,
                    goodsInfo.itemSource,
                    goodsInfo.isTMall(),
                    1));

            // The coupon text is set even when the coupon is zero; the visibility step below
            // decides whether it is seen.
            tvCouponPrice.setText(String.format(MainApplication.instance.getString(R.string.Rmb), NumberFormatter.formatSmartPrice(String.valueOf(goodsInfo.couponPrice))));



            // A nonzero group-buy price wins; otherwise the price after the coupon is used, and
            // either value gets a "¥" prefix before createSizedText(10, ...).
            if (NumberFormatter.isZero(goodsInfo.assembleGroupPrice))
                tvPrice.setText(ShopSpanFactory.createSizedText(10, "¥" + NumberFormatter.formatPrice(String.valueOf(goodsInfo.getUseCouponPrice()))));
            else
                tvPrice.setText(ShopSpanFactory.createSizedText(10, "¥" + NumberFormatter.formatPrice(String.valueOf(goodsInfo.assembleGroupPrice))));

            // setFlags overwrites all existing paint flags, hence anti-aliasing is re-added with
            // the strike-through.
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            tvOriginalPrice.setText(String.format(MainApplication.instance.getString(R.string.Rmb), NumberFormatter.formatPrice(String.valueOf(goodsInfo.originalPrice))));

            if (NumberFormatter.isZero(goodsInfo.couponPrice)) {
                // INVISIBLE instead of GONE keeps the space, so rows with and without a coupon
                // keep the same height and alignment.
                llCoupon.setVisibility(View.INVISIBLE);
                tvOriginalPrice.setVisibility(View.INVISIBLE);
            } else {
                llCoupon.setVisibility(View.VISIBLE);
                tvOriginalPrice.setVisibility(View.VISIBLE);
            }


            // CenterCrop runs before RoundedCorners, so the 3 dp corners are cut from the already
            // cropped image.
            Glide.with(context)
                    .load(goodsInfo.commodityImg)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.img_holder_square)
                            .error(R.mipmap.img_holder_square)
                            .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(3.0F))))
                    .into(iv_img);

            shop_tv.setText(goodsInfo.shopName);


            // Made visible on every bind and filled with the sales volume formatted by
            // formatTenThousand(…, 2) and then trimTrailingZeros.
            statistics_tv.setVisibility(View.VISIBLE);
            statistics_tv.setText(String.format(MainApplication.instance.getResources().getString(R.string.statistics),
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
            // set visibility, so recycled rows never keep a stale amount.
            if (NumberFormatter.isZero(goodsInfo.getCommission()) || !AppPrefs.hasTbBuyAuth()) {
                tvShareGain.setVisibility(View.GONE);
            } else {
                tvShareGain.setVisibility(View.VISIBLE);
                tvShareGain.setText(String.format(MainApplication.instance.getString(R.string.share_gain), NumberFormatter.formatPrice(String.valueOf(goodsInfo.getCommission()))));
            }
        }

        @OnClick(R.id.root)
        public void onClick() {
            // Does nothing until a listener has been registered.
            if (itemClickListener != null) {
                itemClickListener.onResult(position, goodsInfo);
            }
        }
    }
}

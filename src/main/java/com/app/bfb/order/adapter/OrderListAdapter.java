/*
 * Shows a list of orders in a RecyclerView, one row per OrderDetailBean. The adapter inflates the
 * row layout and hands filling it to ViewHolder.bind, which reads the adapter's mode and the list
 * it was given. The list is held by reference, so the owner changes it and then calls a notify
 * method. Row clicks go to the optional IndexedCallback with the bound position and order, and the
 * copy button puts the order id on the clipboard.
 */
package com.app.bfb.order.adapter;

import android.graphics.Color;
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
import com.app.bfb.order.entities.OrderListBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import unnamed.ClipboardUtils;
import unnamed.IndexedCallback;
import unnamed.ToastHelper;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {
    /**
     * The only named mode; any other value, including the default 0, gives the full row with month
     * header, earnings and item count.
     */
    public static final int MODE_SIMPLE = 1;

    /**
     * Shared with the caller, not copied; null is allowed and reads as an empty list.
     */
    private List<OrderListBean.OrderDetailBean> orders;
    /**
     * Optional; while null, row clicks do nothing.
     */
    protected IndexedCallback<OrderListBean.OrderDetailBean> itemClickListener;
    private int mode;

    public OrderListAdapter(List<OrderListBean.OrderDetailBean> orderDetails) {
        this.orders = orderDetails;
    }

    public void setOnItemClickListener(IndexedCallback<OrderListBean.OrderDetailBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Read by each bind, so rows already on screen keep the old mode until they are bound again.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.layout_item_order, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position is always below getItemCount, so get stays inside the list; a null list reports
        // 0 items and is never read here.
        holder.bind(position, orders.get(position));
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    /**
     * Inner, non-static class, so bind and onClick read the enclosing adapter's mode and
     * itemClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_date)
        TextView tv_date;

        @BindView(R.id.iv_shop_icon)
        ImageView ivShopIcon;
        @BindView(R.id.tv_shop_title)
        TextView tvShopTitle;
        @BindView(R.id.tv_indent_state)
        TextView tvIndentState;
        @BindView(R.id.iv_commodity)
        ImageView ivCommodity;
        @BindView(R.id.tv_commodity_name)
        TextView tvCommodityName;
        @BindView(R.id.tv_indent_number)
        TextView tvIndentNumber;
        @BindView(R.id.tv_purchase_time)
        TextView tvPurchaseTime;
        @BindView(R.id.tv_accomplish_time)
        TextView tvAccomplishTime;
        @BindView(R.id.tv_reward)
        TextView tvReward;
        @BindView(R.id.tv_commodity_number)
        TextView tvCommodityNumber;
        @BindView(R.id.tv_deal_price)
        TextView tvDealPrice;

        /**
         * The adapter position at bind time, reported back on a row click.
         */
        protected int position;
        private OrderListBean.OrderDetailBean order;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position, OrderListBean.OrderDetailBean order) {
            this.order = order;
            this.position = position;

            // month is shown only in full mode and only when non-empty; for example, a row whose
            // month is "" hides the header.
            if (mode == MODE_SIMPLE) {
                tv_date.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(order.month)) {
                    tv_date.setVisibility(View.GONE);
                } else {
                    tv_date.setText(order.month);
                    tv_date.setVisibility(View.VISIBLE);
                }
            }

            setShopIcon(order);
            tvShopTitle.setText(order.shop_name);
            tvIndentState.setText(order.status_text);
            // Color.parseColor throws IllegalArgumentException for an empty or malformed string,
            // so status_text_color needs a value such as the bean's default "#999999".
            tvIndentState.setTextColor(Color.parseColor(order.status_text_color));
            // Glide shows the square placeholder while loading and the same image on failure, so
            // an empty goods_thumbnail still yields an image.
            Glide.with(ivCommodity)
                    .load(order.goods_thumbnail)
                    .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))
                    .into(ivCommodity);
            tvCommodityName.setText(order.goods_title);
            tvIndentNumber.setText(String.format("%s%s", itemView.getContext().getString(R.string.indent2), order.order_id));
            tvPurchaseTime.setText(String.format("%s%s", itemView.getContext().getString(R.string.place_an_order_time2), order.create_time));
            // The settlement time line appears only once settle_time is non-empty.
            if (TextUtils.isEmpty(order.settle_time)) {
                tvAccomplishTime.setVisibility(View.GONE);
            } else {
                tvAccomplishTime.setVisibility(View.VISIBLE);
                tvAccomplishTime.setText(String.format("结算时间：%s", order.settle_time));
            }
            // In full mode, commission "12.5" with buy_type "X" shows the earnings label followed
            // by "¥12.5(X)", while an empty commission shows just "(X)".
            if (mode == MODE_SIMPLE) {
                tvReward.setText(String.format("商品数量：%s件", order.goods_num));
            } else {
                if (TextUtils.isEmpty(order.commission)) {
                    tvReward.setText(String.format("(%s)", order.buy_type));
                } else {
                    tvReward.setText(String.format("预估赚：¥%s(%s)", order.commission, order.buy_type));
                }
            }

            if (mode == MODE_SIMPLE) {
                tvCommodityNumber.setVisibility(View.GONE);
            } else {
                // The total item count is shown only for item_source 3 in full mode.
                if (order.item_source == 3) {
                    tvCommodityNumber.setVisibility(View.VISIBLE);
                    tvCommodityNumber.setText(String.format("共%s件商品", order.goods_num));
                } else {
                    tvCommodityNumber.setVisibility(View.GONE);
                }
            }
            tvDealPrice.setText(order.pay_amount);
        }

        /**
         * Maps item_source to a shop icon. Code 1 splits further on is_tmall; 2, 3, 4 and 9 each
         * have their own icon; any other code falls back to a generic order icon.
         */
        private void setShopIcon(OrderListBean.OrderDetailBean order) {
            int iconID;
            switch (order.item_source) {
                case 1:
                    if (order.is_tmall) {
                        iconID = R.mipmap.ic_shop_tmall_size_3;
                    } else {
                        iconID = R.mipmap.ic_shop_tb_size_3;
                    }
                    break;
                case 2:
                    iconID = R.mipmap.ic_shop_jd_size_3;
                    break;
                case 3:
                    iconID = R.mipmap.ic_shop_pdd_size_3;
                    break;
                case 4:
                    iconID = R.mipmap.ic_shop_mt_size_3;
                    break;
                case 9:
                    iconID = R.mipmap.ic_shop_douyin_size_3;
                    break;
                default:
                    iconID = R.mipmap.ic_shop_indent;
                    break;
            }

            ivShopIcon.setImageResource(iconID);
        }

        @OnClick({R.id.rootLayout, R.id.tv_copy})
        public void onClick(View view) {
            // Both ids are bound to this method; any other id is ignored.
            switch (view.getId()) {
                case R.id.rootLayout:
                    if (itemClickListener != null) {
                        itemClickListener.onResult(position, order);
                    }
                    break;
                case R.id.tv_copy:
                    // Copies through the application instance rather than the row's context, then
                    // confirms with a toast.
                    ClipboardUtils.copyToClipboard(MainApplication.instance, order.order_id);
                    ToastHelper.showToast(MainApplication.instance.getString(R.string.copy_success));
                    break;
            }
        }
    }
}

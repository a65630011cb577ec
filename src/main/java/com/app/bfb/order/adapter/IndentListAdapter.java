/*
 * Shows a growing list of order records in a RecyclerView, one inflated layout_item_indent row per
 * record. The adapter holds the list and an indentType fixed at construction. addItems and
 * clearItems change the list and refresh the whole view, while onBindViewHolder passes each record
 * and its position to ViewHolder.bind. bind fills the fields common to all records, then uses
 * indentType to pick one of four binders that set the shop icon and title, the state label and
 * colour, and the reward line. Taps on a row go to the registered IndexedCallback with the
 * position and record; taps on the copy view put the order id on the clipboard.
 */
package com.app.bfb.order.adapter;

import android.content.Context;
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
import com.app.bfb.order.entities.IndentDataBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import unnamed.ClipboardUtils;
import unnamed.IndexedCallback;
import unnamed.NumberFormatter;
import unnamed.OrderStatusUtils;
import unnamed.ToastHelper;

public class IndentListAdapter extends RecyclerView.Adapter<IndentListAdapter.ViewHolder> {

    private Context context;
    private List<IndentDataBean.DetailsBean> details;
    /**
     * Selects the row binder in ViewHolder.bind from 1, 2, 3 or 4; any other value binds only the
     * shared fields.
     */
    private int indentType;
    /**
     * Optional; while it is null, row taps do nothing and only the copy action works.
     */
    protected IndexedCallback<IndentDataBean.DetailsBean> onItemClickListener;

    public IndentListAdapter(Context context, int indentType) {
        this.context = context;
        this.indentType = indentType;
    }

    public void setOnItemClickListener(IndexedCallback<IndentDataBean.DetailsBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The first call keeps the caller's list itself, so later calls append into that same list
     * object and clearItems empties it. Every call redraws all rows instead of notifying only the
     * inserted range.
     */
    public void addItems(List<IndentDataBean.DetailsBean> details) {
        if (this.details == null) {
            this.details = details;
        } else {
            this.details.addAll(details);
        }
        notifyDataSetChanged();
    }

    /**
     * Does nothing before the first addItems; afterwards the stored list object stays in place, so
     * the next addItems appends to it.
     */
    public void clearItems() {
        if (this.details != null) {
            details.clear();
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_indent, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // getItemCount reports 0 while details is null, so this runs only after addItems has
        // stored a list.
        viewHolder.bind(i, details.get(i));
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }

    /**
     * Inner rather than static so bind and onClick can read the adapter's context, indentType and
     * onItemClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        // 日期
        @BindView(R.id.tv_date) TextView tv_date;
        /**
         * 店铺图标
         */
        @BindView(R.id.iv_shop_icon) ImageView ivShopIcon;
        /**
         * 店铺名称
         */
        @BindView(R.id.tv_shop_title) TextView tvShopTitle;
        /**
         * 订单状态
         */
        @BindView(R.id.tv_indent_state) TextView tvIndentState;
        /**
         * 商品名称
         */
        @BindView(R.id.tv_commodity_name) TextView tvCommodityName;
        /**
         * 商品图片
         */
        @BindView(R.id.iv_commodity) ImageView ivCommodity;
        /**
         * 订单编号
         */
        @BindView(R.id.tv_indent_number) TextView tvIndentNumber;
        /**
         * 下单时间
         */
        @BindView(R.id.tv_purchase_time) TextView tvPurchaseTime;
        /**
         * 结算时间
         */
        @BindView(R.id.tv_accomplish_time) TextView tvAccomplishTime;
        /**
         * 预估赚
         */
        @BindView(R.id.tv_reward) TextView tvReward;
        /**
         * 商品数量
         */
        @BindView(R.id.tv_commodity_number) TextView tvCommodityNumber;
        /**
         * 成交价
         */
        @BindView(R.id.tv_deal_price) TextView tvDealPrice;

        /**
         * Position and record from the latest bind, handed to the item listener on a row tap; both
         * are refreshed each time the holder is rebound.
         */
        protected int position;
        private IndentDataBean.DetailsBean details;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields and hooks rootLayout and tv_copy to onClick; the layout
            // must contain every bound id.
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position, IndentDataBean.DetailsBean details) {
            this.details = details;
            this.position = position;

            // Rows without a month hide the date header, so a recycled row does not keep the
            // previous record's month.
            if(!TextUtils.isEmpty(details.month)) {
                // 日期
                tv_date.setVisibility(View.VISIBLE);
                tv_date.setText(details.month);
            } else {
                tv_date.setVisibility(View.GONE);
            }

            // The square placeholder shows while loading and also replaces a failed load. Loading
            // into the same view replaces any request still pending from the holder's previous
            // record.
            Glide.with(ivCommodity)
                    .load(details.goods_thumbnail_url)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.img_holder_square)
                            .error(R.mipmap.img_holder_square))
                    .into(ivCommodity);
            tvCommodityName.setText(details.title);
            tvIndentNumber.setText(String.format("%s%s", context.getString(R.string.indent2), details.order_id));
            tvPurchaseTime.setText(String.format("%s%s", context.getString(R.string.place_an_order_time2), details.create_time));
            tvDealPrice.setText(NumberFormatter.formatPrice(String.valueOf(details.price)));

            // The shared fields above are set for every type. The chosen binder then fills shop,
            // state and reward, and a type outside 1 to 4 leaves those views as they were last
            // bound.
            switch (indentType) {
                case 1://淘宝
                    bindTaobaoItem(details);
                    break;
                case 2://商城
                    bindMallItem(details);
                    break;
                case 3:
                    bindCommodityItem(details);
                    break;
                case 4:
                    bindGoodsCountItem(details);
                    break;
            }
        }

        /**
         * Shows the settlement time only for status 4 or 5 with a non-empty pay_time. The reward
         * is 0 for status 4; for any other status it is the formatted commission, followed by the
         * buy_type source label in parentheses.
         */
        void bindTaobaoItem(IndentDataBean.DetailsBean details) {
            tvCommodityNumber.setVisibility(View.GONE);
            // order_type 0 gets ic_shop_tb_size_3, and any other value gets ic_shop_tmall_size_3.
            if (details.order_type == 0)
                ivShopIcon.setImageResource(R.mipmap.ic_shop_tb_size_3);
            else
                ivShopIcon.setImageResource(R.mipmap.ic_shop_tmall_size_3);
            tvShopTitle.setText(details.shop);
            // status must be an integer string here, since Integer.parseInt throws
            // NumberFormatException otherwise; the equals checks below compare the same raw
            // string.
            tvIndentState.setText(OrderStatusUtils.ThirdStatusMapper.toLabel(Integer.parseInt(details.status)));

            if (details.status.equals("4")) {
                tvIndentState.setTextColor(MainApplication.instance.getResources().getColor(R.color._FF4D4F));
            } else {
                tvIndentState.setTextColor(MainApplication.instance.getResources().getColor(R.color._999999));
            }

            if (details.status.equals("5") || details.status.equals("4")) {
                if (!details.pay_time.isEmpty()) {
                    tvAccomplishTime.setText(String.format("结算时间：%s",details.pay_time));
                    tvAccomplishTime.setVisibility(View.VISIBLE);
                } else {
                    tvAccomplishTime.setVisibility(View.GONE);
                }
            } else {
                tvAccomplishTime.setVisibility(View.GONE);
            }

            // Status 4 is also the one coloured _FF4D4F above, and its reward is forced to "0"
            // instead of the commission.
            String money = details.status.equals("4") ? "0" : NumberFormatter.formatPrice(String.valueOf(details.commission));

            tvReward.setText(String.format("预估赚：¥%s(%s)", money, OrderStatusUtils.getSourceLabel(details.buy_type)));
        }

        /**
         * Mall rows single out status -1 instead of 4: that status gets the _FF4D4F colour and a
         * reward of 0. The reward otherwise comes from money rather than commission, and the item
         * count line is hidden.
         */
        void bindMallItem(IndentDataBean.DetailsBean details) {
            tvShopTitle.setText(details.mall_name);
            tvIndentState.setText(OrderStatusUtils.MallStatusMapper.toLabel(Integer.parseInt(details.status)));
            if (details.status.equals("-1")) {
                tvIndentState.setTextColor(MainApplication.instance.getResources().getColor(R.color._FF4D4F));
            } else {
                tvIndentState.setTextColor(MainApplication.instance.getResources().getColor(R.color._999999));
            }

            String money = Integer.parseInt(details.status) == -1 ? "0" : NumberFormatter.formatPrice(details.money);

            tvReward.setText(String.format("预估赚：¥%s(%s)", money, OrderStatusUtils.getSourceLabel(details.buy_type)));

            tvCommodityNumber.setVisibility(View.GONE);
        }

        /**
         * Sets the shared fields again the same way bind did, then labels the state through
         * StatusMapper and treats status 4 as bindTaobaoItem does.
         */
        void bindCommodityItem(IndentDataBean.DetailsBean details) {
            if(!TextUtils.isEmpty(details.month)) {
                // 日期
                tv_date.setVisibility(View.VISIBLE);
                tv_date.setText(details.month);
            } else {
                tv_date.setVisibility(View.GONE);
            }

            Glide.with(ivCommodity)
                    .load(details.goods_thumbnail_url)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.img_holder_square)
                            .error(R.mipmap.img_holder_square))
                    .into(ivCommodity);
            tvCommodityName.setText(details.title);
            tvIndentNumber.setText(String.format("%s%s", context.getString(R.string.indent2), details.order_id));
            tvPurchaseTime.setText(String.format("%s%s", context.getString(R.string.place_an_order_time2), details.create_time));
            tvDealPrice.setText(NumberFormatter.formatPrice(String.valueOf(details.price)));
            tvShopTitle.setText(details.shop);
            tvIndentState.setText(OrderStatusUtils.StatusMapper.toLabel(Integer.parseInt(details.status)));
            if (details.status.equals("4")) {
                tvIndentState.setTextColor(MainApplication.instance.getResources().getColor(R.color._FF4D4F));
            } else {
                tvIndentState.setTextColor(MainApplication.instance.getResources().getColor(R.color._999999));
            }

            String money = details.status.equals("4") ? "0" : NumberFormatter.formatPrice(details.commission);

            tvReward.setText(String.format("预估赚：¥%s(%s)", money, OrderStatusUtils.getSourceLabel(details.buy_type)));
            // The count comes from item_num, e.g. item_num 3 gives 共3件商品.
            tvCommodityNumber.setText(String.format("共%s件商品", details.item_num));
        }

        /**
         * The reward line is reused to show goods_num, e.g. goods_num 2 gives 商品数量：2件, and the
         * settlement time is always hidden for these rows.
         */
        void bindGoodsCountItem(IndentDataBean.DetailsBean details) {
            bindShopIcon(details);
            tvShopTitle.setText(details.shop);
            tvIndentState.setText(OrderStatusUtils.ThirdStatusMapper.toLabel(Integer.parseInt(details.status)));
            if (details.status.equals("4")) {
                tvIndentState.setTextColor(MainApplication.instance.getResources().getColor(R.color._FF4D4F));
            } else {
                tvIndentState.setTextColor(MainApplication.instance.getResources().getColor(R.color._999999));
            }
            //不需要结算时间
            tvAccomplishTime.setVisibility(View.GONE);
            //预估赚位置显示商品数量
            tvReward.setText(String.format("商品数量：%s件", details.goods_num));

        }

        /**
         * Only order_type 1 looks at is_tmall; 2 and 3 each have their own icon, and 0 or any
         * other value falls back to ic_shop_tb_size_3.
         */
        private void bindShopIcon(IndentDataBean.DetailsBean details){
            switch (details.order_type){
                case 1://淘宝
                    if (details.is_tmall){
                        ivShopIcon.setImageResource(R.mipmap.ic_shop_tmall_size_3);
                    }else {
                        ivShopIcon.setImageResource(R.mipmap.ic_shop_tb_size_3);
                    }
                    break;
                case 2:
                    ivShopIcon.setImageResource(R.mipmap.ic_shop_jd_size_3);
                    break;
                case 3:
                    ivShopIcon.setImageResource(R.mipmap.ic_shop_pdd_size_3);
                    break;
                default:
                    ivShopIcon.setImageResource(R.mipmap.ic_shop_tb_size_3);
                    break;
            }
        }

        /**
         * Both views reach this method through IndentListAdapter$ViewHolder_ViewBinding, whose
         * listeners drop repeated taps.
         */
        @OnClick({R.id.rootLayout, R.id.tv_copy})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rootLayout:
                    if (onItemClickListener != null) {
                        // position is the adapter position at the last bind, not re-read at tap
                        // time.
                        onItemClickListener.onResult(position, details);
                    }
                    break;
                case R.id.tv_copy:// 复制订单号
                    // Copies the order id of the record last bound to this row, then confirms with
                    // a toast built from the application context.
                    ClipboardUtils.copyToClipboard(MainApplication.instance,details.order_id);
                    ToastHelper.showToast(MainApplication.instance.getString(R.string.copy_success));
                    break;
            }
        }
    }
}

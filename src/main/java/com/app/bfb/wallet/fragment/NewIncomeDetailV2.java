package com.app.bfb.wallet.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.wallet.entities.IncomeDetailsInfoV2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import unnamed.IndexedCallback;
import unnamed.ShopSpanFactory;

/**
 * A page of income details. So far only its row adapter, which the income search uses.
 */
public class NewIncomeDetailV2 extends Fragment {

    /**
     * Income rows over the caller's list (not copied): the month over its first row, the goods,
     * the shop with its platform icon, the kind of income and its amount, the order and settle
     * times and the friend who earned it, if any.
     */
    public static class NewIncomeDetailAdapter extends RecyclerView.Adapter<NewIncomeDetailAdapter.ViewHolder> {

        private final Context context;
        private final List<IncomeDetailsInfoV2.DetailsBean> details;
        private IndexedCallback<IncomeDetailsInfoV2.DetailsBean> onItemClickListener;

        public NewIncomeDetailAdapter(Context context, List<IncomeDetailsInfoV2.DetailsBean> details) {
            this.context = context;
            this.details = details;
        }

        public void setOnItemClickListener(IndexedCallback<IncomeDetailsInfoV2.DetailsBean> onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_income_detail, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            final IncomeDetailsInfoV2.DetailsBean item = details.get(position);
            holder.month.setVisibility(TextUtils.isEmpty(item.month) ? View.GONE : View.VISIBLE);
            holder.month.setText(item.month);
            Glide.with(holder.image).load(item.goods_img)
                    .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))
                    .into(holder.image);
            holder.title.setText(item.title);
            if (TextUtils.isEmpty(item.shop_name)) {
                holder.shop.setVisibility(View.GONE);
            } else {
                holder.shop.setVisibility(View.VISIBLE);
                holder.shop.setText(ShopSpanFactory.createIconPrefixedText(item.shop_name,
                        Integer.parseInt(item.shop_type), item.is_tmall == 1, 3));
            }
            holder.type.setText(item.shop_income_type);
            holder.money.setText(context.getString(R.string.Rmb, item.money));
            holder.time.setText(context.getString(R.string.place_an_order_time2) + item.create_time);
            holder.settleTime.setVisibility(TextUtils.isEmpty(item.addtime) ? View.GONE : View.VISIBLE);
            holder.settleTime.setText(String.format("结算时间：%s", item.addtime));
            holder.friend.setVisibility(TextUtils.isEmpty(item.friend) ? View.GONE : View.VISIBLE);
            holder.friend.setText(String.format("好友：%s（%s）", item.friend, item.friend_id));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onResult(position, item);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return details.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            final TextView month;
            final ImageView image;
            final TextView title;
            final TextView shop;
            final TextView type;
            final TextView money;
            final TextView time;
            final TextView settleTime;
            final TextView friend;

            ViewHolder(View itemView) {
                super(itemView);
                month = itemView.findViewById(R.id.tv_date);
                image = itemView.findViewById(R.id.iv_commodity);
                title = itemView.findViewById(R.id.tv_commodity_name);
                shop = itemView.findViewById(R.id.tv_shop_title);
                type = itemView.findViewById(R.id.tv_income_type);
                money = itemView.findViewById(R.id.tv_money);
                time = itemView.findViewById(R.id.tv_purchase_time);
                settleTime = itemView.findViewById(R.id.tv_accomplish_time);
                friend = itemView.findViewById(R.id.tv_friend);
            }
        }
    }
}

/*
 * Shows the settlement rows of one income kind and month in a RecyclerView, with paging driven by
 * SmartRefreshLayout. The arguments bundle holds position and date and is the only input loadData
 * reads, so setDate changes the month by rewriting it. details is the list the adapter draws from:
 * page 1 replaces it, later pages append to it. Each answer also updates the empty view and
 * whether load-more stays on. Row taps come back here, and only eligible shopping and share rows
 * open the goods detail.
 */
package com.app.bfb.wallet.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.wallet.entities.IncomeDetailsInfoV2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AppNavigator;
import unnamed.IndexedCallback;
import unnamed.ShopSpanFactory;
import unnamed.ToastHelper;

/**
 * One page of the monthly settlement detail: the income of a kind ("position": 0 all, 1 shopping,
 * 2 share and training, 3 bonus) in a month ("date", yyyy-MM), 10 rows a page, with pull to
 * refresh and load-more. A shopping or share row of the four platforms opens its goods.
 */
public class NewIncomeDetailV2 extends BaseFragment {

    /**
     * These fields are read after ButterKnife.bind in onCreateView. loadData's callbacks touch
     * them only while getView() is non-null.
     */
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    View mNoData;

    private Unbinder unbinder;
    /**
     * The adapter holds this same list by reference, so changes need notifyDataSetChanged to show.
     * Being final keeps the adapter from ever holding a stale list.
     */
    private final List<IncomeDetailsInfoV2.DetailsBean> details = new ArrayList<>();
    private NewIncomeDetailAdapter adapter;

    /**
     * position is sent as the income type, and date is the month. Both live in the arguments, so
     * they survive the fragment being recreated.
     */
    public static NewIncomeDetailV2 newInstance(int position, String date) {
        NewIncomeDetailV2 fragment = new NewIncomeDetailV2();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("date", date);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_income_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new NewIncomeDetailAdapter(context, details);
        adapter.setOnItemClickListener(new IndexedCallback<IncomeDetailsInfoV2.DetailsBean>() {
            @Override
            public void onResult(int index, IncomeDetailsInfoV2.DetailsBean item) {
                // shop_type must hold an integer string, because it is parsed before the kind
                // check for every tapped row.
                int shopType = Integer.parseInt(item.shop_type);
                // Only income types 1 and 2 on shop types 1, 2, 3 or 9 open goods. For example,
                // type 1 with shop 9 opens the goods, while type 3, or shop 4, does nothing.
                if ((item.type == 1 || item.type == 2) && (shopType == 1 || shopType == 2 || shopType == 3 || shopType == 9)) {
                    GoodsInfo goodsInfo = new GoodsInfo();
                    goodsInfo.commodityID = item.goods_id;
                    goodsInfo.itemSource = shopType;
                    goodsInfo.goods_sign = item.goodsSign;
                    goodsInfo.zs_duo_id = item.duoId;
                    // activity is cast to BaseActivity, so the host must be one.
                    AppNavigator.openGoodsDetail((BaseActivity) activity, goodsInfo);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadData(1);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // The next page is derived from the row count: 20 rows loaded gives 20/10+1 = 3.
                // This holds only while every earlier page had exactly 10 rows, which the
                // load-more rule in loadData keeps.
                loadData(details.size() / 10 + 1);
            }
        });
        // The first page loads as soon as the view exists, and from then on setDate finds
        // refreshLayout set and reloads directly.
        loadData(1);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the bound views. details survives and is replaced by page 1 when the view is
        // created again.
        unbinder.unbind();
    }

    /** Shows another month ("yyyy-MM"), from its first page. */
    public void setDate(String date) {
        // The arguments must be set, as newInstance does, and the new month also applies to later
        // refreshes and load-more.
        getArguments().putString("date", date);
        // Before the view exists, only the argument changes, and the loadData(1) in onCreateView
        // then picks up the new month.
        if (refreshLayout != null) {
            loadData(1);
        }
    }

    private void loadData(final int pageNo) {
        Map<String, String> params = new TreeMap<>();
        // The type is the position number as text, for example "2" for share and training.
        params.put("type", String.valueOf(getArguments().getInt("position")));
        params.put("month", getArguments().getString("date"));
        params.put("page_no", String.valueOf(pageNo));
        // An answer that comes after the page's view has gone touches nothing: the next view loads
        // its page again.
        ApiClient.getInstance().getNewIncome(params, new ApiCallback<BasicInfo<IncomeDetailsInfoV2>>() {
            @Override
            public void onSuccess(BasicInfo<IncomeDetailsInfoV2> result) {
                if (getView() == null) {
                    return;
                }
                // Both finishers are called whatever triggered the load, with no delay, so neither
                // spinner stays on.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (result.code == 200) {
                    // Page 1 replaces the list, which covers both the first load and pull to
                    // refresh.
                    if (pageNo == 1) {
                        details.clear();
                    }
                    details.addAll(result.data.details);
                    adapter.notifyDataSetChanged();
                    // A page shorter than 10 rows is the last one.
                    refreshLayout.setEnableLoadMore(result.data.details.size() == 10);
                    // The empty view follows the whole list, not the page, so an empty page 3
                    // keeps the earlier rows on screen.
                    mNoData.setVisibility(details.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    // On an error code the rows and the load-more state stay as they were.
                    ToastHelper.showToast(result.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                if (getView() == null) {
                    return;
                }
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                // Failure changes neither the rows nor load-more, so the user can pull or scroll
                // to try again.
                ToastHelper.showToast(error);
            }
        });
    }

    /**
     * Income rows over the caller's list (not copied): the month over its first row, the goods,
     * the shop with its platform icon, the kind of income and its amount, the order and settle
     * times and the friend who earned it, if any.
     */
    public static class NewIncomeDetailAdapter extends RecyclerView.Adapter<NewIncomeDetailAdapter.ViewHolder> {

        private final Context context;
        private final List<IncomeDetailsInfoV2.DetailsBean> details;
        /**
         * This is optional, and a tap with no listener set does nothing.
         */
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
            // Every bind resets each view's visibility and text, because holders are reused for
            // other rows.
            final IncomeDetailsInfoV2.DetailsBean item = details.get(position);
            // A row with an empty month hides the header.
            holder.month.setVisibility(TextUtils.isEmpty(item.month) ? View.GONE : View.VISIBLE);
            holder.month.setText(item.month);
            // The placeholder shows while the image loads and again if loading fails.
            Glide.with(holder.image).load(item.goods_img)
                    .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))
                    .into(holder.image);
            holder.title.setText(item.title);
            if (TextUtils.isEmpty(item.shop_name)) {
                holder.shop.setVisibility(View.GONE);
            } else {
                holder.shop.setVisibility(View.VISIBLE);
                // The icon comes from the parsed shop_type and whether is_tmall equals 1.
                holder.shop.setText(ShopSpanFactory.createIconPrefixedText(item.shop_name,
                        Integer.parseInt(item.shop_type), item.is_tmall == 1, 3));
            }
            holder.type.setText(item.shop_income_type);
            holder.money.setText(context.getString(R.string.Rmb, item.money));
            // The label resource and the order time are joined, not formatted.
            holder.time.setText(context.getString(R.string.place_an_order_time2) + item.create_time);
            holder.settleTime.setVisibility(TextUtils.isEmpty(item.addtime) ? View.GONE : View.VISIBLE);
            // The text is set even when hidden, so a reused holder never keeps an earlier row's
            // time.
            holder.settleTime.setText(String.format("结算时间：%s", item.addtime));
            holder.friend.setVisibility(TextUtils.isEmpty(item.friend) ? View.GONE : View.VISIBLE);
            // The friend's name and id fill the label, which the line above hides when there is no
            // friend.
            holder.friend.setText(String.format("好友：%s（%s）", item.friend, item.friend_id));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // position is the one captured at bind time. The list changes only through
                        // notifyDataSetChanged, which rebinds every row, so it stays current.
                        onItemClickListener.onResult(position, item);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count reads the shared list directly, so it matches details as soon as the list
            // changes.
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

            /**
             * Each child is looked up once per holder, and every id must exist in
             * item_income_detail, or the field is null.
             */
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

/*
 * Builds the home tab's views in onCreateView, then fills them from four server requests that run
 * side by side, plus a separate request for the home pop-up. Goods and category responses are
 * copied into the douGoods and categories lists, which the adapters hold and read, and each
 * adapter is notified after the copy. Every asynchronous callback that touches views first checks
 * unbinder, because onDestroyView sets it to null and late responses must then do nothing. Taps on
 * banners, module images and the pop-up all go through openOperation; some of them pass through
 * checkTbAuth and then openTransform, which asks the server to convert the link before it is
 * opened. onActivityResult handles two results: the outcome of the authorisation page and a
 * picture picked for QR decoding.
 */
package com.app.bfb.start_up.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.view.bgabanner.BGABanner;
import com.app.bfb.goods.activity.CouponActivity;
import com.app.bfb.goods.activity.DouListActivity;
import com.app.bfb.goods.activity.FlashSaleActivity;
import com.app.bfb.goods.activity.HotSaleListActivity;
import com.app.bfb.goods.activity.NineActivity;
import com.app.bfb.goods.activity.PromotionShopActivity;
import com.app.bfb.goods.activity.SeekActivity;
import com.app.bfb.goods.adapter.HomeRVAdapter;
import com.app.bfb.goods.entities.DouVideoInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.MallClassifyInfo;
import com.app.bfb.goods.fragment.ClassifyInnerFragment;
import com.app.bfb.marketing.entities.OperationBaseBean;
import com.app.bfb.marketing.widget.dialog.HomeCommonDialog;
import com.app.bfb.message.activity.MessageList;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.start_up.entities.HomeTypeSettingInfo;
import com.app.bfb.start_up.entities.SlidesInfoV2;
import com.app.bfb.start_up.entities.TransformInfo;
import com.app.bfb.user_setting.activity.NewGuideActivityV2;
import com.app.bfb.user_setting.entities.TaoAuthInfo;
import com.app.bfb.web_view.TbAuthActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AppInstallChecker;
import unnamed.AppNavigator;
import unnamed.AppPrefs;
import unnamed.AuthSuccessEvent;
import unnamed.BitmapUtils;
import unnamed.CacheUtils;
import unnamed.ClipboardUtils;
import unnamed.DeepLinkParser;
import unnamed.DensityUtils;
import unnamed.ImageLoadDispatcher;
import unnamed.ImageRequest;
import unnamed.IndexedCallback;
import unnamed.LoginStateEvent;
import unnamed.PromptCoordinator;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * The home tab: a title bar (scan, search, notices) over the banner and its background, the
 * operation modules, the Douyin goods row and the goods categories as tabs over their goods. Pull
 * to refresh reloads them; the home pop-up shows once, after the update prompt. A banner or module
 * leads where its "choose" says. While the user is logged in and Taobao is not authorised, a strip
 * at the bottom leads to the authorisation.
 */
public class HomeFragmentV2 extends BaseFragment {

    /**
     * Request codes that let onActivityResult tell the authorisation result apart from the picked
     * picture.
     */
    private static final int REQUEST_AUTH = 1;
    private static final int REQUEST_SCAN = 2;

    /**
     * ButterKnife fills these in onCreateView, and unbind in onDestroyView clears them again. This
     * is why the callbacks test unbinder before they use any view.
     */
    LinearLayout llTitle;
    View seek;
    SmartRefreshLayout refreshLayout;
    ConstraintLayout clHead;
    LinearLayout llPlaceholderTitle;
    ImageView mBannerBg;
    AppBarLayout mAppBarLayout;
    BGABanner mBanner;
    LinearLayout mLlContainer;
    LinearLayout mLlDouquan;
    RecyclerView mRvDouquan;
    RelativeLayout mRlTab;
    MagicIndicator mMagicIndicator;
    ViewPager mViewPager;
    ImageView topBtn;
    View flTBAuth;

    /**
     * Non-null only while the view exists; it serves as the "view is alive" flag for late
     * callbacks.
     */
    private Unbinder unbinder;
    /**
     * Held by HomeRVAdapter. The list is changed in place and the adapter is then notified, so the
     * adapter's reference stays valid.
     */
    private final List<GoodsInfo> douGoods = new ArrayList<>();
    /**
     * Shared by the navigator adapter and the pager adapter, both of which take their count from
     * its size. After it changes, both must be notified.
     */
    private final List<MallClassifyInfo> categories = new ArrayList<>();
    /**
     * Kept so that the category response can notify the title strip.
     */
    private CommonNavigator navigator;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_v2, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The title bar lies over the banner's background, below the status bar.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        llTitle.setPadding(0, statusBarHeight, 0, 0);
        llPlaceholderTitle.setPadding(0, statusBarHeight, 0, 0);
        // Each slide shows its img; a tap on a slide goes to openOperation, the same as a module
        // entry.
        mBanner.setAdapter(new BGABanner.Adapter<ImageView, SlidesInfoV2.Slide>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, SlidesInfoV2.Slide model, int position) {
                loadImage(model.img, itemView);
            }
        });
        mBanner.setDelegate(new BGABanner.Delegate<ImageView, SlidesInfoV2.Slide>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, SlidesInfoV2.Slide model, int position) {
                openOperation(model);
            }
        });
        // Two columns. Because at most two goods are kept, the section is a single row.
        mRvDouquan.setLayoutManager(new GridLayoutManager(context, 2));
        HomeRVAdapter douAdapter = new HomeRVAdapter(douGoods);
        douAdapter.setOnItemClickListener(new IndexedCallback<GoodsInfo>() {
            @Override
            public void onResult(int index, GoodsInfo info) {
                AppNavigator.openGoodsDetail((BaseActivity) activity, info);
            }
        });
        mRvDouquan.setAdapter(douAdapter);
        // Must run before loadData: the category callback calls navigator.notifyDataSetChanged,
        // and navigator would still be null otherwise.
        initCategories();
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // A pull refreshes only with the head fully shown; with it folded away the way
                // back up is offered.
                refreshLayout.setEnabled(verticalOffset == 0);
                // Shown only when the head is folded all the way. With a scroll range of 600, an
                // offset of -600 shows the button and an offset of -300 hides it. The offset != 0
                // test keeps it hidden when the range is 0, where 0 >= 0 would otherwise hold.
                topBtn.setVisibility(verticalOffset != 0 && -verticalOffset >= appBarLayout.getTotalScrollRange() ? View.VISIBLE : View.INVISIBLE);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadData();
            }
        });
        // Registered before any request goes out, so that onAuthSuccess and onLoginState can
        // recheck the strip; onDestroyView unregisters it.
        EventBus.getDefault().register(this);
        loadData();
        // Runs only here, not on pull to refresh, which calls loadData alone.
        loadCommonDialog();
        return view;
    }

    private void loadImage(String url, ImageView imageView) {
        // The same placeholder image is used while loading and on error.
        ImageLoadDispatcher.getInstance().load(ImageRequest.builder().setUrl(url).setImageView(imageView)
                .setPlaceholderRes(R.mipmap.img_holder_promotion_big).setErrorRes(R.mipmap.img_holder_promotion_big).build());
    }

    /** The categories as titles over the pager, each page the goods of its category. */
    private void initCategories() {
        navigator = new CommonNavigator(context);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public IPagerTitleView getTitleView(android.content.Context context, final int index) {
                SimplePagerTitleView title = new SimplePagerTitleView(context);
                title.setText(categories.get(index).name);
                title.setNormalColor(getResources().getColor(R.color._333333));
                title.setSelectedColor(getResources().getColor(R.color.colorPrimary));
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(android.content.Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.colorPrimary));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(navigator);
        // Ties the pager's scrolling and page changes to the indicator, so the selected title
        // follows swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        // Uses the child fragment manager, so the category pages belong to this fragment and go
        // away with it.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return categories.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Each page learns its category only from the cid argument.
                ClassifyInnerFragment fragment = new ClassifyInnerFragment();
                Bundle args = new Bundle();
                args.putString("cid", categories.get(position).cid);
                fragment.setArguments(args);
                return fragment;
            }
        });
    }

    private void loadData() {
        // Only this banner response stops the refresh animation, on success or on failure; the
        // other three requests leave it alone. This means a refresh ends as soon as the banners
        // answer.
        ApiClient.getInstance().getBanners(new ApiCallback<BasicResult<SlidesInfoV2>>() {
            @Override
            public void onSuccess(BasicResult<SlidesInfoV2> result) {
                if (unbinder == null) {
                    return;
                }
                refreshLayout.finishRefresh(0);
                if (result.meta.code == 200) {
                    mBanner.setData(result.results.slides, null);
                    // The background comes from the first slide's img_bg. An empty list leaves the
                    // previous background in place.
                    if (!result.results.slides.isEmpty()) {
                        loadImage(result.results.slides.get(0).img_bg, mBannerBg);
                    }
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (unbinder != null) {
                    refreshLayout.finishRefresh(0);
                    ToastHelper.showToast(msg);
                }
            }
        });
        // This endpoint returns BasicInfo (code and data) rather than BasicResult (meta and
        // results). A failure is ignored, so the rows from the last load stay.
        ApiClient.getInstance().getHomeTypeSettings(new ApiCallback<BasicInfo<List<HomeTypeSettingInfo>>>() {
            @Override
            public void onSuccess(BasicInfo<List<HomeTypeSettingInfo>> result) {
                if (unbinder != null && result.code == 200) {
                    showModules(result.data);
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        // Only the first page is asked for, because the section shows just the top entries.
        Map<String, String> douParams = new TreeMap<>();
        douParams.put("page", "1");
        ApiClient.getInstance().getDouVideoList(douParams, new ApiCallback<BasicResult<List<DouVideoInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<DouVideoInfo>> result) {
                if (unbinder != null && result.meta.code == 200) {
                    // One row of the Douyin goods; "more" opens them all.
                    douGoods.clear();
                    // Five results keep the first two, one result keeps one, and none leave the
                    // list empty, which hides the section below.
                    douGoods.addAll(result.results.subList(0, Math.min(2, result.results.size())));
                    mRvDouquan.getAdapter().notifyDataSetChanged();
                    mLlDouquan.setVisibility(douGoods.isEmpty() ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        ApiClient.getInstance().getMallClassify(new TreeMap<String, String>(), new ApiCallback<BasicResult<List<MallClassifyInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<MallClassifyInfo>> result) {
                if (unbinder != null && result.meta.code == 200) {
                    // Cleared and refilled in place, because both adapters read this same list.
                    categories.clear();
                    categories.addAll(result.results);
                    navigator.notifyDataSetChanged();
                    mViewPager.getAdapter().notifyDataSetChanged();
                    mRlTab.setVisibility(categories.isEmpty() ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        // With authorise false and no operation, this call only updates the strip's visibility.
        checkTbAuth(false, null);
    }

    /** One row per module, of its entries' images; an entry leads where its "choose" says. */
    private void showModules(List<HomeTypeSettingInfo> modules) {
        // Clears the old rows first, so that a refresh replaces them instead of adding more.
        mLlContainer.removeAllViews();
        // Every row has a fixed height of 80dp, whatever the image sizes are.
        int height = DensityUtils.dpToPx(80);
        for (HomeTypeSettingInfo module : modules) {
            LinearLayout row = new LinearLayout(context);
            for (final HomeTypeSettingInfo.InfoBean info : module.info) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openOperation(info);
                    }
                });
                // Width 0 with weight 1 gives every entry an equal share of the row; three entries
                // take a third each.
                row.addView(imageView, new LinearLayout.LayoutParams(0, height, 1));
                loadImage(info.img, imageView);
            }
            mLlContainer.addView(row);
        }
    }

    /**
     * The home pop-up, queued as the second prompt (after the update dialog): a tap on it leads
     * where its "choose" says; closed either way, the queue goes on.
     */
    private void loadCommonDialog() {
        ApiClient.getInstance().getCommonDialog(new ApiCallback<BasicResult<SlidesInfoV2>>() {
            @Override
            public void onSuccess(final BasicResult<SlidesInfoV2> result) {
                // Nothing is submitted to the coordinator when the request fails, when the code is
                // not 200 or when there are no slides.
                if (result.meta.code != 200 || result.results.common_dialog.isEmpty()) {
                    return;
                }
                // The coordinator is shared app-wide through the data manager, so prompts from
                // other screens are ordered against this one.
                final PromptCoordinator prompts = MainApplication.instance.getDataManager().promptCoordinator;
                prompts.submit(2, new PromptCoordinator.CancelableTask() {
                    @Override
                    public void run() {
                        HomeCommonDialog dialog = new HomeCommonDialog(activity, result.results.common_dialog, new HomeCommonDialog.OnSlideClickListener() {
                            @Override
                            public void onSlideClick(Dialog dialog, SlidesInfoV2.Slide slide) {
                                // The dialog is dismissed before navigating, so its dismiss
                                // listener reports completion before the next page opens.
                                dialog.dismiss();
                                openOperation(slide);
                            }
                        });
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Completion is reported from the dismiss listener, so it fires
                                // whether the dialog closed through a slide tap or in any other
                                // way.
                                prompts.complete(2);
                            }
                        });
                        dialog.show();
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /** onClick of the bound views (HomeFragmentV2_ViewBinding). */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.seek:
                SeekActivity.start(activity, 1, "");
                break;
            case R.id.top_btn:
                // Expanding the bar brings the head back into view; the offset listener then hides
                // this button again.
                mAppBarLayout.setExpanded(true);
                break;
            case R.id.fl_tbAuth:
                // authorise is true here, so a returned authorisation URL leads to the sign-in and
                // then to the authorisation page.
                checkTbAuth(true, null);
                break;
            case R.id.iv_scan:
                // The QR code is read from a picture the user picks.
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                // The chosen picture comes back in the REQUEST_SCAN branch of onActivityResult.
                startActivityForResult(pick, REQUEST_SCAN);
                break;
            case R.id.tv_douquan_more:
                openActivity(DouListActivity.class);
                break;
            // tv_inform: a tap on the notices row does nothing.
        }
    }

    /**
     * Asks whether Taobao still needs authorising for the logged-in user: the strip shows while it
     * does. To authorise (the strip's tap, or an operation that needs it), the user goes through
     * the Taobao sign-in to the authorisation page; an operation (then) that needs none is
     * converted and opened.
     */
    private void checkTbAuth(final boolean authorise, final OperationBaseBean then) {
        // When AppPrefs.hasTbBuyAuth() is false, the strip is hidden and nothing else happens, so
        // a pending operation is not opened either.
        if (!AppPrefs.hasTbBuyAuth()) {
            flTBAuth.setVisibility(View.GONE);
            return;
        }
        ApiClient.getInstance().getTaoAuthInfo(new ApiCallback<BasicInfo<TaoAuthInfo>>() {
            @Override
            public void onSuccess(BasicInfo<TaoAuthInfo> info) {
                if (unbinder == null || info.code != 200) {
                    return;
                }
                // special is preferred over relation. For example, an empty special with a
                // non-empty relation gives relation, and when both are empty no authorisation is
                // needed.
                final String url = !TextUtils.isEmpty(info.data.special) ? info.data.special : info.data.relation;
                flTBAuth.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
                // With a URL and authorise set, the sign-in runs and then the authorisation page
                // opens, and then is not opened on this path. In every other case, a given
                // operation is converted and opened. openOperation always passes authorise true,
                // so its operation opens only when no URL comes back.
                if (!TextUtils.isEmpty(url) && authorise) {
                    AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int code, String s, String s1) {
                            // Started from the fragment, so the result comes to this fragment's
                            // onActivityResult.
                            TbAuthActivity.startForResult(HomeFragmentV2.this, url, REQUEST_AUTH);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            ToastHelper.showToast(MainApplication.instance.getString(R.string.auth_fail));
                        }
                    });
                } else if (then != null) {
                    openTransform(then);
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AUTH) {
            if (resultCode == Activity.RESULT_OK) {
                ToastHelper.showToast(MainApplication.instance.getString(R.string.auth_success));
                // This event also reaches this fragment's onAuthSuccess, which queries again and
                // hides the strip once no URL is returned.
                EventBus.getDefault().post(new AuthSuccessEvent());
            } else {
                // On failure the message is taken from the "DATA" extra; with no Intent, null is
                // passed to the toast.
                ToastHelper.showToast(data != null ? data.getStringExtra("DATA") : null);
            }
            // The sign-in session is ended after either outcome; the logout result is ignored.
            AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int code, String s, String s1) {
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
        } else if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK && data != null) {
            // The content Uri is turned into a file path, because the decoder below reads from a
            // path.
            final String path = CacheUtils.getFilePathFromUri(context, data.getData());
            Observable.fromCallable(new Callable<String>() {
                @Override
                public String call() {
                    // Decoded at a reduced size of about 400 by 400 to keep memory low while the
                    // QR code stays readable.
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path, 400, 400);
                    String text = QRCodeDecoder.syncDecodeQRCode(bitmap);
                    // RxJava 2 does not allow a null value from fromCallable. "" stands for "no
                    // code found", and it then fails the http check below.
                    return text == null ? "" : text;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String text) {
                    // Only http and https text is opened as a page; any other decoded text, or
                    // none at all, gives the not-found toast.
                    if (text.startsWith("http://") || text.startsWith("https://")) {
                        WebViewActivity.start(activity, text);
                    } else {
                        ToastHelper.showToast(getString(R.string.qr_code_not_found));
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthSuccess(AuthSuccessEvent event) {
        // After authorisation, the strip is asked for again.
        checkTbAuth(false, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginState(LoginStateEvent event) {
        // Any change of login state rechecks the strip, because the check depends on
        // AppPrefs.hasTbBuyAuth().
        checkTbAuth(false, null);
    }

    /** Leads where the operation's "choose" says, as the search page's hot words do. */
    private void openOperation(OperationBaseBean bean) {
        // choose selects the action; the numbers match those the server sends.
        switch (bean.choose) {
            case 1:
                WebViewActivity.start(activity, bean.url);
                break;
            case 2:
            case 6:
            case 7:
            case 8:
            case 11:
            case 17:
            case 18:
                // When AppPrefs.hasTbBuyAuth() is false, the login page opens and the operation is
                // not carried out.
                if (!AppPrefs.hasTbBuyAuth()) {
                    AppNavigator.startLoginPage(activity);
                } else if (bean.choose == 6 || bean.choose == 18) {
                    checkTbAuth(true, bean);
                } else {
                    openTransform(bean);
                }
                break;
            case 3:
                PromotionShopActivity.start(activity, bean.cid, bean.cid_title, false);
                break;
            case 4:
                // A goods detail needs only these four fields, so a bare GoodsInfo is built from
                // the operation.
                GoodsInfo info = new GoodsInfo();
                info.commodityID = bean.goods_id;
                info.itemSource = bean.source;
                info.goods_sign = bean.goodsSign;
                info.zs_duo_id = bean.duoId;
                AppNavigator.openGoodsDetail((BaseActivity) activity, info);
                break;
            case 5:
                // The URL is parsed into a page path and its arguments; any path not listed below
                // opens the URL as a web page.
                Pair<String, Bundle> page = DeepLinkParser.parseDeepLink(bean.url);
                switch (page.first) {
                    case DeepLinkParser.PATH_HOT_SALE_LIST:
                        HotSaleListActivity.start(activity, false);
                        break;
                    case DeepLinkParser.PATH_COUPON:
                        // The coupon page's source comes from the link's "laiyuan" argument, read
                        // as an int.
                        CouponActivity.start(activity, Integer.parseInt(page.second.getString("laiyuan")), false);
                        break;
                    case DeepLinkParser.PATH_99:
                        NineActivity.start(activity, false);
                        break;
                    case DeepLinkParser.PATH_FLASH_SALE:
                        FlashSaleActivity.start(activity, false);
                        break;
                    case DeepLinkParser.PATH_NEW_USER_GUIDE:
                        NewGuideActivityV2.start(activity, false);
                        break;
                    default:
                        WebViewActivity.start(activity, bean.url);
                        break;
                }
                break;
            case 9:
                if (AppInstallChecker.isInstalled(activity, "com.taobao.taobao")) {
                    ToastHelper.showToast("正在打开淘宝");
                    // The operation's kl is put on the clipboard before the app is launched.
                    ClipboardUtils.copyToClipboard(MainApplication.instance, bean.kl);
                    ClipboardUtils.launchApp(activity, "com.taobao.taobao");
                } else {
                    ToastHelper.showToast("请安装淘宝，如已经安装请进入设置-应用管理-示例应用，打开读取已安装应用列表。");
                }
                break;
            // choose 10 does nothing.
            case 10:
                break;
            case 12:
                openPdd(bean.url);
                break;
            case 13:
                openTaobao(bean.url);
                break;
            case 15:
                if (AppPrefs.hasTbBuyAuth()) {
                    MessageList.start(activity, bean.msg_list_type_id, bean.msg_list_title, bean.deletable);
                } else {
                    AppNavigator.startLoginPage(activity);
                }
                break;
            case 16:
                ((MainActivity) activity).checkVersion(true);
                break;
            default:
                // Any choose not listed here, or one added later, gives the "version too low"
                // toast.
                ToastHelper.showToast(getString(R.string.version_too_low));
                break;
        }
    }

    /** Converts the operation's link for the user, then opens it where its "choose" says. */
    private void openTransform(final OperationBaseBean bean) {
        // The progress indicator stays up until one of the two callbacks dismisses it.
        progressHud.show();
        Map<String, String> request = new TreeMap<>();
        request.put("type", String.valueOf(bean.choose));
        // sceneId is sent for 6, 11 and 17 only.
        if (bean.choose == 6 || bean.choose == 11 || bean.choose == 17) {
            request.put("sceneId", bean.scene_id);
        }
        // choose 6 sends logo and text instead of a url, and 11 sends no url at all. Any other
        // code sends url only when it is non-empty; for example, choose 2 with an empty url sends
        // only type.
        if (bean.choose == 6) {
            request.put("logo", bean.logo);
            request.put("text", bean.text);
        } else if (bean.choose != 11 && !TextUtils.isEmpty(bean.url)) {
            request.put("url", bean.url);
        }
        ApiClient.getInstance().transformLink(request, new ApiCallback<BasicInfo<TransformInfo>>() {
            @Override
            public void onSuccess(BasicInfo<TransformInfo> info) {
                progressHud.dismiss();
                if (info.code != 200) {
                    ToastHelper.showToast(info.msg);
                    return;
                }
                // 2 opens as a web page, 6 and 18 open through openTaobao, and 8 opens through the
                // Kepler SDK. Every other code (7, 11, 17) depends on openType: 2 opens a mini
                // program, 1 opens Pinduoduo, and any other value does nothing.
                switch (bean.choose) {
                    case 2:
                        WebViewActivity.start(activity, info.data.url);
                        break;
                    case 6:
                    case 18:
                        openTaobao(info.data.url);
                        break;
                    case 8:
                        try {
                            KeplerAttachParameter parameter = new KeplerAttachParameter();
                            // The customer info sent to Kepler is the value stored by
                            // AppPrefs.getTbAuthTime().
                            parameter.setCustomerInfo(AppPrefs.getTbAuthTime());
                            KeplerApiManager.getWebViewService().openJDUrlPage(info.data.url, parameter, activity, null, 15);
                        } catch (KeplerBufferOverflowException | JSONException e) {
                            WebViewActivity.start(activity, info.data.url);
                        }
                        break;
                    default:
                        if (bean.openType == 2) {
                            AppNavigator.launchWeChatMiniProgram(MainApplication.instance,
                                    info.data.wxMiniAppInfo.appSourceId, info.data.wxMiniAppInfo.pagePath);
                        } else if (bean.openType == 1) {
                            openPdd(info.data.url);
                        }
                        break;
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }

    /** A Pinduoduo page in its app, or else as a web page. */
    private void openPdd(String url) {
        if (AppInstallChecker.isInstalled(activity, "com.xunmeng.pinduoduo")) {
            // toPinduoduoUri turns the web URL into a URI the installed app handles.
            startActivity(new Intent(Intent.ACTION_VIEW, DeepLinkParser.toPinduoduoUri(url)));
        } else {
            WebViewActivity.start(activity, url);
        }
    }

    /** A Taobao page in its app, or else as a web page. */
    private void openTaobao(String url) {
        if (!AppInstallChecker.isInstalled(activity, "com.taobao.taobao")) {
            WebViewActivity.start(activity, url);
            return;
        }
        AlibcShowParams showParams = new AlibcShowParams();
        // Opens natively in the installed client. With fail mode NONE there is no fallback when
        // the native open fails, and both trade callbacks ignore the result.
        showParams.setOpenType(OpenType.Native);
        showParams.setClientType("taobao");
        showParams.setBackUrl("alisdk://");
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
        AlibcTrade.openByUrl(activity, "", url, null, new WebViewClient(), new WebChromeClient(), showParams, null, null,
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult result) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The EventBus is unregistered and the views unbound; setting unbinder to null then tells
        // any pending callback that the view is gone.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        unbinder = null;
    }
}

/*
 * Dialog that shows the server's reading of the clipboard text. When the result code is 200 it
 * shows a card for the first goods entry, with buttons to buy, share, transform the command or
 * open details. For any other code it shows the parsed content with per-source search buttons.
 * Each action clears the clipboard, shows the shared HUD and calls ApiClient. On success the
 * callback dismisses the dialog and calls SeekListener.onComplete; on failure it shows a toast and
 * the dialog stays open. seekResult, clipboardText and progressHud are shared by all methods, and
 * render must only run after onCreate has bound the views.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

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
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.goods.activity.CommodityDetail;
import com.app.bfb.goods.activity.DouYinCommodityDetail;
import com.app.bfb.goods.activity.JDCommodityDetail;
import com.app.bfb.goods.activity.PTCommodityDetail;
import com.app.bfb.goods.entities.DouYinLinkInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.JDTransferUrlInfo;
import com.app.bfb.goods.entities.PTUrlInfo;
import com.app.bfb.goods.entities.PreciseSeekInfo;
import com.app.bfb.goods.entities.TaoCommandInfo;
import com.app.bfb.share.activity.ShareCommodityActivity;
import com.app.bfb.share.entities.ShareInfo;
import com.app.bfb.user_setting.entities.CommandTransformInfo;
import com.app.bfb.web_view.CommandTransformActivity;
import com.app.bfb.web_view.TbAuthActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.app.bfb.web_view.X5NoRewardActivity;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

//精确搜索
public class PreciseSeekDialog extends BaseDialog implements View.OnClickListener {
	/**
	 * Buy and share modes. The fetch methods take the same values as plain ints, where 0 opens the
	 * item and 1 builds a share page or copies a share password.
	 */
	public static final int TYPE_BUY = 0;
	public static final int TYPE_SHARE = 1;

	/**
	 * Parsed result behind every view and action. The buttons and fetch methods read
	 * results.goods_info.get(0); render dismisses the dialog on an empty success list before the
	 * card is shown.
	 */
	private BasicResult<PreciseSeekInfo> seekResult;
	/**
	 * Raw clipboard text, sent unchanged as the command in transformCommand.
	 */
	private String clipboardText;

	/**
	 * Single-goods card, visible only when the result code is 200.
	 */
	View preciseRoot;
	ImageView goodsImage;
	TextView titleView;
	TextView couponView;
	TextView shareGainView;
	TextView compareView;
	TextView truePriceView;
	TextView truePriceTextView;
	TextView originalPriceView;
	TextView buyView;
	TextView detailView;
	TextView transformView;

	/**
	 * Fallback search panel, visible for any other code, showing results.content and the
	 * per-source search buttons.
	 */
	View rootLayout;
	TextView seekContentView;
	TextView seekTbView;
	TextView seekPddView;
	TextView seekJdView;
	TextView seekDouyinView;

	/**
	 * Loading indicator around each network call. It is borrowed from a BaseActivity host so both
	 * use one HUD; otherwise a non-cancellable one is created here.
	 */
	private KProgressHUD progressHud;
	/**
	 * Optional callback; every notification is null-checked, so the dialog works without one.
	 */
	private SeekListener seekListener;

	/**
	 * Host activity, used as the context for install checks and for launching the detail, web,
	 * share and auth screens.
	 */
	public final Activity activity;

	/**
	 * Only stores the first result, because the views do not exist yet; rendering waits for
	 * onCreate.
	 */
	public PreciseSeekDialog(@NonNull Activity context, @NonNull BasicResult<PreciseSeekInfo> seekResult,
							 @NonNull String clipboardText) {
		super(context);
		activity = context;
		this.seekResult = seekResult;
		this.clipboardText = clipboardText;
		if (context instanceof BaseActivity) {
			progressHud = ((BaseActivity) context).progressHud;
		} else {
			progressHud = KProgressHUD.create(context).setCancellable(false);
		}
	}

	/**
	 * Not cancelable, so back presses and outside taps do not close it and the user must choose a
	 * button. initViews must run before render, because render writes into the views it binds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_search_clipboard, null);
		setContentView(view);
		setCancelable(false);
		initViews(view);
		render();
	}

	/**
	 * Replaces the result and re-renders the already bound views, so it is only usable after
	 * onCreate. An empty success list makes render dismiss the dialog at once.
	 */
	public void refresh(@NonNull BasicResult<PreciseSeekInfo> seekResult, @NonNull String clipboardText) {
		this.seekResult = seekResult;
		this.clipboardText = clipboardText;
		render();
	}

	public void setOnSeekListener(SeekListener listener) {
		seekListener = listener;
	}

	/**
	 * Binds the views of both panels and routes every tappable one to onClick. Share and the two
	 * cancel buttons are wired without keeping a field.
	 */
	private void initViews(View view) {
		preciseRoot = view.findViewById(R.id.cl_root_precise);

		goodsImage = view.findViewById(R.id.iv_img);
		goodsImage.setOnClickListener(this);

		titleView = view.findViewById(R.id.tv_title);
		couponView = view.findViewById(R.id.tv_coupon);
		shareGainView = view.findViewById(R.id.tv_share_gain);
		compareView = view.findViewById(R.id.tv_compare);
		truePriceView = view.findViewById(R.id.tv_truth_price);
		truePriceTextView = view.findViewById(R.id.tv_truth_price_text);
		originalPriceView = view.findViewById(R.id.tv_original_price);
		view.findViewById(R.id.tv_share).setOnClickListener(this);
		buyView = view.findViewById(R.id.tv_buy);
		buyView.setOnClickListener(this);
		detailView = view.findViewById(R.id.tv_detail);
		detailView.setOnClickListener(this);
		transformView = view.findViewById(R.id.tv_transform);
		transformView.setOnClickListener(this);
		view.findViewById(R.id.tv_cancel_precise).setOnClickListener(this);

		rootLayout = view.findViewById(R.id.cl_root);
		seekContentView = view.findViewById(R.id.tv_seek_content);
		seekTbView = view.findViewById(R.id.tv_seek_tb);
		seekTbView.setOnClickListener(this);
		seekPddView = view.findViewById(R.id.tv_seek_pdd);
		seekPddView.setOnClickListener(this);
		seekJdView = view.findViewById(R.id.tv_seek_jd);
		seekJdView.setOnClickListener(this);
		seekDouyinView = view.findViewById(R.id.tv_seek_douyin);
		seekDouyinView.setOnClickListener(this);
		view.findViewById(R.id.tv_search).setOnClickListener(this);
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	/**
	 * Every branch clears the clipboard except cancel, which clears it only when
	 * clear_shear_switch is set; search clears it inside performSeek. A fresh map collects the
	 * analytics fields for each tap.
	 */
	@Override
	public void onClick(View v) {
		HashMap<String, String> analysisMap = new HashMap<>();
		switch (v.getId()) {
			// Image and detail taps share this path to the full detail page of the first goods;
			// buttonName tells them apart in analytics.
			case R.id.iv_img:// 商品图片
			case R.id.tv_detail:// 详情
				ClipboardUtils.clearClipboard(getContext());
				openGoodsDetail(activity, seekResult.results.goods_info.get(0));

				analysisMap.put("Goods-Type", goodsTypeName());
				analysisMap.put("Search-Button", buttonName(v.getId()));
				Analytics.onEvent("Password-Search", analysisMap);
				break;

			case R.id.tv_buy:// 立即购买
				ClipboardUtils.clearClipboard(getContext());
				// Buy, share and transform require hasTbBuyAuth. Without it, the login page opens
				// on the top activity, no request is made and the dialog stays open.
				if (AppPrefs.hasTbBuyAuth()) {
					buy();

					analysisMap.put("Goods-Type", goodsTypeName());
					analysisMap.put("Search-Button", "Buy");
					Analytics.onEvent("Password-Search", analysisMap);
				} else {
					AppNavigator.startLoginPage(CustomActivityManager.getInstance().getTopActivity());
				}
				break;

			// dismiss runs first, then the optional clipboard clear and onCancel. Only the card's
			// close button is logged.
			case R.id.tv_cancel:// 取消
			case R.id.tv_cancel_precise:
				dismiss();
				if (seekResult.results.clear_shear_switch) {
					ClipboardUtils.clearClipboard(getContext());
				}
				if (v.getId() == R.id.tv_cancel_precise) {
					analysisMap.put("Goods-Type", goodsTypeName());
					analysisMap.put("Search-Button", "Close");
					Analytics.onEvent("Password-Search", analysisMap);
				}
				if (seekListener != null) {
					seekListener.onCancel();
				}
				break;

			case R.id.tv_share:// 分享赚
				ClipboardUtils.clearClipboard(getContext());
				if (AppPrefs.hasTbBuyAuth()) {
					share();

					analysisMap.put("Goods-Type", goodsTypeName());
					analysisMap.put("Search-Button", "Share");
					Analytics.onEvent("Password-Search", analysisMap);
				} else {
					AppNavigator.startLoginPage(CustomActivityManager.getInstance().getTopActivity());
				}
				break;

			case R.id.tv_transform:// 转链
				ClipboardUtils.clearClipboard(getContext());
				if (AppPrefs.hasTbBuyAuth()) {
					transformCommand();

					analysisMap.put("Goods-Type", goodsTypeName());
					analysisMap.put("Search-Button", "PasswordTool");
					Analytics.onEvent("Password-Search", analysisMap);
				} else {
					AppNavigator.startLoginPage(CustomActivityManager.getInstance().getTopActivity());
				}
				break;

			// The source comes from the selected state of the source views. For example, with
			// seekPddView selected the type is 3, it is logged as PinDuoDuo, and performSeek(3)
			// follows.
			case R.id.tv_search:// 立即搜索
				int type = getSeekType();
				if (type == 1) {
					analysisMap.put("Goods-Type", "TaoBao");
					Analytics.onEvent("Search-All", "Goods-Type", "TaoBao");
				} else if (type == 2) {
					analysisMap.put("Goods-Type", "JD");
					Analytics.onEvent("Search-All", "Goods-Type", "JD");
				} else if (type == 3) {
					analysisMap.put("Goods-Type", "PinDuoDuo");
					Analytics.onEvent("Search-All", "Goods-Type", "PinDuoDuo");
				} else if (type == 9) {
					analysisMap.put("Goods-Type", "DouYin");
					Analytics.onEvent("Search-All", "Goods-Type", "DouYin");
				}
				analysisMap.put("Search-Button", "Search");
				Analytics.onEvent("Smart-Search", analysisMap);
				performSeek(type);
				break;

			// The direct source buttons pass fixed types 9, 2, 3 and 1, the same codes
			// goodsTypeName maps to DouYin, JD, PinDuoDuo and TaoBao.
			case R.id.tv_seek_douyin:// 抖音
				Analytics.onEvent("Search-All", "Goods-Type", "DouYin");
				analysisMap.put("Goods-Type", "DouYin");
				analysisMap.put("Search-Button", "DouYin");
				Analytics.onEvent("Smart-Search", analysisMap);
				performSeek(9);
				break;

			case R.id.tv_seek_jd:// 京东
				Analytics.onEvent("Search-All", "Goods-Type", "JD");
				analysisMap.put("Goods-Type", "JD");
				analysisMap.put("Search-Button", "JD");
				Analytics.onEvent("Smart-Search", analysisMap);
				performSeek(2);
				break;

			case R.id.tv_seek_pdd:// 拼多多
				Analytics.onEvent("Search-All", "Goods-Type", "PinDuoDuo");
				analysisMap.put("Goods-Type", "PinDuoDuo");
				analysisMap.put("Search-Button", "PinDuoDuo");
				Analytics.onEvent("Smart-Search", analysisMap);
				performSeek(3);
				break;

			case R.id.tv_seek_tb:// 淘宝
				Analytics.onEvent("Search-All", "Goods-Type", "TaoBao");
				analysisMap.put("Goods-Type", "TaoBao");
				analysisMap.put("Search-Button", "TaoBao");
				Analytics.onEvent("Smart-Search", analysisMap);
				performSeek(1);
				break;
		}
	}

	/**
	 * Success means meta.code 200. It decides which panel render shows and whether the card is
	 * filled.
	 */
	public boolean isSuccess() {
		return seekResult.meta.code == 200;
	}

	/**
	 * Toggles the two panels, fills the card from the first goods entry in success mode, and
	 * finally shows non_promotion_tops as a toast in either mode.
	 */
	public void render() {
		if (isSuccess()) {
			preciseRoot.setVisibility(View.VISIBLE);
			rootLayout.setVisibility(View.GONE);
		} else {
			preciseRoot.setVisibility(View.GONE);
			rootLayout.setVisibility(View.VISIBLE);
			seekContentView.setText(seekResult.results.content);
		}

		// A success result with no goods closes the dialog, reports onComplete, and returns before
		// the toast at the end of the method.
		if (isSuccess()) {
			if (seekResult.results.goods_info.isEmpty()) {
				dismiss();
				if (seekListener != null) {
					seekListener.onComplete();
				}
				return;
			}
			// Center-crops the image, then rounds only the top corners by 12 dp; the square
			// placeholder is used while loading and on error.
			Glide.with(goodsImage)
					.load(seekResult.results.goods_info.get(0).commodityImg)
					.apply(new RequestOptions()
							.placeholder(R.mipmap.img_holder_square)
							.error(R.mipmap.img_holder_square)
							//设置圆角
							.transform(
									// 居中裁剪
									new CenterCrop(),
									// 顶部圆角
									new RoundedCornersTransformation(DensityUtils.dpToPx(12.0F),
											0, RoundedCornersTransformation.CornerType.TOP)
							)

					).into(goodsImage);
			titleView.setText(ShopSpanFactory.createIconPrefixedText(
					seekResult.results.goods_info.get(0).commodityName,
					seekResult.results.goods_info.get(0).itemSource,
					seekResult.results.goods_info.get(0).isTMall(), 2));
			// With a zero coupon, the coupon and struck-through original price are hidden and the
			// price is labelled as a special price. Otherwise the coupon amount, the 券后 label and
			// the original price with a strike-through are shown.
			if (NumberFormatter.isZero(seekResult.results.goods_info.get(0).couponPrice)) {
				couponView.setVisibility(View.GONE);
				originalPriceView.setVisibility(View.GONE);
				truePriceTextView.setText(getContext().getString(R.string.special_price));
			} else {
				couponView.setVisibility(View.VISIBLE);
				originalPriceView.setVisibility(View.VISIBLE);
				couponView.setText(String.format("%s元券", NumberFormatter.formatSmartPrice(
						String.valueOf(seekResult.results.goods_info.get(0).couponPrice))));
				truePriceTextView.setText("券后");
				originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
						| Paint.ANTI_ALIAS_FLAG);
				originalPriceView.setText(String.format(MainApplication.instance.getString(R.string.Rmb),
						NumberFormatter.formatPrice(String.valueOf(
								seekResult.results.goods_info.get(0).originalPrice))));
			}

			// The commission tag appears only when the commission is non-zero and buy auth exists,
			// so logged-out users never see it.
			if (!NumberFormatter.isZero(seekResult.results.goods_info.get(0).getCommission())
					&& AppPrefs.hasTbBuyAuth()) {
				shareGainView.setVisibility(View.VISIBLE);
				shareGainView.setText(String.format(MainApplication.instance.getString(R.string.share_gain),
						NumberFormatter.formatPrice(String.valueOf(
								seekResult.results.goods_info.get(0).getCommission()))));
			} else {
				shareGainView.setVisibility(View.GONE);
			}

			// A non-zero assembleGroupPrice replaces the after-coupon price. For example, a group
			// price of 9.9 is shown even when getUseCouponPrice returns something else.
			String price;
			if (NumberFormatter.isZero(seekResult.results.goods_info.get(0).assembleGroupPrice)) {//非团购商品到手价
				price = (NumberFormatter.formatPrice(String.valueOf(
						seekResult.results.goods_info.get(0).getUseCouponPrice())));
			} else {//团购商品拼团价
				price = (NumberFormatter.formatPrice(String.valueOf(
						seekResult.results.goods_info.get(0).assembleGroupPrice)));
			}

			// One span with the currency sign at 12 sp and the amount at 18 sp.
			SpanUtils.with(truePriceView)
					.append("¥").setFontSize(12, true)
					.append(price).setFontSize(18, true)
					.create();

			// When both the server's thanprice_switch and the item's isCompare are set, the
			// compare tag and detail button replace buy. Exactly one of buy or detail is ever
			// visible.
			if (seekResult.results.thanprice_switch
					&& seekResult.results.goods_info.get(0).isCompare) {
				compareView.setVisibility(View.VISIBLE);
				buyView.setVisibility(View.GONE);
				detailView.setVisibility(View.VISIBLE);
			} else {
				compareView.setVisibility(View.GONE);
				buyView.setVisibility(View.VISIBLE);
				detailView.setVisibility(View.GONE);
			}

			// Must run after both tag visibilities are set above. If both tags sit side by side,
			// they get left- and right-rounded shapes that join; otherwise each tag gets all
			// corners rounded.
			if (shareGainView.getVisibility() == View.VISIBLE && compareView.getVisibility() == View.VISIBLE) {
				shareGainView.setBackground(ResourcesCompat.getDrawable(
						getContext().getResources(), R.drawable.shape_solid_ffeded_corners_left_2, null));
				compareView.setBackground(ResourcesCompat.getDrawable(
						getContext().getResources(), R.drawable.shape_gradient_lr_7f03fd_6434ff_corners_right_2, null));
			} else {
				shareGainView.setBackground(ResourcesCompat.getDrawable(
						getContext().getResources(), R.drawable.shape_solid_ffeded_corners_2, null));
				compareView.setBackground(ResourcesCompat.getDrawable(
						getContext().getResources(), R.drawable.shape_gradient_lr_7f03fd_6434ff_corners_2, null));
			}

			// The transform button needs the server's transfer_switch and is hidden for source 9.
			if (seekResult.results.transfer_switch && seekResult.results.goods_info.get(0).itemSource != 9) {
				transformView.setVisibility(View.VISIBLE);
			} else {
				transformView.setVisibility(View.GONE);
			}
		}

		// Runs for both panels, but not when the empty-goods branch above has already returned.
		if (!TextUtils.isEmpty(seekResult.results.non_promotion_tops)) {
			ToastHelper.showToast(seekResult.results.non_promotion_tops);
		}
	}

	/**
	 * 打开商品详情
	 */
	private void openGoodsDetail(Activity activity, GoodsInfo goodsInfo) {
		// The HUD is dismissed in both callbacks. Keys go into a sorted map. PDD search fields are
		// added only when is_pdd_customer_search is 1, and goods_sign and zs_duo_id only when
		// non-empty.
		progressHud.show();
		Map<String, String> params = new TreeMap<>();
		params.put("goods_id", goodsInfo.commodityID);
		params.put("item_source", String.valueOf(goodsInfo.itemSource));
		params.put("is_network_commodity", String.valueOf(goodsInfo.is_network_commodity));
		if (goodsInfo.is_pdd_customer_search == 1) {
			params.put("is_pdd_customer_search", String.valueOf(goodsInfo.is_pdd_customer_search));
			params.put("search_id", goodsInfo.search_id);
		}
		if (!TextUtils.isEmpty(goodsInfo.goods_sign)) {
			params.put("goods_sign", goodsInfo.goods_sign);
		}
		if (!TextUtils.isEmpty(goodsInfo.zs_duo_id)) {
			params.put("zs_duo_id", goodsInfo.zs_duo_id);
		}
		// On 200 it routes by the returned itemSource; an unlisted source opens nothing but still
		// dismisses and completes. Code 30001 opens X5NoRewardActivity with the returned
		// goods_url. Other codes show meta.msg and keep the dialog open.
		ApiClient.getInstance().fetchGoodsDetail(params, new ApiCallback<BasicResult<GoodsInfo>>() {
			@Override
			public void onSuccess(BasicResult<GoodsInfo> result) {
				progressHud.dismiss();
				if (result.meta.code == 200) {
					switch (result.results.itemSource) {
						case 1:
							CommodityDetail.start(activity, result.results, false, false);
							break;
						case 2:
							JDCommodityDetail.start(activity, result.results, false, false);
							break;
						case 3:
							PTCommodityDetail.start(activity, result.results, false, false);
							break;
						case 9:
							DouYinCommodityDetail.start(activity, result.results, false, false);
							break;
					}
					dismiss();
					if (seekListener != null) {
						seekListener.onComplete();
					}
				} else if (result.meta.code == 30001) {
					X5NoRewardActivity.start(activity,
							goodsInfo.itemSource, result.results.goods_url, goodsInfo.commodityID, false);
					dismiss();
					if (seekListener != null) {
						seekListener.onComplete();
					}
				} else {
					ToastHelper.showToast(result.meta.msg);
				}
			}

			@Override
			public void onFailure(String msg) {
				progressHud.dismiss();
				ToastHelper.showToast(msg);
			}
		});
	}

	//立即购买
	private void buy() {
		// The HUD is shown here and dismissed inside each fetch callback. The default branch
		// dismisses it at once and reports a too-old version for unlisted sources.
		progressHud.show();
		switch (seekResult.results.goods_info.get(0).itemSource) {
			case 1:
				fetchTaoCommand(0);
				break;
			case 9:
				fetchDouYinLink(0);
				break;
			case 2:
				fetchJdTransfer(0);
				break;
			case 3:
				fetchPtUrl(0);
				break;
			default:
				progressHud.dismiss();
				ToastHelper.showToast(getContext().getString(R.string.version_too_low));
				break;
		}
	}

	//分享赚
	private void share() {
		// Same dispatch as buy, but in share mode 1.
		progressHud.show();
		switch (seekResult.results.goods_info.get(0).itemSource) {
			case 1:
				fetchTaoCommand(1);
				break;
			case 9:
				fetchDouYinLink(1);
				break;
			case 2:
				fetchJdTransfer(1);
				break;
			case 3:
				fetchPtUrl(1);
				break;
			default:
				progressHud.dismiss();
				ToastHelper.showToast(getContext().getString(R.string.version_too_low));
				break;
		}
	}

	//手淘口令
	private void fetchTaoCommand(final int tag) {
		// Sends tag "1" for buy and "2" for share; coupon_id is added only when present.
		Map<String, String> params = new TreeMap<>();
		params.put("shopid", seekResult.results.goods_info.get(0).commodityID);
		if (!TextUtils.isEmpty(seekResult.results.goods_info.get(0).coupon_id)) {
			params.put("coupon_id", seekResult.results.goods_info.get(0).coupon_id);
		}
		// 0购买，1分享赚
		params.put("tag", tag == 0 ? "1" : "2");
		ApiClient.getInstance().getTaoCommand(params, new ApiCallback<BasicResult<TaoCommandInfo>>() {
			@Override
			public void onSuccess(BasicResult<TaoCommandInfo> result) {
				progressHud.dismiss();
				// On 200, share mode builds the share page and buy mode opens the command; then
				// the dialog closes and completes.
				if (result.meta.code == 200) {
					if (tag == 1) {
						shareTaoCommand(result.results);
					} else {
						handleTaoCommand(result.results);
					}
					dismiss();
					if (seekListener != null) {
						seekListener.onComplete();
					}
				} else if (result.meta.code == -10004) {
					// 淘宝授权
					AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
						@Override
						public void onSuccess(int loginResult, String openId, String nickName) {
							// Reached on code -10004 after SDK login succeeds. TbAuthActivity
							// opens with meta.msg as its URL, through the result launcher named by
							// the host intent's ACTIVITY_RESULT_API extra. The dialog stays open,
							// and the user must tap buy or share again.
							CustomActivityManager.getInstance().launchForResult(
									activity.getIntent().getStringExtra(Constants.ACTIVITY_RESULT_API),
									new Intent(activity, TbAuthActivity.class).putExtra("url", result.meta.msg),
									this::handleAuthResult
							);
						}

						// A canceled result shows the DATA extra, or null when there is no data;
						// any other code counts as success and posts AuthSuccessEvent. Either way
						// the SDK session is logged out afterwards, and that logout's callbacks
						// are ignored.
						private void handleAuthResult(ActivityResult result) {
							if (result.getResultCode() == Activity.RESULT_CANCELED) {
								ToastHelper.showToast(result.getData() != null ? result.getData().getStringExtra("DATA") : null);
							} else {
								ToastHelper.showToast(MainApplication.instance.getString(R.string.auth_success));
								EventBus.getDefault().post(new AuthSuccessEvent());
							}
							AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
								@Override
								public void onSuccess(int i, String s, String s1) {
								}

								@Override
								public void onFailure(int i, String s) {
								}
							});
						}

						@Override
						public void onFailure(int code, String msg) {
							// On login failure only auth_fail is shown; no auth page opens.
							ToastHelper.showToast(MainApplication.instance.getString(R.string.auth_fail));
						}
					});
				} else {
					ToastHelper.showToast(result.meta.msg);
				}
			}

			@Override
			public void onFailure(String msg) {
				progressHud.dismiss();
				ToastHelper.showToast(msg);
			}
		});
	}

	/**
	 * Sends tag "2" for share and "1" for buy. A non-zero coupon sends couponUrl; otherwise it
	 * sends an item page URL formatted from the commodity id.
	 */
	private void fetchJdTransfer(final int type) {
		Map<String, String> params = new TreeMap<>();
		params.put("tag", type == 1 ? "2" : "1");
		params.put("item_id", seekResult.results.goods_info.get(0).commodityID);
		if (!NumberFormatter.isZero(seekResult.results.goods_info.get(0).couponPrice)) {
			params.put("coupon_url", seekResult.results.goods_info.get(0).couponUrl);
		} else {
			params.put("item_url", String.format("https://item.m.jd.com/product/%s.html",
					seekResult.results.goods_info.get(0).commodityID));
		}
		ApiClient.getInstance().getJdTransferUrl(params, new ApiCallback<BasicResult<JDTransferUrlInfo>>() {
			@Override
			public void onSuccess(BasicResult<JDTransferUrlInfo> result) {
				progressHud.dismiss();
				if (result.meta.code == 200) {
					if (type == 0) {
						openJdUrl(result.results);
					} else {
						shareJdUrl(result.results);
					}
					dismiss();
					if (seekListener != null) {
						seekListener.onComplete();
					}
				} else if (result.meta.code == 80001) {
					if (type == 0) {
						Map<String, String> map = new LinkedHashMap<>();
						map.put(HintDialogV2.TITLE, "优惠券已抢光");
						map.put(HintDialogV2.CONTENT, "是否继续购买？");
						HintDialogV2.Builder builder = new HintDialogV2.Builder();
						builder.setContent(map);
						builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
						builder.addButtonText(CustomActivityManager.getInstance().getTopActivity().getString(R.string.cancel));
						builder.addButtonText("继续购买");
						HintDialogV2 dialog = new HintDialogV2(
								CustomActivityManager.getInstance().getTopActivity(), builder, new HintDialogV2.OnButtonClickListener() {
							@Override
							public void onConfirm(Dialog dialog) {
								dialog.dismiss();
								fetchJdUrl(type);
							}

							@Override
							public void onCancel(Dialog dialog) {
								dialog.dismiss();
							}
						}
						);
						dialog.show();
					} else {
						fetchJdUrl(type);
					}
				} else {
					ToastHelper.showToast(result.meta.msg);
				}
			}

			@Override
			public void onFailure(String msg) {
				progressHud.dismiss();
				ToastHelper.showToast(msg);
			}
		});
	}


	/**
	 * Same request as fetchJdTransfer, but always with the plain item URL and no coupon, and with
	 * no 80001 branch, so it cannot prompt a second time.
	 */
	private void fetchJdUrl(final int type) {
		progressHud.show();
		Map<String, String> params = new TreeMap<>();
		params.put("tag", type == 1 ? "2" : "1");
		params.put("item_id", seekResult.results.goods_info.get(0).commodityID);
		params.put("item_url", String.format("https://item.m.jd.com/product/%s.html",
				seekResult.results.goods_info.get(0).commodityID));
		ApiClient.getInstance().getJdTransferUrl(params, new ApiCallback<BasicResult<JDTransferUrlInfo>>() {
			@Override
			public void onSuccess(BasicResult<JDTransferUrlInfo> result) {
				progressHud.dismiss();
				if (result.meta.code == 200) {
					if (type == 0) {
						openJdUrl(result.results);
					} else {
						shareJdUrl(result.results);
					}
					dismiss();
					if (seekListener != null) {
						seekListener.onComplete();
					}
				} else {
					ToastHelper.showToast(result.meta.msg);
				}
			}

			@Override
			public void onFailure(String msg) {
				progressHud.dismiss();
				ToastHelper.showToast(msg);
			}
		});
	}

	/**
	 * type is "2" for share and "1" for buy; fanli_je carries the commission; check is always "1".
	 * search_id, goods_sign and zs_duo_id are sent only when non-empty.
	 */
	private void fetchPtUrl(final int type) {
		Map<String, String> params = new TreeMap<>();
		params.put("shopid", seekResult.results.goods_info.get(0).commodityID);
		params.put("fanli_je", String.valueOf(seekResult.results.goods_info.get(0).getCommission()));
		params.put("type", type == 1 ? "2" : "1");
		params.put("check", "1");
		if (!TextUtils.isEmpty(seekResult.results.goods_info.get(0).search_id)) {
			params.put("search_id", seekResult.results.goods_info.get(0).search_id);
		}
		if (!TextUtils.isEmpty(seekResult.results.goods_info.get(0).goods_sign)) {
			params.put("goods_sign", seekResult.results.goods_info.get(0).goods_sign);
		}
		if (!TextUtils.isEmpty(seekResult.results.goods_info.get(0).zs_duo_id)) {
			params.put("zs_duo_id", seekResult.results.goods_info.get(0).zs_duo_id);
		}

		ApiClient.getInstance().getPddUrl(params, new ApiCallback<BasicResult<PTUrlInfo>>() {
			@Override
			public void onSuccess(BasicResult<PTUrlInfo> result) {
				progressHud.dismiss();
				if (result.meta.code == 200) {
					switch (type) {
						case 0:
							openPtUrl(result.results);
							break;
						case 1:
							sharePtUrl(result.results);
							break;
					}
					dismiss();
					if (seekListener != null) {
						seekListener.onComplete();
					}
				} else if (result.meta.code == -10004) {
					// Code -10004. If com.xunmeng.pinduoduo is installed, the returned schema_url
					// opens in that app; otherwise mobile_url opens in the in-app web view. The
					// dialog stays open.
					if (AppInstallChecker.isInstalled(activity, "com.xunmeng.pinduoduo")) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.results.schema_url)));
					} else {
						WebViewActivity.start(activity, result.results.mobile_url);
					}
				} else {
					ToastHelper.showToast(result.meta.msg);
				}
			}

			@Override
			public void onFailure(String msg) {
				progressHud.dismiss();
				ToastHelper.showToast(msg);
			}
		});
	}

	/**
	 * This endpoint answers in the BasicInfo envelope, so the code, msg and data fields are read
	 * here instead of meta and results. buyType "1" means buy and "2" means share.
	 */
	private void fetchDouYinLink(final int type) {
		Map<String, String> params = new TreeMap<>();
		// 1 购买 2 分享赚
		params.put("buyType", type == 1 ? "2" : "1");
		params.put("goodsId", seekResult.results.goods_info.get(0).commodityID);
		ApiClient.getInstance().getDouYinLink(params, new ApiCallback<BasicInfo<DouYinLinkInfo>>() {
			@Override
			public void onSuccess(BasicInfo<DouYinLinkInfo> result) {
				progressHud.dismiss();
				if (result.code == 200) {
					switch (type) {
						case 0:
							openDouYinLink(result.data);
							break;
						case 1:
							copyDouYinPassword(result.data);
					}
					dismiss();
					if (seekListener != null) {
						seekListener.onComplete();
					}
				} else {
					ToastHelper.showToast(result.msg);
				}
			}

			@Override
			public void onFailure(String msg) {
				progressHud.dismiss();
				ToastHelper.showToast(msg);
			}
		});
	}

	/**
	 * Three paths. With tkljump 1, data.url opens natively through the trade SDK if the
	 * com.taobao.taobao app is installed, otherwise in the web view. Otherwise a non-empty kl is
	 * copied and the app launched, with the same web fallback. Otherwise data.url is opened
	 * through the SDK if present, or an error toast is shown.
	 */
	private void handleTaoCommand(TaoCommandInfo data) {
		if (data.tkljump == 1) {//是否唤端
			if (AppInstallChecker.isInstalled(activity, "com.taobao.taobao")) {
				ToastHelper.showToast("正在打开淘宝");
				AlibcShowParams showParams = new AlibcShowParams();
				showParams.setOpenType(OpenType.Native);
				showParams.setClientType("taobao");
				showParams.setBackUrl("alisdk://");
				showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
				AlibcTrade.openByUrl(activity, "", data.url, null,
						new WebViewClient(),
						new WebChromeClient(), showParams, null, null, new AlibcTradeCallback() {
							// Trade results are ignored; failures are only logged.
							@Override
							public void onTradeSuccess(AlibcTradeResult tradeResult) {
							}

							@Override
							public void onFailure(int code, String msg) {
								LogUtil.log("----------alibaba---------" + msg);
							}
						});
			} else {
				// The web fallback also passes the commodity id.
				WebViewActivity.start(activity, data.url,
						seekResult.results.goods_info.get(0).commodityID);
			}
		} else if (!TextUtils.isEmpty(data.kl)) {
			ClipboardUtils.copyToClipboard(activity, data.kl);
			ToastHelper.showToast("复制淘口令成功");
			if (AppInstallChecker.isInstalled(activity, "com.taobao.taobao")) {
				ToastHelper.showToast("正在打开淘宝");
				ClipboardUtils.launchApp(activity, "com.taobao.taobao");
			} else {
				WebViewActivity.start(activity, data.url,
						seekResult.results.goods_info.get(0).commodityID);
			}
		} else {
			//kl为空时使用链接打开
			ToastHelper.showToast("复制淘口令时出错，使用链接方式打开");
			if (!TextUtils.isEmpty(data.url)) {
				AlibcShowParams showParams = new AlibcShowParams();
				showParams.setOpenType(OpenType.Native);
				showParams.setClientType("taobao");
				showParams.setBackUrl("alisdk://");
				showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
				AlibcTrade.openByUrl(activity, "", data.url, null,
						new WebViewClient(),
						new WebChromeClient(), showParams, null, null, new AlibcTradeCallback() {
							@Override
							public void onTradeSuccess(AlibcTradeResult tradeResult) {
							}

							@Override
							public void onFailure(int code, String msg) {
								LogUtil.log("----------alibaba---------" + msg);
							}
						});
			} else {
				ToastHelper.showToast("使用链接方式打开出错，请稍后重试");
			}
		}
	}

	/**
	 * Opens through the Kepler SDK, with the stored auth time as customer info. If either checked
	 * exception is thrown, it falls back to the in-app web view with the same URL.
	 */
	private void openJdUrl(JDTransferUrlInfo data) {
		try {
			KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
			keplerAttachParameter.setCustomerInfo(AppPrefs.getTbAuthTime());
			KeplerApiManager.getWebViewService().openJDUrlPage(
					data.url, keplerAttachParameter, activity, null, 15);
		} catch (KeplerBufferOverflowException | JSONException e) {
			e.printStackTrace();
			WebViewActivity.start(activity, data.url,
					seekResult.results.goods_info.get(0).commodityID);
		}
	}

	/**
	 * With the app installed, mobile_url is converted by DeepLinkParser into a view intent.
	 * Without it, or when starting that intent throws SecurityException, short_url opens in the
	 * web view.
	 */
	private void openPtUrl(PTUrlInfo data) {
		try {
			if (AppInstallChecker.isInstalled(activity, "com.xunmeng.pinduoduo")) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						DeepLinkParser.toPinduoduoUri(data.mobile_url)));
			} else {
				WebViewActivity.start(activity, data.short_url,
						seekResult.results.goods_info.get(0).commodityID);
			}
		} catch (SecurityException e) {
			WebViewActivity.start(activity, data.short_url,
					seekResult.results.goods_info.get(0).commodityID);
		}
	}

	/**
	 * 抖音链接
	 */
	private void openDouYinLink(DouYinLinkInfo data) {
		AppNavigator.openDouyin(activity, data.url);
	}

	/**
	 * Copies the first goods into ShareInfo. When its gallery is empty, the main image is added so
	 * the share page has at least one picture; then the command data is attached.
	 */
	private void shareTaoCommand(TaoCommandInfo data) {
		Analytics.onEvent("Goods-Details-Share", "Goods-Type", "TaoBao");
		ShareInfo shareInfo = new ShareInfo(seekResult.results.goods_info.get(0));
		if (shareInfo.commodityGallery.isEmpty()) {
			shareInfo.commodityGallery.add(shareInfo.commodityImg);
		}
		shareInfo.setShareInfo(data);
		ShareCommodityActivity.start(activity, shareInfo);
	}

	/**
	 * Same steps as shareTaoCommand, attaching the transfer link data instead.
	 */
	private void shareJdUrl(JDTransferUrlInfo data) {
		Analytics.onEvent("Goods-Details-Share", "Goods-Type", "JD");
		ShareInfo shareInfo = new ShareInfo(seekResult.results.goods_info.get(0));
		if (shareInfo.commodityGallery.isEmpty()) {
			shareInfo.commodityGallery.add(shareInfo.commodityImg);
		}
		shareInfo.setShareInfo(data);
		ShareCommodityActivity.start(activity, shareInfo);
	}

	/**
	 * Same steps as shareTaoCommand, attaching the PDD link data instead.
	 */
	private void sharePtUrl(PTUrlInfo data) {
		Analytics.onEvent("Goods-Details-Share", "Goods-Type", "PinDuoDuo");
		ShareInfo shareInfo = new ShareInfo(seekResult.results.goods_info.get(0));
		if (shareInfo.commodityGallery.isEmpty()) {
			shareInfo.commodityGallery.add(shareInfo.commodityImg);
		}
		shareInfo.setShareInfo(data);
		ShareCommodityActivity.start(activity, shareInfo);
	}

	/**
	 * Share mode for source 9 copies data.pwd to the clipboard instead of opening a share screen.
	 */
	private void copyDouYinPassword(DouYinLinkInfo data) {
		ClipboardUtils.copyToClipboard(activity, data.pwd);
		ToastHelper.showToast("口令已复制到剪贴板");
	}

	/**
	 * Sends clipboardText unchanged. A 200 response either copies converted text or opens a
	 * transform page; -10004 starts an authorization flow chosen by data.platform; other codes
	 * show msg. No path here dismisses the dialog.
	 */
	private void transformCommand() {
		progressHud.show();
		Map<String, String> params = new HashMap<>();
		params.put("command", clipboardText);
		ApiClient.getInstance().transformCommand(params, new ApiCallback<BasicInfo<CommandTransformInfo>>() {
			@Override
			public void onSuccess(BasicInfo<CommandTransformInfo> result) {
				progressHud.dismiss();
				if (result.code == 200) {
					// Status 0 copies the content and leaves the dialog open without notifying the
					// listener. Status 1 opens CommandTransformActivity and reports onComplete.
					// Any other status does nothing.
					if (result.data.status == 0) {// 直接复制
						ClipboardUtils.copyToClipboard(getContext(), result.data.content);
						ToastHelper.showToast("转链信息已复制到剪贴板");
					} else if (result.data.status == 1) {// 打开转链页面
						CommandTransformActivity.start(activity, result.data.content);
						if (seekListener != null) {
							seekListener.onComplete();
						}
					}
				} else if (result.code == -10004) {// 需要授权
					// Platform 1 repeats the SDK login and auth-page flow of fetchTaoCommand,
					// using mobileAuthUrl. Platform 3 opens schemeAuthUrl in the installed app, or
					// mobileAuthUrl in the web view.
					if (result.data.platform == 1) {
						AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
							@Override
							public void onSuccess(int loginResult, String openId, String nickName) {
								CustomActivityManager.getInstance().launchForResult(
										activity.getIntent().getStringExtra(Constants.ACTIVITY_RESULT_API),
										new Intent(activity, TbAuthActivity.class).putExtra("url", result.data.mobileAuthUrl),
										this::handleAuthResult
								);
							}

							private void handleAuthResult(ActivityResult result) {
								if (result.getResultCode() == Activity.RESULT_CANCELED) {
									ToastHelper.showToast(result.getData() != null ? result.getData().getStringExtra("DATA") : null);
								} else {
									ToastHelper.showToast(MainApplication.instance.getString(R.string.auth_success));
									EventBus.getDefault().post(new AuthSuccessEvent());
								}
								AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
									@Override
									public void onSuccess(int i, String s, String s1) {
									}

									@Override
									public void onFailure(int i, String s) {
									}
								});
							}

							@Override
							public void onFailure(int code, String msg) {
								ToastHelper.showToast(MainApplication.instance.getString(R.string.auth_fail));
							}
						});
					} else if (result.data.platform == 3) {
						// Any exception while parsing or starting the intent is turned into the
						// data_error toast.
						try {
							if (AppInstallChecker.isInstalled(activity, "com.xunmeng.pinduoduo")) {
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.data.schemeAuthUrl)));
							} else {
								WebViewActivity.start(activity, result.data.mobileAuthUrl);
							}
						} catch (Exception e) {
							ToastHelper.showToast(MainApplication.instance.getString(R.string.data_error));
						}
					}
				} else {
					ToastHelper.showToast(result.msg);
				}
			}

			@Override
			public void onFailure(String msg) {
				progressHud.dismiss();
				ToastHelper.showToast(msg);
			}
		});
	}

	/**
	 * Checks JD first, then PDD, and falls back to 1. For example, with both selected it returns
	 * 2.
	 */
	private int getSeekType() {
		int type;
		if (seekJdView.isSelected()) {
			type = 2;
		} else if (seekPddView.isSelected()) {
			type = 3;
		} else {
			type = 1;
		}
		return type;
	}

	/**
	 * Clears the clipboard, then hands the type and the parsed content to the listener. The dialog
	 * is not dismissed here; the listener decides.
	 */
	private void performSeek(int type) {
		ClipboardUtils.clearClipboard(getContext());
		if (seekListener != null) {
			seekListener.onSearch(type, seekResult.results.content);
		}
	}

	/**
	 * Maps source codes 1, 9, 2 and 3 to analytics labels; any unknown code falls back to TaoBao.
	 */
	private String goodsTypeName() {
		String s = "TaoBao";
		switch (seekResult.results.goods_info.get(0).itemSource) {
			case 1:
				s = "TaoBao";
				break;
			case 9:
				s = "DouYin";
				break;
			case 2:
				s = "JD";
				break;
			case 3:
				s = "PinDuoDuo";
				break;
		}
		return s;
	}

	/**
	 * Sources 1 and 3 tell detail (Bijia) from image (Picture) taps. Sources 9 and 2 always report
	 * Picture. Unknown sources report the source-1 Picture label.
	 */
	private String buttonName(int viewId) {
		String s = "Details - Picture-TaoBao";
		switch (seekResult.results.goods_info.get(0).itemSource) {
			case 1:
				if (viewId == R.id.tv_detail) {
					s = "Details - Bijia-TaoBao";
				} else {
					s = "Details - Picture-TaoBao";
				}
				break;
			case 9:
				s = "Details - Picture-DouYin";
				break;
			case 2:
				s = "Details - Picture-JD";
				break;
			case 3:
				if (viewId == R.id.tv_detail) {
					s = "Details - Bijia-PinDuoDuo";
				} else {
					s = "Details - Picture-PinDuoDuo";
				}
				break;
		}
		return s;
	}

	/**
	 * onCancel follows the cancel buttons; onSearch gets the source type and results.content from
	 * the search buttons; onComplete follows a successful action or an empty success result.
	 */
	public interface SeekListener {
		void onCancel();

		void onSearch(int type, String title);

		void onComplete();
	}
}

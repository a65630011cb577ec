/*
 * Shows one page of community posts in a list and drives the actions on each post. onCreateView
 * picks the mode from the arguments: tab mode reads both tab ids from the serialized tab answer,
 * and keyword mode takes them as given. load sends the request through the shared
 * CommunityShareHelper, clearing items for mode 1 and appending otherwise. Saving and sharing
 * first check the storage permission and show progressHud, then branch on whether the post has
 * goods. A NEED_AUTH answer goes to authorise, whose Taobao path returns through onActivityResult.
 * PostAdapter reads items directly and sets every button again for each post.
 */
package com.app.bfb.marketing.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.marketing.entities.CommunityItemDataInfo2;
import com.app.bfb.marketing.entities.CommunityTabDataInfo;
import com.app.bfb.marketing.widget.dialog.DiscernQRCodeDialog;
import com.app.bfb.share.widget.dialog.ShareCommodityDialog;
import com.app.bfb.web_view.TbAuthActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.PermissionUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppInstallChecker;
import unnamed.AuthSuccessEvent;
import unnamed.ClipboardUtils;
import unnamed.CommunityShareHelper;
import unnamed.Constants;
import unnamed.DialogListener;
import unnamed.ImageLoadDispatcher;
import unnamed.ImageRequest;
import unnamed.IndexedCallback;
import unnamed.NumberFormatter;
import unnamed.RequestResult;
import unnamed.ShareIntentHelper;
import unnamed.ShareSuccessDialog;
import unnamed.ToastHelper;

/**
 * A page of the community tab: the posts of one tab ("tabInfo" is the tab answer, "position" the
 * outside tab in it and "index" the inside tab), or with a "keyword" the posts that hold it
 * (SeekFaddishGoodsActivity), with pull-to-refresh and load-more. A post shows its text, pictures
 * and first goods, and offers to copy its share text, to save its pictures to the album and to
 * share them to a platform, which is then reported; the pictures of a post with goods are its
 * share posters. A long press on a picture offers to read its QR code, save or share it. An empty
 * tab other than the first hands the user to the first (listener).
 */
public class CommunityItemFragment extends BaseFragment {

    /**
     * Request code that links TbAuthActivity's answer to onActivityResult.
     */
    private static final int REQUEST_AUTH = 1;

    /**
     * One helper serves loading, share text, pictures and share reporting for this page.
     */
    private final CommunityShareHelper shareHelper = new CommunityShareHelper();
    private final List<CommunityItemDataInfo2> items = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Told (index, null) when a refreshed inside tab other than the first comes back empty.
     */
    private IndexedCallback listener;
    private int index;
    private int outsideTabId;
    private int insideTabId;
    private String keyword;

    public void setListener(IndexedCallback listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_item, container, false);
        Bundle args = getArguments();
        // A missing index reads as 0, so in keyword mode the empty-tab hand-off never fires.
        index = args.getInt("index");
        keyword = args.getString("keyword");
        if (keyword == null) {
            // The tab answer is stored whole; position picks the outside tab and index the inside
            // one. Example: position 1 and index 2 give outsideTabId 2 and the typeid of the third
            // nav entry of the second tab.
            BasicResult<List<CommunityTabDataInfo>> tabInfo = (BasicResult<List<CommunityTabDataInfo>>) args.getSerializable("tabInfo");
            int position = args.getInt("position");
            // The outside tabs are numbered from 1 in the answer's order: the community asks for tab 1.
            outsideTabId = position + 1;
            insideTabId = tabInfo.results.get(position).nav.get(index).typeid;
        } else {
            // Keyword mode takes both ids straight from the arguments.
            outsideTabId = args.getInt("outside_tab_id");
            insideTabId = args.getInt("inside_tab_id");
        }
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is an inner class that reads items, so no list is handed to it.
        recyclerView.setAdapter(new PostAdapter());
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                load(1);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Mode 2 asks for the next page; this fragment keeps no page number.
                load(2);
            }
        });
        // Fires onRefresh, so the first page loads as soon as the view opens.
        refreshLayout.autoRefresh();
        return view;
    }

    /** Back to the top, refreshed as by a pull. */
    public void refresh() {
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    /** Loads the first page again. */
    public void reload() {
        // Unlike refresh, there is no header and no scroll: page 1 is asked for directly.
        load(1);
    }

    /** Mode 1 the first page, 2 the next. */
    private void load(final int mode) {
        CommunityShareHelper.ShareCallback<List<CommunityItemDataInfo2>> callback = new CommunityShareHelper.ShareCallback<List<CommunityItemDataInfo2>>() {
            @Override
            public void onResult(RequestResult<List<CommunityItemDataInfo2>> result) {
                // The answer can arrive after the view is destroyed, and its views are not touched
                // then.
                if (getView() == null) {
                    return;
                }
                // Both finish calls run on any answer, so neither indicator keeps spinning after a
                // failure.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                // A failure keeps the list as it was.
                if (result.status != RequestResult.Status.SUCCESS) {
                    ToastHelper.showToast(result.message);
                    return;
                }
                if (mode == 1) {
                    items.clear();
                }
                items.addAll(result.data);
                recyclerView.getAdapter().notifyDataSetChanged();
                // hasNext false stops load-more; each successful answer sets this again.
                refreshLayout.setNoMoreData(!result.hasNext);
                // Only a refresh can trigger the hand-off; an empty load-more page cannot.
                if (mode == 1 && items.isEmpty() && index != 0 && listener != null) {
                    listener.onResult(index, null);
                }
            }
        };
        if (keyword == null) {
            shareHelper.loadTabItems(mode, String.valueOf(outsideTabId), String.valueOf(insideTabId), false, callback);
        } else {
            shareHelper.searchItems(keyword, outsideTabId, insideTabId, mode, callback);
        }
    }

    private void copyShareText(final CommunityItemDataInfo2 item) {
        shareHelper.getShareText(item, new CommunityShareHelper.ShareCallback<String>() {
            @Override
            public void onResult(RequestResult<String> result) {
                // Success copies the text; NEED_AUTH carries the authorisation url in data
                // instead.
                if (result.status == RequestResult.Status.SUCCESS) {
                    ClipboardUtils.copyToClipboard(MainApplication.instance, result.data);
                    ToastHelper.showToast(getString(R.string.share_text_copied));
                } else if (result.status == RequestResult.Status.NEED_AUTH) {
                    // The first goods' platform decides how to authorise. The copy button only
                    // shows for posts with goods, so goods.get(0) exists here.
                    authorise(item.goods.get(0).itemSource, result.data);
                } else {
                    ToastHelper.showToast(result.message);
                }
            }
        });
    }

    /** Asks for the storage permission the pictures need, unless it is granted. */
    private boolean storageGranted() {
        // Returns false while asking, so the tapped action stops here and a new tap is needed
        // after granting.
        if (PermissionUtils.isGranted(Constants.Permissions.WRITE_STORAGE_PERMISSIONS)) {
            return true;
        }
        PermissionUtils.permission(Constants.Permissions.WRITE_STORAGE_PERMISSIONS).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
                ToastHelper.showToast(MainApplication.instance.getString(R.string.storage_permission_denied));
            }
        }).request();
        return false;
    }

    /** The post's pictures into the album: its posters, or its own pictures when it has no goods. */
    private void save(final CommunityItemDataInfo2 item) {
        // Nothing starts without the permission.
        if (!storageGranted()) {
            return;
        }
        progressHud.show();
        // A post without goods has its own pictures generated and then saved in two steps; a post
        // with goods is saved by one helper call.
        if (item.goods.isEmpty()) {
            shareHelper.generateAllPictures(item, new CommunityShareHelper.ShareCallback<List<File>>() {
                @Override
                public void onResult(RequestResult<List<File>> result) {
                    // Only SUCCESS and FAILURE close the hud here; other statuses, such as
                    // PROCESSING, leave it up for a later answer.
                    if (result.status == RequestResult.Status.SUCCESS) {
                        shareHelper.saveToAlbum(result.data, new CommunityShareHelper.ShareCallback<String>() {
                            @Override
                            public void onResult(RequestResult<String> saved) {
                                progressHud.dismiss();
                                // The helper's success data is the message to show.
                                ToastHelper.showToast(saved.status == RequestResult.Status.SUCCESS ? saved.data : saved.message);
                            }
                        });
                    } else if (result.status == RequestResult.Status.FAILURE) {
                        progressHud.dismiss();
                        ToastHelper.showToast(result.message);
                    }
                }
            });
            return;
        }
        shareHelper.saveItemToAlbum(item, new CommunityShareHelper.ShareCallback<Pair<List<File>, String>>() {
            @Override
            public void onResult(RequestResult<Pair<List<File>, String>> result) {
                progressHud.dismiss();
                if (result.status == RequestResult.Status.SUCCESS) {
                    // second of the pair is the message to show, or the authorisation url on
                    // NEED_AUTH.
                    ToastHelper.showToast(result.data.second);
                } else if (result.status == RequestResult.Status.NEED_AUTH) {
                    authorise(authSource(item), result.data.second);
                } else {
                    ToastHelper.showToast(result.message);
                }
            }
        });
    }

    /** The post's pictures (posters, with goods), then the platform to share them to. */
    private void share(final CommunityItemDataInfo2 item) {
        if (!storageGranted()) {
            return;
        }
        progressHud.show();
        if (item.goods.isEmpty()) {
            shareHelper.generateAllPictures(item, new CommunityShareHelper.ShareCallback<List<File>>() {
                @Override
                public void onResult(RequestResult<List<File>> result) {
                    // PROCESSING answers are intermediate; only a final answer closes the hud and
                    // acts.
                    if (result.status != RequestResult.Status.PROCESSING) {
                        progressHud.dismiss();
                        if (result.status == RequestResult.Status.SUCCESS) {
                            choosePlatform(item, result.data);
                        } else {
                            ToastHelper.showToast(result.message);
                        }
                    }
                }
            });
            return;
        }
        // With goods, the posters come from prepareShareImages, which can also answer NEED_AUTH.
        shareHelper.prepareShareImages(item, new CommunityShareHelper.ShareCallback<Pair<List<File>, String>>() {
            @Override
            public void onResult(RequestResult<Pair<List<File>, String>> result) {
                if (result.status != RequestResult.Status.PROCESSING) {
                    progressHud.dismiss();
                    if (result.status == RequestResult.Status.SUCCESS) {
                        // first holds the poster files that go to the platform chooser.
                        choosePlatform(item, result.data.first);
                    } else if (result.status == RequestResult.Status.NEED_AUTH) {
                        authorise(authSource(item), result.data.second);
                    } else {
                        ToastHelper.showToast(result.message);
                    }
                }
            }
        });
    }

    private void choosePlatform(final CommunityItemDataInfo2 item, final List<File> files) {
        // The chosen platform and the same files go to shareTo; closing the dialog does nothing.
        ShareCommodityDialog dialog = new ShareCommodityDialog(activity, new ArrayList<SHARE_MEDIA>(), new ShareCommodityDialog.OnShareListener() {
            @Override
            public void onShare(SHARE_MEDIA shareMedia, ShareCommodityDialog dialog) {
                shareTo(item, shareMedia, files);
            }

            @Override
            public void onClose(ShareCommodityDialog dialog) {
            }
        });
        dialog.init();
        dialog.show();
    }

    /** Hands the pictures to the platform's app, and reports the share. */
    private void shareTo(final CommunityItemDataInfo2 item, final SHARE_MEDIA platform, List<File> files) {
        // QQ and Qzone need the QQ app; every other platform here is treated as WeChat.
        boolean qq = platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE;
        // Checked before any file work, so nothing is prepared or reported when the app is
        // missing.
        if (!AppInstallChecker.isInstalled(activity, qq ? "com.tencent.mobileqq" : "com.tencent.mm")) {
            ToastHelper.showToast(getString(qq ? R.string.not_install_qq : R.string.not_install_wx));
            return;
        }
        shareHelper.shareToPlatform(platform, files, new CommunityShareHelper.ShareCallback<Pair<UMImage[], ArrayList<Uri>>>() {
            @Override
            public void onResult(RequestResult<Pair<UMImage[], ArrayList<Uri>>> result) {
                if (result.status != RequestResult.Status.SUCCESS) {
                    ToastHelper.showToast(result.message);
                    return;
                }
                // The share is reported as soon as the files are ready, before the user finishes
                // in the other app.
                shareHelper.recordShare(platform.name(), item.id);
                switch (platform) {
                    case QZONE:
                        // Only Qzone goes through the share SDK, so only it reports back through
                        // shareListener.
                        new ShareAction(activity).setPlatform(platform).withMedias(result.data.first).setCallback(shareListener).share();
                        break;
                    case WEIXIN_CIRCLE:
                        // Moments gets no direct hand-off: a dialog offers to open WeChat.
                        new ShareSuccessDialog(activity, true, new DialogListener() {
                            @Override
                            public void onCancelClick(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirmClick(Dialog dialog) {
                                dialog.dismiss();
                                ShareIntentHelper.openWeChat(activity);
                            }
                        }).show();
                        break;
                    case QQ:
                        // QQ and WeChat chats get the files' Uris, the second of the pair; Qzone
                        // uses the first, the UMImage array.
                        ShareIntentHelper.shareToQq(activity, result.data.second);
                        break;
                    default:
                        ShareIntentHelper.shareImagesWeChat(activity, result.data.second);
                        break;
                }
            }
        });
    }

    /**
     * Drives the hud and the result toast for SDK shares, which only Qzone uses here.
     */
    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {
            progressHud.show();
        }

        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
            progressHud.dismiss();
            ToastHelper.showToast(getString(R.string.share_succeed));
        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
            progressHud.dismiss();
            ToastHelper.showToast(getString(R.string.share_defeated));
        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia) {
            progressHud.dismiss();
        }
    };

    /** The platform whose authorisation the posters wait for: that of the first goods in stock of Taobao or Pinduoduo. */
    private static int authSource(CommunityItemDataInfo2 item) {
        for (CommunityItemDataInfo2.Goods goods : item.goods) {
            // Skips goods that are out of stock or from other platforms; returns 0 when none
            // match, which authorise treats as not Taobao.
            if (goods.goods_status && (goods.itemSource == 1 || goods.itemSource == 3)) {
                return goods.itemSource;
            }
        }
        return 0;
    }

    /**
     * Authorises the platform: Taobao through its sign-in and the authorisation page (url),
     * Pinduoduo on its page, in its app or on the web.
     */
    private void authorise(int source, final String url) {
        // Taobao needs a Baichuan sign-in first, then the url page opens for a result.
        if (source == 1) {
            AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int code, String s, String s1) {
                    // The url from the helper's NEED_AUTH answer is the page that opens.
                    TbAuthActivity.startForResult(CommunityItemFragment.this, url, REQUEST_AUTH);
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastHelper.showToast(MainApplication.instance.getString(R.string.auth_fail));
                }
            });
        } else if (url.startsWith("pinduoduo://")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            WebViewActivity.start(activity, url);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Taobao authorisation comes back here.
        if (requestCode == REQUEST_AUTH) {
            if (resultCode == Activity.RESULT_OK) {
                ToastHelper.showToast(MainApplication.instance.getString(R.string.auth_success));
                // Other screens learn of the new authorisation through the event bus.
                EventBus.getDefault().post(new AuthSuccessEvent());
            } else {
                // On failure, the page's reason comes in the DATA extra, if there is one.
                ToastHelper.showToast(data != null ? data.getStringExtra("DATA") : null);
            }
            // The Baichuan session is ended whether the authorisation worked or not.
            AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int code, String s, String s1) {
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
        }
    }

    class PostAdapter extends RecyclerView.Adapter<PostAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Reads the fragment's items list directly; load notifies after changing it.
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView content;
            final LinearLayout images;
            final TextView goods;
            final View copyText;

            Holder(View itemView) {
                super(itemView);
                content = itemView.findViewById(R.id.tv_content);
                images = itemView.findViewById(R.id.ll_images);
                goods = itemView.findViewById(R.id.tv_goods);
                copyText = itemView.findViewById(R.id.tv_copy_text);
            }

            void bind(final CommunityItemDataInfo2 item) {
                content.setText(item.content);
                // Holders are recycled, so the previous post's pictures are removed first.
                images.removeAllViews();
                images.setVisibility(item.image.isEmpty() ? View.GONE : View.VISIBLE);
                // At most three pictures show. Example: five images give three equal-width cells.
                for (int i = 0; i < Math.min(3, item.image.size()); i++) {
                    final String url = item.image.get(i).img;
                    ImageView imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // An 8 px right gap between cells, in pixels rather than dp.
                    imageView.setPadding(0, 0, 8, 0);
                    images.addView(imageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    // The placeholder and the error image are the same square holder.
                    ImageLoadDispatcher.getInstance().load(ImageRequest.builder().setUrl(url).setImageView(imageView)
                            .setPlaceholderRes(R.mipmap.img_holder_square).setErrorRes(R.mipmap.img_holder_square).build());
                    imageView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // The long-press dialog shares the whole post, not just this picture.
                            new DiscernQRCodeDialog(activity, url, new DiscernQRCodeDialog.Listener() {
                                @Override
                                public void onShareClick() {
                                    share(item);
                                }

                                @Override
                                public void onQrCodeClick() {
                                }
                            }).show();
                            // Returns true so the long press does not also count as a click.
                            return true;
                        }
                    });
                }
                // A post without goods has no share text: only its pictures are saved and shared.
                goods.setVisibility(item.goods.isEmpty() ? View.GONE : View.VISIBLE);
                copyText.setVisibility(item.goods.isEmpty() ? View.GONE : View.VISIBLE);
                if (!item.goods.isEmpty()) {
                    // Shows the first goods' name and its price after the coupon, formatted into
                    // the currency string.
                    goods.setText(item.goods.get(0).commodityName + "  " + String.format(getString(R.string.Rmb),
                            NumberFormatter.formatPrice(String.valueOf(item.goods.get(0).getUseCouponPrice()))));
                }
                // Listeners are set on every bind so they act on the post now shown.
                copyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copyShareText(item);
                    }
                });
                // Save and share stay visible for every post, with or without goods.
                itemView.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save(item);
                    }
                });
                itemView.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share(item);
                    }
                });
            }
        }
    }
}

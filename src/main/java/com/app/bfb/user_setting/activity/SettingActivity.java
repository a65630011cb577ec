/*
 * Shows the signed-in user's settings screen: it fetches account fields from the server, fills the
 * rows, and sends row taps to other screens, with several edits gated on a bound mobile value. The
 * avatar path runs picker or camera, then a crop screen, then a Qiniu upload using a key and token
 * fetched from the configuration endpoint, and ends with a server avatar update. Agreement, about
 * and team links are fetched once and cached in configInfo behind hasLoadedConfig. EventBus brings
 * a sticky new-version notice and refresh requests; it is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.app.bfb.user_setting.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.view.img.CircleImageView;
import com.app.bfb.start_up.entities.VersionsInfo;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppInstallChecker;
import unnamed.ApiClient;
import unnamed.ApiCallback;
import unnamed.AppPrefs;
import unnamed.CachePaths;
import unnamed.CacheUtils;
import unnamed.Constants;
import unnamed.PhotoPicker;
import unnamed.PromptCoordinator;
import unnamed.RefreshEvent;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;
import unnamed.UpdateDialog;
import unnamed.UserSessionManager;
import unnamed.VersionInfoHolder;

/**
 * 用户中心设置页
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes matched in onActivityResult; only REQUEST_CROP is passed to
     * startActivityForResult in this class, while the camera and gallery codes are matched here
     * but started elsewhere.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_GALLERY = 101;
    private static final int REQUEST_CROP = 102;

    /**
     * Type codes handed to loadAgreementPage to pick which URL opens once configuration arrives;
     * TYPE_UNKNOWN matches no case there, so it falls to default and opens nothing.
     */
    public static final int TYPE_UNKNOWN = 1;
    public static final int TYPE_USER_AGREEMENT = 2;
    public static final int TYPE_ABOUT_ME = 3;
    public static final int TYPE_WECHAT = 4;

    /**
     * Text rows filled by showUserInfo, except cacheText (initViews and cache clearing) and
     * versionText/updateText (the new-version event).
     */
    private TextView qqText, tjrText, nicknameText, userNameText, mobileText, alipayText,
            cacheText, versionText, updateText;
    /**
     * Stays null until loadUserInfo gets a code-200 reply; every click branch that reads it checks
     * for null first, so taps before loading do nothing.
     */
    private UsersInfoReal userInfo;
    /**
     * Target file for a camera shot; REQUEST_CAMERA crops Uri.fromFile(tempFile), so the path must
     * survive activity recreation, which onSaveInstanceState and initTempFile provide.
     */
    private File tempFile;

    /**
     * Arrow buttons beside editable rows; loadUserInfo hides them all when the request fails
     * outright.
     */
    private ImageButton tjrBtn, qqBtn, alipayBtn, nicknameBtn, mobileBtn, passwordBtn,
            versionBtn;
    private CircleImageView avatarView;

    /**
     * Mirrors the stored personalized flag; a toggle is kept only if the server accepts it.
     */
    private SwitchCompat personalizedSwitch;
    /**
     * Clickable rows that loadUserInfo disables when user data cannot be loaded.
     */
    private LinearLayout tjrLayout, nicknameLayout, qqLayout, mobileNumberLayout, alipayLayout,
            retrievePasswordLayout;

    /**
     * Disabled in initViews and enabled only by onReceiveEventNewVersion.
     */
    private LinearLayout updateLayout;
    /**
     * Becomes true only after a code-200 configuration reply; while false, every link tap fetches
     * configuration again.
     */
    private Boolean hasLoadedConfig = false;
    /**
     * Assigned by loadAgreementPage before its code check, so it can hold a non-200 result while
     * hasLoadedConfig is still false.
     */
    private ConfigurationInfo configInfo;
    /**
     * 头像是否有修改
     */
    private Boolean avatarChanged = false;
    /**
     * Set only by the sticky version event; update_layout reads it to build the UpdateDialog.
     */
    private VersionsInfo newVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Translucency is set before super.onCreate so the window is configured before content is
        // attached.
        StatusBarUtils.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        StatusBarUtils.setLightMode(this, true);
        View view = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (view != null) {
            // getColor(int, Theme) exists from API 23, and light status-bar icons also need 23, so
            // newer devices get R.color._ffffff and older ones R.color._000000 through the older
            // single-argument call.
            if (Build.VERSION.SDK_INT >= 23) {
                view.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        initViews();
        // Runs before EventBus registration so tempFile already exists when any event arrives.
        initTempFile(savedInstanceState);
        // A sticky VersionInfoHolder is delivered during register, and its handler writes to
        // versionText and updateLayout, so views must already be bound by initViews above.
        EventBus.getDefault().register(this);
        loadUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAMERA:
                /*当点击取消的时候，data为空，然后也不会响应图片裁剪资源*/
                if (resultCode == RESULT_OK) {
                    // The camera writes into tempFile rather than returning an image in data, so
                    // the crop source is built from that file.
                    cropAvatar(Uri.fromFile(tempFile));
                }
                break;
            case REQUEST_GALLERY:
                if (resultCode == RESULT_OK) {
                    // The picked image arrives as data's Uri; cropAvatar returns at once when that
                    // Uri is null.
                    cropAvatar(data.getData());
                }
                break;
            case REQUEST_CROP:
                /*裁剪完成后回调*/
                if (resultCode == RESULT_OK) {
                    /*获取剪切裁剪之后图片的路径*/
                    Uri uri = data.getData();
                    // A successful crop without a Uri is ignored and nothing is uploaded.
                    if (uri == null) {
                        return;
                    }
                    // The Uri is turned into a file path because uploadAvatar passes a path to
                    // UploadManager.put and later loads the same path into the avatar.
                    String avatarPath = CacheUtils.getFilePathFromUri(getApplicationContext(),
                            uri);
                    uploadAvatar(avatarPath);
                }
                break;
            // Request code 1001 closes this screen only when the returning screen also set result
            // code 1001; any other result leaves it open.
            case 1001:
                if (resultCode == 1001) {
                    finish();
                }
                break;
            default: {}
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera's file, restored by initTempFile when the screen is made again.
        outState.putSerializable("tempFile", tempFile);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Same result as the back_btn branch: when the avatar was uploaded and confirmed, the
        // caller gets result code 100 with the current bitmap under "bitmap".
        if (avatarChanged) {
            Intent intent = new Intent();
            intent.putExtra("bitmap", avatarView.getBitmap());
            setResult(100, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // One Intent is built up front and used only by the branches that need it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.accredit_management_layout:
                intent.setClass(this, AccreditManagement.class);
                startActivity(intent);
                break;
            case R.id.back_btn:
                // The result is set before finish so the caller receives code 100 and the bitmap;
                // without a change the default result is left unchanged.
                if (avatarChanged) {
                    intent.putExtra("bitmap", avatarView.getBitmap());
                    setResult(100, intent);
                }
                finish();
                break;
            case R.id.set_portrait_layout:
                showPhotoPopup();
                break;
            case R.id.rapid_register:
                if (userInfo != null) {
                    BindingActivity.start(this, userInfo.filter_mobile, userInfo.mobile,
                            userInfo.area_code);
                }
                break;
            case R.id.exit_account_btn:
                // The session is cleared before the toast and finish, so the previous screen sees
                // the logged-out state.
                UserSessionManager.logout(this);
                ToastHelper.showToast("\u9000\u51fa\u6210\u529f");
                finish();
                break;
            case R.id.mobile_number_layout:
                if (userInfo != null) {
                    ChangeMobile.launch(this, userInfo.mobile, userInfo.filter_mobile,
                            userInfo.area_code);
                }
                break;
            case R.id.clear_cache_layout:
                // Web cache and CachePaths.CACHE_DIR are cleared whatever happens; only
                // clearCache's return value decides the toast and whether the label changes.
                CacheUtils.clearWebCache(this);
                CacheUtils.clearDirectory(CachePaths.CACHE_DIR);
                if (CacheUtils.clearCache(getApplicationContext())) {
                    ToastHelper.showToast("\u6e05\u9664\u6210\u529f");
                    cacheText.setText(R.string.accomplish_cache);
                } else {
                    ToastHelper.showToast("\u6e05\u9664\u5931\u8d25");
                }
                break;
            case R.id.nickname_layout:
                if (userInfo != null) {
                    // An empty mobile or the value "0" counts as no bound phone; the same test
                    // gates the QQ, password and alipay rows and sends the user to ChangeMobile
                    // instead.
                    if (!TextUtils.isEmpty(userInfo.mobile) && !userInfo.mobile.equals("0")) {
                        /*未绑定手机则不能修改*/
                        intent.setClass(this, ModifyNickNameActivity.class);
                        startActivity(intent);
                    } else {
                        ChangeMobile.launch(this, userInfo.mobile, userInfo.filter_mobile,
                                userInfo.area_code);
                        ToastHelper.showToast("\u8bf7\u5148\u7ed1\u5b9a\u624b\u673a\u53f7\u7801");
                    }
                }
                break;
            case R.id.tjr_layout:
                if (userInfo != null) {
                    // updateTjr "1" opens the editor, "2" shows a toast instead, and any other
                    // value makes the tap do nothing.
                    if (userInfo.updateTjr.equals("1")) {
                        ReferrerActivity.start(this, userInfo.filter_tjrname, userInfo.mobile,
                                userInfo.filter_mobile, userInfo.area_code);
                    } else if (userInfo.updateTjr.equals("2")) {
                        ToastHelper.showToast("\u6bcf\u5929\u53ea\u80fd\u66f4\u6362\u4e00\u6b21\u63a8\u8350\u4eba");
                    }
                }
                break;
            case R.id.QQ_layout:
                if (userInfo != null) {
                    // The QQ row acts only while qq is empty; once set, showUserInfo hides its
                    // arrow and taps are ignored.
                    if (TextUtils.isEmpty(userInfo.qq)) {
                        if (TextUtils.isEmpty(userInfo.mobile) || userInfo.mobile.equals("0")) {
                            ChangeMobile.launch(this, userInfo.mobile, userInfo.filter_mobile,
                                    userInfo.area_code);
                            ToastHelper.showToast("\u8bf7\u5148\u7ed1\u5b9a\u624b\u673a\u53f7\u7801");
                        } else {
                            openActivity(ChangeQQActivity.class);
                        }
                    }
                }
                break;
            case R.id.retrieve_password:
                if (userInfo != null) {
                    if (TextUtils.isEmpty(userInfo.mobile) || userInfo.mobile.equals("0")) {
                        ChangeMobile.launch(this, userInfo.mobile, userInfo.filter_mobile,
                                userInfo.area_code);
                        ToastHelper.showToast("\u8bf7\u5148\u7ed1\u5b9a\u624b\u673a\u53f7\u7801");
                    } else {
                        CheckChangeNewPassword.start(this, userInfo.filter_mobile, userInfo.mobile,
                                userInfo.area_code);
                    }
                }
                break;
            case R.id.alipay_layout:
                if (userInfo != null) {
                    if (TextUtils.isEmpty(userInfo.mobile) || userInfo.mobile.equals("0")) {
                        ChangeMobile.launch(this, userInfo.mobile, userInfo.filter_mobile,
                                userInfo.area_code);
                        ToastHelper.showToast("\u8bf7\u5148\u7ed1\u5b9a\u624b\u673a\u53f7\u7801");
                    } else {
                        openActivity(ChangeAlipayActivity.class);
                    }
                }
                break;
            case R.id.user_agreement_layout:
                // Cached URLs are used once a code-200 configuration reply has been seen;
                // otherwise loadAgreementPage fetches and then opens the page for the given type.
                if (hasLoadedConfig) {
                    WebViewActivity.start(this, configInfo.akb_user_agreement);
                } else {
                    loadAgreementPage(TYPE_USER_AGREEMENT);
                }
                break;
            case R.id.About_Us_layout:
                if (hasLoadedConfig) {
                    WebViewActivity.start(this, configInfo.akb_about_me);
                } else {
                    loadAgreementPage(TYPE_ABOUT_ME);
                }
                break;
            /*团队管理-微信*/
            case R.id.team_management_wechat_layout:
                if (hasLoadedConfig) {
                    // The team link sits one level down, under show_personal_center in the
                    // configuration result.
                    WebViewActivity.start(this, configInfo.show_personal_center.wechat_qq_skip_url);
                } else {
                    loadAgreementPage(TYPE_WECHAT);
                }
                break;
            /*点击获取最新版本，然后点击更新*/
            case R.id.update_layout:
                // The dialog is wrapped in a task and handed to the shared promptCoordinator
                // rather than shown directly; the task's onDismiss does nothing.
                if (newVersion != null) {
                    MainApplication.instance.getDataManager().promptCoordinator.submit(1, new PromptCoordinator.CancelableTask() {
                        @Override
                        public void run() {
                            new UpdateDialog(SettingActivity.this, newVersion).show();
                        }

                        @Override
                        public void onDismiss() {
                        }
                    });
                } else {
                    ToastHelper.showToast("\u83b7\u53d6\u7248\u672c\u53f7\u5931\u8d25\uff0c\u7a0d\u540e\u91cd\u8bd5");
                }
                break;
            default: {}
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Binds views, wires listeners, and sets initial states that later callbacks rely on, such
        // as the disabled update row and the switch value.
        initTitleBar(false, getString(R.string.set), false, false);
        tjrBtn = findViewById(R.id.tjrBtn);
        qqBtn = findViewById(R.id.QQ_btn);
        avatarView = findViewById(R.id.image);
        alipayBtn = findViewById(R.id.alipay_btn);
        nicknameBtn = findViewById(R.id.nickname_btn);
        mobileBtn = findViewById(R.id.mobile_number_btn);
        passwordBtn = findViewById(R.id.retrieve_password_btn);
        versionBtn = findViewById(R.id.btn_version);
        qqText = findViewById(R.id.QQ_text);
        tjrText = findViewById(R.id.TJR_name_text);
        nicknameText = findViewById(R.id.nickname_text);
        userNameText = findViewById(R.id.user_name_text);
        mobileText = findViewById(R.id.mobile_number_text);
        alipayText = findViewById(R.id.alipay_text);
        tjrLayout = findViewById(R.id.tjr_layout);
        nicknameLayout = findViewById(R.id.nickname_layout);
        qqLayout = findViewById(R.id.QQ_layout);
        mobileNumberLayout = findViewById(R.id.mobile_number_layout);
        alipayLayout = findViewById(R.id.alipay_layout);
        retrievePasswordLayout = findViewById(R.id.retrieve_password);
        findViewById(R.id.accredit_management_layout).setOnClickListener(this);
        findViewById(R.id.team_management_wechat_layout).setOnClickListener(this);
        findViewById(R.id.set_portrait_layout).setOnClickListener(this);
        findViewById(R.id.rapid_register).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        Button exitAccountButton = findViewById(R.id.exit_account_btn);
        cacheText = findViewById(R.id.clear_cache_text);
        TextView versions_text = findViewById(R.id.versions);
        versionText = findViewById(R.id.tv_version);
        updateText = findViewById(R.id.tv_update);
        findViewById(R.id.clear_cache_layout).setOnClickListener(this);
        findViewById(R.id.user_agreement_layout).setOnClickListener(this);
        findViewById(R.id.About_Us_layout).setOnClickListener(this);
        tjrLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        mobileNumberLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        retrievePasswordLayout.setOnClickListener(this);
        personalizedSwitch = findViewById(R.id
                .switch_personalized_recommendation);
        // The stored value is applied before the listener is attached, so this initial setChecked
        // does not start a server request.
        personalizedSwitch.setChecked(AppPrefs.isPersonalized());
        personalizedSwitch.setOnCheckedChangeListener(personalizedListener);
        // Enlarges the switch's touch target by the given dp amounts without changing its drawn
        // size.
        StatusBarUtils.expandTouchArea(personalizedSwitch, SizeUtils.dp2px(26), SizeUtils
                .dp2px(26), SizeUtils.dp2px(15), SizeUtils.dp2px(15));
        updateLayout = findViewById(R.id.update_layout);
        // Stays disabled until the version event supplies newVersion.
        updateLayout.setEnabled(false);
        updateLayout.setOnClickListener(this);
        exitAccountButton.setOnClickListener(this);
        /*判断用户是否已经登陆*/
        if (AppPrefs.hasTbBuyAuth()) {
            exitAccountButton.setEnabled(true);
        } else {
            exitAccountButton.setEnabled(false);
            exitAccountButton.setTextColor(ContextCompat.getColor(this, R.color._999999));
        }
        /*设置缓存和版本号*/
        try {
            // Inside the try, a failure to read cache size or version name is only printed, which
            // may leave one label filled and the other not.
            cacheText.setVisibility(View.VISIBLE);
            cacheText.setText(String.format(getResources().getString(R.string.use_cache),
                    CacheUtils.getCacheSize(getApplicationContext())));
            String version = AppInstallChecker.getVersionName(this);
            versions_text.setVisibility(View.VISIBLE);
            // The version name gets a trailing space before being placed into R.string.versions.
            versions_text.setText(String.format(getResources().getString(R.string.versions),
                    version + " "));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayout ll_ua = findViewById(R.id.ll_ua);
        // The UA row shows and opens UASetActivity only when AppConfig.uaSettingEnabled is true;
        // otherwise it is GONE.
        if (AppConfig.uaSettingEnabled) {
            ll_ua.setVisibility(View.VISIBLE);
            ll_ua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SettingActivity.this, UASetActivity.class));
                }
            });
        } else {
            ll_ua.setVisibility(View.GONE);
        }
    }

    /**
     * Kept in a field so updatePersonalizedSetting can detach it and attach it again around a
     * programmatic revert.
     */
    private final CompoundButton.OnCheckedChangeListener personalizedListener = new
            CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updatePersonalizedSetting();
                }
            };

    /**
     * Sends a configuration request named "personalized" behind the progress HUD. With code 200
     * the switch's current state is saved; otherwise the switch is flipped back with its listener
     * detached, so the revert does not start another request. Example: the user turns it on, the
     * request fails, the switch returns to off, and AppPrefs keeps its old value.
     */
    private void updatePersonalizedSetting() {
        progressHud.show();
        Map<String, String> items = new HashMap<>();
        items.put("name", "personalized");
        ApiClient.getInstance().getConfiguration(items,
                new ApiCallback<BasicResult<ConfigurationInfo>>() {
                    @Override
                    public void onSuccess(BasicResult<ConfigurationInfo> basicResult) {
                        progressHud.dismiss();
                        if (basicResult.meta.code == 200) {
                            AppPrefs.setPersonalized(personalizedSwitch.isChecked());
                        } else {
                            ToastHelper.showToast(basicResult.meta.msg);
                            personalizedSwitch.setOnCheckedChangeListener(null);
                            personalizedSwitch.setChecked(!personalizedSwitch.isChecked());
                            personalizedSwitch.setOnCheckedChangeListener(personalizedListener);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        progressHud.dismiss();
                        ToastHelper.showToast(error);
                        personalizedSwitch.setOnCheckedChangeListener(null);
                        personalizedSwitch.setChecked(!personalizedSwitch.isChecked());
                        personalizedSwitch.setOnCheckedChangeListener(personalizedListener);
                    }
                });
    }

    /**
     * 初始化临时文件
     */
    private void initTempFile(Bundle savedInstanceState) {
        // On recreation the camera file saved under "tempFile" is reused, so a shot taken before
        // recreation can still be cropped.
        if (savedInstanceState != null && savedInstanceState.containsKey("tempFile")) {
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
        } else {
            // Otherwise a new file is created in an /image/ directory on external storage, named
            // by System.currentTimeMillis() with a .jpg suffix; ensureDirectory is used so the
            // folder exists.
            tempFile = new File(CacheUtils.ensureDirectory(Environment.getExternalStorageDirectory(
            ).getPath(
                    ) +
                    "/image/"), System.currentTimeMillis() + ".jpg");
        }
    }

    /**
     * 显示头像选择器
     */
    @SuppressLint("InflateParams")
    private void showPhotoPopup() {
        // Bottom popup with gallery, camera and cancel buttons; the window is dimmed while it is
        // open.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupdialog, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, android.R.color
                .transparent));
        // Outside-touchable and focusable, so a tap outside or the back key dismisses it and runs
        // the dismiss listener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.ShareAnimBottom);
        popupWindow.setFocusable(true);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_main,
                null);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        final Window window = getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        // Dims the whole activity window to half opacity; the dismiss listener puts alpha back to
        // 1f on every dismissal path.
        lp.alpha = 0.5f; /*0.0-1.0*/
        window.setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                window.setAttributes(lp);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.btn_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without storage permission the prompt is requested and onGranted does nothing,
                // so the gallery opens only on a later tap; with permission it opens at once and
                // the popup closes.
                if (!PermissionUtils.isGranted(Constants.Permissions.WRITE_STORAGE_PERMISSIONS)) {
                    PermissionUtils.permission(Constants.Permissions
                                    .WRITE_STORAGE_PERMISSIONS)
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                }

                                @Override
                                public void onDenied() {
                                    ToastHelper.showToast(getString(R.string.storage_permission_denied));
                                }
                            })
                            .request();
                } else {
                    PhotoPicker.pickFromGallery(SettingActivity.this);
                    popupWindow.dismiss();
                }
            }
        });
        contentView.findViewById(R.id.btn_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for the camera, using the combined camera and storage permission
                // set.
                if (!PermissionUtils.isGranted(Constants.Permissions
                        .CAMERA_STORAGE_PERMISSIONS)) {
                    PermissionUtils.permission(Constants.Permissions
                                    .CAMERA_STORAGE_PERMISSIONS)
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                }

                                @Override
                                public void onDenied() {
                                    ToastHelper.showToast(getString(R.string.camera_storage_permission_denied));
                                }
                            })
                            .request();
                } else {
                    // takePhoto's returned file replaces tempFile, so the REQUEST_CAMERA result
                    // crops the same file the camera wrote.
                    tempFile = PhotoPicker.takePhoto(SettingActivity.this);
                    popupWindow.dismiss();
                }
            }
        });
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Runs from onCreate and on every RefreshEvent; the fields string lists the user
        // attributes that showUserInfo and the click branches read.
        Map<String, String> items = new TreeMap<>();
        items.put(
                "fields",
                "qq,alipay,filter_alipay,mobile,filter_mobile,filter_tjrname,filter_ddusername,"
                        +
                        "nickName,updateTjr,avatar,team_management_wechat,area_code");
        ApiClient.getInstance().getUserInfo(items,
                new ApiCallback<BasicInfo<UsersInfoReal>>() {
                    @Override
                    public void onSuccess(BasicInfo<UsersInfoReal> basicInfo) {
                        // Only code 200 stores userInfo and fills the rows; any other code
                        // disables the editable rows and shows the server message.
                        if (basicInfo.code == 200) {
                            userInfo = basicInfo.data;
                            showUserInfo();
                        } else {
                            nicknameLayout.setEnabled(false);
                            tjrLayout.setEnabled(false);
                            qqLayout.setEnabled(false);
                            mobileNumberLayout.setEnabled(false);
                            alipayLayout.setEnabled(false);
                            retrievePasswordLayout.setEnabled(false);
                            ToastHelper.showToast(basicInfo.msg);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A network failure also disables the rows and additionally hides every
                        // arrow button, with no toast.
                        nicknameLayout.setEnabled(false);
                        tjrLayout.setEnabled(false);
                        qqLayout.setEnabled(false);
                        mobileNumberLayout.setEnabled(false);
                        alipayLayout.setEnabled(false);
                        retrievePasswordLayout.setEnabled(false);
                        qqBtn.setVisibility(View.GONE);
                        alipayBtn.setVisibility(View.GONE);
                        nicknameBtn.setVisibility(View.GONE);
                        tjrBtn.setVisibility(View.GONE);
                        mobileBtn.setVisibility(View.GONE);
                        passwordBtn.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo() {
        /*显示头像*/
        Glide.with(avatarView).load(userInfo.avatar).into(avatarView);
        /*显示昵称*/
        if (!TextUtils.isEmpty(userInfo.nickName)) {
            nicknameText.setVisibility(View.VISIBLE);
            nicknameText.setText(userInfo.nickName);
        }
        /*显示联盟用户名*/
        if (!TextUtils.isEmpty(userInfo.filter_ddusername)) {
            userNameText.setVisibility(View.VISIBLE);
            userNameText.setText(userInfo.filter_ddusername);
        }
        /*显示推荐人昵称*/
        if (!TextUtils.isEmpty(userInfo.filter_tjrname)) {
            // updateTjr "1" or "2" shows the arrow and adds a hint suffix to the name; any other
            // value shows the bare name with no arrow.
            if (userInfo.updateTjr.equals("1") || userInfo.updateTjr.equals("2")) {
                tjrBtn.setVisibility(View.VISIBLE);
                tjrText.setText(String.format("%s(\u70b9\u51fb\u4fee\u6539)", userInfo.filter_tjrname));
            } else {
                tjrBtn.setVisibility(View.GONE);
                tjrText.setText(userInfo.filter_tjrname);
            }
        }
        /*显示QQ号*/
        if (TextUtils.isEmpty(userInfo.qq)) {
            qqBtn.setVisibility(View.VISIBLE);
            qqText.setVisibility(View.GONE);
        } else {
            qqBtn.setVisibility(View.GONE);
            qqText.setVisibility(View.VISIBLE);
            qqText.setText(userInfo.qq);
        }
        /*展示和隐藏手机号码*/
        if (TextUtils.isEmpty(userInfo.mobile) || userInfo.mobile.equals("0")) {
            mobileText.setVisibility(View.GONE);
        } else {
            mobileText.setVisibility(View.VISIBLE);
            mobileText.setText(userInfo.filter_mobile);
        }
        /*若获取的支付宝字符串不为空，设置支付宝账号文字并隐藏*/
        if (!TextUtils.isEmpty(userInfo.alipay)) {
            alipayText.setVisibility(View.GONE);
            alipayText.setText(userInfo.filter_alipay);
        }
    }

    /**
     * 从相册获取的头像进行裁剪
     *
     * @param data 图片uri
     */
    public void cropAvatar(Uri data) {
        // A null Uri is ignored; otherwise the image goes to ClipImageActivity, whose result
        // returns as REQUEST_CROP.
        if (data == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.setData(data);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 上传头像
     * @param filePath 图片路径
     */
    public void uploadAvatar(final String filePath) {
        // Runs three steps in a chain: fetch qiniu_key and qiniu_token from configuration, upload
        // the file with UploadManager, then call updateAvatar. Every failing step dismisses the
        // HUD, shows a message and clears avatarChanged. Only a code-200 reply from updateAvatar
        // sets avatarChanged and shows the local file, so the back paths return the new bitmap.
        progressHud.show();
        Map<String, String> items = new TreeMap<>();
        items.put("name", "qiniu_key,qiniu_token");
        ApiClient.getInstance().getConfiguration(items,
                new ApiCallback<BasicResult<ConfigurationInfo>>() {
                    @Override
                    public void onSuccess(final BasicResult<ConfigurationInfo> basicResult) {
                        if (basicResult.meta.code == 200) {
                            // ApiClient.routeQiniu configures the upload settings before the
                            // UploadManager is built from them.
                            Configuration config = new Configuration.Builder().build();
                            ApiClient.routeQiniu(config);
                            UploadManager uploadManager = new UploadManager(config);
                            String uploadKey = basicResult.results.qiniu_key;
                            String token = basicResult.results.qiniu_token;
                            uploadManager.put(filePath, uploadKey, token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject
                                                             response) {
                                    // On a successful upload the HUD stays up until updateAvatar
                                    // answers, since that callback dismisses it.
                                    if (info.isOK()) {
                                        ApiClient.getInstance().updateAvatar(
                                                new ApiCallback<BasicResult<String>>() {
                                                    @Override
                                                    public void onSuccess(BasicResult<String> basicResult) {
                                                        progressHud.dismiss();
                                                        if (basicResult.meta.code == 200) {
                                                            ToastHelper.showToast("\u4fee\u6539\u5934\u50cf\u6210\u529f");
                                                            // The avatar is shown from the local file path, with
                                                            // ic_bfb_member as placeholder and error image.
                                                            Glide.with(SettingActivity.this)
                                                                    .load(filePath)
                                                                    .apply(new RequestOptions()
                                                                        .placeholder
                                                                        (R.mipmap
                                                                        .ic_bfb_member)
                                                                        .error
                                                                        (R.mipmap
                                                                        .ic_bfb_member))
                                                                    .into(avatarView);
                                                            avatarChanged = true;
                                                        } else {
                                                            ToastHelper.showToast(basicResult
                                                                    .meta.msg);
                                                            avatarChanged = false;
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(String error) {
                                                        progressHud.dismiss();
                                                        ToastHelper.showToast(error);
                                                        avatarChanged = false;
                                                    }
                                                });
                                        // Logged as soon as updateAvatar is sent, before the
                                        // server replies.
                                        LogUtils.iTag("qiniu", "Upload Success");
                                    } else {
                                        // Upload failure shows a toast with the response status
                                        // code and error text joined by "|".
                                        progressHud.dismiss();
                                        ToastHelper.showToast("\u4fee\u6539\u5934\u50cf\u5931\u8d25\uff0c\u9519\u8bef\u4fe1\u606f\uff1a"
                                                + info.statusCode + "|" + info.error);
                                        avatarChanged = false;
                                        LogUtils.iTag("qiniu", "Upload Fail");
                                    }
                                    // Logged on every completion, successful or not, with key,
                                    // response info and JSON body.
                                    LogUtils.iTag("qiniu", key + ",\r\n " + info + ",\r\n " +
                                            response);
                                }
                            }, null);
                        } else {
                            progressHud.dismiss();
                            ToastHelper.showToast(basicResult.meta.msg);
                            avatarChanged = false;
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        progressHud.dismiss();
                        ToastHelper.showToast(error);
                        avatarChanged = false;
                    }
                });
    }

    /**
     * Sticky delivery runs this on the main thread during register, even when the event was posted
     * before this screen existed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveEventNewVersion(VersionInfoHolder event) {
        // Swaps the up-to-date label for the new-version label, shows the arrow and enables
        // update_layout, which reads newVersion on tap.
        newVersion = event.getVersionInfo();
        /*隐藏已是最新版字样，显示发现新版为字样*/
        versionText.setVisibility(View.GONE);
        updateText.setVisibility(View.VISIBLE);
        /*设置获取的的版本号*/
        updateText.setText(String.format(getString(R.string.find_new_version),
                newVersion.version));
        versionBtn.setVisibility(View.VISIBLE);
        updateLayout.setEnabled(true);
    }

    /**
     * @param event 刷新用户信息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventRefreshData(RefreshEvent event) {
        loadUserInfo();
    }

    /**
     * 请求可配置参数
     *
     * @param type 2用户协议，3关于我们，4微信
     */
    private void loadAgreementPage(final int type) {
        // Fetches all three link settings in one request, so one success caches the URLs for every
        // link row. With code 200 it sets hasLoadedConfig and opens the page for type, such as
        // akb_about_me for TYPE_ABOUT_ME; other codes show the server message and leave the flag
        // false.
        progressHud.show();
        Map<String, String> items = new TreeMap<>();
        items.put("name", "akb_user_agreement,akb_about_me,show_personal_center");
        ApiClient.getInstance().getConfiguration(items,
                new ApiCallback<BasicResult<ConfigurationInfo>>() {
                    @Override
                    public void onSuccess(BasicResult<ConfigurationInfo> basicResult) {
                        progressHud.dismiss();
                        // Stored before the code check, while only a code-200 reply sets the flag
                        // that lets onClick read this cache.
                        configInfo = basicResult.results;
                        if (basicResult.meta.code == 200) {
                            hasLoadedConfig = true;
                            switch (type) {
                                /*跳转到用户协议页面*/
                                case TYPE_USER_AGREEMENT:
                                    WebViewActivity.start(SettingActivity.this,
                                            basicResult.results.akb_user_agreement);
                                    break;
                                /*跳转到关于我们*/
                                case TYPE_ABOUT_ME:
                                    WebViewActivity.start(SettingActivity.this,
                                            basicResult.results.akb_about_me);
                                    break;
                                /*跳转到微信页面*/
                                case TYPE_WECHAT:
                                    WebViewActivity.start(SettingActivity.this,
                                            basicResult.results.show_personal_center
                                                    .wechat_qq_skip_url);
                                    break;
                                default: {}
                            }
                        } else {
                            ToastHelper.showToast(basicResult.meta.msg);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        progressHud.dismiss();
                        ToastHelper.showToast(error);
                    }
                });
    }

}

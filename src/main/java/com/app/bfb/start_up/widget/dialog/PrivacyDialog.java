/*
 * Shows a privacy consent dialog whose body text contains two tappable titles, the user agreement
 * and the privacy policy. onCreate inflates the layout, binds views with ButterKnife, and puts a
 * SpannableText click span and a colour span over each title's character range. Tapping a title
 * calls the listener's onLinkClicked with index 0 or 1. The two buttons call onCancelClick or
 * onConfirmClick with this dialog. The shown handlers only forward these events to the listener.
 */
package com.app.bfb.start_up.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;

import unnamed.BaseDialog;
import unnamed.DialogListener;

public class PrivacyDialog extends BaseDialog {
    // 可点击的链接标题
    public static final String userAgreementTitle = "《优选通用户协议》";
    public static final String privacyPolicyTitle = "《隐私政策》";

    // 定义链接索引常量
    public static final int userAgreementLinkIndex = 0;
    /**
     * These indices come back through onLinkClicked, so callers compare against them to tell which
     * title was tapped.
     */
    public static final int privacyPolicyLinkIndex = 1;

    // 隐私政策弹窗接口
    public interface LinkClickListener  extends DialogListener {
        void onLinkClicked(int linkIndex);
    }

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.verticalDivision)
    View verticalDivision;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private Context context;
    /**
     * May be null, so every callback site checks it before calling.
     */
    private LinkClickListener listener;

    // 隐私政策正文
    private static final String introText = "感谢您使用优选通！我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请您认真阅读《优选通用户协议》和《隐私政策》的全部内容，同意并接受全部条款后开始使用我们的产品和服务。我们会严格按照政策内容使用和保护您的个人信息，感谢您的信任。在使用App的过程中，我们基于您的授权会获取您的以下权限，您有权拒绝或取消授权：\n"
            + "1.设备信息:使用设备验证码进行帐号安全和服务推送；\n"
            + "2.位置信息:优化服务和推荐信息；\n"
            + "3.相机、麦克风与存储:保存商品图片，聊天评论等";

    public PrivacyDialog(Context context, LinkClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_privacy, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // Back presses and outside touches cannot close the dialog, so the user must pick one of
        // the buttons.
        setCancelable(false);
        tvTitle.setText("亲爱的优选通用户");
        // 使用SpannableStringBuilder实现局部文字的点击事件
        SpannableStringBuilder spannable = new SpannableStringBuilder(introText);
        // 设置用户协议的点击事件和样式
        int agreementIndex = introText.indexOf(userAgreementTitle);
        // indexOf finds the first occurrence, and the span covers exactly the title, from start to
        // start + 9 for the nine-character agreement title. If the title were missing from the
        // text, indexOf would return -1 and setSpan would reject the negative range.
        spannable.setSpan(new SpannableText(userAgreementLinkIndex, listener), agreementIndex, agreementIndex + userAgreementTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置《隐私政策》的点击事件和样式
        int policyIndex = introText.indexOf(privacyPolicyTitle);
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either edge.
        spannable.setSpan(new SpannableText(privacyPolicyLinkIndex, listener), policyIndex, policyIndex + privacyPolicyTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置链接文本颜色
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF108EE9")), agreementIndex, agreementIndex + userAgreementTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // These colour spans cover the same ranges as the click spans above.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF108EE9")), policyIndex, policyIndex + privacyPolicyTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannable);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // This call replaces the scrolling method set on the previous line. LinkMovementMethod
        // still scrolls, and it is what delivers taps to the ClickableSpans.
        PrivacyDialog.this.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // The cancel button, the divider and the confirm button are all shown, giving a two-button
        // row.
        tv_cancel.setVisibility(View.VISIBLE);
        tv_cancel.setText("不同意");
        verticalDivision.setVisibility(View.VISIBLE);
        tvConfirm.setVisibility(View.VISIBLE);
        tvConfirm.setText("同意");
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancelClick(PrivacyDialog.this);
                }
                break;

            case R.id.tv_confirm:
                if (listener != null) {
                    listener.onConfirmClick(PrivacyDialog.this);
                }
                break;
        }
    }


    /**
     * Each span holds its own index and listener, so it can report which title it covers.
     */
    public class SpannableText extends ClickableSpan {
        // 0：用户协议；1：隐私政策
        private int linkIndex;
        private LinkClickListener listener;

        public SpannableText(int linkIndex, LinkClickListener listener) {
            this.linkIndex = linkIndex;
            this.listener = listener;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // Colours the text with the paint's link colour and removes ClickableSpan's default
            // underline.
            paint.setColor(paint.linkColor);
            paint.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (listener != null) {
                listener.onLinkClicked(linkIndex);
            }
        }

    }
}

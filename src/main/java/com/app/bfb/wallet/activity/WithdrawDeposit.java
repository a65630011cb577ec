/*
 * Builds the withdraw screen in code: text rows for the account and the balance taken from the
 * launching intent, an amount field, a submit button, and the past withdrawals appended below.
 * start is the way in shown here, and it sets the three extras that onCreate reads. A tap sends
 * the typed amount as "money". On a 200 code it posts a RefreshEvent on the default EventBus,
 * toasts the server's data text and closes the screen. The records load once, alongside the user's
 * input, without the progress overlay.
 */
package com.app.bfb.wallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.wallet.entities.ExtractRecordInfo;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.MoneyInputFilter;
import unnamed.RefreshEvent;
import unnamed.ToastHelper;

/**
 * Withdraw ("提现") of the balance to the bound Alipay account: the account and name it was started
 * with, the balance, the amount (two decimals at most, see MoneyInputFilter) and the user's
 * withdrawals. The server takes or refuses the request; once taken, the screens showing the
 * balance load it again.
 */
public class WithdrawDeposit extends BaseActivity {

    /**
     * This is the parent of every row. addText appends to it, so rows appear in call order and the
     * records land after the button.
     */
    private LinearLayout content;
    private EditText amountEdit;

    /**
     * All three values travel as strings and are only displayed, never parsed, on this screen.
     */
    public static void start(Activity activity, String filterAlipay, String filterRealName, String withdrawMoney) {
        Intent intent = new Intent(activity, WithdrawDeposit.class);
        intent.putExtra("filter_alipay", filterAlipay);
        intent.putExtra("filter_realname", filterRealName);
        intent.putExtra("withdraw_money", withdrawMoney);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        initTitleBar(true, getString(R.string.withdraw), false, false);
        content = findViewById(R.id.ll_content);
        Intent intent = getIntent();
        addText(getString(R.string.withdraw_account, intent.getStringExtra("filter_alipay"), intent.getStringExtra("filter_realname")));
        addText(getString(R.string.withdraw_balance, intent.getStringExtra("withdraw_money")));
        amountEdit = new EditText(this);
        amountEdit.setId(R.id.amount);
        amountEdit.setHint(R.string.withdraw_amount_hint);
        // The keyboard offers digits and a decimal point, and the filter also receives the field
        // itself.
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEdit.setFilters(new InputFilter[]{new MoneyInputFilter(amountEdit)});
        content.addView(amountEdit);
        Button button = new Button(this);
        button.setId(R.id.extract);
        button.setText(R.string.withdraw);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdraw();
            }
        });
        content.addView(button);
        // The records header is added before loadRecords starts, so every record row follows it.
        addText(getString(R.string.withdraw_records));
        loadRecords();
    }

    private void addText(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        content.addView(textView);
    }

    private void withdraw() {
        // The overlay covers only the withdraw request and is dismissed in both callbacks.
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        // The text is sent as typed, with no local check. An empty field sends an empty string,
        // and any refusal comes back as result.msg.
        params.put("money", amountEdit.getText().toString());
        ApiClient.getInstance().withdraw(params, new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> result) {
                progressHud.dismiss();
                if (result.code == 200) {
                    // The event is posted before finish, so screens listening for it reload the
                    // balance as this one closes.
                    EventBus.getDefault().post(new RefreshEvent());
                    ToastHelper.showToast(result.data);
                    finish();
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
     * Runs once from onCreate, and each record becomes one text row with its amount, state and
     * time.
     */
    private void loadRecords() {
        ApiClient.getInstance().getWithdrawList(new TreeMap<String, String>(), new ApiCallback<BasicInfo<ExtractRecordInfo>>() {
            @Override
            public void onSuccess(BasicInfo<ExtractRecordInfo> result) {
                if (result.code == 200) {
                    for (ExtractRecordInfo.RecordBean record : result.data.list) {
                        addText(getString(R.string.withdraw_record, record.money, record.status, record.addtime));
                    }
                } else {
                    ToastHelper.showToast(result.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastHelper.showToast(msg);
            }
        });
    }
}

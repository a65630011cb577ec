/*
 * Shows a toast whose custom layout text view holds msg, doing nothing for null or empty messages.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.blankj.utilcode.util.ToastUtils;

public class ToastHelper {

    public static void showToast(String msg){
        if (!TextUtils.isEmpty(msg)){
            //设置自定义的布局文件
            View view = LayoutInflater.from(MainApplication.instance).inflate(R.layout.layout_toast, null);
            TextView textView = view.findViewById(R.id.tv_msg);
            textView.setText(msg);
            ToastUtils.make().show(view);
        }
    }

}

package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.bfb.R;
import com.blankj.utilcode.util.ToastUtils;

public class ToastUtils2 {

    public static void showToast(String msg){
        // Null or empty messages show no toast.
        if (!TextUtils.isEmpty(msg)){
            //设置自定义的布局文件
            View view = ToastUtils.showCustomShort(R.layout.layout_toast);
            TextView textView = view.findViewById(R.id.tv_msg);
            textView.setText(msg);
        }
    }

}

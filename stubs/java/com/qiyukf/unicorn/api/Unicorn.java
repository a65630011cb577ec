package com.qiyukf.unicorn.api;

import android.content.Context;
import android.content.Intent;

import com.qiyukf.nimlib.sdk.RequestCallback;

/**
 * Plain stand-in for the Qiyu customer-service SDK: no chat service runs here. It holds the user
 * info it is given (logout drops it; there is no cached conversation to clear) and opens a plain
 * chat screen, ConsultActivity, for a consult source.
 */
public class Unicorn {

    private static YSFUserInfo userInfo;

    /** Keeps the user for the chats that follow; the callback hears at once that it is set. */
    public static boolean setUserInfo(YSFUserInfo info, RequestCallback<Void> callback) {
        userInfo = info;
        callback.onSuccess(null);
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Intent intent = new Intent(context, ConsultActivity.class)
                .putExtra(ConsultActivity.TITLE, title)
                .putExtra(ConsultActivity.GROUP_ID, source.groupId);
        if (userInfo != null) {
            intent.putExtra(ConsultActivity.USER_ID, userInfo.userId).putExtra(ConsultActivity.USER_DATA, userInfo.data);
        }
        context.startActivity(intent);
    }

    public static void logout() {
        userInfo = null;
    }

    public static void clearCache() {
    }
}

package com.app.bfb.base;

import android.app.Application;

import io.reactivex.schedulers.Schedulers;
import unnamed.CustomActivityManager;
import unnamed.UserPathTracker;

public class MainApplication extends Application {

    public static MainApplication instance;

    /**
     * Preference keys of the saved account, each also the AES key of its value (16 bytes).
     */
    public static String userName = "bfb_account_nick";
    public static String uid = "bfb_account_uid_";
    public static String accessToken = "bfb_access_token";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CustomActivityManager.init(this);
        // The stored user paths are read from the store, which is kept off the main thread.
        Schedulers.io().scheduleDirect(UserPathTracker::uploadUserPaths);
    }
}

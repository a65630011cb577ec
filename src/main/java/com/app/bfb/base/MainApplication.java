package com.app.bfb.base;

import android.app.Application;

import java.io.File;

import io.reactivex.schedulers.Schedulers;
import unnamed.CachePaths;
import unnamed.CustomActivityManager;
import unnamed.PromptCoordinator;
import unnamed.UserPathTracker;

public class MainApplication extends Application {

    /**
     * The running application, set in onCreate; null before that.
     */
    public static MainApplication instance;

    /**
     * Preference keys of the saved account, each also the AES key of its value (16 bytes).
     */
    public static String userName = "bfb_account_nick";
    public static String uid = "bfb_account_uid_";
    public static String accessToken = "bfb_access_token";

    /**
     * The server's "if_see" flag from the last goods list: whether the estimated commission of
     * Taobao/Tmall goods is shown. False until a list says so.
     */
    private boolean commissionShown;

    /**
     * Buying Pinduoduo goods through a WeChat mini-program: off until a configuration turns it on.
     */
    public static MiniProgramBuy miniProgramBuy = new MiniProgramBuy();

    /**
     * SMS codes are asked of the Mob SMS SDK, with the server's own codes when it fails; false asks
     * the server for every code.
     */
    public static boolean useMob = true;

    /**
     * Made with the application, so there is one DataManager, and one prompt queue, per process.
     */
    private final DataManager dataManager = new DataManager();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CustomActivityManager.init(this);
        // Only the path is stored; the folder is not created here. The system may clear the cache
        // folder when storage runs low.
        CachePaths.SHARE_DIR = new File(getCacheDir(), "share").getPath();
        // The stored user paths are read from the store, which is kept off the main thread.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                UserPathTracker.uploadUserPaths();
            }
        });
    }

    public static class MiniProgramBuy {
        /** The mini-program to buy in: 1 QunMaiMai, 2 PinDuoDuo, 3 dealhub; 0 turns it off. */
        public int type;
        /** Whether goods open the app's own mini-program (the goods' mini_original_id). */
        public boolean self;

        /**
         * Any nonzero type counts as on, including values outside 1 to 3.
         */
        public boolean enableMicroprogram() {
            return type != 0;
        }

        public boolean isSelfMicroprogram() {
            return self;
        }
    }

    public boolean isCommissionShown() {
        return commissionShown;
    }

    public void setCommissionShown(boolean commissionShown) {
        this.commissionShown = commissionShown;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    /**
     * What the screens share while the app runs: the queue of its prompts. The prompts of
     * MainActivity (mainNavigator) and of the other pages (subNavigator) go through that one
     * queue, which shows the next prompt once the update dialog is done with.
     */
    public static class DataManager {
        public final PromptCoordinator promptCoordinator = new PromptCoordinator();
        /**
         * An alias of promptCoordinator, not a second queue.
         */
        public final PromptCoordinator mainNavigator = promptCoordinator;
        public final PromptCoordinator subNavigator = promptCoordinator;
    }
}

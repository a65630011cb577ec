/*
 * Declares local storage for the user's data. User info, the my-apps list and last-month income
 * each get a load method that takes a server result plus a DataStoreCallback, and an observe
 * method that returns an Observable. Route path entries are saved, checked and removed by data_id.
 * Four String tag lists (stored, blocked, pending, favorite) each offer a getter and a membership
 * check. Stored, blocked and pending tags also offer add and clear, while favorite tags offer
 * remove instead.
 */
package unnamed;

import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.start_up.entities.UserPathInfo;
import com.app.bfb.user_setting.entities.MyAppsBean;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.wallet.entities.LastMonthIncome;

import io.reactivex.Observable;

import java.util.List;

/** 用户/路由/标签相关的数据存储 */
public interface UserDataStore {

    void loadUsersInfo(BasicInfo<UsersInfoReal> entity, DataStoreCallback callback);

    void loadMyApps(BasicResult<List<MyAppsBean>> entity, DataStoreCallback callback);

    void savePathInfo(UserPathInfo entity);

    boolean isRouteSaved(String data_id);

    void clearRoutes();

    void loadLastMonthIncome(BasicInfo<LastMonthIncome> entity, DataStoreCallback callback);

    void removeRoute(String data_id);

    List<String> getStoredTags();

    boolean hasStoredTag(String tag);

    void clearStoredTags();

    void addStoredTag(String tag);

    List<String> getBlockedTags();

    boolean isBlockedTag(String tag);

    void clearBlockedTags();

    void addBlockedTag(String tag);

    List<String> getPendingTags();

    boolean isPendingTag(String tag);

    void clearPendingTags();

    void addPendingTag(String tag);

    List<String> getFavoriteTags();

    boolean isFavoriteTag(String tag);

    Observable<BasicInfo<UsersInfoReal>> observeUsersInfo();

    void removeFavoriteTag(String tag);

    Observable<BasicInfo<LastMonthIncome>> observeLastMonthIncome();

    List<UserPathInfo> getPaths();

    long getCacheTime();

    void clearPaths();

    Observable<BasicResult<List<MyAppsBean>>> observeMyApps();

    void clearUsersInfo();

    List<String> getRouteNames();
}

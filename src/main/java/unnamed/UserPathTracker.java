/*
 * Keeps one shared, ordered list of event ids with no duplicates, which forms the current
 * navigation path. Its string form joins the ids with "|". saveUserPath stores a record through
 * ApiClient that holds a data id, a timestamp in seconds, the current path and a tag.
 * uploadUserPaths reads the stored records, turns them into a JSON array sent under "events", and
 * deletes those same records once the server replies with code 200.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.start_up.entities.UserPathInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class UserPathTracker {

    /**
     * Lists the ids "16" through "32" in order, 17 entries.
     */
    public static final String EVENT_ID_RANGE[] = {"16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32"};
    public static final String EVENT_ID_0 = "0";
    public static final String EVENT_ID_1 = "1";
    public static final String EVENT_ID_2 = "2";
    public static final String EVENT_ID_3 = "3";
    public static final String EVENT_ID_7 = "7";
    public static final String EVENT_ID_9 = "9";
    public static final String EVENT_ID_35 = "35";
    public static final String EVENT_ID_36 = "36";
    public static final String EVENT_ID_37 = "37";
    public static final String EVENT_ID_38 = "38";

    public static final String EVENT_SEPARATOR = "|";


    /**
     * Insertion order is the path order; addEventId and removeEventId keep it free of duplicates.
     */
    private static List<String> eventIds = new ArrayList<String>();

    public static void logEventIds() {
        // Builds the same joined string as getEventIdPath; ["0","7","35"] becomes "0|7|35", with
        // no trailing separator.
        StringBuilder idPath = new StringBuilder();
        for (int i = 0; i < eventIds.size(); i++) {
            if (i == eventIds.size() - 1) { //last ID
                idPath.append(eventIds.get(i));
            } else {
                idPath.append(eventIds.get(i) + EVENT_SEPARATOR);
            }
        }
        LogUtil.log("------------eventID--------------" + idPath.toString());
    }

    public static List<String> getEventIds() {
        // Returns the live list itself, so changes made by a caller change the tracked path.
        return eventIds;
    }

    public static String getLastEventId() {

        // An empty path gives an empty string rather than an exception.
        if (!eventIds.isEmpty()) {
            return eventIds.get(eventIds.size() - 1);
        }
        return "";
    }

    public static boolean containsEvent11() {
        for (int i = 0; i < eventIds.size(); i++) {
            // Compares against the literal "11", which is not among the constants above.
            if (eventIds.get(i).equals("11")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 保证添加无重复事件id
     *
     * @param eventId
     */
    public static void addEventId(String eventId) {
        // Null and empty ids are ignored. Re-adding an id already present leaves its position
        // unchanged, so adding "0" to [0,7] keeps [0,7].
        if (!TextUtils.isEmpty(eventId) && !eventIds.contains(eventId)) {
            eventIds.add(eventId);
            logEventIds();
        }
    }

    //获取activity manifest配置trackId
    public static String getMetaDataValue(Activity activity, String name) {
        String trackingData = "";
        ActivityInfo info = null;
        try {
            info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return "";
            }
            Object value = null;
            // Bundle.getInt returns 0 for a missing key or a non-int value, so those cases, and a
            // real value of 0, all give an empty string. A value of 35 gives "35".
            if (info.metaData.getInt(name) != 0) {
                value = info.metaData.getInt(name);
                value = String.valueOf(value);
            }
            return value == null ? trackingData : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return trackingData;
    }


    public static void removeEventId(String eventId) {
        // Because duplicates are never added, this removes the only copy; the path is logged only
        // when something was removed.
        if (!TextUtils.isEmpty(eventId) && eventIds.remove(eventId)) {//若删除成功即元素存在
            logEventIds();
        }
    }

    public static void clearEventIds() {
        // Unlike add and remove, clearing does not log the path.
        eventIds.clear();
    }

    /**
     * 网络上传用户操作信息
     */
    public static void uploadUserPaths() {
        // The returned list must be non-null; an empty list means nothing is sent.
        List<UserPathInfo> userPathInfos = ApiClient.getInstance().getUserPaths();
        List<Map<String, Object>> mapList = new ArrayList<>();
        if (!userPathInfos.isEmpty()) {
            for (int i = 0; i < userPathInfos.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                // JSON keys are renamed from the record fields: id becomes "user_id" and timestamp
                // becomes "timestamps".
                map.put("user_id", userPathInfos.get(i).id);
                map.put("data_id", userPathInfos.get(i).data_id);
                map.put("timestamps", userPathInfos.get(i).timestamp);
                map.put("routes", userPathInfos.get(i).routes);
                map.put("tag", userPathInfos.get(i).tag);
                mapList.add(map);
            }
            Gson gson = new Gson();
            String events = gson.toJson(mapList);

            LogUtil.log("--------------------" + events);
            TreeMap<String, String> maps = new TreeMap<>();
            maps.put("events", events);
            ApiClient.getInstance().postUserPathEvents(maps, new ApiCallback<BasicResult<String>>() {
                @Override
                public void onSuccess(BasicResult<String> object) {
                    // Only the records read before the request are deleted, so records saved while
                    // it was in flight stay for the next upload.
                    if (object.meta.code == 200) {
                        //清除本地表：只清除已上传的记录
                        ApiClient.getInstance().removeUserPaths(userPathInfos);
                    }
                }

                @Override
                public void onFailure(String msg) {

                }
            });
        }
    }

    /**
     * 保存用户路径历程
     *
     * @param dataId 数据唯一标识
     * @param tag    标签类型
     */
    public static void saveUserPath(String dataId, String tag) {
        // The path is copied as a string when called, so later changes to the event list do not
        // alter the stored record.
        UserPathInfo userPathInfo = new UserPathInfo(dataId, TimeUtils.currentTimestampSeconds() + "", getEventIdPath(), tag);
        ApiClient.getInstance().insertUserPath(userPathInfo);

        LogUtil.log("------------saveUserPath--------------" + getEventIdPath());
    }

    public static String getEventIdPath() {
        // An empty list gives an empty path string.
        StringBuilder idPath = new StringBuilder();
        for (int i = 0; i < eventIds.size(); i++) {
            if (i == eventIds.size() - 1) { //last ID
                idPath.append(eventIds.get(i));
            } else {
                idPath.append(eventIds.get(i) + EVENT_SEPARATOR);
            }
        }
        return idPath.toString();
    }
}

/*
 * Holds, in the nested PushPermissionNames class, seven permission name strings whose names point
 * to push messaging, all sharing one package-style prefix. Neither class has methods; they only
 * group these constants.
 */
package unnamed;

public final class PermissionConstants {

    public static final class PushPermissionNames {
        public static final String permJpushMessage = "com.app.bfb.permission.JPUSH_MESSAGE";
        public static final String permProcessPushMsg = "com.app.bfb.permission.PROCESS_PUSH_MSG";
        public static final String permPushProvider = "com.app.bfb.permission.PUSH_PROVIDER";
        public static final String permPushWriteProvider = "com.app.bfb.permission.PUSH_WRITE_PROVIDER";
        public static final String permPushMessage = "com.app.bfb.push.permission.MESSAGE";
        public static final String permC2dMessage = "com.app.bfb.permission.C2D_MESSAGE";
        public static final String permMipushReceive = "com.app.bfb.permission.MIPUSH_RECEIVE";
    }
}

package cn.smssdk;

/**
 * Plain stand-in for the Mob SMS SDK: told by SMSSDK how a request for an SMS code ended.
 */
public abstract class EventHandler {

    /** event: what was asked (SMSSDK.EVENT_*); result: SMSSDK.RESULT_COMPLETE or RESULT_ERROR. */
    public abstract void afterEvent(int event, int result, Object data);
}

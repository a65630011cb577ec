/*
 * Formats second-based Unix timestamps as "yyyy-MM-dd HH:mm:ss" and gives the current time in
 * seconds by dropping the last three digits of the millisecond count.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {


  /**
   * @param timestamp Unix时间戳(秒)
   */
  public static String formatTimestamp(String timestamp){
    SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
    // Non-numeric input throws NumberFormatException; "1" formats as one second after the epoch.
    long lcc = Long.valueOf(timestamp);
    return sdr.format(new Date(lcc * 1000L));
  }

  /**
   * 返回当前时间戳(秒数)
   */
  public static int currentTimestampSeconds(){
    String currentTimeStr = String.valueOf(new Date().getTime());
    int len = currentTimeStr.length();
    if (len > 3){
      return Integer.valueOf(currentTimeStr.substring(0,len - 3));
    }
    return 0;
  }


}

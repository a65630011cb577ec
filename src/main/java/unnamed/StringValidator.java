/*
 * Validates user input and classifies pasted text. Fixed regexes check passwords and accounts,
 * prefix lists recognise product URLs, and small helpers extract delimited codes or trim trailing
 * newlines. The seek-word, precise-seek and H5 lookups read regex or prefix lists from AppPrefs on
 * every call, compile each pattern then, and report any exception through CrashReport before
 * returning false or the input unchanged. matchesAnyPreciseSeek strips trailing newlines and then
 * tries JD, PDD and TB, with each of those first checking its on/off switch.
 */
package unnamed;

import android.text.TextUtils;

import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 用户数据输入校验 */
public class StringValidator {

  /**
   * 密码校验 6-20位的数字字母组合，不能全部为数字
   */
  public static final String PWD_PATTERN_6_20 = "^(?![0-9]+$)[0-9A-Za-z]{6,20}$";

  /**
   * Both lookaheads must pass, so the value needs at least one digit and one letter: "abc123"
   * matches, "abcdef" and "123456" do not.
   */
  public static final String PWD_PATTERN_6_16 = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";

  /**
   * A leading letter plus 5 to 19 letters, digits, '-' or '_' gives 6 to 20 characters in total,
   * e.g. "a_b-12".
   */
  public static final String ACCOUNT_PATTERN = "^[a-zA-Z][-_a-zA-Z0-9]{5,19}$";

  /**
   * Uses the 6–20 pattern, which rejects all-digit values but accepts all-letter ones such as
   * "abcdef".
   */
  public static boolean isValidPassword(String password){
    return !TextUtils.isEmpty(password) && Pattern.matches(PWD_PATTERN_6_20,password);
  }

  public static boolean containsHttp(String str){
    return str.contains("http") || str.contains("https") || str.contains("HTTP") || str.contains("HTTPS");
  }

  public static boolean isValidAccount(String account){
    return !TextUtils.isEmpty(account) && Pattern.matches(ACCOUNT_PATTERN,account);
  }

  /**
   * String.valueOf turns null into "null", so null and "" both return false.
   */
  public static boolean isDigitsOnly(Object text) {
    final String digits = String.valueOf(text);
    return Pattern.compile("[0-9]+").matcher(digits).matches();
  }


  public static boolean matchesPddSeekWord(String text){
    boolean isMatch = false;
    ConfigurationInfo.SeekWordRegex info = AppPrefs.getSeekWordRegex();
    try {
      if (info != null) {
        // find() accepts a match anywhere in the text, and the first matching regex ends the loop;
        // a null text makes matcher() throw, which is caught and gives false.
        for (String regex : info.pdd_regex) {
          final Pattern pattern = Pattern.compile(regex);
          final Matcher matcher = pattern.matcher(text);
          if (matcher.find()) {
            isMatch = true;
            break;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      CrashReport.postCatchedException(e);
    }
    return  text != null && isMatch;
  }


  public static boolean matchesJdSeekWord(String text){
    boolean isMatch = false;
    ConfigurationInfo.SeekWordRegex info = AppPrefs.getSeekWordRegex();
    try {
      if (info != null) {
        for (String regex : info.jd_regex) {
          final Pattern pattern = Pattern.compile(regex);
          final Matcher matcher = pattern.matcher(text);
          if (matcher.find()) {
            isMatch = true;
            break;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      CrashReport.postCatchedException(e);
    }
    return  text != null && isMatch;
  }

  public static boolean matchesTbSeekWord(String text){
    boolean isMatch = false;
    ConfigurationInfo.SeekWordRegex info = AppPrefs.getSeekWordRegex();
    try {
      if (info != null) {
        for (String regex : info.tb_regex) {
          final Pattern pattern = Pattern.compile(regex);
          final Matcher matcher = pattern.matcher(text);
          if (matcher.find()) {
            isMatch = true;
            break;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      CrashReport.postCatchedException(e);
    }
    return  text != null && isMatch;
  }

  /**
   * Returns the id of the first stored entry whose url is a prefix of url, or null when none
   * matches, the list is absent or url is empty.
   */
  public static String getH5UrlId(String url){
    String id = null;
    List<ConfigurationInfo.H5Url> h5Urls = AppPrefs.getH5Urls();
    if (h5Urls != null && !TextUtils.isEmpty(url)){
      for (ConfigurationInfo.H5Url h5Url : h5Urls) {
        if (url.startsWith(h5Url.url)) {
          id = h5Url.id;
          break;
        }
      }
    }
    return id;
  }

  /**
   * One character in U+4E00–U+9FA5 is enough for true.
   */
  public static boolean containsChinese(String text) {
    final Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]");
    final Matcher matcher = pattern.matcher(text);
    return matcher.find();
  }

  /**
   * Returns group 1 of the first TB regex that matches, or text unchanged when nothing matches; a
   * regex without a group throws on group(1), which is caught and leaves text as it was.
   */
  public static String extractTbCode(String text){
    if (matchesTbSeekWord(text)) {
      ConfigurationInfo.SeekWordRegex info = AppPrefs.getSeekWordRegex();
      try {
        if (info != null) {
          for (String regex : info.tb_regex) {
            final Pattern pattern = Pattern.compile(regex);
            final Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
              text = matcher.group(1);
              break;
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        CrashReport.postCatchedException(e);
      }
    }
    return text;
  }

  // 提取被Φ或Θ包围的6位数字字母码，找不到时返回空字符串
  public static String extractDelimitedCode(String text){
    String code;
    // The Φ form is searched over the whole text first, and Θ only when no Φ code exists; e.g.
    // "xxΘab12cdΘ" gives "ab12cd", while five characters between the marks give "".
    Matcher matcher = Pattern.compile("Φ([0-9A-Za-z]{6})Φ").matcher(text);
    if (matcher.find()) {
      code = matcher.group(1);
    }else {
      final Matcher matcher1 = Pattern.compile("Θ([0-9A-Za-z]{6})Θ").matcher(text);
      if (matcher1.find()){
        code = matcher1.group(1);
      }else {
        code = "";
      }
    }
    return code;
  }

  public static String stripTrailingNewlines(String text) {
    // Removes only '\n' runs at the very end, e.g. "abc\n\n" gives "abc"; "\r" is kept.
    Matcher matcher = Pattern.compile("(\n+)$").matcher(text);
    if (matcher.find()) {
      return text.substring(0, matcher.start());
    }
    return text;
  }


  /**
   * Plain prefix checks, so only these exact https forms count.
   */
  public static boolean isTmallUrl(String url){
    return url.startsWith("https://detail.tmall.com/") || url.startsWith("https://detail.m.tmall")
        ||url.startsWith("https://h5.m.taobao.com") || url.startsWith("https://detail.ju.taobao.com")
        || url.startsWith("https://ju.taobao.com");
  }

  public static boolean isJdUrl(String url){
    return url.startsWith("https://item.m.jd.com/ware/view.action?")
        || url.startsWith("https://wqs.jd.com/pingou/item.shtml?") || url.startsWith("https://item.m.jd.com/product/")
        || url.startsWith("https://mitem.jd") || url.startsWith("https://wqitem.jd.com/item/view");
  }

  public static boolean isPddUrl(String url){
    return url.startsWith("https://mobile.yangkeduo.com/");
  }

  /**
   * 是否与任一精准搜索的正则表达式匹配
   * @param originText 需要匹配的字符串
   */
  public static boolean matchesAnyPreciseSeek(String originText){

    // Stripping first keeps trailing line breaks in pasted text from deciding the match.
    String text = stripTrailingNewlines(originText);

    if (isJdPreciseSeekMatch( text)){
      return true;
    }

    if (isPddPreciseSeekMatch( text)){
      return true;
    }

    if (isTbPreciseSeekMatch(text)){
      return true;
    }

    return false;
  }


  /**
   * 淘宝精准搜索是否开启
   */
  public static boolean isTbPreciseSeekOn() {
    ConfigurationInfo.PreciseSeek preciseSeek = AppPrefs.getTbPreciseSeek();
    // No stored configuration counts as switched off.
    return preciseSeek != null ? preciseSeek.switch_on_off : false;
  }

  public static boolean matchesTbPreciseSeek(String text){
    boolean isMatch = false;
    ConfigurationInfo.PreciseSeek preciseSeek = AppPrefs.getTbPreciseSeek();
    try {
      if (preciseSeek != null) {
        for (String regex : preciseSeek.regex) {
          final Pattern pattern = Pattern.compile(regex);
          final Matcher matcher = pattern.matcher(text);
          if (matcher.find()) {
            isMatch = true;
            break;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      CrashReport.postCatchedException(e);
    }
    return  text != null && isMatch;
  }

  public static boolean isTbPreciseSeekMatch(String text){
    // The switch is checked first, so the regexes are not compiled while the feature is off.
    return isTbPreciseSeekOn() && matchesTbPreciseSeek(text);
  }

  /**
   * 拼多多精准搜索是否开启
   */
  public static boolean isPddPreciseSeekOn() {
    ConfigurationInfo.PreciseSeek preciseSeek = AppPrefs.getPddPreciseSeek();
    return preciseSeek != null ? preciseSeek.switch_on_off : false;
  }

  public static boolean matchesPddPreciseSeek(String text){
    boolean isMatch = false;
    ConfigurationInfo.PreciseSeek preciseSeek = AppPrefs.getPddPreciseSeek();
    try {
      if (preciseSeek != null) {
        for (String regex : preciseSeek.regex) {
          final Pattern pattern = Pattern.compile(regex);
          final Matcher matcher = pattern.matcher(text);
          if (matcher.find()) {
            isMatch = true;
            break;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      CrashReport.postCatchedException(e);
    }
    return  text != null && isMatch;
  }

  public static boolean isPddPreciseSeekMatch(String text){
    return isPddPreciseSeekOn() && matchesPddPreciseSeek(text);
  }


  /**
   * 京东精准搜索是否开启
   */
  public static boolean isJdPreciseSeekOn() {
    ConfigurationInfo.PreciseSeek preciseSeek = AppPrefs.getJdPreciseSeek();
    return preciseSeek != null ? preciseSeek.switch_on_off : false;
  }

  public static boolean matchesJdPreciseSeek(String text){
    boolean isMatch = false;
    ConfigurationInfo.PreciseSeek preciseSeek = AppPrefs.getJdPreciseSeek();
    try {
      if (preciseSeek != null) {
        for (String regex : preciseSeek.regex) {
          final Pattern pattern = Pattern.compile(regex);
          final Matcher matcher = pattern.matcher(text);
          if (matcher.find()) {
            isMatch = true;
            break;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      CrashReport.postCatchedException(e);
    }
    return  text != null && isMatch;
  }

  public static boolean isJdPreciseSeekMatch(String text){
    return isJdPreciseSeekOn() && matchesJdPreciseSeek(text);
  }



}

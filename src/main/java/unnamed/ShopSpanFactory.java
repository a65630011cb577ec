/*
 * Builds styled text for product labels: a shop-platform icon drawn as an ImageSpan, and spans
 * that set absolute text sizes in dp. createShopIcon picks a drawable from the shop type, the
 * isTmall flag and a size code. createIconPrefixedText lays that icon over a placeholder first
 * character. The two size methods wrap a string and size either its first character or a leading
 * range.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;

public class ShopSpanFactory {
  /**
   * @param shopType 店铺类型
   * @param isTmall 是否天猫
   * @param sizeType 图标尺寸
   */
  public static ImageSpan createShopIcon(int shopType, boolean isTmall, int sizeType){
    ImageSpan imageSpan;
    // Types 9, 3 and 2 each have their own icon set; every other value, including 0 and 1, takes
    // the default branch, which chooses between two sets by isTmall.
    switch (shopType) {
      default:
        if (isTmall) {
          int tmallIcon = R.mipmap.ic_shop_tmall_size_3;
          // Size codes 1 and 2 pick those variants; any other code keeps the size_3 icon set just
          // above.
          switch (sizeType) {
            case 1:
              tmallIcon = R.mipmap.ic_shop_tmall_size_1;
              break;
            case 2:
              tmallIcon = R.mipmap.ic_shop_tmall_size_2;
              break;
          }
          // Every branch builds the span with the same baseline alignment and the same 2 dp value
          // converted to pixels; only the drawable differs.
          imageSpan = new CenteredImageSpan(MainApplication.instance, tmallIcon, ImageSpan
              .ALIGN_BASELINE,  DensityUtils.dpToPx(2.0F));
        } else {
          int tbIcon = R.mipmap.ic_shop_tb_size_3;
          switch (sizeType) {
            case 1:
              tbIcon = R.mipmap.ic_shop_tb_size_1;
              break;
            case 2:
              tbIcon = R.mipmap.ic_shop_tb_size_2;
              break;
          }
          imageSpan = new CenteredImageSpan(MainApplication.instance, tbIcon, ImageSpan
              .ALIGN_BASELINE,  DensityUtils.dpToPx(2.0F));
        }
        break;
      case 9:
        int douYinIcon = R.mipmap.ic_shop_douyin_size_3;
        switch (sizeType) {
          case 1:
            douYinIcon = R.mipmap.ic_shop_douyin_size_1;
            break;
          case 2:
            douYinIcon = R.mipmap.ic_shop_douyin_size_2;
            break;
        }
        imageSpan = new CenteredImageSpan(MainApplication.instance, douYinIcon, ImageSpan
            .ALIGN_BASELINE,  DensityUtils.dpToPx(2.0F));
        break;
      case 3:
        int pddIcon = R.mipmap.ic_shop_pdd_size_3;
        switch (sizeType) {
          case 1:
            pddIcon = R.mipmap.ic_shop_pdd_size_1;
            break;
          case 2:
            pddIcon = R.mipmap.ic_shop_pdd_size_2;
            break;
        }
        imageSpan = new CenteredImageSpan(MainApplication.instance, pddIcon, ImageSpan
            .ALIGN_BASELINE,  DensityUtils.dpToPx(2.0F));

        break;
      case 2:
        int jdIcon = R.mipmap.ic_shop_jd_size_3;
        switch (sizeType) {
          case 1:
            jdIcon = R.mipmap.ic_shop_jd_size_1;
            break;
          case 2:
            jdIcon = R.mipmap.ic_shop_jd_size_2;
            break;
        }
        imageSpan = new CenteredImageSpan(MainApplication.instance, jdIcon, ImageSpan
            .ALIGN_BASELINE, DensityUtils.dpToPx(2.0F));

        break;
    }
    return imageSpan;
  }

  /**
   * 在文字前加上店铺图标
   * @param name 文字
   * @param shopType 店铺类型
   * @param isTmall 是否天猫
   * @param sizeType 图标尺寸
   */
  public static SpannableString createIconPrefixedText(String name, int shopType, boolean
      isTmall, int sizeType){
    // The "1" exists only to occupy index 0 so the icon span has a character to cover; a null name
    // gives "1null".
    SpannableString iconPrefixedString = new SpannableString("1" + name);
    // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text later inserted at either edge.
    iconPrefixedString.setSpan(createShopIcon(shopType,isTmall,sizeType),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return iconPrefixedString;
  }

  /**
   * 设置首个字符的字号
   * @param textSize 绝对大小，单位：dp
   */
  public static SpannableString createSizedText(int textSize, String text){
    SpannableString sizedString = new SpannableString(text);
    // The span covers [0, 1), so text must be non-empty or setSpan throws
    // IndexOutOfBoundsException; true makes textSize count as dp.
    sizedString.setSpan(new AbsoluteSizeSpan(textSize,true),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return sizedString;
  }

  /**
   * @param textSize 绝对大小，单位：dp
   * @param endExclusive 开始下标为0，结束下标（不包括）
   */
  public static SpannableString createSizedTextRange(int textSize, String text, int
      endExclusive){
    SpannableString sizedString = new SpannableString(text);
    // endExclusive must lie between 0 and text.length(); e.g. "¥12.50" with 1 sizes just the "¥".
    sizedString.setSpan(new AbsoluteSizeSpan(textSize,true),0,endExclusive,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return sizedString;
  }

}

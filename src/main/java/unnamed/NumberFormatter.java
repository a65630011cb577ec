/*
 * BigDecimal-based string helpers for money and counts: exact subtraction and multiplication,
 * rounding to a scale, trimming trailing zeros and shortening large counts with 万. formatPrice and
 * formatSmartPrice build on formatScale and trimTrailingZeros.
 */
package unnamed;

import java.math.BigDecimal;

public class NumberFormatter {

    /**
     * 去除小数点末尾多余的零
     */
    public static String trimTrailingZeros(String value) {
        // Trims only when a dot appears after the first character: "12.500" becomes "12.5", and
        // "12.00" becomes "12." and then "12"; "100" and ".50" are returned unchanged.
        if (value.indexOf(".") > 0) {
            return value.replaceAll("0+?$", "").replaceAll("[.]$", "");
        }
        return value;
    }

    /**
     * 精确的双精度浮点数减法运算
     */
    public static String subtractDecimal(double a, double b) {
        // Double.toString gives the shortest decimal text, so 0.3 minus 0.1 yields "0.2" rather
        // than a binary remainder.
        BigDecimal bdA = new BigDecimal(Double.toString(a));
        BigDecimal bdB = new BigDecimal(Double.toString(b));
        return bdA.subtract(bdB).toString();
    }

    /**
     * 精确的字符串数值乘法运算
     */
    public static String multiplyDecimal(String a, String b) {
        // Throws NumberFormatException if either string is not a decimal number.
        BigDecimal bdA = new BigDecimal(a);
        BigDecimal bdB = new BigDecimal(b);
        return bdA.multiply(bdB).toString();
    }

    /**
     * 超过上万格式化为带单位"万"的数字
     */
    public static String formatTenThousand(String value, int decimalDigits) {
        int intValue;
        try {
            // Text that is not a plain integer, such as "1.5", or that exceeds int range is
            // returned unchanged.
            intValue = Integer.valueOf(value);
        } catch (Exception ex) {
            ex.printStackTrace();
            return value;
        }
        if (intValue >= 10000) {
            // Example: "125000" with 1 digit gives 12.5 -> "12.5万"; "120000" gives "12.0" ->
            // "12万"; only zeros after the decimal point go, so "200000" with 0 digits is "20万".
            return new BigDecimal(((double) intValue) / 10000).setScale(decimalDigits, BigDecimal.ROUND_HALF_UP)
                    .toString().replaceAll("(\\.\\d*?)0+$", "$1").replaceAll("[.]$", "") + "万";
        } else {
            return value;
        }
    }

    /**
     * 保留指定小数位（四舍五入）
     */
    public static String formatScale(String value, int decimalDigits) {
        BigDecimal bd = new BigDecimal(value);
        return bd.setScale(decimalDigits, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 保留2位小数并去除尾部零
     */
    public static String formatPrice(String value) {
        String price = formatScale(value, 2);
        return trimTrailingZeros(price);
    }

    /**
     * 大于10的向下取整，否则保留2位小数并去除尾部零
     */
    public static String formatSmartPrice(String value) {
        BigDecimal amount = new BigDecimal(value);
        BigDecimal ten = new BigDecimal(10);
        // The value is divided by 10 to two places and compared with 1: "25.8" gives 2.58, so it
        // floors to "25"; "8.456" gives 0.85, so it becomes "8.46"; "10.004" gives 1.00 and stays
        // "10".
        BigDecimal tenth = amount.divide(ten, 2, BigDecimal.ROUND_HALF_UP);
        BigDecimal one = new BigDecimal(1);
        if (tenth.compareTo(one) > 0) {
            BigDecimal bd = new BigDecimal(value);
            return bd.setScale(0, BigDecimal.ROUND_FLOOR).toString();
        } else {
            String price = formatScale(value, 2);
            return trimTrailingZeros(price);
        }
    }

    /**
     * 判断金额是否为零
     */
    public static boolean isZero(double money) {
        // compareTo ignores scale, so "0.0" from String.valueOf counts as zero, and so does -0.0.
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(money));
        return bigDecimal.compareTo(BigDecimal.ZERO) == 0;
    }
}

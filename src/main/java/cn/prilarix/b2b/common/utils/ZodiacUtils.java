package cn.prilarix.b2b.common.utils;

public class ZodiacUtils {
    private static final int[] FIRST_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    /**
     * The constellation of a birthday; month is 1-based (3, 21 is 白羊座). "" for a month out of
     * range.
     */
    public static String getZodiacSign(int month, int day) {
        if (month < 1 || month > 12) return "";
        return day < FIRST_DAYS[month - 1] ? SIGNS[month - 1] : SIGNS[month];
    }
}

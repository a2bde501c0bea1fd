package app.config.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    public static boolean hasText(String s) {
        return s != null && !s.trim().isEmpty();
    }

    public static boolean isBlank(String s) {
        return !hasText(s);
    }

    public static boolean parseBoolean(String s, boolean defaultValue) {
        return hasText(s) ? Boolean.parseBoolean(s.trim()) : defaultValue;
    }

    public static int parseInt(String s) {
        return Integer.parseInt(s.trim());
    }

    public static String trimmed(String s) {
        return s == null ? null : s.trim();
    }

    public static boolean endsWith(String s, String suffix) {
        return s != null && s.toLowerCase().endsWith(suffix.toLowerCase());
    }

    /** Compares two versions number by number, as the groups of the pattern split them. */
    public static int compareVersions(String a, String b, Pattern pattern) {
        Matcher ma = pattern.matcher(a);
        Matcher mb = pattern.matcher(b);
        ma.lookingAt();
        mb.lookingAt();
        for (int i = 1; i <= ma.groupCount(); i++) {
            int d = Integer.compare(number(ma.group(i)), number(mb.group(i)));
            if (d != 0)
                return d;
        }
        return 0;
    }

    private static int number(String s) {
        return hasText(s) ? Integer.parseInt(s) : 0;
    }

    /** The constant named like the XML value ("any device", "app-rating"), or null. */
    public static <E extends Enum<E>> E fromName(Class<E> type, String name) {
        String key = String.valueOf(name).trim().replace('-', '_').replace(' ', '_');
        for (E e : type.getEnumConstants()) {
            if (e.name().equalsIgnoreCase(key))
                return e;
        }
        return null;
    }
}

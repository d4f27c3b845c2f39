package unnamed;

/**
 * String helpers: null-safe equality, number and time formatting, splitting.
 */
public final class Strings {

    /** True when both are null or both hold the same characters. */
    public static boolean matches(String a, String b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    /** True for null and for the empty string. */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The number as shown next to the coin icon. */
    public static String format(int n) {
        return Integer.toString(n);
    }

    /** Splits s at every sep; empty pieces are kept. */
    public static String[] split(String s, String sep) {
        EventList parts = new EventList();
        int start = 0;
        int end;
        // sep must be non-empty, or indexOf keeps finding it at start and the loop never ends.
        while ((end = s.indexOf(sep, start)) >= 0) {
            parts.add(s.substring(start, end));
            start = end + sep.length();
        }
        // The tail after the last sep is always added, so "a,,b" gives three pieces and "" gives
        // one empty piece.
        parts.add(s.substring(start));
        return toArray(parts);
    }

    public static String[] toArray(EventList list) {
        String[] result = new String[list.size()];
        list.copyInto(result);
        return result;
    }

    /**
     * Formats a duration: in the pattern "mm" becomes the minutes and "ss" the seconds, each at
     * least two digits; other characters are copied.
     */
    public static String formatTime(long ms, String pattern) {
        // Partial seconds are dropped and minutes do not wrap at 60: 3725000 ms with "mm:ss" gives
        // "62:05".
        long seconds = ms / 1000;
        StringBuffer sb = new StringBuffer();
        int i = 0;
        while (i < pattern.length()) {
            if (pattern.startsWith("mm", i)) {
                appendTwoDigits(sb, seconds / 60);
                i += 2;
            } else if (pattern.startsWith("ss", i)) {
                appendTwoDigits(sb, seconds % 60);
                i += 2;
            } else {
                sb.append(pattern.charAt(i));
                i++;
            }
        }
        return sb.toString();
    }

    private static void appendTwoDigits(StringBuffer sb, long value) {
        // Pads only below 10; larger values print in full, so 125 minutes stays "125".
        if (value < 10) {
            sb.append('0');
        }
        sb.append(value);
    }
}

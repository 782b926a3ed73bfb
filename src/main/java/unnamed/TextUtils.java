/*
 * Static helpers for text: parsing and formatting dates as year-month-day hour:minute:second,
 * splitting, MD5 in hex, percent-encoding URL text as UTF-8, and removing a character. The helpers
 * share no state, and each one works only on its own arguments.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public final class TextUtils {
    
    /**
     * Parses a date such as 2009-12-11 15:11:20 (year-month-day hour:minute:second).
     */
    public static Calendar parseDate(String strDate) {
        new Date(System.currentTimeMillis());
        // A missing separator makes indexOf give -1 and substring throw
        // StringIndexOutOfBoundsException; a field that is not a number throws
        // NumberFormatException.
        int pos = strDate.indexOf('-');
        String year = strDate.substring(0, pos);
        strDate = strDate.substring(pos + 1);
        pos = strDate.indexOf('-');
        String month = strDate.substring(0, pos);
        strDate = strDate.substring(pos + 1);
        pos = strDate.indexOf(' ');
        String day = strDate.substring(0, pos);
        strDate = strDate.substring(pos + 1);
        pos = strDate.indexOf(':');
        String hour = strDate.substring(0, pos);
        strDate = strDate.substring(pos + 1);
        pos = strDate.indexOf(':');
        String minute = strDate.substring(0, pos);
        String second = strDate.substring(pos + 1);
        // The calendar starts at the current time in the default time zone. The six fields are
        // overwritten, but the milliseconds stay those of the current time.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.parseInt(year));
        // Calendar.MONTH counts from 0, so "12" is stored as 11.
        calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        calendar.set(Calendar.DATE, Integer.parseInt(day));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
        calendar.set(Calendar.MINUTE, Integer.parseInt(minute));
        calendar.set(Calendar.SECOND, Integer.parseInt(second));
        return calendar;
    }

    /**
     * Splits the string at each occurrence of the given character.
     */
    public static String[] split(String text, char ch) {
        // Empty fields are kept, and there is always at least one element. split("a,,b", ',')
        // gives ["a","","b"], and split("", ',') gives [""]. A null text throws.
        Vector fields = new Vector();
        int startPos = 0;
        int endPos = text.indexOf(ch);
        while (endPos >= 0) {
            fields.addElement(text.substring(startPos, endPos));
            startPos = endPos + 1;
            endPos = text.indexOf(ch, startPos);
        }
        fields.addElement(text.substring(startPos));
        String[] tokens = new String[fields.size()];
        fields.copyInto(tokens);
        return tokens;
    }
    
    /**
     * Hex MD5 digest
     */
    public static String md5Hex(String text) {
        try {
            // The text is hashed as UTF-8 bytes; a null text throws NullPointerException, which is
            // not caught.
            byte[] b = text.getBytes("UTF-8");
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(b, 0, b.length);
            byte[] digest = new byte[32];
            messageDigest.digest(digest, 0, digest.length);
            final char hexTable[] = "0123456789abcdef".toCharArray();
            char[] hex = new char[2 * digest.length];
            for (int i = 0; i < digest.length; ++i) {
                // Each byte becomes two lowercase hex digits, high nibble first; masking before
                // the shift drops the sign, so byte 0xC3 gives "c3".
                hex[2*i] = hexTable[(digest[i] & 0xF0) >>> 4];
                hex[2*i+1] = hexTable[(digest[i] & 0x0F)];
            }
            // the digest fills only the first half of the buffer
            return new String(hex, 0, hex.length / 2);
        } catch (UnsupportedEncodingException x) {
            if (Log.getLevel() == 1) x.printStackTrace();
        } catch (NoSuchAlgorithmException x) {
            if (Log.getLevel() == 1) x.printStackTrace();
        } catch (DigestException x) {
            if (Log.getLevel() == 1) x.printStackTrace();
        }
        // Reached only when UTF-8, MD5 or the digest call fails, so callers get null instead of an
        // exception.
        return null;
    }

    public static String formatDateTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        // 19 is the length of "2009-12-11 15:11:20". Fields are not zero-padded, so 5 January 2009
        // at 09:03:07 gives "2009-1-5 9:3:7", which parseDate can still read.
        StringBuffer timeStr = new StringBuffer(19);
        timeStr.append(calendar.get(Calendar.YEAR))
                .append('-')
                .append(calendar.get(Calendar.MONTH) + 1)
                .append('-')
                .append(calendar.get(Calendar.DATE));
        timeStr.append(' ');
        timeStr.append(calendar.get(Calendar.HOUR_OF_DAY))
                .append(':')
                .append(calendar.get(Calendar.MINUTE))
                .append(':')
                .append(calendar.get(Calendar.SECOND));
        return timeStr.toString();
    }
    
    private static void appendPercentByte(byte b, StringBuffer out) {
        out.append("%");
        // Masking with 0xF0 before the shift works on the widened int, so byte 0xC3 (-61) gives
        // index 12 and writes "%C3" in uppercase hex.
        out.append("0123456789ABCDEF".charAt((b & 0xF0) >> 4));
        out.append("0123456789ABCDEF".charAt(b & 0x0F));
    }
    
    /**
     * Percent-encodes the text as UTF-8 into out and returns the number of characters appended.
     */
    public static int urlEncode(String toEncode, StringBuffer out) {
        
        // A null input appends nothing and returns 0.
        if (toEncode == null) return 0;
        
        int count = 0;
        
        for (int i = 0; i < toEncode.length(); i++) {
            char c = toEncode.charAt(i);
            // Letters, digits and "-", "_", ".", "~" pass through unchanged; all other characters
            // are encoded, space included.
            boolean passThru = (c >= 'A' && c <= 'Z')
                    || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || (c == '-') || (c == '_') || (c == '.') || (c == '~');
            if (passThru) {
                out.append(c);
                count += 1;
            } else {
                // An ASCII character takes one byte, so a space becomes "%20" and counts 3.
                if (c > 0 && c <= 0x7F) {
                    appendPercentByte((byte) c, out);
                    count += 3;
                } else if (c <= 0x7FF) {
                    // Two bytes for values up to 0x7FF, so "é" (0xE9) becomes "%C3%A9" and counts
                    // 6.
                    appendPercentByte((byte) (0xC0 | ((c >> 6) & 0x1F)), out);
                    appendPercentByte((byte) (0x80 | (c & 0x3F)), out);
                    count += 6;
                } else if (c >= 0xD800 && c <= 0xDBFF && i + 1 < toEncode.length()
                        && toEncode.charAt(i + 1) >= 0xDC00 && toEncode.charAt(i + 1) <= 0xDFFF) {
                    // a surrogate pair is one character outside the basic plane: four bytes
                    int cp = 0x10000 + ((c - 0xD800) << 10) + (toEncode.charAt(++i) - 0xDC00);
                    // U+1F600 arrives as D83D DE00; cp=0x10000+(0x3D<<10)+0x200=0x1F600, which is
                    // written as "%F0%9F%98%80". The ++i above has already consumed the low
                    // surrogate.
                    appendPercentByte((byte) (0xF0 | (cp >> 18)), out);
                    appendPercentByte((byte) (0x80 | ((cp >> 12) & 0x3F)), out);
                    appendPercentByte((byte) (0x80 | ((cp >> 6) & 0x3F)), out);
                    appendPercentByte((byte) (0x80 | (cp & 0x3F)), out);
                    count += 12;
                } else {
                    // Three bytes for the rest of the basic plane, so "€" (U+20AC) becomes
                    // "%E2%82%AC" and counts 9.
                    appendPercentByte((byte) (0xE0 | ((c >> 12) & 0x0F)), out);
                    appendPercentByte((byte) (0x80 | ((c >> 6) & 0x3F)), out);
                    appendPercentByte((byte) (0x80 | (c & 0x3F)), out);
                    count += 9;
                }
            }
        }
        return count;
    }

    /**
     * Remove all occurrences of char specified
     */
    public static String removeChar(String in, char ch) {
        // Builds a copy without any ch, so removeChar("1 000", ' ') gives "1000"; a null input
        // throws.
        StringBuffer out = new StringBuffer();
        char c;
        for (int i = 0; i < in.length(); i++) {
            if ((c = in.charAt(i)) != ch) {
                out.append(c);
            }
        }
        return out.toString();
    }
}

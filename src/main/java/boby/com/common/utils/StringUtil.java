package boby.com.common.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class StringUtil {

    /**
     * Lower-case 32-digit hex MD5 of the UTF-8 bytes.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * "3,7," gives ["3", "7"]; empty items are dropped.
     */
    public static List<String> splitString2(String text) {
        List<String> list = new ArrayList<>();
        if (text == null) {
            return list;
        }
        for (String item : text.split(",")) {
            if (!item.trim().isEmpty()) {
                list.add(item.trim());
            }
        }
        return list;
    }

    /**
     * Joins the ids each followed by a comma: [3, 7] gives "3,7,".
     */
    public static String ListToString(List<Integer> list) {
        StringBuilder builder = new StringBuilder();
        for (Integer id : list) {
            builder.append(id).append(",");
        }
        return builder.toString();
    }

    /**
     * Rounded to a whole number, no decimals: 28.99 gives "29".
     */
    public static String getDoubleString(double value) {
        return String.valueOf(Math.round(value));
    }
}

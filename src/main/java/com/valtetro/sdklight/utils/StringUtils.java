/*
 * Static, stateless string helpers that callers use independently, with no required call order.
 * They cover blank checks, truncating float formatting, URL encoding and decoding, regex group
 * extraction, plain or "REGEXP"-prefixed matching, delimiter slicing and MD5 hex digests. The URL
 * helpers share one charset name. Most helpers return an empty string, null, empty array or false
 * instead of throwing when a lookup finds nothing or the JDK reports an error.
 */
package com.valtetro.sdklight.utils;

import android.text.Editable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers: emptiness checks, URL coding, regex extraction and matching
 */
public class StringUtils {
    /**
     * Charset name passed to URLEncoder and URLDecoder by the one-argument URL helpers.
     */
    private static String defaultEncoding = "utf8";

    /**
     * Whitespace-only input counts as empty, so "  " gives true.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || isEmpty(s.toString());
    }

    public static boolean isEmpty(Editable s) {
        return isEmpty(s.toString());
    }

    // Truncates to two decimal places
    public static String formatFloat(float n) {
        // The cast truncates toward zero rather than rounding: 3.14159 becomes 314 and then
        // "3.14", and -1.239 becomes "-1.23". Trailing zeros are not padded, so 2.5 gives "2.5".
        return (int) (n * 100) / 100.0f + "";
    }

    // Decode URL-encoded messages back to normal text
    public static String urlDecode(String text) {
        return urlDecode(text, defaultEncoding);
    }

    /**
     * An unknown charset name returns "" instead of throwing; malformed percent escapes are not
     * caught here.
     */
    public static String urlDecode(String text, String encoding) {
        try {
            return URLDecoder.decode(text, encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    // URL-encode the message text
    public static String urlEncode(String text) {
        return urlEncode(text, defaultEncoding);
    }

    /**
     * Null text yields "" rather than an exception; an unknown charset also yields "".
     */
    public static String urlEncode(String text, String encoding) {
        if (text == null) {
            return "";
        }

        try {
            return URLEncoder.encode(text, encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Only the first match is used, and group 0 is the whole match. Example: text "id=42", regex
     * "id=(\\d+)", index 1 gives "42". No match, or an index above the group count, gives null.
     */
    public static String getString(String text, String regex, int group_index) {
        if (group_index < 0)
            throw new IllegalArgumentException(
                    "Input field value for group_index cannot be less than 0!");
        // Pattern
        Pattern pattern = Pattern.compile(regex);
        // Match the text with given regex
        Matcher matcher = pattern.matcher(text);

        if (matcher.find() && group_index <= matcher.groupCount()) {
            return matcher.group(group_index);
        }

        return null;
    }

    public static String[] getStrings(String text, String regex) {
        int i = 0;
        // Pattern
        Pattern pattern = Pattern.compile(regex);
        // Match the text with given regex
        Matcher matcher = pattern.matcher(text);

        String[] res = new String[0];
        // Returns groups 1..n of the first match only; with no match or no capture groups the
        // result stays an empty array.
        if (matcher.find() && matcher.groupCount() > 0) {
            res = new String[matcher.groupCount()];

            while (i < res.length) {
                res[i] = matcher.group(i + 1);
                i++;
            }
        }

        return res;
    }

    public static String[][] getAllStrings(String text, String regex) {
        // Pattern
        Pattern pattern = Pattern.compile(regex);
        // Match the text with given regex
        Matcher matcher = pattern.matcher(text);

        Collection<String[]> ll = new LinkedList<String[]>();
        // Each match becomes one row, so "a=1,b=2" with "(\\w)=(\\d)" gives [["a","1"],["b","2"]].
        // A regex without groups produces no rows.
        while (matcher.find() && matcher.groupCount() > 0) {
            String[] res = new String[matcher.groupCount()];

            int i = 0;
            while (i < res.length) {
                res[i] = matcher.group(i + 1);
                i++;
            }

            ll.add(res);
        }

        return ll.toArray(new String[ll.size()][]);
    }


    public static boolean does_contain(String haystack, String needle) {
        if (haystack == null || needle == null)
            return false;
        // String.contains("") is always true, so an empty needle is rejected first to report no
        // match.
        if(needle.equals(""))
            return false;

        if (haystack.contains(needle))
            return true;

        return false;
    }

    // Returns true if the regular expression is found in the string
    public static boolean doesRegexMatch(String str, String regex) {
        if (str == null || regex == null || str.equals("") || regex.equals(""))
            return false;
        // The six-character "REGEXP" prefix is optional here and is dropped before compiling.
        if(regex.startsWith("REGEXP"))
        {
            regex = regex.substring(6);
        }
        // Question marks are removed from the input before searching, so the pattern can only
        // match the text without them.
        String stripped_str = str.replace("?", "");
        try {
            // Regular expression parser
            Pattern p = Pattern.compile(regex);
            // Search for the regular expression in the string
            Matcher m = p.matcher(stripped_str);
            // find accepts a match anywhere in the text. An invalid pattern throws inside the try
            // and ends in false.
            if (m.find()) {
                System.out.println("regex matched: " + stripped_str);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    // Returns true if the needle (plain text, or a "REGEXP"-prefixed regular expression) matches the haystack
    public static boolean does_match(String haystack, String needle) {
        try {
            if (haystack == null || needle == null || haystack.equals("") || needle.equals(""))
                return false;

            // Without the prefix the needle is plain text and is checked with contains.
            boolean regex = needle.startsWith("REGEXP");
            if (regex) {
                String regexStr = needle.substring(6);
                // String.matches requires the whole haystack to match, unlike doesRegexMatch, which
                // accepts a partial match.
                if (haystack.matches(regexStr))
                    return true;
            } else {
                if (haystack.contains(needle))
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    // Returns the word after the first '#' character at or after idx
    public static String str_hashtag(String str, int idx){
        // Get the hashtag string
        int i = 1 + str.indexOf("#", idx); int j = str.indexOf(" ", i);
        // i is indexOf plus one, so 0 means no '#' was found. Example: "go #fun now" with idx 0
        // gives i=4, j=7, "fun".
        if (i == 0)
            return "";
        if (j == -1)
            j = str.length();
        return str.substring(i, j);
    }
    
    public static String str_between(String s, String d1, String d2){
        // Get char strings between delimiter 1 and delimiter 2
        int i1 = s.indexOf(d1); int i2 = s.indexOf(d2, i1 + d1.length());
        // d2 is searched only after the end of d1: "a[b]c" with "[" and "]" gives "b". A missing
        // delimiter gives "".
        if (i1 == -1 || i2 == -1)
            return "";
        return s.substring(i1 + d1.length(), i2);
    }

    public static String md5hex(String str) {
        byte[] thedigest;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Any failure, including a null input, is caught and returns "".
            byte[] bytesOfMessage = str.getBytes("UTF-8");
            thedigest = md.digest(bytesOfMessage);
        } catch (Exception e) {
            return "";
        }

        return IOUtils.toHex(thedigest);
    }

    public static String clean(String s) {
        // Pattern.quote is needed because a bare "+" is a regex quantifier. Replacing '+' with a
        // space reverses URLEncoder's encoding of spaces.
        return s.replaceAll(Pattern.quote("+"), " ");
    }
}

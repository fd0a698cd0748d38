/*
 * Pins the behaviour of the StringUtils text helpers, the IOUtils stream, hex and serialization
 * helpers, and HttpUtils.isInternetAvailable, each through small examples with known answers. The
 * network check is driven by replacing the active NetworkInfo in Robolectric's
 * ConnectivityManager.
 */
package com.valtetro.sdklight.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.valtetro.sdklight.utils.StringUtils.*;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void stringRules() {
        assertTrue(isEmpty((String) null));
        // Whitespace-only input counts as empty, for plain strings and for other CharSequences.
        assertTrue(isEmpty(" \t"));
        assertTrue(isEmpty(new SpannableStringBuilder("  ")));
        // formatFloat cuts to two decimals toward zero rather than rounding: 3.149 gives 3.14, and
        // -1.239 gives -1.23 rather than -1.24.
        assertEquals("3.14", formatFloat(3.149f));
        assertEquals("-1.23", formatFloat(-1.239f));
        // urlEncode uses UTF-8 form encoding: a space becomes +, & becomes %26 and é becomes its
        // two UTF-8 bytes.
        assertEquals("a+b%26%C3%A9", urlEncode("a b&é"));
        assertEquals("a b&é", urlDecode("a+b%26%C3%A9"));
        assertEquals("", urlEncode(null));
        // Null input and an unknown charset both give an empty result instead of an exception.
        assertEquals("", urlDecode("a", "no-such-charset"));

        // getString returns the given group of the first match only, so 42 and not 7; a group
        // index past the pattern's groups, or no match, gives null.
        assertEquals("42", getString("id=42;id=7", "id=(\\d+)", 1));
        assertNull(getString("id=42", "id=(\\d+)", 2));
        assertNull(getString("none", "id=(\\d+)", 1));
        // getStrings returns every group of the first match, or an empty array when none matches;
        // getAllStrings returns one such array per match.
        assertArrayEquals(new String[]{"a", "1"}, getStrings("a=1,b=2", "(\\w)=(\\d)"));
        assertEquals(0, getStrings("none", "(\\w)=(\\d)").length);
        String[][] all = getAllStrings("a=1,b=2", "(\\w)=(\\d)");
        assertEquals(2, all.length);
        assertArrayEquals(new String[]{"b", "2"}, all[1]);

        assertTrue(does_contain("hello", "ell"));
        // An empty needle counts as not contained, unlike String.contains.
        assertFalse(does_contain("hello", ""));
        assertTrue(doesRegexMatch("abc123", "REGEXP\\d+"));
        assertTrue(doesRegexMatch("a?b", "ab"));
        // An invalid regex after the REGEXP prefix gives false instead of throwing.
        assertFalse(doesRegexMatch("abc", "REGEXP["));
        // With the REGEXP prefix, does_match requires the whole text to match, so \d+ fails on
        // abc123; without it, a substring such as c1 is enough.
        assertTrue(does_match("abc123", "REGEXP[a-z]+\\d+"));
        assertFalse(does_match("abc123", "REGEXP\\d+"));
        assertTrue(does_match("abc123", "c1"));

        // str_hashtag returns the word of the n-th hashtag without its #, counting from 0, or an
        // empty result when there is no such hashtag.
        assertEquals("tag", str_hashtag("hi #tag now", 0));
        assertEquals("end", str_hashtag("#x #end", 1));
        assertEquals("", str_hashtag("none", 0));
        // str_between returns the text between the opening marker and the next closing marker; a
        // missing opening marker gives an empty result, and one character can serve as both
        // markers.
        assertEquals("mid", str_between("[mid]", "[", "]"));
        assertEquals("b", str_between("a<b>c", "<", ">"));
        assertEquals("", str_between("mid]", "[", "]"));
        assertEquals("quoted", str_between("say 'quoted' now", "'", "'"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", md5hex(""));
        // md5hex returns lowercase hex, and null gives an empty result.
        assertEquals("", md5hex(null));
        // clean turns each + into a space.
        assertEquals("a b c", clean("a+b+c"));
    }

    @Test
    public void ioRules() throws Exception {
        // A one-element array lets the anonymous stream record that close() was called.
        boolean[] closed = new boolean[1];
        InputStream in = new ByteArrayInputStream("héllo".getBytes("UTF-8")) {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // With a 4-byte buffer and these flags, writeFromTo copies everything, returns 6 because é
        // takes two bytes in UTF-8, and closes the input.
        assertEquals(6, IOUtils.writeFromTo(in, out, true, 4, true));
        assertEquals("héllo", out.toString("UTF-8"));
        assertTrue(closed[0]);
        assertEquals("héllo", IOUtils.getStringFrom(new ByteArrayInputStream(out.toByteArray()), "UTF-8"));

        // toHex writes two lowercase digits per byte and toByte reverses it; fromHex(toHex(text))
        // gives the text back.
        assertEquals("ff0a41", IOUtils.toHex(new byte[]{(byte) 0xff, 0x0a, 0x41}));
        assertArrayEquals(new byte[]{(byte) 0xff, 0x0a, 0x41}, IOUtils.toByte("ff0a41"));
        assertEquals("AZ", IOUtils.fromHex(IOUtils.toHex("AZ")));
        assertEquals("", IOUtils.toHex((byte[]) null));
        ArrayList<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        // Turning the list into bytes and back yields an equal list.
        assertEquals(list, IOUtils.getObjectFrom(IOUtils.getBytesFrom((Object) list)));
    }

    @Test
    public void internetAvailability() {
        Context c = RuntimeEnvironment.getApplication();
        // The default active network counts as connected; a disconnected NetworkInfo, or none at
        // all, gives false.
        assertTrue(HttpUtils.isInternetAvailable(c));
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(HttpUtils.isInternetAvailable(c));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(HttpUtils.isInternetAvailable(c));
    }
}

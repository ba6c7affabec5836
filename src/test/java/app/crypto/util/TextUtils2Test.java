package app.crypto.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The text rules that need no hidden value (separators given by the caller). */
public class TextUtils2Test {

    @Test
    public void splitReplaceAndDecodeRules() {
        assertArrayEquals(new String[]{"a", "b", "", "c"}, TextUtils2.split("a,b,,c", ","));
        assertArrayEquals(new String[]{"abc"}, TextUtils2.split("abc", ","));
        assertNull(TextUtils2.split(null, ","));
        assertEquals("ba", TextUtils2.replaceAll("aaa", "aa", "b"));
        assertEquals("x y z", TextUtils2.decode("x+y+z"));
        String plain = "plain";
        assertSame(plain, TextUtils2.decode(plain));
        assertNull(TextUtils2.decode("ab%4"));
    }
}

/*
 * Rejects typed input that is exactly one listed emoji or symbol by replacing it with nothing. A
 * static initializer builds one shared set of strings from inclusive code-point ranges, single
 * code points and a few literal multi-char sequences. filter then looks up the incoming text in
 * that set. The set is built once when the class loads and is shared by every instance.
 */
package cn.prilarix.b2b.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.HashSet;
import java.util.Set;

public class EmojiFilter implements InputFilter {

    private static Set<String> emojis = null;
    private static Set<Object> filterCache = null;

    static {
        emojis = new HashSet();
        filterCache = new HashSet();
        // Ranges include both ends and may overlap, as 0x1f600–0x1f636 does with 0x1f601–0x1f64f;
        // the set drops the duplicates.
        addCodePointRange(emojis, 0x1f601, 0x1f64f);
        addCodePointRange(emojis, 0x2702, 0x27b0);
        addCodePointRange(emojis, 0x1f680, 0x1f6c0);
        addCodePoint(emojis, 0x24c2);
        addCodePointRange(emojis, 0x1f170, 0x1f251);
        addCodePointRange(emojis, 0x1f600, 0x1f636);
        addCodePointRange(emojis, 0x1f681, 0x1f6c5);
        addCodePointRange(emojis, 0x1f30d, 0x1f567);
        addCodePoint(emojis, 0x1f004);
        addCodePoint(emojis, 0x1f0cf);
        addCodePointRange(emojis, 0x1f300, 0x1f30d);
        addCodePointRange(emojis, 0x1f5fb, 0x1f5ff);
        // These few entries are added as literal strings because each is a sequence of several
        // chars rather than a single code point.
        emojis.add("\u00a9\ufe0f");
        emojis.add("\u00ae\ufe0f");
        emojis.add("#\ufe0f\u20e3");
        addCodePoint(emojis, 0x203c);
        addCodePoint(emojis, 0x2049);
        addCodePoint(emojis, 0x20e3);
        emojis.add("\u2122\ufe0f");
        addCodePoint(emojis, 0x2139);
        addCodePointRange(emojis, 0x2194, 0x2199);
        addCodePointRange(emojis, 0x21a9, 0x21aa);
        addCodePointRange(emojis, 0x231a, 0x231b);
        addCodePointRange(emojis, 0x23e9, 0x23ec);
        addCodePoint(emojis, 0x23f0);
        addCodePoint(emojis, 0x23f3);
        addCodePointRange(emojis, 0x25aa, 0x25ab);
        addCodePointRange(emojis, 0x25fb, 0x25fe);
        addCodePointRange(emojis, 0x2600, 0x26fe);
        addCodePointRange(emojis, 0x2934, 0x2935);
        addCodePointRange(emojis, 0x2b05, 0x2b07);
        addCodePointRange(emojis, 0x2b1b, 0x2b1c);
        addCodePoint(emojis, 0x2b50);
        addCodePoint(emojis, 0x2b55);
        addCodePoint(emojis, 0x3030);
        addCodePoint(emojis, 0x303d);
        addCodePoint(emojis, 0x3297);
        addCodePoint(emojis, 0x3299);
    }

    /**
     * A code point above 0xffff becomes a two-char surrogate string. The entry always goes into
     * the static set; the parameter is only checked for null.
     */
    private static void addCodePoint(Set<String> emojis, int utf32) {
        if (null != emojis) {
            EmojiFilter.emojis.add(new String(new int[]{utf32}, 0, 1));
        }
    }

    /**
     * A reversed range, where start is greater than end, adds nothing.
     */
    private static void addCodePointRange(Set<String> emojis, int utf32Start, int utf32End) {
        if (null != emojis && utf32Start <= utf32End) {
            for (int utf32 = utf32Start; utf32 <= utf32End; utf32++) {
                EmojiFilter.emojis.add(new String(new int[]{utf32}, 0, 1));
            }
        }
    }


    @Override
    public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
        // The whole inserted chunk is compared, so it is dropped only when it equals one set entry
        // exactly. An emoji inside longer pasted text passes, and start and end are not used.
        if (emojis.contains(src.toString())) {
            return "";
        }
        return src;
    }


}

/*
 * Converts a string to pinyin through HanziToPinyin tokens, as either the full spelling or the
 * first letter of each pinyin token. Conversion happens only when the collator's available locales
 * include Locale.CHINA; otherwise the input is returned unchanged. Both methods share the same
 * token loop and differ only in what each token appends.
 */
package com.ixvitro.utils;

import com.ixvitro.util.HanziToPinyin;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class PinyinsUtil {
    /**
     * 转全拼
     */
    public static String getFullPinYin(String name){
        // The input comes back as given when the China locale is not available or when the
        // tokenizer returns null or an empty list.
        if (Arrays.asList(Collator.getAvailableLocales()).contains(Locale.CHINA)) {
            ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name);
            if (tokens != null && tokens.size() != 0) {
                StringBuffer sb = new StringBuffer();
                for (HanziToPinyin.Token token : tokens) {
                    if (token.type == HanziToPinyin.Token.PINYIN) {
                        // Pinyin tokens add their converted target; any other token keeps its
                        // source text verbatim.
                        sb.append(token.target);
                    } else {
                        sb.append(token.source);
                    }
                }
                name = sb.toString();
            }
        }
        return name;
    }

    /**
     * 转首拼
     */
    public static String getFirstPinYin(String name){
        if (Arrays.asList(Collator.getAvailableLocales()).contains(Locale.CHINA)) {
            ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name);
            if (tokens != null && tokens.size() != 0) {
                StringBuffer sb = new StringBuffer();
                for (HanziToPinyin.Token token : tokens) {
                    if (token.type == HanziToPinyin.Token.PINYIN) {
                        // Each pinyin token adds only its first character, and each non-pinyin
                        // token adds a single '#', however long its source is.
                        sb.append(token.target.charAt(0));
                    } else {
                        sb.append('#');
                    }
                }
                name = sb.toString();
            }
        }
        return name;
    }
}

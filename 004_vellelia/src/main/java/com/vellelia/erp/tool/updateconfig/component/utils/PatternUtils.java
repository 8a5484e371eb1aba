/*
 * Strips a caption key, and the short run of spaces or separators after it, from the front of a
 * combo caption. repairComboCaption builds its pattern through getComboCaptionMatchRegex, which
 * passes the key through escapeQuote first, so the key is matched as a prefix anchored with "^".
 */
package com.vellelia.erp.tool.updateconfig.component.utils;

import com.vellelia.yes.common.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternUtils {

    /**
     * Quotes only *, + and -, then ., using Pattern.quote; any other character of the key reaches
     * the pattern as written.
     */
    public static String escapeQuote(String regexStr) {
        regexStr = StringUtil.replaceAll(regexStr, "*", Pattern.quote("*"));
        regexStr = StringUtil.replaceAll(regexStr, "+", Pattern.quote("+"));
        regexStr = StringUtil.replaceAll(regexStr, "-", Pattern.quote("-"));
        regexStr = StringUtil.replaceAll(regexStr, ".", Pattern.quote("."));
        return regexStr;
    }

    public static String getComboCaptionMatchRegex(String captionKey) {
        return new StringBuilder("^").append(escapeQuote(captionKey)).append("[\\s-/\\\\]?[\\s-/\\\\]?[\\s-/\\\\]?").toString(); //key后面跟着最多三个空格或分隔符
    }

    public static String repairComboCaption(String curCaption, String caption) {
        String regexStr = PatternUtils.getComboCaptionMatchRegex(caption);
        Pattern pattern = Pattern.compile(regexStr);
        Matcher matcher = pattern.matcher(curCaption);
        if(matcher.find()) {
            String repairedCaption = matcher.replaceFirst("");
            // Example: caption "ab" and curCaption "ab  x" match "ab  ", leaving "x"; 2 < 5 - 1,
            // so "x" is returned. For "abx" the match is just "ab", 2 < 3 - 1 fails, and the
            // caption is kept.
            if(caption.length() < curCaption.length() - repairedCaption.length()) {//只有key后面至少跟着一个空格或分隔符才算是坏数据，避免将正常的数据给修改掉
                return repairedCaption;
            }
        }
        return curCaption;
    }
}

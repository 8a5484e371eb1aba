/*
 * Converts between spreadsheet-style cell keys such as "AB3" and numeric positions, with columns
 * numbered from 1. getKey builds a key from a row and a column number. getColKey, getRow and
 * getCol split a key and convert it back.
 */
package com.vellelia.erp.basis.celldimensionreport.util;

import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConvertUtil {
    public static final Pattern EXCEL_COL_PATTERN = Pattern.compile("[a-zA-Z]+");
    public static final Pattern EXCEL_ROW_PATTERN = Pattern.compile("\\d+");

    public static String getKey(int row, int col) {
        return new StringBuilder().append(I2S(col)).append(TypeConvertor.toString(row)).toString();
    }

    public static String getColKey(String key) {
        Matcher matcher = EXCEL_COL_PATTERN.matcher(key);
        // If the key has no letter, find() fails and group() throws IllegalStateException. getRow
        // behaves the same way when the key has no digit.
        matcher.find();
        return matcher.group();
    }

    public static int getCol(String key) {
        return S2I(TypeConvertor.toString(getColKey(key)));
    }


    public static int getRow(String key) {
        Matcher matcher = EXCEL_ROW_PATTERN.matcher(key);
        matcher.find();
        return TypeConvertor.toInteger(matcher.group());
    }


    // 列标转列号,从 1 开始,含非字母时返回 0
    public static int S2I(String columnLabel) {
        // Upper-casing first means "ab" converts the same as "AB". An empty label returns 0.
        columnLabel = columnLabel.toUpperCase();

        int sum = 0;
        int len = columnLabel.length();

        for (int i = 0; i < len; i++) {
            char col = columnLabel.charAt(i);

            if (!Character.isUpperCase(col)) {
                return 0;
            }

            // The label is read as base 26 with digits 1 to 26. For "AB", this gives 1*26 + 2 =
            // 28.
            sum += ((col - 65) + 1) * (int) Math.pow(26, Double.parseDouble(new StringBuilder().append(len - i - 1).toString()));
        }

        return sum;
    }

    // 列号转大写列标,列号小于 1 时返回空串
    public static String I2S(int columnNo) {
        if (columnNo < 1) {
            return "";
        }

        StringBuffer res = new StringBuffer();

        int n = columnNo;

        while (n != 0) {
            int y = n % 26;

            // A remainder of 0 stands for Z and borrows one from the rest. For 26, y becomes 26
            // and n becomes 25, then 0, which gives "Z". For 28, the loop appends B and then A,
            // which reverses to "AB".
            if (y == 0) {
                y = 26;
                n--;
            }

            res.append((char) (y + 65 - 1));
            n /= 26;
        }

        return res.reverse().toString();
    }


}

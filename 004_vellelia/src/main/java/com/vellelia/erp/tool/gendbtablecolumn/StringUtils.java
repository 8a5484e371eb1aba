/*
 * Compares identifiers character by character for the column matcher. One test checks whether two
 * strings use the same letters in any order; the other scores how alike they are, from 0 to 1.
 * Both first blank out '_' and '-' with preProcess, then walk the first string and claim a
 * matching character in the second, zeroing each claimed slot so it cannot match twice. Each
 * search starts just after the previous claim and wraps to the front when nothing is found.
 */
package com.vellelia.erp.tool.gendbtablecolumn;

import org.apache.commons.lang3.CharUtils;

public class StringUtils {
	/**
	 * 是既有相同的字母，也有相同的个数, 但 顺序不同 的字符串
	 */
	public static boolean isStringSameIngoreOrderCase(String s0, String s1) {
		if (s0 == s1) {
			return true;
		} else if (s0 == null || s1 == null) {
			return false;
		} else if (s0.equalsIgnoreCase(s1)) {
			return true;
		} else {
			final char[] chars0 = s0.toCharArray(); // s0，循环变量
			final int charCount0 = preProcess(chars0);
			
			final char[] chars1 = s1.toCharArray(); // s1
			final int charCount1 = preProcess(chars1);

			if (charCount0 != charCount1) {
				return false;
			}
			
			int lastPos1 = -1;
			for (int i = 0, size = chars0.length; i < size; ++i) {
				if (chars0[i] > 0) { // 未被清除的字符
					boolean found = false;
					for (int j = lastPos1 + 1, size1 = chars1.length; j < size1; ++j) {
						if (isSameCharIgnoreCase(chars0[i], chars1[j])) {
							found = true;
							chars1[j] = 0;
							lastPos1 = j;
							break;
						}
					}
					if (!found) {
						for (int j = 0; j < lastPos1; ++j) {
							if (isSameCharIgnoreCase(chars0[i], chars1[j])) {
								found = true;
								chars1[j] = 0;
								lastPos1 = j;
								break;
							}
						}
					}
					if (!found) {
						return false;
					}
				}
			}
			
			return true;
		}
	}
	
	public static double getSimilarityBetweenStrings(String s0, String s1) {
		if (s0 == s1) {
			return 1.0;
		} else if (s0 == null || s1 == null) {
			return 0.0;
		} else if (s0.equalsIgnoreCase(s1)) {
			return 1.0;
		} else {
			final char[] chars0 = s0.toCharArray(); // s0，循环变量
			preProcess(chars0);
			
			final char[] chars1 = s1.toCharArray(); // s1
			preProcess(chars1);
			
			// 记分规则 1:
			// 找到一个相同的+1，如果是相邻的再+1。
			int addScore = 0;
			
			// 记分规则 2:
			// 一个单位相差-2，如果是相邻的则-1。
			int minusScore = 0;
			
			int lastPos1 = -1;
			for (int i = 0, size = chars0.length; i < size; ++i) {
				if (chars0[i] > 0) { // 未被清除的字符
					boolean found = false;
					for (int j = lastPos1 + 1, size1 = chars1.length; j < size1; ++j) {
						if (isSameCharIgnoreCase(chars0[i], chars1[j])) {
							found = true;
							chars1[j] = 0;
							chars0[i] = 0;
							++addScore;
							if (j == lastPos1 + 1) {
								++addScore;
							}
							lastPos1 = j;
							break;
						}
					}
					if (!found) {
						for (int j = 0; j < lastPos1; ++j) {
							if (isSameCharIgnoreCase(chars0[i], chars1[j])) {
								found = true;
								chars1[j] = 0;
								chars0[i] = 0;
								++addScore;
								lastPos1 = j;
								break;
							}
						}
					}
				}
			}

			// 没有找到的字符个数
			for (int i = 0, size = chars1.length; i < size; ++i) {
				if (chars1[i] > 0) { // 未被匹配的字符
					// A blanked separator is 0, so it ends a run, and the next unclaimed character
					// pays 2 again.
					if (i > 0 && chars1[i - 1] > 0) {
						++minusScore;
					} else {
						minusScore += 2;
					}
				}
			}

			for (int i = 0, size = chars0.length; i < size; ++i) {
				if (chars0[i] > 0) { // 未被匹配的字符
					if (i > 0 && chars0[i - 1] > 0) {
						++minusScore;
					} else {
						minusScore += 2;
					}
				}
			}
			
			return Integer.valueOf(addScore).doubleValue() / (addScore + minusScore);
		}
	}

	/**
	 * Non-letters and non-ASCII characters must be identical. An ASCII letter also matches its
	 * other case, which is 32 code points away.
	 */
	private static boolean isSameCharIgnoreCase(char ch0, char ch1) {
		if (ch0 == ch1) {
			return true;
		} else if (CharUtils.isAsciiAlpha(ch0) && CharUtils.isAsciiAlpha(ch1) &&
				((ch0 - ch1) == 32 || (ch0 - ch1) == -32)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Zero marks a character as gone; both comparisons later use the same mark for claimed
	 * characters. Returns the count left, for example 2 for A_-B.
	 */
	private static int preProcess(final char[] chars) {
		int charCount = 0;
		for (int i = 0, size = chars.length; i < size; i++) {
			if (chars[i] == '_' || chars[i] == '-') {
				chars[i] = 0;
			} else {
				++charCount;
			}
		}
		return charCount;
	}

	/**
	 * Prints sample results. The trailing t/f comments give the expected
	 * isStringSameIngoreOrderCase outcomes.
	 */
	public static void main(String[] args) {
		System.out.println(isStringSameIngoreOrderCase("i", "I")); // t
		System.out.println(isStringSameIngoreOrderCase("is", "SI")); // t
		System.out.println(isStringSameIngoreOrderCase("ValuationLevelIsPlant", "IsPlantValuationLevel")); // t
		System.out.println(isStringSameIngoreOrderCase("LevelValuationIsPlant", "IsPlantValuationLevel")); // t
		System.out.println(isStringSameIngoreOrderCase("ValuationLevelIsPlant", "IsPlantValuation_level")); // t
		System.out.println(isStringSameIngoreOrderCase("ValuationLevelIsPlant", "IsPlantValuation_Level1")); // f
		
		System.out.println(getSimilarityBetweenStringsTest("i", "I"));
		System.out.println(getSimilarityBetweenStringsTest("is", "SI"));
		System.out.println(getSimilarityBetweenStringsTest("ValuationLevelIsPlant", "IsPlantValuationLevel"));
		System.out.println(getSimilarityBetweenStringsTest("LevelValuationIsPlant", "IsPlantValuationLevel"));
		System.out.println(getSimilarityBetweenStringsTest("ValuationLevelIsPlant", "IsPlantValuation_level"));
		System.out.println(getSimilarityBetweenStringsTest("ValuationLevelIsPlant", "IsPlantValuation_Level1"));
		System.out.println(getSimilarityBetweenStringsTest("ValuationLevelIsPlant", "FI_IsPlantValuation_Level1"));
		System.out.println(getSimilarityBetweenStringsTest("OID", "SOID"));
		System.out.println(getSimilarityBetweenStringsTest("POID", "SOID"));
		System.out.println(getSimilarityBetweenStringsTest("PODDiffBusinessQuantity2", "DiffBusinessQuantityMark"));
		System.out.println(getSimilarityBetweenStringsTest("DocTypeID", "DocumentTypeID"));
		System.out.println(getSimilarityBetweenStringsTest("To_Documentno", "ToInvoiceDocumentNo"));
		System.out.println(getSimilarityBetweenStringsTest("Amount", "NetAmount"));
		System.out.println(getSimilarityBetweenStringsTest("ConditionTypeID_add", "ConditionTypeID"));
		System.out.println(getSimilarityBetweenStringsTest("Reversal", "IsReversalMoveType"));
		System.out.println(getSimilarityBetweenStringsTest("DeliveryCompleted_GI", "IsDeliveryCompleted"));
		System.out.println(getSimilarityBetweenStringsTest("IsDeliveryCompleted", "DeliveryCompleted_GI"));
		System.out.println(getSimilarityBetweenStringsTest("TotalAmount", "AmountAtPresent"));
		System.out.println(getSimilarityBetweenStringsTest("IsRelation", "P_IsRef"));
		System.out.println(getSimilarityBetweenStringsTest("王小明", "我是王小明"));
		System.out.println(getSimilarityBetweenStringsTest("数量", "基本数量"));
	}

	private static String getSimilarityBetweenStringsTest(String s0, String s1) {
		return s0 + " - " + s1 + " = " + getSimilarityBetweenStrings(s0, s1);
	}
}

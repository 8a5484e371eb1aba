/*
 * Converts between integer consume-type codes 1 to 17 and their fixed category names, in both
 * directions. parse inverts toString for those 17 codes, so parse(toString(n)) == n.
 */
package com.vellelia.erp.fi.ocr.api.constant;

public class InvoiceConsumeType {

	public static String toString(int ConsumeTypeInt) {

		String ret = null;

		switch (ConsumeTypeInt) {

		// Codes outside 1 to 17, such as 0 or 18, match no case and leave ret null.
		case 1:
			ret = "餐饮";
			break;
		case 2:
			ret = "交通";
			break;
		case 3:
			ret = "住宿";
			break;
		case 4:
			ret = "房租装修";
			break;
		case 5:
			ret = "用车";
			break;
		case 6:
			ret = "通讯";
			break;
		case 7:
			ret = "邮寄";
			break;
		case 8:
			ret = "数码电器";
			break;
		case 9:
			ret = "水电";
			break;
		case 10:
			ret = "服务";
			break;
		case 11:
			ret = "服饰";
			break;
		case 12:
			ret = "教育";
			break;
		case 13:
			ret = "医疗";
			break;
		case 14:
			ret = "食品";
			break;
		case 15:
			ret = "办公";
			break;
		case 16:
			ret = "日用";
			break;
		case 17:
			ret = "其他";
			break;
		}

		return ret;

	}

	public static int parse(String ConsumeTypeName) {

		// Starting at 17 means any unmatched name falls back to the last category, the same result
		// as parsing that category's own name. A null input also gets 17, because
		// equalsIgnoreCase(null) returns false.
		int ret = 17;

		if ("餐饮".equalsIgnoreCase(ConsumeTypeName)) {
			ret = 1;
		} else if ("交通".equalsIgnoreCase(ConsumeTypeName)) {
			ret = 2;
		} else if ("住宿".equalsIgnoreCase(ConsumeTypeName)) {
			ret = 3;
		} else if ("房租装修".equalsIgnoreCase(ConsumeTypeName)) {
			ret = 4;
		} else if ("用车".equalsIgnoreCase(ConsumeTypeName)) {
			ret = 5;
		} else if ("通讯".equalsIgnoreCase(ConsumeTypeName)) {
			ret = 6;
		} else if ("邮寄".equalsIgnoreCase(ConsumeTypeName)) {
			ret = 7;
		} else if ("数码电器".equalsIgnoreCase(ConsumeTypeName)) {
			ret = 8;
		} else if ("水电".equalsIgnoreCase(ConsumeTypeName)) {
			ret = 9;
		} else if ("服务".equalsIgnoreCase(ConsumeTypeName)) {
			ret = 10;
		} else if ("服饰".equalsIgnoreCase(ConsumeTypeName)) {
			ret = 11;
		} else if ("教育".equalsIgnoreCase(ConsumeTypeName)) {
			ret = 12;
		} else if ("医疗".equalsIgnoreCase(ConsumeTypeName)) {
			ret = 13;
		} else if ("食品".equalsIgnoreCase(ConsumeTypeName)) {
			ret = 14;
		} else if ("办公".equalsIgnoreCase(ConsumeTypeName)) {
			ret = 15;
		} else if ("日用".equalsIgnoreCase(ConsumeTypeName)) {
			ret = 16;
		} else if ("其他".equalsIgnoreCase(ConsumeTypeName)) {
			ret = 17;
		}

		return ret;
	}

}

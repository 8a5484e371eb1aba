/*
 * Joins the string forms of the given parts with commas, in argument order, to form a business
 * lock value.
 */
package com.vellelia.erp.lock;

import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * 业务锁的锁值：各部分用逗号连接，与 BusinessLockFormula 解析锁值的方式一致。
 */
public class BusinessLockUtils {

	public static String genLockValue(Object... values) {
		StringBuilder lockValue = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			// The comma goes before every part but the first, so ("A", 5) gives "A,5" and no
			// arguments give an empty string.
			if (i > 0) {
				lockValue.append(",");
			}
			lockValue.append(TypeConvertor.toString(values[i]));
		}
		return lockValue.toString();
	}
}

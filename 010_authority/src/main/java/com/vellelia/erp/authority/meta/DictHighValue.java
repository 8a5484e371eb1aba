/*
 * High end of a dictionary field value. It reuses DictLowValue's lookup and caching and changes
 * only the SQL condition. Both of its queries cache under the high-value suffix.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.DictIdSet;
import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.util.AuthorityConstant;

/**
 * 字典型权限字段的高值
 *
 * @param <V> 字典
 */
public class DictHighValue<V extends Dict> extends DictLowValue<V> {

	public DictHighValue(AuthorityFieldValue parent) {
		super(parent);
	}

	public DictHighValue(AuthorityFieldValue parent, String value) {
		super(parent, value);
	}

	/**
	 * 高值包含的字典OID：编码小于等于高值的字典
	 */
	@Override
	public DictIdSet getDictIdSet(AuthorityContext authorityContext) throws Throwable {
		return this.getDictIdSet(authorityContext, AuthorityConstant.UNDERLINE_HIGH_VALUE,
				AuthorityConstant.WHERE_CODE_LESS_THAN_OR_EQUAL_SQL, this.getValue());
	}

	/**
	 * 低值至高值包含的字典OID，低值大于高值时交换
	 */
	public DictIdSet getDictIdSet(AuthorityContext authorityContext, DictLowValue<?> lowValue) throws Throwable {
		String low = lowValue.getValue();
		String high = this.getValue();
		// The swap makes the range query receive the smaller code first: low M with high C queries
		// from C to M.
		if (low.compareTo(high) > 0) {
			String temp = low;
			low = high;
			high = temp;
		}
		// Both overloads use the high-value suffix, so for one field value they share a single
		// cache entry, and whichever query runs first decides the stored set.
		return this.getDictIdSet(authorityContext, AuthorityConstant.UNDERLINE_HIGH_VALUE,
				AuthorityConstant.WHERE_CODE_BETWEEN_SQL, low, high);
	}
}

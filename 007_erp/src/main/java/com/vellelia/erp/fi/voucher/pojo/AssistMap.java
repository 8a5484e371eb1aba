package com.vellelia.erp.fi.voucher.pojo;

import java.util.Map;

/**
 * 凭证中所使用的字段状态和分析维度的状态
 */
public class AssistMap {
	/**
	 * 实际使用的字段状态
	 */
	public Map<String, Integer> map_FieldStatusByVariant;
	/**
	 * 模板中的字段状态
	 */
	public Map<String, Integer> map_FieldStatusAnalysis;
	/**
	 * 字段状态变式ID
	 */
	public long fieldStatusVariantID;

}

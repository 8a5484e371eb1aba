/*
 * Warms the authority, common and structured caches by calling each of their map getters once and
 * discarding the results. Each method takes its cache from a utility class and relies on the
 * getters to load and keep their data, so that later permission checks find it ready. The three
 * methods are independent, and the caller decides which of them to run and when.
 */
package com.vellelia.erp.authority.init;

import com.vellelia.erp.authority.cache.AuthorityCache;
import com.vellelia.erp.authority.cache.CommonCache;
import com.vellelia.erp.authority.cache.StructuredCache;
import com.vellelia.erp.authority.structured.util.StructuredCacheUtil;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 缓存初始化：预先载入各缓存中的数据
 */
public class Initiator {

	/**
	 * 载入权限缓存
	 * @param context
	 * @throws Throwable
	 */
	public static void initAuthorityCache(DefaultContext context) throws Throwable {
		// Covers operators, roles, transaction codes, authority objects, fields, activities,
		// profiles, entry mappings, and the white and black lists.
		AuthorityCache authorityCache = AuthorityCacheUtil.getAuthorityCache();
		authorityCache.getOperatorMap(context);
		authorityCache.getRoleMap(context);
		authorityCache.getTCodeMap(context);
		authorityCache.getAuthorityObjectClassMap(context);
		authorityCache.getAuthorityObjectMap(context);
		authorityCache.getAuthorityFieldMap(context);
		authorityCache.getAuthorityActivityMap(context);
		authorityCache.getAuthorityProfileMap(context);
		authorityCache.getFormFieldAuthorityFieldMap(context);
		authorityCache.getEntryTCodeMap(context);
		authorityCache.getEntryOperationTCodeMap(context);
		authorityCache.getWhiteListFormMap(context);
		authorityCache.getWhiteListDictMap(context);
		authorityCache.getBlackListFormMap(context);
	}

	/**
	 * 载入公共缓存
	 * @param context
	 * @throws Throwable
	 */
	public static void initCommonCache(DefaultContext context) throws Throwable {
		// The form map and the item-key-to-table map are fetched without a context.
		CommonCache commonCache = AuthorityCacheUtil.getCommonCache();
		commonCache.getFormEntryMap(context);
		commonCache.getFormMap();
		commonCache.getItemKeyTableNameMap();
	}

	/**
	 * 载入结构化权限缓存
	 * @param context
	 * @throws Throwable
	 */
	public static void initStructuredCache(DefaultContext context) throws Throwable {
		// Covers plan versions, object types, evaluation paths, parameter files, system parameters
		// and structured objects.
		StructuredCache structuredCache = StructuredCacheUtil.getStructuredCache();
		structuredCache.getPlanVersionMap(context);
		structuredCache.getObjectTypeMap(context);
		structuredCache.getEvaluationPathMap(context);
		structuredCache.getStructuredParameterFileMap(context);
		structuredCache.getOperatorStructuredParameterFileMap(context);
		structuredCache.getStructuredSystemParameterMap(context);
		structuredCache.getStructuredObjectMap(context);
	}
}

/*
 * Static entry points to the structured-authority cache. Each accessor fetches the StructuredCache
 * through the inherited getCache and asks it for one metadata map for the given context.
 * removeStructuredCache drops that cache through the inherited removeCache and returns what it
 * hands back. getStructuredSystemParameterValue chains two lookups to return one raw parameter
 * value.
 */
package com.vellelia.erp.authority.structured.util;

import com.vellelia.erp.authority.cache.StructuredCache;
import com.vellelia.erp.authority.structured.meta.EvaluationPathMap;
import com.vellelia.erp.authority.structured.meta.ObjectTypeMap;
import com.vellelia.erp.authority.structured.meta.OperatorStructuredParameterFileMap;
import com.vellelia.erp.authority.structured.meta.PlanVersionMap;
import com.vellelia.erp.authority.structured.meta.StructuredObjectMap;
import com.vellelia.erp.authority.structured.meta.StructuredParameterFileMap;
import com.vellelia.erp.authority.structured.meta.StructuredSystemParameterMap;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

public class StructuredCacheUtil extends AuthorityCacheUtil {
    /**
     * 获取结构化缓存
     */
    public static StructuredCache getStructuredCache() throws Throwable {
        return getCache(StructuredCache.class);
    }

    /**
     * 移除缓存
     * <li>移除结构化缓存
     */
    public static StructuredCache removeStructuredCache() throws Throwable {
        return removeCache(StructuredCache.class);
    }

    /**
     * 获取计划版本数据
     */
    public static PlanVersionMap getPlanVersionMap(DefaultContext context) throws Throwable {
        // Each getter goes through getStructuredCache on every call instead of keeping a
        // reference, so after removeStructuredCache the next call reaches whatever cache getCache
        // then returns.
        return getStructuredCache().getPlanVersionMap(context);
    }

    /**
     * 获取对象类型数据
     */
    public static ObjectTypeMap getObjectTypeMap(DefaultContext context) throws Throwable {
        return getStructuredCache().getObjectTypeMap(context);
    }

    /**
     * 获取评估路径数据
     */
    public static EvaluationPathMap getEvaluationPathMap(DefaultContext context) throws Throwable {
        return getStructuredCache().getEvaluationPathMap(context);
    }

    /**
     * 获取参数文件数据
     */
    public static StructuredParameterFileMap getStructuredParameterFileMap(DefaultContext context) throws Throwable {
        return getStructuredCache().getStructuredParameterFileMap(context);
    }

    /**
     * 获取操作-参数文件数据
     */
    public static OperatorStructuredParameterFileMap getOperatorStructuredParameterFileMap(DefaultContext context) throws Throwable {
        return getStructuredCache().getOperatorStructuredParameterFileMap(context);
    }

    /**
     * 获取系统-参数文件数据
     */
    public static StructuredSystemParameterMap getStructuredSystemParameterMap(DefaultContext context) throws Throwable {
        return getStructuredCache().getStructuredSystemParameterMap(context);
    }

    /**
     * 获取系统-参数文件数据
     * 
     * @param key 参数键值
     * @return 参数值
     */
    public static String getStructuredSystemParameterValue(DefaultContext context, String key) throws Throwable {
        // Returns null when the key has no row or its ParamValue is null. No Boolean or numeric
        // conversion is applied here, unlike the typed getters on the map.
        return getStructuredSystemParameterMap(context).getStructuredSystemParameterValue(context, key);
    }

    /**
     * 获取组织单元数据
     */
    public static StructuredObjectMap getStructuredObjectMap(DefaultContext context) throws Throwable {
        return getStructuredCache().getStructuredObjectMap(context);
    }
}

/*
 * Keeps two per-thread slots, the collected StructuredDataMap and a use-structured flag, so code
 * on one thread can hand structured data along without passing parameters. Values are visible only
 * to the thread that set them. remove clears both slots, which is why StructuredUtil calls it in a
 * finally block: a pooled thread would otherwise carry stale values into its next task.
 */
package com.vellelia.erp.authority.structured.util;

import com.vellelia.erp.authority.structured.meta.StructuredDataMap;

/**
 * StructuredThreadLocal
 */
public class StructuredThreadLocalUtil {
    /**
     * 结构化权限-数据
     */
    protected static final ThreadLocal<StructuredDataMap> STRUCTURED_DATA_MAP = new ThreadLocal<StructuredDataMap>();

    /**
     * 是否结构化
     */
    protected static final ThreadLocal<Boolean> USE_STRUCTURED = new ThreadLocal<Boolean>();

    /**
     * 获取结构化权限-数据
     */
    public static final StructuredDataMap getStructuredDataMap() {
        return STRUCTURED_DATA_MAP.get();
    }

    /**
     * 设置结构化权限-数据
     */
    public static final void setStructuredDataMap(StructuredDataMap structuredDataMap) {
        STRUCTURED_DATA_MAP.set(structuredDataMap);
    }

    /**
     * 是否结构化
     */
    public static final Boolean getUseStructured() {
        // Returns null, not false, when setUseStructured has not been called on this thread.
        return USE_STRUCTURED.get();
    }

    /**
     * 设置是否结构化
     */
    public static final void setUseStructured(Boolean useStructured) {
        USE_STRUCTURED.set(useStructured);
    }

    /**
     * 移除
     */
    public static final void remove() {
        USE_STRUCTURED.remove();
        STRUCTURED_DATA_MAP.remove();
    }
}

package com.vellelia.erp.io.handler;

import com.vellelia.yes.util.HashMapKeyIgnoreCase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Excel 行和组织单元的映射
 */
class RowNoOrgMap {
    /** 关联字段值 */
    String relatedKey = "";
    /**
     * 组织机构表头字段 -> 值，字段Key不区分大小写
     */
    HashMapKeyIgnoreCase<String> headValues = new HashMapKeyIgnoreCase<String>();
    /** 组织机构表头字段 -> 对应的数据字段 */
    HashMap<String, String> dataFields = new HashMap<String, String>();
    /** 组织机构标识字段 -> 本组是否包含该组织的数据 */
    HashMap<String, Boolean> identityFlags = new HashMap<String, Boolean>();
    /** 本组包含的Excel行 */
    ArrayList<Integer> rowIndexes = new ArrayList<Integer>();
    // 当前行索引
    int rowIndex = -1;
    // 最后处理的组织机构标识字段
    String identityField = "";
    // 总行数
    int rowCount = 0;
    // 组织信息字符串
    String orgName = "";

    /**
     * Intended for log output; prints relatedKey, orgName, identityFlags and headValues.
     */
    @Override
    public String toString() {
        return relatedKey + " " + orgName + " " + identityFlags + ";headValues:" + headValues;
    }

}

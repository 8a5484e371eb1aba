package com.vellelia.erp.io.handler;

import com.vellelia.yes.util.HashMapKeyIgnoreCase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Excel 行和组织单元的映射
 */
class RowNoOrgMap {
    /** 如果导入数据行中有唯一键，就是唯一键值；如果没有就是自动字段的值 */
    String rowKey = "";
    /**
     * Keys are matched without regard to case.
     */
    HashMapKeyIgnoreCase<String> orgHeadFieldKeys = new HashMapKeyIgnoreCase<String>();
    HashMap<String, String> orgValues = new HashMap<String, String>();
    HashMap<String, Boolean> orgFlags = new HashMap<String, Boolean>();
    ArrayList<Integer> rowNos = new ArrayList<Integer>();
    // 行遍历索引
    int orgRowIndex = -1;
    // 总行数
    int rowCount = 0;
    // 组织信息字符串
    String orgName = "";

    /**
     * Intended for log output; prints rowKey, orgName, orgFlags and orgHeadFieldKeys.
     */
    @Override
    public String toString() {
        return rowKey + " " + orgName + " " + orgFlags + ";orgHeadFieldKeys:" + orgHeadFieldKeys;
    }

}

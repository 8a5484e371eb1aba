package com.vellelia.erp.tool.xml2md.head;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One body row: its entries become the cells of one table row.
 */
public class RowDTOX {
    @JSONField(name = "entry")
    private List<String> entry;

    public List<String> getEntry() {
        return entry;
    }

    public void setEntry(List<String> entry) {
        this.entry = entry;
    }
}

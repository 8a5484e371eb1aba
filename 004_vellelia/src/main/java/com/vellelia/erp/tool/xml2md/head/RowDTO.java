package com.vellelia.erp.tool.xml2md.head;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The header row: its entries become the header cells.
 */
public class RowDTO {
    @JSONField(name = "entry")
    private List<String> entry;

    public List<String> getEntry() {
        return entry;
    }

    public void setEntry(List<String> entry) {
        this.entry = entry;
    }
}

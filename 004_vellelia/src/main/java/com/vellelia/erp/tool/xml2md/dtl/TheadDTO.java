/*
 * Holds the single header row, an object rather than a list, whose entries become bold header
 * cells.
 */
package com.vellelia.erp.tool.xml2md.dtl;

import com.alibaba.fastjson.annotation.JSONField;

public class TheadDTO {
    @JSONField(name = "row")
    private RowDTO row;

    public RowDTO getRow() {
        return row;
    }

    public void setRow(RowDTO row) {
        this.row = row;
    }
}

/*
 * Wraps a table header; unlike TbodyDTO, its "row" key binds to a single RowDTO, not a list.
 */
package com.vellelia.erp.tool.xml2md.head;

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

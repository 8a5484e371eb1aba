/*
 * Holds a table body's rows; the "row" key binds to a list of RowDTOX, one entry per body row.
 */
package com.vellelia.erp.tool.xml2md.head;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class TbodyDTO {
    @JSONField(name = "row")
    private List<RowDTOX> row;

    public List<RowDTOX> getRow() {
        return row;
    }

    public void setRow(List<RowDTOX> row) {
        this.row = row;
    }
}

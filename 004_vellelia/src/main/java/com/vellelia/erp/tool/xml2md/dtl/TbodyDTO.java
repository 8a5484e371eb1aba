/*
 * Holds the body rows of a table; the converter iterates this list directly, so it must not be
 * null.
 */
package com.vellelia.erp.tool.xml2md.dtl;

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

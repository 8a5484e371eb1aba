/*
 * Models one table group as bound from JSON: a column count, the column specs, one header and one
 * body. Rows reach it through TheadDTO, which holds a single header row, and through TbodyDTO,
 * which holds a list. The cols value is stored as given and is not checked against the size of
 * colspec.
 */
package com.vellelia.erp.tool.xml2md.head;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class TgroupDTO {
    @JSONField(name = "cols")
    private Integer cols;
    @JSONField(name = "colspec")
    private List<ColspecDTO> colspec;
    @JSONField(name = "thead")
    private TheadDTO thead;
    @JSONField(name = "tbody")
    private TbodyDTO tbody;

    public Integer getCols() {
        return cols;
    }

    public void setCols(Integer cols) {
        this.cols = cols;
    }

    public List<ColspecDTO> getColspec() {
        return colspec;
    }

    public void setColspec(List<ColspecDTO> colspec) {
        this.colspec = colspec;
    }

    public TheadDTO getThead() {
        return thead;
    }

    public void setThead(TheadDTO thead) {
        this.thead = thead;
    }

    public TbodyDTO getTbody() {
        return tbody;
    }

    public void setTbody(TbodyDTO tbody) {
        this.tbody = tbody;
    }
}

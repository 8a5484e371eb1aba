/*
 * Binds a table group: cols and colspec describe the columns, while thead and tbody carry the
 * header row and body rows that the dtl converter renders into an HTML table.
 */
package com.vellelia.erp.tool.xml2md.dtl;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class TgroupDTO {
    /**
     * Boxed Integer, so a missing cols key leaves null.
     */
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

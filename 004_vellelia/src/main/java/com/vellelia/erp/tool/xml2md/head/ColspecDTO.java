/*
 * Describes one column of a table group as fastjson binds it from JSON: its name, its number and
 * its width. The width is kept as text, not as a number, and TgroupDTO holds a list of these.
 */
package com.vellelia.erp.tool.xml2md.head;

import com.alibaba.fastjson.annotation.JSONField;

public class ColspecDTO {
    @JSONField(name = "colname")
    private String colname;
    @JSONField(name = "colnum")
    private Integer colnum;
    @JSONField(name = "colwidth")
    private String colwidth;

    public String getColname() {
        return colname;
    }

    public void setColname(String colname) {
        this.colname = colname;
    }

    public Integer getColnum() {
        return colnum;
    }

    public void setColnum(Integer colnum) {
        this.colnum = colnum;
    }

    public String getColwidth() {
        return colwidth;
    }

    public void setColwidth(String colwidth) {
        this.colwidth = colwidth;
    }
}

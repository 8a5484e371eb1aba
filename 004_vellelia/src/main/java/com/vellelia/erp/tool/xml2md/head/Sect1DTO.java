/*
 * Fastjson binding for a head section: the title, para and table keys fill the fields. Here para
 * is a list of plain strings and table is a single object, whereas dtl ParaDTO holds a list of
 * tables. Missing keys leave fields null.
 */
package com.vellelia.erp.tool.xml2md.head;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The single section: a title, para strings and one optional table.
 */
public class Sect1DTO {
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "para")
    private List<String> para;
    @JSONField(name = "table")
    private TableDTO table;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getPara() {
        return para;
    }

    public void setPara(List<String> para) {
        this.para = para;
    }

    public TableDTO getTable() {
        return table;
    }

    public void setTable(TableDTO table) {
        this.table = table;
    }
}

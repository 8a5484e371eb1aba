/*
 * Fastjson binding for one table: the title and tgroup keys fill the two fields, and a missing key
 * leaves its field null.
 */
package com.vellelia.erp.tool.xml2md.dtl;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One table: an optional title and its table group.
 */
public class TableDTO {
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "tgroup")
    private TgroupDTO tgroup;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TgroupDTO getTgroup() {
        return tgroup;
    }

    public void setTgroup(TgroupDTO tgroup) {
        this.tgroup = tgroup;
    }
}

/*
 * Binds one sect1 section: its title follows the numeral in a level-two heading, and a null para
 * leaves the section as a bare heading.
 */
package com.vellelia.erp.tool.xml2md.dtl;

import com.alibaba.fastjson.annotation.JSONField;

public class Sect1DTO {
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "para")
    private ParaDTO para;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ParaDTO getPara() {
        return para;
    }

    public void setPara(ParaDTO para) {
        this.para = para;
    }
}

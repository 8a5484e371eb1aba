package com.vellelia.erp.tool.xml2md.dtl;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A note: its para strings are written as plain paragraphs.
 */
public class NoteDTO {
    @JSONField(name = "para")
    private List<String> para;

    public List<String> getPara() {
        return para;
    }

    public void setPara(List<String> para) {
        this.para = para;
    }
}

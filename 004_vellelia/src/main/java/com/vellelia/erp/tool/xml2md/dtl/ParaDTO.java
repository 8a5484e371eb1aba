/*
 * Fastjson binding for a section's para object: the content, table and note keys fill the three
 * fields. A key missing from the JSON leaves its field null, so each getter may return null.
 */
package com.vellelia.erp.tool.xml2md.dtl;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The para of a section: content strings, tables and a note, each optional.
 */
public class ParaDTO {
    @JSONField(name = "content")
    private List<String> content;
    @JSONField(name = "table")
    private List<TableDTO> table;
    @JSONField(name = "note")
    private NoteDTO note;

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public List<TableDTO> getTable() {
        return table;
    }

    public void setTable(List<TableDTO> table) {
        this.table = table;
    }

    public NoteDTO getNote() {
        return note;
    }

    public void setNote(NoteDTO note) {
        this.note = note;
    }
}

/*
 * Maps one row of the menu workbook onto fields by column position, columns 0 to 5; the generator
 * uses each instance both as a parsed row and as a map key for its split FCode pairs.
 */
package com.vellelia.erp.authority.entryfcoderelation;

import com.alibaba.excel.annotation.ExcelProperty;

/**
 * 菜单入口和码子的关联信息
 */
@SuppressWarnings("all")
public class EntryFCodeRelationData {
    /**
     * Reading binds each field by its column index, so the column order in the sheet must match 0
     * to 5.
     */
    @ExcelProperty(value = "序号", index = 0)
    private String sequence;            //序号
    @ExcelProperty(value = "菜单Key", index = 1)
    private String entryKey;            // 菜单Key
    @ExcelProperty(value = "FormKey", index = 2)
    private String formKey = "";        // FormKey
    @ExcelProperty(value = "EntryFCode", index = 3)
    private String entryFCode = "";     // EntryFCode
    /**
     * Holds several codes joined by "/", paired by position with the same number of "/"-separated
     * captions in caption.
     */
    @ExcelProperty(value = "FCode", index = 4)
    private String fCode = "";          // FCode
    @ExcelProperty(value = "Caption", index = 5)
    private String caption = "";        // Caption

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getEntryKey() {
        return entryKey;
    }

    public void setEntryKey(String entryKey) {
        this.entryKey = entryKey;
    }

    public String getFormKey() {
        return formKey;
    }

    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }

    public String getEntryFCode() {
        return entryFCode;
    }

    public void setEntryFCode(String entryFCode) {
        this.entryFCode = entryFCode;
    }

    public String getFCode() {
        return fCode;
    }

    public void setFCode(String fCode) {
        this.fCode = fCode;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}

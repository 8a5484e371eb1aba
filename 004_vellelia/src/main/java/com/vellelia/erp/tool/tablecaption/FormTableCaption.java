/*
 * Holds one table of one form for GenTableCaptionMD, which fills it from form metadata and reads
 * it back to sort the records and write the Markdown rows. The two int fields hold 1 or 0, so the
 * sort can order them by subtraction.
 */
package com.vellelia.erp.tool.tablecaption;

public class FormTableCaption {
    //工程KEY
    private String projectKey;
    //表单Key
    private String formKey;
    //表Key
    private String tableKey;
    //表Caption
    private String tableCaption;
    //是否持久化
    private int isPersist;
    //sourceType
    private String sourceType;
    //表Key与表Caption是否相同或Caption为空
    private int isTableKeySameCaptionOrNull;

    public FormTableCaption() {
    }

    public String getProjectKey() {
        return projectKey;
    }

    public void setProjectKey(String projectKey) {
        this.projectKey = projectKey;
    }

    public String getFormKey() {
        return formKey;
    }

    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }

    public String getTableKey() {
        return tableKey;
    }

    public void setTableKey(String tableKey) {
        this.tableKey = tableKey;
    }

    public String getTableCaption() {
        return tableCaption;
    }

    public void setTableCaption(String tableCaption) {
        this.tableCaption = tableCaption;
    }

    /**
     * 1 when the table is persisted, otherwise 0; the report sorts persisted tables first within a
     * project.
     */
    public int getIsPersist() {
        return isPersist;
    }

    public void setIsPersist(int isPersist) {
        this.isPersist = isPersist;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * 1 when the caption equals the bound database table name or is blank, otherwise 0.
     */
    public int getIsTableKeySameCaptionOrNull() {
        return isTableKeySameCaptionOrNull;
    }

    public void setIsTableKeySameCaptionOrNull(int isTableKeySameCaptionOrNull) {
        this.isTableKeySameCaptionOrNull = isTableKeySameCaptionOrNull;
    }
}

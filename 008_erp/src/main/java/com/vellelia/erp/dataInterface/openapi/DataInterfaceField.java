/*
 * Plain bean describing one field of a business interface for documentation. It holds the key,
 * caption, whether the field is required, display order, data and control type, an example,
 * allowed values, the owning table's caption and a maximum length. The primitive fields read as
 * false or 0 if never set.
 */
package com.vellelia.erp.dataInterface.openapi;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class DataInterfaceField {
    /**
     * 字段标识
     */
    @Schema(description = "字段标识",example = "MaterialID")
    private String key;

    /**
     * 字段名称
     */
    @Schema(description = "字段名称",example = "物料")
    private String caption;

    /**
     * 字段是否必填
     */
    @Schema(description = "字段是否必填",example = "true")
    private boolean required;

    /**
     * 字段在页面上的顺序
     */
    @Schema(description = "字段设置顺序",example = "10")
    private int sequenceNumber;

    /**
     * 字段的数据类型
     */
    @Schema(description = "字段的数据类型",example = "Long")
    private String dataType;

    /**
     * 字段在页面上使用控件的类型
     */
    @Schema(description = "字段的控件类型",example = "字典")
    private String controlType;

    /**
     * 例子
     */
    @Schema(description = "示例")
    private String example;
    /**
     * 备选项
     */
    @Schema(description = "备选项")
    private List<String> enumValues;

    @Schema(description = "所属表的名称")
    private String tableCaption;

    @Schema(description = "最大长度")
    private int maxLength;


    /**
     * The tableCaption field is reached through accessors named tableCapiton, and bean-based tools
     * name the property after the accessors.
     */
    public String getTableCapiton() {
        return tableCaption;
    }

    public void setTableCapiton(String tableCapiton) {
        this.tableCaption = tableCapiton;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maximumLength) {
        this.maxLength = maximumLength;
    }

    /**
     * getEnum and setEnum expose enumValues under the property name enum. The setter keeps the
     * list reference it is given, so later changes made by the caller show through.
     */
    public List<String> getEnum() {
        return enumValues;
    }

    public void setEnum(List<String> collsction) {
        this.enumValues = collsction;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }





    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The example is stored as plain text, with no check against dataType.
     */
    public void setExample(String example) {
        this.example = example;
    }

    public String getExample()
    {
        return example;
    }
}

/*
 * A plain mutable holder for one macro reference: the macro's name, the form or common definition
 * it was found in, the common parameter it refers to, project keys and a location string. It has
 * no logic beyond getters, setters and toString.
 */
package com.vellelia.erp.tool.checkmacro;

import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 *Used for encapsulating information about Macro's
 */
public class MacroEntity {

    private MetaForm mataForm; //表单

    private String name; //macro名称（有可能是macro 程序名或者 macro 类名）

    /**
     * Nothing here requires this or mataForm to be set, so either can stay null; toString then
     * prints null for it.
     */
    private MetaCommonDef metaCommonDef;

    private String refParameter; //引用的公共参数

    //工程名
    private String projectKeys;

    /**
     * A free-form string; this class enforces no format on it.
     */
    private String location;

    public String getRefParameter() {
        return refParameter;
    }

    public void setRefParameter(String refParameter) {
        this.refParameter = refParameter;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public MetaForm getMataForm() {
        return mataForm;
    }

    public String getProjectKeys() {
        return projectKeys;
    }

    public void setProjectKeys(String projectKeys) {
        this.projectKeys = projectKeys;
    }

    public void setMataForm(MetaForm mataForm) {
        this.mataForm = mataForm;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MetaCommonDef getMetaCommonDef() {
        return metaCommonDef;
    }

    public void setMetaCommonDef(MetaCommonDef metaCommonDef) {
        this.metaCommonDef = metaCommonDef;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, while the two metadata objects are printed
        // through their own toString.
        return "MacroEntity{" +
                "mataForm=" + mataForm +
                ", name='" + name + '\'' +
                ", metaCommonDef=" + metaCommonDef +
                ", refParameter='" + refParameter + '\'' +
                ", projectKeys='" + projectKeys + '\'' +
                ", location='" + location + '\'' +
                '}';
    }
}

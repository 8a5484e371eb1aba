/*
 * Reads the structured-authority system parameters from the EAU_StructuredSystemParameter table,
 * indexed by ParamKey, and exposes each one as a lazily cached typed value.
 * getStructuredSystemParameterValue looks a key up through getByKey and yields the raw ParamValue
 * or null. The switch getters turn that string into a Boolean that is true only when it is neither
 * blank/null nor "0". getStructuredEnabled is derived from the ORGPD value rather than from a key
 * of its own. Each getter stores its result in a field on the first call, and later calls return
 * that field until a setter overwrites it.
 */
package com.vellelia.erp.authority.structured.meta;

import com.vellelia.erp.authority.base.BaseDataMap;
import com.vellelia.erp.authority.structured.util.StructuredConstant;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 结构化系统参数
 */
public class StructuredSystemParameterMap extends BaseDataMap<String, StructuredSystemParameter> {
    // ~~常量~~
    public static final String TABLE_NAME = "EAU_StructuredSystemParameter";

    // ~~序列化~~
    private static final long serialVersionUID = 1L;

    // ~~变量~~
    /**
     * 是否启用结构化权限
     */
    private Boolean structuredEnabled;
    /**
     * 结构化容差日期
     */
    private Integer toleranceDays;
    /**
     * 是否启用基于组织结构的权限
     */
    private String orgpd;
    /**
     * 是否启用结构化权限-主数据组织单元容差
     */
    private Boolean incon;
    /**
     * 是否启用结构化权限-基于主数据的状态权限控制
     */
    private Boolean orgin;
    /**
     * 是否启用结构化权限-表单组织单元容差
     */
    private Boolean orgxx;
    /**
     * 是否启用结构化权限-表单和主数据之间的组织单元容差
     */
    private Boolean xxcon;
    /**
     * 是否启用结构化权限-人员容差
     */
    private Boolean pernr;
    /**
     * 是否启用基于工作流的审批结构化权限控制
     */
    private Boolean appro;

    // ~~构造方法~~
    public StructuredSystemParameterMap() {
        super(TABLE_NAME);
    }

    @Override
    public StructuredSystemParameter newInstance(DefaultContext context) throws Throwable {
        return new StructuredSystemParameter();
    }

    @Override
    public String getWhere() {
        // The single placeholder stands for a ParamKey, the same column getKey uses to index
        // loaded rows.
        return " where ParamKey=?";
    }

    @Override
    public String getKey(DefaultContext context, StructuredSystemParameter value) throws Throwable {
        // Rows are indexed by ParamKey, so a lookup with a StructuredConstant key such as ORGPD
        // finds that row.
        String key = value.getParamKey();
        return key;
    }

    // 根据参数键值获取参数的ParamValue
    public String getStructuredSystemParameterValue(DefaultContext context, String key) throws Throwable {
        // Yields null both when no row exists for the key and when the row's ParamValue is null;
        // the Boolean getters below treat either case as false.
        StructuredSystemParameter structuredSystemParameter = getByKey(context, key);
        String paramValue = null;
        if (structuredSystemParameter != null) {
            paramValue = structuredSystemParameter.getParamValue();
        }
        return paramValue;
    }

    public String getOrgpd(DefaultContext context) throws Throwable {
        // A null result is not cached, so a missing ORGPD row is looked up again on every call.
        if (this.orgpd == null) {
            this.orgpd = getStructuredSystemParameterValue(context, StructuredConstant.SYSTEM_ORGPD);
        }
        return this.orgpd;
    }

    public void setOrgpd(String orgpd) {
        // Overrides the cached value; passing null makes the next getOrgpd read the table again,
        // but a structuredEnabled value already derived from the old ORGPD keeps its value.
        this.orgpd = orgpd;
    }

    public Boolean getStructuredEnabled(DefaultContext context) throws Throwable {
        // Derived from ORGPD: "3" gives true, while "0", "" or a missing row give false. Either
        // result is cached, so the ORGPD check runs only once.
        if (this.structuredEnabled == null) {
            Boolean enabled = false;
            String value = this.getOrgpd(context);

            if (!StringUtil.isBlankOrNull(value) && !"0".equals(value)) {
                enabled = true;
            }
            this.structuredEnabled = enabled;
        }
        return this.structuredEnabled;
    }

    public void setStructuredEnabled(Boolean structuredEnabled) {
        this.structuredEnabled = structuredEnabled;
    }

    public Integer getToleranceDays(DefaultContext context) throws Throwable {
        // If the conversion of the ADAYS string yields null, nothing is cached and the lookup
        // repeats on later calls.
        if (this.toleranceDays == null) {
            String paramValue = getStructuredSystemParameterValue(context, StructuredConstant.SYSTEM_ADAYS);
            this.toleranceDays = TypeConvertor.toInteger(paramValue);
        }
        return this.toleranceDays;
    }

    public void setToleranceDays(Integer toleranceDays) {
        this.toleranceDays = toleranceDays;
    }

    public Boolean getIncon(DefaultContext context) throws Throwable {
        // Same rule as the other switches: any non-blank value other than "0" enables it, so "1"
        // or "X" is true. A false result is cached too, unlike a null ORGPD string.
        if (this.incon == null) {
            Boolean enabled = false;
            String value = getStructuredSystemParameterValue(context, StructuredConstant.SYSTEM_INCON);

            if (!StringUtil.isBlankOrNull(value) && !"0".equals(value)) {
                enabled = true;
            }
            this.incon = enabled;
        }
        return this.incon;
    }

    public void setIncon(Boolean incon) {
        this.incon = incon;
    }

    public Boolean getOrgin(DefaultContext context) throws Throwable {
        if (this.orgin == null) {
            Boolean enabled = false;
            String value = getStructuredSystemParameterValue(context, StructuredConstant.SYSTEM_ORGIN);

            if (!StringUtil.isBlankOrNull(value) && !"0".equals(value)) {
                enabled = true;
            }
            this.orgin = enabled;
        }
        return this.orgin;
    }

    public void setOrgin(Boolean orgin) {
        this.orgin = orgin;
    }

    public Boolean getOrgxx(DefaultContext context) throws Throwable {
        if (this.orgxx == null) {
            Boolean enabled = false;
            String value = getStructuredSystemParameterValue(context, StructuredConstant.SYSTEM_ORGXX);

            if (!StringUtil.isBlankOrNull(value) && !"0".equals(value)) {
                enabled = true;
            }
            this.orgxx = enabled;
        }
        return this.orgxx;
    }

    public void setOrgxx(Boolean orgxx) {
        this.orgxx = orgxx;
    }

    public Boolean getXxcon(DefaultContext context) throws Throwable {
        if (this.xxcon == null) {
            Boolean enabled = false;
            String value = getStructuredSystemParameterValue(context, StructuredConstant.SYSTEM_XXCON);

            if (!StringUtil.isBlankOrNull(value) && !"0".equals(value)) {
                enabled = true;
            }
            this.xxcon = enabled;
        }
        return this.xxcon;
    }

    public void setXxcon(Boolean xxcon) {
        this.xxcon = xxcon;
    }

    public Boolean getPernr(DefaultContext context) throws Throwable {
        if (this.pernr == null) {
            Boolean enabled = false;
            String value = getStructuredSystemParameterValue(context, StructuredConstant.SYSTEM_PERNR);

            if (!StringUtil.isBlankOrNull(value) && !"0".equals(value)) {
                enabled = true;
            }
            this.pernr = enabled;
        }
        return this.pernr;
    }

    public void setPernr(Boolean pernr) {
        this.pernr = pernr;
    }

    public Boolean getAppro(DefaultContext context) throws Throwable {
        // APPRO is read by its own key; that string also equals AUTHORITY_OBJECT_P_APPRO, so
        // either constant finds the same row.
        if (this.appro == null) {
            Boolean enabled = false;
            String value = getStructuredSystemParameterValue(context, StructuredConstant.SYSTEM_APPRO);

            if (!StringUtil.isBlankOrNull(value) && !"0".equals(value)) {
                enabled = true;
            }
            this.appro = enabled;
        }
        return this.appro;
    }

    public void setAppro(Boolean appro) {
        this.appro = appro;
    }
}

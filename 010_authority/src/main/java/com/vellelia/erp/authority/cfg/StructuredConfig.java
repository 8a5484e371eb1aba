/*
 * Holds the switch for structured authority control, which is off by default.
 */
package com.vellelia.erp.authority.cfg;

/**
 * 结构化权限设置（application-erp.authority.structured）
 */
public class StructuredConfig {
    /**
     * 是否开启结构化权限控制
     */
    private Boolean enabled = false;

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}

/*
 * Binds settings under the application-erp.authority prefix into a Spring-managed bean: the
 * data-authority switch, a debug switch, an operator interval in milliseconds and a nested
 * structured-settings object. Each value keeps its field default when the property is absent.
 */
package com.vellelia.erp.authority.cfg;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@ConfigurationProperties(prefix = "application-erp.authority")
@Component
public class AuthorityConfig {
    /**
     * 是否开启数据权限控制
     */
    private Boolean enabled = false;
    /**
     * 是否开启调试模式
     */
    private Boolean debug = false;
    /**
     * 操作员相关的时间间隔（毫秒）
     */
    public Long operatorInterval = 30L*60L*1000L;
    /**
     * 结构化权限设置
     */
    private StructuredConfig structured;

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getDebug() {
        return debug;
    }

    public void setDebug(Boolean debug) {
        this.debug = debug;
    }

    /**
     * The default is 30L*60L*1000L = 1,800,000 ms, which is 30 minutes.
     */
    public Long getOperatorInterval() {
        return operatorInterval;
    }

    public void setOperatorInterval(Long operatorInterval) {
        this.operatorInterval = operatorInterval;
    }

    public StructuredConfig getStructured() {
        // Creates an empty StructuredConfig on first access when no structured properties were
        // bound, so callers never receive null from this getter.
        if(structured == null) {
            structured = new StructuredConfig();
        }
        return structured;
    }

    public void setStructured(StructuredConfig structured) {
        this.structured = structured;
    }
}

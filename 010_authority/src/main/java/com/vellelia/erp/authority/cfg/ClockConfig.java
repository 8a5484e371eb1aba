/*
 * Spring-bound settings under application-erp.clock, holding an optional fixed time string and a
 * cached flag saying whether one is set.
 */
package com.vellelia.erp.authority.cfg;

import com.vellelia.yes.common.util.StringUtil;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@ConfigurationProperties(prefix = "application-erp.clock")
@Component
public class ClockConfig {

    private String fixedTime;

    private Boolean hasFixedTime;

    public String getFixedTime() {
        return fixedTime;
    }

    public void setFixedTime(String fixedTime) {
        this.fixedTime = fixedTime;
        // Clearing the cached flag makes hasFixedTime recompute it from the new value on its next
        // call.
        setHasFixedTime(null);
    }

    public Boolean hasFixedTime() {
        // Null means not yet computed; a blank or null fixed time gives false.
        if (hasFixedTime == null) {
            hasFixedTime = !StringUtil.isBlankOrNull(getFixedTime());
        }
        return hasFixedTime;
    }

    public void setHasFixedTime(Boolean hasFixedTime) {
        this.hasFixedTime = hasFixedTime;
    }
}

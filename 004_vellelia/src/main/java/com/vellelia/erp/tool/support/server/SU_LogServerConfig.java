package com.vellelia.erp.tool.support.server;

import java.util.Map;

/**
 * One server of logging-download.servers: its name (names the log zip entry) and its props
 * (host, port, client, username, password), bound by SU_LogServerConfiguration.
 */
public class SU_LogServerConfig {

    private String name;

    private Map<String, Object> props;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, Object> getProps() {
        return props;
    }

    public void setProps(Map<String, Object> props) {
        this.props = props;
    }
}

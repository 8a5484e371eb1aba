/*
 * Spring binds the logging-download.servers list into this component. After binding,
 * initServerLogsServerInfo hands that list to the static ServerLogsFormula.serverInfo, which
 * downloadLogs iterates.
 */
package com.vellelia.erp.tool.support.server;

import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "logging-download")
public class SU_LogServerConfiguration {
	
    private static Logger logger = LoggerFactory.getLogger(SU_LogServerConfiguration.class);
	
    public List<SU_LogServerConfig> servers;
        
    public List<SU_LogServerConfig> getServers() {
        return servers;
    }

    public void setServers(List<SU_LogServerConfig> servers) {
        this.servers = servers;
    }
    
    @PostConstruct
    public void initServerLogsServerInfo(){
        // With no servers configured, serverInfo stays null and downloadLogs reports
        // SU_LOGSDOWNLOAD006.
        if(servers!=null){
        	ServerLogsFormula.initServerInfo(servers);
        }
        logger.info("SU_LogServerConfiguration inited!");
    }
}

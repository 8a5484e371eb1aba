/*
 * Spring configuration that scans this package and its subpackages for components. While the bean
 * is created, it copies three application properties into static settings of tool classes, then
 * logs once that it is ready.
 */
package com.vellelia.erp.tool.support;

import com.vellelia.erp.tool.support.basis.ClearDataUtil;
import com.vellelia.erp.tool.support.form.To_SelectSqlUtil;
import com.vellelia.erp.tool.support.server.ServerLogsFormula;
import com.vellelia.yes.util.ERPStringUtil;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan
public class SuToolConfiguration {

    private static Logger logger = LoggerFactory.getLogger(SuToolConfiguration.class);

    /**
     * When the property is missing, the value defaults to false, which leaves ClearDataUtil out of
     * debug mode.
     */
    @Value("${application-erp.webdesigner.enable:false}")
    public void setClearDataUtilIsDebug(boolean isDebug){
        ClearDataUtil.setIsDebug(isDebug);
    }
    /**
     * When the property is absent, the mode passed on is the string "log".
     */
    @Value("${application-erp.sql-check.sqlParametric:log}")
    public void setSelectSqlUtilCheckModel(String model){
        To_SelectSqlUtil.setCheckModel(model);
    }
    /**
     * The property has no default, so it must resolve for this bean to be created. Any non-blank
     * value turns on the log flag in ServerLogsFormula.
     */
    @Value("${logging.config}")
    public void setServerFileFormulaLogEnable(String classpath){
        ServerLogsFormula.setLogEnable(ERPStringUtil.isNotBlankOrNull(classpath));
    }

    @PostConstruct
    public void init() {
        logger.info("SuToolConfiguration inited!");
    }

}

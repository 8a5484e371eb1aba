/*
 * Contract every ERP helper tool follows. It gives module codes, alert texts and the parameter
 * key. A tool reports whether it can check and whether it can update, and runs each through check
 * and update. It exposes result column captions and related forms. Default methods cover the key,
 * cascade and display flags.
 */
package com.vellelia.erp.tool.support.common;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;

/**
 * ERP助手
 * 
 */
public interface IToolItem {
    
    /**
     * Module codes passed as moduleName to the tool constructors and returned by getModule.
     */
    static final String Module_PJ = "Project";
    
    static final String Module_Dev = "Dev";

    static final String Module_BASIS = "BASIS";

    static final String Module_MM = "MM";
    
    static final String Module_SD = "SD";

    static final String Module_FI = "FI";

    static final String Module_CO = "CO";
    
    static final String Module_BC = "BC";

    static final String Module_AM = "AM";

    static final String Module_PP = "PP";

    static final String Module_COPA = "COPA";
    
    
    /**
     * Alert texts shown by finishCheck and finishUpdate when no error text was collected.
     */
    static final String cCheckFinish = "检查正确";

    static final String cUpFinish = "调整完成";

    static final String cEnter = "\n";

    /**
     * Parameter name read by AbstractTool.getPara.
     */
    static final String toolPara = "toolPara";

    public String getModule() throws Throwable;

    /**
     * The key is the simple class name, so two tool classes with the same simple name in different
     * packages get the same key.
     */
    default public String getKey() {
        return this.getClass().getSimpleName();
    }

    public String getCaption();

    // 是否有检查功能
    public boolean hasCheck() throws Throwable;

    // 检查
    public void check() throws Throwable;

    // 是否有调整功能
    public boolean hasUpdate() throws Throwable;

    // 调整
    public void update() throws Throwable;
    
    // 该组件是否为级联工具,且采用在哪个根节点下都只执行一次
    default public boolean OnlyOne(){
        return true;
    }

	
    public HashMapIgnoreCase<String> getColumns();
    
    public HashMapIgnoreCase<String> getRelationForms(); //主单据，明细1，明细2...
    
    //状态计数项是否参与统计
    default public boolean IssueStatus(){
    	return true;
	}
    
    //是否忽略数据展示
    default public boolean ignoreShowData() {
		return false;
	}
}

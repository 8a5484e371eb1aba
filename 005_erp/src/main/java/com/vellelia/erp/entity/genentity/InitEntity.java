/*
 * Holds the generation settings for entity code: which bill entities to generate, which
 * configuration groups to include, and flags for the kinds of output. The constructor fills the
 * maps and sets genFiter to true, so a fresh instance has it on despite the false field default.
 * All fields are public and mutable, and the getter returns the live map itself.
 */
package com.vellelia.erp.entity.genentity;

import java.util.HashMap;
import java.util.HashSet;

public class InitEntity {

    // 要生成的实体标识  需要添加的直接加上 key 为代生成代码的标识符，value 为是否要生成
    public HashMap<String, Boolean> entityNeedGenMap = new HashMap<String, Boolean>(); // 单据实体
    /**
     * After construction it holds lrpconfig, tmsconfig, rgmsconfig, budgetconfig and midcatconfig.
     */
    public HashSet<String> entityNeedGenConfigMap = new HashSet<String>(); 				// 配置类弄的实体
    /**
     * Nothing in this class adds to it, so it starts empty.
     */
    public HashSet<String> embedConfig = new HashSet<String>(); 						// 配置

    // 需要生成的部分
    public boolean genFiter = false;
    public boolean genCond = true;
    public boolean genbill = true;
    public boolean genReport = true;
    public boolean genView = false;
    public boolean genChainDict = false;// 生成级联字典key
    public boolean genCompDict = false;// 生成复合级联字典data
    public boolean genTemplate = true;
    // 控制是否生成testdata类
    public boolean genTestData = true;

    /**
     * The init methods run in a fixed order and each uses put. A key added by a later method would
     * overwrite an earlier value, but the current keys do not overlap.
     */
    public InitEntity() {
	this.genFiter = true;
	this.initGenBill();
	this.initLRPConfig();
	this.initWMSconfig();
	this.initTMSconfig();

	this.entityNeedGenConfigMap.add("rgmsconfig");
	this.entityNeedGenConfigMap.add("budgetconfig");
	this.entityNeedGenConfigMap.add("midcatconfig");
    }

    // 需要生成的实体 true表示需要生成 否则不需要生成
    private void initGenBill() {
	// The three condition entities are the only true entries in this method. Every other entry is
	// explicitly stored as false rather than left absent.
	this.entityNeedGenMap.put("ConditionProcessDetail", true);
	this.entityNeedGenMap.put("ConditionRecord", true);
	this.entityNeedGenMap.put("HeadConditionRecord", true);
	this.entityNeedGenMap.put("Login", false);
	this.entityNeedGenMap.put("DicModule", false);
	this.entityNeedGenMap.put("OrgDicModule", false);
	this.entityNeedGenMap.put("BillModule", false);
	this.entityNeedGenMap.put("BillModuleView", false);
	this.entityNeedGenMap.put("Cond_BillModuleView", false);
	this.entityNeedGenMap.put("ReportModule", false);
	this.entityNeedGenMap.put("Cond_ReportModule", false);
	this.entityNeedGenMap.put("MultiBillModule", false);
	this.entityNeedGenMap.put("DictionaryTreeImpl", false);
	this.entityNeedGenMap.put("MultiDictionaryTree", false);
	this.entityNeedGenMap.put("BillModuleWithoutViewView", false);
	this.entityNeedGenMap.put("Cond_MultiBillModule", false);
	this.entityNeedGenMap.put("MultiDictionaryTreeImpl", false);
	this.entityNeedGenMap.put("MultiIconDictionaryTreeImpl", false);
	this.entityNeedGenMap.put("MultiIconDictionaryTreeReportImpl", false);
	this.entityNeedGenMap.put("NewDicChainDataBlur", false);
	this.entityNeedGenMap.put("GenEntity", false);
	this.entityNeedGenMap.put("ToDoList", false);
	this.entityNeedGenMap.put("WorkflowClient", false);
	this.entityNeedGenMap.put("WorkFlowMgt", false);
	this.entityNeedGenMap.put("FontSetting", false);
	this.entityNeedGenMap.put("AuditNotes", false);
	this.entityNeedGenMap.put("DicTreeBlurConfig", false);
	this.entityNeedGenMap.put("MsgOperate", false);
	this.entityNeedGenMap.put("MsgManage", false);
	this.entityNeedGenMap.put("SetPassWord", false);
	this.entityNeedGenMap.put("SortView", false);
	this.entityNeedGenMap.put("Cond_BillModuleWithoutView", false);
	this.entityNeedGenMap.put("Cond_BillModuleWithoutViewView", false);
	this.entityNeedGenMap.put("BillModuleWithoutView", false);
	this.entityNeedGenMap.put("AttachMent", false);
	this.entityNeedGenMap.put("LoginInfo", false);
	this.entityNeedGenMap.put("SysLog", false);
	this.entityNeedGenMap.put("SysLogSetup", false);
	this.entityNeedGenMap.put("Cond_SysLog", false);
	this.entityNeedGenMap.put("Basis_PrintManage", false);
	this.entityNeedGenMap.put("StockMigrateBillNoRow", false);
	this.entityNeedGenMap.put("MaterialTypeTOCategoryRef", false);
	this.entityNeedGenMap.put("showOtherBill", false);

    }

    // LRP 生成的实体
    private void initLRPConfig() {
	this.entityNeedGenConfigMap.add("lrpconfig");

	// 生成的实体都在这里配置，初始默认配置
	this.entityNeedGenMap.put("Organization", true);
	this.entityNeedGenMap.put("Material", true);
	this.entityNeedGenMap.put("StoragePoint", true);
    }

    // WMS 生成的实体
    private void initWMSconfig() {
	// 生成的实体都在这里配置，初始默认配置
	this.entityNeedGenMap.put("IF_SL_WAREHOUSE", true);
	this.entityNeedGenMap.put("WM_IF_SL_WAREHOUSE", true);
	this.entityNeedGenMap.put("WM_IF_MD_LRP_RULES", true);
	this.entityNeedGenMap.put("WM_IF_MSC_MD_RULES", true);
	this.entityNeedGenMap.put("WM_IF_SA_MD_RULES", true);
	this.entityNeedGenMap.put("WM_IF_SHIPTYPE_LRP_RULES", true);
    }

    // TMS 生成的实体
    private void initTMSconfig() {
	// Only registers the tmsconfig group; it adds no entity entries.
	this.entityNeedGenConfigMap.add("tmsconfig");
    }

    /**
     * Callers get the same map the constructor filled, so changes they make affect this instance.
     */
    public HashMap<String, Boolean> getEntityNeedGenMap() {
	return entityNeedGenMap;
    }

}

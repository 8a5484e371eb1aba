/*
 * Builds the detail grid of a data-clearing tool and turns the chosen rows into a SQL script
 * written under the solution's data folder. fillData starts from the detail rows of the most
 * recently saved tool document. It then appends system rows, skipping anything already present:
 * initialize and global-cache forms from each IBusinessSetting, migration target data objects, a
 * fixed set of workflow tables and fixed SQL statements. createSQL reads the tool's clear type
 * (Drop, Truncate or Delete), clean scope and privilege flag, and works out which forms' tables to
 * clear. It then emits form tables, migration tables, fixed tables and custom statements in that
 * order, wrapping all but the custom statements in a PL/SQL block when the database type is 2. The
 * formKeys_Migrate and module fields carry state between calls within one run, and locationGridRow
 * maps a form key typed by the user to the tab, grid and row that show it.
 */
package com.vellelia.erp.basis.cleardata;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.erp.billentity.ESA_ToolClearDataDtl;
import com.vellelia.erp.billentity.ToolClearData;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.serviceloader.YigoServiceLoader;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Works on the document of the rich-document context given to the constructor. The public methods
 * marked with the Document scope annotation are the entry points; the private ones only build rows
 * or SQL text for them.
 */
public class ClearDataUtil extends EntityContextAction {
	public ClearDataUtil(RichDocumentContext context) {
		super(context);
	}
	/**
	 * Values written to and compared with the FormType column. Initialize and Global mark cached
	 * forms, Migrate marks migration data objects, and BPM and Other mark the fixed tables added
	 * by addBPMFixedForm.
	 */
	private String type_Initialize = "Initialize";
	private String type_Global = "Global";
	private String type_Migrate = "Migrate";
	private String type_BPM = "BPM";
	private String type_Other = "Other";
    /**
     * Holds the last module name produced by extractModuleName, and is set to Migrate while
     * fillData adds migration rows. It is overwritten on each call, never reset.
     */
    private String module = "";
    /**
     * Clear types, matched against the tool's ClearSQLType to pick the statement kind; any other
     * value produces no drop, truncate or delete statement.
     */
    private String drop = "Drop";
    private String truncate = "Truncate";
    private String delete = "Delete";
    
    /**
     * Scopes and detail FormType values. Business clears business data only, and BusAndMaster also
     * clears master-data forms. Master, Initialize and Global rows decide which forms
     * getMainTableListInfo keeps out of clearing.
     */
    private String master = "Master";
    private String initialize = "Initialize";
    private String global = "Global";
    private String business = "Business";
    private String businessAndMaster = "BusAndMaster";
	
    /**
     * Sorted key list walked by getsetTable and then by createSqlMigrate. getsetTable points it at
     * the caller's formKeys list, so emptying it also empties that list.
     */
    private List<String> formKeys_Migrate = new ArrayList<>();
	
	/**
	 * Puts each fixed statement into the map as the key, with its clean scope as the value, for
	 * addCreateSQLInfo. As added here, only the material valuation reset is Business; every other
	 * statement is BusAndMaster, so createSQL_Self picks it only when the tool's scope is
	 * BusAndMaster.
	 */
	private HashMap<String, String> addFixedSql(HashMap<String, String> fixedSql) {
		String UpdateMAV = "update EGS_MaterialValuationArea set StockValue=0,MovingValue=0,StockQuantity=0,ProSettle=0,Pre_StockValue=0"
				+ ",Pre_StockQuantity=0,Pre_PriceType=PriceType,PreYear_StockValue=0,PreYear_StockQuantity=0,PreYear_PriceType=PriceType";
		fixedSql.put(UpdateMAV, business);
		String UpdateBSC = "update ECO_CycleSeqment_ReceiveFactor set RecOrderFactorID=0";
		fixedSql.put(UpdateBSC, businessAndMaster);
		String UpdateRPR = "update ECO_CycleSeqment_ReceiveRule set RecOrderID=0";
		fixedSql.put(UpdateRPR, businessAndMaster);
		String updateCRP = "update ECO_CycleSeqment set OrderIDFrom=0,OrderIDTo=0";
		fixedSql.put(updateCRP, businessAndMaster);
		String deleteESF = "delete from ESF_Message";
		fixedSql.put(deleteESF, businessAndMaster);
		String deleteLog = "delete from SYS_SessionLog";
		fixedSql.put(deleteLog, businessAndMaster);
		String deleteYAL = "delete from YBS_AccessLog \r\n" + 
				"where OptName in ('注销','登录') \r\n" + 
				"or FormKey in ('N_YigoIndex','AM_AssetsCard','FI_Voucher','MM_PurchaseRequisition'" + 
				",'MM_PurchaseOrder','MM_InboundDelivery','MM_MSEG','MM_IncomingInvoice','PP_PlanOrder'" + 
				",'PP_ProcessConfirm','PP_ProductionOrder','SD_SaleOrder','SD_OutboundDelivery','SD_SalesInvoice') \r\n" + 
				"or FormKey like '%Dic_Brower' or FormKey like 'Cond_%' or FormKey like '%DictEdit' or FormKey like 'D_%' or FormKey like '%_Rpt' or FormKey like '%View'";
		fixedSql.put(deleteYAL, businessAndMaster);
		String deleteLogDif = "delete from YBS_DataLog_Diff \r\n" + 
				"where DataKey in ('MM_BatchCode','MM_PurchaseOrder','MM_InboundDelivery','AM_AssetsCard','FI_Voucher','MM_MSEG','PP_PlanOrder','PP_ProcessConfirm','PP_ProductionOrder','SD_SaleOrder','SD_OutboundDelivery','SD_SalesInvoice') \r\n" + 
				"or \r\n" + 
				"DataKey in ('MM_Reservation','FI_ActualVoucher','COVoucher','CO_MaterialLedger','CO_MaterialLedgerPriceAnalyse','FI_AnalysisRepository','MM_IncomingInvoice','SF_TMS_TransportTaskOrder','MM_PurchaseRequisition','FI_LedgerVoucherRelation','MaterialFlow','MM_CheckOrder') \r\n" + 
				"or DataKey in ('SD_CheckOrder','SD_SaleContract','SF_SD_CostBill','PP_PickingApply')";
		fixedSql.put(deleteLogDif, businessAndMaster);
		return fixedSql;
		
	}
	/**
	 * Fills the map with fixed table keys, each mapped to BPM for the BPM_ tables or Other for the
	 * rest. addFiexBusiFormInfo turns them into FixedBusiness rows, and createSQL_Fixed later
	 * clears them, using the key as the table name.
	 */
	private HashMap<String, String> addBPMFixedForm(HashMap<String, String> FixedFormKeys){
		String formKey;
		String type;
		formKey = "BPM_AttachmentInfo";
		type = type_BPM;
		
		FixedFormKeys.put(formKey, type);
		formKey = "BPM_AttachmentInfoRB";
		type = type_BPM;
		FixedFormKeys.put(formKey, type );
		formKey = "BPM_AuditRetLog";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_DirectTransition";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_DirectTransitionRB";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_EventLog";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_FocusedInstance";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_FocusedInstanceRB";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_FocusInstance";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_FocusInstanceRB";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_Instance";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_Log";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_LogRB";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_Migration";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_Node";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_NodeParticipator";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_NodeParticipatorRB";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_NodeRB";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_State";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_StateRB";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_StepInfo";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_StepInfoRB";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_Timer";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_TimerEvent";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_TimerEventRB";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_Token";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_TokenRB";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_Transaction";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_TransitTo";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_TransitToRB";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_WorkitemInfo";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_WorkitemInfoRB";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "BPM_WorkitemTimer";
		type = type_BPM;
		FixedFormKeys.put(formKey , type );
		formKey = "WF_Delegate";
		type = type_Other;
		FixedFormKeys.put(formKey , type );
		formKey = "WF_Participator";
		type = type_Other;
		FixedFormKeys.put(formKey , type );
		formKey = "WF_ParticipatorRB";
		type = type_Other;
		FixedFormKeys.put(formKey , type );
		formKey = "WF_Workitem";
		type = type_Other;
		FixedFormKeys.put(formKey , type );
		formKey = "WF_WorkitemRB";
		type = type_Other;
		FixedFormKeys.put(formKey , type );
		formKey = "EGS_SDOrderHis";
		type = type_Other;
		FixedFormKeys.put(formKey , type );
		formKey = "EFM_CommitVoucher";
		type = type_Other;
		FixedFormKeys.put(formKey , type );
		return FixedFormKeys;
	}
	/**
	 * Removes from FixedFormKeys every key already present as a FixedBusiness row, then inserts
	 * one row for each key left, so rerunning fillData on saved rows adds no second copy. The map
	 * passed in is changed in place.
	 */
	private DataTable addFiexBusiFormInfo(DataTable dt, HashMap<String, String> FixedFormKeys) {
		for (int i = 0; i < dt.size(); i++) {
			String formKey = dt.getString(i, "FormKey");
			String module = dt.getString(i, "FormModule");
			if (module.equals("FixedBusiness")) {
				for (Map.Entry<String, String> entry : FixedFormKeys.entrySet()) {
					if (formKey.equals(entry.getKey())) {
						// Breaking right after the remove ends the walk over the entry set, so the
						// loop never steps on over the changed map.
						FixedFormKeys.remove(formKey);
						break;
					}
				}
			}
		}

		for (Map.Entry<String, String> entry : FixedFormKeys.entrySet()) {
			String formKey = entry.getKey();
			String type = entry.getValue();
			int oid = dt.insert();
			dt.setString(oid, "FormModule", "FixedBusiness");
			dt.setString(oid, "FormType", type);
			dt.setString(oid, "FormKey", formKey);
			// Fixed tables always get the Business scope here, yet createSQL_Fixed clears every
			// FixedBusiness row whatever its scope.
			dt.setString(oid, "CleanScope",  business);
			dt.setString(oid, "SystemAdd", "System");
		}
		return dt;
	}
	
	/**
	 * Same merge as addFiexBusiFormInfo, keyed on the exact statement text. Example: a saved
	 * CreateSQL row holding the identical session-log delete makes this add no second row, while a
	 * statement that differs only in spacing is added again.
	 */
	private DataTable addCreateSQLInfo(DataTable dt, HashMap<String, String> createSql) {
		for (int i = 0; i < dt.size(); i++) {
			String sqlStatement = dt.getString(i, "SqlStatement");
			String module = dt.getString(i, "FormModule");
			if (module.equals("CreateSQL")) {
				for (Map.Entry<String, String> entry : createSql.entrySet()) {
					if (sqlStatement.equals(entry.getKey())) {
						createSql.remove(sqlStatement);
						break;
					}
				}
			}
		}
		for (Map.Entry<String, String> entry : createSql.entrySet()) {
			String sqlStatement = entry.getKey();
			String cleanScope = entry.getValue();
			int oid = dt.insert();
			dt.setString(oid, "FormModule", "CreateSQL");
			dt.setString(oid, "CleanScope", cleanScope);
			dt.setString(oid, "SqlStatement", sqlStatement);
			dt.setString(oid, "SqlName", "");
			dt.setString(oid, "SystemAdd", "System");
		}
		return dt;
	}
	
	/**
	 * Appends one row per map entry. For Migrate the key is a target data object, the caption
	 * comes from the map value and the scope is Business. Otherwise the value is the module name,
	 * the caption is read through getMetaForm for each key, and no scope is set. An empty map adds
	 * nothing.
	 */
	private DataTable addFormInfo(DataTable dt, HashMap<String, String> Morm_forms, String type) throws Throwable {
		IMetaFactory iMetaFactory = getMidContext().getMetaFactory();
		if (type.equals(type_Migrate)) {
			for (Map.Entry<String, String> entry : Morm_forms.entrySet()) {
				int oid = dt.insert();
				String formKey = entry.getKey();
				String formModule = entry.getValue();

				dt.setString(oid, "FormKey", formKey);
				dt.setString(oid, "FormModule", type_Migrate);
				dt.setString(oid, "FormCaption", formModule);
				dt.setString(oid, "FormType", type);
				dt.setString(oid, "SystemAdd", "System");
				dt.setString(oid, "CleanScope", business);
			}
		} else {
			for (Map.Entry<String, String> entry : Morm_forms.entrySet()) {
				int oid = dt.insert();
				String formKey = entry.getKey();
				String formModule = entry.getValue();

				String formCaption = iMetaFactory.getMetaForm(formKey).getCaption();
				dt.setString(oid, "FormKey", formKey);
				dt.setString(oid, "FormModule", formModule);
				dt.setString(oid, "FormCaption", formCaption);
				dt.setString(oid, "FormType", type);
				dt.setString(oid, "SystemAdd", "System");
			}
		}
		return dt;
	}
	
	/**
	 * Splits the solution's forms into two outputs. formKeys receives forms whose tables are to be
	 * cleared; mainTables receives the persisted tables of forms kept out, which getsetTable later
	 * skips even when another form shares them. A form is kept out when a detail row lists it as
	 * Initialize or Global, or as Master while the scope is Business.
	 */
	private void getMainTableListInfo(IMetaFactory iMetaFactory, List<String> formKeys, List<String> mainTables, ToolClearData tool) throws Throwable {
		List<ESA_ToolClearDataDtl> esa_toolClearDataDtls = tool.esa_toolClearDataDtls();
		String cleanScope = tool.getCleanScope();
		for (Iterator iterator = iMetaFactory.getMetaFormList().iterator(); iterator.hasNext();) {
			MetaFormProfile fp = (MetaFormProfile) iterator.next();
			// 表单未在明细中列出时为 true；已列出的表单，其数据表不参与清理
			boolean unlisted = true;
			// Forms of types 8, 5 and 3, forms with an extend value, and keys ending in _Brower
			// land in neither list.
			if (fp.getFormType() == 8
					|| fp.getFormType() == 5
					|| fp.getFormType() == 3 || !StringUtil.isBlankOrNull(fp.getExtend())
					|| fp.getKey().endsWith("_Brower")) {
				continue;
			}
			String formKey = fp.getKey();
			for (ESA_ToolClearDataDtl esa_toolClearDataDtl : esa_toolClearDataDtls) {
				String dtl_FormKey = esa_toolClearDataDtl.getFormKey();
				String formType = esa_toolClearDataDtl.getFormType();
				// Because of the break, only the first matching detail row counts. A Master row
				// under the BusAndMaster scope does not keep the form out.
				if ((formType.equals(initialize) || formType.equals(global))
						&& dtl_FormKey.equals(formKey)) {
					unlisted = false;
					break;
				} else if (formType.equals(master)&& cleanScope.equals(business) 
						&& dtl_FormKey.equals(formKey)) {
					unlisted = false;
					break;
				}
			}
			if (!unlisted) {
				MetaDataSource metaDataSource_fore = iMetaFactory.getMetaForm(formKey).getDataSource();
				if (metaDataSource_fore != null) {
					MetaTableCollection tableCollection = metaDataSource_fore.getDataObject().getTableCollection();
					if (tableCollection != null) {
						for (int i = 0; i < tableCollection.size(); i++) {
							MetaTable metaTable = tableCollection.get(i);
							boolean isPersist = metaTable.isPersist();
							if (!isPersist) {
								continue;
							}
							String mainTable_Key = metaTable.getKey();
							if (!mainTables.contains(mainTable_Key)) {
								mainTables.add(mainTable_Key);
							}
						}
					}
				}
			} else {
				if (!formKeys.contains(formKey)) {
					formKeys.add(formKey);
				}
			}
		}
		
		//表单级别校验
		if (cleanScope.equals(businessAndMaster)) {
			// Under BusAndMaster every Master detail key joins the clear list, even one skipped by
			// the form-type filter above, because this pass reads the detail rows rather than the
			// form list.
			for (ESA_ToolClearDataDtl dtl_Scope : esa_toolClearDataDtls) {
				String formType = dtl_Scope.getFormType();
				String form_Key = dtl_Scope.getFormKey();
				if (formType.equals(master)&& !formKeys.contains(form_Key)) {
					formKeys.add(form_Key);
				}
			}
		}
	}
	
	/**
	 * Appends the statement that empties one table. For database type 2 it adds a PL/SQL fragment
	 * that resets num, counts the table in USER_TABLES by its upper-cased name, and runs TRUNCATE
	 * through EXECUTE IMMEDIATE only when the table exists; elsewhere it adds a plain TRUNCATE.
	 * The caller must already have opened the DECLARE block that declares num.
	 */
	private String getTruncateTable( String mainTable, String sql) throws Throwable {
		if (getMidContext().getDBType()==2){
			sql += "\n num := 0; \n"
					+ " SELECT COUNT(1) INTO num FROM USER_TABLES WHERE TABLE_NAME = UPPER('"+mainTable+"'); \n"
					+ " IF num > 0 THEN EXECUTE IMMEDIATE 'Truncate TABLE "
					+ mainTable + "'; \n END IF";
		}else{
			 sql += "Truncate table " + mainTable;
		}
    	return sql + ";\n";
    }
	
	/**
	 * Same shape as getTruncateTable but with DROP. Outside type 2 it uses if exists, so a missing
	 * table does not stop the script.
	 */
	private String getDrop_Table( String mainTable, String sql) throws Throwable {
		if (getMidContext().getDBType()==2){
			sql += "\n num := 0; \n"
					+ " SELECT COUNT(1) INTO num FROM USER_TABLES WHERE TABLE_NAME = UPPER('"+mainTable+"'); \n"
					+ " IF num > 0 THEN EXECUTE IMMEDIATE 'DROP TABLE "
					+ mainTable + "'; \n END IF";
		}else{
			 sql += "Drop table if exists " + mainTable ;
		}
    	return sql + ";\n";
    }
	
	/**
	 * Same shape with an unconditioned DELETE, so every row of the table is removed.
	 */
	private String getDelete_Table( String mainTable, String sql) throws Throwable {
		if (getMidContext().getDBType()==2){
			sql += "\n num := 0; \n "
					+ "SELECT COUNT(1) INTO num FROM USER_TABLES WHERE TABLE_NAME = UPPER('"+mainTable+"'); \n"
					+ " IF num > 0 THEN EXECUTE IMMEDIATE 'Delete from "
					+ mainTable + "'; \n END IF";
		}else{
			 sql += "Delete from " + mainTable ;
		}
    	return sql + ";\n";
    }
	   /**
	    * Picks the builder for the clear type. Example: type Delete and table T give "Delete from
	    * T;" outside type 2. An unknown type adds only the terminator.
	    */
	   private String setClearSql(String mainTable, String clearSql_Type, String sql) throws Throwable{
	        if (clearSql_Type.equals(truncate)) {
	            sql = getTruncateTable(mainTable, sql);
	        } else if (clearSql_Type.equals(drop)) {
	            sql = getDrop_Table(mainTable, sql);
	        } else if(clearSql_Type.equals(delete)) {
	        	sql = getDelete_Table(mainTable, sql);
	        } else {
	        	sql = sql + ";\n";
	        }
	        return sql;
	    }
	
	   /**
	    * Like getDrop_Table, but each statement starts on a new line and ends with the table
	    * caption as an SQL comment. When the form type is 2 and OrAndRr is 1, the tables named
	    * key_or and key_rr are dropped too; with both conditions met, one key gives three DROP
	    * statements.
	    */
	   private String setDrop_sql(String formKey, String key, String caption , String sql, int formType, int OrAndRr)  throws Throwable {
			if (getMidContext().getDBType()==2){
				sql += "\n num := 0; \n"
						+ " SELECT COUNT(1) INTO num FROM USER_TABLES WHERE TABLE_NAME = UPPER('"+key+"'); \n"
						+ " IF num > 0 THEN EXECUTE IMMEDIATE 'DROP TABLE "
						+ key + "'; --" +caption + " \n END IF;";
				if (formType==2&&OrAndRr==1) {
					sql += "\n num := 0; \n"
							+ " SELECT COUNT(1) INTO num FROM USER_TABLES WHERE TABLE_NAME = UPPER('"+key+"_or'); \n"
							+" IF num > 0 THEN EXECUTE IMMEDIATE 'DROP TABLE "
							+ key+"_or" + "'; --" +caption + " \n END IF;";
					sql += "\n num := 0; \n"
							+ " SELECT COUNT(1) INTO num FROM USER_TABLES WHERE TABLE_NAME = UPPER('"+key+"_rr'); \n"
							+" IF num > 0 THEN EXECUTE IMMEDIATE 'DROP TABLE "
							+ key+"_rr" + "'; --" +caption + " \n END IF;";
				}
			}else{
				 sql += "\nDrop table if exists " + key+"; -- "+caption;
				 if (formType==2&&OrAndRr==1) {
					 sql += "\nDrop table if exists " + key+"_or; -- "+caption;
					 sql += "\nDrop table if exists " + key+"_rr; -- "+caption;
				 }
			}
			return sql;
		}
	   /**
	    * Truncate counterpart of setDrop_sql, with the same _or and _rr rule.
	    */
	   private String setTruncate_sql(String formKey, String key, String caption , String sql, int formType, int OrAndRr)  throws Throwable {
			if (getMidContext().getDBType()==2){
				sql += "\n num := 0; \n"
						+ " SELECT COUNT(1) INTO num FROM USER_TABLES WHERE TABLE_NAME = UPPER('"+key+"'); \n"
						+ " IF num > 0 THEN EXECUTE IMMEDIATE 'Truncate TABLE "
						+ key + "'; --" +caption + " \n END IF;";
				if (formType==2&&OrAndRr==1) {
					sql += "\n num := 0; \n"
							+ " SELECT COUNT(1) INTO num FROM USER_TABLES WHERE TABLE_NAME = UPPER('"+key+"_or'); \n"
							+" IF num > 0 THEN EXECUTE IMMEDIATE 'Truncate TABLE "
							+ key+"_or" + "'; --" +caption + " \n END IF;";
					sql += "\n num := 0; \n"
							+ " SELECT COUNT(1) INTO num FROM USER_TABLES WHERE TABLE_NAME = UPPER('"+key+"_rr'); \n"
							+" IF num > 0 THEN EXECUTE IMMEDIATE 'Truncate TABLE "
							+ key+"_rr" + "'; --" +caption + " \n END IF;";
				}
			}else{
				 sql += "\nTruncate table " + key+"; -- "+caption;
				 if (formType==2&&OrAndRr==1) {
					 sql += "\nTruncate table " + key+"_or; -- "+caption;
					 sql += "\nTruncate table " + key+"_rr; -- "+caption;
				 }
			}
			return sql;
		}
	   
	   /**
	    * Writes the DELETE statements for the cleared tables of one form. The last head table in
	    * the list becomes the base. Every other table loses only the rows whose SOID matches an
	    * OID in the base, and the base itself is deleted after them, because deleting it first
	    * would empty that subquery and leave the child rows in place.
	    */
	   private String setDelete_sql(String formKey, String sql, int formType, int OrAndRr, List<MetaTable> metaTables)  throws Throwable {
		   String base = "";
		   String base_Caption = "";
		   for (MetaTable metaTable : metaTables) {
			   boolean isHead = metaTable.isHead();
			   if (isHead) {
				   base = metaTable.getKey();
				   base_Caption = metaTable.getCaption();
			   }
		   }
		   // With no head table to clear there is no OID to link on, so every cleared table of the
		   // form is emptied without a condition.
		   if (base.equals("")) {
			   for (MetaTable table : metaTables) {
				   String key = table.getKey();
				   String caption = table.getCaption();
				   if (getMidContext().getDBType()==2){
					   sql += "\n num := 0; \n"
							   + " SELECT COUNT(1) INTO num FROM USER_TABLES WHERE TABLE_NAME = UPPER('"+key+"'); \n"
							   + " IF num > 0 THEN EXECUTE IMMEDIATE 'Delete from "
							   + key + "'; --" +caption + " \n END IF;";
					   if (formType==2&&OrAndRr==1) {
						   sql += "\n num := 0; \n"
								   + " SELECT COUNT(1) INTO num FROM USER_TABLES WHERE TABLE_NAME = UPPER('"+key+"_or'); \n"
								   +" IF num > 0 THEN EXECUTE IMMEDIATE 'Delete from "
								   + key+"_or" + "'; --" +caption + " \n END IF;";
						   sql += "\n num := 0; \n"
								   + " SELECT COUNT(1) INTO num FROM USER_TABLES WHERE TABLE_NAME = UPPER('"+key+"_rr'); \n"
								   +" IF num > 0 THEN EXECUTE IMMEDIATE 'Delete from "
								   + key+"_rr" + "'; --" +caption + " \n END IF;";
					   }
				   }else{
					   sql += "\nDelete from " + key+"; -- "+caption;
					   if (formType==2&&OrAndRr==1) {
						   sql += "\nDelete from " + key+"_or; -- "+caption;
						   sql += "\nDelete from " + key+"_rr; -- "+caption;
					   }
				   }
			   }
		   } else {
			   // Example: head H with detail D gives "Delete from D where SOID in(select OID from
			   // H)" and then "Delete from H".
			   for (MetaTable table : metaTables) {
				   String key = table.getKey();
				   String caption = table.getCaption();
				   if (key.equals(base)) {
					   continue;
				   }
				   if (getMidContext().getDBType()==2){
					   sql += "\n num := 0; \n"
							   + " SELECT COUNT(1) INTO num FROM USER_TABLES WHERE TABLE_NAME = UPPER('"+key+"'); \n"
							   + " IF num > 0 THEN EXECUTE IMMEDIATE 'Delete from "
							   + key + " where SOID in(select OID from " + base + ")" + "'; --" +caption + " \n END IF;";
					   if (formType==2&&OrAndRr==1) {
						   sql += "\n num := 0; \n"
								   + " SELECT COUNT(1) INTO num FROM USER_TABLES WHERE TABLE_NAME = UPPER('"+key+"_or'); \n"
								   +" IF num > 0 THEN EXECUTE IMMEDIATE 'Delete from "
								   + key+"_or" + "'; --" +caption + " \n END IF;";
						   sql += "\n num := 0; \n"
								   + " SELECT COUNT(1) INTO num FROM USER_TABLES WHERE TABLE_NAME = UPPER('"+key+"_rr'); \n"
								   +" IF num > 0 THEN EXECUTE IMMEDIATE 'Delete from "
								   + key+"_rr" + "'; --" +caption + " \n END IF;";
					   }
				   }else{
					   sql += "\nDelete from " + key + " where SOID in(select OID from " + base + "); -- "+caption;
					   // The _or and _rr tables of a detail table are emptied without the SOID
					   // condition.
					   if (formType==2&&OrAndRr==1) {
						   sql += "\nDelete from " + key+"_or; -- "+caption;
						   sql += "\nDelete from " + key+"_rr; -- "+caption;
					   }
				   }
			   }
			   // The base goes last, followed by its _or and _rr tables under the same form-type
			   // and OrAndRr rule.
			   if (getMidContext().getDBType()==2){
				   sql += "\n num := 0; \n"
						   + " SELECT COUNT(1) INTO num FROM USER_TABLES WHERE TABLE_NAME = UPPER('"+base+"'); \n"
						   + " IF num > 0 THEN EXECUTE IMMEDIATE 'Delete from " + base +"'; --" +base_Caption + " \n END IF;";
				   if (formType==2&&OrAndRr==1) {
					   sql += "\n num := 0; \n"
							   + " SELECT COUNT(1) INTO num FROM USER_TABLES WHERE TABLE_NAME = UPPER('"+base+"_or'); \n"
							   +" IF num > 0 THEN EXECUTE IMMEDIATE 'Delete from " + base+"_or" +"'; --"+base_Caption+" \n END IF;";
					   sql += "\n num := 0; \n"
							   + " SELECT COUNT(1) INTO num FROM USER_TABLES WHERE TABLE_NAME = UPPER('"+base+"_rr'); \n"
							   +" IF num > 0 THEN EXECUTE IMMEDIATE 'Delete from " + base+"_rr" +"'; --"+base_Caption+" \n END IF;";
				   }
			   }else{
				   sql += "\nDelete from " + base + "; -- "+base_Caption;
				   if (formType==2&&OrAndRr==1) {
					   sql += "\nDelete from " + base+"_or; -- "+base_Caption;
					   sql += "\nDelete from " + base+"_rr; -- "+base_Caption;
				   }
			   }
		   }
		   return sql;
	   }
	
	/**
	 * Emits clearing SQL for each form in formKeys, in key order, skipping tables listed in
	 * mainTables and tables that are not persisted. Drop and Truncate statements are added per
	 * table, Delete statements once per form. A form left with no table gets no header line.
	 */
	private String getsetTable(IMetaFactory iMetaFactory, List<String> formKeys, List<String> mainTables, String type,
			String sql, int OrAndRr) throws Throwable {
		int k = 0;
		// Assigns the same list object, not a copy, and sorts it in place; createSQL relies on
		// emptying it afterwards.
		formKeys_Migrate = formKeys;
		Collections.sort(formKeys_Migrate);
		for (String formKey : formKeys_Migrate) {
			boolean isFirst = true;
			MetaForm metaForm = iMetaFactory.getMetaForm(formKey);
			String key = metaForm.getKey();
			String caption = metaForm.getCaption();
			int formType = metaForm.getFormType();
			MetaDataSource metaDataSource = metaForm.getDataSource();
			// Forms without a data source or a table collection contribute nothing.
			if (metaDataSource != null) {
				MetaDataObject dataObj = metaDataSource.getDataObject();
				MetaTableCollection tableCollection = dataObj.getTableCollection();
				if (tableCollection == null) {
					continue;
				}
				// For the Delete type the tables of a form that are cleared are gathered here, and
				// its statements are written once, after the last of them.
				List<MetaTable> clearedTables = new ArrayList<>();
				for (Iterator iterator = tableCollection.iterator(); iterator.hasNext();) {
					MetaTable metaTable = (MetaTable) iterator.next();
					// Tables that carry a statement and have source type 1 are skipped before any
					// other check.
					if(metaTable.getStatement()!=null&&metaTable.getSourceType()==1) {
						continue;
					}
					String key_Table = metaTable.getKey();

					if (mainTables.contains(key_Table)) {
						continue;
					}
					boolean isPersist = metaTable.isPersist();
					if (!isPersist) {
						continue;
					}
					// The form's key and caption are written as a comment line once, just before
					// its first table.
					if (isFirst) {
						sql = sql + "\n\n" + "-- " + key + " " + caption;
						isFirst = false;
					}
					String tableCapation = metaTable.getCaption();

					if (type.equals(drop)) {
						sql =  setDrop_sql(formKey, key_Table, tableCapation, sql, formType, OrAndRr);
					} else if (type.equals(truncate)) {
						sql =  setTruncate_sql(formKey, key_Table, tableCapation, sql, formType, OrAndRr);
					} else if (type.equals(delete)) {
						clearedTables.add(metaTable);
					}	
				}
				if (!clearedTables.isEmpty()) {
					sql = setDelete_sql(formKey, sql, formType, OrAndRr, clearedTables);
				}
			}
		}
		return sql;
	}
	
	/**
	 * Adds the keys of Migrate detail rows to formKeys_Migrate, which is expected to be empty on
	 * entry, and looks each key up as a data object. Tables are cleared by update strategy: 5
	 * clears the incremental, new and keys tables, 4 the delta table, and 1 to 3 the main table.
	 * Every strategy also clears the last-point table when there is one.
	 */
	private String createSqlMigrate(ToolClearData tool, IMetaFactory iMetaFactory, String type, String sql) throws Throwable {
		List<ESA_ToolClearDataDtl> esa_toolClearDataDtls = tool.esa_toolClearDataDtls();
		for(ESA_ToolClearDataDtl dtl : esa_toolClearDataDtls) {
			String form_Module = dtl.getFormModule();
			if (form_Module.equals("Migrate")) {
				String formKey = dtl.getFormKey();
				formKeys_Migrate.add(formKey);
			}
		}
		Collections.sort(formKeys_Migrate);
		for(String formKey : formKeys_Migrate) {
			MetaDataObject metaDataObject = iMetaFactory.getDataObject(formKey);
			String key = metaDataObject.getKey();
			String caption = metaDataObject.getCaption();
			
			// The header is written for each data object even when none of its tables exist.
			sql = sql + "\n-- 迁移表 " + key + " " + caption+"\n";
			String mainTables = "";
			if (metaDataObject.getMigrationUpdateStrategy()==5){
				MetaTable metaTable = metaDataObject.getErpMigrationIncrTable();
				if (metaTable!=null) {
					mainTables = metaTable.getKey();
					sql = setClearSql(mainTables, type, sql);
				}
				metaTable = metaDataObject.getErpMigrationNewTable();
				if (metaTable!=null) {
					mainTables = metaTable.getKey();
					sql = setClearSql(mainTables, type, sql);
				}
				metaTable = metaDataObject.getErpMigrationKeysTable();
				if (metaTable!=null) {
					mainTables = metaTable.getKey();
					sql = setClearSql(mainTables, type, sql);
				}
			}
			if (metaDataObject.getMigrationUpdateStrategy()==4){
				MetaTable metaTable = metaDataObject.getMigrationDeltaTable();
				if (metaTable!=null) {
					mainTables = metaTable.getKey();
					sql = setClearSql(mainTables, type, sql);
				}
			}
			if (metaDataObject.getMigrationUpdateStrategy()==1||
					metaDataObject.getMigrationUpdateStrategy()==2||
					metaDataObject.getMigrationUpdateStrategy()==3){
				MetaTable metaTable = metaDataObject.getMainTable();
				if (metaTable!=null) {
					mainTables = metaTable.getKey();
					sql = setClearSql(mainTables, type, sql);
				}
			}
			MetaTable metaTable = metaDataObject.getMigrationLastPointTable();
			if (metaTable!=null) {
				mainTables = metaTable.getKey();
				sql = setClearSql(mainTables, type, sql);
			}
		}
		return sql;
	}
	
	/**
	 * Clears, through setClearSql, each distinct FormKey of the FixedBusiness rows, using the key
	 * as the table name. The section header is written even when there are no such rows.
	 */
	private String createSQL_Fixed(ToolClearData tool, String sql, String type, String cleanScope) throws Throwable {
		List<ESA_ToolClearDataDtl> esa_toolClearDataDtls = tool.esa_toolClearDataDtls();
		List<String> fixedTables = new ArrayList<>();
		for(ESA_ToolClearDataDtl dtl : esa_toolClearDataDtls) {
			String form_Module = dtl.getFormModule();
			if (form_Module.equals("FixedBusiness")) {
				String table_Key = dtl.getFormKey();
				
				if(fixedTables.contains(table_Key)) {
					continue;
				}
				fixedTables.add(table_Key);
			}
		}
		
		sql = sql + "\n-- 其他固定的表\n";
		for(String s : fixedTables) {
			sql = setClearSql(s, type, sql);
		}
		return sql;
	}
	
	/**
	 * Collects distinct CreateSQL statements whose row scope is Business or equals the tool's
	 * scope, and appends each as written with a terminator and no existence check. Example: with
	 * tool scope Business a BusAndMaster row is left out; with scope BusAndMaster both kinds are
	 * kept.
	 */
	private String createSQL_Self(ToolClearData tool, String sql, String type, String cleanScope) throws Throwable {
		List<ESA_ToolClearDataDtl> esa_toolClearDataDtls = tool.esa_toolClearDataDtls();
		List<String> selfSQL = new ArrayList<>();
		for(ESA_ToolClearDataDtl dtl : esa_toolClearDataDtls) {
			String form_Module = dtl.getFormModule();
			if (form_Module.equals("CreateSQL")) {
				String selfSql = dtl.getSqlStatement();
				String self_CleanScope = dtl.getCleanScope();
				
				// The duplicate check comes before the scope check, so a statement already taken
				// is skipped whatever its later row says.
				if(selfSQL.contains(selfSql)) {
					continue;
				}
				if(self_CleanScope.equals(business)) {
					selfSQL.add(selfSql);
				}else if (self_CleanScope.equals(cleanScope)){
					selfSQL.add(selfSql);
				}
			}
		}
		
		sql = sql + "\n-- 其他固定的sql\n";
		for(String s : selfSQL) {
			sql = sql + s + ";\n";
		}
		return sql;
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void resetDataDtl() throws Throwable {
	}
	
	/**
	 * Finds the first detail row whose FormKey equals the tool's Orientation value and publishes
	 * where it sits. tabPanel is its module, gridPanel is module_type, gridKey is module plus type
	 * plus Grid, and row is its index in that grid. Rows of the fixed table, custom SQL and
	 * migration modules cannot be located and raise an error, as does a key that matches no row.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void locationGridRow() throws Throwable {
		ToolClearData tool = ToolClearData.parseDocument(getDocument());
		String formKey =  tool.getOrientation();
		
		DataTable dt = tool.getDataTable("ESA_ToolClearDataDtl");
		String moduleTemporary = "";
		String typeTemporary = "";
		int d_Row = 0;
		
		for(int i = 0; i< dt.size(); i++) { //表格中的单据个体
			String formModule = dt.getString(i, "FormModule");
			String dtlFormType = dt.getString(i, "FormType");
		
			// d_Row counts consecutive rows with the same module and type and restarts at 0 when
			// either changes. Example: rows (SD, Initialize), (SD, Initialize), (SD, Global) give
			// indexes 0, 1, 0.
			if(moduleTemporary.equals(formModule)&&typeTemporary.equals(dtlFormType)) {
				d_Row++;
			}else {
				moduleTemporary = formModule;
				typeTemporary = dtlFormType;
				d_Row = 0;
			}
			
			String dt_FormKey = dt.getString(i, "FormKey");
			if (formKey.equals(dt_FormKey)) {
				String gridPanel = formModule + "_" + dtlFormType;
				String tabPanel = "", gridKey = "";
				if(formModule.equals("FixedBusiness")) {
					throw new Exception("不支持固定数据表定位");
				}else if(formModule.equals("CreateSQL")) {
					throw new Exception("不支持自定义sql定位");
				}else if(formModule.equals("Migrate")) {
					throw new Exception("不支持迁移表定位");
				}
				gridKey = formModule+dtlFormType+"Grid";
				getMidContext().setPara("tabPanel",formModule);
				getMidContext().setPara("gridPanel",gridPanel);
				getMidContext().setPara("gridKey",gridKey);
				getMidContext().setPara("row", d_Row);
				return;
			}
		}
		throw new Exception("输入的表单Key不存在，请检查");
	}
	
	/**
	 * Builds the script in a fixed order: form tables, migration tables, fixed tables, then custom
	 * statements. It writes the script to a file named from the clear type, the OrAndRr value and
	 * the scope. For database type 2 the first three sections sit in one PL/SQL block that
	 * declares num for the existence checks, and the custom statements follow after END, outside
	 * that block.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void createSQL() throws Throwable {
		ToolClearData tool = ToolClearData.parseDocument(getDocument());
		String clearSQL_Type = tool.getClearSQLType();
		String cleanScope =  tool.getCleanScope();
		int OrAndRr = tool.getPrivilege();
		List<String> formKeys = new ArrayList<>();
		List<String> mainTables = new ArrayList<>();
		IMetaFactory iMetaFactory = getMidContext().getMetaFactory();
		//第一步获取表单信息，其中包括了模块和类型两项
		getMainTableListInfo(iMetaFactory, formKeys, mainTables, tool);
			
		// The header line records the generation time in this pattern and the current user id as
		// an SQL comment.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String sql = "-- 生成日期 "+sdf.format(new Date())+" "+getMidContext().getEnv().getUserID()+"\n" ;
		// 数据库类型 2 (Oracle) 时语句放在 PL/SQL 块中
		if (getMidContext().getDBType()==2){
			sql = sql + "\n DECLARE \n num int := 0; \n BEGIN \n";
		}
		//其他表
		sql = getsetTable(iMetaFactory, formKeys, mainTables, clearSQL_Type, sql, OrAndRr);
		//迁移表
		formKeys_Migrate.removeAll(formKeys_Migrate);
		sql = createSqlMigrate(tool, iMetaFactory, clearSQL_Type, sql);
		//其他固定表
		sql = createSQL_Fixed(tool, sql, clearSQL_Type, cleanScope);
		// The block is closed here, before the custom statements are appended.
		if (getMidContext().getDBType()==2){
			sql = sql+"\n\n END;";
		}
		//其他自定义sql
		sql = createSQL_Self(tool, sql, clearSQL_Type, cleanScope);
		String clearTag = "";
		if (clearSQL_Type.equals(drop)) {
			 clearTag = "Drop ";
		}else if (clearSQL_Type.equals(truncate)) {
			clearTag = "Truncate  ";
		}else if (clearSQL_Type.equals(delete)) {
			clearTag = "Delete  ";
		}
		// The name is the clear tag, a fixed label, the OrAndRr number and a scope label, followed
		// by .sql. A scope other than Business or BusAndMaster adds no label, and an unknown clear
		// type adds no tag.
		String fileName = clearTag +"字典权限 "+OrAndRr+" ";
		if (cleanScope.equals(business)) {
			fileName = fileName + "仅删除业务数据";
		} else if (cleanScope.equals(businessAndMaster)) {
			fileName = fileName + "删除业务数据和主数据";
		}
		fileName = fileName + ".sql";
		String dataPath = "";
		// The folder is the solution's data path, or data when that is blank, resolved under the
		// solution path.
		String dtPath = iMetaFactory.getSolution().getDataPath();
		if(StringUtil.isBlankOrNull(dtPath)) {
			dataPath = "data";
		}else {
			dataPath = dtPath;
		}
		Path defaultPath = Paths.get(getMidContext().getMetaFactory().getSolutionPath(), dataPath, fileName);
		// Parent folders are created only when the file is missing; an existing file is
		// overwritten by the stream below.
		if (Files.notExists(defaultPath)) {
			Files.createDirectories(defaultPath.getParent());
		}
		File file = defaultPath.toFile();
		FileOutputStream fos = new FileOutputStream(file);
		// The writer uses the platform's default character set, which decides how the non-ASCII
		// comment text in the script is encoded.
		OutputStreamWriter outWriter = new OutputStreamWriter(fos);
		outWriter.write(sql);//3.写入具体的内容
		outWriter.close();//4.关闭文件
		// Only the bare file name is passed back through TemplateFilePath.
		getMidContext().setPara("TemplateFilePath", Paths.get(fileName).toString());
	}
	
   /**
    * Returns the detail table for the tool: the rows saved with the tool document that has the
    * largest OID, plus system rows not yet there, sorted by FormModule in ascending order. Each
    * later phase checks against the table built by the phases before it.
    */
   @FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public DataTable fillData() throws Throwable {
		//从已经保存的地方取之前拿过的字段数据，然后根据不同的模块来调用核心单次函数
		SqlString sql = new SqlString().
				append("Select * from ESA_ToolClearDataDtl where soid = (select max(oid) from ESA_ToolClearData)");
		
		
		DataTable ori = getMidContext().getResultSet(sql);
		
		DataTable df = null;
		String type = "";
		HashMap<String, String> temp =  new HashMap<String, String>();	// 迁移的目标数据对象Key及其名称
		HashMap<String, String> Morm_forms = new HashMap<String, String>();
		
	    Iterable<IBusinessSetting> settings = YigoServiceLoader.load(IBusinessSetting.class);
	    for (IBusinessSetting setting : settings) {
	    	String moduleName = setting.toString();
	        moduleName = extractModuleName(moduleName);   
	        //读取初始化缓存表单
	        String[] initForms =  setting.initializeFormKeys();
	        if (initForms != null) {
				// type keeps the last value set. When no setting supplies initialize forms it
				// stays empty and the map stays empty, so addFormInfo adds nothing.
				type = type_Initialize;
				Morm_forms = collectFormKeys(Morm_forms, initForms, ori, moduleName, null, type);
			}
	    }
	    df = addFormInfo(ori, Morm_forms, type);

	    // Morm_forms still holds the initialize keys, but when collectFormKeys runs it drops every
	    // key already in df. The rows just added are therefore not added again, and a form that is
	    // both initialize and global keeps only its Initialize row.
	    for (IBusinessSetting setting : settings) {
	    	String moduleName = setting.toString();
	        moduleName = extractModuleName(moduleName);   
	        //读取全局缓存表单
	        String[] globalForms =  setting.globalCacheFormKeys();
	        
	        if (globalForms != null) {
				type = type_Global;
				Morm_forms = collectFormKeys(Morm_forms, globalForms, df, moduleName, null, type);
			}
	    }
	    df = addFormInfo(df, Morm_forms, type);
	   
	    // Maps each data migration's target data object key to its caption; a later migration with
	    // the same target replaces the earlier caption.
	    for (Iterator iterator = getMidContext().getMetaFactory().getDataMigrationList().iterator(); iterator.hasNext();) {
	    	MetaDataMigrationProfile mdm = (MetaDataMigrationProfile) iterator.next();
	    	MetaDataMigration dataMigration = mdm.getDataMigration();
	    	String key = dataMigration.getTgtDataObjectKey();
	    	String caption = dataMigration.getCaption();
	    	temp.put(key, caption);
	    }
		type = type_Migrate;
		module = type;
	    // With type Migrate, collectFormKeys replaces the map with temp, so the earlier keys are
	    // gone.
	    Morm_forms = collectFormKeys(Morm_forms, null, df, module, temp, type);
	    df = addFormInfo(df, Morm_forms, type);
	    
	    HashMap<String, String> FixedFormKeys = new HashMap<String, String>();	//其他固定数据表信息
	    FixedFormKeys = addBPMFixedForm(FixedFormKeys);
	    df = addFiexBusiFormInfo(df, FixedFormKeys);
	    
	    HashMap<String, String> createSql = new HashMap<String, String>();	//固定的sql语句及其清理范围
	    createSql = addFixedSql(createSql);
	    df = addCreateSQLInfo(df, createSql);
		
		// Sorting by module groups the rows, so locationGridRow's running index lines up within
		// each module's type runs.
		df.setSort("FormModule", true);
		df.sort();
		return df;
	}
	/**
	 * For Migrate the result is temp itself, so temp is changed. Otherwise each key is added with
	 * moduleName unless already present, so the first module to list a key keeps it. Then every
	 * key that already appears as a FormKey in ori is removed, leaving only the keys that still
	 * need rows.
	 */
	private HashMap<String, String> collectFormKeys(HashMap<String, String> Morm_forms, String[] formKey_Module, DataTable ori, String moduleName, HashMap<String, String> temp, String type) throws Throwable{
		if (type.equals(type_Migrate)) {
			Morm_forms = temp;
		} else {
			for (int n = 0; n < formKey_Module.length; n++) {
				 if (!Morm_forms.containsKey(formKey_Module[n])) {
					Morm_forms.put(formKey_Module[n], moduleName);
				 }
			}
		}
		
		for (int i = 0; i < ori.size(); i++) {
			String formKey = ori.getString(i, "FormKey");
			for (Map.Entry<String, String> entry : Morm_forms.entrySet()) {
				if (formKey.equals(entry.getKey())) {
					Morm_forms.remove(formKey);
					break;
				}
			}
		}
		return Morm_forms;
   }
	/**
	 * Takes the text between the first underscore and the first @ of the setting's string form;
	 * example: Setting_SD@1f2e gives SD. If either character is missing it returns Other. The
	 * result is also stored in module.
	 */
	private String extractModuleName(String moduleName) {
        int startIndex = moduleName.indexOf("_");
        int endIndex = moduleName.indexOf("@");
        if (startIndex >=0 && endIndex >=0) {
            moduleName = moduleName.substring(startIndex+1, endIndex);
        } else {
        	moduleName = type_Other;
        }
    	module = moduleName;
        return module;
	}
}

/*
 * Builds a table of cost-object tree rows for one project and a date range, then answers
 * dictionary-style requests against that table. process reads the project ID and the year/month
 * bounds from a PrepareSQL parameter and builds the table once per context, storing it there. It
 * then dispatches on the action parameter: getChildren copies out the rows under a given parent,
 * and loadItems does the same and adds a language table through buildItemMap. process sets both
 * the richDocumentContext and totalDataTable fields, and the other methods read them, so process
 * must run first on each instance.
 */
package com.vellelia.erp.ps.report;

import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPS_ProjectConstruct;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.erp.dictio.ERPImpDictDBIO;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.extend.IMidProcess;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public class PS_CostObjectTreeImp implements IMidProcess<DefaultContext> {
	/**
	 * The entity loaders, getResultDataTable and buildItemMap all read metadata and data through
	 * this wrapper, so it stays null until process has run.
	 */
	private RichDocumentContext richDocumentContext;
	private String itemKey;
	/**
	 * Holds the table stored in the current context, so getChildren and loadItems read the table
	 * built for that context.
	 */
	private DataTable totalDataTable;

	/**
	 * These DictKey names are column names in the EPS_CostObjectTree table built by
	 * getResultDataTable.
	 */
	public final static String DictKey_OID = "OID";
	public final static String DictKey_Code = "Code";
	public final static String DictKey_Name = "Name";
	public final static String DictKey_NodeType = "NodeType";
	public final static String DictKey_AttributeType = "AttributeType";
	public final static String DictKey_ParentID = "ParentID";
	
	public final static String DictKey_TotalName="TotalName";

	/**
	 * The ERPImpDictDBID names are context parameter keys: the action to perform, the filter SQL,
	 * the parent ID and the item key.
	 */
	public final static String ERPImpDictDBID_action = "ERPImpDictDBID_action";

	public final static String ERPImpDictDBID_loadItems_oids = "ERPImpDictDBID_loadItems_oids";
	public final static String ERPImpDictDBID_refreshItemEnable_oids = "ERPImpDictDBID_refreshItemEnable_oids";
	public final static String ERPImpDictDBID_refreshItemEnable_enable = "ERPImpDictDBID_refreshItemEnable_enable";
	public final static String ERPImpDictDBID_getChildren_filterSQL = "ERPImpDictDBID_getChildren_filterSQL"; 

	public static final String DictKey_RowType = "RowType";
	public final static String ERPImpDictDBID_getChildren_ParentID = "ERPImpDictDBID_getChildren_ParentID";
	public final static String ERPImpDictDBID_loadItems_itemKey = "ERPImpDictDBID_loadItems_itemKey";

	/**
	 * These name columns of the EPS_CostObjectTree_T language table that buildItemMap fills.
	 */
	public static final String T_Lang = "Lang";
	public static final String T_SrcLangOID = "SrcLangOID";
	public static final String T_IsEnvLang = "IsEnvLang";

	@Override
	public Object process(DefaultContext context) throws Throwable {
		RichDocumentContext tmpContext = new RichDocumentContext(context);
		this.richDocumentContext = new RichDocumentContext(tmpContext);
		// The prepared values are read by position: 0 is the project ID, 1 is fromYear, 2 is
		// toYear, 3 is fromMonth and 4 is toMonth.
		PrepareSQL ps = (PrepareSQL) context
				.getPara(ERPImpDictDBID_getChildren_filterSQL);
		Long ProjectID = TypeConvertor
				.toLong(ps.getPrepareValues().get(0));
		int fromYear = TypeConvertor.toInteger(ps.getPrepareValues().get(1));
		int toYear = TypeConvertor.toInteger(ps.getPrepareValues().get(2));
		int fromMonth = TypeConvertor.toInteger(ps.getPrepareValues().get(3));
		int toMonth = TypeConvertor.toInteger(ps.getPrepareValues().get(4));
		
		// Builds only when the context lacks the flag or the stored table, so every action after
		// the first one in a context reuses the stored table.
		totalDataTable = (DataTable) context.getPara("CostObjectTreeDataTable");
		if (context.getPara("hasDataTable") == null || totalDataTable == null) {
			totalDataTable = this.getCostObjectTree(context, ProjectID, fromYear, toYear, fromMonth, toMonth);
			context.setPara("hasDataTable", 1);
			context.setPara("CostObjectTreeDataTable", totalDataTable);
		}
		
		// The action is compared ignoring case. An action that matches none of the four branches
		// reaches the ERPException below.
		String actionString = TypeConvertor.toString(context.getPara(ERPImpDictDBID_action));
		if (actionString
				.equalsIgnoreCase(ERPImpDictDBIO.action_getChildren)) {
			return getChildren(context);
		} else if (actionString
				.equalsIgnoreCase(ERPImpDictDBIO.action_loadItems)) {
			return loadItems(context);
		} else if (actionString
				.equalsIgnoreCase(ERPImpDictDBIO.action_refreshItemEnable)) {
			return refreshItemEnable(context);
		} else if (actionString
				.equalsIgnoreCase(ERPImpDictDBIO.action_getParentID)) {
			return getParentID();
		}
		throw new ERPException(context.getEnv(),"不应该调用到这里");
	}

	/**
	 * Collects the project's structure elements and, under each WBS element, the production and
	 * maintenance orders dated within range. Orders are added as leaf rows, and each element is
	 * added as its own row with a type prefix in TotalName.
	 */
	public DataTable getCostObjectTree(DefaultContext context, Long OID, int fromYear, int toYear, int fromMonth, int toMonth) throws Throwable {
		DataTable dataTable = getResultDataTable(); 
		// A toYear of 0 means a single year: fromYear 2023 with toYear 0 keeps only 2023.
		if (toYear == 0) {
			toYear = fromYear;
		}
		List<EPS_ProjectConstruct> projectConstructs = EPS_ProjectConstruct.loader(richDocumentContext) 
				.ProjectID(OID) 
				.loadList(); 
		List<EPS_ProjectConstruct> filteredProjectConstructs =new ArrayList<>();
		if(projectConstructs!=null) {
			// getAttributeType can throw a checked Throwable, which the lambda cannot rethrow, so
			// the Throwable is wrapped. Material components, milestones, activity elements and
			// document entries never enter the tree.
			filteredProjectConstructs = projectConstructs.stream().filter(construct->{
				try {
					return !construct.getAttributeType().equals("PS_MaterialComponent") && !construct.getAttributeType().equals("PS_Milestone") && !construct.getAttributeType().equals("PS_ActivityElement") && !construct.getAttributeType().equals("PS_DocumentManage");
				} catch (Throwable e) {
					throw new RuntimeException(e);
				}
			}).collect(Collectors.toList());
		}
		if (filteredProjectConstructs!=null && filteredProjectConstructs.size()>0) {
			
			for (EPS_ProjectConstruct projectConstruct: filteredProjectConstructs) {
				
				// PP_ProductionOrder
				if (projectConstruct.getAttributeType().equals("PS_WBSElement")) {
					List<EPP_ProductionOrder> productionOrders = EPP_ProductionOrder.loader(richDocumentContext)
							.WBSElementID(projectConstruct.getOID())
							.loadList();
					if (productionOrders != null && productionOrders.size() > 0) {
						for (EPP_ProductionOrder productionOrder: productionOrders) {
							Long date = productionOrder.getPlanIssuedDate();
                            // The date is read as a yyyymmdd number, so 20230415 gives year 2023
                            // and month 4. Year and month are checked separately: with years
                            // 2022–2023 and months 3–6, an order dated 20221015 is skipped because
                            // month 10 is above 6.
                            long year = date / 10000;
                            long month = (date % 10000) / 100;
                            if ( year < fromYear || year > toYear || month < fromMonth|| month > toMonth) {
            					continue;
            				}
							
							// Order rows are leaves (NodeType 0) whose ParentID is the WBS OID.
							// They are appended before the WBS row itself, so getChildren finds
							// children by ParentID, not by row position.
							dataTable.append();
							dataTable.setLong(DictKey_OID, productionOrder.getOID());
							dataTable.setString(DictKey_Code, productionOrder.getDocumentNumber());
							dataTable.setString("UseCode", productionOrder.getDocumentNumber());
							dataTable.setString(DictKey_AttributeType, "PP_ProductionOrder");
							dataTable.setLong(DictKey_ParentID, projectConstruct.getOID());
							dataTable.setInt(DictKey_NodeType, 0);
							dataTable.setString(DictKey_TotalName, "ORD " + productionOrder.getDocumentNumber());
							dataTable.setInt("Enable", 1);
							dataTable.setLong("ProjectID", OID);
							dataTable.setLong("CostObjectID", productionOrder.getOID());
							
							//设置项目结构子节点
							projectConstruct.setNodeType(1);
						}
					}
					
					// PM_MaintenanceOrder
					List<EPM_MaintenanceOrderHead> maintenanceOrderHeads = EPM_MaintenanceOrderHead.loader(richDocumentContext)
							.OrgWBSElementID(projectConstruct.getOID())
							.loadList();
					if (maintenanceOrderHeads != null && maintenanceOrderHeads.size() > 0) {
						for (EPM_MaintenanceOrderHead maintenanceOrderHead: maintenanceOrderHeads) {
                            Long date = maintenanceOrderHead.getDocumentDate();
                            long year = date / 10000;
                            long month = (date % 10000) / 100;
                            // Maintenance orders pass through the same year/month check, but
                            // against their DocumentDate instead of a planned issue date.
                            if ( year < fromYear || year > toYear || month < fromMonth|| month > toMonth)
                            {
            					continue;
            				}
							dataTable.append();
							dataTable.setLong(DictKey_OID, maintenanceOrderHead.getOID());
							dataTable.setString(DictKey_Code, maintenanceOrderHead.getDocumentNumber());
							dataTable.setString("UseCode", maintenanceOrderHead.getDocumentNumber());
							dataTable.setString(DictKey_AttributeType, "PM_MaintenanceOrder");
							dataTable.setLong(DictKey_ParentID, projectConstruct.getOID());
							dataTable.setInt(DictKey_NodeType, 0);
							dataTable.setString(DictKey_TotalName, "ORD "+maintenanceOrderHead.getDocumentNumber());
							dataTable.setInt("Enable", 1);
							dataTable.setLong("ProjectID", OID);
							dataTable.setLong("CostObjectID", maintenanceOrderHead.getOID());
							
							//设置项目结构子节点
							projectConstruct.setNodeType(1);
						}
					}
				}
				
				// The element's own row keeps the NodeType it has at this point, which is 1 if at
				// least one order passed the date check above.
				dataTable.append();
				dataTable.setLong(DictKey_OID, projectConstruct.getOID());
				dataTable.setString(DictKey_Code, projectConstruct.getCode());
				dataTable.setString("UseCode", projectConstruct.getUseCode());
				dataTable.setString(DictKey_Name, projectConstruct.getName());
				dataTable.setString(DictKey_AttributeType, projectConstruct.getAttributeType());
				dataTable.setLong(DictKey_ParentID, projectConstruct.getParentID());
				dataTable.setInt(DictKey_NodeType, projectConstruct.getNodeType());
				dataTable.setInt("Enable", 1);
				dataTable.setLong("ProjectID", OID);
				dataTable.setLong("CostObjectID", projectConstruct.getOID());
				dataTable.setInt("SpecialSort",1);
				
				// The TotalName prefix depends on the type; any type not listed leaves TotalName
				// unset. Activities are forced to NodeType 0, which makes them leaves.
				switch (projectConstruct.getAttributeType()) {
				case "PS_Project":
					dataTable.setString(DictKey_TotalName, "PRJ "+projectConstruct.getUseCode()+" "+projectConstruct.getName());
					break;
				case "PS_WBSElement":
					dataTable.setString(DictKey_TotalName, "WBS "+projectConstruct.getUseCode()+" "+projectConstruct.getName());
					break;
				case "PS_Network":
					dataTable.setString(DictKey_TotalName, "NTW "+projectConstruct.getUseCode()+" "+projectConstruct.getName());
					break;
				case "PS_Activity":
					dataTable.setString(DictKey_TotalName, "NWA " + projectConstruct.getUseCode()+" "+projectConstruct.getName());
					dataTable.setInt(DictKey_NodeType, 0);
					break;
				}
				
				// PS_WBSElement另起一行,做成成本对象
				if (projectConstruct.getNodeType() == 1 && projectConstruct.getAttributeType().equals("PS_WBSElement")) {
					dataTable.setString("UseCode", projectConstruct.getUseCode()+"(累计)");
					dataTable.setString(DictKey_Code, projectConstruct.getCode()+"(累计)");
					dataTable.setString(DictKey_TotalName, dataTable.getString(DictKey_TotalName)+"(累计)");
					
					dataTable.append();
					dataTable.setLong(DictKey_OID, context.applyNewOID());
					dataTable.setString(DictKey_Code, projectConstruct.getCode());
					dataTable.setString("UseCode", projectConstruct.getUseCode());
					dataTable.setString(DictKey_Name, projectConstruct.getName());
					dataTable.setString(DictKey_AttributeType, projectConstruct.getAttributeType());
					dataTable.setLong(DictKey_ParentID, projectConstruct.getOID());
					dataTable.setInt(DictKey_NodeType, 0);
					dataTable.setInt("Enable", 1);
					dataTable.setLong("ProjectID", OID);
					dataTable.setLong("CostObjectID", projectConstruct.getOID());
					dataTable.setInt("SpecialSort",0);
					switch (projectConstruct.getAttributeType()) {
					case "PS_Project":
						dataTable.setString(DictKey_TotalName, "PRJ "+projectConstruct.getUseCode()+" "+projectConstruct.getName());
						break;
					case "PS_WBSElement":
						dataTable.setString(DictKey_TotalName, "WBS "+projectConstruct.getUseCode()+" "+projectConstruct.getName());
						break;
					case "PS_Network":
						dataTable.setString(DictKey_TotalName, "NTW "+projectConstruct.getUseCode()+" "+projectConstruct.getName());
						break;
					case "PS_Activity":
						dataTable.setString(DictKey_TotalName, "NWA " + projectConstruct.getUseCode()+" "+projectConstruct.getName());	
						break;
					}
				}
			}
		}
		return dataTable;
	}

	/**
	 * The full table and every per-request result come from the same EPS_CostObjectTree metadata,
	 * so rows copied by appendOneDtl land in a table with the same columns.
	 */
	public DataTable getResultDataTable() throws Throwable {
		MetaForm formMeta = richDocumentContext.getMetaFactory().getMetaForm("PS_CostObjectTree");
		MetaTable tableMeta = formMeta.getMetaTable("EPS_CostObjectTree");
		return ERPDataTableUtil.generateDataTable(tableMeta);
	}

	private Object refreshItemEnable(DefaultContext context) {
		 return null;
	}

	/**
	 * Scans every row of the stored table and copies those whose ParentID equals the requested
	 * parent. If no row matches, the result is an empty table.
	 */
	private Object getChildren(DefaultContext context) throws Throwable {
		DataTable tableResult = getResultDataTable();
		Long parentID = TypeConvertor.toLong(context.getPara(ERPImpDictDBID_getChildren_ParentID));
		
		for (int i = 0; i < totalDataTable.size(); ++i) {
			if (totalDataTable.getLong(i, DictKey_ParentID).compareTo(parentID) == 0) {
				ERPDataTableUtil.appendOneDtl(totalDataTable, tableResult, i);
			}
		}
		return tableResult;
	}

	/**
	 * Selects the same child rows as getChildren and then returns them together with their
	 * language rows.
	 */
	private HashMap<String, DataTable> loadItems(DefaultContext context) throws Throwable {
		DataTable tableResult = getResultDataTable();
		itemKey = (String) context.getPara(ERPImpDictDBID_loadItems_itemKey);
		
		Long parentID = TypeConvertor.toLong(context.getPara(ERPImpDictDBID_getChildren_ParentID));
		for (int i = 0; i < totalDataTable.size(); ++i) {
			if (totalDataTable.getLong(i, DictKey_ParentID).compareTo(parentID) == 0) {
				ERPDataTableUtil.appendOneDtl(totalDataTable, tableResult, i);
			}
		}
		return buildItemMap(context, tableResult);
	}

	/**
	 * Returns the child rows under EPS_CostObjectTree and their language rows under
	 * EPS_CostObjectTree_T.
	 */
	private HashMap<String, DataTable> buildItemMap(DefaultContext context, DataTable tableResult) throws Throwable {
		HashMap<String, DataTable> maps = new HashMap<String, DataTable>();
		maps.put("EPS_CostObjectTree", tableResult);
		MetaForm formMeta = richDocumentContext.getMetaFactory().getMetaForm("PS_CostObjectTree");
		MetaTable tableMeta = formMeta.getMetaTable("EPS_CostObjectTree_T");
		DataTable dt = ERPDataTableUtil.generateDataTable(tableMeta);
		List<Object> value = new ArrayList<Object>();
		// Order rows have no row in EPS_ProjectConstruct_T, so their language row is built here:
		// Name is the document number, Lang is zh-CN, and SrcLangOID and SOID are both the order's
		// OID.
		tableResult.setFilter("AttributeType=='PM_MaintenanceOrder'||AttributeType=='PP_ProductionOrder'");
		tableResult.filter();
		if (tableResult.size() > 0) {
			for (int i = 0; i < tableResult.size(); ++i) {
				int index = dt.append();
				dt.setString(index, DictKey_Name, tableResult.getString(i, DictKey_Code));
				dt.setLong(index, DictKey_OID, tableResult.getLong(i, DictKey_OID));
				dt.setString(index, T_Lang, "zh-CN");
				dt.setLong(index, T_SrcLangOID, tableResult.getLong(i, DictKey_OID));
				dt.setLong(index, "SOID", tableResult.getLong(i, DictKey_OID));
			}	
		}
		// The first filter is cleared so that the second filter applies to every row, not to the
		// order subset.
		tableResult.clearFilter();
		tableResult.setFilter("AttributeType!='PM_MaintenanceOrder'&&AttributeType!='PP_ProductionOrder'");
		tableResult.filter();
		// One placeholder is added per row: three rows give "in (?,?,?)". With no rows, nothing is
		// appended, and the value.size() check skips the query instead of running the unfinished
		// SQL.
		String sql = "select * from EPS_ProjectConstruct_T where SOID in (";
			for (int i=0;i<tableResult.size();i++) {
				if (i<tableResult.size()-1) {
					sql += "?,"; 
				}else {
					sql += "?)"; 
				}
				value.add(tableResult.getLong(i, "CostObjectID"));
			}
			if (value.size() != 0) {
				DataTable result = context.getDBManager().execPrepareQuery(sql, value);
				for (int i = 0; i < result.size(); ++i) {
					int index = dt.append();
					dt.setString(index, DictKey_Name, result.getString(i, DictKey_Name));
					dt.setLong(index, DictKey_OID, result.getLong(i, DictKey_OID));
					dt.setString(index, T_Lang, result.getString(i, T_Lang));
					// Each language row is mapped back to a tree row: tableResult is filtered to
					// the row whose CostObjectID equals the language row's SrcLangOID, and the
					// first match's OID is taken. The filter is cleared again before the next row.
					tableResult.setFilter((new StringBuilder("CostObjectID==")).append(result.getString(i, T_SrcLangOID))
							.toString());
					tableResult.filter();
					dt.setLong(index, T_SrcLangOID, tableResult.getLong(0, DictKey_OID));
					tableResult.clearFilter();
					dt.setLong(index, "SOID", result.getLong(i, "SOID"));
					dt.setString(index, T_IsEnvLang, result.getString(i, T_IsEnvLang));
				}
			}
		// Clearing the filter makes the table already placed in the map show all rows again,
		// orders included.
		tableResult.clearFilter();
		maps.put("EPS_CostObjectTree_T", dt);
		return maps;
	}

	private Object getParentID() {
		return null;
	}

}

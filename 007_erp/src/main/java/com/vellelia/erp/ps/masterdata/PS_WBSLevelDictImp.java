/*
 * Serves the PS_WBSObject dictionary, whose items are a project followed by its plan WBS elements.
 * process builds the shared richContext, reads the action parameter and dispatches to getChildren,
 * loadItems, refreshItemEnable or getParentID; the other methods reach metadata, loaders and the
 * dictionary cache through richContext, so process must run first. getChildren collects the OIDs
 * of a project and its WBS rows and evicts them from the dictionary cache. loadItems turns an OID
 * list into item rows tagged 项目 or WBS, which buildResultTables then splits to attach the matching
 * text rows.
 */
package com.vellelia.erp.ps.masterdata;

import com.vellelia.erp.ShortNameFunction;
import com.vellelia.erp.billentity.EPS_PlanWBS;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_Task;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.erp.dictio.ERPImpDictDBIO;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.extend.IMidProcess;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.beanutils.ConvertUtils;

public class PS_WBSLevelDictImp implements IMidProcess<DefaultContext> {

	/**
	 * Set on each process call and used by every method except getParentID; on an instance where
	 * process has not run it is still null.
	 */
	private RichDocumentContext richContext;

	public static final String DictKey_OID = "OID";
	public static final String DictKey_Code = "Code";
	public static final String DictKey_Name = "Name";
	public static final String DictKey_Enable = "Enable";
	public static final String DictKey_Hierarchy = "Hierarchy";

	// OID 关联主表ID，Hierarchy 阶层,NodeType 节点类型(0=Leaf = 非字类),深加工 ParentID 上级
	public static final String DictKey_NodeType = "NodeType";
	public static final String DictKey_ParentID = "ParentID";

	// 参数
	public static final String ERPImpDictDBID_action = "ERPImpDictDBID_action";
	public static final String ERPImpDictDBID_loadItems_oids = "ERPImpDictDBID_loadItems_oids";
	public static final String ERPImpDictDBID_refreshItemEnable_oids = "ERPImpDictDBID_refreshItemEnable_oids";
	public static final String ERPImpDictDBID_refreshItemEnable_enable = "ERPImpDictDBID_refreshItemEnable_enable";
	public static final String ERPImpDictDBID_getChildren_filterSQL = "ERPImpDictDBID_getChildren_filterSQL";

	/**
	 * Each loadItems row is tagged 项目 or WBS here, and buildResultTables filters on exactly these
	 * strings, so the two must stay in step.
	 */
	public static final String DictKey_RowType = "RowType";
	public static final String T_Lang = "Lang";
	public static final String T_SrcLangOID = "SrcLangOID";
	public static final String T_IsEnvLang = "IsEnvLang";

	@Override
	public Object process(DefaultContext context) throws Throwable {
		// The context is wrapped twice, and the outer RichDocumentContext becomes the shared
		// richContext for the actions below.
		RichDocumentContext _defloaditem = new RichDocumentContext(context);
		richContext = new RichDocumentContext(_defloaditem);

		String action = TypeConvertor.toString(context.getPara(ERPImpDictDBID_action));

		// Action names are matched ignoring case; an action matching none of the four ends in an
		// ERPException.
		if (action.equalsIgnoreCase(ERPImpDictDBIO.action_getChildren)) {
			return getChildren(context);
		} else if (action.equalsIgnoreCase(ERPImpDictDBIO.action_loadItems)) {
			return loadItems(context);
		} else if (action.equalsIgnoreCase(ERPImpDictDBIO.action_refreshItemEnable)) {
			return refreshItemEnable(context);
		} else if (action.equalsIgnoreCase(ERPImpDictDBIO.action_getParentID)) {
			return getParentID();
		} else {
			throw new ERPException(context.getEnv(), "不应该调用到这里");
		}
	}

	/**
	 * The OID list arrives as a bracketed, comma-separated string such as "[12,0,34]"; the first
	 * and last characters are cut and the rest is split and converted to Long, giving 12, 0 and
	 * 34. OID 0 is skipped. For each other OID the table is filtered to that OID, and the first
	 * visible row, if any, gets the new Enable value. The table is built here, and the method
	 * returns null in every case.
	 */
	public Object refreshItemEnable(DefaultContext context) throws Throwable {
		DataTable resultDataTable = this.getResultDataTable();
		String oidlist = TypeConvertor.toString(context.getPara(ERPImpDictDBID_refreshItemEnable_oids));
		Long[] oids = (Long[]) ConvertUtils.convert(oidlist.substring(1, oidlist.length() - 1).split(","), Long.class);
		int enable = TypeConvertor.toInteger(context.getPara(ERPImpDictDBID_refreshItemEnable_enable));
		for (Long oid : oids) {
			if (oid.equals(0L)) {
				continue;
			}
			resultDataTable.setFilter("OID==" + oid);
			resultDataTable.filter();
			if (resultDataTable.size() > 0) {
				resultDataTable.setInt(0, DictKey_Enable, enable);
			}
		}
		return null;
	}

	/**
	 * Builds an empty table with the columns of EPS_PlanWBS as defined in the PS_WBSObject form;
	 * getChildren and loadItems fill it and return it.
	 */
	public DataTable getResultDataTable() throws Throwable {
		DataTable dt = ERPDataTableUtil
				.generateDataTable(richContext.getMetaFactory().getMetaForm("PS_WBSObject").getMetaTable("EPS_PlanWBS"));
		return dt;
	}

	/**
	 * Inputs come from the filter's prepared values: value 0 is a HierarchyCode pattern and value
	 * 1 a task OID. A "%" pattern returns the empty table. The result lists the project OID first
	 * and WBS OIDs after it.
	 */
	public Object getChildren(DefaultContext context) throws Throwable {
		DataTable result_dt = getResultDataTable();
		List<Object> preparevalues = new PrepareSQL().getPrepareValues();
		PrepareSQL filterSQL = (PrepareSQL) context.getPara(ERPImpDictDBID_getChildren_filterSQL);
		if (filterSQL != null) {
			preparevalues.addAll(filterSQL.getPrepareValues());
		}
		if ("%".equals(preparevalues.get(0))) {
			return result_dt;
		}
		// equals(0l) is true only for a Long zero, so an Integer 0 takes the task branch. Here
		// every enabled plan WBS row matching the pattern is read in Code order, and the project
		// of the first one heads the result.
		if (preparevalues.get(1).equals(0l)) {
			SqlString sql = new SqlString();
			sql.append("Select * From ").append("EPS_PlanWBS").append(" Where ").append("Enable").append(" = ")
					.appendPara(1).append(" and ").append("HierarchyCode").append(" Like ")
					.appendPara(preparevalues.get(0)).append(" Order By Code");
			DataTable returnedDT = this.richContext.getResultSet(sql);
			if (returnedDT == null || returnedDT.size() == 0) {
				return result_dt;
			}
			EPS_PlanWBS hh = EPS_PlanWBS.loader(richContext).OID(returnedDT.getLong(0, "OID")).load();
			result_dt.setLong(result_dt.append(), "OID", hh.getProjectID());
			for (int i = 0; i < returnedDT.size(); i++) {
				EPS_PlanWBS temp1 = EPS_PlanWBS.loader(richContext).OID(returnedDT.getLong(i, "OID")).load();
				result_dt.setLong(result_dt.append(), "OID", temp1.getOID());
			}
		} else {
			// A task OID yields two rows: the task's project, then its plan WBS.
			EPS_Task hh = EPS_Task.loader(richContext).OID(TypeConvertor.toLong(preparevalues.get(1))).load();
			result_dt.setLong(result_dt.append(), "OID", hh.getProjectID());
			result_dt.setLong(result_dt.append(), "OID", hh.getPlanWBSID());
		}

		// Every collected OID is evicted from the PS_WBSObject dictionary cache, the project OID
		// included.
		for (int i = 0; i < result_dt.size(); i++) {
			IDictCacheProxy cacheProxy = (IDictCacheProxy) this.richContext.getDictCache();
			Long OID = result_dt.getLong(i, DictKey_OID);
			cacheProxy.removeItem("PS_WBSObject", OID);
		}
		return result_dt;
	}

	/**
	 * oids[0] must be a project OID and the rest plan WBS OIDs, in the same bracketed format as
	 * refreshItemEnable. One row is appended per OID even when the load returns null, in which
	 * case that row stays unfilled.
	 */
	public HashMap<String, DataTable> loadItems(DefaultContext context) throws Throwable {
		String oidlist = TypeConvertor.toString(context.getPara(ERPImpDictDBID_loadItems_oids));
		DataTable result_den = getResultDataTable();
		Long[] oids = (Long[]) ConvertUtils.convert(oidlist.substring(1, oidlist.length() - 1).split(","), Long.class);
		// The base level is taken from the first WBS, oids[1]; it stays 0 when only the project is
		// given.
		int hierarchy = 0;
		if (oids.length > 1) {
			EPS_PlanWBS oidplanwbs = EPS_PlanWBS.loader(richContext).OID(oids[1]).load();
			hierarchy = oidplanwbs.getHierarchy();
		}

		for (int i = 0; i < oids.length; i++) {
			int temp_appen_return = result_den.append();
			EPS_Project oidproject = EPS_Project.loader(richContext).OID(oids[0]).load();
			// When oids[0] is not a project, row 0 is filled from a plan WBS with that OID
			// instead.
			if (i == 0 && oidproject != null) {

				result_den.setLong(temp_appen_return, DictKey_OID, oids[0]);
				result_den.setString(temp_appen_return, DictKey_Code, "");
				result_den.setString(temp_appen_return, DictKey_Name, oidproject.getName());
				result_den.setInt(temp_appen_return, DictKey_Enable, oidproject.getEnable());
				result_den.setInt(temp_appen_return, DictKey_Hierarchy, 1);
				result_den.setInt(temp_appen_return, DictKey_NodeType, 0);
				result_den.setLong(temp_appen_return, DictKey_ParentID, 0L);
				result_den.setString(temp_appen_return, DictKey_RowType, "项目");
			} else {
				EPS_PlanWBS oidplanwbs = EPS_PlanWBS.loader(richContext).OID(oids[i]).load();
				if (oidplanwbs != null) {
					result_den.setLong(temp_appen_return, DictKey_OID, oids[i]);
					result_den.setString(temp_appen_return, DictKey_Code, oidplanwbs.getUseCode());
					result_den.setString(temp_appen_return, DictKey_Name, oidplanwbs.getName());
					result_den.setInt(temp_appen_return, DictKey_Enable, oidplanwbs.getEnable());
					// Rebases WBS levels under the project at level 1: with oids[1] at hierarchy 3
					// it becomes 3 - 3 + 2 = 2, and a WBS at hierarchy 5 becomes 4.
					result_den.setInt(temp_appen_return, DictKey_Hierarchy, oidplanwbs.getHierarchy() - hierarchy + 2);
					result_den.setInt(temp_appen_return, DictKey_NodeType, 0);
					result_den.setLong(temp_appen_return, DictKey_ParentID, 0L);
					result_den.setString(temp_appen_return, DictKey_RowType, "WBS");
				}
			}
		}
		return buildResultTables(context, result_den);
	}

	// 返回只含一行 OID=0 的上级表
	public Object getParentID() {

		DataTable res = new DataTable();
		ColumnInfo info = new ColumnInfo("OID", 1010);
		res.addColumn(info);
		res.append();
		res.setObject("OID", 0l);
		return res;
	}

	/**
	 * Returns the item table under EPS_PlanWBS and a text table under EPS_PlanWBS_T. The project
	 * text row is read in the current locale, while WBS text rows are read for every language
	 * stored for those SOIDs. Filters are cleared after each pass, so the caller sees all item
	 * rows.
	 */
	private HashMap<String, DataTable> buildResultTables(DefaultContext context, DataTable result_dt) throws Throwable {
		HashMap<String, DataTable> resultTables = new HashMap<String, DataTable>();

		resultTables.put("EPS_PlanWBS", result_dt);
		DataTable returnDT = ERPDataTableUtil.generateDataTable(
				richContext.getMetaFactory().getMetaForm("PS_WBSObject").getMetaTable("EPS_PlanWBS_T"));
		List<Object> preparevalues = new ArrayList<Object>();
		// Filtering narrows the visible rows, so row 0 in the query below is the first project
		// row.
		result_dt.setFilter(DictKey_RowType + "=='项目'");
		result_dt.filter();

		ShortNameFunction shortNameFun = new ShortNameFunction(richContext);
		String locale = shortNameFun.GetLocale();
		// Only the project row's text in the current locale is read. Row 0 of the project table is
		// assumed to exist; the text row is added only when one is found.
		DataTable coutTDT = context.getDBManager().execPrepareQuery(
				"select * from eps_project_t where " + T_Lang + " = ? and " + "SOID" + " = ?",
				new Object[] { locale, result_dt.getLong(0, "OID") });
		if (coutTDT.size() > 0) {
			int EPS_PlanWBS_T_rowId = returnDT.append();
			returnDT.setString(EPS_PlanWBS_T_rowId, "Name", coutTDT.getString(0, "Name"));
			returnDT.setLong(EPS_PlanWBS_T_rowId, "OID", coutTDT.getLong(0, "OID"));
			returnDT.setString(EPS_PlanWBS_T_rowId, T_Lang, coutTDT.getString(0, T_Lang));
			returnDT.setLong(EPS_PlanWBS_T_rowId, T_SrcLangOID, coutTDT.getLong(0, T_SrcLangOID));
			returnDT.setLong(EPS_PlanWBS_T_rowId, "SOID", coutTDT.getLong(0, "SOID"));
			returnDT.setString(EPS_PlanWBS_T_rowId, T_IsEnvLang, coutTDT.getString(0, T_IsEnvLang));
		}
		result_dt.clearFilter();

		result_dt.setFilter(DictKey_RowType + "=='" + "WBS" + "'");
		result_dt.filter();
		// One placeholder per WBS row, so three rows give "in (?,?,?)"; the OIDs are bound in the
		// same order.
		String strSQL = "select * from "+"EPS_PlanWBS_T"+" where "+"SOID"+" in (";
		for (int i = 0; i < result_dt.size(); i++) {
			
			if (i<result_dt.size()-1) {
				strSQL=strSQL+"?"+",";
			}else {
				strSQL=strSQL+"?"+")";
			}
			
			preparevalues.add(result_dt.getLong(i, "OID"));
		}
		// With no WBS rows the statement would end at "in (", so it is not run.
		if(preparevalues.size()!=0) {
		DataTable coutTDT2 = context.getDBManager().execPrepareQuery(strSQL, preparevalues);
		for (int i = 0; i < coutTDT2.size(); i++) {
			int EPS_PlanWBS_T_rowId2 = returnDT.append();
			returnDT.setString(EPS_PlanWBS_T_rowId2, "Name", coutTDT2.getString(i, "Name"));
			returnDT.setLong(EPS_PlanWBS_T_rowId2, "OID", coutTDT2.getLong(i, "OID"));
			returnDT.setString(EPS_PlanWBS_T_rowId2, T_Lang, coutTDT2.getString(i, T_Lang));
			returnDT.setLong(EPS_PlanWBS_T_rowId2, T_SrcLangOID, coutTDT2.getLong(i, T_SrcLangOID));
			returnDT.setLong(EPS_PlanWBS_T_rowId2, "SOID", coutTDT2.getLong(i, "SOID"));
			returnDT.setString(EPS_PlanWBS_T_rowId2, T_IsEnvLang, coutTDT2.getString(i, T_IsEnvLang));
		}
		}
		result_dt.clearFilter();
		resultTables.put("EPS_PlanWBS_T", returnDT);
		return resultTables;
	}

}

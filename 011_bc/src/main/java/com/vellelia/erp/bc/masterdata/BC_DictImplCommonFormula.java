/*
 * Builds the rows of a consolidation organisation tree for a dictionary view, in DataTables shaped
 * by the BC_ConsOrgTree form's metadata. Tree nodes come from three entity tables: hierarchies at
 * the root, hierarchy year-period records that stand for a hierarchy's top group, and group
 * assignments that stand for groups or units nested below. getChildren and
 * expandDictViewTreeConsOrg walk down the tree, getParentID walks up, and loadItems rebuilds
 * single nodes together with their translation rows. Child queries keep only records whose start
 * and end fiscal year-period enclose the requested value, and assignments are also filtered by
 * version.
 */
package com.vellelia.erp.bc.masterdata;

import com.vellelia.erp.billentity.EBC_ConsGroup;
import com.vellelia.erp.billentity.EBC_ConsGroup_Assign;
import com.vellelia.erp.billentity.EBC_ConsHierarchy;
import com.vellelia.erp.billentity.EBC_ConsHierarchyYearPeriod;
import com.vellelia.erp.billentity.EBC_ConsUnit;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.collections.CollectionUtils;

public class BC_DictImplCommonFormula {

	/**
	 * Used by every loader and query in this class; the DefaultContext passed to the public
	 * methods is only read for parameters.
	 */
	public RichDocumentContext midContext;

	public BC_DictImplCommonFormula(RichDocumentContext midContext) {
		super();
		this.midContext = midContext;
	}

	/**
	 * Returns only the direct children of the node whose ID arrives as a parameter, because
	 * bAllLevel is false; a parent ID of 0 yields the hierarchies of the dimension.
	 */
	public Object getChildren(DefaultContext context) throws Throwable {

		Long objectID = TypeConvertor.toLong(context.getPara("ERPImpDictDBID_getChildren_ParentID"));
		Long dimensionID = TypeConvertor.toLong(context.getPara("US_DimensionID"));
		Long versionID = TypeConvertor.toLong(context.getPara("US_VersionID"));
		int consYear = TypeConvertor.toInteger(context.getPara("US_ConsYear"));
		int consPeriod = TypeConvertor.toInteger(context.getPara("US_ConsPeriod"));
		// Year and period are packed as year * 1000 + period, the value compared against the start
		// and end fiscal year-period fields; for example year 12, period 7 gives 12007.
		int consYearPeriod = consYear * 1000 + consPeriod;
		DataTable resultDataTable = getDataTableTreeConsOrg(dimensionID, versionID, objectID, consYearPeriod, false);
		return resultDataTable;
	}

	/**
	 * With consOrgID 0, each hierarchy of the dimension becomes a root row of ConsOrgType 2 with
	 * ParentID 0; any other ID is resolved by getSubNodes. With bAllLevel true the subtree is
	 * appended depth-first, so a parent row always comes before its children. consOrgID must not
	 * be null, since equals is called on it.
	 */
	private DataTable getDataTableTreeConsOrg(Long dimensionID, Long versionID, Long consOrgID, int consYearPeriod,
			boolean bAllLevel) throws Throwable {
		DataTable resultDataTable = getResultDataTable();
		if (consOrgID.equals(0L)) {
			// 当前为空时，获取所有的合并维度下的所有
			List<EBC_ConsHierarchy> consHs = EBC_ConsHierarchy.loader(midContext).DimensionID(dimensionID)
					.orderBy("Code").loadList();
			if (consHs == null)
				return resultDataTable;

			for (EBC_ConsHierarchy consH : consHs) {
				int curRowIndex = resultDataTable.append();
				resultDataTable.setLong(curRowIndex, "OID", consH.getOID());
				resultDataTable.setString(curRowIndex, "Code", consH.getUseCode());
				resultDataTable.setString(curRowIndex, "Name", consH.getName());
				resultDataTable.setInt(curRowIndex, "Enable", consH.getEnable());
				resultDataTable.setInt(curRowIndex, "ConsOrgType", 2); // 0表示基本单元，1表示组，2表示合并层次
				// OID and ConsOrgID are both the hierarchy OID here, while lower rows put the node
				// record's own OID in OID and the group or unit OID in ConsOrgID.
				resultDataTable.setLong(curRowIndex, "ConsOrgID", consH.getOID());
				resultDataTable.setInt(curRowIndex, "NodeType", 1);
				resultDataTable.setLong(curRowIndex, "ParentID", 0L);

				// 是否显示所有的子节点
				if (bAllLevel)
					getConsHierarchySubNodes(dimensionID, versionID, consH.getOID(), consYearPeriod, resultDataTable,
							bAllLevel);
			}
		} else {
			getSubNodes(dimensionID, versionID, consOrgID, consYearPeriod, resultDataTable, bAllLevel);
		}

		return resultDataTable;
	}

	// 获取下一级合并层次的子节点
	private void getConsHierarchySubNodes(Long dimensionID, Long versionID, Long consOrgID, int consYearPeriod,
			DataTable resultDataTable, boolean bAllLevel) throws Throwable {
		// Only the year-period record whose range covers consYearPeriod is used; if none covers
		// it, the hierarchy shows no children.
		EBC_ConsHierarchyYearPeriod consH_YearPeriod = EBC_ConsHierarchyYearPeriod.loader(midContext).SOID(consOrgID)
				.StartFiscalYearPeriod("<=", consYearPeriod).EndFiscalYearPeriod(">=", consYearPeriod).load();
		if (consH_YearPeriod == null)
			return;

		Long consGroupID = consH_YearPeriod.getTopConsGroupID();
		// A hierarchy contributes at most one child, its top group, and a top group ID of 0 adds
		// nothing. The row's OID is the year-period record's OID rather than the group's, so later
		// lookups by that ID find the year-period record.
		if (consGroupID > 0L) {
			EBC_ConsGroup consGroup = EBC_ConsGroup.load(midContext, consGroupID);
			int curRowIndex = resultDataTable.append();
			resultDataTable.setLong(curRowIndex, "OID", consH_YearPeriod.getOID());
			resultDataTable.setString(curRowIndex, "Code", consGroup.getUseCode());
			resultDataTable.setString(curRowIndex, "Name", consGroup.getName());
			resultDataTable.setInt(curRowIndex, "Enable", consGroup.getEnable());
			resultDataTable.setInt(curRowIndex, "ConsOrgType", 1); // 0表示基本单元，1表示组，2表示合并层次
			resultDataTable.setLong(curRowIndex, "ConsOrgID", consGroup.getOID());
			resultDataTable.setInt(curRowIndex, "NodeType", 1);
			resultDataTable.setLong(curRowIndex, "ParentID", consOrgID);

			// 是否递归显示子节点
			if (bAllLevel)
				getConsGroupSubNodes(dimensionID, versionID, consH_YearPeriod.getOID(), consGroup.getOID(), consYearPeriod,
						resultDataTable, bAllLevel);
		}

	}

	// 获取下一级合并组或者合并单元的子节点
	private void getConsGroupSubNodes(Long dimensionID, Long versionID, Long consOrgID, Long consGroupID,
			int consYearPeriod, DataTable resultDataTable, boolean bAllLevel) throws Throwable {
		// Members are the assignments under the group (SOID), limited to the version and period;
		// their Sequence order becomes the display order.
		List<EBC_ConsGroup_Assign> consGroup_AssList = EBC_ConsGroup_Assign.loader(midContext).SOID(consGroupID)
				.VersionID(versionID).StartFiscalYearPeriod("<=", consYearPeriod).EndFiscalYearPeriod(">=", consYearPeriod)
				.orderBy("Sequence").loadList();
		if (consGroup_AssList == null || consGroup_AssList.size() <= 0)
			return;
		
		// Unit assignments (type 0) are collected so their units can be read in one batch query
		// instead of one load per row; the query runs only when at least one type-0 assignment
		// exists.
		ArrayList<Long> consunitIDs = new ArrayList<Long>();
		for(EBC_ConsGroup_Assign assign: consGroup_AssList){
			if(assign.getConsUnitType()==0){
				consunitIDs.add(assign.getDynConsOrgID());
			}
		}
		List<EBC_ConsUnit> consunitlist = null;
		if(!CollectionUtils.isEmpty(consunitIDs))
		consunitlist =  EBC_ConsUnit.loader(midContext).OID(TypeConvertor.toLongArray(consunitIDs.toArray())).loadList();

		for (EBC_ConsGroup_Assign assign : consGroup_AssList) {
			int curRowIndex = resultDataTable.append();
			// Each child row's OID is the assignment's OID, so the same group or unit placed under
			// two groups gives two distinct tree nodes.
			resultDataTable.setLong(curRowIndex, "OID", assign.getOID());
			if (assign.getConsUnitType() == 1) { // 表示合并组
				EBC_ConsGroup consGroup = EBC_ConsGroup.load(midContext, assign.getDynConsOrgID());
				resultDataTable.setString(curRowIndex, "Code", consGroup.getUseCode());
				resultDataTable.setString(curRowIndex, "Name", consGroup.getName());
				resultDataTable.setInt(curRowIndex, "Enable", consGroup.getEnable());
				resultDataTable.setInt(curRowIndex, "ConsOrgType", 1); // 0表示基本单元，1表示组，2表示合并层次
				resultDataTable.setLong(curRowIndex, "ConsOrgID", consGroup.getOID());
				resultDataTable.setInt(curRowIndex, "NodeType", 1);
				resultDataTable.setLong(curRowIndex, "ParentID", consOrgID);

				// 是否递归显示子节点
				if (bAllLevel) {
					// Nested groups recurse with the assignment OID as their parent, so the tree
					// depth follows the group nesting.
					getConsGroupSubNodes(dimensionID, versionID, assign.getOID(), consGroup.getOID(), consYearPeriod,
							resultDataTable, bAllLevel);
				}
			} else { // 表示基本单元
				// The unit is taken from the batch-loaded list by OID, and get(0) expects it to be
				// there.
				EBC_ConsUnit consUnit = EntityUtil.filter(consunitlist, "OID", assign.getDynConsOrgID()).get(0);
				resultDataTable.setString(curRowIndex, "Code", consUnit.getUseCode());
				resultDataTable.setString(curRowIndex, "Name", consUnit.getName());
				resultDataTable.setInt(curRowIndex, "Enable", consUnit.getEnable());
				resultDataTable.setInt(curRowIndex, "ConsOrgType", 0); // 0表示基本单元，1表示组，2表示合并层次
				resultDataTable.setLong(curRowIndex, "ConsOrgID", consUnit.getOID());
				resultDataTable.setInt(curRowIndex, "NodeType", 0);
				resultDataTable.setLong(curRowIndex, "ParentID", consOrgID);
			}
		}

	}

	/**
	 * Works out what kind of node consOrgID is by trying the tables in order: hierarchy, then
	 * hierarchy year-period, then group assignment. The first table holding that OID wins, and an
	 * ID found in none of them adds no rows.
	 */
	private void getSubNodes(Long dimensionID, Long versionID, Long consOrgID, int consYearPeriod,
			DataTable resultDataTable, boolean bAllLevel) throws Throwable {

		EBC_ConsHierarchy consH = EBC_ConsHierarchy.loader(midContext).OID(consOrgID).load();
		if (consH != null) {
			getConsHierarchySubNodes(dimensionID, versionID, consOrgID, consYearPeriod, resultDataTable, bAllLevel);
			return;
		}

		EBC_ConsHierarchyYearPeriod consH_YearPeriod = EBC_ConsHierarchyYearPeriod.loader(midContext).OID(consOrgID)
				.load();
		if (consH_YearPeriod != null) {
			Long consGroupID = consH_YearPeriod.getTopConsGroupID();
			getConsGroupSubNodes(dimensionID, versionID, consOrgID, consGroupID, consYearPeriod, resultDataTable, bAllLevel);
			return;
		}

		// An assignment node's children are the members of the group it points to through
		// DynConsOrgID; the assignment itself must also match the version.
		EBC_ConsGroup_Assign consGroup_ass = EBC_ConsGroup_Assign.loader(midContext).OID(consOrgID).VersionID(versionID)
				.load();
		if (consGroup_ass != null) {
			Long consGroupID = consGroup_ass.getDynConsOrgID();
			getConsGroupSubNodes(dimensionID, versionID, consOrgID, consGroupID, consYearPeriod, resultDataTable, bAllLevel);
		}
	}

	/**
	 * Creates an empty table with the EBC_ConsOrg columns, so every set call in this class must
	 * use those column names.
	 */
	private DataTable getResultDataTable() throws Throwable {
		MetaForm metaForm = this.midContext.getMetaFactory().getMetaForm("BC_ConsOrgTree");
		MetaTable metaTable = metaForm.getMetaTable("EBC_ConsOrg");

		DataTable resultDataTable = ERPDataTableUtil.generateDataTable(metaTable);

		return resultDataTable;
	}
	
	private DataTable getResultDataTable_T() throws Throwable {
		MetaForm metaForm = this.midContext.getMetaFactory().getMetaForm("BC_ConsOrgTree");
		MetaTable metaTable = metaForm.getMetaTable("EBC_ConsOrg_T");
		
		DataTable resultDataTable = ERPDataTableUtil.generateDataTable(metaTable);
		
		return resultDataTable;
	}
	
	/**
	 * Reads every translation row whose SOID is oid from the table named mainTable plus "_T"; the
	 * ID is bound as a parameter while the table name is concatenated.
	 */
	private DataTable getTData(String mainTable, Long oid) throws Throwable {
	  SqlString sql = new SqlString();
      sql.append("Select * from ").append(mainTable+"_T");
      sql.append(" Where ").append("SOID").append("=").appendPara(oid);
      DataTable dtDataT = midContext.getResultSet(sql);

      return dtDataT;
	}
	
	/**
	 * Copies translation rows into tgtDT, keeping each source OID, Lang, IsEnvLang, Sequence and
	 * Name but setting SOID and SrcLangOID to orgOID. This attaches them to the tree node rather
	 * than the source entity; for example, a group's names end up keyed by the year-period or
	 * assignment ID that shows it.
	 */
	private void mergeDataTableData(DataTable srcDT, DataTable tgtDT, Long orgOID) throws Throwable {
		if(srcDT == null || srcDT.size() <= 0) return;
		
		for(int i = 0; i < srcDT.size(); i++) {
			int newIndex = tgtDT.append();
			tgtDT.setLong(newIndex, "OID", srcDT.getLong(i, "OID"));
			tgtDT.setLong(newIndex, "SOID", orgOID);
			tgtDT.setString(newIndex, "Lang", srcDT.getString(i, "Lang"));
			tgtDT.setLong(newIndex, "SrcLangOID", orgOID);
			tgtDT.setLong(newIndex, "IsEnvLang", srcDT.getLong(i, "IsEnvLang"));
			tgtDT.setInt(newIndex, "Sequence", srcDT.getInt(i, "Sequence"));
			tgtDT.setString(newIndex, "Name", srcDT.getString(i, "Name"));
		}
	}

	// 加载维度项
	public HashMap<String, DataTable> loadItems(DefaultContext context) throws Throwable {
		 // The parameter is read as one string: its first and last characters are dropped, and the
		 // rest is split on commas, with each part converted to Long.
		 String locationIDs = TypeConvertor.toString(context.getPara("ERPImpDictDBID_loadItems_oids"));

		 HashMap<String, DataTable> items = new HashMap<String, DataTable>();
		 DataTable resultDataTable = getResultDataTable();
		 DataTable resultDataTable_T = getResultDataTable_T();
		 
		 Long[] objectIDs = (Long[]) ConvertUtils.convert(locationIDs.substring(1, locationIDs.length() - 1).split(","), Long.class);
		 for (Long objectID : objectIDs) {
			 // The row is appended before any lookup, so an ID found in none of the tables still
			 // leaves a row with nothing set by this method.
			 int pos = resultDataTable.append();
			 EBC_ConsHierarchy consH = EBC_ConsHierarchy.loader(midContext).OID(objectID).load();
			 if (consH != null) {
				 resultDataTable.setLong(pos, "OID", consH.getOID());
				 resultDataTable.setString(pos, "Code", consH.getUseCode());
				 resultDataTable.setString(pos, "Name", consH.getName());
				 resultDataTable.setInt(pos, "Enable", consH.getEnable());
				 resultDataTable.setInt(pos, "ConsOrgType", 2); // 0表示基本单元，1表示组，2表示合并层次
				 resultDataTable.setLong(pos, "ConsOrgID", consH.getOID());
				 resultDataTable.setInt(pos, "NodeType", 1);
				 resultDataTable.setLong(pos, "ParentID", 0L);
				 
				 // Hierarchy translations stay keyed by the hierarchy OID, since the node OID is
				 // the hierarchy OID.
				 DataTable curDataT = getTData("EBC_ConsHierarchy", consH.getOID());
				 mergeDataTableData(curDataT, resultDataTable_T, consH.getOID());
			 } else {
				 EBC_ConsHierarchyYearPeriod consH_YearPeriod = EBC_ConsHierarchyYearPeriod.loader(midContext).OID(objectID).load();
				 if (consH_YearPeriod != null) {
					 Long consGroupID = consH_YearPeriod.getTopConsGroupID();
					 EBC_ConsGroup consGroup = EBC_ConsGroup.load(midContext, consGroupID);
					 resultDataTable.setLong(pos, "OID", objectID);
					 resultDataTable.setString(pos, "Code", consGroup.getUseCode());
					 resultDataTable.setString(pos, "Name", consGroup.getName());
					 resultDataTable.setInt(pos, "Enable", consGroup.getEnable());
					 resultDataTable.setInt(pos, "ConsOrgType", 1); // 0表示基本单元，1表示组，2表示合并层次
					 resultDataTable.setLong(pos, "ConsOrgID", consGroup.getOID());
					 resultDataTable.setInt(pos, "NodeType", 1);
					 // The parent is the owning hierarchy, held by the year-period record as SOID;
					 // the assignment rows below set no ParentID.
					 resultDataTable.setLong(pos, "ParentID", consH_YearPeriod.getSOID());
					 
					 DataTable curDataT = getTData("EBC_ConsGroup", consGroup.getOID());
					 mergeDataTableData(curDataT, resultDataTable_T, objectID);
				 }else{
					 // Unlike getSubNodes, this assignment lookup does not filter by version.
					 EBC_ConsGroup_Assign ass = EBC_ConsGroup_Assign.loader(midContext).OID(objectID).load();
					 if(ass != null){
						 if(ass.getConsUnitType() == 0){
							 Long consUnitID = ass.getDynConsOrgID();
							 EBC_ConsUnit consUnit = EBC_ConsUnit.load(midContext, consUnitID);
							 resultDataTable.setLong(pos, "OID", objectID);
							 resultDataTable.setString(pos, "Code", consUnit.getUseCode());
							 resultDataTable.setString(pos, "Name", consUnit.getName());
							 resultDataTable.setInt(pos, "Enable", consUnit.getEnable());
							 resultDataTable.setInt(pos, "ConsOrgType", 0); // 0表示基本单元，1表示组，2表示合并层次
							 resultDataTable.setLong(pos, "ConsOrgID", consUnit.getOID());
							 resultDataTable.setInt(pos, "NodeType", 0);
							 
							 DataTable curDataT = getTData("EBC_ConsUnit", consUnitID);
							 mergeDataTableData(curDataT, resultDataTable_T, objectID);
						 } else {
							 Long consGroupID = ass.getDynConsOrgID();
							 EBC_ConsGroup consGroup = EBC_ConsGroup.load(midContext, consGroupID);
							 resultDataTable.setLong(pos, "OID", objectID);
							 resultDataTable.setString(pos, "Code", consGroup.getUseCode());
							 resultDataTable.setString(pos, "Name", consGroup.getName());
							 resultDataTable.setInt(pos, "Enable", consGroup.getEnable());
							 resultDataTable.setInt(pos, "ConsOrgType", 1); // 0表示基本单元，1表示组，2表示合并层次
							 resultDataTable.setLong(pos, "ConsOrgID", consGroup.getOID());
							 resultDataTable.setInt(pos, "NodeType", 1);
							 
							 DataTable curDataT = getTData("EBC_ConsGroup", consGroup.getOID());
							 mergeDataTableData(curDataT, resultDataTable_T, objectID);
						 }
						 
					 }
				 }
			 }
		 }

		 items.put("EBC_ConsOrg", resultDataTable);
		 items.put("EBC_ConsOrg_T", resultDataTable_T);
		 return items;
	}

	// 获取父节点
	public Object getParentID(DefaultContext context) throws Throwable {
		Long childID = TypeConvertor.toLong(context.getPara("ERPImpDictDBID_getParentID_childID"));

		// The answer is a one-column OID table with at most one row; an ID found in no table
		// returns it with no rows.
		DataTable parentTable = new DataTable();
		ColumnInfo columnInfo = new ColumnInfo("OID", 1010);
		parentTable.addColumn(columnInfo);

		// 定义递归层次的最顶层是根节点，不可以再向上取父节点了，所以即使是某个维度的ParentID填充进来了，返回值也定为0
		if (childID == null || childID.longValue() == 0L) {
			parentTable.append();
			parentTable.setObject("OID", new Long(0L));
			return parentTable;
		}

		// ----当前节点是合并层次
		EBC_ConsHierarchy consH = EBC_ConsHierarchy.loader(midContext).OID(childID).load();
		// Hierarchies are roots, so their parent is 0, as in the null case.
		if (consH != null) {
			parentTable.append();
			parentTable.setObject("OID", new Long(0L));
			return parentTable;
		}

		// ----当前节点是合并组
		EBC_ConsHierarchyYearPeriod consH_YearPeriod = EBC_ConsHierarchyYearPeriod.loader(midContext).OID(childID)
				.load();
		// A year-period node's parent is the hierarchy it belongs to, its SOID.
		if (consH_YearPeriod != null) {
			parentTable.append();
			parentTable.setObject("OID", consH_YearPeriod.getSOID());
			return parentTable;
		}

		// ----当前节点是合并单元或者已经作为合并组的叶子节点
		EBC_ConsGroup_Assign ass = EBC_ConsGroup_Assign.loader(midContext).OID(childID).load();
		if (ass != null) {
			int consYear = TypeConvertor.toInteger(context.getPara("US_ConsYear"));
			int consPeriod = TypeConvertor.toInteger(context.getPara("US_ConsPeriod"));
			int consYearPeriod = consYear * 1000 + consPeriod;

			// SOID is the group that holds this assignment, and the parent is whichever node shows
			// that group. It is first looked for as an assignment inside another group (same
			// version, valid for the period), then as the top group of a hierarchy year-period
			// record; if both exist, the assignment wins, and loadFirst takes the first match.
			Long consGroupID = ass.getSOID();
			EBC_ConsGroup_Assign groupass = EBC_ConsGroup_Assign.loader(midContext).DynConsOrgID(consGroupID)
					.VersionID(ass.getVersionID())
					.EndFiscalYearPeriod(">=", consYearPeriod).StartFiscalYearPeriod("<=", consYearPeriod).loadFirst();
			if (groupass != null) {
				parentTable.append();
				parentTable.setObject("OID", groupass.getOID());
				return parentTable;
			}

			EBC_ConsHierarchyYearPeriod group_YearPeriod = EBC_ConsHierarchyYearPeriod.loader(midContext)
					.TopConsGroupID(consGroupID).StartFiscalYearPeriod("<=", consYearPeriod)
					.EndFiscalYearPeriod(">=", consYearPeriod).loadFirst();
			if (group_YearPeriod != null) {
				parentTable.append();
				parentTable.setObject("OID", group_YearPeriod.getOID());
				return parentTable;
			}
		}

		return parentTable;
	}

	// 更新数据项的是否可用属性
	public Object refreshItemEnable(DefaultContext context) throws Throwable {
		// Works on a table newly built by getResultDataTable. IDs equal to 0 are skipped, and for
		// each other ID the table is filtered to that OID and the first remaining row gets the
		// Enable value. The method always returns null.
		DataTable resultDataTable = getResultDataTable();
		String oids = TypeConvertor.toString(context.getPara("ERPImpDictDBID_refreshItemEnable_oids"));
		Long[] objectIDs = (Long[]) ConvertUtils.convert(oids.substring(1, oids.length() - 1).split(","), Long.class);
		int enable = TypeConvertor.toInteger(context.getPara("ERPImpDictDBID_refreshItemEnable_enable"));

		for (Long objectID : objectIDs) {
			if (objectID.equals(0L)) {
				continue;
			}
			resultDataTable.setFilter("OID==" + objectID);
			resultDataTable.filter();
			if (resultDataTable.size() > 0) {
				resultDataTable.setInt(0, "Enable", enable);
			}
		}

		return null;
	}

	/**
	 * Returns the full subtree under consOrgID for the given version and period, or every
	 * hierarchy of the dimension with all its descendants when consOrgID is 0.
	 */
	public DataTable expandDictViewTreeConsOrg(Long dimensionID, Long versionID, int consYearPeriod, Long consOrgID)
			throws Throwable {
		DataTable result = getDataTableTreeConsOrg(dimensionID, versionID, consOrgID, consYearPeriod, true);
		return result;
	}
}

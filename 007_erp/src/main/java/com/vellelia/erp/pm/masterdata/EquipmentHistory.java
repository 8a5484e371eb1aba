/*
 * Keeps a usage history for equipment. When any history-relevant column of a serial-number head
 * changes, a time segment is saved holding the head's pre-edit values for the period from its
 * valid start date to now, and the start date moves forward. Change detection and value copying
 * share doActionAtColKeySame, which matches columns by key between the head table and the
 * time-segment table. getQuerySQL, mergeEquipAndHistoryQueryCols and joinCol build a query that
 * shows a head merged with one stored segment. relateColumnItems lists the segment columns a user
 * can relate to history.
 */
package com.vellelia.erp.pm.masterdata;

import com.vellelia.erp.billentity.EMM_SNNumberHead;
import com.vellelia.erp.billentity.EPM_EquipmentCategory;
import com.vellelia.erp.billentity.EPM_EquipmentTimeSegment;
import com.vellelia.erp.billentity.EPM_HistoryRelatedField;
import com.vellelia.erp.billentity.PM_Equipment;
import com.vellelia.erp.billentity.PM_EquipmentTimeSegment;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pm.function.PMCommonFormula;
import com.vellelia.erp.pm.function.PMCommonUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class EquipmentHistory extends EntityContextAction {
	
	/**
	 * Identity keys that joinCol always reads from the head alias, even when the time-segment
	 * table has a column with the same key.
	 */
	private static final ArrayList<String> SystemIDFields = new ArrayList(Arrays.asList("OID", "SOID", "POID", "VERID", "DVERID"));

	public EquipmentHistory(RichDocumentContext context) {
		super(context);
	}

	public void timeSegmentProcess() throws Throwable {
		// A new document has no stored values to record, so no segment is made.
		if (this.getDocument().isNew())
			return;
		PM_Equipment equipment = PM_Equipment.parseDocument(this.getDocument());
		EMM_SNNumberHead head = equipment.emm_sNNumberHead();
		this.timeSegmentProcessByHead(head);
	}

	public void timeSegmentProcessByHead(EMM_SNNumberHead head) throws Throwable {
		DataTable dt = head.getDataTable();
		Long equipmentCategoryID = head.getEquipmentCategoryID();

		EPM_EquipmentCategory equipmentCategory = EPM_EquipmentCategory.load(_context, equipmentCategoryID);
		// Categories whose IsTimeSegment is 0 keep no history.
		if (equipmentCategory.getIsTimeSegment() == 0)
			return;
		String equipCategory = equipmentCategory.getRreferenceCategory();
		// Only fields flagged IsUsageHistory = 1 for the category's reference category count;
		// their RelatedColumnKey values are the columns checked for change.
		List<EPM_HistoryRelatedField> historyRelateFields = EPM_HistoryRelatedField.loader(_context)
				.EquipmentReferenceCategory(equipCategory).IsUsageHistory(1).loadList();
		if(detectIsChanged(dt, PMCommonUtils.getValueListInList(historyRelateFields, i -> i.getRelatedColumnKey()))) {
			recordTimeSegment(head);
		}
	}

	public void recordTimeSegment(EMM_SNNumberHead head) throws Throwable {
		DataTable dt = head.getDataTable();
		// Row 0 of the head table is the equipment, and its OID links the segment back to it.
		Long equipmentSOID = dt.getLong(0, "OID");
		Long beginDate = head.getValidStartDate();
		Long nowDate = ERPDateUtil.getNowDateLong();
		PM_EquipmentTimeSegment timeSegment = newBillEntity(PM_EquipmentTimeSegment.class);
		EPM_EquipmentTimeSegment tSegment = timeSegment.epm_equipmentTimeSegment();
		tSegment.setEquipmentSOID(equipmentSOID);
		
		PMCommonFormula commonFormula = new PMCommonFormula(_context);
		String nowTime = commonFormula.nowTime();
		tSegment.setUsagePeriodTime(nowTime);
		
		// Finds the latest segment of this equipment with the same start date, and numbers the new
		// one after it. For example, existing numbers 1 and 2 give 3, and no match gives 1.
		EPM_EquipmentTimeSegment preTimeSegment = EPM_EquipmentTimeSegment.loader(this._context)
				.EquipmentSOID(equipmentSOID).ValidFromDate(beginDate).orderBy("ValidEndDate").desc().orderBy("ConsecutiveNoOnSameDay").desc().loadFirst();
		if (preTimeSegment != null) {
			tSegment.setConsecutiveNoOnSameDay(preTimeSegment.getConsecutiveNoOnSameDay() + 1);
		}else {
			tSegment.setConsecutiveNoOnSameDay(1);
		}
		
		DataTable tUTable = timeSegment.getDataTable("EPM_EquipmentTimeSegment");
		// Original values are copied, not the edited ones, so the segment records the state that
		// held during the closed period.
		fillOriginData2TgtTable(dt, tUTable);
		tSegment.setValidFromDate(beginDate);
		tSegment.setValidEndDate(nowDate);

		this.save(timeSegment);
		// The head's start date moves to now so the next segment begins where this one ends; the
		// head itself is not saved here.
		head.setValidStartDate(nowDate);
	}

	public static enum Action{
		FillData, DetectChange
	}
	public boolean detectIsChanged(DataTable srcTable, List<String> defineColumnKeys) throws Throwable {
		// Metadata comes from the time-segment table, and destTable is null because DetectChange
		// never writes to it.
		DataTableMetaData destTableMetaData = ERPDataTableUtil.generateDataTableMetaData(PM_EquipmentTimeSegment.metaForm(_context).getMetaTable("EPM_EquipmentTimeSegment"));
		return doActionAtColKeySame(srcTable, null, destTableMetaData, defineColumnKeys,  Action.DetectChange);
	}
	
	public void fillOriginData2TgtTable(DataTable srcTable, DataTable destTable) throws Throwable {
		doActionAtColKeySame(srcTable, destTable, destTable.getMetaData(), null,  Action.FillData);
	}
	
	/**
	 * Walks either the given keys, looked up by key, or every destination column by index. It
	 * skips system fields and columns the source lacks. FillData copies row 0's original source
	 * value into destination row 0 and returns false. DetectChange returns true at the first
	 * updated column, and an empty key list yields false.
	 */
	public static boolean doActionAtColKeySame(DataTable srcTable, DataTable destTable, DataTableMetaData destTableMetaData, List<String> defineColumnKeys, Action action) throws Throwable {
		int destTableColumnCount = destTableMetaData.getColumnCount();
		if(defineColumnKeys!=null) {
			destTableColumnCount = defineColumnKeys.size();
		}
		for(int index=0; index< destTableColumnCount; index++) {
			ColumnInfo destColumnInfo;
			if(defineColumnKeys!=null) {
				destColumnInfo = destTableMetaData.getColumnInfo(defineColumnKeys.get(index));
			}else {
				destColumnInfo = destTableMetaData.getColumnInfo(index);
			}
			String destColumnKey = destColumnInfo.getColumnKey();
			if (SystemField.isSystemField(destColumnKey))
				continue;
			if (!srcTable.getMetaData().constains(destColumnKey))
				continue;
			if(action.equals(Action.FillData))	destTable.setObject(0, destColumnKey, srcTable.getOriginalObject(0, destColumnKey));
			else if((action.equals(Action.DetectChange))) {
				if(ERPDataTableUtil.isColumnUpdated(srcTable, 0, destColumnKey))	return true;
			}
		}
		return false;
	}

	public SqlString getQuerySQL() throws Throwable {
		Long nEquipmentSOID = getDocument().getOID();
		// A positive _TimeSegmentID selects the head joined with that one segment; otherwise only
		// the head row is read.
		Long nTimeSegmentSOID = TypeConvertor.toLong(this._context.getPara("_TimeSegmentID"));
		SqlString sql = new SqlString(10);
		// For segment 5 of equipment 9, this reads the merged columns from the head left-joined to
		// segments where s.oid = 5 and h.soid = 9, with both IDs bound as parameters.
		if (nTimeSegmentSOID > 0)
			sql
					.append("select ").append(mergeEquipAndHistoryQueryCols("h.", "s.")).append(" from ")
					.append("EMM_SNNumberHead").append(" h ").append("left join ")
					.append("EPM_EquipmentTimeSegment").append(" s ").append("on h.soid = s.EquipmentSOID ")
					.append(" where s.oid = ").appendPara(nTimeSegmentSOID).append(" and h.soid = ")
					.appendPara(nEquipmentSOID);
		else
			sql.append(" select * from ").append("EMM_SNNumberHead").append(" where soid = ")
					.appendPara(nEquipmentSOID);
		sql.append(" ");
		return sql;
	}

	/**
	 * metaCols is a comma-separated list of head column keys with whitespace removed; when it is
	 * empty, every persisted head column is used.
	 */
	public String mergeEquipAndHistoryQueryCols(String headAlias, String timeAlias, String metaCols) throws Throwable {
		StringBuilder sb = new StringBuilder();
		MetaTable equipTable = PM_Equipment.metaForm(this._context).getMetaTable("EMM_SNNumberHead");
		MetaTable historyTable = PM_EquipmentTimeSegment.metaForm(this._context)
				.getMetaTable("EPM_EquipmentTimeSegment");

		if (metaCols.length() > 0) {
			String[] cols = metaCols.split(",");
			for (String col : cols) {
				MetaColumn metaColumn = equipTable.get(col.replaceAll("\\s+",""));
				joinCol(sb, metaColumn, historyTable, headAlias, timeAlias);
			}
		} else {
			Iterator<MetaColumn> it = equipTable.iterator();
			while (it.hasNext()) {
				MetaColumn metaColumn = it.next();
				if (!metaColumn.isPersist())
					continue;
				joinCol(sb, metaColumn, historyTable, headAlias, timeAlias);
			}
		}
		// Removes the trailing comma that joinCol leaves after the last column.
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * TimeSegmentID becomes the segment's OID under that alias. Other columns come from the time
	 * alias when the segment table has the key and it is not an identity key, and otherwise from
	 * the head alias. Each entry ends with a comma, for example "s.<column name>,".
	 */
	public void joinCol(StringBuilder queryCols, MetaColumn metaColumn, MetaTable timeTable, String headAlias,
			String timeAlias) {
		String columnKey = metaColumn.getKey();
		if (columnKey.equals("TimeSegmentID")) {
			queryCols.append(timeAlias).append("OID").append(" ").append(columnKey).append(",");
			return;
		}
		String columnName = metaColumn.getBindingDBColumnName();
		if (!SystemIDFields.contains(columnKey) && timeTable.containsKey(columnKey)) {
			queryCols.append(timeAlias);
		} else {
			queryCols.append(headAlias);
		}
		queryCols.append(columnName).append(",");
	}
	
	/**
	 * An empty column list means all persisted head columns.
	 */
	public String mergeEquipAndHistoryQueryCols(String headAlias, String timeAlias) throws Throwable {
		return mergeEquipAndHistoryQueryCols(headAlias, timeAlias, "");
	}
	
	/**
	 * Returns "key,caption" pairs joined by ";", such as "A,Caption A;B,Caption B". System fields,
	 * the three bookkeeping columns and any column used as another column's code column are left
	 * out.
	 */
	public String relateColumnItems() throws Throwable {
		MetaTable historyTable = PM_EquipmentTimeSegment.metaForm(this._context).getMetaTable("EPM_EquipmentTimeSegment");
		StringBuilder filterItems = new StringBuilder();
		Set<String> filters = new HashSet<String>();
		filters.add("EquipmentSOID");
		filters.add("ConsecutiveNoOnSameDay");
		filters.add("UsagePeriodTime");
		for (Iterator<MetaColumn> it = historyTable.iterator(); it.hasNext();) {
			MetaColumn metaColumn = it.next();
			filters.add(metaColumn.getCodeColumnKey());
		}
		for (Iterator<MetaColumn> it = historyTable.iterator(); it.hasNext();) {
			MetaColumn metaColumn = it.next();
			String columnKey = metaColumn.getKey();
			if (SystemField.isSystemField(columnKey) || filters.contains(columnKey)) {
				continue;
			}
			if (filterItems.length() > 0)
				filterItems.append(";");
			filterItems.append(columnKey).append(",").append(metaColumn.getCaption());
		}
		return filterItems.toString();
	}

}

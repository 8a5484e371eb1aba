/*
 * Keeps a dated history of an equipment record (EMM_SNNumberHead) and reads it back. When an
 * existing record is saved and its category has time segments switched on, the configured history
 * columns are checked on row 0. If any of them changed, the row's original values are copied into
 * a new PM_EquipmentTimeSegment document that covers the period from the record's current valid
 * start date up to today. The record's valid start date then moves to today. The class also builds
 * the query that overlays one stored segment on the record, and the "key,caption" list of history
 * columns that can be chosen.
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
import java.util.List;
import java.util.Set;

public class EquipmentHistory extends EntityContextAction {
	/**
	 * Only joinCol reads this list: these columns are always taken from the head table, even when
	 * the history table also has them.
	 */
	private static final ArrayList<String> SystemIDFields = new ArrayList<String>(Arrays.asList(new String[]{ "OID", "SOID", "POID", "VERID", "DVERID" }));
	/**
	 * Picks what doActionAtColKeySame does for each matching column: copy it into the target, or
	 * stop at the first updated one.
	 */
	public enum Action{
		FillData,
		DetectChange
	}
	
	public EquipmentHistory(RichDocumentContext context) {
		super(context);
	}
	
	// 检查等待变为历史数据的字段是否发生了更新, 若是则保存一份历史记录
	public void timeSegmentProcess() throws Throwable{
		// 数据未保存到数据库时, 一定还没有历史数据, 直接返回即可
		if(getDocument().isNew()){
			return;
		}
		// The equipment head of the current document is the source of both the change check and
		// the copied values.
		EMM_SNNumberHead snHead = PM_Equipment.parseDocument(getDocument()).emm_sNNumberHead();
		timeSegmentProcessByHead(snHead);
	}
	
	public void timeSegmentProcessByHead(EMM_SNNumberHead snHead) throws Throwable{
		DataTable dt = snHead.getDataTable();
		Long equipmentCategoryID = snHead.getEquipmentCategoryID();
		EPM_EquipmentCategory equipmentCategoryDoc = EPM_EquipmentCategory.load(_context, equipmentCategoryID);
		// 若配置项被取消勾选, 则不记录数据
		if(equipmentCategoryDoc.getIsTimeSegment()==0){
			return;
		}
		String refrCategory = equipmentCategoryDoc.getRreferenceCategory();
			
		// If no related field is configured, the list is empty and detectIsChanged returns false,
		// so no segment is written.
		List<EPM_HistoryRelatedField> filedsList = EPM_HistoryRelatedField.loader(_context).EquipmentReferenceCategory(refrCategory).IsUsageHistory(1).loadList();
		List<String> timeSegmentColumns = PMCommonUtils.getValueListInList(filedsList, (field)->{return field.getRelatedColumnKey();});
		
		// 若历史相关字段有更新, 则需要计入历史
		if(detectIsChanged(dt, timeSegmentColumns)){
			recordTimeSegment(snHead);
		}
	}
	
	public void recordTimeSegment(EMM_SNNumberHead snHead) throws Throwable{
		DataTable dt  = snHead.getDataTable();
		
		Long equipmentSOID = dt.getLong(0, "OID");
		// The names are crossed: the head's current start date becomes the new segment's
		// ValidStartDate (via ValidEndDate), and today becomes its end and the head's new start.
		Long ValidEndDate = snHead.getValidStartDate();
		Long ValidStartDate = ERPDateUtil.getNowDateLong();
		
		PM_EquipmentTimeSegment timeSegmentDoc = newBillEntity(PM_EquipmentTimeSegment.class);
		EPM_EquipmentTimeSegment timeSegmentDt = timeSegmentDoc.epm_equipmentTimeSegment();
		
		// 取同一起始日期下最新的一条历史记录, 用于计算同日连续序号
		EPM_EquipmentTimeSegment newestTimeSegment = 
			EPM_EquipmentTimeSegment.loader(_context)
									.EquipmentSOID(equipmentSOID)
									.ValidStartDate(ValidEndDate)
									.orderBy("ValidEndDate").desc()
									.orderBy("ConsecutiveNoOnSameDay").desc()
									.loadFirst();
		// The lookup matches segments whose start date equals the head's current start date, so
		// numbering restarts for each start date. With segments numbered 1 and 2 already there,
		// the new one gets 3.
		timeSegmentDt.setEquipmentSOID(equipmentSOID);
		
		// 根据该字段可以得到业务单据开始计算历史数据的时间点
		timeSegmentDt.setUsagePeriodTime((new PMCommonFormula(_context)).nowTime());
		if(newestTimeSegment != null){
			timeSegmentDt.setConsecutiveNoOnSameDay(newestTimeSegment.getConsecutiveNoOnSameDay() + 1);
		}else{
			timeSegmentDt.setConsecutiveNoOnSameDay(1);
		}
		
		// 复制原始数据
		fillOriginData2TgtTable(dt, timeSegmentDoc.getDataTable("EPM_EquipmentTimeSegment"));
		
		// Set again after the copy, which can overwrite EquipmentSOID, ValidStartDate and
		// ValidEndDate with values from same-named head columns.
		timeSegmentDt.setEquipmentSOID(equipmentSOID);
		timeSegmentDt.setValidStartDate(ValidEndDate);
		timeSegmentDt.setValidEndDate(ValidStartDate);
		
		save(timeSegmentDoc);
		
		// 最后更新当前设备档案的有效起始日期
		snHead.setValidStartDate(ValidStartDate);
	}
	
	/**
	 * Checks only the configured keys, resolved through the history table's metadata, against row
	 * 0 of the head table.
	 */
	public boolean detectIsChanged(DataTable dt, List<String> timeSegmentColumns) throws Throwable{
		return doActionAtColKeySame(dt, null, 
				ERPDataTableUtil.generateDataTableMetaData(PM_EquipmentTimeSegment.metaForm(_context).getMetaTable("EPM_EquipmentTimeSegment")), 
				timeSegmentColumns, Action.DetectChange);
	}
	
	public void fillOriginData2TgtTable(DataTable srcDt, DataTable tgtDt) throws Throwable{
		doActionAtColKeySame(srcDt, tgtDt, tgtDt.getMetaData(), null, Action.FillData);
	}
	
	/**
	 * Works on row 0 only. FillData always returns false. DetectChange returns true at the first
	 * updated column, or false when none changed or colKeys is empty.
	 */
	public static boolean doActionAtColKeySame(DataTable srcDt, DataTable tgtDt, DataTableMetaData metaData, List<String> colKeys, Action action) throws Throwable{
		// 默认是拷贝全部的列值
		int iterCount = metaData.getColumnCount();
		if(colKeys!=null){
			iterCount = colKeys.size();
		}
		
		// 遍历该表全部的非系统字段 将需要记录的字段更新到tgtTable
		for(int idx = 0; idx < iterCount; idx++){
			ColumnInfo cInfo;
			if(colKeys != null){
				cInfo = metaData.getColumnInfo(colKeys.get(idx));
			}else{
				cInfo = metaData.getColumnInfo(idx);
			}
			String clKey = cInfo.getColumnKey();
			boolean rename = false;
			
			// EquipmentSOID 是 EMM_SNNumberHead 的所属主档的 SOID, 当操作者在 EMM_SNNumberHead(设备档案) 更改所属设备档案时, 该列也会更新 
			// 而若把该字段拷贝到 EPM_EquipmentTimeSegment 的 EquipmentSOID, 会造成 EPM_EquipmentTimeSegment 按该字段加载方法失效
			// 同时, SupEquipmentSOID 指向并无实体的上级设备档案 在设备档案(EMM_SNNumberHead)里也需要填写 
			// 所以在历史数据部分应该以 SupEquipmentSOID 填充 EquipmentSOID
			if("EMM_SNNumberHead".equals(srcDt.getKey()) && "SupEquipmentSOID".equals(clKey)){
				// The rename happens before the system-field and existence checks, so those checks
				// test EquipmentSOID, not SupEquipmentSOID.
				clKey = "EquipmentSOID";
				rename = true;
			}
			
			// 忽略系统域
			if(SystemField.isSystemField(clKey)){
				continue;
			}
			
			// 检查有无该字段, 若无也跳过
			if(!srcDt.getMetaData().constains(clKey)){
				continue;
			}
			
			if(action.equals(Action.FillData)){
				// The original value is copied rather than the edited one, so the segment keeps
				// the state that the save replaces.
				Object oriV = srcDt.getOriginalObject(0, clKey);
				// 见上注释 对于EPM_EquipmentTimeSegment 要指向 SupEquipmentSOID 而不是EquipmentSOID
				if(!rename || !"EPM_EquipmentTimeSegment".equals(tgtDt.getKey())){
					tgtDt.setObject(0, clKey, oriV);
				}else{
					tgtDt.setObject(0, "SupEquipmentSOID", oriV);  
				}
			}else if(action.equals(Action.DetectChange)){
				// 若更新了任意一个历史相关字段, 则立刻返回 true
				if(ERPDataTableUtil.isColumnUpdated(srcDt, 0, clKey)){
					return true;
				}
			}
		}
		return false;
	}

	// 传入 _TimeSegmentID 时合并查询设备档案与对应历史数据, 否则只查询设备档案
	public SqlString getQuerySQL() throws Throwable{
		Long oid = this.getDocument().getOID();
		// A positive value selects the overlay query for that segment. Any other value reads the
		// equipment head alone.
		Long timeSegmentID = TypeConvertor.toLong(_context.getPara("_TimeSegmentID"));
		SqlString sql = new SqlString(10);

		// 是否从历史数据视图查询
		if(timeSegmentID > 0){
			// The prefixes must match the aliases h and s used below, or the column rewrite in
			// mergeEquipAndHistoryQueryCols does not apply.
			sql.append("select ").append(mergeEquipAndHistoryQueryCols("h.", "s."));
			sql.append(" from ").append("EMM_SNNumberHead").append(" h ");
			sql.append("left join ").append("EPM_EquipmentTimeSegment").append(" s on h.soid = s.").append("EquipmentSOID");
			sql.append(" where s.oid = ").appendPara(timeSegmentID).append(" and h.soid = ").appendPara(oid);
		}else{
			sql.append(" select * from ").append("EMM_SNNumberHead").append(" where soid = ").appendPara(oid);
		}
		sql.append(" ");
		return sql;
	}
	
	/**
	 * cols is a comma-separated list of head column keys, with whitespace stripped from each one;
	 * an empty string means every persisted head column. At least one column must be appended,
	 * because the final comma is removed by index.
	 */
	public String mergeEquipAndHistoryQueryCols(String head, String history, String cols) throws Throwable{
		StringBuilder mergeCols = new StringBuilder();
		MetaTable headMetaTb = PM_Equipment.metaForm(_context).getMetaTable("EMM_SNNumberHead");
		MetaTable historyMetaTb = PM_EquipmentTimeSegment.metaForm(_context).getMetaTable("EPM_EquipmentTimeSegment");
		if(cols.length() > 0){
			String[] colsSp = cols.split(",");
			for(String col : colsSp){
				joinCol(mergeCols, headMetaTb.get(col.replaceAll("\\s+", "")), historyMetaTb, head, history);
			}
		}else{
			for(MetaColumn c : headMetaTb){
				if(c.isPersist()){
					joinCol(mergeCols, c, historyMetaTb, head, history);
				}
			}
		}
		
		// 去除最后一个逗号
		mergeCols.deleteCharAt(mergeCols.length() - 1);
		String ret = mergeCols.toString();
		// 相当于把原 EquipmentHead 的 SupEquipment 行指向SupEquipment实字段 
		ret = ret.replace("s.EquipmentSOID", "s.SupEquipmentSOID as EquipmentSOID");
		// For example, with history prefix "s.", the piece "s.EquipmentSOID" becomes
		// "s.SupEquipmentSOID as EquipmentSOID", so the segment's SupEquipmentSOID fills the
		// head's EquipmentSOID column.
		return ret;
	}
	
	/**
	 * Appends one "prefix+DBColumn," item. The key is checked against the history table, but the
	 * head column's DB name is what gets written.
	 */
	public void joinCol(StringBuilder sb, MetaColumn headColumn, MetaTable historyMT, String head, String history){
		String headKey = headColumn.getKey();
		// TimeSegmentID 取历史记录的 OID
		if(headKey.equals("TimeSegmentID")){
			// For example, with history "s.", this appends "s.OID TimeSegmentID,".
			sb.append(history).append("OID").append(" ").append(headKey).append(",");
			return;
		}
		String headColName = headColumn.getBindingDBColumnName();
		
		// 历史数据优先, 但历史记录若没有该字段, 就只能使用原始数据了
		if(SystemIDFields.contains(headKey) || !historyMT.containsKey(headKey)){
			// Takes the head value for the ID fields and for columns the history table lacks.
			// Every other column comes from the segment.
			sb.append(head);
		}else{
			sb.append(history);
		}
		sb.append(headColName).append(",");
	}
	
	public String mergeEquipAndHistoryQueryCols(String head, String history) throws Throwable{
		return mergeEquipAndHistoryQueryCols(head, history, "");
	}
	
	/**
	 * Returns history columns as "Key,Caption" pairs joined by ";". It leaves out system fields,
	 * the three fixed keys and every column that serves as another column's code column.
	 */
	public String relateColumnItems() throws Throwable{
		MetaTable mt = PM_EquipmentTimeSegment.metaForm(_context).getMetaTable("EPM_EquipmentTimeSegment");
		StringBuilder headItem = new StringBuilder();
		Set<String> filterItems = new HashSet<>();
		
		// 以下字段及各列对应的code列不作为可选项, 过滤去除
		filterItems.add("EquipmentSOID");
		filterItems.add("ConsecutiveNoOnSameDay");
		filterItems.add("UsagePeriodTime");
		// Code column keys are collected in a first pass, so that a code column is filtered out
		// whatever its position in the table.
		for(MetaColumn column : mt){
			filterItems.add(column.getCodeColumnKey());
		}
		
		// 拼接 key,caption, 各项以分号分隔
		for(MetaColumn column : mt){
			String key = column.getKey();
			if(!SystemField.isSystemField(key) && !filterItems.contains(key)){
				if(headItem.length()  > 0){
					headItem.append(";");
				}
				headItem.append(key).append(",").append(column.getCaption());
			}
		}
		return headItem.toString();
	}
}

/*
 * Maintains condition records on the current rich document. It rebuilds the list of condition
 * tables reached through a condition type's access sequence, and computes default validity dates
 * from the condition type's settings. It also checks that tiered scale values under the current
 * parent row rise or fall as the condition type requires, and resolves overlapping validity
 * periods between rows with equal key fields. All methods work on the document's data tables and
 * report back only through UI commands (ShowData, SetFieldError, Alert) appended to that document.
 * Period resolution trims, splits or deletes rows, and copyChildTables recursively duplicates the
 * child rows of any split row.
 */
package com.vellelia.erp.basis.condition;

import com.vellelia.erp.billentity.AccessSequence;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EGS_AccessSequenceDtl;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.EGS_DefineConditionTable;
import com.vellelia.erp.billentity.EGS_MaintanceCondRecord_Dtl;
import com.vellelia.erp.billentity.MaintanceConditionRecord;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Formula functions bound to the document context given to the constructor; every lookup goes
 * through getMidContext or getDocument of that context.
 */
public class ConditionRecordManager extends EntityContextAction {

	public ConditionRecordManager(RichDocumentContext paramRichDocumentContext) {
		super(paramRichDocumentContext);
	}

	/**
	 * Resolves which form holds a condition table's records. It loads the table definition by the
	 * detail's ID, failing if absent, and prefers its business form key; when that key is empty it
	 * falls back to "A_" plus the table code, so code "005" with no form key yields "A_005".
	 */
	private String getConditionTableKey(EGS_AccessSequenceDtl tmpDtl) throws Throwable {
		Long tmpOID = tmpDtl.getDefineConditionTableID();
		EGS_DefineConditionTable defineConditionTable = EGS_DefineConditionTable.loader(getMidContext()).OID(tmpOID).loadNotNull();
		
		String tmpKey = "A_" + defineConditionTable.getCode();
		if(defineConditionTable.getBussinessFormKey().length() == 0) {
			return tmpKey;
		} else {
			return defineConditionTable.getBussinessFormKey();
		}
	}
	
	/**
	 * Rebuilds the detail grid with one row per distinct form key in the access sequence whose
	 * form metadata exists. Rows are numbered 1..n in access-sequence order, so details mapping to
	 * A_001, A_002, A_001 where A_002 has no form give a single row A_001 with sequence 1.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void genConditionTableList() throws Throwable {
		// 获取属性值
		MaintanceConditionRecord mcr = MaintanceConditionRecord.parseEntity(getMidContext());
		// Existing rows are removed first so the rebuilt list replaces the old one instead of
		// appending to it.
		for(EGS_MaintanceCondRecord_Dtl dtl : mcr.egs_maintanceCondRecord_Dtls()) {
			mcr.deleteEGS_MaintanceCondRecord_Dtl(dtl);
		}
		
		Long maintanceConditionType = mcr.getConditionTypeID();
		// A zero condition type means none is chosen; the grid stays empty but is still flagged
		// dirty and redrawn so the client shows the cleared rows.
		if(maintanceConditionType.equals(0L)) {
			this.getDocument().addDirtyTableFlag("EGS_MaintanceCondRecord_Dtl");
			this.getDocument().appendUICommand(new UICommand("ShowData", null));
			return;
		}
		
		// 获取条件类型
		Long conditionTypeID = ConditionType.loader(getMidContext()).load(maintanceConditionType).getAccessSequenceID();
		
		// 获取 IMetaFactory
		IMetaFactory metaFactory = getMidContext().getMetaFactory();
		
		// Despite its name this value is the access sequence ID; only a positive ID loads a
		// sequence.
		if(conditionTypeID > 0L) {			
			AccessSequence as = AccessSequence.loader(getMidContext()).load(conditionTypeID);
			int seq = 0;
			HashMap<String, String> tableKeyMap = new HashMap<String, String>();
			for(EGS_AccessSequenceDtl dtl : as.egs_accessSequenceDtls()) {
				String tmpKey = this.getConditionTableKey(dtl);
				// The map serves as a set: a key seen earlier keeps its first position, and later
				// repeats are skipped.
				if(tableKeyMap.containsKey(tmpKey)) {
					continue;
				} else {
					tableKeyMap.put(tmpKey, tmpKey);
					
					if(metaFactory.hasMetaForm(tmpKey)) {
						EGS_MaintanceCondRecord_Dtl eds_maintanceCondRecord_Dtl = mcr.newEGS_MaintanceCondRecord_Dtl();
						// The counter only advances when a row is actually created, so numbering
						// has no gaps for keys without a form.
						seq++;
						eds_maintanceCondRecord_Dtl.setSequence(seq);
						eds_maintanceCondRecord_Dtl.setConditionTableKey(tmpKey);
						String tableCaption = metaFactory.getMetaForm(tmpKey).getCaption();						
						eds_maintanceCondRecord_Dtl.setConditionTableCaption(tableCaption);
					}
				}
			}
		} else {
			// 清空mcr_dlt
			for(EGS_MaintanceCondRecord_Dtl dtl : mcr.egs_maintanceCondRecord_Dtls()) {
				mcr.deleteEGS_MaintanceCondRecord_Dtl(dtl);
			}
		}
		
		// Flagging the table dirty and sending ShowData makes the client pick up the rebuilt rows.
		this.getDocument().addDirtyTableFlag("EGS_MaintanceCondRecord_Dtl");
		this.getDocument().appendUICommand(new UICommand("ShowData", null));
	}
	
	/**
	 * Builds a selection string for the access sequence's condition tables, one entry per detail
	 * with an existing form, written as ";caption key,key". Unlike genConditionTableList it keeps
	 * repeated keys. A zero condition type returns an empty string.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getConditionTableValues(Long conditionType) throws Throwable{// 获取属性值
		if(conditionType.equals(0L)) {
			return "";
		}
		Long maintanceConditionType = conditionType;
		// 获取条件类型
		Long conditionTypeID = ConditionType.loader(getMidContext()).load(maintanceConditionType).getAccessSequenceID();
		
		String cDlt = "";
		
		// 获取 IMetaFactory
		IMetaFactory metaFactory = getMidContext().getMetaFactory();
		
		if(conditionTypeID > 0L) {			
			AccessSequence as = AccessSequence.loader(getMidContext()).load(conditionTypeID);
			for(EGS_AccessSequenceDtl dtl : as.egs_accessSequenceDtls()) {
				String tmpKey = this.getConditionTableKey(dtl);
				if(metaFactory.hasMetaForm(tmpKey)) {
					String tableCaption = metaFactory.getMetaForm(tmpKey).getCaption();						
					cDlt += ";" + tableCaption + " " + tmpKey + "," + tmpKey;
				}
			}
		}
		if(!ERPStringUtil.isBlankOrNull(cDlt)) {
			// Every entry starts with ';', so the leading character is cut off here; an empty
			// result is returned unchanged.
			cDlt = ERPStringUtil.mid(cDlt, 1, cDlt.length() - 1);
		}
		return cDlt;
	}
	
	// 根据定条件和国家及物料获取增值税的税率
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public BigDecimal getFITaxRate(Long ConditionTypeID,String CountryID,Long MaterialID) throws Throwable{
		// A zero condition type or material short-circuits to zero; the country is passed on as
		// given and the lookup is done by ConditionRecordFormula.
		if(ConditionTypeID.equals(0L) || MaterialID.equals(0L)){
			return BigDecimal.ZERO;
		}
		ConditionRecordFormula crf = new ConditionRecordFormula(this.getMidContext());
		return crf.getFITaxRate(ConditionTypeID, CountryID, MaterialID);
	}
	
	/**
	 * Returns Object because the "today" and default branches yield a string (the current date's
	 * text with '-' removed) while the week, month and year branches yield the Long produced by
	 * ERPDateUtil.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Object getConditionRecordValidFrom(Long ConditionType) throws Throwable{
		// 根据格式“YYYYMMDD”，返回
		if(ConditionType.longValue() == 0L) {
			// Zero condition type gives no default at all.
			return null;
		}
		// Loads the first condition-type record whose SOID equals the given ID; the NotNull loader
		// variant is used, so a missing record is not returned as null.
		EGS_ConditionType egs_conditionType = EGS_ConditionType.loader(this.getMidContext()).SOID(ConditionType).loadFirstNotNull();
		
		Date date = ERPDateUtil.getNowDate();
		int type = egs_conditionType.getValidFrom();
		switch (type) {
		case 0: // 条件类型中的选择“今天”，返回date的值
			String date1 = date.toString();
			return  date1.replace("-", "");
		case 1:  //  条件类型中的选择“周”，返回当前日期所在周的首日
			Long startfrom_week = ERPDateUtil.getFirstDayOfWeek(date);
			return startfrom_week;
		case 2:  //  条件类型中的选择“月”，返回当前日期所在月的首日
			Long startfrom_month = ERPDateUtil.getFirstDayOfMonth(date);
			return startfrom_month;
		case 3: //  条件类型中的选择“年”，返回当前日期所在年的首日
			Long startfrom_year = ERPDateUtil.getFirstDayOfYear(date);
			return startfrom_year;
		// Any setting other than 0 to 3 falls back to the same string form of today as case 0.
		default:
			String date2 = date.toString();
			return date2.replace("-", "");
		}
	
	}
	/**
	 * Unlike the valid-from variant, every branch returns a Long date number taken from
	 * ERPDateUtil or the fixed open-end value.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long getConditionRecordValidTo(Long ConditionType) throws Throwable{
		// 根据格式“YYYYMMDD”，返回
		// 条件类型中的选择“永无限”返回99991231，其他返回对应截至周月年的最后一天
		if(ConditionType.longValue()==0L) {
			return null;
		}
		EGS_ConditionType egs_conditionType = EGS_ConditionType.loader(this.getMidContext()).SOID(ConditionType).loadFirstNotNull();
		
		// Today as a date number, which the month and year branches pass to ERPDateUtil to get the
		// last day of that period.
		Long date = ERPDateUtil.getNowDateLong();		
		int type = egs_conditionType.getValidTo();
		switch (type) {
		case 0: // "永无限"
			return 99991231L;
		case 1: // "今天"
			return date;
		case 2: // 月
			Long endto_month = ERPDateUtil.getLastDayOfMonth(date);
			return endto_month;
		case 3: // 年
			Long endto_year = ERPDateUtil.getLastDayOfYear(date);
			return endto_year;
		// Unrecognised settings behave like "today".
		default:
			return date;
		}	
		
	}
	
	/**
	 * Validates scale values of the given field against the condition type's check value.
	 * Plus/minus "X" sets the multiplier to -1, reversing every comparison; a blank or "_" check
	 * value skips validation and sends no SetFieldError command, so earlier field errors are left
	 * as they were.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkScaleValue(Long lvl1_conditionType,String lvl2_fieldKey) throws Throwable {
		EGS_ConditionType conditionType = EGS_ConditionType.loader(getMidContext()).SOID(lvl1_conditionType).loadNotNull();
		
		String plusMinus = conditionType.getPlusMinus();  //加减码
		String checkValue = conditionType.getCheckValue();  //价格准确度
		
		BigDecimal controlMultiplier = BigDecimal.ONE;  //控制因数
		if(plusMinus.equalsIgnoreCase("X")){
			controlMultiplier = new BigDecimal(-1);
		}
		if(ERPStringUtil.isBlankOrNull(checkValue) || checkValue.equalsIgnoreCase("_")) {
			return;
		} else {
			this.setScaleFieldErrors(lvl2_fieldKey,checkValue,controlMultiplier);
		}
	}

	/**
	 * Compares a row with the next row and returns "" when the order holds, else a message. Check
	 * value "A" requires the product with the multiplier to be strictly greater than the next
	 * row's; anything else requires strictly less. With "A" and multiplier -1, values -5 then -3
	 * pass because 5 > 3.
	 */
	private String checkLevelAscending(DataTable p_dataTable, int activeRowIndex, int nextRowIndex, String quantityKey, String checkValue, BigDecimal controlMultiplier) throws Throwable {
		String errorMsg = "";
		String direction = "";
		if(controlMultiplier.compareTo(BigDecimal.ZERO) == 0) {
			direction = "等级数量为升序";
			// A zero multiplier marks the quantity check from checkScaleQuantity; it is swapped
			// for 1, since multiplying by zero would make every pair equal and flag each row.
			controlMultiplier = BigDecimal.ONE;
		} else {
			if(checkValue.equalsIgnoreCase("A")) {
				direction = "条件类型的等级控制为降序，正负为" + controlMultiplier;
			} else {
				direction = "条件类型的等级控制为升序，正负为" + controlMultiplier;
			}
		}
		BigDecimal activeValue = TypeConvertor.toBigDecimal(p_dataTable.getObject(activeRowIndex, quantityKey));
		BigDecimal nextValue = TypeConvertor.toBigDecimal(p_dataTable.getObject(nextRowIndex, quantityKey));
		if(checkValue.equalsIgnoreCase("A")) {
			if(activeValue.multiply(controlMultiplier).compareTo(nextValue.multiply(controlMultiplier)) <= 0) {
				errorMsg = direction + "，值" + activeValue + " 必须大于下一行的值";
			}
		} else {
			if(activeValue.multiply(controlMultiplier).compareTo(nextValue.multiply(controlMultiplier)) >= 0) {
				errorMsg = direction + "，值" + activeValue + " 必须小于下一行的值";
			}						
		}
		return errorMsg;
	}
	
	/**
	 * Mirror of checkLevelAscending against the previous row. With "A" and multiplier 1, previous
	 * 5 and active 8 gives 5 <= 8, so the message says the active value must be smaller than the
	 * previous row's.
	 */
	private String checkLevelDescending(DataTable p_dataTable, int activeRowIndex, int previousRowIndex, String quantityKey, String checkValue, BigDecimal controlMultiplier) throws Throwable {
		String errorMsg = "";
		String direction = "";
		if(controlMultiplier.compareTo(BigDecimal.ZERO) == 0) {
			direction = "等级数量为升序";
			controlMultiplier = BigDecimal.ONE;
		} else {
			if(checkValue.equalsIgnoreCase("A")) {
				direction = "条件类型的等级控制为降序，正负为" + controlMultiplier;
			} else {
				direction = "条件类型的等级控制为升序，正负为" + controlMultiplier;
			}
		}
		BigDecimal activeValue = TypeConvertor.toBigDecimal(p_dataTable.getObject(activeRowIndex, quantityKey));
		BigDecimal previousValue = TypeConvertor.toBigDecimal(p_dataTable.getObject(previousRowIndex, quantityKey));
		if(checkValue.equalsIgnoreCase("A")) {
			if(previousValue.multiply(controlMultiplier).compareTo(activeValue.multiply(controlMultiplier)) <= 0) {
				errorMsg = direction + "，值" + activeValue + " 必须小于上一行的值";
			}
		} else {
			if(previousValue.multiply(controlMultiplier).compareTo(activeValue.multiply(controlMultiplier)) >= 0) {
				errorMsg = direction + "，值" + activeValue + " 必须大于上一行的值";
			}						
		}
		return errorMsg;
	}
	
	/**
	 * All three overloads only wrap their one to three key fields into an array for
	 * adjustOverlappingPeriods.
	 */
	@FunctionSetValue
	public void checkValidPeriodRepeat(String fieldKey, String fieldKey2, String fileldKey3) throws Throwable {
		this.adjustOverlappingPeriods(new String[]{fieldKey, fieldKey2, fileldKey3});
	}

	// 检查已设置的价格有效期区间是否存在重复的情况，
	// 如果存在，则根据原区间、新区间的设置，修改重复区间，并提示用户哪些区间被覆盖
	// 把fieldKeys中字段的属性值都相同的重复行，根据新建等级中开始时间、结束时间修改、删除状态，同时生成Alert提示用户哪些区间被覆盖了。
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkValidPeriodRepeat(String fieldKey, String fieldKey2) throws Throwable {
		this.adjustOverlappingPeriods(new String[]{fieldKey, fieldKey2});
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkValidPeriodRepeat(String fieldKey) throws Throwable {
		// 把fieldKeys中字段的属性值都相同的重复区间，根据新填写的开始时间、结束时间实现优先级覆盖。
		this.adjustOverlappingPeriods(new String[]{fieldKey});
	} 

	/**
	 * Rows of the grid holding the first key field are duplicates when all key fields match. Among
	 * duplicates the row with the higher index wins: the earlier row's validity range is trimmed
	 * to end the day before, or start the day after, the later row's range. It is split when it
	 * strictly contains that range, and queued for deletion when fully covered.
	 */
	private void adjustOverlappingPeriods(String[] fieldKeys) throws Throwable {
		// 把fieldKeys中字段的属性值都相同的重复区间，根据新填写的开始时间、结束时间实现优先级覆盖。
		IDLookup tmpLookup = IDLookup.getIDLookup(this.getRichDocument().getMetaForm());
		// 校验字段是否存在
		String fieldKeyCaption = "";
		String bItemField = "";
		// Every key must be on the form; captions are collected with a leading ';' that
		// substring(1) removes when a duplicate error is raised.
		for(int i=0;i<fieldKeys.length;i++){
		if (!tmpLookup.containFieldKey(fieldKeys[i])) {
			throw new Exception("当前界面不包含字段 " + fieldKeys[i]);
			}
			fieldKeyCaption += ";" + tmpLookup.getFieldCaption(fieldKeys[i]);
		}
		String fieldKey_Start = fieldKeys[0];
		bItemField = "ValidDateFromDate";

		if (!tmpLookup.containFieldKey(bItemField)) {
			throw new Exception("当前界面不包含字段 " + bItemField);
		}

		String checkFieldKey = "IsDeletion"; //是否删除标识

		String gridKey = tmpLookup.getTableKeyByFieldKey(fieldKey_Start);
		DataTable dt = this.getDocument().getDataTable(gridKey);
		String caption = "";
		// The deletion flag and date column are optional; without the date column, any duplicate
		// is rejected with an exception instead of being adjusted.
		boolean hasDeleteFlag = dt.getMetaData().constains(checkFieldKey);
		boolean hasBItemFieldKey = dt.getMetaData().constains(bItemField);

		List<Long> sameOids = new ArrayList<Long>();

		// The outer loop runs from the last row down and stops before row 0, which has no earlier
		// row; its bound is fixed at the start, so rows appended by splits are never visited.
		for (int i = dt.size() - 1; i > 0; i--) {
			if (hasDeleteFlag) {// 已删除的行直接跳过
				if (dt.getInt(i, checkFieldKey) != 0) { // 是否删除
					continue;
				}
			}
			// 如果当前行已找到重复区间，则此行的优先级最低，可直接跳过！
			if (sameOids.contains(dt.getLong(i,"OID"))) {
				continue;
			}
			for (int j = i - 1; j > -1; j--) {
				if (hasDeleteFlag) {// 已删除的行直接跳过
					if (dt.getInt(j, checkFieldKey) != 0) { // 是否删除
						continue;
					}
				}
				Long earlierOid = dt.getLong(j,"OID");
				if (sameOids.contains(earlierOid)) {
					continue;
				}
				// Counts matching key fields, comparing by data type code with int, long, decimal
				// or string equality; any other type code throws.
				int count = 0;
				for(int k=0;k<fieldKeys.length;k++){//判断属性字段的值是否都相同（包括类型为“数字”、“字符串”或“浮点数”）
					int cType = tmpLookup.getDataTypeByFieldKey(fieldKeys[k]);
					if (cType == 1001) {//数值
						int cmp1 = dt.getInt(i, fieldKeys[k]);
						int cmp2 = dt.getInt(j, fieldKeys[k]);
						if (cmp1 == cmp2) {
							count = count + 1;
						}
					} else if (cType == 1010) {//长整型
						Long cmpLong1 = dt.getLong(i, fieldKeys[k]);
						Long cmpLong2 = dt.getLong(j, fieldKeys[k]);
						if (cmpLong1.equals(cmpLong2)) {
							count = count + 1;
						}						
					} else if (cType == 1005) {//浮点
						BigDecimal cmpBigDecimal1 = dt.getNumeric(i, fieldKeys[k]);
						BigDecimal cmpBigDecimal2 = dt.getNumeric(j, fieldKeys[k]);
						if (cmpBigDecimal1.compareTo(cmpBigDecimal2) == 0) {
							count = count + 1;
						}						
					} else if (cType == 1002) {//字符串
						String cmp1 = dt.getString(i, fieldKeys[k]);
						String cmp2 = dt.getString(j, fieldKeys[k]);
						if (cmp1.equals(cmp2)) {
							count = count + 1;
						}						
					}else { 
						throw new Exception("暂不支持的DataType: " + cType
							+ ", 字段：" + fieldKeys[k]);
					}
				}

				// Only a match on every key field counts as a duplicate.
				if (count != 0 && count == fieldKeys.length) { // 重复数据
					if(!hasBItemFieldKey){
						throw new Exception("针对" + fieldKeyCaption.substring(1)
								+ "存在重复的数据，请修正");
					}
					// 这两行需要校验周期重复问题
					Long startDate_i = dt.getLong(i,"ValidDateFromDate");
					Long endDate_i = dt.getLong(i,"ValidDateEndDate");

					Long startDate_j = dt.getLong(j,"ValidDateFromDate");
					Long endDate_j = dt.getLong(j,"ValidDateEndDate");

					BigDecimal conditionPrice_j = dt.getNumeric(j,"ConditionValue");

					// Day before the later row's start (new end for the earlier row) and day after
					// its end (new start for the earlier row).
					Long startDate_j_tmp = ERPDateUtil.dateLongAdd("d", -1, startDate_i);
					Long endDate_i_tmp = ERPDateUtil.dateLongAdd("d", 1, endDate_i);

					// 重叠，直接赋值
					if ((startDate_j < startDate_i && endDate_j < endDate_i && startDate_i < endDate_j)
							|| (startDate_j < startDate_i && startDate_i.equals(endDate_j))
							|| (startDate_j < startDate_i && endDate_i.equals(endDate_j))) {
						dt.setObject(j, "ValidDateEndDate", startDate_j_tmp);
					}

					// Later row starts first or together and ends inside the earlier row: the
					// earlier row now starts the day after. Later row on 5–15, earlier on 10–20
					// gives 16–20.
					if ((startDate_i < startDate_j && endDate_i < endDate_j && endDate_i > startDate_j)
							|| (startDate_i < startDate_j && endDate_i < endDate_j && endDate_i.equals(startDate_j))
							|| (startDate_i.equals(startDate_j) && endDate_i < endDate_j)) {
						dt.setObject(j, "ValidDateFromDate", endDate_i_tmp);
					}

					// Later range covers the earlier one (start not after, end not before), so the
					// earlier row is queued for deletion and skipped from now on.
					if ((startDate_i < startDate_j || startDate_i.equals(startDate_j))
							&& (endDate_i > endDate_j || endDate_i.equals(endDate_j))) {
						sameOids.add(earlierOid);
					}

					// 包含区间
					if (startDate_i > startDate_j && endDate_i < endDate_j) {
						dt.setObject(j, "ValidDateEndDate", startDate_j_tmp);
							Long sOid = dt.getLong(j,"SOID");
							Long oOid = dt.getLong(j,"OID");
							Long OID = this._context.getAutoID(); // 生成新的OID
							// Inserting after the last row puts the cursor on the new row, so the
							// row-less setObject calls below write to it; its bookmark is kept for
							// the copied children.
							dt.afterLast();
							dt.insert();
							int newParentBookmark = dt.getBookmark();
							for (int k = 0; k<dt.getMetaData().getColumnCount(); k++) {
								String columnKey = dt.getMetaData().getColumnInfo(k).getColumnKey();
								if (columnKey.equalsIgnoreCase("SOID")) {
									dt.setObject("SOID", sOid);
								} else if (columnKey.equalsIgnoreCase("OID")) {
									dt.setObject("OID", OID);
								} else if (columnKey.equalsIgnoreCase("ValidDateFromDate")) {
									dt.setObject("ValidDateFromDate", endDate_i_tmp);
								} else if (columnKey.equalsIgnoreCase("ValidDateEndDate")) {
									dt.setObject("ValidDateEndDate", endDate_j);
								} else if (columnKey.equalsIgnoreCase("ConditionValue")) {
									dt.setObject("ConditionValue", conditionPrice_j);
								} else {
									// Every other column is copied by index from the row being
									// split.
									dt.setObject(k, dt.getObject(j, columnKey));
								}								
							}
							// Child rows hanging under the split row's OID are duplicated beneath
							// the new row.
							this.copyChildTables(gridKey, oOid, OID, newParentBookmark);	
					}
				}
			}
		}

		// Each covered row is found by OID to report its range, then removed from the grid through
		// the document.
		caption = "价格有效区间：";
		for (Long sameOid : sameOids) {
			int[] bs = dt.fastFilter("OID", sameOid);
			Long startDate = dt.getLong(bs[0],"ValidDateFromDate");
			Long endDate = dt.getLong(bs[0],"ValidDateEndDate");
			caption += "\n" + startDate + "至" + endDate + "\n";
			this.getRichDocument().deleteDetail(gridKey, sameOid);
		}

		// An Alert is sent only when at least one range was listed.
		if (caption != "价格有效区间：") { // 被覆盖
			caption = caption + "被覆盖";
			this.getDocument().appendUICommand(new UICommand("Alert", caption));
		}
	}
	/**
	 * Copies every row of each child table of gridKey whose POID equals the source OID passed as
	 * soid, linking the copies to the new parent OID and bookmark. A map from parent table key to
	 * child table keys is built from the table metadata, and the method recurses for deeper
	 * levels.
	 */
	private void copyChildTables(String gridKey, Long soid, Long OID,
			int newParentBookmark) throws Throwable {
		RichDocument richDoc = this.getRichDocument();
		MetaTableCollection tColl = richDoc.getMetaDataObject().getTableCollection();
		HashMap<String, List<String>> hasTables = new HashMap<String,List<String>>();
		for (Iterator iterator = tColl.iterator(); iterator.hasNext();) {
			MetaTable metaTable = (MetaTable) iterator.next();
			String tGridKey = metaTable.getKey();
			String parentTGridKey = metaTable.getParentKey();
			if (StringUtil.isBlankOrNull(parentTGridKey)) {
				continue;
			}
			// Storing the list back under its parent key lets later children of the same parent
			// join the same list.
			List<String> childGridKeyList = hasTables.getOrDefault(parentTGridKey, new ArrayList<String>());
			childGridKeyList.add(tGridKey);
			hasTables.put(parentTGridKey, childGridKeyList);
		}
		List<String> childGridKeyList = hasTables.getOrDefault(gridKey, new ArrayList<String>());
		for(String tableKey : childGridKeyList){
			DataTable sourceDtl = richDoc.getDataTable(tableKey);
			// Source rows are found before any append, so copies made in this loop are not copied
			// again.
			int[] bs = sourceDtl.fastFilter("POID", soid);
			if(bs.length == 0) {
				continue;
			}
			MetaTable metaTable = tColl.get(tableKey);
			DataTableMetaData metaData = sourceDtl.getMetaData();
			Object refFactorKey = null;
			Object refOpKey = null;
			int fkColIndex = -1;
			Object refSOIDKey = null;
			
			for (int i = 0; i < bs.length; i++) {
				// 复制逻辑
				sourceDtl.append();
				Iterator<MetaColumn> iter = metaTable.iterator();
				// Each copy gets a fresh OID and points its POID at the new parent; every other
				// column found in both the meta table and the data table is converted to the
				// column's type and copied from the source row.
				Long newOID= this.getMidContext().applyNewOID();
				while (iter.hasNext()) {
					MetaColumn column = iter.next();
					String key = column.getKey();
					if (key.equalsIgnoreCase("OID")) {
						sourceDtl.setLong("OID", newOID);
						continue;
					} else if (key.equalsIgnoreCase("POID")) {
						sourceDtl.setLong("POID", OID);
						continue;
					}
					int colIndex = metaData.findColumnIndexByKey(key);
					ColumnInfo columnInfo = metaData.getColumnInfo(key);
					if (columnInfo != null && colIndex >= 0) {
						Object colValue = sourceDtl.getObject(bs[i], key);
						colValue = TypeConvertor.toDataType(columnInfo.getDataType(), colValue);
						sourceDtl.setObject(key, colValue);
					}
				}
				// 设置父表的书签
				if (newParentBookmark != -1) {
					sourceDtl.setParentBookmark(newParentBookmark);
				}
				List<String> ischildTables = hasTables.getOrDefault(tableKey, new ArrayList<String>());
				if(ischildTables.size()>0){
					// Recursion looks up grandchildren by the source row's OID and links their
					// copies to the newly appended row.
					this.copyChildTables(tableKey, sourceDtl.getLong(bs[i],"OID"), newOID, sourceDtl.getBookmark());
				}
			}
		}
	}

	/**
	 * Quantity tiers must rise strictly: check value "B" selects ascending order and the zero
	 * multiplier selects the quantity message. Rows 1, 5, 5 flag the second row (5 not below next
	 * 5) and the third (not above previous 5).
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkScaleQuantity(String fieldKey) throws Throwable {// 检查数量等级的数值
		setScaleFieldErrors(fieldKey,"B",BigDecimal.ZERO);
	}

	/**
	 * Checks only the rows whose parent bookmark equals the current row of the parent grid, and
	 * sends one SetFieldError command with an entry per row; an empty error clears a row's earlier
	 * error.
	 */
	private void setScaleFieldErrors(String quantityKey, String checkValue,BigDecimal controlMultiplier) throws Throwable{
		IDLookup tmpLookup = IDLookup.getIDLookup(this.getMidContext().getRichDocument().getMetaForm());
		String gridKey = tmpLookup.getTableKeyByFieldKey(quantityKey);
		DataTable dt = this.getDocument().getDataTable(gridKey);
		JSONArray jArray = new JSONArray();// 恢复原先error数组
		
		String itemKey = tmpLookup.getGridKeyByFieldKey(quantityKey);
		MetaTable table = this.getDocument().getMetaForm().getMetaTable(gridKey);
		String parentItemGridKey = table.getParentKey();
		int bookmark1 = this.getDocument().getCurrentBookMark(parentItemGridKey); // 获取当前行书签

		List<Integer> sourceRows = new ArrayList<Integer>();
		for (int i = 0; i < dt.size(); i++) {
			int parentBK = dt.getParentBookmark(i);
			if (parentBK == bookmark1) {
				sourceRows.add(i);
			}
		}
		
		// A single tier has nothing to compare with, so its error is cleared.
		if (sourceRows.size() == 1) {
			JSONObject jObject = new JSONObject();			
			jObject.put("bookmark", dt.getBookmark(sourceRows.get(0)));// 必须使用表格行的书签
			jObject.put("gridKey", itemKey);
			jObject.put("fieldKey", quantityKey);
			jObject.put("error", "");
			jArray.put(jObject);
		} else {
			// The data table is read by column key, while the UI entries use the field and grid
			// keys.
			String columnKey = tmpLookup.getColumnKeyByFieldKey(quantityKey);
			String error = "";
			// The first row is checked against the next, the last against the previous, and middle
			// rows against the previous and then, only if that passed, the next.
			for (int i = 0; i < sourceRows.size(); i++) {
				error = "";
				if (i == 0) {// 首行
					error = this.checkLevelAscending(dt, sourceRows.get(i), sourceRows.get(i + 1), columnKey, checkValue, controlMultiplier);
				} else if (i == sourceRows.size() - 1) {// 尾行
					error = this.checkLevelDescending(dt, sourceRows.get(i), sourceRows.get(i - 1), columnKey, checkValue, controlMultiplier);
				} else {
					error = this.checkLevelDescending(dt, sourceRows.get(i), sourceRows.get(i - 1), columnKey, checkValue, controlMultiplier);
					if(ERPStringUtil.isBlankOrNull(error)) {
						error = this.checkLevelAscending(dt, sourceRows.get(i), sourceRows.get(i + 1), columnKey, checkValue, controlMultiplier);
					}
				}
				
				JSONObject jObject = new JSONObject();			
				jObject.put("bookmark", dt.getBookmark(sourceRows.get(i)));// 必须使用表格行的书签
				jObject.put("gridKey", itemKey);
				jObject.put("fieldKey", quantityKey);
				jObject.put("error", error);
				jArray.put(jObject);
			}
		}
		this.getDocument().appendUICommand(new UICommand("SetFieldError", jArray));		
	}
	
	/**
	 * When the current scale row is the first row under its POID, its ScalePrice is copied to
	 * ConditionValue of the parent row through setValueNoChanged; edits on later tiers leave the
	 * parent value as it is.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setConditionValue() throws Throwable {
		RichDocument document = getRichDocument();
		String gridkey = IDLookup.getIDLookup(this.getMidContext().getRichDocument().getMetaForm()).getTableKeyByFieldKey("ScalePrice");
		DataTable dt = document.getDataTable(gridkey);
		
		int bookmark = document.getCurrentBookMark(gridkey); //获取当前行的书签id
		// Parent bookmark and OID come from the table's cursor row, while POID is read at the row
		// found by the document's current bookmark.
		int parentBK = dt.getParentBookmark(); //获取父标签id
		
		int index = dt.getRowIndexByBookmark(bookmark); //获取当前行位置
		Long poid = dt.getLong(index, "POID");
		Long oid = dt.getLong("OID");
		
		int[] list = dt.fastFilter("POID", poid);
		// The first entry of the POID filter is the tier that drives the parent's condition value.
		if(Objects.equals(oid, dt.getLong(list[0], "OID"))) {
			document.setValueNoChanged("ConditionValue", parentBK, dt.getObject(list[0], "ScalePrice"));
		}
	}
}

/*
 * Expands a start/end cost element code range into detail-grid rows and validates such ranges,
 * with every code comparison being a case-sensitive `String.compareTo`. `extendByRegion` first
 * removes the detail rows a base row produced earlier, through `deleteSubitemByRegion`. It then
 * appends one detail row per voucher query row right after the base row, and fills a row only when
 * its code lies inside the range. `getSpecialCostOrderText` and `checkRegionDuplicate` return an
 * empty string when the input passes and a message otherwise. `deleteAllByRegion` reuses the same
 * delete step and then evaluates `DeleteRow()`.
 */
package com.vellelia.erp.co.formula;

import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.FieldLocation;
import com.vellelia.yes.mid.cmd.richdocument.strut.FieldLocationUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/** 
 * 描述 ExtendByRegionFormula 区间扩充的FML
 */
public class ExtendByRegionFormula extends EntityContextAction {

	public ExtendByRegionFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 使用区间扩充代码时，生成明细表的FML
	 * @param eno：扩充区间的基本表行号
	 * @param startCostElementCode：开始成本要素
	 * @param endCostElementCode：结束成本要素
	 * @param spID：关联单据号OID
	 * @param voucherSql：关联单据sql
	 * @param detailKey：明细表
	 * @param fieldkeys：明细表中的字段
	 * @throws Throwable
	 */
	public void extendByRegion(int eno, String startCostElementCode,
			String endCostElementCode, Long spID, SqlString voucherSql, String detailKey, String [] fieldkeys) throws Throwable {
		RichDocument doc = getDocument();
		Long oid = doc.getCurrentOID(detailKey);
		// The bookmark is saved here because appending rows moves the current row of the detail
		// grid; it is restored once the new rows are filled.
		int bm = doc.getCurrentBookMark(detailKey);
		// Both codes must be non-blank, otherwise the method does nothing at all and existing
		// detail rows stay untouched.
		if(!StringUtil.isBlankOrNull(startCostElementCode) && startCostElementCode.length() != 0){
			if(!StringUtil.isBlankOrNull(endCostElementCode) && endCostElementCode.length() != 0){
				// Deletes every detail row whose column behind `fieldkeys[0]` holds `spID`; with
				// `spID <= 0` nothing is removed.
				this.deleteSubitemByRegion(doc, spID, detailKey, FieldLocationUtil.getFieldLocation(doc, fieldkeys[0], bm).getColumnKey());
				DataTable voucherTable = this.getResultSet(voucherSql);
				if(voucherTable != null && voucherTable.size() != 0){
					// Each row is inserted just after the previous one, so the rows follow the
					// base row in query order; e.g. `eno` 3 puts the first at 4 and the next after
					// the index returned for it.
					int fBoolean = eno;
					for(int j = 0 ; j < voucherTable.size() ; j++){
						fBoolean = doc.appendDetailByRowIndex(detailKey, fBoolean + 1);
						Long fDynamicNodeOID = doc.getDataTable(detailKey).getLong(fBoolean, "OID");
						String startCostElementCode1 = voucherTable.getString(j, "UseCode");
						Long OID = voucherTable.getLong(j, "OID");
						// The check is lexicographic: with range "4000"–"4999", "4100" and also
						// "40000" qualify, while "5" does not; a row that fails keeps its empty
						// values.
						if(startCostElementCode.compareTo(startCostElementCode1) <= 0 && endCostElementCode.compareTo(startCostElementCode1) >= 0){
							doc.setValue(fieldkeys[0], fDynamicNodeOID, oid);
							doc.setValue(fieldkeys[1], fDynamicNodeOID, startCostElementCode1);
							doc.setValue(fieldkeys[2], fDynamicNodeOID, OID);
						}
					}
					doc.setCurrentBookMark(detailKey, bm);
				}
			}
		}
	}
	
	/**
	 * 输入的开始结束成本要素验证
	 * @param CostControllingAreaID：成本控制范围
	 * @param startCostElementCode1：开始成本要素
	 * @param endCostElementCode1：结束成本要素
	 * @return
	 * @throws Throwable
	 */
	public String getSpecialCostOrderText(Long CostControllingAreaID, String startCostElementCode1, String endCostElementCode1)  throws Throwable{
		// A blank start code skips all checks and counts as valid.
		if(!StringUtil.isBlankOrNull(startCostElementCode1) && startCostElementCode1.length() != 0){
			if(!StringUtil.isBlankOrNull(endCostElementCode1) && endCostElementCode1.length() != 0){
				// Any cost element of the controlling area whose code falls between the two codes
				// makes the range valid.
				List<ECO_CostElement>costElementList = ECO_CostElement.loader(getMidContext()).ControllingAreaID(CostControllingAreaID).UseCode(">=", startCostElementCode1).UseCode("<=", endCostElementCode1).loadList();
				if( costElementList != null && costElementList.size() != 0){
					return "";
				}else{
					return "空的成本要素区间范围";
				}
			}else{
				// With no end code, the start code alone must match an existing cost element
				// exactly.
				ECO_CostElement costElement = ECO_CostElement.loader(getMidContext()).ControllingAreaID(CostControllingAreaID).UseCode(startCostElementCode1).load();
				if(costElement == null){
					return "无效成本要素主数据";
				}
			}
		}
		return "";
	}
	
	
	/**
	 * 用于在做区间扩充时删除明细表中的数据的FML
	 * @param doc：单据
	 * @param refOID：基本表Oid
	 * @param detailKey：明细表
	 * @param OIDField：明细表Oid
	 * @return
	 * @throws Throwable
	 */
	public boolean deleteSubitemByRegion(RichDocument doc ,Long refOID , String detailKey, String OIDField) throws Throwable{
		// Returns false, meaning nothing to delete, for a non-positive reference.
		if(refOID <= 0){
			return false;
		}
		DataTable table = doc.getDataTable(detailKey);
		if(table != null && table.size() != 0){
			// Walks backwards so deleting a row does not shift the indexes still to be visited.
			for(int i = table.size() - 1 ; i >= 0 ; i--){
				if(table.getLong(i, OIDField).equals(refOID) ){
					table.delete(i);
				}
			}
			// True means the table had rows, even if none of them matched `refOID`.
			return true;
		}
		return false;
	}
	
	/**
	 * 回滚是自动删除区间扩充明细表中的数据
	 * @param refOID：基本表OID
	 * @param detailKey：明细表
	 * @param OIDField：
	 * @throws Throwable
	 */
	public void deleteAllByRegion(Long refOID , String detailKey, String OIDField) throws Throwable{
			RichDocument doc = getDocument();
			boolean isDeleted = deleteSubitemByRegion(doc, refOID, detailKey, OIDField);
			// `DeleteRow()` is evaluated only when the detail table was non-empty and the
			// reference positive.
			if(isDeleted){
				this.getMidContext().evalFormula("DeleteRow()", "");
			}
	}
	
	/**
	 * 选择区间重复的范围
	 */
	public String checkRegionDuplicate(String startElementCode,
			String endElementCode, String startElementCodeKey,
			String endElementCodeKey, String regionGridKey,
			String changeValueKey) throws Throwable {
		// 本FML 提供给区间的扩充明细表中的 开始结束成本要素字段做语义检查使用的公共FML
		if (StringUtils.isBlank(startElementCode)) {// 元素 可能是进入范围检测的，开始元素为空，直接不进行区间重复检测
			return "";
		}
		RichDocument doc = getDocument();
		// 获取区间点击的memberoid
		Long regionDtlOID = doc.getCurrentOID(regionGridKey);
		// The change-value field of the clicked row decides whether the check runs at all.
		Long changeValue = TypeConvertor.toLong(doc.getValue(changeValueKey,
				regionDtlOID));
		if (changeValue > 0) {// 如果是变更单据的话，不需要验证区间重复
			return "";
		}

		DataTable regionTable = doc.getDataTable(regionGridKey);
		if (regionTable == null) {
			return "";
		}
		// A single row has nothing to clash with.
		if (regionTable.size() == 1) {
			return "";
		}
		int regionTableBookmark = doc.getCurrentBookMark(regionGridKey);

		// Column keys are resolved through the field keys at the current bookmark, because the
		// table is read by column.
		FieldLocation fieldLocation = FieldLocationUtil.getFieldLocation(
				this.getRichDocument(), startElementCodeKey,
				regionTableBookmark);
		String startElementCodeColumnKey = fieldLocation.getColumnKey();// 开始要素

		fieldLocation = FieldLocationUtil.getFieldLocation(this
				.getRichDocument(), endElementCodeKey, regionTableBookmark);
		String endElementCodeColumnKey = fieldLocation.getColumnKey();// 结束要素

		fieldLocation = FieldLocationUtil.getFieldLocation(this
				.getRichDocument(), changeValueKey, regionTableBookmark);
		String changeValueColumnKex = fieldLocation.getColumnKey();// 变更值

		//如果要素范围为空，只需判断原范围值里面和新从要素相同的录入
		//录入的数据都在原范围的里面
		//录入的数据的头和尾包含了原范围的数据


		
		
		if (StringUtils.isBlank(endElementCode)) {// 结束要素为空时，走这里判去判断是否存在相同的值
			for (int i = 0; i < regionTable.size(); i++) {
				// The edited row is skipped by its OID so it is never compared with itself.
				if (regionTable.getLong(i, "OID").equals(regionDtlOID)) {
					continue;
				}
				Long regionOID = regionTable.getLong(i, changeValueColumnKex);
				if (regionOID > 0) {
					continue;// 原区间范围数据不验证
				}
				String tableStart = regionTable.getString(i,
						startElementCodeColumnKey);
				String tableEnd = regionTable.getString(i,
						endElementCodeColumnKey);
				if (StringUtils.isBlank(tableEnd)) {// 如果该行结束要素也为空，则比较开始要素是否相同即可
					// This match ignores case, unlike the `compareTo` range checks used elsewhere.
					if (tableStart.equalsIgnoreCase(startElementCode)) {
						// Messages give the clashing row as 1-based, so index 0 is reported as row
						// 1.
						return new StringBuilder("表格中录入的").append(
								startElementCode).append("和第").append(i + 1)
								.append("行录入重复，请检查").toString();
					}
				} else {// 判断即将录入的值是否在区间范围中
					// An open entry clashes when it falls inside another row's range, e.g. "250"
					// inside "200"–"300".
					if (tableStart.compareTo(startElementCode) <= 0
							&& tableEnd.compareTo(startElementCode) >= 0) {
						return new StringBuilder("表格中录入的")
								.append(startElementCode).append("在第").append(
										i + 1).append("行录入的区间范围内重复，请检查")
								.toString();
					}
				}
			}
			return "";
		}
		for (int i = 0; i < regionTable.size(); i++) {
			if (regionTable.getLong(i, "OID").equals(regionDtlOID)) {
				continue;
			}
			Long regionOID = regionTable.getLong(i, changeValueColumnKex);
			if (regionOID > 0) {// 如果regionOID > 0 则说明是给变更单据使用的数据，不用验证
				continue;
			}
			String tableStart = regionTable
					.getString(i, startElementCodeColumnKey);
			String tableEnd = regionTable.getString(i, endElementCodeColumnKey);
			if (StringUtils.isBlank(tableEnd)) {// 如果该行结束要素为空，则比较开始要素是否相同即可
				// A single-code row clashes when the new range encloses it, e.g. "150" inside
				// "100"–"200".
				if (startElementCode.compareTo(tableStart) <= 0
						&& endElementCode.compareTo(tableStart) >= 0) {// 当前如果有范围需要验证1/4位置
					return new StringBuilder("表格中录入的区间从").append(startElementCode)
							.append("到").append(endElementCode).append("包含第")
							.append(i + 1).append("行录入的范围重复，请检查").toString();
				}
			} else {
				// The four tests catch any overlap: e.g. new 200–300 against a row 250–400 fails
				// the first test but passes the second, since 250 <= 300 <= 400.
				if ((tableStart.compareTo(startElementCode) <= 0 && tableEnd
						.compareTo(startElementCode) >= 0)// 2/4位置
						|| (tableStart.compareTo(endElementCode) <= 0 && tableEnd
								.compareTo(endElementCode) >= 0)// 3/4位置
						|| (startElementCode.compareTo(tableStart) <= 0 && endElementCode
								.compareTo(tableStart) >= 0)// 1/4位置
						|| (startElementCode.compareTo(tableEnd) <= 0 && endElementCode
								.compareTo(tableEnd) >= 0)// 4/4位置
				) {
					return new StringBuilder("表格中录入的区间从").append(startElementCode)
							.append("到").append(endElementCode).append("和第")
							.append(i + 1).append("行录入的区间范围重复，请检查").toString();
				}
			}
		}
		return "";
	}
}

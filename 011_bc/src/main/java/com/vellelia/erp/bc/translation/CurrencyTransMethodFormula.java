/*
 * Maintains characteristic detail rows and version period ranges in the current rich document,
 * working on the data tables from getDocument(). setFSItemCharaRow fills one side, debit or
 * credit, of a financial statement item's characteristic rows from its breakdown category. It then
 * blanks that side on unrelated rows and deletes rows left empty on both sides. addSonGridItemLine
 * adds a single child row pointing at BC_FSItem on both sides. dealVersionYearPeriod recomputes
 * end periods in EBC_Cons_VersionYearPeriod. setFSItemCharaRow and dealVersionYearPeriod flag
 * their table dirty after writing.
 */
package com.vellelia.erp.bc.translation;

import com.vellelia.erp.bc.util.BCCharacteristicFormula;
import com.vellelia.erp.billentity.EBC_BreakdownCgy_Sub;
import com.vellelia.erp.billentity.EBC_Characteristic;
import com.vellelia.erp.billentity.EBC_FSItem;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class CurrencyTransMethodFormula extends EntityContextAction {

	/**
	 * Column names of the characteristic detail table. Each value has a debit and a credit
	 * variant, so one side can be written without touching the other.
	 */
	private static final String CHARACTERISTICID = "CharacteristicID";
	private static final String DEBITVALUEID = "DynDebitValueID";
	private static final String DEBITVALUEIDITEMKEY = "DynDebitValueIDItemKey";
	private static final String CREDITVALUEID = "DynCreditValueID";
	private static final String CREDITVALUEIDITEMKEY = "DynCreditValueIDItemKey";
	private static final String ISDEBITVALUEIDENABLE = "IsDynDebitValueIDEnable";
	private static final String ISCREDITVALUEIDENABLE = "IsDynCreditValueIDEnable";
	
	public CurrencyTransMethodFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * 根据科目ID设置科目的相关特征行（不属于科目分解类别的特征行值清空，借贷都为空的行删除）
	 * @param tableKey
	 * @param debitCreditFlag
	 * @param itemkey
	 * @param fsItemID
	 * @param poid
	 * @throws Throwable
	 */
	@Deprecated
	public void setFSItemCharaRow( String tableKey,int debitCreditFlag, String itemkey, Long fsItemID,Long poid ) throws Throwable {
		
		// 科目维度下特征ID属性不一样
		if (!itemkey.equalsIgnoreCase("BC_FSItem")) {	// 科目维度下配置
			// Any item key other than BC_FSItem, compared ignoring case, leaves the table
			// untouched.
			return;
		}
		DataTable dataTable = this.getDocument().getDataTable(tableKey);
		boolean isHasBreakSubs = false;
		List<EBC_BreakdownCgy_Sub> subs = null;
		// fsItemID is unboxed here, so it must not be null. An ID of 0 or less skips loading and
		// leaves needCharasList empty. The pass below then blanks every non-BC_FSItem row of this
		// poid.
		if (fsItemID > 0) {
			EBC_FSItem fsItem = EBC_FSItem.load(this.getMidContext(),fsItemID);
			if (fsItem.getBreakdownCategoryID() > 0) {		// 科目存在分解类别
				// Only subs with BreakdownType above 0 are loaded, in ascending ShowPriority. This
				// fixes the order in which missing characteristic rows are appended.
				subs = EBC_BreakdownCgy_Sub.loader(this.getMidContext())
						.SOID(fsItem.getBreakdownCategoryID()).BreakdownType(">",0)
						.orderBy("ShowPriority").asc().loadList();
				if (!CollectionUtils.isEmpty(subs)) {		// 科目下存在分解类别
					isHasBreakSubs = true;
				}
			}
		}
		//添加特征行；
		BCCharacteristicFormula charaFormula = new BCCharacteristicFormula(this.getMidContext());
		// Collects the characteristic IDs that stay filled; the blanking pass below checks each
		// row against this list.
		List<Long> needCharasList = new ArrayList<Long>();
		if (isHasBreakSubs) {			// 科目存在分解类别
			 for (EBC_BreakdownCgy_Sub sub : subs ) {
				Long charaID = sub.getCharacteristicID();
				needCharasList.add(charaID);
				String charaVoucherFieldKey = charaFormula.getCharaVoucherFieldKey(charaID);
				Object charaValue = charaFormula.getCharaValue(charaVoucherFieldKey, fsItemID, 0L);
				String valueIDItemKey = charaFormula.getCharaItemKey(charaVoucherFieldKey);
				int isEnable = charaFormula.getCharaEnable(charaVoucherFieldKey, fsItemID) ? 1 : 0;
				//判断当前单据的数据行是否有该特征行
				String [] filterColumns = {CHARACTERISTICID,"POID"};
				Object [] filterValues = {charaID,poid};
				// Matches rows of this poid that have this characteristic. An empty result appends
				// a new row; otherwise every match is updated, duplicates included.
				int[] rowInex = dataTable.fastFilter(filterColumns, filterValues);
				
				if(rowInex.length <= 0){		// 原始单据上不存在该特征值
					int newRowIndex = this.getDocument().appendDetail(tableKey);
					dataTable.setObject(newRowIndex, CHARACTERISTICID, charaID);
					// A flag of 1 writes the debit columns, and any other value writes the credit
					// columns. The opposite side of the row is left as it was.
					if(debitCreditFlag == 1){
						dataTable.setObject(newRowIndex, DEBITVALUEID, charaValue);
						dataTable.setObject(newRowIndex, DEBITVALUEIDITEMKEY, valueIDItemKey);
						dataTable.setObject(newRowIndex, ISDEBITVALUEIDENABLE, isEnable);
						
					}else{
						dataTable.setObject(newRowIndex, CREDITVALUEID, charaValue);
						dataTable.setObject(newRowIndex, CREDITVALUEIDITEMKEY, valueIDItemKey);
						dataTable.setObject(newRowIndex, ISCREDITVALUEIDENABLE, isEnable);
					}
				}else{		// 原始单据上存在该特征行
					for (int i = 0; i < rowInex.length; i++) {
						if(debitCreditFlag == 1){
							dataTable.setObject(rowInex[i], DEBITVALUEID, charaValue);
							dataTable.setObject(rowInex[i], DEBITVALUEIDITEMKEY, valueIDItemKey);
							dataTable.setObject(rowInex[i], ISDEBITVALUEIDENABLE, isEnable);
						}else{
							dataTable.setObject(rowInex[i], CREDITVALUEID, charaValue);
							dataTable.setObject(rowInex[i], CREDITVALUEIDITEMKEY, valueIDItemKey);
							dataTable.setObject(rowInex[i], ISCREDITVALUEIDENABLE, isEnable);
						}
					}
				}
			}
			
		}
		
		
		// 不属于科目分解类别且不是科目本身的特征行，值清空
		for (int rowIndex = 0; rowIndex < dataTable.size(); rowIndex++) {
			// Rows of other parents are skipped. A row is blanked only when its characteristic is
			// neither in needCharasList nor one whose item key is BC_FSItem, and only on the side
			// chosen by debitCreditFlag.
			Long dtlPOID = dataTable.getLong(rowIndex,"POID");
			if (dtlPOID.equals(poid)) {
				if (!needCharasList.contains(dataTable.getLong(rowIndex,CHARACTERISTICID))) {
					if (!charaFormula.getCharaItemKeyByID(dataTable.getLong(rowIndex,CHARACTERISTICID)).equals("BC_FSItem")) {
						if (debitCreditFlag == 1) {
							dataTable.setObject(rowIndex, DEBITVALUEID, 0L);
							dataTable.setObject(rowIndex, DEBITVALUEIDITEMKEY, "");
							dataTable.setObject(rowIndex, ISDEBITVALUEIDENABLE, 0);
						} else {
							dataTable.setObject(rowIndex, CREDITVALUEID, 0L);
							dataTable.setObject(rowIndex, CREDITVALUEIDITEMKEY, "");
							dataTable.setObject(rowIndex, ISCREDITVALUEIDENABLE, 0);
						}
					}
				}
			}
			
		}
		
		// 删除借贷特征都为空的行
		String[] filterColumns = {DEBITVALUEIDITEMKEY,CREDITVALUEIDITEMKEY};
		String[] filterValues = {"",""};
		int[] deleteRows = dataTable.fastFilter(filterColumns,filterValues);
		dataTable.deleteRows(deleteRows);							
		this.getDocument().addDirtyTableFlag(tableKey);
	}
	
	
	/**
	 * 添加借贷都挂着科目的特征行；
	 * 若有就不处理，避免重复添加
	 * @param parentTableKey
	 * @param sonTableKey
	 * @param poid
	 * @throws Throwable
	 */
	public void addSonGridItemLine(String parentTableKey, String sonTableKey,Long poid) throws Throwable{
		DataTable sonDataTable =this.getDocument().getDataTable(sonTableKey);
		String[] filterColumns = {DEBITVALUEIDITEMKEY,CREDITVALUEIDITEMKEY,"POID"};
		Object[] filterValues = { "BC_FSItem","BC_FSItem",poid};
		// An existing row of this poid with BC_FSItem on both sides ends the method, so repeated
		// calls add at most one such row per poid.
		int[] rowIndex = sonDataTable.fastFilter(filterColumns, filterValues);
		if (rowIndex.length > 0) {
			return ;
		}
		int newRowIndex = this.getDocument().appendChildDetail(sonTableKey, parentTableKey, poid);
		// The characteristic is found by its code FSITEM, and only its OID is written. The value
		// ID columns of the new row stay unset.
		EBC_Characteristic chara = EBC_Characteristic.loader(this.getMidContext()).Code("FSITEM").load();
		
		sonDataTable.setObject(newRowIndex, CHARACTERISTICID, chara.getOID());
		sonDataTable.setObject(newRowIndex, DEBITVALUEIDITEMKEY, "BC_FSItem");
		sonDataTable.setObject(newRowIndex, ISDEBITVALUEIDENABLE, 1);
		
		sonDataTable.setObject(newRowIndex, CREDITVALUEIDITEMKEY, "BC_FSItem");
		sonDataTable.setObject(newRowIndex, ISCREDITVALUEIDENABLE, 1);
	
	}
	
	/**
	 * 重新调整Table中的结束期间：按开始期间倒序排列，排除已删除行后，
	 * 以同一单位上一行的开始期间推算本行的结束期间
	 * @throws Throwable 
	 */
	public void dealVersionYearPeriod() throws Throwable {
		DataTable dataTable = this.getDocument().getDataTable("EBC_Cons_VersionYearPeriod");
		// Deleted rows are made visible so row indexes cover them and getState can report state 3
		// in the walk back below.
		dataTable.setShowDeleted(true);
		if (dataTable == null || dataTable.size() == 0) {
			return;
		}
		// SOID ascending with StartFiscalYearPeriod descending puts each unit's latest start
		// first. The row above a row of the same unit therefore starts later.
		SortCriteria[] vCriteria = new SortCriteria[2];
		vCriteria[0] = new SortCriteria("SOID",true);
		vCriteria[1] = new SortCriteria("StartFiscalYearPeriod",false);
		dataTable.setSort(vCriteria);
		dataTable.sort();
		// Deleted rows are visited too and get end values written, but the walk back never takes
		// its values from a deleted row.
		for (int rowIndex = 0; rowIndex < dataTable.size(); rowIndex++) {
			Long consUnitID = dataTable.getLong(rowIndex,"SOID");
			Long preConsUntiID = 0L;
			int preStartYear = 0;
			int preStartPeroid = 0;
			if (rowIndex - 1 >= 0) {
				for ( int preTmpRowIndex = rowIndex - 1; preTmpRowIndex >= 0 ; preTmpRowIndex--) {
					// 状态3：已删除
					if (dataTable.getState(preTmpRowIndex) != 3) {
						preConsUntiID = dataTable.getLong(preTmpRowIndex, "SOID");
						preStartYear = dataTable.getInt(preTmpRowIndex, "StartFiscalYear");
						preStartPeroid = dataTable.getInt(preTmpRowIndex, "StartFiscalPeriod");
						break;
					}
				}
			}
			if (preConsUntiID.equals(consUnitID)) {
				// The end is the period just before the later row's start, with the combined value
				// equal to year times 1000 plus period. A start of 2024/1 gives 2023/99 and
				// 2023099; a start of 2024/5 gives 2024/4 and 2024004.
				if (preStartPeroid ==  1) {
					dataTable.setInt(rowIndex, "EndFiscalYear", preStartYear -1);
					dataTable.setInt(rowIndex, "EndFiscalPeriod", 99);
					dataTable.setInt(rowIndex,"EndFiscalYearPeriod",(preStartYear -1) * 1000 + 99);
				} else {
					dataTable.setInt(rowIndex, "EndFiscalYear", preStartYear);
					dataTable.setInt(rowIndex, "EndFiscalPeriod", preStartPeroid -1);
					dataTable.setInt(rowIndex,"EndFiscalYearPeriod",preStartYear * 1000 + preStartPeroid - 1);
				}
			} else {
				// When the nearest earlier non-deleted row belongs to another unit, the row is
				// that unit's latest and gets the open end 9999/99. By the same rule this encodes
				// as 9999099.
				dataTable.setInt(rowIndex, "EndFiscalYear", 9999);
				dataTable.setInt(rowIndex, "EndFiscalPeriod", 99);
				dataTable.setInt(rowIndex, "EndFiscalYearPeriod", 9999099);
			}
		}
		dataTable.setShowDeleted(false);
		this.getDocument().addDirtyTableFlag("EBC_Cons_VersionYearPeriod");
	}
}

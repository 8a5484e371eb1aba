/*
 * Validates balance adjustment vouchers and posts them into the balance by generating a
 * BC_Voucher, and reverses that posting. mergeToBalance first checks the task, then refuses if a
 * merged adjustment already exists for the same keys. It then creates a voucher linked both ways
 * to the adjustment and reads the prior-period year balances. Each detail amount is turned into
 * the difference from its matching balance row, and unmatched nonzero balance rows are reversed.
 * Zero lines are dropped, the money is checked, and both documents are saved. cancelMergeToBalance
 * deletes that voucher and clears the link. Both merge and cancel report success or failure to the
 * task when checkTask returns a positive ID. checkDeleteAdjustVoucher and checkRepeat guard
 * deletion and duplicate detail rows.
 */
package com.vellelia.erp.bc.voucher;

import com.vellelia.erp.ShortNameFunction;
import com.vellelia.erp.basis.dictionary.DictionaryFunction;
import com.vellelia.erp.bc.util.BCCommonFormula;
import com.vellelia.erp.bc.util.BCTaskFormula;
import com.vellelia.erp.billentity.BC_AdjustBalVoucher;
import com.vellelia.erp.billentity.BC_Voucher;
import com.vellelia.erp.billentity.BC_VoucherType;
import com.vellelia.erp.billentity.EBC_AdjustBalVoucherDtl;
import com.vellelia.erp.billentity.EBC_AdjustBalVoucherHead;
import com.vellelia.erp.billentity.EBC_VoucherDtl;
import com.vellelia.erp.billentity.EBC_VoucherType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class BCAdjustBalVoucherFormula extends EntityContextAction {

	public BCAdjustBalVoucherFormula(RichDocumentContext _context) {
		super(_context);
	}

	// 检查是否有有效的调整凭证数据
	public void checkVoucherValid() throws Throwable {

		BC_AdjustBalVoucher voucher = BC_AdjustBalVoucher.parseDocument(this.getDocument());
		List<EBC_AdjustBalVoucherDtl> voucherDtls = voucher.ebc_adjustBalVoucherDtls();
		// An empty detail grid is rejected before any row check runs.
		if (CollectionUtils.isEmpty(voucherDtls)) {
			MessageFacade.throwException("BC_ADJUSTBALVOUCHER005");
		}

		// 检查明细行
		for (EBC_AdjustBalVoucherDtl voucherDtl : voucherDtls) {
			BCCommonFormula commonFormula = new BCCommonFormula(this.getMidContext());
			// Each row is checked against the header's consolidation unit and fiscal year, and the
			// first failing row stops the loop.
			commonFormula.checkVoucherDetail(voucherDtl, voucher.getConsUnitID(), voucher.getFiscalYear());
		}
	}

	// 合并调整凭证到余额表
	public void mergeToBalance(Long adjustVoucherID) throws Throwable {
		// 校验任务
		BCTaskFormula taskFormula = new BCTaskFormula(this.getMidContext());
		BC_AdjustBalVoucher adjustVoucher = BC_AdjustBalVoucher.load(this.getMidContext(), adjustVoucherID);
		// checkTask runs before the try block, so a failure here is not recorded as a failed task
		// status.
		Long taskID = taskFormula.checkTask(0,
				adjustVoucher.getDimensionID(),
				adjustVoucher.getVersionID(),
				adjustVoucher.getFiscalYear(),
				adjustVoucher.getFiscalPeriod(), "02");

		try {
			DictionaryFunction dicFunction = new DictionaryFunction(this.getMidContext());

			// 检查调整凭证是否已经合并入账
			EBC_AdjustBalVoucherHead adjustVoucherHead = EBC_AdjustBalVoucherHead.loader(this.getMidContext())
					.PostLevel("00")
					.DimensionID(adjustVoucher.getDimensionID())
					.AccountChartID(adjustVoucher.getAccountChartID())
					.VersionID(adjustVoucher.getVersionID())
					.LedgerID(adjustVoucher.getLedgerID())
					.FiscalYear(adjustVoucher.getFiscalYear())
					.FiscalPeriod(adjustVoucher.getFiscalPeriod())
					.ConsUnitID(adjustVoucher.getConsUnitID())
					.IsMergeBalance(1)
					.load();
			// The lookup does not exclude this voucher's own head, so merging a voucher already
			// flagged as merged also throws here. The period argument is year times 1000 plus
			// period, so period 7 fills the last three digits as 007.
			if (adjustVoucherHead != null) {
				MessageFacade.throwException("BC_ADJUSTBALVOUCHER006",
						dicFunction.getDicProp("BC_ConsUnit", adjustVoucher.getConsUnitID(), "Code"),
						(adjustVoucher.getFiscalYear() * 1000) + adjustVoucher.getFiscalPeriod(),
						adjustVoucherHead.getDocumentNumber());
			}

			// The flag is only set in memory here; it is persisted by the save near the end, after
			// the money check has passed.
			adjustVoucher.setIsMergeBalance(1);

			BC_Voucher bcVoucher = newBillEntity(BC_Voucher.class);
			// The link is kept both ways: the adjustment stores the new voucher's OID, and the
			// voucher stores the adjustment form key and OID. cancelMergeToBalance relies on
			// VoucherSOID to find the voucher to delete.
			adjustVoucher.setVoucherSOID(bcVoucher.getOID());
			bcVoucher.setSrcFormKey("BC_AdjustBalVoucher");
			bcVoucher.setSrcSOID(adjustVoucher.getOID());

			ERPMapUtil.mapFieldsNoChanged("BC_AdjustBalVoucher2Voucher", "EBC_AdjustBalVoucherHead",
					bcVoucher.document, bcVoucher.getOID(),
					adjustVoucher.document, adjustVoucher.getOID());
			// 1.查询以前期间期行
			SqlString sqlPreviousBalance = new SqlString();
			// Reads the balance columns for the period before the adjusted one, filtered by post
			// level, dimension, version, account chart, ledger, year and unit. For period 1 the
			// argument is 0.
			sqlPreviousBalance.append("select ").append(BCCommonFormula.getPerMoneyBaSql(adjustVoucher.getFiscalPeriod() - 1)).append(",")
					.append(BCCommonFormula.getBalanceFieldSql(this.getMidContext())).append(" from ").append("EBC_VoucherYearBalance")
					.append(" where ").append("PostLevel").append("=").appendPara("00")
					.append(" and ").append("DimensionID").append("=").appendPara(adjustVoucher.getDimensionID())
					.append(" and ").append("VersionID").append("=").appendPara(adjustVoucher.getVersionID())
					.append(" and ").append("AccountChartID").append("=").appendPara(adjustVoucher.getAccountChartID())
					.append(" and ").append("LedgerID").append("=").appendPara(adjustVoucher.getLedgerID())
					.append(" and ").append("FiscalYear").append("=").appendPara(adjustVoucher.getFiscalYear())
					.append(" and ").append("ConsUnitID").append("=").appendPara(adjustVoucher.getConsUnitID());

			// One row per balance combination of the year, carrying the prior-period balance
			// columns plus the dimension fields.
			DataTable previousBalance = this.getMidContext().getResultSet(sqlPreviousBalance);

			// 获取核算维预置字段
			Collection<MetaColumn> items = this.getMidContext().getMetaFactory()
					.getDataObject("BC_VoucherYearBalance")
					.getMetaTable("EBC_VoucherYearBalance")
					.items();
			// Holds the indexes of balance rows matched by some detail, so that the reversal loop
			// below skips them.
			List<Integer> delaLineIndex = new ArrayList<Integer>();

			for (EBC_AdjustBalVoucherDtl adjDtl : adjustVoucher.ebc_adjustBalVoucherDtls()) {
				EBC_VoucherDtl bcVoucherDtl = bcVoucher.newEBC_VoucherDtl();
				bcVoucherDtl.setConsUnitID(adjustVoucher.getConsUnitID());
				bcVoucherDtl.setSrcFormKey("BC_AdjustBalVoucher");
				bcVoucherDtl.setSrcOID(adjDtl.getOID());
				bcVoucherDtl.setSrcSOID(adjDtl.getSOID());

				ERPMapUtil.mapFieldsNoChanged("BC_AdjustBalVoucher2Voucher", "EBC_AdjustBalVoucherDtl",
						bcVoucher.document, bcVoucherDtl.getOID(),
						adjustVoucher.document, adjDtl.getOID());

				// A column becomes a match key only when it is not OID or VERID, the adjustment
				// detail grid has a field bound to it, and its group type is 0 or 2.
				IDLookup lookUp = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm("BC_AdjustBalVoucher"));
				List<String> filterColumnkeys = new ArrayList<String>();
				List<Object> filterColumnValues = new ArrayList<Object>();

				// 过滤核算维及科目余额表预置字段
				for (MetaColumn column : items) {
					if ((!column.getBindingDBColumnName().equalsIgnoreCase("OID"))
							&& (!column.getBindingDBColumnName().equalsIgnoreCase("VERID"))
							&& (lookUp.getColumKeysAndFieldListKeys("EBC_AdjustBalVoucherDtl").containsKey(column.getBindingDBColumnName()))
							&& ((column.getGroupType().intValue() == 2) || (column.getGroupType().intValue() == 0))) {
						filterColumnkeys.add(column.getBindingDBColumnName());
						filterColumnValues.add(adjDtl.valueByColumnName(column.getBindingDBColumnName()));
					}
				}

				// Returns the indexes of balance rows whose key columns equal this detail's
				// values.
				int[] matchRowIndex = previousBalance.fastFilter(filterColumnkeys.toArray(new String[] {}),
						filterColumnValues.toArray());

				// The detail amount acts as the target balance. With no prior row, the full amount
				// is posted. Otherwise only the difference is posted, using the first matching
				// row. For example, a prior MoneyBalance of 100 with an adjustment of 150 posts
				// 50, and an adjustment of 80 posts -20.
				if (matchRowIndex.length == 0) {
					bcVoucherDtl.setMoney(adjDtl.getMoney());
					bcVoucherDtl.setLocalCryMoney(adjDtl.getLocalCryMoney());
					bcVoucherDtl.setGroupCryMoney(adjDtl.getGroupCryMoney());
				} else {
					delaLineIndex.add(matchRowIndex[0]);
					bcVoucherDtl.setMoney(adjDtl.getMoney().subtract(previousBalance.getNumeric(matchRowIndex[0], "MoneyBalance")));
					bcVoucherDtl.setLocalCryMoney(adjDtl.getLocalCryMoney().subtract(previousBalance.getNumeric(matchRowIndex[0], "LocalCryMoneyBalance")));
					bcVoucherDtl.setGroupCryMoney(adjDtl.getGroupCryMoney().subtract(previousBalance.getNumeric(matchRowIndex[0], "GroupCryMoneyBalance")));
				}
			}

			// Prior balance rows that no detail mentions are reversed to bring them to zero. A
			// balance of 40 yields a voucher line of -40, and rows with all three balances at zero
			// are skipped.
			for (int rowIndex = 0; rowIndex < previousBalance.size(); rowIndex++) {
				if (!delaLineIndex.contains(rowIndex)) {
					//过滤借贷发生额为零的行
					BigDecimal transCryMoneyBalance = previousBalance.getNumeric(rowIndex, "MoneyBalance").negate();
					BigDecimal localCryMoneyBalance = previousBalance.getNumeric(rowIndex, "LocalCryMoneyBalance").negate();
					BigDecimal groupCryMoneyBalance = previousBalance.getNumeric(rowIndex, "GroupCryMoneyBalance").negate();
					
					if (BigDecimal.ZERO.compareTo(transCryMoneyBalance) != 0 || BigDecimal.ZERO.compareTo(localCryMoneyBalance) != 0 || BigDecimal.ZERO.compareTo(groupCryMoneyBalance) != 0) {
						EBC_VoucherDtl bcVoucherDtl = bcVoucher.newEBC_VoucherDtl();
						bcVoucherDtl.setConsUnitID(adjustVoucher.getConsUnitID());
	
						// The key columns here are checked against the voucher's own detail grid,
						// because values are copied from the balance row into the new voucher
						// line.
						IDLookup lookUp = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm("BC_Voucher"));
	
						for (MetaColumn column : items) {
							if ((!column.getBindingDBColumnName().equalsIgnoreCase("OID"))
									&& (!column.getBindingDBColumnName().equalsIgnoreCase("VERID"))
									&& (lookUp.getColumKeysAndFieldListKeys("EBC_VoucherDtl").containsKey(column.getBindingDBColumnName()))
									&& ((column.getGroupType().intValue() == 2) || (column.getGroupType().intValue() == 0))) {
	
								bcVoucherDtl.valueByColumnName(column.getBindingDBColumnName(),
										previousBalance.getObject(rowIndex, column.getBindingDBColumnName()));
							}
						}
	
						bcVoucherDtl.setMoney(transCryMoneyBalance);
						bcVoucherDtl.setLocalCryMoney(localCryMoneyBalance);
						bcVoucherDtl.setGroupCryMoney(groupCryMoneyBalance);
					}
				}
			}

			int size = bcVoucher.ebc_voucherDtls().size();
			// 删除发生额都为0的行
			for (int i = size - 1; i >= 0; i--) {
				EBC_VoucherDtl dtl = bcVoucher.ebc_voucherDtls().get(i);
				if (dtl.getMoney().compareTo(BigDecimal.ZERO) == 0 && dtl.getLocalCryMoney().compareTo(BigDecimal.ZERO) == 0 && dtl.getGroupCryMoney().compareTo(BigDecimal.ZERO) == 0) {
					bcVoucher.deleteEBC_VoucherDtl(dtl);
				}
			}

			// 检查凭证金额后保存
			EBC_VoucherType voucherType = newBillEntity(BC_VoucherType.class, false).setIsPostTransCry(1).ebc_voucherType();
			new BCCommonFormula(this._context).checkVoucherMoney(bcVoucher, voucherType);

			save(bcVoucher);
			save(adjustVoucher);
			// 更新任务成功
			if (taskID > 0) {
				if (taskID > 0) {
					taskFormula.updateTaskStatus(0,
							taskID,
							adjustVoucher.getDimensionID(),
							adjustVoucher.getVersionID(),
							adjustVoucher.getAccountChartID(),
							adjustVoucher.getFiscalYear(),
							adjustVoucher.getFiscalPeriod(),
							0,
							adjustVoucher.getConsUnitID(),
							9, "");
				}
			}
		} catch (Exception e) {
			// 更新任务失败
			if (taskID > 0) {

				taskFormula.updateTaskStatus(0,
						taskID,
						adjustVoucher.getDimensionID(),
						adjustVoucher.getVersionID(),
						adjustVoucher.getAccountChartID(),
						adjustVoucher.getFiscalYear(),
						adjustVoucher.getFiscalPeriod(),
						0,
						adjustVoucher.getConsUnitID(),
						8, e.getMessage());

			}
			throw e;

		}

	}


	// 取消合并调整凭证到余额表
	public void cancelMergeToBalance(Long adjustVoucherID) throws Throwable {
		BC_AdjustBalVoucher adjustVoucher = BC_AdjustBalVoucher.load(this.getMidContext(), adjustVoucherID);

		BCTaskFormula taskFormula = new BCTaskFormula(this.getMidContext());
		Long taskID = taskFormula.checkTask(0,
				adjustVoucher.getDimensionID(),
				adjustVoucher.getVersionID(),
				adjustVoucher.getFiscalYear(),
				adjustVoucher.getFiscalPeriod(), "02");

		try {
			// Deleting the generated voucher, then resetting the flag and VoucherSOID to 0, lets
			// checkDeleteAdjustVoucher and a later mergeToBalance accept the adjustment again.
			BC_Voucher bcVoucher = BC_Voucher.load(this.getMidContext(), adjustVoucher.getVoucherSOID());
			this.delete(bcVoucher);
			adjustVoucher.setIsMergeBalance(0);
			adjustVoucher.setVoucherSOID(0L);
			this.save(adjustVoucher);

			// 更新任务成功
			if (taskID > 0) {
				if (taskID > 0) {
					taskFormula.updateTaskStatus(0,
							taskID,
							adjustVoucher.getDimensionID(),
							adjustVoucher.getVersionID(),
							adjustVoucher.getAccountChartID(),
							adjustVoucher.getFiscalYear(),
							adjustVoucher.getFiscalPeriod(),
							0,
							adjustVoucher.getConsUnitID(),
							6, "");
				}
			}
		} catch (Exception e) {
			// 更新任务失败
			if (taskID > 0) {

				taskFormula.updateTaskStatus(0,
						taskID,
						adjustVoucher.getDimensionID(),
						adjustVoucher.getVersionID(),
						adjustVoucher.getAccountChartID(),
						adjustVoucher.getFiscalYear(),
						adjustVoucher.getFiscalPeriod(),
						0,
						adjustVoucher.getConsUnitID(),
						8, e.getMessage());

			}
			throw e;

		}

	}

	// 检查调整凭证是否可删除
	public void checkDeleteAdjustVoucher(Long adjustVoucherID) throws Throwable {
		BC_AdjustBalVoucher adjustVoucher = BC_AdjustBalVoucher.load(this.getMidContext(), adjustVoucherID);
		// A merged adjustment must have its merge cancelled before it can be deleted.
		if (adjustVoucher.getIsMergeBalance() == 1) {
			MessageFacade.throwException("BC_ADJUSTBALVOUCHER007", adjustVoucher.getDocumentNumber());
		}
	}
	
	public void checkRepeat() throws Throwable {
		// Collects the detail field keys bound to balance key columns (not OID or VERID, group
		// type 0 or 2) into a colon-separated string. Each key is prepended, so fields A then B
		// give ":B:A".
		String fieldKeys = "";
		
		IDLookup lookUp = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm("BC_AdjustBalVoucher"));
		Map<String, List<String>> columKeysAndFieldKeys = lookUp.getColumKeysAndFieldListKeys("EBC_AdjustBalVoucherDtl");
		Collection<MetaColumn> items = this.getMidContext().getMetaFactory().getDataObject("BC_VoucherYearBalance").getMetaTable("EBC_VoucherYearBalance").items();
		for (MetaColumn column : items) {
			if ((!column.getBindingDBColumnName().equalsIgnoreCase("OID"))
					&& (!column.getBindingDBColumnName().equalsIgnoreCase("VERID"))
					&& ((column.getGroupType().intValue() == 2) || (column.getGroupType().intValue() == 0))
					&& (columKeysAndFieldKeys.containsKey(column.getBindingDBColumnName()))
					&& (columKeysAndFieldKeys.get(column.getBindingDBColumnName()).size() > 0)){
				
				for (String fieldKey : columKeysAndFieldKeys.get(column.getBindingDBColumnName())) {
					fieldKeys = ":" + fieldKey + fieldKeys; 
				}
			}
		}
		
		ShortNameFunction shortNameFunction  = new ShortNameFunction(this.getMidContext());
		// The assembled key string is handed to DistinctRow; an empty string results when no
		// column qualifies.
		shortNameFunction.DistinctRow(fieldKeys);
	}
}

/*
 * Posts asset acquisition lines. If the row carries a current AccountAssign, genVoucherDtl posts
 * that assignment's total. Stock-invoice rows under filter code VERBR with line ID X or Y get one
 * line per entry of the row's assign map, in ascending key order. All remaining rows are treated
 * as material-document rows and valued from a standard price or the first document's local amount.
 * Each path sets the inherited vchMoney, vchMoney_L and direction before posting, and
 * accumulateVchMoney fills in a default asset transaction type and the account before building the
 * line.
 */
package com.vellelia.erp.basis.integration.transactionkey.original;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.basis.integration.pojo.AccountAssign;
import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.util.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataGRIRClear;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_Material_FI_H;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * @ClassName ANL
 * @description
 * <p>
 * <b>资产购置 会计科目</b><br>
 */
public class ANL extends AbstractTransactionKey {
	public static final String Code = "ANL";

	public ANL(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void genVoucherDtl(FIVoucherGenerator vchGenerator, ValueData valueData, EGS_ValueStringDtl ValueStringDtl)
			throws Throwable {

		Long accountID = 0L;

		if (!getFilter(valueData, ValueStringDtl)) {
			// A row that fails the filter calls resetFIVoucherDtl on the generator rather than
			// simply returning.
			vchGenerator.resetFIVoucherDtl();
		} else {
			if (valueData.getCurAssign() != null) {
				AccountAssign accountAssign = valueData.getCurAssign();
				if (valueData instanceof ValueDataMSEG) {
					this.direction = ((ValueDataMSEG) valueData).getMSEGDirection();
				} else if (valueData instanceof ValueDataGRIRClear) {
					// GR/IR 清账
					this.direction = valueData.getLineDirection() * -1;
					// For GR/IR clearing the direction is reversed, e.g. line direction 1 gives
					// -1, and the assignment's account is written to the row.
					accountID = accountAssign.getAccountID();
					valueData.setAccountID(accountID);
				} else {
					this.direction = valueData.getLineDirection();
				}
				// The amount is the assignment's total in both currencies; a zero amount ends the
				// method without a line.
				this.vchMoney = accountAssign.getTotalMoney();
				this.vchMoney_L = accountAssign.getTotalMoney_L();
				if (isZero()) {
					return;
				}
				valueData.setAMAssetID(accountAssign.getAssetID());
				accumulateVchMoney(vchGenerator, valueData);
			} else {

				// The value-string filter code chooses between the invoice path and the
				// material-document path.
				String transactionKeyFilterCode = getValueStringFilterCode(ValueStringDtl.getIntegrationValueStrFilterID());

				if (transactionKeyFilterCode.equalsIgnoreCase("VERBR") && valueData instanceof ValueDataStockInvoice) {

					// A VERBR stock-invoice row whose line ID is neither X nor Y posts nothing.
					if (valueData.getLID().equalsIgnoreCase("X") || valueData.getLID().equalsIgnoreCase("Y")) {

						this.direction = valueData.getLineDirection();

						// The map entries are copied into a list so they can be sorted, and each
						// entry becomes its own voucher line.
						List<Map.Entry<Long, AccountAssign>> assignlist = new ArrayList<Map.Entry<Long, AccountAssign>>(valueData.assign.entrySet());
						// 按分配键升序处理
						Collections.sort(assignlist, new Comparator() {
							public int compareEntries(final Map.Entry<Long, AccountAssign> param1, final Map.Entry<Long, AccountAssign> param2) {
								return Long.compare(param1.getKey().longValue(), param2.getKey().longValue());
							}

							@Override
							public int compare(Object param1, Object param2) {
								return compareEntries((Map.Entry<Long, AccountAssign>) param1, (Map.Entry<Long, AccountAssign>) param2);
							}
						});

						for (Map.Entry<Long, AccountAssign> entry : assignlist) {
							AccountAssign accountAssign = entry.getValue();

							valueData.reset(getID());
							// Without a PO estimated price the WRX amount is subtracted, e.g. a
							// total of 500.00 minus 120.00 posts 380.00; with one, the full total
							// is posted.
							if (!valueData.getPOEstimatedPrice()) {
								this.vchMoney = accountAssign.getTotalMoney().subtract(valueData.getMoney_WRX());
								this.vchMoney_L = accountAssign.getTotalMoney_L().subtract(valueData.getMoneyL_WRX());

							} else {
								this.vchMoney = accountAssign.getTotalMoney();
								this.vchMoney_L = accountAssign.getTotalMoney_L();
							}
							// An assignment with a zero amount is skipped and the next one in
							// key order is processed.
							if (isZero()) {
								continue;
							}

							// Each line takes its account, cost objects, asset, commitment item,
							// fund data and functional area from its own assignment.
							valueData.setAccountID(accountAssign.getAccountID());
							valueData.setCostCenterID(accountAssign.getCostCenterID());
							valueData.setOrderBillID(accountAssign.getOrderBillID(), accountAssign.getOrderCategory());
							valueData.setWBSElementID(accountAssign.getWBSElementID());
							// Transaction type code 100 is set on every invoice assignment line.
							valueData.setAMTransactionTypeCode("100");
							valueData.setAMAssetID(accountAssign.getAssetID());
							valueData.setCommitItemID(accountAssign.getCommitItemID());
							valueData.setFundCenterID(accountAssign.getFundCenterID());
							valueData.setFundID(accountAssign.getFundID());
							valueData.setFunctionalAreaID(accountAssign.getFunctionScopeID());
							newVoucherDtlMul(vchGenerator, valueData, ValueStringDtl);
							
							// When a line was produced, it gets the assignment's base quantity and
							// the voucher posting date as its asset value date.
							EFI_VoucherDtl_Entry fiVoucherDtl_Entry = vchGenerator.getFIVoucherDtl();
							if (fiVoucherDtl_Entry != null) {
								fiVoucherDtl_Entry.setBaseQuantity(accountAssign.getBaseQuantity());
								fiVoucherDtl_Entry.setAssetValueDate(vchGenerator.getFIVoucher().getPostingDate());
							}
						}
					}
				} else {
					// Every row reaching this branch is cast to ValueDataMSEG, whatever its filter
					// code.
					ValueDataMSEG valueData_MSEG = (ValueDataMSEG) valueData;
					// Special stock type K without price type V values the quantity at a standard
					// price; all other rows use the first material document's local amount.
					if (valueData_MSEG.getSpecialStockType().equalsIgnoreCase("K") && !valueData.getMaterialInfo().isPriceType_V()) {
						int fiscalYear = valueData_MSEG.getMSEG_First().getFiscalYear();
						int fiscalPeriod = valueData_MSEG.getMSEG_First().getFiscalPeriod();
						Long valuationAreaID = valueData.getMaterialInfo().getKey().getValuationAreaID();
						Long materialID = valueData.getMaterialInfo().getKey().getMaterialID();
						Long globalValuationTypeID = valueData.getMaterialInfo().getKey().getValuationTypeID();
						// If the material info is for the first document's fiscal period, its
						// current standard price is used without rounding. Otherwise the
						// EGS_Material_FI_H record for that year and period supplies price and
						// price unit, e.g. 10 × 25.00 / 1 gives 250.00.
						if (valueData.getMaterialInfo().getFiscalPeriod() == PeriodDateUtil.getFIYearPeriod(fiscalYear, fiscalPeriod)) {
							this.vchMoney_L = valueData.getMaterialBaseQuanity().multiply(valueData.getMaterialInfo().getStandardPrice());
						} else {
							EGS_Material_FI_H material_FI_H = EGS_Material_FI_H.loader(getMidContext())
									.MaterialID(materialID)
									.GlobalValuationTypeID(globalValuationTypeID)
									.ValuationAreaID(valuationAreaID)
									.FiscalYear(fiscalYear)
									.ValuationStock("_")
									.FiscalPeriod(fiscalPeriod)
									.load();
							this.vchMoney_L = valueData.getMaterialBaseQuanity().multiply(material_FI_H.getStandardPrice()).divide(new BigDecimal(material_FI_H.getPriceQuantity()),
									2, RoundingMode);
						}

					} else {
						this.vchMoney_L = valueData_MSEG.getMsegFirst_LocalMoney();
					}

					// The document amount is derived back from the local amount, e.g. 710.00 / 7.1
					// gives 100.00, and the direction is the reverse of the document's.
					this.vchMoney = vchMoney_L.divide(valueData.getBillExchangeRate(), 2, RoundingMode);
					this.direction = valueData_MSEG.getMSEGDirection() * -1;
					valueData.reset(getID());
					accumulateVchMoney(vchGenerator, valueData);
				}

			}
		}
	}

	/**
	 * The account is the material document's G/L account, or for GR/IR clearing the current
	 * assignment's account. When that is 0 or less, the asset acquisition account for the asset
	 * and transaction type is used.
	 */
	private void accumulateVchMoney(FIVoucherGenerator vchGenerator, ValueData valueData) throws Throwable {
		// The default transaction type must be set first, because the asset acquisition account
		// lookup below reads it.
		adjustMsegDirection(valueData);
		Long accountID = 0L;

		// 设置单据科目
		if (valueData instanceof ValueDataMSEG) {
			accountID = ((ValueDataMSEG) valueData).getMSEG().getGLAccountID();
			if (accountID <= 0L) {
				accountID = AccountDeterminateProcess.getAccountID_AssetAcquis(context, valueData.getAMAssetID(), valueData.getAMTransactionTypeID());
			}
			valueData.setAccountID(accountID);
		} else if (valueData instanceof ValueDataGRIRClear) {
			// GR/IR 清账
			accountID = valueData.getCurAssign().getAccountID();
			if (accountID <= 0L) {
				accountID = AccountDeterminateProcess.getAccountID_AssetAcquis(context, valueData.getAMAssetID(), valueData.getAMTransactionTypeID());
			}
		}

		valueData.reset(getID());
		// Rows that are neither material-document nor GR/IR clearing rows get account ID 0 here.
		valueData.setAccountID(accountID);
		// No value-string line is passed for these lines.
		newVoucherDtlMul(vchGenerator, valueData, null);
		if (vchGenerator.getFIVoucherDtl() != null) {
			vchGenerator.getFIVoucherDtl().setAssetValueDate(vchGenerator.getFIVoucher().getPostingDate());
		}
	}

	/**
	 * Fills a transaction type only when none is set. MSEG rows whose movement type refers to 241
	 * get code 130, other MSEG rows get 120, stock-invoice rows get 100, and anything else gets
	 * 120. It changes no direction.
	 */
	private void adjustMsegDirection(ValueData valueData) throws Throwable {
		if (valueData.getAMTransactionTypeID() <= 0) {
			if (valueData instanceof ValueDataMSEG) {
				ValueDataMSEG valueData_MSEG = (ValueDataMSEG) valueData;
				if (valueData_MSEG.getMoveInfo().getMoveTypeReferCode().equalsIgnoreCase("241")) {
					valueData.setAMTransactionTypeCode("130");
				} else {
					valueData.setAMTransactionTypeCode("120");
				}
			} else if (valueData instanceof ValueDataStockInvoice) {
				valueData.setAMTransactionTypeCode("100");
			} else {
				valueData.setAMTransactionTypeCode("120");
			}
		}

	}

}

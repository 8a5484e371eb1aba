/*
 * Builds GBB voucher detail lines from material-document (MSEG) or CO-settlement value data, and
 * throws for any other kind. For MSEG data it picks the amounts through nested checks: the 561
 * money flag, special stock K with a non-V price, the detail's IsPOE flag, the XAuto and
 * value-update flags, and the detail's sign code. Many branches return early without posting.
 * Settlement data takes its account from an AUF rule with an AUA fallback. When the amounts are
 * zero and there is no CO assignment, the pending detail is cleared. Otherwise, before posting,
 * MSEG data takes the account of the first material document line and may get a cost center.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.IntegrationFormula;
import com.vellelia.erp.basis.integration.transRule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataCoSettle;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_controllingArea_CpyCodeDtl;
import com.vellelia.erp.billentity.EGS_IGValueStringFilter;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.erp.billentity.EPA_assignmentCostObject;
import com.vellelia.erp.billentity.MoveType;

import java.math.BigDecimal;

public class GBB extends AbstractTransactionKey {
	public final static String Code = "GBB";

	/**
	 * Matched against the detail's sign code through matchesSign.
	 */
	static String consumptionCode = "VERBR";// 消耗记账

	public GBB(ValueData vd) {
		super(vd.getMidContext());
	}

	public String getCode() {
		return GBB.Code;
	}

	public void genVoucherDtl(FIVoucher voucher, ValueData vd, EGS_ValueStringDtl dtl) throws Throwable {
		// When the inherited filter rejects this value data and detail, nothing is posted.
		if (!getFilter(vd, dtl)) {
			return;
		}
		vd.reset();
		if (vd instanceof ValueDataMSEG) {
			ValueDataMSEG mvd = (ValueDataMSEG) vd;
			// The direction starts as the negated MSEG direction; the trans-money branches below
			// flip it back with direction *= -1.
			direction = mvd.getMSEGDirection() * -1;
			// A 561 money flag of 1 uses the bill amounts unchanged.
			if (mvd.isMoney561() == 1) {
				vchMoney = mvd.getBillMoney();
				vchMoney_L = mvd.getBillMoney_L();
			} else {
				// In every branch here except one, local money is base quantity times material
				// price, and document money is that amount divided by the company-code exchange
				// rate, rounded to 2 places. For example, 10 × 4.50 gives 45.00, and at a rate of
				// 1.5 that is 30.00. The exception is IsPOE set, no XAuto, with MSEG U info
				// present, which posts nothing.
				if (mvd.getSpecialStockType().equalsIgnoreCase("K")
						&& mvd.getMaterialInfo().isPriceType_V() == false) {
					if (dtl.getIsPOE() == 0) {
						if (mvd.getXAuto()) {
							vchMoney_L = mvd.getMaterialBaseQuanity().multiply(mvd.getMaterialInfo().getPrice());
							vchMoney = vchMoney_L.divide(vd.getCompanyCodeExchangeRate(), 2, RoundingMode);
						} else {
							vchMoney_L = mvd.getMaterialBaseQuanity().multiply(mvd.getMaterialInfo().getPrice());
							vchMoney = vchMoney_L.divide(vd.getCompanyCodeExchangeRate(), 2, RoundingMode);
						}
					} else {
						if (mvd.getXAuto()) {
							vchMoney_L = mvd.getMaterialBaseQuanity().multiply(mvd.getMaterialInfo().getPrice());
							vchMoney = vchMoney_L.divide(vd.getCompanyCodeExchangeRate(), 2, RoundingMode);
						} else {
							if (mvd.getMSEGUInfo() != null) {
								return;
							} else {
								vchMoney_L = mvd.getMaterialBaseQuanity().multiply(mvd.getMaterialInfo().getPrice());
								vchMoney = vchMoney_L.divide(vd.getCompanyCodeExchangeRate(), 2, RoundingMode);
							}
						}
					}
				} else {
					// With IsPOE 0, only a value update of 0 with XAuto set, or a value-update
					// flag other than 0 or 1, reaches the trans-money posting. Value update 1
					// without XAuto sets the account from the first MSEG line and returns without
					// posting.
					if (dtl.getIsPOE() == 0) {// there is no POE items to this
												// condition
						if (mvd.getValueUpdate() == 1 && !mvd.getXAuto()) {
							// 科目取第一条物料凭证行的科目
							assignAccountFromFirstMseg(mvd);
							return;
						} else if (mvd.getValueUpdate() == 1 && mvd.getXAuto()) {
							return;
						} else if (mvd.getValueUpdate() == 0 && !mvd.getXAuto()) {
							return;
						}

						vchMoney_L = mvd.getTransMoney_L(getCode());
						vchMoney = mvd.getTransMoney(getCode());
						// Flipping the direction again makes it equal to the MSEG direction; the
						// account comes from the main value data's GL account.
						direction *= -1;
						mvd.setAccountID(mvd.getMainValueData().getGLAccountID());
					} else if (dtl.getIsPOE() == 1) {
						// Consumption without XAuto: document money is local money divided by the
						// rate plus TaxMoney, and local money is local money plus TaxMoney_L. For
						// example, local 100, rate 2, tax 5 and tax_L 10 give 55.00 and 110.
						if (!mvd.getXAuto() && matchesSign(vd, dtl, consumptionCode)) {
							if (mvd.getSpecialStockType().equalsIgnoreCase("K")) {
								return;
							}

							BigDecimal localMoney = mvd.getLocalMoney();
							BigDecimal money = localMoney.divide(mvd.getCompanyCodeExchangeRate(), 2, RoundingMode);
							BigDecimal taxMoney = mvd.getBeanDecimal("TaxMoney");
							BigDecimal taxMoney_L = mvd.getBeanDecimal("TaxMoney_L");
							vchMoney = money.add(taxMoney);
							vchMoney_L = localMoney.add(taxMoney_L);
						} else if (matchesSign(vd, dtl, "VWERE")) {
							vchMoney_L = mvd.getLocalMoney();
							vchMoney = vchMoney_L.divide(vd.getCompanyCodeExchangeRate(), 2, RoundingMode);
						} else if (mvd.getXAuto()) {
							if (matchesSign(vd, dtl, consumptionCode)
									&& mvd.getXAuto()) {
								// With XAuto, the VERBR and UMVBR signs post only when the value
								// update is 0. UMVBR uses trans money, the flipped direction and
								// the main value data's account ID.
								if (mvd.getValueUpdate() == 0) {
									vchMoney_L = mvd.getLocalMoney();
									vchMoney = vchMoney_L.divide(vd.getCompanyCodeExchangeRate(), 2, RoundingMode);
								} else {
									return;
								}

							} else if (matchesSign(vd, dtl, "UMVBR") && mvd.getXAuto()) {
								if (mvd.getValueUpdate() == 0) {
									vchMoney_L = mvd.getTransMoney_L(getCode());
									vchMoney = mvd.getTransMoney(getCode());
									direction *= -1;
									mvd.setAccountID(mvd.getMainValueData().getAccountID());
								} else {
									return;
								}

							} else {
								vchMoney_L = mvd.getLocalMoney();
								vchMoney = vchMoney_L.divide(vd.getCompanyCodeExchangeRate(), 2, RoundingMode);
							}
						} else {
							// IsPOE 1 without XAuto, and a sign other than VERBR or VWERE, posts
							// nothing.
							return;
						}
					}
				}
			}
		} else if (vd instanceof ValueDataCoSettle) {
			Long account = 0L;
			Long lineno = 0L;
			// 先取AUF的科目，取不到再取AUA的科目
			TransactionKeyRule rule = new TransactionKeyRule(this, Code, 0L, vd.getMaterialID(), vd.getPlantID(),
					vd.getValuationTypeID(), "", "AUF", direction);
			account = rule.getAccountID();
			// The AUA fallback runs when the AUF rule finds no account (0 or negative).
			if (account <= 0) {
				rule = new TransactionKeyRule(this, Code, lineno, vd.getMaterialID(), vd.getPlantID(),
						vd.getValuationTypeID(), "", "AUA", direction);
				account = rule.getAccountID();
			}
			// The resolved account is stored even when neither rule finds one.
			vd.setAccountID(account);
			// Settlement posts the bill amounts against the negated line direction.
			direction = vd.getLineDirection() * -1;
			vchMoney = vd.getBillMoney();
			vchMoney_L = vd.getBillMoney_L();
		} else {
			throw new Exception("暂不支持");
		}

		// Zero amounts still post when the value data carries a CO assignment.
		if (isZero() && !vd.hasCO()) {
			voucher.resetFIVoucherDtl();
			return;
		}

		if (vd instanceof ValueDataMSEG) {
			// This can override an account set earlier at 166 or 197 whenever the first material
			// document line's GL account is greater than 0.
			assignAccountFromFirstMseg((ValueDataMSEG) vd);
			
			ValueDataMSEG msegVD = (ValueDataMSEG)vd;
			// For move type refer code 453 without a cost center, the cost element is derived from
			// the account and company code. If it is positive, the first assignment cost object
			// for that company code and cost element supplies the cost center; if there is none,
			// the cost center stays unset.
			if(msegVD.getMoveInfo().getMoveTypeReferCode().equalsIgnoreCase("453") && msegVD.getCostCenterID()<=0){
				Long accountID = msegVD.getAccountID();
				Long companyCodeID = vd.getCompanyCodeID();
				Long costElmentID = IntegrationFormula.getCostElmentID(this, accountID, companyCodeID);
				if(costElmentID>0)
				{
					EPA_assignmentCostObject assignmentCostObject = EPA_assignmentCostObject.loader(this.getMidContext())
							.CompanyCodeID(vd.getCompanyCodeID())
							.CostElementID(costElmentID)
							.loadFirst();
					if(assignmentCostObject!=null) msegVD.setCostCenterID(assignmentCostObject.getCostCenterID());
				}				
			}
		}

		newVoucherDtlMul(voucher, vd, dtl);
	}

	/**
	 * A sign filter record, loaded when SignID is positive, takes precedence; otherwise the
	 * detail's plain sign text is used. Both comparisons ignore case, so with SignID 0 a sign of
	 * "verbr" matches VERBR.
	 */
	private boolean matchesSign(ValueData vd, EGS_ValueStringDtl dtl, String signCode)
			throws Throwable {
		EGS_IGValueStringFilter sign = null;
		if (dtl.getSignID() > 0) {
			sign = EGS_IGValueStringFilter.load(vd.getMidContext(), dtl.getSignID());
		}

		if (sign != null) {
			return sign.getCode().equalsIgnoreCase(signCode);
		}

		return dtl.getSign().equalsIgnoreCase(signCode);
	}

	private void assignAccountFromFirstMseg(ValueDataMSEG mvd) throws Throwable {
		if (mvd.isReversal()) {
			mvd.getMSEG_First();
		}
		
		// A first-line GL account greater than 0 replaces the current account; otherwise the
		// current account is kept.
		Long accountID_First = mvd.getMSEG_First().getGLAccountID();
		if (accountID_First > 0) {
			mvd.setAccountID(accountID_First);
		} else {
			mvd.setAccountID(mvd.getAccountID());
		}

	}

	/**
	 * The account comes from the value data, or, when it is not positive, from the installed
	 * transaction key rule through getAccountID(true). It is recorded in the material ledger info
	 * before any CO checks, so it is stored even when assignment is skipped.
	 */
	protected void setDefaultCOAssignment(ValueData vd) throws Throwable {
		Long accountID;
		accountID = vd.getAccountID();
		if(accountID<=0){
			TransactionKeyRule transactionKeyRule = (TransactionKeyRule) vd.getTransactionKeyRule();
			accountID = transactionKeyRule.getAccountID(true);
		}
		vd.mtLLedgerInfo.setmaterialGBBAccuntID(accountID);

		// An existing cost center, network, activity or order assignment leaves the CO fields
		// untouched.
		if (vd.getCostCenterID() > 0 || vd.getNetworkID() > 0 || vd.getActivityID() > 0 || vd.getOrderBillID() > 0) {
			return;
		} else {
			Long moveTypeID = 0L;
			// Only MSEG data supplies a move type ID; other data passes 0 to MoveType.load.
			if(vd instanceof ValueDataMSEG){
				ValueDataMSEG mvd = (ValueDataMSEG) vd;
				moveTypeID = mvd.getMoveTypeID();
			}
		
			String code = MoveType.load(this._context, moveTypeID).getCode();
			if (code.equals("221") && vd.getWBSElementID() > 0) {
				// 221移动且有WBS元素时不做默认分配
			} else {
				// 通过会计科目抓取维护该会计科目的成本要素
				Long companyID = vd.getFiscalCompanyCodeID();
				ECO_controllingArea_CpyCodeDtl controllingAreaMasterDtl = ECO_controllingArea_CpyCodeDtl
						.loader(vd.getMidContext()).CompanyCodeID(companyID).load();
				if (controllingAreaMasterDtl == null) {
					// Without a controlling area for the fiscal company code, no default
					// assignment is made.
					return;
				}

				ECO_CostElement costElementTemp = ECO_CostElement.loader(vd.getMidContext())
						.IsPrimaryCostEle(1).AccountID(accountID)
						.ControllingAreaID(controllingAreaMasterDtl.getSOID()).load();

				if (costElementTemp != null) {
					// The cost element's cost center is set first, so the assignment object's cost
					// center applies only when that one is not positive. Its order applies only
					// when no order is set.
					vd.setCostCenterID(costElementTemp.getCostCenterID());
					// 根据成本要素的OID抓取公司代码和成本要素配置中维护的成本中心
					// 根据成本要素为维护在EPA_assignmentCostObject中抓取成本元
					EPA_assignmentCostObject aCO = EPA_assignmentCostObject.loader(this.getMidContext())
							.CompanyCodeID(companyID).CostElementID(costElementTemp.getOID()).load();
					if (aCO != null) {
						Long costCenter = aCO.getCostCenterID();
						String ORderCategory = aCO.getOrderCategory();
						Long aCOOrderBillID = aCO.getOrderID();
						if (vd.getCostCenterID() <= 0 && costCenter > 0) {
							vd.setCostCenterID(costCenter);
						}
						if (vd.getOrderBillID() <= 0 && aCOOrderBillID > 0) {
							vd.setOrderBillID(aCO.getOrderID(), ORderCategory);
						}
					}
				}
			}
		}

	}

	protected void setCopyValue(ValueData vd) throws Throwable {
		// Boolean.parseBoolean yields true only for the text "true", ignoring case. The default
		// from GetTransactionKeyValue when no quality record exists is "true".
		vd.getCopyAnalysisvalue().copyProfitCenter = Boolean.parseBoolean(
				GetTransactionKeyValue.getInstance(_context).getKeyValue("CopyProfitCenter", GBB.Code).toString());
	}

	protected boolean isNeedChangeMoneyAbs(ValueData vd) throws Throwable {
		// Only settlement data returns false.
		return !(vd instanceof ValueDataCoSettle);
	}
}

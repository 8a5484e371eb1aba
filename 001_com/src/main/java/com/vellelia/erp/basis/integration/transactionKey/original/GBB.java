/*
 * Builds this transaction key's voucher lines. genVoucherDtl first skips lines that the rule's
 * filter rejects. It then sets the direction, the document amount (vchMoney), the local amount
 * (vchMoney_L) and the account, according to which ValueData subtype arrives: material movement,
 * CO settlement, ML settlement or ML send. Finally it passes the line to newVoucherDtlMul.
 * Material movements take the most cases, chosen by special stock type, the rule's isPOE flag,
 * whether the purchase order was created automatically, the value-update flag and the value string
 * filter code. setDefaultCOAssignment records the GBB account, may generate a profit segment for
 * the movement, and fills a cost center or order from the primary cost element's assignment when
 * the line has no cost object yet.
 */
package com.vellelia.erp.basis.integration.transactionkey.original;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.transrule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataCoSettle;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMLSend;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMLSettle;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.billentity.ECO_AssignmentCostObject;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.EGS_COACAssignCpyCodeDtl;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.erp.util.RttiUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;

/**
 * The inherited direction, vchMoney and vchMoney_L fields are set on each genVoucherDtl call
 * before the line is built.
 */
public class GBB extends AbstractTransactionKey {
	/**
	 * Returned by getCode and passed as the key code to getTransMoney, getTransMoney_L and each
	 * TransactionKeyRule lookup.
	 */
	public static final String Code = "GBB";

	/**
	 * Only the mid context is taken from valueData; the line itself is passed again to
	 * genVoucherDtl.
	 */
	public GBB(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator fIVoucherGenerator, ValueData valueData, EGS_ValueStringDtl rule)
			throws Throwable {
		// A rejected line returns before valueData is reset or any amount is set.
		if (!getFilter(valueData, rule)) {
			return;
		}

		// Resets valueData for this key's ID before the branches below read or set its amounts and
		// account.
		valueData.reset(getID());
		if (valueData instanceof ValueDataMSEG) {
			ValueDataMSEG mseg = (ValueDataMSEG) valueData;
			ValueDataMSEG msegFirst = null;
			if (mseg.getMSEGUInfo() != null) {
				msegFirst = mseg.getMSEGUInfo().getValueDataMSEG();
			}

			// Material movements post against the movement direction by default; branches that
			// apply direction *= -1 restore it, e.g. MSEG direction 1 gives -1 here and 1 again
			// after the flip.
			direction = mseg.getMSEGDirection() * -1;
			// When isMoney561 is 1 the bill amounts are taken unchanged and every case below is
			// skipped.
			if (mseg.isMoney561() == 1) {
				vchMoney = mseg.getBillMoney();
				vchMoney_L = mseg.getBillMoney_L();
			}
			// 特殊库存K且非移动平均价
			else if (mseg.getSpecialStockType().equalsIgnoreCase("K") && !mseg.getMaterialInfo().isPriceType_V()) {
				// Local amount is base quantity times material price, and the document amount is
				// that divided by the company code rate to 2 places, e.g. 10 × 5.5 = 55 local and
				// 27.50 at rate 2; only the isPOE 1 manual-order case differs, returning without a
				// line when MSEGU info exists.
				if (rule.getIsPOE() == 0) {
					if (mseg.getXAuto()) {
						// 如果采购订单是自动创建的，则金额为标准价*数量
						vchMoney_L = mseg.getMaterialBaseQuanity().multiply(mseg.getMaterialInfo().getPrice());
						vchMoney = vchMoney_L.divide(valueData.getCompanyCodeExchangeRate(), 2, RoundingMode);
					} else {
						// 非自动创建时同样按标准价*数量
						vchMoney_L = mseg.getMaterialBaseQuanity().multiply(mseg.getMaterialInfo().getPrice());
						vchMoney = vchMoney_L.divide(valueData.getCompanyCodeExchangeRate(), 2, RoundingMode);
					}
				} else {
					if (mseg.getXAuto()) {
						// 如果采购订单是自动创建的，则金额为标准价*数量
						vchMoney_L = mseg.getMaterialBaseQuanity().multiply(mseg.getMaterialInfo().getPrice());
						vchMoney = vchMoney_L.divide(valueData.getCompanyCodeExchangeRate(), 2, RoundingMode);
					} else {
						if (mseg.getMSEGUInfo() != null)
							return;
						vchMoney_L = mseg.getMaterialBaseQuanity().multiply(mseg.getMaterialInfo().getPrice());
						vchMoney = vchMoney_L.divide(valueData.getCompanyCodeExchangeRate(), 2, RoundingMode);
					}
				}
			} else if (msegFirst != null && msegFirst.isSpecialIdentityQ() && !msegFirst.isValueStockProject()) {
				// 特殊库存Q：金额取首行本币金额
				vchMoney_L = mseg.getMsegFirst_LocalMoney();
				vchMoney = vchMoney_L.divide(valueData.getCompanyCodeExchangeRate(), 2, RoundingMode);
			} else {

				// With isPOE 0, value update 1 on a manual order resolves the account but posts
				// nothing, and value update 1 automatic or value update 0 manual post nothing;
				// value update 0 on an automatic order reaches the else branch.
				if (rule.getIsPOE() == 0) {
					if (mseg.getValueUpdate() == 1 && !mseg.getXAuto()) {
						resolveAccountID(mseg);
						return;
					} else if (mseg.getValueUpdate() == 1 && mseg.getXAuto()) {
						return;
					} else if (mseg.getValueUpdate() == 0 && !mseg.getXAuto()) {
						return;
					} else {
						// Flips direction back to the movement's own and takes the main line's G/L
						// account, which the later resolveAccountID keeps only if the first
						// movement line has no G/L account above zero.
						vchMoney_L = mseg.getTransMoney_L(Code);
						vchMoney = mseg.getTransMoney(Code);

						direction *= -1;
						mseg.setAccountID(mseg.getMainValueData().getGLAccountID());
					}
				} else if (rule.getIsPOE() == 1) {
					// 是否是系统自动创建的
					if ((!mseg.getXAuto()) && hasValueStringFilterCode(valueData, rule, "VERBR")) {
						// For a manual VERBR line, the first-line local amount plus TaxMoney_L is
						// the local amount, and the document amount is it divided by the company
						// code rate. For example, 100 + 13 gives 113 local.
						if (msegFirst != null && mseg.getSpecialStockType().equalsIgnoreCase("K")) {
							// A manual VERBR line with first-line data and special stock K posts
							// nothing.
							return;
						} else {
							BigDecimal transMoney_L = mseg.getMsegFirst_LocalMoney();
							BigDecimal taxmoney_L = mseg.getBeanDecimal("TaxMoney_L");
							vchMoney_L = transMoney_L.add(taxmoney_L);
							vchMoney = vchMoney_L.divide(valueData.getCompanyCodeExchangeRate(), 2, RoundingMode);
						}
					} else if (hasValueStringFilterCode(valueData, rule, "VWERE")) {
						// VWERE lines on automatic orders, and on manual ones, take the first-line
						// local amount converted at the company code rate.
						vchMoney_L = mseg.getMsegFirst_LocalMoney();
						vchMoney = vchMoney_L.divide(valueData.getCompanyCodeExchangeRate(), 2, RoundingMode);
					} else if (mseg.getXAuto()) {
						if (hasValueStringFilterCode(valueData, rule, "VERBR") && mseg.getXAuto()) {
							// Automatic VERBR and UMVBR lines post only when value update is 0.
							if (mseg.getValueUpdate() != 0) {
								return;
							}
							vchMoney_L = mseg.getMsegFirst_LocalMoney();
							vchMoney = vchMoney_L.divide(valueData.getCompanyCodeExchangeRate(), 2, RoundingMode);
						} else if (hasValueStringFilterCode(valueData, rule, "UMVBR") && mseg.getXAuto()) {
							if (mseg.getValueUpdate() != 0) {
								return;
							}
							vchMoney_L = mseg.getTransMoney_L(Code);
							vchMoney = mseg.getTransMoney(Code);
							// UMVBR flips direction back and takes the main line's account ID
							// rather than its G/L account.
							direction *= -1;
							mseg.setAccountID(mseg.getMainValueData().getAccountID());
						} else {
							vchMoney_L = mseg.getMsegFirst_LocalMoney();
							vchMoney = vchMoney_L.divide(valueData.getCompanyCodeExchangeRate(), 2, RoundingMode);
						}
					} else {
						// Manual lines under isPOE 1 without a VERBR or VWERE filter post nothing.
						return;
					}
				}
			}
		} else if (valueData instanceof ValueDataCoSettle) {
			// The AUA rule is tried first and AUF only when AUA yields no account above zero; both
			// receive direction as it stands before it is reassigned below.
			Long accountID = new TransactionKeyRule(context, Code, 0L, valueData.getMaterialID(),
					valueData.getPlantID(), valueData.getValuationTypeID(), "", "AUA",
					direction).getAccountID();

			if (accountID <= 0) {
				accountID = new TransactionKeyRule(context, Code, 0L, valueData.getMaterialID(),
						valueData.getPlantID(), valueData.getValuationTypeID(), "", "AUF",
						direction).getAccountID();
			}
			valueData.setAccountID(accountID);
			direction = valueData.getLineDirection() * -1;
			vchMoney = valueData.getBillMoney();
			vchMoney_L = valueData.getBillMoney_L();

		} else if (valueData instanceof ValueDataMLSettle) {
			// A G/L account above zero replaces the account; the line direction is used without
			// negation.
			if (valueData.getGLAccountID() > 0) {
				valueData.setAccountID(valueData.getGLAccountID());
			}
			direction = valueData.getLineDirection();
			vchMoney = valueData.getTransMoney(Code);
			vchMoney_L = valueData.getTransMoney_L(Code);

			// A zero ML settlement returns here without resetting the voucher detail, even when CO
			// data exists, unlike the general zero check below.
			if (isZero()) {
				return;
			}
		} else if (valueData instanceof ValueDataMLSend) {
			// ML send lines take the VAX rule's account with no fallback.
			Long accountID = new TransactionKeyRule(context, Code, 0L, valueData.getMaterialID(),
					valueData.getPlantID(), valueData.getValuationTypeID(), "", "VAX",
					direction).getAccountID();
			valueData.setAccountID(accountID);
			direction = valueData.getLineDirection() * -1;
			vchMoney = valueData.getBillMoney();
			vchMoney_L = valueData.getBillMoney_L();

		} else {
			// Any other ValueData subtype is rejected with message GBB000.
			MessageFacade.throwException("GBB000");
		}

		// Zero amounts still post when the line has CO data; otherwise the voucher detail is reset
		// and no line is built.
		if (isZero() && (!valueData.hasCO())) {
			fIVoucherGenerator.resetFIVoucherDtl();
			return;
		}

		if (valueData instanceof ValueDataMSEG) {
			// Runs after the branches, so a first movement line's G/L account above zero overrides
			// any account set above.
			resolveAccountID((ValueDataMSEG) valueData);

			ValueDataMSEG mseg = (ValueDataMSEG) valueData;
			// For reference code 453 without a cost center, the cost center comes from the first
			// assignment cost object for the account's cost element in the company code.
			if (mseg.getMoveInfo().getMoveTypeReferCode().equalsIgnoreCase("453") && mseg.getCostCenterID() <= 0) {
				Long elementID = CommonIntegration.getCostElmentID(context, mseg.getAccountID(),
						valueData.getCompanyCodeID());
				if (elementID > 0) {
					ECO_AssignmentCostObject object = ECO_AssignmentCostObject.loader(getMidContext())
							.CompanyCodeID(valueData.getCompanyCodeID()).CostElementID(elementID).loadFirst();
					if (object != null) {
						mseg.setCostCenterID(object.getCostCenterID());
					}
				}
			}
		}

		newVoucherDtlMul(fIVoucherGenerator, valueData, rule);
	}

	/**
	 * Compares the rule's value string filter code with code, ignoring case.
	 */
	private boolean hasValueStringFilterCode(ValueData mseg, EGS_ValueStringDtl valueStringFilterDRule, String code)
			throws Throwable {
		String valueStringFilterCode = getValueStringFilterCode(valueStringFilterDRule.getIntegrationValueStrFilterID());

		if (valueStringFilterCode.equalsIgnoreCase(code))
			return true;
		else
			return false;
	}

	/**
	 * Called in the isPOE 0 manual value-update case, which then returns, and after the amount
	 * branches for every movement line that goes on to post.
	 */
	private void resolveAccountID(ValueDataMSEG mseg) throws Throwable {
		if (mseg.isReversal()) {
			mseg.getMSEG_First();
		}

		Long glAccountID = mseg.getMSEG_First().getGLAccountID();

		// Only a G/L account above zero replaces the current account.
		if (glAccountID > 0) {
			mseg.setAccountID(glAccountID);
		} else
			mseg.setAccountID(mseg.getAccountID());
	}

	@Override
	protected void setDefaultCOAssignment(ValueData valueData) throws Throwable {
		// Falls back to the transaction key rule's account when the line has none above zero; it
		// is stored as the GBB account first because the profit segment call reads it back through
		// getGBBAccountID.
		Long accountID = valueData.getAccountID();

		if (accountID <= 0) {
			accountID = valueData.getTransactionKeyRule().getAccountID(true);
		}
		valueData.setGBBAccountID(accountID);

		if (valueData instanceof ValueDataMSEG) {
			if (valueData.getGLAccountID() <= 0 && valueData.getProfitSegmentSOID() <= 0) {
				// FIGenCopaVoucher is created by name through the context class loader with the
				// movement's document, and genProfitSegmentByMseg returns the segment ID stored on
				// both valueData and the movement.
				Object profitObj = RttiUtil.invokeInstance(RttiUtil.instance(
						"com.vellelia.erp.copa.formula.FIGenCopaVoucher",
						new Class[] { RichDocumentContext.class, RichDocument.class },
						new Object[] { getMidContext(), ((ValueDataMSEG) valueData).getMSEG().mM_MSEG.document },
						Thread.currentThread().getContextClassLoader()), "genProfitSegmentByMseg",
						new Class[] { Long.class, Long.class, Long.class, Long.class },
						new Object[] { valueData.getBillID(), valueData.getBillDtlID(), valueData.getCompanyCodeID(),
								valueData.getGBBAccountID() });

				valueData.setProfitSegmentSOID(TypeConvertor.toLong((profitObj)));
				((ValueDataMSEG) valueData).getMSEG().setProfitSegmentSOID(TypeConvertor.toLong(profitObj));
			}
			// A movement without its own G/L account gets the resolved account written to it.
			if (valueData.getGLAccountID() <= 0) {
				((ValueDataMSEG) valueData).getMSEG().setGLAccountID(accountID);
			}
		}

		// 只要有其中一个的值，则GBB科目分配都不执行
		if (valueData.getCostCenterID() > 0 || valueData.getNetworkID() > 0 || valueData.getActivityID() > 0
				|| valueData.getOrderBillID() > 0) {
			return;
		}
		if (valueData instanceof ValueDataMSEG) {
			ValueDataMSEG mseg = (ValueDataMSEG) valueData;
			// Move type 221 with a WBS element gets no default assignment.
			if ("221".equals(mseg.getMoveInfo().getMoveType().getCode()) && valueData.getWBSElementID() > 0) {
				return;
			}
			// 特殊库存Q且不需要GBB默认成本分配时，不设置默认值
			if (mseg.isSpecialIdentityQ() && !mseg.isGBBNeedDefaultCOAssignment()) {
				return;
			}
		}

		Long companyCodeID = valueData.getCompanyCodeID();

		EGS_COACAssignCpyCodeDtl issueDtl = EGS_COACAssignCpyCodeDtl.loader(valueData.getMidContext())
				.CompanyCodeID(companyCodeID).load();

		// With no controlling-area assignment for the company code, nothing is defaulted.
		if (issueDtl == null)
			return;

		// 获取主要成本要素
		Long controllingAreaID = issueDtl.getControllingAreaID();
		// Looks up the primary cost element for the account in that controlling area.
		ECO_CostElement dtl = ECO_CostElement.loader(valueData.getMidContext()).IsPrimaryCostEle(1).AccountID(accountID)
				.ControllingAreaID(controllingAreaID).load();

		if (dtl != null) {
			// Set first, so the assignment's cost center below applies only when this one is not
			// above zero; the order applies when the line has none.
			valueData.setCostCenterID(dtl.getCostCenterID());

			ECO_AssignmentCostObject object = ECO_AssignmentCostObject.loader(getMidContext())
					.CompanyCodeID(companyCodeID).CostElementID(dtl.getOID()).load();

			if (object != null) {
				Long costCenterID = object.getCostCenterID();
				String orderCategory = object.getOrderCategory();
				Long orderID = object.getDynOrderID();

				if (valueData.getCostCenterID() <= 0 && costCenterID > 0) {
					valueData.setCostCenterID(costCenterID);
				}
				if (valueData.getOrderBillID() <= 0 && orderID > 0) {
					valueData.setOrderBillID(object.getDynOrderID(), orderCategory);
				}
			}
		}

	}

	/**
	 * Copies nothing for this key.
	 */
	@Override
	protected void setCopyValue(ValueData valueData) {
	}

	@Override
	protected boolean isNeedChangeMoneyAbs(ValueData valueData) {
		if (valueData instanceof ValueDataCoSettle || valueData instanceof ValueDataMLSettle
				|| valueData instanceof ValueDataMLSend) {
			// 创建结算和预估差异 不是根据 借贷转化的
			return false;
		} else {
			return true;
		}
	}
}

/*
 * Builds voucher detail lines for the GBB transaction key from four kinds of value data: material
 * movement (MSEG), CO settlement, material ledger settlement and material ledger send; any other
 * kind raises an error. genVoucherDtl sets the inherited direction, vchMoney and vchMoney_L
 * fields, and often the account on the shared ValueData, branch by branch. It then hands off to
 * newVoucherDtlMul unless isZero holds and the data has no CO object, in which case it resets the
 * generator's current detail. setDefaultCOAssignment records the GBB account on the data and fills
 * in a profit segment, cost center or order from cost element configuration when no cost object is
 * set.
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

public class GBB extends AbstractTransactionKey {
	public static final String Code = "GBB";

	/**
	 * Only the mid context is kept, so the data must be passed again to genVoucherDtl.
	 */
	public GBB(ValueData data) {
		super(data.getMidContext());
	}

	@Override
	public String getCode() {
		return GBB.Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator fiVoucherGenerator, ValueData data, EGS_ValueStringDtl valueStringDtl)
			throws Throwable {
		// When the inherited filter rejects this value-string line, nothing is posted and the
		// generator is left untouched.
		if (!super.getFilter(data, valueStringDtl)) {
			return;
		}
		data.reset(this.getID());
		if (data instanceof ValueDataMSEG) {
			ValueDataMSEG msegData = (ValueDataMSEG) data;
			// Stays null when the movement has no MSEGU info; the special identity Q branch and
			// the VERBR check below rely on that.
			ValueDataMSEG msegData1 = null;
			if (msegData.getMSEGUInfo() != null) {
				msegData1 = msegData.getMSEGUInfo().getValueDataMSEG();
			}
			// The default direction is the opposite of the movement direction, so an MSEG
			// direction of 1 gives -1; some branches below flip it back with direction *= -1.
			this.direction = msegData.getMSEGDirection() * -1;
			// A flag value of 1 posts the bill amounts unchanged.
			if (msegData.isMoney561() == 1) {
				this.vchMoney = msegData.getBillMoney();
				this.vchMoney_L = msegData.getBillMoney_L();
			} else if (msegData.getSpecialStockType().equalsIgnoreCase("K")
					&& !msegData.getMaterialInfo().isPriceType_V()) {
				// Special stock K whose material is not price type V: the local amount is base
				// quantity times material price, and the document amount is that divided by the
				// company code rate to 2 decimals, e.g. 10 × 4.50 = 45.00 local and 45.00 / 7.2 =
				// 6.25.
				if (valueStringDtl.getIsPOE() == 0) {
					if (msegData.getXAuto()) {
						this.vchMoney_L = msegData.getMaterialBaseQuanity()
								.multiply(msegData.getMaterialInfo().getPrice());
						this.vchMoney = this.vchMoney_L.divide(data.getCompanyCodeExchangeRate(), 2, super.RoundingMode);
					} else {
						this.vchMoney_L = msegData.getMaterialBaseQuanity()
								.multiply(msegData.getMaterialInfo().getPrice());
						this.vchMoney = this.vchMoney_L.divide(data.getCompanyCodeExchangeRate(), 2, super.RoundingMode);
					}
				} else {
					if (msegData.getXAuto()) {
						this.vchMoney_L = msegData.getMaterialBaseQuanity()
								.multiply(msegData.getMaterialInfo().getPrice());
						this.vchMoney = this.vchMoney_L.divide(data.getCompanyCodeExchangeRate(), 2, super.RoundingMode);
					} else if (msegData.getMSEGUInfo() != null) {
						return;
					} else {
						this.vchMoney_L = msegData.getMaterialBaseQuanity()
								.multiply(msegData.getMaterialInfo().getPrice());
						this.vchMoney = this.vchMoney_L.divide(data.getCompanyCodeExchangeRate(), 2, super.RoundingMode);
					}
				}
			}else if( msegData1 != null && msegData1.isSpecialIdentityQ() && ! msegData1.isValueStockProject()) { 
				this.vchMoney_L = msegData.getMsegFirst_LocalMoney();
				this.vchMoney = this.vchMoney_L.divide(data.getCompanyCodeExchangeRate(), 2, super.RoundingMode);
			} else {// General process
				// Of the ValueUpdate 0/1 and XAuto combinations, only ValueUpdate 0 with XAuto
				// goes on to post here; ValueUpdate 1 without XAuto still sets the account from
				// the first MSEG line before returning.
				if (valueStringDtl.getIsPOE() == 0) {
					if (msegData.getValueUpdate() == 1 && !msegData.getXAuto()) {
						this.setMsegAccountID(msegData);
						return;
					} else if (msegData.getValueUpdate() == 1 && msegData.getXAuto()) {
						return;
					} else if (msegData.getValueUpdate() == 0 && !msegData.getXAuto()) {
						return;
					}
					// Amounts come from the GBB transaction amounts and the direction is turned
					// back to the movement's own direction; the account is the main value data's
					// G/L account.
					this.vchMoney_L = msegData.getTransMoney_L(this.getCode());
					this.vchMoney = msegData.getTransMoney(this.getCode());
					this.direction *= -1; // reverse voucher line direction
					msegData.setAccountID(msegData.getMainValueData().getGLAccountID());
				}  else if (valueStringDtl.getIsPOE() == 1) {
					// Non-automatic VERBR lines are skipped when linked MSEG data exists and the
					// special stock type is K.
					if (!msegData.getXAuto() &&  this.isValueStringFilter(data, valueStringDtl, "VERBR")) {
						if (msegData1 != null && msegData.getSpecialStockType().equalsIgnoreCase("K")) {
							return;
						}
						// The local sum is first local 100 + TaxMoney_L 13 = 113; the document
						// amount is it divided by the company code rate.
						BigDecimal preMoney = msegData.getMsegFirst_LocalMoney();
						BigDecimal taxMoney = msegData.getBeanDecimal("TaxMoney_L");
						this.vchMoney_L = preMoney.add(taxMoney);
						this.vchMoney = this.vchMoney_L.divide(data.getCompanyCodeExchangeRate(), 2, super.RoundingMode);
					}else if (this.isValueStringFilter(data, valueStringDtl, "VWERE")) {
							this.vchMoney_L = msegData.getMsegFirst_LocalMoney();
							this.vchMoney = this.vchMoney_L.divide(data.getCompanyCodeExchangeRate(), 2, super.RoundingMode);
							
					} else {
						// For any other filter, only automatic lines can be posted.
						if (!msegData.getXAuto()) {
							return;
						} else {
							// automatically generated
							if (this.isValueStringFilter(data, valueStringDtl, "VERBR") && msegData.getXAuto()) {
								// Automatic VERBR lines post only when ValueUpdate is 0.
								if (msegData.getValueUpdate() != 0) {
									return;
								}
								this.vchMoney_L = msegData.getMsegFirst_LocalMoney();
								this.vchMoney = this.vchMoney_L.divide(data.getCompanyCodeExchangeRate(), 2, super.RoundingMode);
							} else if (this.isValueStringFilter(data, valueStringDtl, "UMVBR") && msegData.getXAuto()) {
								if (msegData.getValueUpdate() != 0) {
									return;
								}
								// Unlike the IsPOE 0 branch, UMVBR takes the main value data's
								// account ID rather than its G/L account.
								this.vchMoney_L = msegData.getTransMoney_L(this.getCode());
								this.vchMoney = msegData.getTransMoney(this.getCode());
								this.direction *= -1; // reverse voucher line direction
								msegData.setAccountID(msegData.getMainValueData().getAccountID());
							} else {
								this.vchMoney_L = msegData.getMsegFirst_LocalMoney();
								this.vchMoney = this.vchMoney_L.divide(data.getCompanyCodeExchangeRate(), 2, super.RoundingMode);
							}
						}
					}
				}
			}
		} else if (data instanceof ValueDataCoSettle) {
			// The rule receives the direction value held before it is reassigned below; modifier
			// AUA is tried first, and AUF only when AUA gives no positive account ID.
			Long accountID = new TransactionKeyRule(super.context, "GBB", Long.valueOf(0L), data.getMaterialID(),
					data.getPlantID(), data.getValuationTypeID(), "", "AUA", this.direction).getAccountID();
			if (accountID <= 0L) {
				accountID = new TransactionKeyRule(super.context, "GBB", Long.valueOf(0L), data.getMaterialID(),
						data.getPlantID(), data.getValuationTypeID(), "", "AUF", this.direction).getAccountID();
			}
			data.setAccountID(accountID);
			this.direction = data.getLineDirection() * -1;
			this.vchMoney = data.getBillMoney();
			this.vchMoney_L = data.getBillMoney_L();
		} else if (data instanceof ValueDataMLSettle) {
			// A G/L account overrides the account only when it is positive; the direction is the
			// line direction without flipping.
			if (data.getGLAccountID() > 0L) {
				data.setAccountID(data.getGLAccountID());
			}

			this.direction = data.getLineDirection();
			this.vchMoney = data.getTransMoney(this.getCode());
			this.vchMoney_L = data.getTransMoney_L(this.getCode());
			// Zero amounts return here, before the shared zero check, so resetFIVoucherDtl is not
			// called for them.
			if (this.isZero()) {
				return;
			}
		} else if (data instanceof ValueDataMLSend) {
			// The account comes from the VAX rule with no fallback, even when it returns 0.
			data.setAccountID(new TransactionKeyRule(super.context, "GBB", Long.valueOf(0L), data.getMaterialID(),
					data.getPlantID(), data.getValuationTypeID(), "", "VAX", this.direction).getAccountID());
			this.direction = data.getLineDirection() * -1;
			this.vchMoney = data.getBillMoney();
			this.vchMoney_L = data.getBillMoney_L();
		} else {
			
			MessageFacade.throwException("GBB000", new Object[0]);
		}

		// A line is still created with zero amounts when the data carries a CO object.
		if (!this.isZero() || data.hasCO()) {
			if (data instanceof ValueDataMSEG) {

				setMsegAccountID((ValueDataMSEG) data);
				 ValueDataMSEG  msegData = (ValueDataMSEG) data;
				// For reference code 453 with no cost center, the cost center comes from the first
				// cost object assignment of the account's cost element in the company code;
				// nothing changes when either lookup finds nothing.
				if (msegData.getMoveInfo().getMoveTypeReferCode().equalsIgnoreCase("453") && msegData.getCostCenterID()<=0L ) { // if cost center not set, then set cost center 
					 Long  costElmentID = CommonIntegration.getCostElmentID(this.context, msegData.getAccountID(),
							 data.getCompanyCodeID());
					 if (costElmentID > 0L) {
						 ECO_AssignmentCostObject eco_AssignmentCostObject = ECO_AssignmentCostObject
				                    .loader(this.getMidContext()).CompanyCodeID(data.getCompanyCodeID())
				                    .CostElementID(costElmentID).loadFirst();
						 if (eco_AssignmentCostObject != null) {
			                	msegData.setCostCenterID( eco_AssignmentCostObject.getCostCenterID());
							 
						 }
					 }
				}
			}
			newVoucherDtlMul(fiVoucherGenerator, data, valueStringDtl);
		} else {
			fiVoucherGenerator.resetFIVoucherDtl();
		}

	}
			

	private boolean isValueStringFilter(ValueData data, EGS_ValueStringDtl valueStringDtl, String filterCode)
			throws Throwable {
		// The filter code is compared without regard to case.
		if (super.getValueStringFilterCode(valueStringDtl.getIntegrationValueStrFilterID()).equalsIgnoreCase(filterCode)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The first MSEG line's G/L account is used when it is greater than 0.
	 */
	private void setMsegAccountID(ValueDataMSEG msegData) throws Throwable {
		
		if (msegData.isReversal()) {
			msegData.getMSEG_First();
		}
		Long BaseAcc = msegData.getMSEG_First().getGLAccountID();
		if (BaseAcc > 0) {
			msegData.setAccountID(BaseAcc);
			
		} else {
			msegData.setAccountID(msegData.getAccountID());
		}
	}

	@Override
	protected void setCopyValue(ValueData data) {
	}

	@Override
	protected boolean isNeedChangeMoneyAbs(ValueData data) {
		// Settlement and send data keep signed amounts; every other data type returns true.
		boolean flag = (data instanceof ValueDataCoSettle) || (data instanceof ValueDataMLSettle)
				|| (data instanceof ValueDataMLSend);
		return flag ? false : true;
	}

	@Override
	protected void setDefaultCOAssignment(ValueData data) throws Throwable {
		// When the data has no account, the transaction key rule's account is used, and the result
		// becomes the GBB account.
		Long accountID = data.getAccountID();
		if (accountID <= 0) {
			accountID = data.getTransactionKeyRule().getAccountID(true);
		}

		data.setGBBAccountID(accountID);

		if (data instanceof ValueDataMSEG){
			/**
			 * other case  triggers, data.getProfitSegmentSOID() may >0 
			 */
			if (data.getGLAccountID() <= 0 && data.getProfitSegmentSOID() <= 0) {
				// An MSEG line with neither G/L account nor profit segment gets one generated
				// reflectively by genProfitSegmentByMseg from bill ID, detail ID, company code and
				// GBB account, stored on both the value data and the MSEG.
				Object[] args = new Object[4];
				args[0] = data.getBillID();
				args[1] = data.getBillDtlID();
				args[2] = data.getCompanyCodeID();
				args[3] = data.getGBBAccountID();
				Class[] allType = new Class[4];
				allType[0] = java.lang.Long.class;
				allType[1] = java.lang.Long.class;
				allType[2] = java.lang.Long.class;
				allType[3] = java.lang.Long.class;
				Object spId = RttiUtil.invokeInstance(RttiUtil.instance("com.vellelia.erp.copa.formula.FIGenCopaVoucher",
						new Class[] { RichDocumentContext.class, RichDocument.class }, new Object[] { this.getMidContext(),
								((ValueDataMSEG) data).getMSEG().mM_MSEG.document }, Thread.currentThread().getContextClassLoader()),
						"genProfitSegmentByMseg", allType, args);
				data.setProfitSegmentSOID(TypeConvertor.toLong(spId));
				((ValueDataMSEG) data).getMSEG().setProfitSegmentSOID(TypeConvertor.toLong(spId));
			} 
			
			
			// The determined account is written onto the MSEG record only when it has no G/L
			// account of its own.
			if (data.getGLAccountID() <= 0 ) {		
				((ValueDataMSEG) data).getMSEG().setGLAccountID(accountID);
			}
		}
			
		// Defaults apply only when no cost object at all is set; movement type 221 with a WBS
		// element, and special identity Q lines that do not need default assignment, are left as
		// they are.
		if (data.getCostCenterID() <= 0 && data.getNetworkID() <= 0 && data.getActivityID() <= 0
				&& data.getOrderBillID() <= 0 && data.getProfitSegmentSOID() <= 0) {
			if (data instanceof ValueDataMSEG) {
				ValueDataMSEG msegData = (ValueDataMSEG) data;
				if ("221".equals(msegData.getMoveInfo().getMoveType().getCode()) && data.getWBSElementID()>0) {
					return ;
				}
				if (msegData.isSpecialIdentityQ() && (!msegData.isGBBNeedDefaultCOAssignment())) {
					return ;
				}
			}
			Long companyCodeID = data.getCompanyCodeID();
			EGS_COACAssignCpyCodeDtl coCpyCodeDtl = EGS_COACAssignCpyCodeDtl.loader(data.getMidContext()).CompanyCodeID(companyCodeID)
					.load();
			// Without a controlling area assignment for the company code no default can be found.
			if (coCpyCodeDtl == null) {
				return;
			}

			// The primary cost element's cost center is set first; the assignment's cost center
			// then replaces it only if it is still 0 or less and the default is positive, e.g.
			// element cost center 0 and default 42 gives 42.
			ECO_CostElement costElement = ECO_CostElement.loader(data.getMidContext()).IsPrimaryCostEle(1)
					.AccountID(accountID).ControllingAreaID(coCpyCodeDtl.getControllingAreaID()).load();
			if (costElement != null) {
				data.setCostCenterID(costElement.getCostCenterID());
				ECO_AssignmentCostObject eco_AssignmentCostObject = ECO_AssignmentCostObject.loader(this.getMidContext())
						.CompanyCodeID(companyCodeID).CostElementID(costElement.getOID()).load();
				if (eco_AssignmentCostObject != null) {
					Long defaultValue = eco_AssignmentCostObject.getCostCenterID();
					String orderCategory = eco_AssignmentCostObject.getOrderCategory();
					Long OrderBillID = eco_AssignmentCostObject.getDynOrderID();
					if (data.getCostCenterID() <= 0 && defaultValue > 0) {
						data.setCostCenterID(defaultValue);
					}

					// An order from the assignment is taken only when the data has none yet.
					if (data.getOrderBillID() <= 0 && OrderBillID > 0) {
						data.setOrderBillID(eco_AssignmentCostObject.getDynOrderID(), orderCategory);
					}
				}
			}
		}
	}
}

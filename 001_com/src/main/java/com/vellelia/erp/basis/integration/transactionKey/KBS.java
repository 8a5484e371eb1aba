/*
 * Builds voucher lines for the KBS transaction key. genVoucherDtl splits on the line sign: KREDT
 * goes to genCreditDtl, which posts the vendor credit, optionally split into several payable
 * lines, and other signs post assignment lines. For stock invoices with LID C and for MSEG data,
 * it loops over valueData.assign, makes each key current and re-enters genVoucherDtl through a new
 * instance, so that with an assignment current the nested call posts it through applyCurAssign.
 * The state these calls share is valueData's current assignment key and its reset fields, plus the
 * direction and amounts on this instance that newVoucherDtlMul reads.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.function.CopyControl;
import com.vellelia.erp.basis.integration.function.FunctionArea;
import com.vellelia.erp.basis.integration.function.ResumeControl;
import com.vellelia.erp.basis.integration.transRule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.valueString.AccountAssign;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
import com.vellelia.erp.basis.integration.valueString.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class KBS extends AbstractTransactionKey {

	public static final String Code = "KBS";

	public KBS(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher voucher, ValueData valueData, EGS_ValueStringDtl dtlEnv) throws Throwable {
		if (dtlEnv.getSign().equalsIgnoreCase("KREDT")) {// 科目确定的贷方
			genCreditDtl(voucher, valueData, dtlEnv);
		} else {
			// When an assignment is current, as in the nested calls made by the loops below, one
			// line is posted for it, and the return keeps that call from looping over the
			// assignments again.
			if (valueData.getCurAssign() != null) {// 如果当前处理有分配的情况
				applyCurAssign(voucher, valueData, dtlEnv);// 应用当前的这行记录
				return;
			}
			if (valueData instanceof ValueDataStockInvoice && dtlEnv.getSign().equalsIgnoreCase("VERBR")) {
				ValueDataStockInvoice vdi = (ValueDataStockInvoice) valueData;
				this.direction = vdi.getLineDirection();
				if (valueData.getLID().equalsIgnoreCase("S")) {
					this.vchMoney = vdi.getBillMoney_C();
					// With LID S one line covers the whole invoice line, and its local amount
					// includes the exchange difference, e.g. 700 + 5 = 705.
					this.vchMoney_L = vdi.getBillMoney_CL().add(vdi.getKDMMoney());
					newVoucherDtlMul(voucher, valueData, dtlEnv, true);
				} else if (valueData.getLID().equalsIgnoreCase("C")) {
					for (Long assignKey : valueData.assign.keySet()) {
						valueData.setCurAssignKey(assignKey);
						KBS constant = new KBS(valueData);
						constant.genVoucherDtl(voucher, valueData, dtlEnv);
					}
					// Setting the key back to 0L after the loop means later processing of
					// valueData no longer sees the last assignment as current.
					valueData.setCurAssignKey(0L);
				}
			} else if (valueData instanceof ValueDataMSEG) {
				for (Long assignKey : valueData.assign.keySet()) {
					valueData.setCurAssignKey(assignKey);
					// Category A assignments go to ANL under an ANL rule on the chart of accounts,
					// and all others re-enter KBS.
					if (valueData.getAccountAssignmentCategoryCode().equalsIgnoreCase("A")) {
						valueData.setTransactionKeyRule(new TransactionKeyRule(this, "ANL", valueData.getAccountChartID(), 0L,
								1));
						ANL anl = new ANL(valueData);
						anl.genVoucherDtl(voucher, valueData, dtlEnv);
					} else {
						KBS constant = new KBS(valueData);
						constant.genVoucherDtl(voucher, valueData, dtlEnv);
					}
				}
				valueData.setCurAssignKey(0L);
			}
		}
	}

	/**
	 * Takes the amounts from the current assignment, then resets valueData and gives it the
	 * assignment's account, cost center, WBS element and order, so that the line built by
	 * newVoucherDtlMul carries them.
	 */
	private void applyCurAssign(FIVoucher voucher, ValueData valueData, EGS_ValueStringDtl dtlEnv) throws Throwable {
		AccountAssign curAssign = valueData.getCurAssign();
		if (valueData instanceof ValueDataStockInvoice) {
			this.direction = ((ValueDataStockInvoice) valueData).getInvoiceDirection();
			if (!valueData.getPOEstimatedPrice()) {// 1. 非价格预估
				// Without price estimation, the GR/IR part is taken off the assignment, e.g. 1000
				// with GR/IR 900 leaves 100.
				this.vchMoney = curAssign.getMoney().subtract(valueData.getGRIRMoney());
				this.vchMoney_L = curAssign.getMoney_L().subtract(valueData.getGRIRLocalMoney());
			} else {// 2. 价格预估
				this.vchMoney = curAssign.getMoney();
				this.vchMoney_L = curAssign.getMoney_L();
			}
		} else if (valueData instanceof ValueDataMSEG) {
			this.direction = ((ValueDataMSEG) valueData).getMSEGDirection();
			this.vchMoney = curAssign.getMoney();
			this.vchMoney_L = curAssign.getMoney_L();
		}
		valueData.reset();
		valueData.setAccountID(curAssign.getAccountID());
		valueData.setCostCenterID(curAssign.getCostCenterID());
		valueData.setWBSElementID(curAssign.getWBSElementID());
		valueData.setOrderBillID(curAssign.getOrderBillID(), curAssign.getOrderCategory());
		newVoucherDtlMul(voucher, valueData, dtlEnv);
		// The quantity is set only when there is a current line.
		EFI_VoucherDtl_Entry fiDtl = voucher.getFIVoucherDtl();
		if (fiDtl != null) {
			fiDtl.setQuantity(curAssign.getBaseQuantity());
		}
	}

	/**
	 * Posts on the account found from the vendor, the special G/L indicator and the company code.
	 * Each TigPostPayable_Value entry becomes its own line and is subtracted from the bill total,
	 * and any nonzero rest goes on one more line. E.g. a bill of 1000 with entries of 300 and 200
	 * gives lines of 300, 200 and 500, while entries adding up to the full amount in both
	 * currencies leave no rest line.
	 */
	private void genCreditDtl(FIVoucher voucher, ValueData valueData, EGS_ValueStringDtl dtlEnv) throws Throwable {
		BigDecimal vendorMoney = valueData.getBillMoney();
		BigDecimal vendorMoney_L = valueData.getBillMoney_L();
		this.direction = valueData.getLineDirection();
		Long vendorAccountID = AccountDeterminateProcess.getAccountID_vendorID(valueData, valueData.getSpecialGLID(), valueData.getVendorID(),
				valueData.getCompanyCodeID());
		if (valueData.existIGData("TigPostPayable_Value")) {
			HashMap<String, Object> tPayValue = (HashMap<String, Object>) valueData.getIGData("TigPostPayable_Value");
			HashMap<String, Object> tPayValue_L = (HashMap<String, Object>) valueData.getIGData("TigPostPayable_Value_L");
			if (tPayValue != null) {
				for (Map.Entry<String, Object> e : tPayValue.entrySet()) {
					BigDecimal payValue = TypeConvertor.toBigDecimal(e.getValue());
					// The local amount is looked up under the same key in TigPostPayable_Value_L.
					BigDecimal payValue_L = TypeConvertor.toBigDecimal(tPayValue_L.get(e.getKey()));

					vendorMoney = vendorMoney.subtract(payValue);
					vendorMoney_L = vendorMoney_L.subtract(payValue_L);

					genAccountDtl(voucher, valueData, vendorAccountID, payValue, payValue_L);

					// Payment info, function area, resume and copy fields are filled while the
					// line just built is still the current one, before the next entry builds
					// another.
					copyPaymentInfo(voucher, valueData, e.getKey());
					FunctionArea.getFunctionAreaID(valueData, voucher);
					FunctionArea.transFunRep(valueData, voucher);
					
					ResumeControl.copyValue(voucher.getFIVoucherDtl(), valueData, dtlEnv);
					CopyControl.copyValue(voucher.getFIVoucherDtl(), valueData);
				}
			}
		}
		if (vendorMoney.compareTo(BigDecimal.ZERO) != 0 || vendorMoney_L.compareTo(BigDecimal.ZERO) != 0) {
			genAccountDtl(voucher, valueData, vendorAccountID, vendorMoney, vendorMoney_L);
			// The rest line takes its payment info from the TigPaymentInfoCopyField entry.
			copyPaymentInfo(voucher, valueData, "TigPaymentInfoCopyField");
		}
	}

	/**
	 * Clears valueData, stores the amounts on this instance and sets the account, then builds the
	 * line with no line environment.
	 */
	protected void genAccountDtl(FIVoucher voucher, ValueData valueData, Long accountID, BigDecimal vchMoney, BigDecimal vchMoney_L)
			throws Throwable {
		valueData.reset();
		this.vchMoney = vchMoney;
		this.vchMoney_L = vchMoney_L;
		valueData.setAccountID(accountID);
		newVoucherDtlMul(voucher, valueData, null, true);
	}

	
	/**
	 * Sub-prefixed keys are renamed to fixed line fields. Other keys are written to the field
	 * named by their PostPayable entry, and keys with no target are skipped. Nothing changes when
	 * there is no current line or when the map is null or empty.
	 */
	protected void copyPaymentInfo(FIVoucher voucher,ValueData valueData,String key) throws Throwable {
		
		if(voucher.getFIVoucherDtl()==null)return;
		
		HashMap<String,Object> map = new HashMap<String,Object>();
		if(valueData.existIGData("PostPayable")){
			map = (HashMap<String, Object>)valueData.getIGData("PostPayable");//付款条件的信息
		}
		HashMap<String,Object> payInfo = (HashMap<String,Object>)valueData.getIGData(key);
		
		if(payInfo==null || payInfo.size()==0)return;
		String destKey = "";
		for(Map.Entry<String, Object> e : payInfo.entrySet()){
			 // destKey is cleared for each entry, so an unmatched key is not written into the
			 // previous key's field.
			 destKey = "";
			 switch(e.getKey()){
			 case "SubPaymentMethodID": destKey = "PaymentMethodID"; break;
			 case "SubTermOfPaymentID": destKey = "TermOfPaymentID"; break;
			 case "SubPaymentDictionaryListID": destKey = "PaymentDictionaryID"; break;
			 case "SubPaymentDay1":destKey = "DiscountDay1";break;
			 case "SubPaymentDay1Amount":destKey = "DiscountPercentage1";break;
			 case "SubPaymentDay2":destKey = "DiscountDay2";break;
			 case "SubPaymentDay2Amount":destKey = "DiscountPercentage2";break;
			 case "SubPaymentDueOn":destKey = "DueDate";
			 
			 
			 default :
				if(map.containsKey(e.getKey()))
					destKey  = TypeConvertor.toString(map.get(e.getKey()));
				break;
			 
			 }
			 if(!StringUtil.isBlankOrNull(destKey)){
				 voucher.getFIVoucherDtl().valueByFieldKey(destKey, e.getValue());
			 }
		}
	}
	
	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {

	}

}

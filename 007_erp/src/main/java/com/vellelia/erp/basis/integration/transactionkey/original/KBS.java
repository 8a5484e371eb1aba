/*
 * Builds voucher lines for the KBS transaction key. genVoucherDtl routes KREDT lines to payable
 * posting, data with a current account assignment to a single line from that assignment's totals,
 * and stock invoice VERBR or MSEG data to direct posting or to a loop over every assignment key.
 * The loop makes each key current and runs a new KBS, or ANL for category A, on the same data,
 * then sets the key back to 0. Payable posting splits the bill amount into one line per IG entry
 * plus a line for any remainder.
 */
package com.vellelia.erp.basis.integration.transactionkey.original;

import com.vellelia.erp.basis.integration.pojo.AccountAssign;
import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.transrule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.util.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.util.CopyControl;
import com.vellelia.erp.basis.integration.util.FunctionArea;
import com.vellelia.erp.basis.integration.util.ResumeControl;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataGRIRClear;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.HashMap;

public class KBS extends AbstractTransactionKey {
	public static final String Code = "KBS";
		
	/**
	 * Only the context is kept; each assignment gets its own instance, so direction and amounts
	 * are not shared between them.
	 */
	public KBS(ValueData data){
		super(data.getMidContext());
	}
	
	@Override
	public String getCode(){
		return Code;
	}
	
	@Override
	public void genVoucherDtl(FIVoucherGenerator generator, ValueData data,EGS_ValueStringDtl valueStringDtl) throws Throwable {
		// KREDT is checked first, so payable posting wins even when an assignment is current.
		if(super.getValueStringFilterCode(valueStringDtl.getIntegrationValueStrFilterID()).equalsIgnoreCase("KREDT")){
			genPayableVoucherDtl(generator, data, valueStringDtl);
		} else if(data.getCurAssign() != null){
			genAssignVoucherDtl(generator, data, valueStringDtl);
		} else if(data instanceof ValueDataStockInvoice && super.getValueStringFilterCode(valueStringDtl.getIntegrationValueStrFilterID()).equalsIgnoreCase("VERBR")){ 
			ValueDataStockInvoice si = (ValueDataStockInvoice)data;
			direction = si.getLineDirection();
			// LID S posts one line: the document amount is BillMoney_C, the local amount
			// BillMoney_CL plus KDM money, e.g. 100 + 3 = 103; C and G loop over assignments;
			// other LIDs post nothing.
			if(data.getLID().equalsIgnoreCase("S")){
				vchMoney = si.getBillMoney_C();
				vchMoney_L = si.getBillMoney_CL().add(si.getKDMMoney());
				newVoucherDtlMul(generator, data, valueStringDtl,true);
			}else if(data.getLID().equalsIgnoreCase("C")||data.getLID().equalsIgnoreCase("G")){
		        for(Long assignKey : data.assign.keySet()) {
	                data.setCurAssignKey(assignKey);
	                KBS accountAssignGen = new KBS(data);
		            accountAssignGen.genVoucherDtl(generator, data,valueStringDtl);
	            }
	            // Setting the key back to 0 keeps the last assignment from staying current after
	            // the loop.
	            data.setCurAssignKey(0L);
			}
		}else if ( data instanceof ValueDataMSEG){
			  for(Long assignKey : data.assign.keySet()) {
	                data.setCurAssignKey(assignKey);
	                if ( data.getAccountAssignmentCategoryCode().equalsIgnoreCase("A")) {
	        			// Category A assignments use the ANL rule for the account chart and are
	        			// posted by ANL instead of KBS.
	        			data.setTransactionKeyRule(new TransactionKeyRule(this.getMidContext(), "ANL", data.getAccountChartID(), Long.valueOf(0L), 1));
	    				ANL assetKBS= new  ANL(data);
	    				assetKBS.genVoucherDtl(generator, data,valueStringDtl);
	        		} else {
		                KBS accountAssignGen = new KBS(data);
			            accountAssignGen.genVoucherDtl(generator, data,valueStringDtl);
	        		}
	        }
	        data.setCurAssignKey(0L);
		}
	}
	
	private void genAssignVoucherDtl(FIVoucherGenerator generator, ValueData data,EGS_ValueStringDtl valueStringDtl) throws Throwable{
		AccountAssign accountAssign = data.getCurAssign();
		if(data instanceof ValueDataStockInvoice){
			direction = ((ValueDataStockInvoice)data).getInvoiceDirection();
			if(!data.getPOEstimatedPrice()){//if use GR/IR pricing, Use minus amount for invoice
				// With 500 assigned and 480 on GR/IR, the line carries 20.
				vchMoney = accountAssign.getTotalMoney().subtract(data.getGRIRMoney());
				vchMoney_L = accountAssign.getTotalMoney_L().subtract(data.getGRIRLocalMoney());
			}else{
				vchMoney = accountAssign.getTotalMoney();
				vchMoney_L = accountAssign.getTotalMoney_L();
			}
		}else if(data instanceof ValueDataGRIRClear){
			direction = data.getLineDirection() * -1;
			vchMoney = accountAssign.getTotalMoney();
			vchMoney_L = accountAssign.getTotalMoney_L();
		}else if (data instanceof ValueDataMSEG) {
			direction = ((ValueDataMSEG)data).getMSEGDirection();
			vchMoney = accountAssign.getTotalMoney();
			vchMoney_L = accountAssign.getTotalMoney_L();
		}
		// The reset comes before the assignment's account and cost objects are copied onto the
		// data.
		data.reset(this.getID());
		data.setAccountID(accountAssign.getAccountID());
		data.setCostCenterID(accountAssign.getCostCenterID());
		data.setWBSElementID(accountAssign.getWBSElementID());
		data.setOrderBillID(accountAssign.getOrderBillID(), accountAssign.getOrderCategory());
		data.setProfitSegmentSOID(accountAssign.getProfitSegmentSOID());
		
		newVoucherDtlMul(generator, data,valueStringDtl);
		// Relies on newVoucherDtlMul leaving the new line as the generator's current detail, which
		// is then linked to the source assignment.
		generator.getFIVoucherDtl().setPurchaseOrderAccountDtlOID(accountAssign.getSrcAssinID());
	}
	

	private void genPayableVoucherDtl(FIVoucherGenerator generator, ValueData data,EGS_ValueStringDtl valueStringDtl) throws Throwable {
		// Each IG entry is posted as its own line and subtracted; e.g. a bill of 1000 with entries
		// 300 and 200 gives lines of 300, 200 and a remainder of 500.
		BigDecimal value = data.getBillMoney();
		BigDecimal value_L = data.getBillMoney_L();
		direction = data.getLineDirection();
		
		Long baseAcc = AccountDeterminateProcess.getAccountID_vendorID(data.getMidContext(), data.getSpecialGLID(), data.getVendorID(), data.getCompanyCodeID());
		if(data.existIGData("TigPostPayable_Value") ){
			HashMap<String, BigDecimal> igValue = (HashMap) data.getIGData("TigPostPayable_Value");
			HashMap<String, BigDecimal> igValue_L = (HashMap) data.getIGData("TigPostPayable_Value_L");
			if(igValue != null){
				for(java.util.Map.Entry<String, BigDecimal> entry : igValue.entrySet()){
					BigDecimal subMoney = TypeConvertor.toBigDecimal(entry.getValue());
					// The local amount is read from the local map by the same key, so that map
					// must exist whenever entries are present.
					BigDecimal transLMoney = TypeConvertor.toBigDecimal(igValue_L.get(entry.getKey()));
					value = value.subtract(subMoney);
					value_L = value_L.subtract(transLMoney);	  
					genVoucherDtlWithMoney(generator, data,valueStringDtl, baseAcc, subMoney, transLMoney);
					copyIGDataToVoucher(generator, data, entry.getKey());
					// Function area, resume and copy control are applied to each IG line here, but
					// not to the remainder line below.
					FunctionArea.getFunctionAreaID(data,generator);
					FunctionArea.transFunRep(data.getMidContext(), generator);
					ResumeControl.copyValue(generator.getFIVoucherDtl(), data,valueStringDtl);	
					CopyControl.copyValue(generator.getFIVoucherDtl(), data);
				}
			}
		}
		// The remainder line is skipped only when both document and local amounts are exactly
		// zero.
		if(!(value.compareTo(BigDecimal.ZERO) == 0 && value_L.compareTo(BigDecimal.ZERO) == 0)){
			genVoucherDtlWithMoney(generator, data, valueStringDtl, baseAcc, value, value_L);
			copyIGDataToVoucher(generator, data, "TigPaymentInfoCopyField");
		}
	}
	
	protected void genVoucherDtlWithMoney(FIVoucherGenerator generator,
			ValueData data, EGS_ValueStringDtl valueStringDtl, Long accountID, BigDecimal money, BigDecimal money_L)
			throws Throwable {
		data.reset(this.getID());
		// The line direction is used as is, ignoring any direction set earlier.
		direction = data.getLineDirection();
		vchMoney = money;
		vchMoney_L = money_L;
		data.setAccountID(accountID);
		newVoucherDtlMul(generator, data,valueStringDtl, true);
	}
	
	protected void copyIGDataToVoucher(FIVoucherGenerator generator, ValueData data,String TigCopyTableName) throws Throwable{
		// Nothing can be copied when no current voucher detail exists.
		if(generator.getFIVoucherDtl() == null){
			return;
		}
		
		HashMap<String,String> postPayableConfig = new HashMap<String,String>();
		if(data.existIGData("PostPayable")){
			postPayableConfig = (HashMap) data.getIGData("PostPayable");
		}
		
		HashMap<String,Object> igValue = data.getIGData(TigCopyTableName);
		if(igValue == null || igValue.size() == 0){
			return;
		}
		
		// Each IG field key is mapped through the PostPayable config to a voucher field key; keys
		// with no mapping or a blank one are skipped.
		for(java.util.Map.Entry<String, Object> entry : igValue.entrySet()){
			String fieldCode = "";
			if(postPayableConfig.containsKey(entry.getKey())){
				fieldCode = TypeConvertor.toString(postPayableConfig.get(entry.getKey()));
			}
			if(!StringUtil.isBlankOrNull(fieldCode)){
				generator.getFIVoucherDtl().valueByFieldKey(fieldCode, entry.getValue());
			}
		}
	}

	@Override
	protected void setCopyValue(ValueData data) throws Throwable {
		// Only LID K turns off copying of the profit center.
		if (data.getLID().equals("K")) {
			data.getCopyAnalysisvalue().setIsCopyProfitCenter(false);
		} else {
			data.getCopyAnalysisvalue().setIsCopyProfitCenter(true);
		}
	}
}

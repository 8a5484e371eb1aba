/*
 * Builds asset acquisition lines of the FI voucher for material and stock invoice values.
 * genVoucherDtl takes one of three paths. A current account assignment posts its own amounts. A
 * VERBR stock invoice line posts one line per stored assignment. Any other bean is handled as a
 * material document line, whose local amount is valued at standard price for consignment stock.
 * The assignment path and the material path both end in postAssetVoucherDtl, which sets the asset
 * transaction type and GL account before handing the line to the shared newVoucherDtlMul.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.AccountAssign;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
import com.vellelia.erp.basis.integration.valueString.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_Material_FI_H;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ANL extends AbstractTransactionKey {


	public static final String Code = "ANL";	

	public ANL(ValueData bean) {
		super(bean.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}	

	@Override
	public void genVoucherDtl(FIVoucher fiVoucher, ValueData bean, EGS_ValueStringDtl dtl) throws Throwable {
        if (!this.getFilter(bean, dtl)) {
        	fiVoucher.resetFIVoucherDtl();
            return;
        }        
        // With a current assignment, its money and asset ID are posted as given. The sign comes
        // from the MSEG direction for material lines and from the line direction for other beans.
        if (bean.getCurAssign() != null) {
        	AccountAssign asg = bean.getCurAssign();
        	if (bean instanceof ValueDataMSEG) {
        		this.direction = ((ValueDataMSEG)bean).getMSEGDirection();
        	} else {
        		this.direction = bean.getLineDirection();
        	}
        	this.vchMoney = asg.getMoney();
        	this.vchMoney_L = asg.getMoney_L();
        	bean.setAMAssetID(asg.getAssetID());
        	this.postAssetVoucherDtl(fiVoucher, bean);
        } else if (dtl.getSign().equalsIgnoreCase("VERBR") && bean instanceof ValueDataStockInvoice) {  //资产后续购置.
            if (bean.getLID().equalsIgnoreCase("X")) {
            	this.direction = 1;
            	// Assignments are sorted by their Long key in ascending order, so the voucher
            	// lines come out in a fixed order; for example, keys 7, 3 and 5 post as 3, 5, 7.
            	List<?> list = new ArrayList<Map.Entry<Long, AccountAssign>>(bean.assign.entrySet());			
            	Collections.sort(list, new Comparator() { 
        	           public int compare(Object o1, Object o2) { 
        	        	   return compareEntries((Map.Entry<Long, AccountAssign>) o1, (Map.Entry<Long, AccountAssign>) o2);
        	           }
        	           @SuppressWarnings("rawtypes")
        			public int compareEntries(Map.Entry<Long, AccountAssign> e1, Map.Entry<Long, AccountAssign> e2) { 
        	        	   return Long.compare(e1.getKey(), e2.getKey());
        	           }
        	           
        		});
            	for (Object object : list)	{
            		@SuppressWarnings("unchecked")
					Map.Entry<Long, AccountAssign> entry = (Map.Entry<Long, AccountAssign> )object;
            		AccountAssign asg =  entry.getValue();
        			
        			// reset runs for each assignment before that line's account and assignment
        			// fields are set.
        			bean.reset();
        			// Without an estimated PO price, the WRX amounts are subtracted from each
        			// assignment, e.g. 500 - 120 = 380. With an estimated price, the assignment
        			// amount is posted unchanged.
        			if (!bean.getPOEstimatedPrice()) {
        				this.vchMoney = asg.getMoney().subtract(bean.getMoney_WRX());
            			this.vchMoney_L = asg.getMoney_L().subtract(bean.getMoneyL_WRX());
        			} else {
        				this.vchMoney = asg.getMoney();
        				this.vchMoney_L = asg.getMoney_L();
        			}
        			bean.setAccountID(asg.getAccountID());
        			bean.setCostCenterID(asg.getCostCenterID());
        			bean.setOrderBillID(asg.getOrderBillID(),asg.getOrderCategory());
        			bean.setWBSElementID(asg.getWBSElementID());
        			bean.setAMTransactionTypeCode("100");
        		    bean.setAMAssetID(asg.getAssetID());
        	       	this.newVoucherDtlMul(fiVoucher, bean, dtl);  	
        	       	// Quantity and asset value date are written onto the line just created; a null
        	       	// line means nothing was created.
        	       	EFI_VoucherDtl_Entry fivDtl = fiVoucher.getFIVoucherDtl();
        	       	if (fivDtl != null) {
        	       		fivDtl.setQuantity(asg.getBaseQuantity());
        	       		fivDtl.setAssetValueDate(fiVoucher.getFIVoucher().getPostingDate());
        	       	}
            	}
            }
        } else {
        	 // Every bean reaching this branch is cast to ValueDataMSEG, so any other bean type
        	 // throws ClassCastException here.
        	 ValueDataMSEG mseg = (ValueDataMSEG) bean;
        	  // 寄售库存且价格控制非V时按标准价计算
        	if (mseg.getSpecialStockType().equalsIgnoreCase("K") && !bean.getMaterialInfo().isPriceType_V()) {
        		// Year and period come from the first MSEG line, not from the current material
        		// info.
        		int muFY = mseg.getMSEG_First().getFiscalYear();
        		int muFP = mseg.getMSEG_First().getFiscalPeriod();
        	    Long vaID = bean.getMaterialInfo().getKey().getValuationAreaID();
        	    Long materialID = bean.getMaterialInfo().getKey().getMaterialID();
        	    Long vtID = bean.getMaterialInfo().getKey().getValuationTypeID();
        	    //当前会计期若有MaterialInfo直接使用
        	    if (bean.getMaterialInfo().getFiscalPeriod() == CommonBasis.getFIYearPeriod(muFY, muFP)) {
        		    // When the material info already belongs to that period, its standard price is
        		    // used as is, with no division by a price quantity.
        		    vchMoney_L = bean.getMaterialBaseQuanity().multiply(bean.getMaterialInfo().getStandardPrice());
        	    } else {
        		    EGS_Material_FI_H loader = EGS_Material_FI_H.loader(getMidContext())
        			        .MaterialID(materialID)
        			        .ValuationTypeID(vtID)
        			        .ValuationAreaID(vaID)
        			        .FiscalYear(muFY)
        			        .ValuationStock("_")
        			        .FiscalPeriod(muFP)
        			        .load();
        		    // Otherwise the period record is loaded and its price is taken per price
        		    // quantity, e.g. 10 units × 50 / 10 = 50.00.
        		    vchMoney_L = bean.getMaterialBaseQuanity().multiply(loader.getStandardPrice()).divide(new BigDecimal(loader.getPriceQuantity()), 2, RoundingMode);
        	    }
             } else {
        	    vchMoney_L = mseg.getLocalMoney();   	 
             } 	

             // The document amount is derived from the local one, e.g. 50.00 / 2 = 25.00, and the
             // MSEG direction is negated for this line.
             vchMoney = vchMoney_L.divide(bean.getBillExchangeRate(), 2, RoundingMode);		  
			 this.direction = mseg.getMSEGDirection() * -1; 
			 bean.reset();
			 this.postAssetVoucherDtl(fiVoucher, bean);
        } 
	}
	
	/**
	 * Sets the asset transaction type first. For material lines it takes the MSEG line's GL
	 * account and, when that is not positive, determines an account from the asset and transaction
	 * type. Non-material beans keep account 0, so newVoucherDtlMul uses the transaction key rule's
	 * account when a rule exists. The account is set again after reset so it is the one the posted
	 * line uses. No dtl is passed, so no make direction or merge ID applies.
	 */
	private void postAssetVoucherDtl(FIVoucher fiVoucher, ValueData bean) throws Throwable {
		this.setAssetTransactionType(bean);
    	Long accountID = 0L;
    	if (bean instanceof ValueDataMSEG) {
    		accountID = ((ValueDataMSEG)bean).getMSEG().getGLAccountID();   //取物料凭证行的总账科目
    	    if (accountID <= 0) {
    	    	 accountID = AccountDeterminateProcess.getAccountID_AssetAcquis(this, bean.getAMAssetID(), bean.getAMTransactionTypeID());

    	    }
    	    bean.setAccountID(accountID);
    	}
    	bean.reset();
    	bean.setAccountID(accountID);
    	this.newVoucherDtlMul(fiVoucher, bean, null);
    	if(fiVoucher.getFIVoucherDtl() != null)
    	    fiVoucher.getFIVoucherDtl().setAssetValueDate(fiVoucher.getFIVoucher().getPostingDate());
	}
	
	/**
	 * Fills the transaction type only when none is set (ID ≤ 0). Material lines with move type
	 * refer code 241 get 130, other material lines get 120, stock invoices get 100, and anything
	 * else gets 120.
	 */
	private void setAssetTransactionType(ValueData bean) throws Throwable {
		if (bean.getAMTransactionTypeID() <= 0) {
			if (bean instanceof ValueDataMSEG) { 
				if (((ValueDataMSEG) bean).getMoveInfo().getMoveTypeReferCode().equalsIgnoreCase("241")) {
					bean.setAMTransactionTypeCode("130");
				} else {
				    bean.setAMTransactionTypeCode("120"); 
				}
			} else if (bean instanceof ValueDataStockInvoice) {
				bean.setAMTransactionTypeCode("100");
			} else {
			    bean.setAMTransactionTypeCode("120"); 
			}
		}
	}
	
	@Override
	protected void setCopyValue(ValueData bean) throws Throwable { 
	}
	
}

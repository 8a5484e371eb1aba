/*
 * Posts the exchange-rate difference line. genVoucherDtl skips documents whose currency equals the
 * company code currency. Otherwise it takes a local amount, from the KDMMoney bean for invoices
 * or, for goods movements, from stock plus price-difference amounts minus GR/IR and other shares.
 * The inherited fields vchMoney, vchMoney_L and direction are overwritten on each call and then
 * handed to newVoucherDtlMul. A zero local amount resets the generator's pending detail instead of
 * posting.
 */
package com.vellelia.erp.basis.integration.transactionkey.original;

import com.vellelia.erp.basis.integration.pojo.AccountAssign;
import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.yes.erp.message.MessageFacade;

import java.math.BigDecimal;
import java.util.Set;

// 中性发票差异凭证
public class KDM extends AbstractTransactionKey {
	
	public static final String Code = "KDM";
	
	public KDM(ValueData data) {
		super(data.getMidContext());
	}
	
	@Override
	public String getCode() {
		return Code;
	}
		
	@Override
	protected void setCopyValue(ValueData data) {}
	
	/**
	 * Keeps every detail when dtl is null or the data is not a goods movement. For goods movements
	 * with a nonzero BNKR value, it drops only the detail whose SOID equals that value. It does
	 * not call the inherited filter.
	 */
	@Override
	protected boolean getFilter(ValueData data, EGS_ValueStringDtl dtl) throws Throwable {
		if (dtl == null) {
			return true;
		}
		if (!(data instanceof ValueDataMSEG)) {
			return true;
		}
		Long bnkr = data.getBeanDict("BNKR");
		if (bnkr == null || bnkr == 0) {
			return true;
		} else {
			return !dtl.getSOID().equals(bnkr);
		}
	}
	
	@Override
	public void genVoucherDtl(FIVoucherGenerator fi, ValueData data,
			EGS_ValueStringDtl dtl) throws Throwable {
		if (!getFilter(data, dtl)) {
			return;
		}
		//1.公司代码货币=凭证货币
		if(data.getCompanyCodeCurrencyID().equals(data.getCurrencyID())){
			return ;
		}

		if (data instanceof ValueDataStockInvoice) {
			vchMoney_L = data.getBeanMoney("KDMMoney");
			direction = ((ValueDataStockInvoice) data).getInvoiceDirection();
		} else if (data instanceof ValueDataMSEG) {
			// Goods movements post opposite to the movement direction.
			direction = ((ValueDataMSEG) data).getMSEGDirection() * -1;
			vchMoney = data.getMoney_BSX_A().add(data.getMoney_PRD_A());
			vchMoney_L = data.getMoneyL_BSX_A().add(data.getMoneyL_PRD_A());
			// When the document-currency stock plus price-difference total is zero, the local
			// amount is zeroed. Both amounts are then rebuilt from the account assignment totals.
			if(vchMoney.compareTo(BigDecimal.ZERO) == 0){
				vchMoney_L = BigDecimal.ZERO;
				adjustMsegDirection(data);
			}
			vchMoney = vchMoney.subtract(data.getMoney_WRX()).subtract(data.getMoney_DC_GRIR());
			vchMoney_L = vchMoney_L.subtract(data.getMoneyL_WRX()).subtract(data.getMoneyL_DC_GRIR());
			// Items of category L that have a material also lose the Material transaction amount
			// net of delivery cost and WRX. For example, Material 100, delivery cost 10 and WRX 5
			// subtract 85.
			if (data.getItemCategoryCode().equals("L") && data.getMaterialID() > 0) {
				vchMoney = vchMoney.subtract(data.getTransMoney("Material").subtract(((ValueDataMSEG) data).getMSEG().getDeliveryCost()).subtract(data.getMoney_WRX()));
				vchMoney_L = vchMoney_L.subtract(data.getTransMoney_L("Material").subtract(((ValueDataMSEG) data).getMSEG().getLocalDeliveryCost()).subtract(data.getMoneyL_WRX()));
			}
			
			// The document-currency residue must be zero, so only a local-currency difference can
			// remain. Any remainder raises KDM000 with the data's text.
			if(vchMoney.compareTo(BigDecimal.ZERO) != 0){
				MessageFacade.throwException("KDM000", new Object[] {data.toString()});
			}
		}
		if (vchMoney_L.compareTo(BigDecimal.ZERO) == 0) {
			fi.resetFIVoucherDtl();
			return;
		}
		data.reset(getID());
		// Unless isPriceType_V holds, the signed local amount is stored as ML KDM money. For
		// example, 12.50 with direction -1 records -12.50.
		if(!data.getMaterialInfo().isPriceType_V()){
			data.setMLKDMMoney(vchMoney_L.multiply(new BigDecimal(direction)));
		}
		data.tmpData.isZeroMoney = true;
		newVoucherDtlMul(fi, data, dtl);
	}

	// 累加各科目分配的金额
	private void adjustMsegDirection(ValueData data) throws Throwable {
		Set<Long> keySet = data.assign.keySet();
		for(Long key:keySet){
			data.setCurAssignKey(key);
			AccountAssign bsx = data.getCurAssign();
			if (data instanceof ValueDataStockInvoice) {
				if(!data.getPOEstimatedPrice()){
					vchMoney = vchMoney.add(bsx.getTotalMoney().subtract(data.getGRIRMoney()));
					vchMoney_L = vchMoney_L.add(bsx.getTotalMoney_L().subtract(data.getGRIRLocalMoney()));
				}else{
					vchMoney = vchMoney.add(bsx.getTotalMoney());
					vchMoney_L = vchMoney_L.add(bsx.getTotalMoney_L());
				}
			} else if (data instanceof ValueDataMSEG) {
				vchMoney = vchMoney.add(bsx.getTotalMoney());
				vchMoney_L = vchMoney_L.add(bsx.getTotalMoney_L());
			}
		}
	}
}

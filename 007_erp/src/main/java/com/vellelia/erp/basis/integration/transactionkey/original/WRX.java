/*
 * Builds the WRX voucher line for three kinds of value data: stock invoice, GR/IR clearing and
 * material document. It chooses the direction by the runtime type and takes the WRX amounts from
 * the value. Estimated-price values and settlement callbacks produce no line, and any other value
 * type raises message WRX000.
 */
package com.vellelia.erp.basis.integration.transactionkey.original;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataGRIRClear;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.yes.erp.message.MessageFacade;

//WRX设置
public class WRX extends AbstractTransactionKey {

	public static final String Code = "WRX";
	
	public WRX(ValueData value) {
		super(value.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator fiVoucherBillGenerator, ValueData value, EGS_ValueStringDtl baseValueStringDtl) throws Throwable {
		
		// 暂估不产生凭证
		if (value.getPOEstimatedPrice()) {
			fiVoucherBillGenerator.resetFIVoucherDtl();
			return;
		}
		
		// 借贷方向 DebitOrCredit		
		if(value instanceof ValueDataStockInvoice){
			this.direction = ((ValueDataStockInvoice)value).getInvoiceDirection();
		}
		else if(value instanceof ValueDataGRIRClear){
			this.direction = value.getLineDirection();
		}
		else if(value instanceof ValueDataMSEG){
			//结算回调时不需要WRX的凭证
			if(((ValueDataMSEG)value).getIsSettleCallBack()){
				// Unlike the estimated-price case, this return leaves the generator's detail
				// untouched.
				return;
			}
			// Material-document lines post opposite to the movement direction, so an MSEG
			// direction of 1 gives -1.
			this.direction = -1 * ((ValueDataMSEG)value).getMSEGDirection();
		}
		else
			MessageFacade.throwException("WRX000");//只有这三种凭证类型有WRX过账
		// 凭证货币金额 WRX
		this.vchMoney = value.getMoney_WRX();//凭证货币金额
		this.vchMoney_L = value.getMoneyL_WRX();//本位币货币金额
		value.reset(getID());//清空数据
		newVoucherDtlMul(fiVoucherBillGenerator, value, baseValueStringDtl);//添加凭证行
	}

	@Override
	protected void setCopyValue(ValueData value) {
		// A positive profit segment switches off cost-object copying on the copied analysis value;
		// without one, the copy flags stay as they were.
		if(value.getProfitSegmentSOID() > 0) {
			value.getCopyAnalysisvalue().setIsCostObject(false);
		}
	}
}

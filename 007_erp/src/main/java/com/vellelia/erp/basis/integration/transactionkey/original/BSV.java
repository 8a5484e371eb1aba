/*
 * Posts the material value for rows whose item category is L, covering material-document and
 * stock-invoice rows. accumulateVchMoney and calcInvoiceMoney fill the inherited amount fields for
 * each kind. genVoucherDtl then sets direction and builds the line. Rows of other types or
 * categories post nothing.
 */
package com.vellelia.erp.basis.integration.transactionkey.original;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.yes.erp.message.MessageFacade;

public class BSV extends AbstractTransactionKey {

	public static final String Code = "BSV";
	
	public BSV(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	protected void setCopyValue(ValueData valueData) {
		
	}

    @Override
	public void genVoucherDtl(FIVoucherGenerator vchGenerator, ValueData valueData, EGS_ValueStringDtl ValueStringDtl)
			throws Throwable {
		// equals is case-sensitive, so only an exact upper-case "L" passes.
		if (!valueData.getItemCategoryCode().equals("L")) {
			return;
		}
		if (valueData instanceof ValueDataMSEG) {
			accumulateVchMoney(vchGenerator, valueData);
			// The direction read from the material document is reversed, e.g. 1 becomes -1.
			this.direction *= -1;
			valueData.reset(getID());
			newVoucherDtlMul(vchGenerator, valueData, ValueStringDtl);
		} else if (valueData instanceof ValueDataStockInvoice) {
			calcInvoiceMoney((ValueDataStockInvoice) valueData);
			this.direction= -1;
			valueData.reset(getID());
			// The fixed direction is set only around this line build and is reset to 0 right
			// after, so it applies to this line alone.
			valueData.setFixDirection(direction);
			newVoucherDtlMul(vchGenerator, valueData, ValueStringDtl);
			valueData.setFixDirection(0);
		}
	}
    /**
     * The amount is the row's material transaction money less the document's delivery cost, in
     * both currencies, e.g. 1050.00 - 50.00 gives 1000.00.
     */
    private void accumulateVchMoney(FIVoucherGenerator vchGenerator, ValueData valueData) throws  Throwable
    {
        ValueDataMSEG valueData_MSEG = (ValueDataMSEG)valueData;
        direction = valueData_MSEG.getMSEGDirection();
        vchMoney = valueData_MSEG.getTransMoney("Material").subtract(valueData_MSEG.getMSEG().getDeliveryCost());
        vchMoney_L = valueData_MSEG.getTransMoney_L("Material").subtract(valueData_MSEG.getMSEG().getLocalDeliveryCost());

    }
    /**
     * Only line ID B is valued; other line IDs leave the amount fields as they are. Rows with a PO
     * estimated price raise message BSV000.
     */
    private void calcInvoiceMoney(ValueDataStockInvoice valueData_Stock) throws Throwable {
		if (!valueData_Stock.getLID().equalsIgnoreCase("B")) {
			return;
		}
		if (!valueData_Stock.getPOEstimatedPrice()) {
			vchMoney = valueData_Stock.getTransMoney("Material").subtract(valueData_Stock.getGRIRMoney());

			// With a fixed rate the local amount is material minus GR/IR local money; otherwise
			// KDM money is also subtracted, e.g. 710.00 - 700.00 - 2.00 gives 8.00.
			if (valueData_Stock.isFixedRate()) {
				vchMoney_L = valueData_Stock.getTransMoney_L("Material").subtract(valueData_Stock.getGRIRLocalMoney());
			} else {
				vchMoney_L = valueData_Stock.getTransMoney_L("Material").subtract(valueData_Stock.getGRIRLocalMoney()).subtract(valueData_Stock.getKDMMoney());
			}
			
		} else {
			MessageFacade.throwException("BSV000");
		}	
    }
}

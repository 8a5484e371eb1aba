/*
 * Posts FRX lines whose account comes from the transaction key of a condition record, not from
 * this key. Stock-invoice and GRIR-clear beans load one condition record by the bean's condition
 * bill detail ID. Each posts one line with GRIR amounts and a TransactionKeyRule built from that
 * record's key. MSEG beans scan every condition record of the PO line and post one line per
 * qualifying record, using PO-history amounts in the direction opposite the movement. They also
 * store those amounts in the bean's map keyed by condition type.
 */
package com.vellelia.erp.basis.integration.transactionkey.original;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.transrule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataGRIRClear;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataStockInvoice;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.erp.billentity.EMM_POHistory;
import com.vellelia.erp.billentity.TransactionKey;
import com.vellelia.yes.erp.message.MessageFacade;

import java.math.BigDecimal;
import java.util.List;

public class FRX extends AbstractTransactionKey {
	public static final String Code = "FRX";

	@Override
	public String getCode() {
		return Code;
	}
	
	public FRX(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	protected void setCopyValue(ValueData valueData) {

	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator fiVchGen, ValueData valueData, EGS_ValueStringDtl constDtl)
			throws Throwable {
		if (valueData instanceof ValueDataStockInvoice) { // 与FRL不同
			ValueDataStockInvoice valueDataStockInvoice = (ValueDataStockInvoice) valueData;
			// 通过条件记录ID获得对应的条件定义
			Long encdtlID = valueData.getCTConditionBillDtlID();
			EGS_ConditionRecord ecr = EGS_ConditionRecord.loader(this.getMidContext()).OID(encdtlID).loadNotNull();
			vchMoney = valueDataStockInvoice.getGRIRMoney();
			vchMoney_L = valueDataStockInvoice.getGRIRLocalMoney();
			direction = valueDataStockInvoice.getInvoiceDirection();
			// The bean is reset before the key rule is replaced, so the new rule is the one in
			// place when newVoucherDtlMul runs.
			valueData.reset(this.getID());

			// 通过条件定义取设定的TransactionKeyID
			Long transactionKeyNewID = CommonIntegration.getTransactionKeyID(context, ecr);
			TransactionKey transactionKeyNew = valueData.getValueBeans().getTransactionKey(context,
					transactionKeyNewID);
			// The rule carries constDtl's consecutive counter, so the line keeps its position in
			// the value string.
			valueData.setTransactionKeyRule(
					new TransactionKeyRule(valueData, transactionKeyNew, constDtl.getConsecutiveCounter()));

			this.newVoucherDtlMul(fiVchGen, valueDataStockInvoice, constDtl);
		} else if (valueData instanceof ValueDataGRIRClear) { // 与FRL不同
			ValueDataGRIRClear valueDataGRIRClear = (ValueDataGRIRClear) valueData;
			// 通过条件记录ID获得对应的条件定义
			Long encdtlID = valueData.getCTConditionBillDtlID();
			EGS_ConditionRecord ecr = EGS_ConditionRecord.loader(this.getMidContext()).OID(encdtlID).loadNotNull();
			vchMoney = valueDataGRIRClear.getGRIRMoney();
			vchMoney_L = valueDataGRIRClear.getGRIRLocalMoney();
			// GRIR-clear beans use the line direction, whereas stock invoices above use the
			// invoice direction.
			direction = valueDataGRIRClear.getLineDirection();
			valueData.reset(this.getID());

			// 通过条件定义取设定的TransactionKeyID
			Long transactionKeyNewID = CommonIntegration.getTransactionKeyID(context, ecr);
			TransactionKey transactionKeyNew = valueData.getValueBeans().getTransactionKey(context,
					transactionKeyNewID);
			valueData.setTransactionKeyRule(
					new TransactionKeyRule(valueData, transactionKeyNew, constDtl.getConsecutiveCounter()));
			this.newVoucherDtlMul(fiVchGen, valueDataGRIRClear, constDtl);
		} else if (valueData instanceof ValueDataMSEG) {
			ValueDataMSEG valueDataMSEG = (ValueDataMSEG) valueData;
			// The movement proceeds if any one holds: its indicator is "B", it is an automatic 351
			// movement, or it is automatic with a PO line that has delivery history.
			if ((!valueDataMSEG.getMovementIndicator().equalsIgnoreCase("B"))
				&& !(valueDataMSEG.getMoveInfo().getMoveTypeReferCode().equalsIgnoreCase("351") && valueDataMSEG.getXAuto())
				&& !(valueDataMSEG.getPOBillDtlID() > 0 && valueDataMSEG.isPurcharseOrderHasDeliveryHistory() && valueDataMSEG.getXAuto())
				) {
					return;
			}
				
			Long ctBillID = valueData.getPOBillID();
			Long ctBillDtlID = valueData.getPOBillDtlID();

			// A PO line ID of zero or below raises FRX000 with that ID.
			if (ctBillDtlID <= 0) {
				MessageFacade.throwException("FRX000", valueData.getPOBillDtlID());
			}

			List<EGS_ConditionRecord> ecrList = EGS_ConditionRecord.loader(this.getMidContext()).SOID(ctBillID)
					.POID(ctBillDtlID).loadList();

			if (ecrList == null)
				return;

			for (EGS_ConditionRecord ecr : ecrList) { // 由PO行得到所有的条件记录
				Long encdtlID = ecr.getConditionTypeID();
				// Records without a condition type, or with zero accruals, are skipped.
				if (encdtlID <= 0 || ecr.getAccruals() == 0) {
					continue;
				}
				ConditionType cdtl = ConditionType.load(valueData.getMidContext(), encdtlID);

				// Only condition types of category "B" post a line.
				if (!"B".equalsIgnoreCase(cdtl.getConditionCategory())) {
					continue;
				}

				// The vendor is overwritten for each posted record, so the last qualifying
				// record's vendor stays on the bean after the loop.
				valueData.setVendorID(ecr.getConditionVendorID());

				EMM_POHistory phst = valueDataMSEG.getPOHistory(ecr.getOID());

				Long transactionKeyNewID = CommonIntegration.getTransactionKeyID(context, ecr);

				// Example: an MSEG direction of 1 posts at -1.
				direction = valueDataMSEG.getMSEGDirection() * -1; // 与物料凭证方向相反
				vchMoney = phst.getGRIRMoney();
				vchMoney_L = phst.getGRIRLocalMoney();

				//记录FRX中的金额
				valueDataMSEG.getConditonTypeIDToFRX().put(ecr.getConditionTypeID(),new BigDecimal[] {vchMoney,vchMoney_L});

				// Each qualifying record is reset and posted as its own line, with its own key
				// rule.
				valueData.reset(this.getID());
				TransactionKey transactionKeyNew = valueData.getValueBeans().getTransactionKey(context,
						transactionKeyNewID);
				valueData.setTransactionKeyRule(new TransactionKeyRule(valueData, transactionKeyNew,
						constDtl.getConsecutiveCounter()));

				this.newVoucherDtlMul(fiVchGen, valueDataMSEG, constDtl);
			}
			return;
		}
	}
}

/*
 * Builds FRX voucher detail lines from stock-invoice or material-document value data; any other
 * value data yields nothing. A stock invoice posts once, from its single condition record, with
 * the WRX amounts and the invoice direction. A material document with movement indicator B, or an
 * automatic 351 move, posts once for each qualifying condition record of its purchase order line.
 * Before each newVoucherDtlMul call, the inherited vchMoney, vchMoney_L and direction fields are
 * filled.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.transRule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
import com.vellelia.erp.basis.integration.valueString.ValueDataStockInvoice;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.erp.billentity.EMM_POHistory;
import com.vellelia.erp.billentity.TransactionKey;

import java.util.List;

public class FRX extends AbstractTransactionKey {
	public final static String Code = "FRX";

	public FRX(ValueData vd) {
		super(vd.getMidContext());
	}

	public String getCode() {
		return FRX.Code;
	}

	public void genVoucherDtl(FIVoucher voucher, ValueData vd, EGS_ValueStringDtl dtl) throws Throwable {
		if (vd instanceof ValueDataStockInvoice) {
			ValueDataStockInvoice svd = (ValueDataStockInvoice) vd;
			Long conditionrecordID = vd.getCTConditionBillDtlID();
			EGS_ConditionRecord conditionrecord = EGS_ConditionRecord.loader(this.getMidContext()).OID(conditionrecordID)
					.loadNotNull();
			// The amounts and direction are copied into the inherited fields before vd.reset();
			// the transaction key rule is installed only after the reset.
			vchMoney = vd.getMoney_WRX();
			vchMoney_L = vd.getMoneyL_WRX();
			direction = svd.getInvoiceDirection();
			vd.reset();

			Long transactionkeyID = CommonBasis.getTransactionKeyID(this, conditionrecord);
			TransactionKey transactionkey = vd.getValueBeans().getTransactionKey(transactionkeyID);
			// The rule is keyed by the transaction key that CommonBasis resolves for this key and
			// the condition record, and it carries the detail's consecutive counter.
			vd.setTransactionKeyRule(
					new TransactionKeyRule(vd, transactionkey, dtl.getConsecutiveCounter()));

			newVoucherDtlMul(voucher, svd, dtl);
		} else if (vd instanceof ValueDataMSEG) {
			ValueDataMSEG mseg = (ValueDataMSEG) vd;

			// Both comparisons ignore case; move type 351 qualifies only when the XAuto flag is
			// set.
			if (mseg.getMovementIndicator().equalsIgnoreCase("B") || (mseg.getMoveInfo().getMoveTypeReferCode().equalsIgnoreCase("351") && mseg.getXAuto()))
			{

				Long poID = vd.getPOBillID();
				Long poDtlID = vd.getPOBillDtlID();
				// A missing purchase order line ID (zero or negative) aborts the whole call with
				// an exception instead of skipping the line.
				if (poDtlID <= 0) throw new Exception("采购订单DTLID:" + vd.getPOBillDtlID());
				List<EGS_ConditionRecord> conditionRecords = EGS_ConditionRecord.loader(this.getMidContext()).SOID(poID).POID(poDtlID).loadList();
				if (conditionRecords == null) return;
				//从系统的所有条件记录中找出能维护的
				for (EGS_ConditionRecord conditionRecord : conditionRecords)
				{
					Long ctID = conditionRecord.getConditionTypeID();
					// A record is used only if it has a condition type, a non-zero accruals value
					// and a condition category of B.
					if (ctID <= 0 || conditionRecord.getAccruals() == 0) continue;
					ConditionType ct = ConditionType.load(vd.getMidContext(), ctID);
					if (!("B".equalsIgnoreCase(ct.getConditionCategory()))) continue;

					EMM_POHistory poh = mseg.getPOHistory(conditionRecord.getOID());
					Long transactionkeyID = CommonBasis.getTransactionKeyID(this, conditionRecord);
					// The direction is the negated MSEG direction, so an MSEG direction of 1 gives
					// -1.
					direction = -1 * mseg.getMSEGDirection();
					vchMoney = poh.getGRIRMoney();
					vchMoney_L = poh.getGRIRLocalMoney();

					// Each qualifying record gets its own reset and rule, so one detail row can
					// produce several voucher lines.
					vd.reset();
					TransactionKey transactionkey = vd.getValueBeans().getTransactionKey(transactionkeyID);
					vd.setTransactionKeyRule(new TransactionKeyRule(vd, transactionkey, dtl.getConsecutiveCounter()));
					newVoucherDtlMul(voucher, mseg, dtl);
				}

			}
		}
	}

	protected void setCopyValue(ValueData vd) throws Throwable {
	}
}

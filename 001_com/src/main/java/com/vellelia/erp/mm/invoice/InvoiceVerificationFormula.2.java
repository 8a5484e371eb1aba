package com.vellelia.erp.mm.invoice;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EMM_CheckOrderDtl;
import com.vellelia.erp.billentity.EMM_Freight;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

public class InvoiceVerificationFormula extends EntityContextAction {

	private Map<Long, BigDecimal> map;

	/**
	 * Appends one invoice row for a single purchase-order condition record. A non-null freightDtl
	 * switches quantity, goods-receipt reference and vendor to that freight line. It also limits
	 * the history totals to invoice lines from the same goods-movement line.
	 */
	private void buildInvoiceRow(InvoiceVerificationPara para, DataTable detailTable, boolean bool, int index,
			DataTable invoiceDT, MM_PurchaseOrder po, EMM_PurchaseOrderDtl poDtl, EGS_ConditionRecord conditionRecord,
			ConditionType verificationConditionType, EMM_Freight freightDtl, EMM_CheckOrderDtl checkOrderDtl) throws Throwable {
		Long conditionTypeID = conditionRecord.getConditionTypeID();
		// The new row becomes current, so every later set call writes into it. It stays inserted
		// even if an unsupported calculation type throws further down.
		invoiceDT.insert();

		// 记录下来源及关联
		invoiceDT.setLong("SOID", po.getOID());
		invoiceDT.setLong("OID", poDtl.getOID());
		invoiceDT.setString("MapKey", "MM_PurchaseOrder2MM_IncomingInvoice_Service");
		invoiceDT.setLong("RELATION_BillID", po.getOID());
		invoiceDT.setLong("RELATION_BillDtlID", conditionRecord.getOID());

		// 把传进来的采购条件表的条件主键赋值给来源条件单据行ID
		invoiceDT.setLong("ConditionBillDtlID", conditionRecord.getOID());

		// 来源信息
		invoiceDT.setLong("OrderBillID", po.getOID());
		invoiceDT.setLong("OrderBillDtlID", poDtl.getOID());
		// Zero placeholders only; both IDs are overwritten at the end from the detail row or the
		// freight line.
		invoiceDT.setLong("GRBillID", new Long(0));
		invoiceDT.setLong("GRBillDtlID", new Long(0));
		invoiceDT.setInt("SrcSequence", poDtl.getSequence());

		invoiceDT.setString("ShortText", verificationConditionType.getUseCode() + " " + verificationConditionType.getName());
		invoiceDT.setLong("TaxCodeID", poDtl.getTaxCodeID());
		invoiceDT.setLong("AccountAssignmentCategoryID", poDtl.getAccountAssignmentCategoryID());
		invoiceDT.setLong("ConditionTypeID", conditionTypeID);
		invoiceDT.setLong("PriceUnitID", poDtl.getPriceUnitID());
		invoiceDT.setNumeric("Price", BigDecimal.ZERO);
		invoiceDT.setLong("PriceCurrency", poDtl.getPriceCurrency());
		invoiceDT.setNumeric("PriceQuantity", poDtl.getPriceQuantity());
		invoiceDT.setLong("MaterialGroupID", poDtl.getMaterialGroupID());
		invoiceDT.setInt("IsReturnItem", poDtl.getIsReturnItem());
		invoiceDT.setLong("DeliveryDate", poDtl.getDeliveryDate());
		invoiceDT.setLong("PlantID", poDtl.getPlantID());
		invoiceDT.setLong("MaterialID", poDtl.getMaterialID());
		invoiceDT.setLong("BaseUnitID", poDtl.getBaseUnitID());
		invoiceDT.setLong("UnitID", poDtl.getUnitID());

		// 转换因子
		invoiceDT.setNumeric("POBaseQuantity", poDtl.getBaseQuantity());
		invoiceDT.setInt("Order2BaseNumerator", poDtl.getOrder2BaseNumerator());
		invoiceDT.setInt("Order2BaseDenominator", poDtl.getOrder2BaseDenominator());
		invoiceDT.setNumeric("OverPushGRBaseQuantity4Invoice", poDtl.getOverPushGRQuantity());

		// 已有的来源于该条件行的发票明细
		List<EMM_IncomingInvoiceDtl> list = EMM_IncomingInvoiceDtl.loader(this.getMidContext()).SrcConditionBillDtlID(conditionRecord.getOID()).loadList();

		BigDecimal orderBaseQuantity;
		if (freightDtl == null) {
			orderBaseQuantity = poDtl.getOverPushGRQuantity();
		} else
			orderBaseQuantity = freightDtl.getBaseQuantity();

		// When bool is set and there is no freight line, the 351 quantity replaces the plain
		// over-push quantity. The freight quantity is used either way.
		if (bool) {
			if (freightDtl == null)
				orderBaseQuantity = poDtl.getOverPushGRQuantity351();
			else
				orderBaseQuantity = freightDtl.getBaseQuantity();
		}

		BigDecimal GRQuantity = BigDecimal.ZERO;
		BigDecimal GRAmount = BigDecimal.ZERO;
		BigDecimal InvQuantity = BigDecimal.ZERO;
		BigDecimal InvAmount = BigDecimal.ZERO;

		// For normal items, DCIndicator 1 counts toward the receipt totals and any other value
		// toward the invoice totals. For return items the sign flips and -1 is the receipt side.
		// With a freight line, only history with the same source goods-movement line ID is summed.
		if (list != null) {
			if (poDtl.getIsReturnItem() == 0) {
				for (EMM_IncomingInvoiceDtl dtl : list) {

					if (dtl.getDCIndicator() == 1) {
						if (freightDtl == null) {
							GRQuantity = GRQuantity.add(dtl.getQuantity());
							GRAmount = GRAmount.add(dtl.getNetAmount());
						} else {
							if (freightDtl.getSrcMSEGBillDtlID().equals(dtl.getSrcMSEGBillDtlID())) {
								GRQuantity = GRQuantity.add(dtl.getQuantity());
								GRAmount = GRAmount.add(dtl.getNetAmount());
							}
						}
					} else {
						if (freightDtl == null) {
							InvQuantity = InvQuantity.add(dtl.getQuantity());
							InvAmount = InvAmount.add(dtl.getNetAmount());
						} else {
							if (freightDtl.getSrcMSEGBillDtlID().equals(dtl.getSrcMSEGBillDtlID())) {
								InvQuantity = InvQuantity.add(dtl.getQuantity());
								InvAmount = InvAmount.add(dtl.getNetAmount());
							}
						}
					}
				}
			} else {
				for (EMM_IncomingInvoiceDtl dtl : list) {

					if (dtl.getDCIndicator() == -1) {
						if (freightDtl == null) {
							GRQuantity = GRQuantity.add(dtl.getQuantity());
							GRAmount = GRAmount.add(dtl.getNetAmount());
						} else {
							if (freightDtl.getSrcMSEGBillDtlID().equals(dtl.getSrcMSEGBillDtlID())) {
								GRQuantity = GRQuantity.add(dtl.getQuantity());
								GRAmount = GRAmount.add(dtl.getNetAmount());
							}
						}
					} else {
						if (freightDtl == null) {
							InvQuantity = InvQuantity.add(dtl.getQuantity());
							InvAmount = InvAmount.add(dtl.getNetAmount());
						} else {
							if (freightDtl.getSrcMSEGBillDtlID().equals(dtl.getSrcMSEGBillDtlID())) {
								InvQuantity = InvQuantity.add(dtl.getQuantity());
								InvAmount = InvAmount.add(dtl.getNetAmount());
							}
						}
					}
				}
			}
		}

		// Without a manual change the parameter's transaction is used. Otherwise the choice
		// depends on IsReturnItem in the detail table's current row, not the row at index.
		Integer transaction = 0;
		if (para.getChangeTransactionHandle() == 0) // 未修改
			transaction = para.getTransaction();
		else {
			if (detailTable.getInt("IsReturnItem") == 0)
				transaction = para.getTransactionHandle_GoodsReceipt();
			else
				transaction = para.getTransactionHandle_GoodsReturn();
		}

		// 事务处理内容
		invoiceDT.setInt("TransactionHandle", transaction);

		BigDecimal focusQuantity = BigDecimal.ZERO;
		BigDecimal focusMoney = BigDecimal.ZERO;
		// 计算类型
		String calculationtype = verificationConditionType.getCalculationtype();

		// Transactions other than 1 to 4 leave both focus values at zero.
		if (transaction == 1) // 收货 - 钱多了是 “-” 发票 -
		{
			InvQuantity.subtract(GRQuantity);

			if (poDtl.getIsReturnItem() == 1) // 退货 反冲
			{
				detailTable.setNumeric(index, "Focus_Money", BigDecimal.ZERO);
				detailTable.setNumeric(index, "Focus_Quantity", BigDecimal.ZERO);

				// 公式: 收货数量 + 待校验数量 - 发票数量
				focusQuantity = orderBaseQuantity.subtract(InvQuantity).add(GRQuantity);

				// Any calculation type other than A, B or C aborts with a UserException.
				if (calculationtype.equalsIgnoreCase("B")) // 金额
				{
					// Amount-type value is prorated by quantity share, with the share rounded up
					// to 3 decimals. For example, value 100, focus 5 and PO quantity 20 give 5/20
					// = 0.250 and a result of 25.000. A share of 1/3 becomes 0.334. A zero PO
					// quantity makes divide throw ArithmeticException.
					focusMoney = conditionRecord.getConditionValue().multiply(focusQuantity.divide(poDtl.getQuantity(), 3, RoundingMode.CEILING));
				} else if (calculationtype.equalsIgnoreCase("A")) // 百分比
				{
					BigDecimal priceQuantity = conditionRecord.getConditionBsnCryRedValue();
					// Percentage type spreads the reduced condition value over the PO quantity.
					// For example, 5 × 40 / 20 = 10.000, with rounding toward positive infinity.
					focusMoney = focusQuantity.multiply(priceQuantity).divide(poDtl.getQuantity(), 3, RoundingMode.CEILING);
				} else if (calculationtype.equalsIgnoreCase("C")) // 绝对值
				{
					// Absolute type is a per-unit value, so it is multiplied by the focus quantity
					// without rounding.
					focusMoney = conditionRecord.getConditionValue().multiply(focusQuantity);
				} else
					throw new UserException(-1, "不支持的条件类型");
			} else // 正常
			{
				// 公式: 待校验数量 + 发票数量 - 收货数量
				focusQuantity = orderBaseQuantity.add(InvQuantity).subtract(GRQuantity);

				if (calculationtype.equalsIgnoreCase("B")) // 金额
				{
					focusMoney = conditionRecord.getConditionValue().multiply(focusQuantity.divide(poDtl.getQuantity(), 3, RoundingMode.CEILING));
				} else if (calculationtype.equalsIgnoreCase("A")) // 百分比
				{
					BigDecimal priceQuantity = conditionRecord.getConditionBsnCryRedValue();
					focusMoney = focusQuantity.multiply(priceQuantity).divide(poDtl.getQuantity(), 3, RoundingMode.CEILING);
				} else if (calculationtype.equalsIgnoreCase("C")) // 绝对值
				{
					focusMoney = conditionRecord.getConditionValue().multiply(focusQuantity);
				} else
					throw new UserException(-1, "不支持的条件类型");
			}

		} else // 发票 - 钱少了是 “-” 收货
		{
			if (transaction == 2) {
				if (poDtl.getIsReturnItem() == 1) // 退货 正常
				{
					List<EMM_IncomingInvoiceDtl> normalInvoiceDtls = EMM_IncomingInvoiceDtl.loader(this.getMidContext()).SrcPOBillDtlID(poDtl.oid).IsReturnItem(0).loadList();
					if (normalInvoiceDtls == null) {
						focusQuantity = BigDecimal.ZERO;
						focusMoney = BigDecimal.ZERO;
					} else {
						// 公式: 发票数量 - 收货数量
						focusQuantity = InvQuantity.subtract(GRQuantity);

						if (calculationtype.equalsIgnoreCase("B")) // 金额
						{
							// In the invoice path the amount-type value is taken whole, not
							// prorated by quantity.
							focusMoney = conditionRecord.getConditionValue();
						} else if (calculationtype.equalsIgnoreCase("A")) // 百分比
						{
							BigDecimal priceQuantity = conditionRecord.getConditionBsnCryRedValue();
							focusMoney = focusQuantity.multiply(priceQuantity).divide(poDtl.getQuantity(), 3, RoundingMode.CEILING);
						} else if (calculationtype.equalsIgnoreCase("C")) // 绝对值
						{
							focusMoney = conditionRecord.getConditionValue().multiply(focusQuantity);
						} else
							throw new UserException(-1, "不支持的条件类型");
					}

				} else // 正常 反冲
				{
					// 公式: 收货数量 - 发票数量
					focusQuantity = GRQuantity.subtract(InvQuantity);

					if (calculationtype.equalsIgnoreCase("B")) // 金额
					{
						focusMoney = conditionRecord.getConditionValue();
					} else if (calculationtype.equalsIgnoreCase("A")) // 百分比
					{
						BigDecimal priceQuantity = conditionRecord.getConditionBsnCryRedValue();
						focusMoney = focusQuantity.multiply(priceQuantity).divide(poDtl.getQuantity(), 3, RoundingMode.CEILING);
					} else if (calculationtype.equalsIgnoreCase("C")) // 绝对值
					{
						focusMoney = conditionRecord.getConditionValue().multiply(focusQuantity);
					} else
						throw new UserException(-1, "不支持的条件类型");
				}
			} // 价格不匹配 or 数量不匹配
			else if (transaction == 3 || transaction == 4) {

				// 公式: 收货数量 - 发票数量
				focusQuantity = GRQuantity.subtract(InvQuantity);

				if (calculationtype.equalsIgnoreCase("B")) // 金额
				{
					focusMoney = conditionRecord.getConditionValue();
				} else if (calculationtype.equalsIgnoreCase("A")) // 百分比
				{
					BigDecimal priceQuantity = conditionRecord.getConditionBsnCryRedValue();
					focusMoney = focusQuantity.multiply(priceQuantity).divide(poDtl.getQuantity(), 3, RoundingMode.CEILING);
				} else if (calculationtype.equalsIgnoreCase("C")) // 绝对值
				{
					focusMoney = conditionRecord.getConditionValue().multiply(focusQuantity);
				} else
					throw new UserException(-1, "不支持的条件类型");
			}
		}

		invoiceDT.setNumeric("Focus_Money", focusMoney);

		invoiceDT.setNumeric("Focus_Quantity", focusQuantity);

		invoiceDT.setInt("IsReturnItem", 0);

		// 物料凭证号
		if (freightDtl == null) {
			// Without a freight line, the goods-receipt reference comes from the detail row at
			// index. With one, it comes from the freight line's source goods-movement document.
			invoiceDT.setLong("GRBillID", detailTable.getLong(index, "GRBillID"));
			invoiceDT.setLong("GRBillDtlID", detailTable.getLong(index, "GRBillDtlID"));
		} else {
			invoiceDT.setLong("GRBillID", freightDtl.getSrcMSEGBillID());
			invoiceDT.setLong("GRBillDtlID", freightDtl.getSrcMSEGBillDtlID());
		}
		
		// 供应商，货币，汇率，付款条件，参考单据号，创建者
		if (freightDtl == null)
			invoiceDT.setLong("VendorID", po.getVendorID());
		else
			invoiceDT.setLong("VendorID", freightDtl.getVendorID());
		// Currency, rate, payment term, document number and creator always come from the order
		// header, even when the vendor comes from the freight line.
		invoiceDT.setLong("CurrencyID", po.getCurrencyID());
		invoiceDT.setNumeric("ExchangeRate", po.getExchangeRate());
		invoiceDT.setLong("PaymentTermID", po.getPaymentTermID());
		invoiceDT.setString("DocumentNumber", po.getDocumentNumber());
		invoiceDT.setLong("Creator", po.getCreator());

	}

}

/*
 * Turns sales invoice condition rows into general ledger vouchers. genVoucher resolves a voucher
 * type, then for each table row builds a ValueDataSaleInvoice from the invoice header, the invoice
 * detail and the matching condition record, with the bill amount rounded to 2 decimals in document
 * and local currency. Once all rows are in, value string IDs are assigned across the collection;
 * each value with a positive ID then gets a voucher key and voucher lines, and the whole
 * collection is saved. A condition that is not statistical must carry an account key or the run
 * stops with an exception.
 */
package com.vellelia.erp.basis.integration;

import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataSaleInvoice;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SalesInvoiceDtl;
import com.vellelia.erp.billentity.ESD_SalesInvoiceHead;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public class SaleUpdateBilling extends SaleInvoiceIntegration {
	private static final String Key = "SD_SalesInvoice";
	private final String voucherType = "RV";
	public static String LastBean_A = "LastBean_A";
	String glAccountIdKey = "GLAccountID";
	String saleInvoiceBillIdKey = "SD_SaleInvoiceBillID";
	String backAccountIdKey = "BackAccountID";

	public SaleUpdateBilling(RichDocumentContext _context) {
		super(_context);
	}

	public String genVoucher(DataTable table, Long postingDate, Long voucherTypeId) throws Throwable {
		LogSvr.getInstance().debug("更新发票凭证->生成总账凭证");
		String result = "";

		// A non-positive voucherTypeId, such as 0, is replaced by the type found for voucher type
		// RV and the sales invoice key.
		if (voucherTypeId <= 0L) {
			voucherTypeId = CommonBasis.getVoucherType(this, voucherType, Key);
		}
		ValueBeans valueBeans = new ValueBeans(this.getMidContext(), Key, Key);
		// The collection gets bill ID -999 and document number "_"; each row sets its own document
		// number from its invoice header.
		valueBeans.setBillID(-999L);
		valueBeans.setDocumentNumber("_");

		fillValueBeans(table, valueBeans, postingDate, voucherTypeId);
		LogSvr.getInstance().debug(valueBeans.toString());

		// 结算凭证
		result = addValueStringVouchers(valueBeans);

		return result;
	}

	private String addValueStringVouchers(ValueBeans valueBeans) throws Throwable {
		for (ValueData valueData : valueBeans.getValueDatas()) {
			// The voucher key is SD followed by the invoice bill ID read from the value's bean
			// dictionary.
			valueData.setVoucherKey("SD" + valueData.getBeanDict(saleInvoiceBillIdKey));

			valueData.setMergeFieldKeys("aa");

			// Values without a positive value string ID add no voucher lines, but saveVoucher
			// still receives the whole collection.
			if (valueData.getValueStringID() > 0L) {
				AddVchByValueString(valueData, valueData.getValueStringID());
			}
		}

		return saveVoucher(valueBeans);
	}

	private void fillValueBeans(DataTable dataTable, ValueBeans valueBeans, Long postingDate, Long voucherTypeId)
			throws Throwable {
		// A null table adds no rows, and genVoucher still goes on to the save step.
		if (dataTable == null)
			return;

		for (int i = 0; i < dataTable.size(); i++) {
			Long billDtlId = dataTable.getLong(i, "SD_SaleInvoiceBillDtlID");
			Long soid = dataTable.getLong(i, "SOID");
			Long conditionTypeId = dataTable.getLong(i, "ConditionTypeID");
			int step = dataTable.getInt(i, "Step");
			int counter = dataTable.getInt(i, "Counter");
			// A DescInt of 0 marks the row as a reverse detail; any other value does not.
			boolean isReverseDtl = (dataTable.getInt(i, "DescInt").intValue() == 0);
			BigDecimal conditionValue = dataTable.getNumeric(i, "ConditionValue");

			EGS_ConditionRecord conditionRecord = null;
			// 获取对象
			ESD_SalesInvoiceDtl billDetail = ESD_SalesInvoiceDtl.load(this.getMidContext(), billDtlId);

			// 依次生成条件类型凭证
			ValueDataSaleInvoice valueData = new ValueDataSaleInvoice(valueBeans, billDetail);
			valueData.setVoucherTypeID(voucherTypeId);
			valueData.setDocumentDate(ERPDateUtil.getNowDateLong());
			valueData.setPostingDate(postingDate);
			// 填入开票抬头
			this.fillBillingHeader(valueData, soid);

			// Data type 1 while header and amounts are filled; fillConditionRecord switches it to
			// 5 before the condition fields.
			valueData.setBeanDataType(1);
			valueData.setIsReverseDtl(isReverseDtl);
			// Example: condition value 10.50 at exchange rate 7.2 gives 10.50 and 75.60.
			BigDecimal billMoney = conditionValue.setScale(2, RoundingMode);
			BigDecimal billMoneyLocal = conditionValue.multiply(valueData.getBillExchangeRate()).setScale(2,
					RoundingMode);
			valueData.setBillMoney(billMoney);
			valueData.setBillMoney_L(billMoneyLocal);

			// The condition record is matched on invoice head, detail, condition type, step and
			// counter; the first match is used.
			conditionRecord = EGS_ConditionRecord.loader(this.getMidContext()).SOID(soid).POID(billDtlId)
					.ConditionTypeID(conditionTypeId).Step(step).Counter(counter).loadFirst();

			// 填充条件记录的相关信息
			this.fillConditionRecord(conditionRecord, valueData, billDetail);
		}

		// Runs once after every row has been added; addValueStringVouchers later reads each
		// value's value string ID.
		this.initValueStringID_T169W(valueBeans);
	}

	/**
	 * 填入开票抬头
	 */
	private void fillBillingHeader(ValueDataSaleInvoice valueData, Long soid) throws Throwable {
		// 抬头
		ESD_SalesInvoiceHead billHead = ESD_SalesInvoiceHead.load(valueData.getMidContext(), soid);

		valueData.setDocumentNumber(billHead.getDocumentNumber());

		valueData.setCustomerID(billHead.getPayerID());
		valueData.setCustomAccountAssgtGroupID(billHead.getAccountGroupID());

		valueData.setDistributionChannelID(billHead.getDistributionChannelID());

		valueData.setSaleOrganizationID(billHead.getSaleOrganizationID());

		valueData.setDivisionID(billHead.getDivisionID());

		valueData.setBillingDocumentTypeID(billHead.getBillingDocumentTypeID());

		valueData.setCompanyCodeID(billHead.getCompanyCodeID());

		// Called only after all header fields are set.
		valueData.finishBean();
	}

	/**
	 * 填充条件记录的相关信息
	 */
	protected void fillConditionRecord(EGS_ConditionRecord conditionRecord, ValueDataSaleInvoice valueData,
			ESD_SalesInvoiceDtl invoiceDtl) throws Throwable {
		ConditionType conditionType = ConditionType.load(this.getMidContext(), conditionRecord.getConditionTypeID());

		// Statistical conditions may lack an account key; any other condition without a positive
		// account key stops the run with an exception naming the condition type's use code.
		if (conditionRecord.getStatistical() == 0 && conditionRecord.getAccountKeyID() <= 0L) {
			throw new Exception("条件类型" + conditionType.getUseCode() + "中科目关键字缺失");
		}

		valueData.setPlantID(invoiceDtl.getPlantID());

		// Passes the base unit and quantity first, then the order-to-base numerator and
		// denominator, then the order unit and quantity.
		valueData.setMaterialBeanQuanity(invoiceDtl.getBaseUnitID(), invoiceDtl.getBaseQuantity(),
				invoiceDtl.getOrder2BaseNumerator(), invoiceDtl.getOrder2BaseDenominator(), invoiceDtl.getUnitID(),
				invoiceDtl.getQuantity());

		// Without a material only the material group and base unit are filled; the material branch
		// below runs after the sales order lookup so it can pass the sales order detail ID found
		// there.
		if (invoiceDtl.getMaterialID() <= 0L) {
			valueData.setMaterialInfo(0L, 0L, invoiceDtl.getMaterialGroupID(), "", 0L, 0L, invoiceDtl.getBaseUnitID(),
					0L);
		}

		// 填写对应销售订单
		valueData.setSDBillID(CommonBasis.getSaleOrderIDByOrderNo(this, invoiceDtl.getSalesDocument()));
		// The order item is loaded only when the invoice's sales document resolves to an order,
		// and is matched by the invoice's sales item sequence.
		if (valueData.getSDBillID() > 0L) {
			ESD_SaleOrderDtl soDtl = ESD_SaleOrderDtl.loader(this.getMidContext()).SOID(valueData.getSDBillID())
					.Sequence(invoiceDtl.getSalesItem()).loadNotNull();

			valueData.setSDBillDtlID(soDtl.getOID());
			// 填入指定订单id
			valueData.setMSEGAssessment(soDtl.getAssessment());
		}

		// The WBS element is set to 0 before being passed into the material info.
		valueData.setWBSElementID(0L);
		if (invoiceDtl.getMaterialID() > 0L) {
			valueData.setMaterialInfo(invoiceDtl.getValuationTypeID(), invoiceDtl.getMaterialID(), 0L, "_",
					valueData.getSDBillDtlID(), valueData.getWBSElementID(), invoiceDtl.getBaseUnitID(),
					invoiceDtl.getDivisionID());
		}

		// 条件主数据ID
		valueData.setBeanDataType(5);
		// From here the value carries condition data: record ID, type, account keys, tax code and
		// flags.
		valueData.setConditionBillDtlID(conditionRecord.getOID());
		valueData.setConditionTypeID(conditionRecord.getConditionTypeID());
		valueData.setAccountKeyID(conditionRecord.getAccountKeyID());
		valueData.setBeanDict("AccrualsAccountKeyID", conditionRecord.getAccrualsAccountKeyID());
		valueData.setTaxCodeID(conditionRecord.getConditionTaxCodeID());
		// Any non-zero Statistical or Accruals value counts as true.
		valueData.setStatisticalCondition((0 != conditionRecord.getStatistical()));
		valueData.setAccrualCondition((0 != conditionRecord.getAccruals()));
		valueData.setConditionClass(conditionType.getConditionClass());
		valueData.setConditionCategory(conditionType.getConditionCategory());
		this.setGLAndGBBAccounts(valueData);// 设置科目信息，包括GL科目，GBB类科目

		this.assignLineID(conditionType, valueData);
	}

}

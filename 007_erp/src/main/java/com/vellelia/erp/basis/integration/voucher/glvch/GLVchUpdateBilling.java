/*
 * Builds general-ledger voucher data for sale billing condition rows held in a DataTable and posts
 * it through the inherited sale-invoice voucher logic. The public genVoucherByBeans resolves the
 * voucher type and calls fillBeansFromTable. That method turns each row into a
 * ValueDataSaleInvoice from the billing detail, the billing head and the matching condition
 * record, then assigns value-string IDs. The overridden genVoucherByBeans keys each bean by its
 * sale invoice bill ID and adds voucher lines, and saveVoucher persists the result. Amounts are
 * rounded with the inherited RoundingMode.
 */
package com.vellelia.erp.basis.integration.voucher.glvch;

import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataSaleInvoice;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.ESD_SaleBillingDtl;
import com.vellelia.erp.billentity.ESD_SaleBillingHead;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

/**
 * 更新发票凭证
 */
public class GLVchUpdateBilling extends GLVchSaleInvoice {

	/**
	 * Bill key passed both to the default voucher type lookup and to every ValueDataSaleInvoice
	 * built here.
	 */
	private static final String Key = "SD_SaleBilling";

	/**
	 * Voucher type code used only when the caller passes a zero or negative voucherTypeID.
	 */
	private final String billingVoucherTypeCode = "RV";	

	public static String LastBean_A = "LastBean_A";

	String glAccountIDKey = "GLAccountID";

	/**
	 * Bean dictionary key whose value becomes part of each bean's voucher key.
	 */
	String billIDKey = "SD_SaleInvoiceBillID";

	String backAccountIDKey = "BackAccountID";

	public GLVchUpdateBilling(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 根据DataTable组装ValueBeans并生成总账凭证
	 * 
	 * voucherTypeID 当前的凭证类型ID，若<=0，则尝试取默认凭证类型
	 * 
	 * @param table
	 * @param postingDate
	 * @param voucherTypeID
	 * @throws Throwable
	 */
	public void genVoucherByBeans(DataTable table, Long postingDate, Long voucherTypeID) throws Throwable {
		LogSvr.getInstance().debug("更新发票凭证->生成总账凭证");
		// A zero or negative ID means no type was chosen, so the default for code RV and key
		// SD_SaleBilling is looked up instead.
		if (voucherTypeID <= 0) {
			voucherTypeID = CommonIntegration.getVoucherType(getMidContext(), this.billingVoucherTypeCode, Key);
		}
		ValueBeans ValueBeans = new ValueBeans();
		// Beans must be filled, and their value-string IDs set, before voucher lines are
		// generated; saving comes last.
		fillBeansFromTable(table, ValueBeans, postingDate, voucherTypeID);
		LogSvr.getInstance().debug(ValueBeans.toString());
		genVoucherByBeans(ValueBeans);
		saveVoucher(ValueBeans);
	}

	/**
	 * 根据组装好的ValueBeans生成总账凭证
	 *
	 * @param ValueBeans
	 * @throws Throwable
	 */
	@Override
	protected void genVoucherByBeans(ValueBeans ValueBeans) throws Throwable {
		for (ValueData VData : ValueBeans.getValueDatas()) {
			// Beans with the same invoice bill ID get the same voucher key, e.g. bill ID 1001
			// gives "SD1001".
			VData.setVoucherKey("SD" + VData.getBeanDict(this.billIDKey));
			VData.setMergeFieldKeys("aa");
			// Beans without a positive value-string ID add no voucher lines.
			if (VData.getValueStringID() > 0) {
				this.AddVchByValueString(VData, VData.getValueStringID());
			}
		}
	}

	/**
	 * 根据DataTable逐行组装ValueBeans
	 * 
	 * @param table
	 * @param ValueBeans
	 * @param postingDate
	 * @param voucherTypeID
	 * @throws Throwable
	 */
	private void fillBeansFromTable(DataTable table, ValueBeans ValueBeans, Long postingDate, Long voucherTypeID) throws Throwable {
		// A null table adds no beans and skips initValueStringID; the caller still generates and
		// saves from the empty ValueBeans.
		if (table == null) {
			return;
		}
		for (int i = 0; i < table.size(); i++) {
			Long saleBillingDtlOID = table.getLong(i, "SaleBillingDtlOID");
			Long soID = table.getLong(i, "SOID");
			Long conditionTypeID = table.getLong(i, "ConditionTypeID");
			int step = table.getInt(i, "Step");
			int counter = table.getInt(i, "Counter");

			// A Notes value of 0 marks the row as a reversing line; any other value is a normal
			// line.
			boolean isReverseDtl = table.getInt(i, "Notes") == 0 ? true : false;

			BigDecimal conditionValue = table.getNumeric(i, "ConditionValue");

			// The same detail OID is later used as POID to find the condition record.
			ESD_SaleBillingDtl billDtl = ESD_SaleBillingDtl.load(this.getMidContext(), saleBillingDtlOID);

			ValueDataSaleInvoice VData = new ValueDataSaleInvoice(this.getMidContext(), ValueBeans, Key, billDtl);
			VData.setVoucherTypeID(voucherTypeID);
			// Document date is the current date, while posting date comes from the caller.
			VData.setDocumentDate(ERPDateUtil.getNowDateLong());
			VData.setPostingDate(postingDate);
			// The row's SOID is the billing head ID, so head fields are copied onto every bean of
			// that bill.
			this.fillBillingHead(VData, soID);
			// Data type 1 holds only until fillConditionInfo overwrites it with 5.
			VData.setBeanDataType(1);
			VData.setIsReverseDtl(isReverseDtl);
			// 金额保留两位小数，本币金额按单据汇率折算
			BigDecimal localconditionValue = conditionValue;
			conditionValue = conditionValue.setScale(2, RoundingMode);
			localconditionValue = localconditionValue.multiply(VData.getBillExchangeRate()).setScale(2, RoundingMode);
			VData.setBillMoney(conditionValue);
			VData.setBillMoney_L(localconditionValue);
			
			// A condition record is matched on bill, billing line, condition type, step and
			// counter.
			EGS_ConditionRecord condRecord = EGS_ConditionRecord.loader(this.getMidContext())
																.SOID(soID)
																.POID(saleBillingDtlOID)
																.ConditionTypeID(conditionTypeID)
																.Step(step)
																.Counter(counter)
																.loadFirst();
			
			this.fillConditionInfo(condRecord, VData, billDtl);
		}
		// Value-string IDs are assigned once, after every row has its bean.
		this.initValueStringID(ValueBeans);
	}

	/**
	 * 填充 Bean 的单据抬头内容
	 * @param VData
	 * @param billID
	 * @throws Throwable
	 */
	private void fillBillingHead(ValueDataSaleInvoice VData, Long billID) throws Throwable {
		ESD_SaleBillingHead taxHead = ESD_SaleBillingHead.load(VData.getMidContext(), billID);

		VData.setDocumentNumber(taxHead.getDocumentNumber());

		// The payer, not the sold-to party, is used as the customer.
		VData.setCustomerID(taxHead.getPayerID());
		VData.setCustomAccountAssgtGroupID(taxHead.getCustomerAccountAssignGroupID());
		VData.setDistributionChannelID(taxHead.getDistributionChannelID());
		VData.setSaleOrganizationID(taxHead.getSaleOrganizationID());
		VData.setDivisionID(taxHead.getDivisionID());
		VData.setBillingDocumentTypeID(taxHead.getBillingDocumentTypeID());

		VData.setCompanyCodeID(taxHead.getCompanyCodeID());
		// Called after all head fields are set on the bean.
		VData.finishBean();
	}
	
	/**
	 * 填充条件数据
	 * @param condRcd
	 * @param VData
	 * @param billDtl
	 * @throws Throwable
	 */
	protected void fillConditionInfo(EGS_ConditionRecord condRcd, ValueDataSaleInvoice VData, ESD_SaleBillingDtl billDtl) throws Throwable {
		// The condition type supplies the error text below and the class and category set later.
		ConditionType condType = ConditionType.load(this.getMidContext(), condRcd.getConditionTypeID());
		// A non-statistical condition must carry an account key; otherwise an exception is thrown
		// naming the condition type's use code.
		if (condRcd.getIsStatistical() == 0 && condRcd.getAccountKeyID() <= 0) {
			MessageFacade.throwException("GLVCHUPDATEBILLING000", new Object[] { condType.getUseCode() });
		}
		VData.setPlantID(billDtl.getPlantID());
		VData.setMaterialBeanQuanity(billDtl.getBaseUnitID(),// 基本计量单位
				billDtl.getBaseQuantity(),// 基本计量单位的数量
				billDtl.getBaseUnitNumerator(),// 基本计量单位的分子
				billDtl.getBaseUnitDenominator(),// 基本计量单位的分母
				billDtl.getUnitID(),			// 销售单位
				billDtl.getQuantity()); 		// 数量
		
		// Without a material, only the pricing group and base unit are recorded; the material case
		// is handled after the sales order line is known.
		if(billDtl.getMaterialID()<=0){
			VData.setMaterialInfo(0L,0L,billDtl.getMaterialPricingGroupID(),"",0L,0L,billDtl.getBaseUnitID(),0L);
		}
		// 开票参照的销售订单
		VData.setSDBillID(CommonIntegration.getSaleOrderIDByOrderNo(this.getMidContext(),
					billDtl.getSaleOrderDocNo()));
		
		// Runs only when the sales order number resolves to an ID; the order line is matched by
		// the billing line's sequence and must exist.
		if (VData.getSDBillID() > 0) {
			ESD_SaleOrderDtl orderDtl = ESD_SaleOrderDtl.loader(this.getMidContext())
															.SOID(VData.getSDBillID())
															.Sequence(billDtl.getSequence())
															.loadNotNull();
			VData.setSDBillDtlID(orderDtl.getOID());
			VData.setAssessment(orderDtl.getAssessment());
		}
		
		
		
		// 填充WBS要素
		VData.setWBSElementID(0L);
		// WBS element is set to 0 first because its value is passed into setMaterialInfo here,
		// together with the order line ID found above.
		if(billDtl.getMaterialID()>0L){
		VData.setMaterialInfo(billDtl.getGlobalValuationTypeID(),
				billDtl.getMaterialID(),
				0L,"_",
				VData.getSDBillDtlID(),
				VData.getWBSElementID(),
				billDtl.getBaseUnitID(),
						billDtl.getDivisionID());
		}
		// Overwrites the earlier type 1.
		VData.setBeanDataType(5);
		// 填充条件信息
		VData.setConditionBillDtlID(condRcd.getOID());
		VData.setConditionTypeID(condRcd.getConditionTypeID());
		VData.setAccountKeyID(condRcd.getAccountKeyID());

		// The accruals account key has no setter and is stored in the bean dictionary.
		VData.setBeanDict("AccrualsAccountKeyID", condRcd.getAccrualsAccountKeyID());
		VData.setTaxCodeID(condRcd.getConditionTaxCodeID());
		VData.setStatisticalCondition((condRcd.getIsStatistical() != 0));
		VData.setAccrualCondition((condRcd.getIsAccrual() != 0));
		VData.setConditionClass(condType.getConditionClass());
		VData.setConditionCategory(condType.getConditionCategory());

		// 填充其他对象
		this.initAccountIDs(VData);
		this.initProfitCenter(VData);
		this.assignLID(condType, VData);
	}

}

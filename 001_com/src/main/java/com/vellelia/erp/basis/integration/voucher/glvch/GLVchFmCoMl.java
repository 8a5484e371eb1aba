/*
 * Builds GL voucher lines that carry material-ledger sales-cost change amounts to the revenue
 * account of the matching sales billing. initValueBeans gets the money-to-send document and checks
 * the costing run's company code. For each sale-cost detail, findRevenueAccountID follows the
 * outbound delivery line to its billing line and header, collects the customer and material
 * account assignment groups, and takes the account key from findAccountKeyID before looking up the
 * GL account by condition. populateMLValueData fills the header fields for each line, and
 * isDirectReversalVoucher always returns true.
 */
package com.vellelia.erp.basis.integration.voucher.glvch;

import com.vellelia.erp.basis.condition.SDConditionUtil;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.error.ErrorInfoString;
import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMLSend;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.CO_CostingRun;
import com.vellelia.erp.billentity.CO_MLMoneyToSendAccount;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.ECO_MLMoneyToSaleCostDtl;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.ESD_SaleBillingDtl;
import com.vellelia.erp.billentity.ESD_SaleBillingHead;
import com.vellelia.erp.mm.masterdata.MaterialFormula;
import com.vellelia.erp.sd.masterdata.CustomerFormula;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;

import java.math.BigDecimal;
import java.util.List;

public class GLVchFmCoMl extends GLVchAbstract {

	/**
	 * Form key returned by getKey to identify this integration.
	 */
	public static final String Key = "CO_MLMoneyToSendAccount";

	public GLVchFmCoMl(RichDocumentContext context) {
		super(context);
	}

	@Override
	public String getKey() {
		return Key;
	}

	@Override
	protected void initValueBeans(ValueBeans valueBeans, String billDate, Long defaultOID) throws Throwable {

		CO_MLMoneyToSendAccount moneySendAcc = null;
		// With no saved OID, the open document is parsed and its own OID then identifies every
		// voucher line.
		if (defaultOID <= 0) {
			RichDocument doc = this.getMidContext().getRichDocument();
			moneySendAcc = CO_MLMoneyToSendAccount.parseDocument(doc);//单据为非保存的单据.
			defaultOID = doc.getOID();
		}
		else {
			moneySendAcc = CO_MLMoneyToSendAccount.load(this.getMidContext(), defaultOID);

		}
		// A document without sale-cost details yields no value data.
		if (moneySendAcc.eco_mLMoneyToSaleCostDtls().size() == 0) {
			return;
		}

		Long costingRunID = moneySendAcc.getCostingRunID();
		CO_CostingRun costingRun = CO_CostingRun.load(this.getMidContext(), costingRunID);

		// The company code is checked once here, before any detail is processed.
		// populateMLValueData loads the costing run again and repeats the same check for each
		// line.
		Long companyCodeID = costingRun.getCompanyCodeID();
		if (companyCodeID <= 0) {
			MessageFacade.throwException("GLVCHFMCOML000");
		}
		List<ECO_MLMoneyToSaleCostDtl> dtls = moneySendAcc.eco_mLMoneyToSaleCostDtls();
		for (ECO_MLMoneyToSaleCostDtl eco_mLMoneyToSaleCostDtl : dtls) {
			Long materialID = eco_mLMoneyToSaleCostDtl.getMaterialID();

			//查找物料收入科目
			Long GLAccountID = findRevenueAccountID(materialID, eco_mLMoneyToSaleCostDtl.getOutboundDeliveryDtlOID());

			// Each detail gets its own ValueDataMLSend, keyed by the document OID and the detail
			// OID. It is created and its header filled before the skip checks below.
			ValueDataMLSend valueData = new ValueDataMLSend(this.getMidContext(), valueBeans, billDate, defaultOID, eco_mLMoneyToSaleCostDtl.getOID());
			//赋值凭证表头数据
			this.populateMLValueData(valueData, moneySendAcc);
			valueData.setPlantID(eco_mLMoneyToSaleCostDtl.getPlantID());
			// The valuation type, sales bill detail and WBS element are read back from valueData
			// itself, so they carry whatever it holds at this point.
			valueData.setMaterialInfo(valueData.getValuationTypeID(), materialID, 0l, "_", valueData.getSDBillDtlID(), valueData.getWBSElementID(), eco_mLMoneyToSaleCostDtl.getBaseUnitID(), eco_mLMoneyToSaleCostDtl.getDivisionID());
			valueData.setLineDirection(1);//行方向 假设为借
			// A detail with no revenue account, or with a zero SI change amount, is left without
			// reversal, amounts or GL account.
			if (GLAccountID <= 0) {
				continue;
			}
			BigDecimal siChangeMoney = eco_mLMoneyToSaleCostDtl.getSIChangeMoney();
			if (siChangeMoney.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			//判断是否为冲销凭证
			if (moneySendAcc.getIsReverse() == 1) {
				// On a reversing document, the line references the FI_Voucher given by the
				// document's VoucherID.
				valueData.setReversal("FI_Voucher", moneySendAcc.getVoucherID(), 0l);
			}
			//凭证金额数据
			valueData.setBillMoney(siChangeMoney);//凭证业务货币金额
			// The same amount is used for the document and local currency, so no exchange rate is
			// applied.
			valueData.setBillMoney_L(siChangeMoney);//凭证本位币金额

			valueData.setGLAccountID(GLAccountID);
		}
	}

	@Override
	protected boolean isDirectReversalVoucher(ValueBeans vbs) {
		// Returns true for any value beans.
		return true;
	}

	private void populateMLValueData(ValueData valueData, CO_MLMoneyToSendAccount moneySendAcc) throws Throwable {
		Long costingRunID = moneySendAcc.getCostingRunID();
		CO_CostingRun costingRun = CO_CostingRun.load(this.getMidContext(), costingRunID);
		Long companyCodeID = costingRun.getCompanyCodeID();
		if (companyCodeID <= 0) {
			MessageFacade.throwException("GLVCHFMCOML000");
		}
		valueData.setCompanyCodeID(companyCodeID);
		int fiscalYear = moneySendAcc.getHeadFiscalYear();
		int fiscalPeriod = moneySendAcc.getHeadFiscalPeriod();
		valueData.setPostingFiscalYear(fiscalYear);
		valueData.setPostingFiscalPeriod(fiscalPeriod);
		valueData.setDocumentDate(ERPDateUtil.getNowDateLong());
		// The posting date is the last day of the head fiscal period under the company code's
		// period type.
		Long periodTypeID = BK_CompanyCode.loader(this.getMidContext()).OID(companyCodeID).loadNotNull().getPeriodTypeID();
		valueData.setPostingDate(new PeriodFormula(this.getMidContext()).getLastDateByFiscalPeriod(periodTypeID, fiscalYear, fiscalPeriod));
		// The voucher type is taken directly from the money-to-send document, with no lookup.
		valueData.setVoucherTypeID(moneySendAcc.getVoucherTypeID());
	}

	/**
	 * 按物料,交货单行明细 利用条件明细.查询出收入科目
	 * @param materialID
	 * @param OutboundDeliveryDtlOID
	 * @return
	 * @throws Throwable
	 */
	private Long findRevenueAccountID(Long materialID, Long OutboundDeliveryDtlOID) throws Throwable {
		//1. 查询销售账单明细,获得源单据交货单行,进行销售账单明细确定
		ESD_SaleBillingDtl esd_sainlinglDtl = ESD_SaleBillingDtl.loader(this.getMidContext()).SrcOutboundDeliveryDtlOID(OutboundDeliveryDtlOID).loadFirst();
		// A delivery line with no billing line aborts with GLVCHFMCOML001. When several billing
		// lines reference it, loadFirst uses the first match.
		if (esd_sainlinglDtl == null) {
			MessageFacade.throwException("GLVCHFMCOML001");
		}

		//2. 查询销售账单,确定 确定SD生成的确认凭证参数(billingDocumentType)
		ESD_SaleBillingHead esd_salebillinghead = ESD_SaleBillingHead.loader(this.getMidContext()).OID(esd_sainlinglDtl.getSOID()).load();
		if (esd_salebillinghead == null) {
			MessageFacade.throwException("GLVCHFMCOML001");
		}

		// The payer, together with the sales area, identifies the customer for the account
		// assignment group.
		Long customerID = esd_salebillinghead.getPayerID();
		Long saleOrganizationID = esd_salebillinghead.getSaleOrganizationID();
		Long distributionChannelID = esd_salebillinghead.getDistributionChannelID();
		Long divisionID = esd_salebillinghead.getDivisionID();

		// The map's keys ignore case. Its four entries (sales organization, the two assignment
		// groups and the account key) form the lookup key for account determination.
		HashMapKeyIgnoreCase keyMap = new HashMapKeyIgnoreCase();
		keyMap.put("SaleOrganizationID", saleOrganizationID);

		//3.客户的科目分配-客户的科目分配组
		Long CustomerAccountAssignGroupID = CustomerFormula.getAccountAssgtgroupID(this.getMidContext(), customerID, saleOrganizationID, distributionChannelID, divisionID);
		keyMap.put("CustomerAccountAssignGroupID", CustomerAccountAssignGroupID);

		//4 . 物料的科目分配-物料科目分配组
		Long AccountAssGroupID = MaterialFormula.getAccountAssGroupID(this.getMidContext(), materialID, saleOrganizationID, distributionChannelID);
		keyMap.put("MaterialAccountAssGroupID", AccountAssGroupID);

		//5 . 查找Account_Key 第一部分业务中所需的科目确定
		Long AccountKeyID = this.findAccountKeyID(esd_sainlinglDtl.getOID());
		// With no account key the result is 0, and initValueBeans then skips the detail.
		if (AccountKeyID <= 0) {
			return 0l;
		}
		keyMap.put("AccountKeyID", AccountKeyID);
		//6. 按条件 查找条件GL科目
		Long billingDocumentTypeID = esd_salebillinghead.getBillingDocumentTypeID();
		// The revenue account is determined by the billing document type together with the four
		// keys in the map.
		Long GLAccountID = SDConditionUtil.sdInvoiceGetAccountID(this.context, billingDocumentTypeID, keyMap, true);
		if (GLAccountID <= 0) {
			// When no account is found, ErrorInfoString reports the organization, both assignment
			// groups and the account key, with text asking for a sales revenue account.
			new ErrorInfoString(this.getMidContext()).SaleOrganization(saleOrganizationID).CustomerAccountAsgGroup(CustomerAccountAssignGroupID).MaterialAccountAssGroup(AccountAssGroupID).AccountKey(AccountKeyID).AddText("请设置销售收入科目").Error();
		}
		return GLAccountID;
	}

	private Long findAccountKeyID(Long billingDtlID) throws Throwable {
		Long accountKeyID = 0l;

		// Only condition records flagged valid on this billing line are considered.
		List<EGS_ConditionRecord> conditionRecords = EGS_ConditionRecord.loader(this.getMidContext()).POID(billingDtlID).IsConditionValid(1).loadList();
		for (EGS_ConditionRecord conditionRecord : conditionRecords) {
			if (conditionRecord.getConditionTypeID() <= 0) {
				continue;
			}
			//统计且非计提的条件跳过
			if (conditionRecord.getStatistical() == 1 && conditionRecord.getAccruals() == 0) {
				continue;
			}
			//累计值为0的条件不需要记录到凭证行中
			if (conditionRecord.getConditionBusinessCryRedValue().compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			ConditionType conditionType = ConditionType.load(getMidContext(), conditionRecord.getConditionTypeID());
			//非统计条件若科目码为空,报错
			if (conditionRecord.getStatistical() == 0 && conditionRecord.getAccountKeyID() <= 0) {
				MessageFacade.throwException("GLVCHFMCOML002", conditionType.getUseCode());
			}
			// Later matching records overwrite earlier ones. With a "G" record and then a "Q"
			// record, the "Q" record's account key is returned; if none matches, the result stays
			// 0.
			if (conditionType.getConditionCategory().equalsIgnoreCase("G") || conditionType.getConditionCategory().equalsIgnoreCase("Q")) {//商品/运费,也是获取这行记录
				accountKeyID = conditionRecord.getAccountKeyID();
			}
		}
		return accountKeyID;
	}
}

/*
 * Generates general-ledger vouchers from a CO settlement voucher. genVoucher calls initValueBeans,
 * which reads the settlement head and resolves the company code and the plant, WBS, network or
 * activity context from the settlement object. It then adds one value-data entry for each receiver
 * line of category GLAccount, FixedAsset or Material. Those entries are posted through their value
 * strings and saved as one voucher. If any entry carries a material, the material FI view and the
 * material ledger are then updated from the same beans. Org locks held on the beans are released
 * in a finally block on every exit path.
 */
package com.vellelia.erp.basis.integration;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.material.IMaterialinfo;
import com.vellelia.erp.basis.integration.material.MaterialFIUpdate;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.ConstVarStr;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataCoSettle;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_SettleVoucher;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_CostOrder;
import com.vellelia.erp.billentity.ECO_ProductionOrder;
import com.vellelia.erp.billentity.ECO_SettleVoucherReceive;
import com.vellelia.erp.billentity.ECO_SettlementProfile;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.co.ml.voucher.NewMaterialLedgerIntegration;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 结算凭证总账
 */
public class GLVchFmCOSettle extends GLVchAbstract {

	/**
	 * Used both as the bean key for ValueBeans and as the form key that initValueBeans compares
	 * against to decide whether to parse the open document.
	 */
	public static final String Key = "CO_SettleVoucher";

	/**
	 * Fallback voucher type code, used only when the settlement head has no settlement profile
	 * (profile ID 0 or less).
	 */
	private final String defaultVoucherType = "SA";

	public GLVchFmCOSettle(RichDocumentContext _context) {
		super(_context);
	}

	@Override
	public String getKey() {
		return Key;
	}

	@Override
	public String genVoucher(String formKey, Long pkVal) throws Throwable {
		LogSvr.getInstance().debug("CO结算凭证->生成总账凭证");
		String vchNumber = "";
		ValueBeans vbs = new ValueBeans(getMidContext(), Key, formKey);
		try {
			this.initValueBeans(vbs, pkVal);
			// Beans stay empty for reversal heads and for heads without a GLAccount, FixedAsset or
			// Material receiver, so nothing is saved.
			if (vbs.getValueDatas().size() == 0) {
				return vchNumber;
			}
			vchNumber = this.addValueStringVouchers(vbs);

			// 物料账
			boolean hasMaterial = false;
			// One entry with a positive material ID is enough to run both material updates, and
			// those updates receive the whole bean set, including entries without material.
			for (ValueData d : vbs.getValueDatas()) {
				IMaterialinfo m = d.getMaterialInfo();
				if (m != null && m.getKey() != null && m.getKey().getMaterialID() > 0) {
					hasMaterial = true;
					break;
				}
			}
			if (hasMaterial) {
				new MaterialFIUpdate(this.getMidContext()).MaterialFIViewUpdate(vbs);
				new NewMaterialLedgerIntegration(this.getMidContext()).genMaterialLedger(vbs);
			}

			// The exception is raised after the voucher and material updates have run; the finally
			// block still unlocks.
			if (isDebug) {
				throw new Exception("调试");
			}
			return vchNumber;
		} finally {
			this.unLockOrgDic(vbs);
		}

	}

	/**
	 * Only entries with a positive value-string ID get voucher lines; those IDs are assigned by
	 * initValueStringID_T169W at the end of initValueBeans. Every entry is then saved as a single
	 * voucher, whose number is returned.
	 */
	private String addValueStringVouchers(ValueBeans vbs) throws Throwable {
		for (ValueData vd : vbs.getValueDatas()) {
			if (vd.getValueStringID() > 0) {
				this.AddVchByValueString(vd, vd.getValueStringID());
			}
		}
		return this.saveVoucher(vbs);
	}

	@Override
	protected void initValueBeans(ValueBeans vbs, Long pkVal) throws Throwable {
		CO_SettleVoucher head = null;
		RichDocument doc = this.getMidContext().getRichDocument();
		// When the running form's source key equals Key, the head is parsed from the in-memory
		// document and pkVal is not used; otherwise pkVal loads a stored voucher.
		String fKey = ERPMetaFormUtil.getSourceKey(doc.getMetaForm());
		if(fKey.equalsIgnoreCase(Key)) {
			head = CO_SettleVoucher.parseDocument(doc);
		} else {
			head = CO_SettleVoucher.load(this.getMidContext(), pkVal);
		}

		if (head.getIsReverse() == 1) {// 反冲凭证的时候，不处理总账
			return;
		}

		boolean containLedgerFlag = false;
		// Only receivers of these three categories can produce ledger entries; with none, the
		// method returns before the bill ID is set and the beans stay empty.
		if (head.eco_settleVoucherReceives() != null && head.eco_settleVoucherReceives().size() > 0) { // 接收方包含固定资产、总账科目或物料
			for (ECO_SettleVoucherReceive sub : head.eco_settleVoucherReceives()) {
				String recCatagory = sub.getRecCatagory();
				if (recCatagory.equalsIgnoreCase("FixedAsset") || recCatagory.equalsIgnoreCase("GLAccount")
						|| recCatagory.equalsIgnoreCase("Material")) {
					containLedgerFlag = true;
					break;
				}
			}
		}
		if (containLedgerFlag == false) {
			return;
		}

		vbs.setBillID(head.getID());
		Long settlementObjID = head.getSettlementObjID();
		if (settlementObjID <= 0) {
			throw new Exception("结算凭证没有结算对象");
		}
		// Which object supplies the company code depends on the settle category. For order
		// category "10", for example, it comes from the production plant, not from the order, and
		// valuation type, sales order item and WBS are also taken from the order. A settle or
		// order category that matches no branch leaves the company code at 0, and the check below
		// then throws.
		Long companyCodeID = 0L;// 结算凭证根据不同的SettleCategory反查不同对象表或其明细表的公司代码
		Long plantID = 0L;
		Long valuationTypeID = 0L;
		Long saleOrderItemID = 0L;
		Long WBSElementID = 0L;
		Long NetworkID = 0L;
		Long ActivityID = 0L;
		if (head.getSettleCategory().equalsIgnoreCase("OrderObject")) {
			if (head.getOrderCategory().equalsIgnoreCase("01")) {// 成本订单
				ECO_CostOrder costOrder = ECO_CostOrder.load(this.getMidContext(), settlementObjID);
				companyCodeID = costOrder.getCompanyCodeID();
			} else if (head.getOrderCategory().equalsIgnoreCase("04")) {// 生产成本订单
				ECO_ProductionOrder proOrder = ECO_ProductionOrder.load(this.getMidContext(), settlementObjID);
				plantID = proOrder.getPlantID();
				companyCodeID = proOrder.getCompanyCodeID();
			} else if (head.getOrderCategory().equalsIgnoreCase("10")) {// 生产订单
				EPP_ProductionOrder proOrder = EPP_ProductionOrder.load(this.getMidContext(), settlementObjID);
				plantID = proOrder.getProductPlantID();
				BK_Plant plant = BK_Plant.load(this.getMidContext(), plantID);
				companyCodeID = plant.getCompanyCodeID();
				valuationTypeID = proOrder.getValuationTypeID();
				saleOrderItemID = proOrder.getSaleOrderItemID();
				WBSElementID = proOrder.getWBSElementID();
			} else if (head.getOrderCategory().equalsIgnoreCase("30")) {// 维修订单
				EPM_MaintenanceOrderHead maintOrder = EPM_MaintenanceOrderHead.load(this.getMidContext(),
						settlementObjID);
				plantID = maintOrder.getMaintPlantID();
				companyCodeID = maintOrder.getOrgCompanyCodeID();
			}
		} else if (head.getSettleCategory().equals("OrderItem")) {// 订单行项目
			EPP_ProductionOrder ppo = EPP_ProductionOrder.load(this.getMidContext(), head.getOrderID());
			plantID = ppo.getProductPlantID();
			BK_Plant bkPlant = BK_Plant.load(this.getMidContext(), plantID);
			companyCodeID = bkPlant.getCompanyCodeID();
		} else if (head.getSettleCategory().equals("WBSEle")) {// WBS元素
			EPS_WBSElement wbsEle = EPS_WBSElement.load(this.getMidContext(), head.getSettlementObjID());
			WBSElementID = wbsEle.getOID();
			companyCodeID = wbsEle.getCompanyCodeID();
		} else if (head.getSettleCategory().equals("NetWork")) {// 网络
			EPS_Network network = EPS_Network.load(this.getMidContext(), settlementObjID);
			NetworkID = network.getOID();
			WBSElementID = network.getWBSElement();
			companyCodeID = network.getCompanyCodeID();
		} else if (head.getSettleCategory().equals("Activity")) {// 活动
			EPS_Activity activity = EPS_Activity.load(this.getMidContext(), settlementObjID);
			ActivityID = activity.getOID();
			NetworkID = activity.getNetwork();
			WBSElementID = activity.getWBSElement();
			companyCodeID = activity.getCompanyCodeID();
		}
		if (companyCodeID <= 0) {
			throw new Exception("公司代码不能为空.");
		}

		vbs.setSrcDataBillKey(vbs.getFormKey());

		for (ECO_SettleVoucherReceive obj : head.eco_settleVoucherReceives()) {
			String recCatagory = obj.getRecCatagory();
			if (recCatagory.equals("GLAccount") || recCatagory.equals("FixedAsset")
					|| recCatagory.equals("Material")) {
				// Each entry is keyed by the receiver line's OID.
				ValueDataCoSettle vd = new ValueDataCoSettle(vbs, obj.getOID());
				fillSettleVoucherData(vd, companyCodeID, head);
				vd.setBillMoney(obj.getReceiverMoney());
				// Local amount = receiver money × the rate set in fillSettleVoucherData, rounded
				// to 2 places; because that rate is set to zero, 250.00 gives 0.00 at this point.
				vd.setBillMoney_L(
						vd.getBillMoney().multiply(vd.getBillExchangeRate()).setScale(2, RoundingMode));
				vd.setRecCategory(recCatagory);
				vd.setCurrencyID(obj.getReceiverCurrencyID());
				// Every settlement entry uses direction 1.
				vd.setLineDirection(1);
				vd.setPlantID(plantID);
				vd.setOrderBillID(head.getOrderID(), head.getOrderCategory());
				vd.setWBSElementID(WBSElementID);
				vd.setNetworkID(NetworkID);
				vd.setActivityID(ActivityID);
				// A sales order item exists only for order category "10"; its assessment takes
				// precedence, and "M" is used only when there is no sales item but a WBS element
				// is present.
				if (saleOrderItemID > 0) {
					ESD_SaleOrderDtl entity = ESD_SaleOrderDtl.loader(this.getMidContext()).OID(saleOrderItemID)
							.loadNotNull();
					vd.setSDBillID(entity.getSOID());
					vd.setSDBillDtlID(entity.getOID());
					vd.setMSEGAssessment(entity.getAssessment());
				} else if (WBSElementID > 0) {
					vd.setMSEGAssessment("M");// 当销售订单为空时，存在WBS时，取值评估码为M
				}
				vd.setBeanString(ConstVarStr.RecCatagory, recCatagory);// 记录接收对象的类型
				Long costElementID = obj.getReceiverCostElementID();
				// A receiver cost element must map to a GL account; one with account ID 0 or less
				// aborts the whole generation.
				if (costElementID > 0) {
					ECO_CostElement costEle = ECO_CostElement.load(this.getMidContext(), costElementID);
					if (costEle.getAccountID() <= 0) {
						throw new Exception("成本要素：" + costEle.getCode() + "为次级要素，不存在总账科目");
					}
					vd.setZCGBAccountID(costEle.getAccountID());// 费用总账科目
				}

				// The category becomes the entry's LID: "S", "A", "M", or "W1" for materials
				// flagged IsToWIP. The outer filter admits only these three categories, so "_" is
				// always replaced.
				String category = "_";
				if (recCatagory.equals("GLAccount")) {// 财务总账科目
					vd.setGLAccountID(obj.getReceiveCostObjectID());
					category = "S";
				} else if (recCatagory.equals("FixedAsset")) {// 固定资产
					vd.setAMAssetID(obj.getReceiveCostObjectID());
					vd.setAMAssetValueDate(head.getHeadAssetValueDate());
					// The asset transaction type is looked up by code "115", and getOID is called
					// directly on the loaded record.
					vd.setAMTransactionTypeID(
							EAM_TransactionType.loader(this.getMidContext()).Code("115").load().getOID());
					category = "A";
				} else if (recCatagory.equals("Material")) {// 物料
					vd.setMaterialInfo(valuationTypeID, obj.getReceiveCostObjectID(), 0L, "", saleOrderItemID,
							WBSElementID, obj.getBaseUnitID(), obj.getDivisionID());
					category = "M";

					if (obj.getIsToWIP() == 1) {
						category = "W1";// 费用结算到在建工程,就是带状态W1的
						vd.setToWIP(true);
					}
				}

				vd.setLID(category);
				// calMoney runs only after every field, including LID, has been set on the entry.
				vd.calMoney();
			}
		}
		// Runs once after all entries exist, assigning the value-string IDs that
		// addValueStringVouchers relies on.
		this.initValueStringID_T169W(vbs);
	}

	/**
	 * Sets the fields shared by all entries of a head. It is called once per receiver, so the
	 * company code and the profile are loaded again for each entry.
	 */
	private void fillSettleVoucherData(ValueData vd, Long companyCodeID, CO_SettleVoucher head) throws Throwable {
		vd.setCompanyCodeID(companyCodeID);
		vd.setPostingFiscalYear(head.getHeadFiscalYear());
		vd.setPostingFiscalPeriod(head.getHeadPostPeriod());
		vd.setDocumentDate(ERPDateUtil.getNowDateLong());

		// 过账日期取期间最后一天
		Long bkCompanyCodeID = companyCodeID;
		BK_CompanyCode bkCompanyCode = BK_CompanyCode.loader(getMidContext()).OID(bkCompanyCodeID).loadNotNull();
		Long periodType = bkCompanyCode.getPeriodTypeID();
		// The posting date is the last day of the head's fiscal period under the company code's
		// period type, while the document date is today.
		vd.setPostingDate(new PeriodFormula(this).getLastDateByFiscalPeriod(periodType, head.getHeadFiscalYear(),
				head.getHeadPostPeriod()));
		vd.setBillExchangeRate(BigDecimal.ZERO);
		// 凭证类型
		if (head.getSettlementProfileID() > 0) {
			ECO_SettlementProfile settleProfile = ECO_SettlementProfile.load(this.getMidContext(),
					head.getSettlementProfileID());// 结算配置文件
			vd.setVoucherTypeID(settleProfile.getVoucherTypeID());
		} else {
			vd.setVoucherTypeID(CommonBasis.getVoucherType(this, defaultVoucherType, Key));
		}
	}
}

/*
 * Turns the rows of a material document bill into value data and then into general-ledger voucher
 * lines, and afterwards updates material FI data, the material ledger and the bill. initValueBeans
 * reads the bill from the open document or loads it, and sorts its rows. initMSEG then fills one
 * ValueDataMSEG per row with organisation, dates, quantities, account assignment, partners, source
 * and PO links, WBS element, pairing with a main row, and tax. genVoucherByBeans adds voucher
 * lines from each row's value string and from "BNKR", and postSaveVoucher saves msegBill, which
 * only initValueBeans assigns. reCalcMaterialDocumentList and settleMergeVoucher are set by
 * callers and used only on the settlement-callback path of initMSEG.
 */
package com.vellelia.erp.basis.integration.voucher.glvch;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.material.MaterialFIUpdate;
import com.vellelia.erp.basis.integration.pojo.AccountAssign;
import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.basis.integration.voucher.sdhis.SDHistory;
import com.vellelia.erp.billentity.ECO_CostOrder;
import com.vellelia.erp.billentity.ECO_MLPriceAnalyseHead;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_POHistory;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_ServiceAccountAssignDtl;
import com.vellelia.erp.billentity.EMM_ServiceAssignDtl;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_NetworkType_Plant;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.co.ml.voucher.NewMaterialLedgerIntegration;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GLVchFmMMMSEG extends GLVchAbstract {

	private static final Logger logger = LoggerFactory.getLogger(GLVchFmMMMSEG.class);

	public final static String _Key = "MM_MSEG";

	/**
	 * Row list that findMaterialDocument searches instead of the bill's own rows when a row is a
	 * settlement callback; it starts empty and is replaced only through the setter.
	 */
	private List<EMM_MaterialDocument> reCalcMaterialDocumentList = new ArrayList<EMM_MaterialDocument>();

	/**
	 * Read only in initMSEG for settlement callbacks; when true those rows get AccountID as their
	 * merge field.
	 */
	private boolean settleMergeVoucher = false;

	/**
	 * Bill whose rows become value data; it stays null until initValueBeans assigns it, and
	 * postSaveVoucher saves whatever it holds then.
	 */
	private MM_MSEG msegBill = null;

	public GLVchFmMMMSEG(RichDocumentContext _context) {
		super(_context);
	}

	@Override
	public String getKey() {
		return _Key;
	}

	public List<EMM_MaterialDocument> getReCalcMaterialDocumentList() {
		return reCalcMaterialDocumentList;
	}

	public void setReCalcMaterialDocumentList(List<EMM_MaterialDocument> reCalcMaterialDocumentList) {
		this.reCalcMaterialDocumentList = reCalcMaterialDocumentList;
	}

	public boolean isSettleMergeVoucher() {
		return settleMergeVoucher;
	}

	public void setSettleMergeVoucher(boolean settleMergeVoucher) {
		this.settleMergeVoucher = settleMergeVoucher;
	}

	/**
	 * Returns false, so no voucher is built, when a FI voucher already exists for the bill; in
	 * debug mode the check is skipped and the same bill can be processed again.
	 */
	@Override
	protected boolean preCheck(String billKey, Long billID) throws Throwable {
		if ((!isDebug) && CommonIntegration.hasMakeFIVch(getMidContext(), billKey, billID)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Runs three follow-ups in order: the material FI view update, material ledger generation from
	 * the same beans, then saving msegBill, which carries the OIDs given out in initValueBeans. In
	 * debug mode a message exception is thrown only after all three have run.
	 */
	@Override
	protected void postSaveVoucher(ValueBeans beans, String billKey) throws Throwable {

		MaterialFIUpdate materialFIUpdate = new MaterialFIUpdate(getMidContext());
		materialFIUpdate.MaterialFIViewUpdate(beans);

		// 新物料分类账集成
		NewMaterialLedgerIntegration newMaterialLedgerIntegration = new NewMaterialLedgerIntegration(getMidContext());
		newMaterialLedgerIntegration.genMaterialLedger(beans);

		// 保存物料凭证单据
		EntityContext.save(getMidContext(), msegBill, "com.vellelia.erp.function.DocumentFunction.saveObject()");

		if (isDebug) {
			MessageFacade.throwException("GLVCHFMMMMSEG000");
		}
	}

	/**
	 * Each row yields two voucher additions, one from its own value string ID and one from the
	 * value string coded "BNKR", both under the voucher key set just before. Rows with a PO
	 * estimated price or a value string ID of 0 are skipped and produce no lines.
	 */
	@Override
	protected void genVoucherByBeans(ValueBeans beans) throws Throwable {
		for (ValueData valueData : beans.getValueDatas()) {
			ValueDataMSEG valueDataMSEG = (ValueDataMSEG) valueData;

			// 预估价或无价值串时不生成凭证
			if (valueDataMSEG.getPOEstimatedPrice() || (valueDataMSEG.getValueStringID() == 0)) {
				continue;
			}

			logger.debug("价值串{}", valueDataMSEG.getValueStringCode());

			// The key has to be set before lines are added, since it decides which voucher the
			// lines of this row join.
			this.assignVoucherKey(valueData);

			AddVchByValueString(valueData, valueDataMSEG.getValueStringID());

			AddVchByValueString(valueData, "BNKR");
		}
	}

	@Override
	protected void initValueBeans(ValueBeans beans, String formKey, Long billID) throws Throwable {
		RichDocument doc = getMidContext().getRichDocument();
		DataTable srcMaterialDocument = doc.getDataTable("EMM_MaterialDocument");
		// Rows without a positive OID get a fresh auto ID, so rows parsed from this document carry
		// a real OID when linkSourceDocument reads it and when the bill is saved.
		for (int i = 0; i < srcMaterialDocument.size(); i++) {
			long oid = srcMaterialDocument.getLong(i, "OID");
			if (oid <= 0) {
				srcMaterialDocument.setLong(i, "OID", getMidContext().getAutoID());
			}
		}

		// 标识是否为第一个物料凭证
		boolean isFirstMSEG = true;
		// When the open form is itself the material document, rows come from the in-memory
		// document including unsaved edits; otherwise the bill is loaded by billID.
		String sourceKey = IDLookup.getSourceKey(doc.getMetaForm());
		if (sourceKey.equalsIgnoreCase("MM_MSEG")) {
			msegBill = MM_MSEG.parseDocument(doc);
		} else {
			msegBill = MM_MSEG.load(getMidContext(), billID);
		}
		List<EMM_MaterialDocument> msegHeads = msegBill.emm_materialDocuments();
		// With no rows, nothing below runs, including calMoney and the revaluation path.
		if (msegHeads == null || msegHeads.size() == 0) {
			return;
		}
		// Rows are ordered by AutoCreate ascending, then by Sequence, so rows with AutoCreate 0,
		// which linkSourceDocument matches as main rows, are handled before rows with higher
		// values. For example (AutoCreate 0, Sequence 2), (1, 1), (0, 1) are handled as (0, 1),
		// (0, 2), (1, 1). A getter failure is logged and the pair is ranked as greater.
		Collections.sort(msegHeads, (msegHead1, msegHead2) -> {
			try {
				long msegHead1AutoCreate = msegHead1.getAutoCreate();
				long msegHead2AutoCreate = msegHead2.getAutoCreate();
				if (msegHead1AutoCreate > msegHead2AutoCreate) {
					return 1;
				} else if (msegHead1AutoCreate < msegHead2AutoCreate) {
					return -1;
				} else {
					long msegHead1Seq = msegHead1.getSequence();
					long msegHead2Seq = msegHead2.getSequence();
					if (msegHead1Seq > msegHead2Seq) {
						return 1;
					} else if (msegHead1Seq == msegHead2Seq) {
						return 0;
					} else {
						return -1;
					}
				}
			} catch (Throwable e) {
				LogSvr.getInstance().error(e.getMessage(), e);
			}
			return 1;
		});
		for (EMM_MaterialDocument msegHead : msegHeads) {
			if (isFirstMSEG) {
				isFirstMSEG = false;
			}
			// Normal path: not a settlement callback, bill ID 0 and no reversal settlement. The
			// chained loader after it preloads the price analysis head for the row's plant,
			// material, period, valuation type and company code.
			this.initMSEG(msegHead, beans, formKey, false, 0L, false);
			// 预加载涉及到的物料价格分析表头数据
			ECO_MLPriceAnalyseHead.loader(this.getMidContext())//
					.PlantID(msegHead.getPlantID())//
					.MaterialID(msegHead.getMaterialID())//
					.FiscalYearPeriod(msegHead.getFiscalYearPeriod())//
					.SaleOrderSOID(0L)//
					.SaleOrderItemNumber(0)//
					.GlobalValuationTypeID(msegHead.getGlobalValuationTypeID())//
					.WBSElementID(0L)//
					.CompanyCodeID(msegHead.getCompanyCodeID()).preLoading();
		}

		// Runs only after every row is initialised. Sales order history is updated for rows from
		// an outbound delivery whose source form is not MM_GoodsReceipt and that are not auto rows
		// (XAuto).
		for (ValueData baseValueData : beans.getValueDatas()) {
			ValueDataMSEG valueDataMSEG = (ValueDataMSEG) baseValueData;

			// 物料凭证用于销售凭证的交货（订单与交货）时
			if (valueDataMSEG.getMSEG().getSrcOutboundDeliverySOID() > 0
					&& !valueDataMSEG.getSrcDataBillKey().equalsIgnoreCase("MM_GoodsReceipt")
					&& !valueDataMSEG.getXAuto()) {
				SDHistory.updateSOHistory(valueDataMSEG);
			}
		}

		// Amounts are computed for all rows before setMakePathForRevaluation reads each row's
		// revaluation money.
		beans.calMoney();
		setMakePathForRevaluation(beans);
	}

	/**
	 * Left empty because initMSEG copies each row's value string ID from its material document row
	 * as its last step.
	 */
	@Override
	protected void initValueStringID(ValueBeans beans) {

	}

	/**
	 * Copies profit center, business area and their partner values straight from the row. For
	 * paired rows, linkTransferPartner later overwrites the partner values, so this has to run
	 * before linkSourceDocument, as it does in initMSEG.
	 */
	@Override
	protected void initProfitCenter(ValueData valueData) throws Throwable {
		ValueDataMSEG valueDataMSEG = (ValueDataMSEG) valueData;
		EMM_MaterialDocument emm_materialDocument = valueDataMSEG.getMSEG();
		valueDataMSEG.setProfitCenterID(emm_materialDocument.getProfitCenterID());
		valueDataMSEG.setBusinessAreaID(emm_materialDocument.getBusinessAreaID());
		valueDataMSEG.setPartnerProfitCenterID(emm_materialDocument.getPartnerProfitCenterID());
		valueDataMSEG.setPartnerBusinessAreaID(emm_materialDocument.getPartnerBusinessAreaID());
	}

	/**
	 * Acts only on auto rows, which linkSourceDocument has already paired through getMSEGUInfo.
	 * When either side is special stock (isSpecialIdentityQ) that is not project stock, each side
	 * takes the other's positive DynIdentityID as its WBS element, and each side needs a default
	 * CO assignment only if its partner is not special or is project stock. Example: this row
	 * special, non-project, DynIdentityID 50; partner plain, 0. The partner gets WBS 50 and this
	 * row keeps its own, and this row's flag is true while the partner's is false.
	 */
	private void swapTransferAssignments(ValueDataMSEG valueDataMSEG) throws Throwable {
		if (!valueDataMSEG.getXAuto())
			return;
		ValueDataMSEG transferMSEG = valueDataMSEG.getMSEGUInfo().getValueDataMSEG();

		boolean thisIsSpecial = valueDataMSEG.isSpecialIdentityQ();
		boolean thisIsProjectStock = valueDataMSEG.isValueStockProject();

		boolean transferIsSpecial = transferMSEG.isSpecialIdentityQ();
		boolean transferIsProjectStock = transferMSEG.isValueStockProject();

		if ((thisIsSpecial && !thisIsProjectStock) || (transferIsSpecial && !transferIsProjectStock)) {
			// 需要置换
			Long thisNetWorkID = valueDataMSEG.getMSEG().getDynIdentityID();
			Long transferNetworkID = transferMSEG.getMSEG().getDynIdentityID();

			if (transferNetworkID > 0)
				valueDataMSEG.setWBSElementID(transferNetworkID);

			if (thisNetWorkID > 0)
				transferMSEG.setWBSElementID(thisNetWorkID);

			valueDataMSEG.setGBBNeedDefaultCOAssignment(!transferIsSpecial || transferIsProjectStock);
			transferMSEG.setGBBNeedDefaultCOAssignment(!thisIsSpecial || thisIsProjectStock);
		}
	}

	/**
	 * Builds one value data entry for a material document row in a fixed order: header values,
	 * quantity, codes, account assignment, voucher type, partners by special stock type, source
	 * and order links, PO data, WBS, material, profit center, pairing, swap, PO account
	 * assignment, deemed-sale tax, then value string. Rows with IsMBSHideShow 1 are skipped.
	 * billID is used only as the ML price bill ID when isSettleCallBack is true.
	 */
	public void initMSEG(EMM_MaterialDocument msegHead, ValueBeans beans, String billKey, boolean isSettleCallBack,
			Long billID, boolean isReversalSettle) throws Throwable {
		if (msegHead.getIsMBSHideShow() == 1) {
			return;
		}
		// 需要纳入锁的定义
		addLockOrgDic(beans, msegHead.getMaterialID(), msegHead.getPlantID(), msegHead.getGlobalValuationTypeID());

		ValueDataMSEG valueDataMSEG = new ValueDataMSEG(getMidContext(), beans, billKey, msegHead);
		// 是否为来自反向冲销的物料凭证，是：保存其对应的原先的物料凭证SOID，以便查找原先物料凭证所生成的凭证
		if (msegHead.getIsFromReverse() == 1) {
			valueDataMSEG.setReversal(billKey, msegHead.getSrcMSEGSOID(), msegHead.getSrcMaterialDocumentOID());
		}
		valueDataMSEG.setIsSettleCallBack(isSettleCallBack);
		valueDataMSEG.setIsReversalSettle(isReversalSettle);
		// 结算回调时设置合并字段及物料分类账单据
		if (isSettleCallBack) {
			// Merging on AccountID applies only if the caller switched settleMergeVoucher on
			// before this call.
			if (settleMergeVoucher) {
				valueDataMSEG.setMergeFieldKeys("AccountID");
			}
			valueDataMSEG.setMLFullPriceFormKey("CO_MLSettleVoucher");
			valueDataMSEG.settMLFullPriceBillID(billID);
		}
		valueDataMSEG.setPlantID(msegHead.getPlantID());
		valueDataMSEG.setCompanyCodeID(msegHead.getCompanyCodeID());
		valueDataMSEG.setCurrencyID(msegHead.getCurrencyID());
		valueDataMSEG.setDocumentDate(msegHead.getDocumentDate());
		valueDataMSEG.setPostingDate(msegHead.getPostingDate());
		valueDataMSEG.setPostingFiscalYear(msegHead.getFiscalYear());
		valueDataMSEG.setPostingFiscalPeriod(msegHead.getFiscalPeriod());
		valueDataMSEG.setDocumentNumber(msegHead.getDocumentNumber());

		// Only the base quantity is rounded, to 3 decimals with the inherited RoundingMode; the
		// entry quantity is passed unrounded.
		BigDecimal baseQuanity = msegHead.getBaseQuantity().setScale(3, RoundingMode);
		valueDataMSEG.setMaterialBeanQuanity(//
				msegHead.getBaseUnitID(), //
				baseQuanity, //
				msegHead.getBaseUnitNumerator(), //
				msegHead.getBaseUnitDenominator(), //
				msegHead.getUnitID(), //
				msegHead.getQuantity());

		// 交易码
		valueDataMSEG.setTCode(valueDataMSEG.getMSEG().getTCodeCode());
		// 业务交易代码
		valueDataMSEG.setBusinessTransactionCode(this.findValueStrLIDID(valueDataMSEG.getMSEG().getTCodeCode()));
		// 科目分配
		valueDataMSEG.setGLAccountID(msegHead.getGLAccountID());
		valueDataMSEG.setCostCenterID(msegHead.getCostCenterID());
		valueDataMSEG.setWBSElementID(msegHead.getWBSElementID());
		valueDataMSEG.setNetworkID(msegHead.getNetworkID());
		valueDataMSEG.setActivityID(msegHead.getActivityID());
		valueDataMSEG.setProfitSegmentSOID(msegHead.getProfitSegmentSOID());
		valueDataMSEG.setAMAssetID(msegHead.getAssetCardSOID());

		// 凭证代码：凭证类型
		Long tCodeID = valueDataMSEG.getMSEG().getTCodeID();
		// The voucher type depends on both the row's move direction and its transaction code ID.
		valueDataMSEG.setVoucherTypeID(// 生成凭证类型
				CommonIntegration.getVoucherType_MoveDireTCode(getMidContext(), //
						valueDataMSEG.getMoveDirection(), tCodeID));
		valueDataMSEG.setCommitItemID(msegHead.getCommitmentItemID());
		valueDataMSEG.setFundCenterID(msegHead.getFundCenterID());
		valueDataMSEG.setFundID(msegHead.getFundID());
		valueDataMSEG.setAssessment(msegHead.getAssessment());

		// 根据特殊库存类型设置供应商、客户
		if (valueDataMSEG.getSpecialStockType().equalsIgnoreCase("E")) {
			// 特殊库存标识：E 销售订单库存
			if (msegHead.getDynIdentityID() > 0) {
				// For sales order stock with a positive DynIdentityID, that ID is a sales order
				// detail OID. The detail's SOID becomes the SD bill, and its assessment replaces
				// the one set from the row just above.
				ESD_SaleOrderDtl dtl = ESD_SaleOrderDtl.loader(getMidContext())
						.OID(msegHead.getDynIdentityID()).loadNotNull();
				valueDataMSEG.setSDBillID(dtl.getSOID());
				valueDataMSEG.setSDBillDtlID(msegHead.getDynIdentityID());
				valueDataMSEG.setAssessment(dtl.getAssessment());
			}
			// For E stock, the vendor still comes from the row's own VendorID.
			valueDataMSEG.setVendorID(msegHead.getVendorID());
		} else if (valueDataMSEG.getSpecialStockType().equalsIgnoreCase("O")) {
			// 特殊库存标识：O，供应商取动态标识
			valueDataMSEG.setVendorID(msegHead.getDynIdentityID());
		} else if (valueDataMSEG.getSpecialStockType().equalsIgnoreCase("W")) {
			// 特殊库存标识：W，客户取动态标识
			valueDataMSEG.setCustomerID(msegHead.getDynIdentityID());
		} else if (valueDataMSEG.getSpecialStockType().equalsIgnoreCase("K")) {
			// 特殊库存标识：K，供应商取动态标识
			valueDataMSEG.setVendorID(msegHead.getDynIdentityID());
		} else {
			// 非特殊库存类型
			valueDataMSEG.setVendorID(msegHead.getVendorID());
		}
		// 取物料凭证的源单据标识
		valueDataMSEG.setSrcDataBillKey(msegHead.getSrcFormKey());
		// 根据源单据设置来源信息
		if (msegHead.getSrcOutboundDeliverySOID() > 0 && !valueDataMSEG.getSrcDataBillKey().equalsIgnoreCase("MM_GoodsReceipt")) {
			// Delivery rows not from a goods receipt take customer and sales order from the row.
			// The allocation and MM_MSEG branches below are then not reached.
			setCustomerFromSale(valueDataMSEG);
		} else if (msegHead.getSrcAllocateSOID() > 0) {
			// Allocation rows keep both the allocation and its PO links; for move type refer code
			// 351 a missing PO detail raises a message.
			valueDataMSEG.setSrcBillID(msegHead.getSrcAllocateSOID());
			valueDataMSEG.setSrcBillDtlID(msegHead.getSrcAllocateDtlOID());
			valueDataMSEG.setPOBillID(msegHead.getSrcPurchaseOrderSOID());
			valueDataMSEG.setPOBillDtlID(msegHead.getSrcPurchaseOrderDtlOID());
			if (valueDataMSEG.getMoveInfo().getMoveTypeReferCode().equalsIgnoreCase("351")) {
				if (msegHead.getSrcPurchaseOrderDtlOID() <= 0) {
					MessageFacade.throwException("GLVCHFMMMMSEG001");
				}
			}
		} else if (valueDataMSEG.getSourceFormKey().equalsIgnoreCase("MM_MSEG")) {
			// 当源单据为物料凭证
			valueDataMSEG.setSrcBillID(msegHead.getSOID());
			valueDataMSEG.setSrcBillDtlID(msegHead.getOID());
		}

		// Only a positive DynOrderID sets the order; the order category passed here is what
		// assignWbsElement checks later.
		if (msegHead.getDynOrderID() > 0) {
			valueDataMSEG.setOrderBillID(msegHead.getDynOrderID(), msegHead.getOrderCategory());
			// 联产品标识
			if (msegHead.getIsCoProduct() == 1) {
				valueDataMSEG.setOrderItemID(msegHead.getSrcProductionOrderBOMOID());
			}
		}

		// These PO values override any set in the allocation branch above; loadPurchaseOrderInfo
		// then reads PO header and detail data.
		if (msegHead.getSrcPurchaseOrderSOID() > 0) {
			valueDataMSEG.setPOBillID(msegHead.getSrcPurchaseOrderSOID());
			valueDataMSEG.setPOBillDtlID(msegHead.getSrcPurchaseOrderDtlOID());
			valueDataMSEG.setPOSubBillDtlID(msegHead.getSrcPOSubDtlOID());
			this.loadPurchaseOrderInfo(valueDataMSEG);
		}

		// 处理WBS元素的分配
		this.assignWbsElement(valueDataMSEG);

		Long materialID = msegHead.getMaterialID();
		// 物料为空时从采购订单明细取物料组
		Long materialGroupID = 0L;
		// The material group is looked up only when there is no material but a PO detail exists;
		// otherwise 0 is passed.
		if (!(materialID > 0) && valueDataMSEG.getPOBillDtlID() > 0) {
			materialGroupID =EMM_PurchaseOrderDtl.load(valueDataMSEG.getMidContext(),valueDataMSEG.getPOBillDtlID()).getMaterialGroupID();
		}
		valueDataMSEG.setMaterialInfo(//
				msegHead.getGlobalValuationTypeID(), //
				materialID, //
				materialGroupID, //
				msegHead.getSpecialIdentity(), //
				valueDataMSEG.getSDBillDtlID(), //
				msegHead.getDynIdentityID(), //
				msegHead.getBaseUnitID(), //
				// 业务板块
				msegHead.getDivisionID());

		// Profit center must be set before pairing, because linkTransferPartner copies this row's
		// profit center and business area into its partner. It also overwrites the partner values
		// set here.
		this.initProfitCenter(valueDataMSEG);

		// 自动生成行与主行配对，并互设伙伴利润中心、伙伴业务范围
		this.linkSourceDocument(valueDataMSEG);

		// 配对行之间的特殊库存置换
		this.swapTransferAssignments(valueDataMSEG);
		// 根据采购订单的科目分配处理
		this.assignPOAccountAssign(valueDataMSEG);
		// 处理视同销售税
		this.applyDeemedSaleTax(valueDataMSEG);
		// 获取价值串
		valueDataMSEG.setValueStringID(valueDataMSEG.getMSEG().getValueStringID());
	}

	/**
	 * Sets the tax code and its rate, read at the posting date, only for a material movement
	 * flagged as deemed sale whose movement indicator is not B. A zero or negative tax code raises
	 * a message.
	 */
	private void applyDeemedSaleTax(ValueDataMSEG valueDataMSEG) throws Throwable {
		EMM_MaterialDocument emm_materialDocument = valueDataMSEG.getMSEG();
		// 无物料凭证行时不处理
		if (emm_materialDocument == null) {
			return;
		}

		// 移动标识为B时不适用
		if (emm_materialDocument.getMovementIndicator().equals("B")) {
			return;
		}

		// 若移动不是物料的移动，不适用
		if (valueDataMSEG.getMaterialID() <= 0) {
			return;
		}

		// 非视同销售时不适用
		if (emm_materialDocument.getIsDeemedSales() == 0) {
			return;
		}

		Long deemedTaxID = emm_materialDocument.getTaxCodeID();

		// 税码为空时报错
		if (deemedTaxID <= 0) {
			MessageFacade.throwException("GLVCHFMMMMSEG002");
		}
		Long checkDate = valueDataMSEG.getPostingDate("");
		BigDecimal deemedTaxEX = CommonIntegration.getTaxExchangeRate(valueDataMSEG.getMidContext(), deemedTaxID,
				checkDate);
		valueDataMSEG.setTaxCodeID(deemedTaxID);
		valueDataMSEG.setTaxEx(deemedTaxEX);
	}

	/**
	 * Fills the WBS element only when neither WBS element nor activity is set. With a network, it
	 * takes the network's WBS element, or DynIdentityID for Q stock, unless the network type's
	 * plant setting exists with activity account assignment off. Without a network, Q stock takes
	 * DynIdentityID only when accountFlag is 0. accountFlag is 1 for any order except a category
	 * 01 cost order marked statistical. For example, a statistical category 01 order leaves
	 * accountFlag 0, so Q stock still gets DynIdentityID.
	 */
	private void assignWbsElement(ValueDataMSEG valueDataMSEG) throws Throwable {
		// 订单记账标识，默认不记账
		int accountFlag = 0;
		// 当订单存在
		if (valueDataMSEG.getOrderBillID() > 0) {
			// 订单类别为01时
			if (valueDataMSEG.getOrderCategory().equalsIgnoreCase("01")) {
				// 检查成本订单是否为统计订单
				ECO_CostOrder costOrder = ECO_CostOrder.load(valueDataMSEG.getMidContext(),
						valueDataMSEG.getOrderBillID());
				if (costOrder.getIsStaticalOrder() != 1) {
					// 不为统计订单，记账到订单
					accountFlag = 1;
				}
			} else {
				// 其他订单类别，记账到订单
				accountFlag = 1;
			}
		}

		// 当WBS元素、作业皆不存在时
		if (valueDataMSEG.getWBSElementID() <= 0 && valueDataMSEG.getActivityID() <= 0) {
			if (valueDataMSEG.getNetworkID() > 0) {
				EPS_Network network = EPS_Network.load(valueDataMSEG.getMidContext(), valueDataMSEG.getNetworkID());
				Long networkTypeID = network.getNetworkTypeID();
				EPS_NetworkType_Plant networkType_Plant = EPS_NetworkType_Plant.loader(valueDataMSEG.getMidContext())
						.PlantID(valueDataMSEG.getPlantID()).SOID(networkTypeID).load();
				// 网络类型工厂设置不存在，或启用了作业科目分配时
				if (networkType_Plant == null || (networkType_Plant.getIsActvtAccAssign() == 1)) {
					// 特殊库存标识为Q（项目库存）时
					if (valueDataMSEG.getSpecialStockType().equalsIgnoreCase("Q")) {
						// 取动态标识作为WBS元素
						valueDataMSEG.setWBSElementID(valueDataMSEG.getMSEG().getDynIdentityID());
					} else {
						// 取网络的WBS元素
						valueDataMSEG.setWBSElementID(network.getWBSElementID());
					}
				}
			} else if (accountFlag == 0 && valueDataMSEG.getSpecialStockType().equalsIgnoreCase("Q")) {
				// 当订单不记账时，若特殊库存标识为Q（项目库存），则WBS元素取动态标识
				valueDataMSEG.setWBSElementID(valueDataMSEG.getMSEG().getDynIdentityID());
			}
		}
	}

	/**
	 * Does nothing without a positive PO detail. Service items (code D) go to
	 * assignServiceAccount. Other items with an estimated price return early, and a null list ends
	 * the method. One row with a nonzero assignment mean, or more than one row, raises a message;
	 * otherwise the first row is applied.
	 */
	private void assignPOAccountAssign(ValueDataMSEG valueDataMSEG) throws Throwable {
		Long poBillDtlID = valueDataMSEG.getPOBillDtlID();
		if (poBillDtlID == null || poBillDtlID <= 0) {
			return;
		}

		if (valueDataMSEG.getItemCategoryCode().equalsIgnoreCase("D")) {
			// 服务行项目
			assignServiceAccount(valueDataMSEG);
		} else {
			// 预估价时不进行处理
			if (valueDataMSEG.getPOEstimatedPrice()) {
				return;
			}
			List<EMM_PO_AccountAssignDtl> accountAssigns = EMM_PO_AccountAssignDtl.loader(valueDataMSEG.getMidContext())
					.SOID(valueDataMSEG.getPOBillID()).POID(poBillDtlID).loadList();
			if (accountAssigns == null) {
				return;
			}

			EMM_PurchaseOrderDtl poDtl = EMM_PurchaseOrderDtl.load(valueDataMSEG.getMidContext(),
					valueDataMSEG.getPOBillDtlID());
			int accCount = accountAssigns.size();
			if (accCount == 1 && poDtl.getAccountAssignmentMean() != 0) {
				MessageFacade.throwException("GLVCHFMMMMSEG002");
			}
			if (accCount > 1 && !valueDataMSEG.getPOEstimatedPrice()) {
				MessageFacade.throwException("GLVCHFMMMMSEG003");
			}
			if (accCount > 1 && poDtl.getAccountAssignmentMean() == 0) {
				MessageFacade.throwException("GLVCHFMMMMSEG004");
			}

			EMM_PO_AccountAssignDtl dtl = accountAssigns.get(0);
			// The AccountAssign constructor is called only for its effect on valueDataMSEG; the
			// object is not kept.
			new AccountAssign(valueDataMSEG, dtl);
		}
	}

	/**
	 * Picks the source by the service invoice verification flag: the service assignment detail
	 * when set, the service account assignment detail otherwise. A non-positive source OID leaves
	 * the row unchanged, and an OID with no record raises a message.
	 */
	private void assignServiceAccount(ValueDataMSEG valueDataMSEG) throws Throwable {
		if (valueDataMSEG.isServiceInvoiceVerificatio()) {
			Long srcServiceAssignOID = valueDataMSEG.getMSEG().getSrcServiceAssignOID();
			if (srcServiceAssignOID <= 0) {
				return;
			}
			EMM_ServiceAssignDtl dtl = EMM_ServiceAssignDtl.loader(valueDataMSEG.getMidContext())
					.OID(srcServiceAssignOID).load();
			if (dtl == null) {
				MessageFacade.throwException("GLVCHFMMMMSEG006");
			}
			new AccountAssign(valueDataMSEG, dtl);
		} else {
			Long srcServiceAccountAssignOID = valueDataMSEG.getMSEG().getSrcServiceAccountAssignOID();
			if (srcServiceAccountAssignOID <= 0) {
				return;
			}
			EMM_ServiceAccountAssignDtl dtl = EMM_ServiceAccountAssignDtl.loader(valueDataMSEG.getMidContext())
					.OID(srcServiceAccountAssignOID).load();
			if (dtl == null) {
				MessageFacade.throwException("GLVCHFMMMMSEG006");
			}
			new AccountAssign(valueDataMSEG, dtl);
		}
	}

	/**
	 * For auto rows only, it finds the main row with AutoCreate 0 that shares the first available
	 * source link. The links are checked in order: allocation detail, outbound delivery detail
	 * (with the same movement indicator), LRP, inspection lot (with the same posting type), and
	 * picking list detail. A row with none of these raises a message.
	 */
	private void linkSourceDocument(ValueDataMSEG valueDataMSEG) throws Throwable {
		if (!valueDataMSEG.getXAuto())
			return;

		EMM_MaterialDocument msegHead = valueDataMSEG.getMSEG();
		Map<String, Object> conditionMap = null;
		if (msegHead.getSrcAllocateDtlOID() > 0) {
			// 调拨
			conditionMap = EntityUtil.toMap(new Object[] { //
					"SrcAllocateDtlOID", msegHead.getSrcAllocateDtlOID(), //
					"AutoCreate", "0" });
		} else if (msegHead.getSrcOutboundDeliveryDtlOID() > 0) {
			// 发货
			conditionMap = EntityUtil.toMap(new Object[] { //
					"SrcOutboundDeliveryDtlOID", msegHead.getSrcOutboundDeliveryDtlOID(), //
					"AutoCreate", "0", //
					"MovementIndicator", msegHead.getMovementIndicator() });
		} else if (msegHead.getSrcLRPOID() > 0) {
			// LRP来源
			conditionMap = EntityUtil.toMap(new Object[] { //
					"SrcLRPOID", msegHead.getSrcLRPOID(), //
					"AutoCreate", "0" });
		} else if (msegHead.getInspectionLotSOID() > 0) {
			// 检验批
			conditionMap = EntityUtil.toMap(new Object[] { //
					"InspectionLotSOID", msegHead.getInspectionLotSOID(), //
					"InspectionLotPostingType", msegHead.getInspectionLotPostingType(), //
					"AutoCreate", "0" });
		} else if (msegHead.getSrcPickingListDtlOID() > 0) {
			// 拣配单
			conditionMap = EntityUtil.toMap(new Object[] { //
					"SrcPickingListDtlOID", msegHead.getSrcPickingListDtlOID(), //
					"AutoCreate", "0" });
		} else {
			MessageFacade.throwException("GLVCHFMMMMSEG007");
		}
		// The SOID condition limits the match to rows of the same bill; this matters in a
		// settlement callback, where findMaterialDocument searches reCalcMaterialDocumentList
		// instead of the bill's own rows.
		conditionMap.put("SOID", msegHead.getSOID());
		EMM_MaterialDocument msegUHead = this.findMaterialDocument(valueDataMSEG, conditionMap);

		this.linkTransferPartner(valueDataMSEG, msegUHead.getOID());
	}

	/**
	 * Stores the main row's OID as MSEG_PID and fetches the main value data, raising a message
	 * with that OID when it is null. It flags both rows as transfer, points each at the other, and
	 * gives each the other's business area and profit center as partner values.
	 */
	private void linkTransferPartner(ValueDataMSEG valueDataMSEG, Long msegUHeadID) throws Throwable {
		valueDataMSEG.setMSEG_PID(msegUHeadID);
		ValueDataMSEG valueDataMSEGU = valueDataMSEG.getMainValueData();
		if (valueDataMSEGU == null)
			MessageFacade.throwException("GLVCHFMMMMSEG008", msegUHeadID);
		valueDataMSEG.setIsTransfer(true);
		valueDataMSEGU.setIsTransfer(true);
		valueDataMSEG.setMSEGUInfo(valueDataMSEGU);
		valueDataMSEG.setPartnerBusinessAreaID(valueDataMSEGU.getBusinessAreaID());
		valueDataMSEG.setPartnerProfitCenterID(valueDataMSEGU.getProfitCenterID());
		valueDataMSEGU.setMSEGUInfo(valueDataMSEG);
		valueDataMSEGU.setPartnerBusinessAreaID(valueDataMSEG.getBusinessAreaID());
		valueDataMSEGU.setPartnerProfitCenterID(valueDataMSEG.getProfitCenterID());
	}

	/**
	 * The customer comes from the row. Sales order links come from the row's source sales order
	 * unless the stock type is E, where initMSEG's E branch sets them. For move type refer codes
	 * 645, 646, 675 and 676, the customer is reset to 0.
	 */
	private void setCustomerFromSale(ValueDataMSEG valueDataMSEG) throws Throwable {
		valueDataMSEG.setCustomerID(valueDataMSEG.getMSEG().getCustomerID());
		if (!valueDataMSEG.getSpecialStockType().equalsIgnoreCase("E")) {
			valueDataMSEG.setSDBillID(valueDataMSEG.getMSEG().getSrcSaleOrderSOID());
			valueDataMSEG.setSDBillDtlID(valueDataMSEG.getMSEG().getSrcSaleOrderDtlOID());
		}

		EMM_MoveType moveType = EMM_MoveType.load(valueDataMSEG.getMidContext(), valueDataMSEG.getMoveTypeID());
		// 当移动类型参照代码为645、646、675、676时，不记客户
		if (valueDataMSEG.getMoveInfo().getMoveTypeReferCode().equalsIgnoreCase("645")
				|| valueDataMSEG.getMoveInfo().getMoveTypeReferCode().equalsIgnoreCase("646")
				|| valueDataMSEG.getMoveInfo().getMoveTypeReferCode().equalsIgnoreCase("675")
				|| valueDataMSEG.getMoveInfo().getMoveTypeReferCode().equalsIgnoreCase("676")) {
			valueDataMSEG.setCustomerID(0L);
		}
	}

	/**
	 * Two keys are possible. The normal key joins the currency ID and the value string ID with an
	 * underscore, e.g. currency 12 and value string 345 give "12_345". In a settlement callback the
	 * key is company code and currency, e.g. "7_12", so all rows of one company and currency share
	 * a voucher regardless of value string.
	 */
	private void assignVoucherKey(ValueData valueData) throws Throwable {
		Long companyCodeID = valueData.getCompanyCodeID();
		ValueDataMSEG mseg = (ValueDataMSEG) valueData;
		Long currencyID = valueData.getCurrencyID();
		String voucherKey = String.valueOf(currencyID) + "_" + mseg.getValueStringID();
		if (mseg.getIsSettleCallBack()) {
			voucherKey = companyCodeID + "_" + currencyID;
		}
		valueData.setVoucherKey(voucherKey);
	}

	/**
	 * For each material row with nonzero revaluation money, sets the PR make path with the PR
	 * voucher type and the first date of the row's material fiscal period at its plant. Other rows
	 * keep their path, and the voucher type is looked up again for each matching row.
	 */
	private void setMakePathForRevaluation(ValueBeans beans) throws Throwable {
		Long voucherTypeID = 0L;
		for (ValueData valueData : beans.getValueDatas()) {
			ValueDataMSEG mseg = (ValueDataMSEG) valueData;
			if (!(valueData.getMaterialID() > 0)) {
				continue;
			}
			if (mseg.getMSEG().getRevaluationMoney().compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			voucherTypeID = CommonIntegration.getVoucherType(this.getMidContext(), "PR", "");
			mseg.setMakePath("PR", voucherTypeID,
					new PeriodFormula(this.getMidContext()).getFirstDateByPlantFiscalYearPeriod(mseg.getPlantID(),
							mseg.getMaterialFiscalYearPeriod()));
		}
	}

	/**
	 * Sets the PO bill ID from the PO header whose document number equals poNumber.
	 */
	private void setPurchaseOrderByNumber(ValueDataMSEG valueDataMSEG, String poNumber) throws Throwable {
		EMM_PurchaseOrderHead poHead = EMM_PurchaseOrderHead.loader(valueDataMSEG.getMidContext())
				.DocumentNumber(poNumber).loadNotNull();
		valueDataMSEG.setPOBillID(poHead.getOID());
	}

	/**
	 * resolvePOSubBill runs first, so a row known only by its component bill gets PO and detail
	 * IDs before they are read; a negative detail ID then raises a message. The PO currency
	 * replaces the currency set in initMSEG, but item category L rows with a parent row keep the
	 * row's currency. The estimated-price flag set here is what assignPOAccountAssign and
	 * genVoucherByBeans read.
	 */
	private void loadPurchaseOrderInfo(ValueDataMSEG valueDataMSEG) throws Throwable {
		// 处理分包采购订单的组件
		this.resolvePOSubBill(valueDataMSEG);
		if (valueDataMSEG.getPOBillDtlID() < 0) {
			MessageFacade.throwException("GLVCHFMMMMSEG009");
		}

		// 采购订单凭证编号
		EMM_PurchaseOrderHead poHead = EMM_PurchaseOrderHead.load(valueDataMSEG.getMidContext(),
				valueDataMSEG.getPOBillID());
		valueDataMSEG.setPurchaseOrderDocumentNumber(poHead.getDocumentNumber());
		if (poHead.getIsExchangeRateFixed() == 1) {
			// 单据汇率
			valueDataMSEG.setBillExchangeRate(poHead.getExchangeRate());
			// 汇率固定
			valueDataMSEG.setFixedRate(true);
		}

		// 其他维度
		EMM_PurchaseOrderDtl dtl = EMM_PurchaseOrderDtl.load(valueDataMSEG.getMidContext(),
				valueDataMSEG.getPOBillDtlID());
		// 采购凭证的行项目号
		valueDataMSEG.setPurchaseOrderSequence(dtl.getSequence());
		// 科目分配类别
		valueDataMSEG.setAcctAssignmentCatID(dtl.getAccountAssignmentCategoryID());
		// 项目类别
		valueDataMSEG.setItemCategoryID(dtl.getItemCategoryID());

		// 取采购订单的收货标识及预估价标识
		valueDataMSEG.setPOEstimatedPrice(dtl.getIsGoodsReceipt(), dtl.getIsEstimatedPrice());

		// 是否基于服务的发票校验
		valueDataMSEG.setServiceInvoiceVerificatio(dtl.getIsServiceInvoiceVerification() == 1);

		valueDataMSEG.setCurrencyID(poHead.getCurrencyID());
		// 存在上级物料凭证行且项目类别为L时，取物料凭证的币种
		if (valueDataMSEG.getMSEG_PID() > 0 && valueDataMSEG.getItemCategoryCode().equals("L")) {
			valueDataMSEG.setCurrencyID(valueDataMSEG.getMSEG().getCurrencyID());
		}

		// 采购订单历史中是否存在条件记录
		valueDataMSEG.setPurcharseOrderHasDeliveryHistory(
				EMM_POHistory.loader(valueDataMSEG.getMidContext()).SOID(dtl.getSOID()).POID(dtl.getOID())
						.ConditionRecordID(">", 0L).loadFirst() != null);
	}

	/**
	 * Acts only on rows tied to a component bill detail. When no PO detail is set, PO and detail
	 * come from the component bill's SOID and POID. MSEG_PID is set to the row's SrcBOMDtlOID
	 * either way, and the item category L check in loadPurchaseOrderInfo reads it.
	 */
	private void resolvePOSubBill(ValueDataMSEG valueDataMSEG) throws Throwable {
		if (valueDataMSEG.getPOSubBillDtlID() > 0) {
			if (valueDataMSEG.getPOBillDtlID() <= 0) {
				// 采购订单明细为空时，取组件单对应的采购订单及明细
				EMM_ComponentBill subPOBillDtl = EMM_ComponentBill.load(valueDataMSEG.getMidContext(),
						valueDataMSEG.getPOSubBillDtlID());
				valueDataMSEG.setPOBillID(subPOBillDtl.getSOID());
				valueDataMSEG.setPOBillDtlID(subPOBillDtl.getPOID());
			}
			valueDataMSEG.setMSEG_PID(valueDataMSEG.getMSEG().getSrcBOMDtlOID());

		}
	}

	/**
	 * Filters rows by every key in paraMap and expects exactly one hit; zero or several raise a
	 * message listing the conditions. It searches reCalcMaterialDocumentList in settlement
	 * callbacks, and otherwise the rows of the bill the row belongs to.
	 */
	private EMM_MaterialDocument findMaterialDocument(ValueDataMSEG valueDataMSEG, Map<String, Object> paraMap)
			throws Throwable {
		MM_MSEG billEntity = (MM_MSEG) valueDataMSEG.getMSEG().getBillEntity();

		List<EMM_MaterialDocument> materialDocuments;
		if (valueDataMSEG.getIsSettleCallBack()) {
			materialDocuments = reCalcMaterialDocumentList;
		} else {
			materialDocuments = billEntity.emm_materialDocuments();
		}
		List<EMM_MaterialDocument> filterMersults = EntityUtil.filter(materialDocuments, paraMap);
		if (filterMersults.size() != 1) {
			MessageFacade.throwException("GLVCHFMMMMSEG010", paraMap.toString());
		}
		return filterMersults.get(0);
	}

	/**
	 * Maps a transaction code to a business transaction code, with several codes sharing a result;
	 * MB1A, MB1B and MB1C all give RMWA, and an unlisted code gives an empty string. A null code
	 * throws a NullPointerException, as any switch on a String does.
	 */
	private String findValueStrLIDID(String tCode) {
		String valueStrLIDID = "";
		switch (tCode) {
		case "MB1A":
		case "MB1B":
		case "MB1C":
			valueStrLIDID = "RMWA";
			break;
		case "MIGO":
		case "MBST":
		case "VL31N":
		case "VL09":
			valueStrLIDID = "RMWE";
			break;
		case "VL01N":
		case "VL02N":
			valueStrLIDID = "RMWL";
			break;
		case "MI07":
			valueStrLIDID = "RMWI";
			break;
		case "MB31":
			valueStrLIDID = "RMWF";
			break;
		case "QA11":
			valueStrLIDID = "RMWQ";
			break;
		default:
			break;
		}
		return valueStrLIDID;
	}

}

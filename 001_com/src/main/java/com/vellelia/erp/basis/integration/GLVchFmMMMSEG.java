/*
 * Turns a material document bill into general-ledger vouchers. The first genVoucher builds a
 * ValueBeans set through initValueBeans. That method sorts the document rows so system-generated
 * rows come last and passes each row to initMSEG, which fills one ValueDataMSEG with plant,
 * quantity, special stock, source, purchase order, WBS, profit center, account assignment, tax and
 * value-string data. The second genVoucher adds voucher lines for each row and saves them, after
 * which the material-ledger and purchase-fund components read the same ValueBeans. Dictionary
 * locks registered in initMSEG are released in a finally block, and reCalcMaterialDocumentList
 * replaces the bill's own rows when main rows are looked up during a settlement callback.
 */
package com.vellelia.erp.basis.integration;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.function.ExFunction;
import com.vellelia.erp.basis.integration.function.ExpendRule;
import com.vellelia.erp.basis.integration.material.MaterialFIUpdate;
import com.vellelia.erp.basis.integration.valueString.AccountAssign;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.CommonMM;
import com.vellelia.erp.basis.integration.valueString.SDHistory;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
import com.vellelia.erp.basis.integration.valueString.ValueMoveType;
import com.vellelia.erp.billentity.ECO_CostOrder;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_ServiceAssignDtl;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_NetworkType_Plant;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.co.ml.voucher.NewMaterialLedgerIntegration;
import com.vellelia.erp.co.voucher.COVoucherCreater;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.fm.function.FMPurchaseFormula;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class GLVchFmMMMSEG extends GLVchAbstract {
	public static final String _Key = "MM_MSEG";
	/**
	 * Rows that findMaterialDocument searches instead of the bill's own rows when a ValueDataMSEG
	 * is flagged as a settlement callback; it starts empty, so a callback lookup made before the
	 * setter is called finds no main row and throws.
	 */
	private List<EMM_MaterialDocument> reCalcMaterialDocumentList = new ArrayList<EMM_MaterialDocument>();
	
	// 重算时使用的物料凭证列表
	public List<EMM_MaterialDocument> getReCalcMaterialDocumentList() {
		return reCalcMaterialDocumentList;
	}

	public void setReCalcMaterialDocumentList(List<EMM_MaterialDocument> materialDocumentList) {
		// Stores the caller's list reference itself, so later changes the caller makes to that
		// list are seen by findMaterialDocument.
		this.reCalcMaterialDocumentList = materialDocumentList;
	}

	public GLVchFmMMMSEG(RichDocumentContext _context) {
		super(_context);
	}

	@Override
	public String getKey() {
		return _Key;
	}

	@Override
	public String genVoucher(String tableKey, Long billID) throws Throwable {
		LogSvr.getInstance().debug("物料凭证->生成总账凭证");
		// Outside debug mode a bill that already has a financial voucher is skipped with an empty
		// result, so a repeated call does not build its vouchers again.
		if (!isDebug && CommonBasis.hasMakeFIVch(this, _Key, billID)) {
			return "";
		}
		ValueBeans vbs = new ValueBeans(this.getMidContext(), _Key, tableKey);
		// A non-positive bill ID returns an empty string before anything is locked, leaving the
		// ValueBeans made above unused.
		if (billID <= 0) {
			return "";
		}
		String result = "";
		// The steps run in a fixed order: the value data must be complete before voucher lines are
		// built, and the material-ledger and purchase-fund steps read the same ValueBeans after
		// the vouchers exist.
		try {
			// 产生提变生成价值串，并计算好基本信息，和移动类型相关的
			this.initValueBeans(vbs, billID);
			// 处理价值串，生成科目对象
			result = this.genVoucher(tableKey, vbs);
			// 计算产生物料帐管理相关的表
			new MaterialFIUpdate(this.getMidContext()).MaterialFIViewUpdate(vbs);
			// 增强材料帐组件 - 增强materialBean
			new NewMaterialLedgerIntegration(this.getMidContext()).genMaterialLedger(vbs);
			// 采购基金（收货）
			new FMPurchaseFormula(getMidContext()).genGRFundVoucher(vbs);
			
			// In debug mode every step runs and then an exception is thrown, so a debug call never
			// returns its result.
			if(isDebug){
				throw new Exception("调试");
			}			
		} catch (Throwable e) {
			throw e;
		} finally {
			// Releases the org and material dictionary entries registered through addLockOrgDic in
			// initMSEG, on success and on failure alike.
			this.unLockOrgDic(vbs);
		}
		return result;
	}

	public String genVoucher(String tableKey, ValueBeans vbs) throws Throwable {
		// Rows arrive in the order initValueBeans created them, with generated rows after the
		// ordinary rows.
		for (ValueData vd : vbs.getValueDatas()) {
			ValueDataMSEG msegValueData = (ValueDataMSEG) vd;
			// Rows with an estimated purchase-order price and rows whose value string is 0 get no
			// voucher lines; generated rows of reference codes 453, 457 and 459 receive that 0 in
			// linkMainValueData.
			if (msegValueData.getPOEstimatedPrice() || msegValueData.getValueStringID().longValue() == 0) {
				continue;
			}
			LogSvr.getInstance().debug("价值串" + msegValueData.getValueStringCode());
			// The voucher type depends on both the row's move direction and its transaction code;
			// the key is then assigned before lines are added from the row's own value string and
			// from the fixed BNKR string, and saveVoucher stores the lines of all rows.
			Long tCodeID = msegValueData.getMSEG().getTCodeID();
			// 设置凭证类型与tcode_id
			msegValueData.setVoucherTypeID(
					CommonMM.getVoucherType_MoveDireTCode(this, msegValueData.getMoveDirection(), tCodeID));

			assignVoucherKey(vd);
			// 组科目对象
			AddVchByValueString(vd, msegValueData.getValueStringID());
			AddVchByValueString(vd, "BNKR");
		}
		return this.saveVoucher(vbs);
	}

	@Override
	protected void pro_Save(FIVoucher vchInfos, ValueBeans vbs) throws Throwable {
		// Overrides the base save step so that controlling vouchers are generated from the
		// financial vouchers, using the ValueBeans key and bill ID.
		new COVoucherCreater(this.getMidContext()).genCOVoucher(vchInfos, vbs.getKey(), vbs.getBillID());
	}

	/** 生成记账键 */
	private void assignVoucherKey(ValueData vd) throws Throwable {
		// Example: company 10, currency 2 and value string 7 give "10_2_7"; in a settlement
		// callback the value string is dropped and the key is "10_2", so all callback rows of one
		// company and currency share a key.
		Long fiscalCompanyCodeID = vd.getFiscalCompanyCodeID();
		ValueDataMSEG vdMSEG = (ValueDataMSEG) vd;
		Long currencyID = vd.getCurrencyID();
		// 记账键由公司、币种和价值串组成
		String voucherKey = fiscalCompanyCodeID + "_" + currencyID + "_" + vdMSEG.getValueStringID();
		if (vdMSEG.getIsSettleCallBack()) {
			voucherKey = fiscalCompanyCodeID + "_" + currencyID;
		}

		vd.setVoucherKey(voucherKey);
	}

	/** 处理物料移动的金额 */
	private void addValueStringVouchers(ValueBeans vbs) throws Throwable {
		for (ValueData vd : vbs.getValueDatas()) {
			ValueDataMSEG msegValueData = (ValueDataMSEG) vd;
			// Only rows with a non-zero revaluation amount get the extra "PR" path, and rows of
			// price type "V" that are already posted in the current period are also left out.
			if (msegValueData.getMSEG().getRevaluationMoney().compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}

			// 当前期间的不再计算
			if (msegValueData.getMaterialInfo().getPriceType().equalsIgnoreCase("V") && msegValueData.isCurPeriodPost()) {
				continue;
			}
			// The PR path uses the voucher type returned for "PR" and the first day of the
			// material's fiscal period in the row's plant, not the document's posting date.
			msegValueData.setMakePath("PR", CommonBasis.getVoucherType(this, "PR", ""),
					new PeriodFormula(this.getMidContext())
							.getFirstDateByPlantFiscalYearPeriod(msegValueData.getPlantID(),
									msegValueData.getMaterialFiscalPeriod()));
		}
	}

	@Override
	protected void initValueBeans(ValueBeans vbs, Long billID) throws Throwable {
		RichDocument richDocument = getDocument();
		// 必须在此把OID给创建出来
		DataTable materialDocumentTable = richDocument.getDataTable("EMM_MaterialDocument");
		int i = 0;
		while (i < materialDocumentTable.size()) {
			// Rows without an OID get a fresh auto ID before the bill is parsed, because later
			// steps use these IDs, for example as the source line ID in initMSEG and as the link
			// key between generated and main rows.
			if (materialDocumentTable.getLong(i, "OID") <= 0) {
				materialDocumentTable.setLong(i, "OID", this.getMidContext().getAutoID());
			}
			i++;
		}

		boolean isFirst = true;
		// 与原始的保持一致，单据键值从原始单据获取
		MM_MSEG mseg = null;

		// When the form's source key is MM_MSEG the bill is parsed from the open document, keeping
		// the OIDs just assigned; otherwise it is loaded from storage by billID.
		if (ERPMetaFormUtil.getSourceKey(richDocument.getMetaForm()).equalsIgnoreCase("MM_MSEG")) {
			mseg = MM_MSEG.parseDocument(richDocument);
		} else {
			mseg = MM_MSEG.load(vbs.getMidContext(), billID);
		}

		List<EMM_MaterialDocument> materialDocuments = mseg.emm_materialDocuments();
		
		// 如果没有数据，直接跳出去
		if (materialDocuments == null || materialDocuments.size() == 0) {
			return;
		}
		// 自动生成的行放在后面，其余按序号排序
		Collections.sort(materialDocuments, new Comparator() {

			// Sorting by XAuto ascending and then by Sequence puts every generated row after the
			// ordinary rows, which linkAutoGeneratedRow needs because it links a generated row to
			// a main row that must already exist. Example: rows (XAuto 1, seq 1), (0, 3), (0, 2)
			// end up as (0, 2), (0, 3), (1, 1).
			public int compareMaterialDocuments(EMM_MaterialDocument materialDocument1,
					EMM_MaterialDocument materialDocument2) {
				try {
					// 生成的行，一定放在后面
					if (materialDocument1.getXAuto() > materialDocument2.getXAuto()) {
						return 1;
					} else if (materialDocument1.getXAuto() < materialDocument2.getXAuto()) {
						return -1;
					}

					if (materialDocument1.getSequence() > materialDocument2.getSequence()) {
						return 1;
					} else if (materialDocument1.getSequence() == materialDocument2.getSequence()) {
						return 0;
					} else {
						return -1;
					}
				} catch (Throwable e) {
					// If a field cannot be read, the stack trace is printed and the pair is
					// reported as greater (1).
					e.printStackTrace();
				}
				return 1;
			}

			@Override
			public int compare(Object o1, Object o2) {
				return compareMaterialDocuments((EMM_MaterialDocument) o1, (EMM_MaterialDocument) o2);
			}
		});

		// The first sorted row supplies the document number and source bill key for the whole
		// ValueBeans, while the bill ID comes from the header OID.
		for (EMM_MaterialDocument materialDocument : materialDocuments) {
			if (isFirst) {
				vbs.setBillID(mseg.getOID());
				vbs.setDocumentNumber(materialDocument.getDocumentNumber());
				vbs.setSrcDataBillKey(materialDocument.getDataBillKey());
				isFirst = false;
			}
			// 创建ValueBean,并计算数量、金额
			initMSEG(materialDocument, vbs, false);
		}

		ValueDataMSEG valueDataMSEG;

		// 处理产生的SD历史记录
		for (ValueData vd : vbs.getValueDatas()) {
			valueDataMSEG = (ValueDataMSEG) vd;
			if (valueDataMSEG.getMSEG().getSrcOutboundDeliveryBillID() <= 0
					|| vbs.getSrcDataBillKey().equalsIgnoreCase("MM_GoodsReceipt")) {
				continue;
			}
			// Sales order history is updated only for ordinary rows that come from an outbound
			// delivery, and never when the source bill key is MM_GoodsReceipt; amounts are
			// calculated only after every row exists, and the revaluation pass comes last.
			if (valueDataMSEG.getXAuto()) {
				continue;
			}
			// 销售订单更新出货
			SDHistory.updateSOHistory(valueDataMSEG);
		}

		// 计算每行的大小，结束
		vbs.calMoney();
		// 处理实际的物料移动金额
		this.addValueStringVouchers(vbs);

	}

	/**
	 * Called once per row and with true for settlement callbacks, which shortens the voucher key
	 * and sets AccountID as the merge field. The steps run in a fixed order because later ones
	 * read what earlier ones set: initAccountAssign reads the purchase order line, and
	 * initValueStringID skips rows already linked to a main row.
	 */
	public void initMSEG(EMM_MaterialDocument materialDocument, ValueBeans vbs, boolean isSettleCallBack)
			throws Throwable {
		// MBST隐藏的先跳过
		if (materialDocument.getIsMBSTHide() == 1) {
			// Rows flagged as MBST-hidden get no value data and no lock entry.
			return;
		}

		/** 增加锁org和material的字典 */
		this.addLockOrgDic(vbs, materialDocument.getMaterialID(), materialDocument.getPlantID(),
				materialDocument.getValuationTypeID());
		// The AfterMakeBean extension runs on the new value data before any of the fields below
		// are set.
		ValueDataMSEG valueDataMSEG = new ValueDataMSEG(vbs, materialDocument);
		// 提供给各个增强的业务点处理
		ExFunction.getExFunction(valueDataMSEG, "AfterMakeBean");
		// 冲销设置冲销的单据内码
		if (materialDocument.getIsFromReverse() == 1) {
			// Reversal rows record the bill and line IDs of the document they reverse.
			valueDataMSEG.setReversal(materialDocument.getSrcMSEGBillID(), materialDocument.getSrcMSEGBillDtlID());
		}
		// 使用，合并字段
		valueDataMSEG.setIsSettleCallBack(isSettleCallBack);
		if (isSettleCallBack) {
			valueDataMSEG.setMergeFieldKeys("AccountID");
		}

		valueDataMSEG.setPlantID(materialDocument.getPlantID());
		valueDataMSEG.setCompanyCodeID(materialDocument.getCompanyCodeID());
		// 默认公司等于工厂公司
		valueDataMSEG.setFiscalCompanyCodeID(materialDocument.getCompanyCodeID());
		valueDataMSEG.setCurrencyID(materialDocument.getCurrencyID());
		valueDataMSEG.setDocumentDate(materialDocument.getDocumentDate());
		valueDataMSEG.setPostingDate(materialDocument.getPostingDate());
		valueDataMSEG.setPostingFiscalYear(materialDocument.getFiscalYear());
		valueDataMSEG.setPostingFiscalPeriod(materialDocument.getFiscalPeriod());

		// The base quantity is rounded to three decimals with the inherited RoundingMode and
		// stored together with the order-to-base ratio and the business quantity.
		BigDecimal baseQuantity = materialDocument.getBaseQuantity().setScale(3, RoundingMode);
		// 给数量信息赋值，库存量
		valueDataMSEG.setMaterialBeanQuanity(materialDocument.getBaseUnitID(),
				baseQuantity,
		 materialDocument.getOrder2BaseNumerator(),materialDocument.getOrder2BaseDenominator(),materialDocument.getBusinessUnitID(),
		materialDocument.getBusinessQuantity());
		valueDataMSEG.setGLAccountID(materialDocument.getGLAccountID());
		valueDataMSEG.setCostCenterID(materialDocument.getCostCenterID());
		valueDataMSEG.setWBSElementID(materialDocument.getWBSElementID());
		valueDataMSEG.setNetworkID(materialDocument.getNetworkID());
		valueDataMSEG.setActivityID(materialDocument.getActivityID());
		valueDataMSEG.setAMAssetID(materialDocument.getAssetID());
		
		// The special stock type decides what IdentityID holds: for E it is a sales order line
		// whose header, line and assessment are copied, for O and K a vendor, and for W a
		// customer; other types are not handled in this branch.
		if (valueDataMSEG.getSpecialStockType().equalsIgnoreCase("E")) {
			if (materialDocument.getIdentityID() > 0) {
				ESD_SaleOrderDtl sdDtl = ESD_SaleOrderDtl.loader(vbs.getMidContext())
						.OID(materialDocument.getIdentityID()).loadNotNull();
				valueDataMSEG.setSDBillID(sdDtl.getSOID());
				valueDataMSEG.setSDBillDtlID(materialDocument.getIdentityID());
				valueDataMSEG.setMSEGAssessment(sdDtl.getAssessment());
			}
		} else if (valueDataMSEG.getSpecialStockType().equalsIgnoreCase("O")) {
			valueDataMSEG.setVendorID(materialDocument.getIdentityID());
		} else if (valueDataMSEG.getSpecialStockType().equalsIgnoreCase("W")) {
			valueDataMSEG.setCustomerID(materialDocument.getIdentityID());
		} else if (valueDataMSEG.getSpecialStockType().equalsIgnoreCase("K")) {
			valueDataMSEG.setVendorID(materialDocument.getIdentityID());
		}
		// 填充移动来源的处理
		if (materialDocument.getSrcOutboundDeliveryBillID() > 0
				&& !vbs.getSrcDataBillKey().equalsIgnoreCase("MM_GoodsReceipt")) {
			// 某些需要处理与销售订单相关的，适用寄售
			this.initCustomerFromOutboundDelivery(valueDataMSEG);
		} else if (materialDocument.getSrcGRBillID() > 0) {
			// 进行冲销记录追溯用
			valueDataMSEG.setSrcDataBillKey("MM_GoodsReceipt");

		} else if (materialDocument.getSrcAllocateBillID() > 0) {
			// Only one source applies, checked in order: outbound delivery unless the bill came
			// from a goods receipt, then goods receipt, then allocation. Allocation rows carry
			// both the allocation line and its purchase order line.
			valueDataMSEG.setSrcDataBillKey("MM_Allocate");
			valueDataMSEG.setSrcBillID(materialDocument.getSrcAllocateBillID());
			valueDataMSEG.setSrcBillDtlID(materialDocument.getSrcAllocateBillDtlID());
			valueDataMSEG.setPOBillID(materialDocument.getSrcPOBillID());
			valueDataMSEG.setPOBillDtlID(materialDocument.getSrcPOBillDtlID());

			// For reference code 351 a purchase order line is required, and its header data is
			// then loaded.
			if (valueDataMSEG.getMoveInfo().getMoveTypeReferCode().equalsIgnoreCase("351")) {
				if (materialDocument.getSrcPOBillDtlID() <= 0) {
					throw new Exception("采购订单BILLID不能为空");
				}
				this.initPurchaseOrderInfo(valueDataMSEG);
			}

		} else {
			// Without any other source, rows of an MM_MSEG form record themselves as the source,
			// using the row's SOID and the OID assigned in initValueBeans.
			if (valueDataMSEG.getFormKey().equalsIgnoreCase("MM_MSEG")) {
				// 对来源进行记录
				valueDataMSEG.setSrcDataBillKey("MM_MSEG");
				valueDataMSEG.setSrcBillID(materialDocument.getSOID());
				valueDataMSEG.setSrcBillDtlID(materialDocument.getOID());

			}

		}
		// 填充订单信息
		if (materialDocument.getOrderNo() > 0) {
			// The order is stored with its category, which initWBSElement later uses to decide
			// whether the order is a real one.
			valueDataMSEG.setOrderBillID(materialDocument.getOrderNo(), materialDocument.getOrderCategory());
		}
		// 设置采购订单相关信息
		if (materialDocument.getSrcPOBillID() > 0) {
			// A purchase order on the row overrides any order IDs set in the allocation branch.
			valueDataMSEG.setPOBillID(materialDocument.getSrcPOBillID());
			valueDataMSEG.setPOBillDtlID(materialDocument.getSrcPOBillDtlID());
			valueDataMSEG.setPOSubBillDtlID(materialDocument.getSrcPOSubBillDtlID());
			this.initPurchaseOrderInfo(valueDataMSEG);
		}
		// 处理项目WBS元素
		this.initWBSElement(valueDataMSEG);

		// 物料组取自采购订单行
		Long materialGroupID = 0L;
		Long materialID = materialDocument.getMaterialID();
		// The material group is taken from the purchase order line when one is known and stays 0
		// otherwise.
		if (valueDataMSEG.getPOBillDtlID() > 0) {
			materialGroupID = EMM_PurchaseOrderDtl.load(valueDataMSEG.getMidContext(), valueDataMSEG.getPOBillDtlID())
					.getMaterialGroupID();
		}

		// setMaterialInfo receives the sales order line found earlier, so the special stock and
		// source steps must run before this call.
		valueDataMSEG.setMaterialInfo(materialDocument.getValuationTypeID(), materialID, materialGroupID,
				materialDocument.getSpecialIdentity(), valueDataMSEG.getSDBillDtlID(), materialDocument.getIdentityID(),
				materialDocument.getBaseUnitID(), materialDocument.getDivisionID());
		
		// 增加dimension
		this.initProfitCenter(valueDataMSEG);

		// 关联系统自动生成的行
		this.linkAutoGeneratedRow(valueDataMSEG);

		// 处理科目分配信息
		this.initAccountAssign(valueDataMSEG);

		// 设置税收汇率
		this.setTaxExchangeRate(valueDataMSEG);
		
		// 组装价值串
		this.initValueStringID(valueDataMSEG);

		// 设置增值金额类型
		ExpendRule.setExpendRule(valueDataMSEG, materialDocument, false);
	}

	/** 视同销售时，设置税码和按过账日期取得的税收汇率
	 * @throws Throwable */
	private void setTaxExchangeRate(ValueDataMSEG valueDataMSEG) throws Throwable {
		// Only deemed-sales rows that have a material and a movement indicator other than B get a
		// tax rate; such a row without a tax code throws.
		EMM_MaterialDocument mseg = valueDataMSEG.getMSEG();
		if(mseg == null){
			return;
		}
		if(mseg.getMovementIndicator().equals("B")){
			return;
		}
		if(valueDataMSEG.getMaterialID() <= 0){
			return;
		}
		//不是视同销售
		if(mseg.getIsDeemedSales() == 0){
			return;
		}
		Long taxCodeID = mseg.getTaxCodeID();
		if(taxCodeID <= 0){
			throw new Exception("请设置税码");
		}
		// The rate is read for the tax code on the row's posting date and stored with that tax
		// code.
		Long documentDate = valueDataMSEG.getPostingDate("");
		
		BigDecimal taxExchangeRate = CommonBasis.getTaxExchangeRate(valueDataMSEG.getMidContext(), taxCodeID, documentDate);
		
		valueDataMSEG.setTaxCodeID(taxCodeID);
		valueDataMSEG.setTaxEx(taxExchangeRate);	
	}
	
	/** 在物料凭证中，预算项目填充 W ;行上的原始的预留
	 * @param valueDataMSEG
	 * @throws Throwable
	 */
	private void initWBSElement(ValueDataMSEG valueDataMSEG) throws Throwable {
		// 是否有非统计性的订单
		boolean isRealOrder = false;
		// An order counts as real unless it is a category 01 cost order marked as statistical;
		// every other category counts as real.
		if (valueDataMSEG.getOrderBillID() > 0 ) {
			if(valueDataMSEG.getOrderCategory().equalsIgnoreCase("01")){
				ECO_CostOrder costOrder = ECO_CostOrder.load(valueDataMSEG.getMidContext(), valueDataMSEG.getOrderBillID());
				if(costOrder.getIsStaticalOrder() != 1){
					isRealOrder = true;
				}
			}else{
				isRealOrder = true;
			}
		}
		// Only rows with neither a WBS element nor an activity are filled. With a network, the WBS
		// is set when the plant has no entry for the network type or that entry uses activity
		// account assignment, taken from IdentityID for special stock Q and from the network
		// otherwise.
		if (valueDataMSEG.getWBSElementID() <= 0 && valueDataMSEG.getActivityID() <= 0) {
			if (valueDataMSEG.getNetworkID() > 0) {
				EPS_Network network = EPS_Network.load(valueDataMSEG.getMidContext(),valueDataMSEG.getNetworkID());
				Long networkType = network.getNetworkType();
				EPS_NetworkType_Plant networkType_Plant = EPS_NetworkType_Plant.loader(valueDataMSEG.getMidContext()).PlantID(valueDataMSEG.getPlantID()).SOID(networkType).load();
				// 后处理的是总账凭证时，如果选了网络类型，那么先看一下是不是起活动分配。
				if (networkType_Plant == null ||networkType_Plant
									.getIsActvtAccAssign() == 1) {
					if (valueDataMSEG.getSpecialStockType().equalsIgnoreCase("Q")) {
						valueDataMSEG.setWBSElementID(valueDataMSEG.getMSEG().getIdentityID());
					} else {
						valueDataMSEG.setWBSElementID(network.getWBSElement());
					}
				}
			}else{
				// Without a network, a Q row takes IdentityID as its WBS only when no real order
				// exists.
				if(!isRealOrder){
					if (valueDataMSEG.getSpecialStockType().equalsIgnoreCase("Q")) {
						valueDataMSEG.setWBSElementID(valueDataMSEG.getMSEG().getIdentityID());
					 } 
				}
			}
		}

	}

	/** 处理单笔科目分配的数据
	 * @throws Throwable */
	private void initAccountAssign(ValueDataMSEG valueDataMSEG) throws Throwable {
		// Rows without a purchase order line get no assignment; item category D takes its
		// assignment from the service assignment line, and every other category uses the purchase
		// order's assignment table.
		Long poBillDtlID = valueDataMSEG.getPOBillDtlID();
		if (poBillDtlID == null || poBillDtlID <= 0) {
			return;
		}

		// 服务类的项目类别
		if (valueDataMSEG.getItemCategoryCode().equalsIgnoreCase("D")) {
			// 采购订单创建来的服务物料凭证，也会走到此
			this.initServiceAssign(valueDataMSEG);
		} else {
			
			// 估价收货的物料凭证，不过账
			if (valueDataMSEG.getPOEstimatedPrice()) {
				return;
			}
			List<EMM_PO_AccountAssignDtl> paDtls = EMM_PO_AccountAssignDtl.loader(valueDataMSEG.getMidContext())
					.SOID(valueDataMSEG.getPOBillID()).POID(poBillDtlID).loadList();
			if (paDtls == null) {
				return;
			}

			EMM_PurchaseOrderDtl poDtl = EMM_PurchaseOrderDtl.load(valueDataMSEG.getMidContext(),valueDataMSEG.getPOBillDtlID());
			// The count of assignment lines is checked against the line's account assignment means
			// before the first assignment line is applied to the row.
			int paCount = paDtls.size();
			if (paCount == 1 && poDtl.getAccountAssignmentMeans() != 0) {
				// 多科目下分配明细只有一条，是错误的
				throw new Exception("由于多科目设置不应该只有一条分配数据");
			} else if (paCount > 1 && !valueDataMSEG.getPOEstimatedPrice()) {
				// 多科目收货下，必须有估价
				throw new Exception("由于多科目设置收货过帐没有估价");
			} else if (paCount > 1 && poDtl.getAccountAssignmentMeans() == 0) {
				// 单科目下，分配信息有多条不合理
				throw new Exception("由于单科目设置不应该有多条");
			}

			new AccountAssign(valueDataMSEG, paDtls.get(0));

		}
	}

	private void initServiceAssign(ValueDataMSEG valueDataMSEG) throws Throwable {
		Long srcServiceAssignDtlID = valueDataMSEG.getMSEG().getSrcServiceAssignDtlID();
		// A row without a source service assignment line is left unassigned, but a referenced line
		// that cannot be loaded throws.
		if (srcServiceAssignDtlID <= 0) {
			return;
		}
		EMM_ServiceAssignDtl saDtl = EMM_ServiceAssignDtl.loader(valueDataMSEG.getMidContext())
				.OID(srcServiceAssignDtlID).load();
		if (saDtl == null) {
			throw new Exception("来源数据不正常:服务确认科目分配为空");
		}
		new AccountAssign(valueDataMSEG, saDtl);
	}

	private void initValueStringID(ValueDataMSEG valueDataMSEG) throws Throwable {
		// Generated rows are skipped because linkMainValueData gives them the main row's value
		// string or 0.
		if(!valueDataMSEG.getXAuto()){
			// 根据移动类型组装要生成的的价值串字段
			Long moveTypeID = valueDataMSEG.getMSEG().getMoveTypeID();
			Long valueStringID = ValueMoveType.getValueStringID(valueDataMSEG.getMidContext(), moveTypeID,
					valueDataMSEG.getMSEG().getIsValueUpdate(), valueDataMSEG.getMSEG().getIsQuantityUpdate(),
					valueDataMSEG.getMSEG().getSpecialIdentity(), valueDataMSEG.getMSEG().getMovementIndicator(),
					valueDataMSEG.getMSEG().getReceiptIndicator(), valueDataMSEG.getMSEG().getConsumptionIndicator());
			
			// The value string chosen from the move type and the row's update, identity and
			// indicator flags is written both to the row entity and to the value data.
			valueDataMSEG.getMSEG().setValueStringID(valueStringID);
			valueDataMSEG.setValueStringID(valueStringID);
		}

	}

	/**
	 * 处理利润中心
	 * 
	 * @param vd
	 * @throws Throwable
	 */
	@Override
	protected void initProfitCenter(ValueData vd) throws Throwable {
		ValueDataMSEG vdMSEG = (ValueDataMSEG) vd;
		EMM_MaterialDocument mseg = vdMSEG.getMSEG();
		// The row's own profit center and business area are set first so the base substitution
		// sees them; afterwards, any blank values on the row are filled back from the result
		// before the U step runs.
		vdMSEG.setProfitCenterID(mseg.getProfitCenterID());
		vdMSEG.setBusinessAreaID(mseg.getBusinessAreaID());

		// 取PC替代
		super.initProfitCenter(vdMSEG);

		if (mseg.getProfitCenterID() <= 0) {
			mseg.setProfitCenterID(vdMSEG.getProfitCenterID());
		}

		if (mseg.getBusinessAreaID() <= 0) {
			mseg.setBusinessAreaID(vdMSEG.getBusinessAreaID());
		}

		super.initProfitCenter_U(vd);
	}

	/** 关联系统自动生成的行与对应的主分录行 */
	private void linkAutoGeneratedRow(ValueDataMSEG valueDataMSEG) throws Throwable {
		if (!valueDataMSEG.getXAuto()) {
			return;
		}

		EMM_MaterialDocument materialDocument = valueDataMSEG.getMSEG();
		Map<String, Object> condition = null;
		// The main row is matched on the same source line and XAuto "0", checked in this order:
		// allocation, outbound delivery (which also needs the same movement indicator), LRP,
		// inspection lot (which also needs the same posting type) and picking list; any other
		// generated row throws.
		if (materialDocument.getSrcAllocateBillDtlID() > 0) {
			condition = EntityUtil.toMap(new Object[] { "SrcAllocateBillDtlID",
					materialDocument.getSrcAllocateBillDtlID(), "XAuto", "0" });
		} else if (materialDocument.getSrcOutboundDeliveryBillDtlID() > 0) {
			condition = EntityUtil.toMap(new Object[] {"SrcOutboundDeliveryBillDtlID",materialDocument.getSrcOutboundDeliveryBillDtlID(), "XAuto","0", "MovementIndicator",materialDocument.getMovementIndicator()});
		} else if (materialDocument.getSrcLRPBillDtlID() > 0) {
			// LRP
			condition = EntityUtil.toMap(new Object[] { "SrcLRPBillDtlID", materialDocument.getSrcLRPBillDtlID(), "XAuto",
				"0" });
		} else if (materialDocument.getInspectionLotID() > 0) {
			condition = EntityUtil.toMap(new Object[] { "InspectionLotID", materialDocument.getInspectionLotID(),
					"InspectionLotPostingType", materialDocument.getInspectionLotPostingType(), "XAuto", "0" });
		} else if (materialDocument.getSrcPickingListBillDtlID() > 0) {
			condition = EntityUtil.toMap(
					new Object[] { "SrcPickingListBillDtlID", materialDocument.getSrcPickingListBillDtlID(), "XAuto", "0" });
		} else {
			throw new Exception("生成凭证：未实现的setXAuto,");
		}

		EMM_MaterialDocument mainMSEG = this.findMaterialDocument(valueDataMSEG, condition);

		this.linkMainValueData(valueDataMSEG, mainMSEG.getOID());
	}

	/** 建立相互关联 */
	private void linkMainValueData(ValueDataMSEG valueDataMSEG, Long MSEG_PID) throws Throwable {
		// 最先设置
		valueDataMSEG.setMSEG_PID(MSEG_PID);
		// 取得主数据的价值串
		ValueDataMSEG vdMSEGP = valueDataMSEG.getMainValueData();

		if (vdMSEGP == null) {
			throw new Exception("提变更到业务集成:自动生成行找不到对应主分录行" + MSEG_PID);
		}

		// Both rows point to each other and take the other row's business area and profit center
		// as their partner values.
		valueDataMSEG.setMSEGUInfo(vdMSEGP);
		valueDataMSEG.setPartnerBusinessAreaID(vdMSEGP.getBusinessAreaID());
		valueDataMSEG.setPartnerProfitCenterID(vdMSEGP.getProfitCenterID());

		vdMSEGP.setMSEGUInfo(valueDataMSEG);
		vdMSEGP.setPartnerBusinessAreaID(valueDataMSEG.getBusinessAreaID());
		vdMSEGP.setPartnerProfitCenterID(valueDataMSEG.getProfitCenterID());

		// 关联完成后，重置主分录行的价值串
		CommonMM.getValueStringIDClear(vdMSEGP);

		// Generated rows of reference codes 453, 457 and 459 get value string 0 and therefore no
		// voucher lines in genVoucher; all others share the main row's value string.
		if (valueDataMSEG.getMoveInfo().getMoveTypeReferCode().equalsIgnoreCase("453")
				|| valueDataMSEG.getMoveInfo().getMoveTypeReferCode().equalsIgnoreCase("457")
				|| valueDataMSEG.getMoveInfo().getMoveTypeReferCode().equalsIgnoreCase("459")) {
			valueDataMSEG.setValueStringID(0L);
		} else {
			valueDataMSEG.setValueStringID(vdMSEGP.getValueStringID());
		}

	}

	/** 处理物料移动的客户 */
	private void initCustomerFromOutboundDelivery(ValueDataMSEG valueDataMSEG) throws Throwable {
		ESD_OutboundDeliveryHead outboundHead = ESD_OutboundDeliveryHead.loader(valueDataMSEG.getMidContext())
				.OID(valueDataMSEG.getMSEG().getSrcOutboundDeliveryBillID()).loadNotNull();
		ESD_OutboundDeliveryDtl outboundDtl = ESD_OutboundDeliveryDtl.loader(valueDataMSEG.getMidContext())
				.OID(valueDataMSEG.getMSEG().getSrcOutboundDeliveryBillDtlID()).loadNotNull();
		// The customer is the delivery's ship-to party, and the sales order IDs are copied only
		// for non-E rows, because E rows already received them from IdentityID in initMSEG.
		valueDataMSEG.setCustomerID(outboundHead.getShipToPartyID());
		// 只有不是寄售的，才取销售订单行id
		if (!valueDataMSEG.getSpecialStockType().equalsIgnoreCase("E")) {
			valueDataMSEG.setSDBillID(outboundDtl.getSrcSaleOrderBillID());
			valueDataMSEG.setSDBillDtlID(outboundDtl.getSrcSaleOrderBillDtlID());
		}
		EMM_MoveType moveType = EMM_MoveType.load(valueDataMSEG.getMidContext(), outboundDtl.getMoveTypeID());
		// For inner codes 645 and 646 the purchase order is found by the delivery's reference
		// document and the line by its source sequence. The customer is cleared for reference
		// codes 645 and 101, and purchase order data is loaded only for 101.
		if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("645")
				|| moveType.getMoveTypeInnerCode().equalsIgnoreCase("646")) {
			if (valueDataMSEG.getMoveInfo().getMoveTypeReferCode().equalsIgnoreCase("645")
					|| valueDataMSEG.getMoveInfo().getMoveTypeReferCode().equalsIgnoreCase("101")) {
				valueDataMSEG.setCustomerID(0L);
			}

			this.setPOBillIDByDocumentNumber(valueDataMSEG, outboundDtl.getReferenceDocument());
			// 按序号填充采购订单行ID
			this.setPOBillDtlIDBySequence(valueDataMSEG, outboundDtl.getSrcSequence());

			if (valueDataMSEG.getMoveInfo().getMoveTypeReferCode().equalsIgnoreCase("101")) {
				this.initPurchaseOrderInfo(valueDataMSEG);
			}
		}

		// 675与645类似处理
		if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("675")) {
			// Inner code 675 uses the same lookup, but purchase order data is loaded only for
			// reference code 161.
			this.setPOBillIDByDocumentNumber(valueDataMSEG, outboundDtl.getReferenceDocument());
			// 按序号填充采购订单行ID
			this.setPOBillDtlIDBySequence(valueDataMSEG, outboundDtl.getSrcSequence());

			if (valueDataMSEG.getMoveInfo().getMoveTypeReferCode().equalsIgnoreCase("161")) {
				this.initPurchaseOrderInfo(valueDataMSEG);
			}
		}

	}

	private void setPOBillIDByDocumentNumber(ValueDataMSEG valueDataMSEG, String documentNumber) throws Throwable {
		EMM_PurchaseOrderHead poHead = EMM_PurchaseOrderHead.loader(valueDataMSEG.getMidContext())
				.DocumentNumber(documentNumber).loadNotNull();
		valueDataMSEG.setPOBillID(poHead.getOID());
	}

	private void setPOBillDtlIDBySequence(ValueDataMSEG valueDataMSEG, int sequence) throws Throwable {
		// The line is looked up within the header set by setPOBillIDByDocumentNumber, so that call
		// must come first.
		EMM_PurchaseOrderDtl poDtl = EMM_PurchaseOrderDtl.loader(valueDataMSEG.getMidContext())
				.SOID(valueDataMSEG.getPOBillID()).Sequence(sequence).loadNotNull();
		valueDataMSEG.setPOBillDtlID(poDtl.getOID());

	}

	private void initPurchaseOrderInfo(ValueDataMSEG valueDataMSEG) throws Throwable {
		// 分包生产有二层结构，要根据二层物料凭证数据取得采购订单
		this.initSubContractPO(valueDataMSEG);

		// initSubContractPO may fill the order IDs first; only a negative line ID is rejected
		// here.
		if (valueDataMSEG.getPOBillDtlID() < 0) {
			throw new Exception("数据错误：采购订单BillDtlID不可能不存在");
		}
		EMM_PurchaseOrderHead poHead = EMM_PurchaseOrderHead.load(valueDataMSEG.getMidContext(),
				valueDataMSEG.getPOBillID());
		valueDataMSEG.setPurchaseOrderDocumentNumber(poHead.getDocumentNumber());
		// The purchase order's currency replaces the row currency set in initMSEG, and its
		// exchange rate is copied only when it is fixed.
		valueDataMSEG.setCurrencyID(poHead.getCurrencyID());
		// 固定汇率时取订单汇率
		if (poHead.getIsExchangeRateFixed() == 1) {
			valueDataMSEG.setBillExchangeRate(poHead.getExchangeRate());
		}

		EMM_PurchaseOrderDtl poDtl = EMM_PurchaseOrderDtl.load(valueDataMSEG.getMidContext(),
				valueDataMSEG.getPOBillDtlID());
		valueDataMSEG.setPurchaseOrderSequence(poDtl.getSequence());
		valueDataMSEG.setAcctAssignmentCatID(poDtl.getAccountAssignmentCategoryID());
		valueDataMSEG.setItemCategoryID(poDtl.getItemCategoryID());

		// The estimated-price flag, taken from the line's goods-receipt and estimated-price flags,
		// decides whether genVoucher and initAccountAssign skip the row.
		valueDataMSEG.setPOEstimatedPrice(poDtl.getIsGoodsReceipt(), poDtl.getIsEstimatedPrice());

	}

	/** 如果是分包生产的采购订单则要将二层数据处理 */
	private void initSubContractPO(ValueDataMSEG valueDataMSEG) throws Throwable {
		// When only the component line is known, the order header and line come from the component
		// bill's SOID and POID; the parent link is then set to the row's sub-parent line.
		if (valueDataMSEG.getPOSubBillDtlID() > 0) {
			if (valueDataMSEG.getPOBillDtlID() <= 0) {
				EMM_ComponentBill subCBill = EMM_ComponentBill.load(valueDataMSEG.getMidContext(),
						valueDataMSEG.getPOSubBillDtlID());
				valueDataMSEG.setPOBillID(subCBill.getSOID() );
				valueDataMSEG.setPOBillDtlID(subCBill.getPOID() );
			}

			valueDataMSEG.setMSEG_PID(valueDataMSEG.getMSEG().getSubParentBillDtlID());
		}
	}

	private EMM_MaterialDocument findMaterialDocument(ValueDataMSEG valueDataMSEG, Map<String, Object> condition)
			throws Throwable {
		// Exactly one row must match the condition, otherwise an exception naming the condition is
		// thrown.
		MM_MSEG mseg = (MM_MSEG) valueDataMSEG.getMSEG().getBillEntity();
		List<EMM_MaterialDocument> materialDocuments;
		// 结算回调时使用重算的物料凭证列表
		if (valueDataMSEG.getIsSettleCallBack()) {
			materialDocuments = this.reCalcMaterialDocumentList;
		} else {
			materialDocuments = mseg.emm_materialDocuments();
		}

		List<EMM_MaterialDocument> mainmaterialDocumentList = EntityUtil
				.filter(materialDocuments, condition);
		if (mainmaterialDocumentList == null || mainmaterialDocumentList.size() > 1
				|| mainmaterialDocumentList.size() == 0) {
			throw new Exception("物料凭证中找不到主记录" + condition.toString());
		}

		return mainmaterialDocumentList.get(0);
	}
}

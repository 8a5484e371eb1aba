/*
 * Handles inbound deliveries raised against purchase orders. It checks delivery lines before
 * posting and turns qualifying lines into a new material document. It also keeps the source
 * purchase orders in step by writing back confirmation rows, pushed quantities, valuation types
 * and MRP reduce numbers. Most public methods parse the bill bound to the shared
 * RichDocumentContext (delivery, purchase order, confirmation control or a selection screen),
 * change it in place and save any other bills they load. Several paths read one configuration row,
 * the internal confirmation category with IntConfcategory 2, for the delivery type and the
 * external confirmation category. Material-document creation finds each line's purchase-order
 * confirmation through InboundDeliveryDtlID, so those rows, which curdPurchaseOrderConfirmDtl
 * creates, must already exist.
 */
package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.material.MaterialBean;
import com.vellelia.erp.billentity.AccountAssignmentCategory;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.EMM_BatchcodeBaseData;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_ExpirationDateCheck4Plant;
import com.vellelia.erp.billentity.EMM_GlobalValuationTypes;
import com.vellelia.erp.billentity.EMM_InboundDeliveryDtl;
import com.vellelia.erp.billentity.EMM_InboundDelivery_Component;
import com.vellelia.erp.billentity.EMM_InternalConfirmCategory;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_Mtl_Characteristic;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PartnerSchemasDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderConfirm;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchasePartners;
import com.vellelia.erp.billentity.EMM_SNNumberInput;
import com.vellelia.erp.billentity.EMM_SetConfirmationControlDtl;
import com.vellelia.erp.billentity.ESD_ItemCategories;
import com.vellelia.erp.billentity.MM_AutoCreateInboundDelivery;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_BatchCreateInboundDelivery;
import com.vellelia.erp.billentity.MM_CreateInboundDelivery;
import com.vellelia.erp.billentity.MM_ExternalConfirmCategories;
import com.vellelia.erp.billentity.MM_InboundDelivery;
import com.vellelia.erp.billentity.MM_ItemCategories;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MM_SetConfirmationControl;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.SD_ItemCategories4Deliveries;
import com.vellelia.erp.billentity.Table0_MM_AutoCreateInboundDe;
import com.vellelia.erp.billentity.Table0_MM_BCInboundDelivery;
import com.vellelia.erp.billentity.V_Unit;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.mm.function.MSEGUtils;
import com.vellelia.erp.mm.function.SplitValuationFormula;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.erp.sd.function.SaleOrderFormula;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONObject;

/**
 * Holds no fields of its own. Every method works through the context handed to the constructor,
 * either on the entity parsed from it or on bills loaded by ID.
 */
public class InboundDeliveryFormula extends EntityContextAction {

	/**
	 * The base class keeps the context and supplies getMidContext, getDocument, newBillEntity and
	 * save, which every method below relies on.
	 */
	public InboundDeliveryFormula(RichDocumentContext context) {
		super(context);
	}

	// ===========================================
	// 基本判断类方法
	// ===========================================
	private boolean isNotCostCenterAssigned(MM_InboundDelivery doc, EMM_InboundDeliveryDtl dtl) throws Throwable {

		// Decides whether a line must carry a storage location before posting. Batch-split lines
		// and lines without goods movement return false. Otherwise the answer comes from the
		// source purchase-order line's account assignment category: none (ID not above zero) gives
		// true, code K gives false, and any other code gives true. Both source IDs must point at a
		// loadable order and one of its lines.
		if (dtl.getIsBatchSplited() == 1) { // 本身是物料批次分割增加明细
			return false;
		}
		if (dtl.getIsNoGoodsMovement() == 1) {
			return false;
		}

		Long poOID = dtl.getSrcPOBillID();
		Long poDtlOID = dtl.getSrcPOBillDtlID();

		// The whole purchase order is loaded on every call, even though only one line's category
		// is read.
		MM_PurchaseOrder po = MM_PurchaseOrder.load(this.getMidContext(), poOID);
		Long iAcctAssCatgID_PO = po.emm_purchaseOrderDtl(poDtlOID).getAccountAssignmentCategoryID();

		if (iAcctAssCatgID_PO <= 0) {
			return true;
		}

		AccountAssignmentCategory acctAssCatg = AccountAssignmentCategory
				.load(this.getMidContext(), iAcctAssCatgID_PO);
		// The compare ignores case, so a lower-case k is handled the same way as K.
		if (acctAssCatg.getCode().equalsIgnoreCase("K")) {
			return false;
		}
		return true;
	}

	private boolean isNoGoodsMovementItem(MM_InboundDelivery doc, EMM_InboundDeliveryDtl dtl) throws Throwable {

		// Returns true only for a line that is not batch-split and whose IsNoGoodsMovement is
		// nonzero. The test is against 0, so any value other than 0 counts as flagged.
		if (dtl.getIsBatchSplited() == 1) { // 本身是物料批次分割增加明细
			return false;
		}
		if (dtl.getIsNoGoodsMovement() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * 取得交货类型
	 */
	public Long getDeliveryBillingType4InboundDelivery() throws Throwable {
		// Reads the configuration row with IntConfcategory 2 and returns its delivery type. The
		// same row supplies the external category in the methods that follow and in both creation
		// paths.
		EMM_InternalConfirmCategory confirmCatgInternal = EMM_InternalConfirmCategory.loader(this.getMidContext())
				.IntConfcategory(2).loadNotNull();
		return confirmCatgInternal.getDlvTy();
	}

	public Long getConfirmationCategoryID4ExternalConfirmCategories() throws Throwable {
		EMM_InternalConfirmCategory confirmCatgInternal = EMM_InternalConfirmCategory.loader(this.getMidContext())
				.IntConfcategory(2).loadNotNull();
		return confirmCatgInternal.getExternalConfirmCategories();
	}

	/**
	 * Gives the part of a purchase-order line not yet covered by confirmations of the configured
	 * external category. It is the line quantity minus the summed confirmation quantities, and
	 * never below zero. Example: a line of 100 with confirmations of 30 and 50 gives 20;
	 * confirmations totalling 120 give 0.
	 */
	public BigDecimal getPushInboundDeliveryQuantity(MM_PurchaseOrder po, EMM_PurchaseOrderDtl poDtl)
			throws Throwable {
		EMM_InternalConfirmCategory confirmCatgInternal = EMM_InternalConfirmCategory.loader(this.getMidContext())
				.IntConfcategory(2).loadNotNull();
		Long confirmCatg = confirmCatgInternal.getExternalConfirmCategories();

		// Confirmations hang off the order line through POID, which holds the line OID. They are
		// then narrowed to the one external category.
		List<EMM_PurchaseOrderConfirm> poConfirmList = EntityUtil.filter(po.emm_purchaseOrderConfirms("POID",
				poDtl.getOID()), "ConfirmationCategoryID", confirmCatg);

		BigDecimal confirmedQuantity = BigDecimal.ZERO;
		BigDecimal result = BigDecimal.ZERO;

		for (EMM_PurchaseOrderConfirm poConfirm : poConfirmList) {
			confirmedQuantity = confirmedQuantity.add(poConfirm.getQuantity());
		}
		if (poDtl.getQuantity().compareTo(confirmedQuantity) > 0) {
			result = poDtl.getQuantity().subtract(confirmedQuantity);
		} else {
			result = BigDecimal.ZERO;
		}
		return result;
	}

	/**
	 * Works on the purchase order bound to the context and does not save it. The changed reduce
	 * numbers stay in that document for its own save.
	 */
	@FunctionSetValue
	public void calcQuantityReduced4MRP_PO() throws Throwable {
		// 重新计算确认减少数量
		MM_PurchaseOrder po = MM_PurchaseOrder.parseEntity(getMidContext());
		reduceConfirmQuantities(po);
	}

	/**
	 * For each order line with a usable confirmation control, sums the quantities confirmed under
	 * the control's one MRP and GR-relevant category. It then spreads that total as ReduceNumber
	 * over the line's other MRP-relevant confirmations, earliest delivery date first. Example: a
	 * GR total of 70 against confirmations of 50 (earlier) and 40 (later) gives reduce numbers of
	 * 50 and 20.
	 */
	private void reduceConfirmQuantities(MM_PurchaseOrder po) throws Throwable {
		List<EMM_PurchaseOrderDtl> poDtlList = po.emm_purchaseOrderDtls();
		for (EMM_PurchaseOrderDtl poDtl : poDtlList) {
			Long iCtrlID = poDtl.getConfirmationControlID();
			if (iCtrlID <= 0) { // 未配置确认码
				continue;
			}

			MM_SetConfirmationControl confirmCtrl = MM_SetConfirmationControl.load(this.getMidContext(), iCtrlID);
			if (!isConfirmationControlValid(confirmCtrl)) {
				continue;
			}

			List<EMM_SetConfirmationControlDtl> confirmCtrlDtlList = confirmCtrl.emm_setConfirmationControlDtls();

			// get(0) is reached only after isConfirmationControlValid has found exactly one MRP
			// row that is also GR-relevant.
			EMM_SetConfirmationControlDtl ctrlDtlGR365 = EntityUtil.filter(confirmCtrlDtlList,
					EntityUtil.toMap("MRP", 1, "GRRelevant", 1)).get(0);

			List<EMM_SetConfirmationControlDtl> ctrlDtlListMS365 = EntityUtil.filter(confirmCtrlDtlList,
					EntityUtil.toMap("MRP", 1));
			ctrlDtlListMS365.remove(ctrlDtlGR365); // 除去GR确认类别

			BigDecimal remainQuantity = BigDecimal.ZERO;
			// Holds every confirmation of this line whatever its category. Both the GR total and
			// the rows to reduce are filtered from it.
			List<EMM_PurchaseOrderConfirm> poConfirmList = po.emm_purchaseOrderConfirms("POID", poDtl.getOID());

			for (EMM_PurchaseOrderConfirm poConfirm : EntityUtil.filter(poConfirmList, "ConfirmationCategoryID",
					ctrlDtlGR365.getConfirmationCategoryID())) {
				remainQuantity = remainQuantity.add(poConfirm.getQuantity());
			}
			// When nothing is confirmed in the GR category, the line is skipped before the reset
			// below, so its existing reduce numbers stay as they were.
			if (remainQuantity.compareTo(BigDecimal.ZERO) <= 0) {
				continue;
			}

			// Rows are gathered in the order of the control details and then sorted by date.
			// Collections.sort is stable, so rows with equal dates keep that order.
			List<EMM_PurchaseOrderConfirm> filterPoConfirmList = new ArrayList<>();
			for (EMM_SetConfirmationControlDtl ctrlDtlMS365 : ctrlDtlListMS365) {
				List<EMM_PurchaseOrderConfirm> tmpPoConfirmList = EntityUtil.filter(poConfirmList,
						"ConfirmationCategoryID", ctrlDtlMS365.getConfirmationCategoryID());
				for (EMM_PurchaseOrderConfirm tmpPoConfirm : tmpPoConfirmList) {
					filterPoConfirmList.add(tmpPoConfirm);
				}
			}

			// 清空减少数量
			for (EMM_PurchaseOrderConfirm poConfirm : filterPoConfirmList) {
				poConfirm.setReduceNumber(BigDecimal.ZERO);
			}

			// 按交货日期升序，优先减少交货日期早的确认行
			Collections.sort(filterPoConfirmList, new Comparator() {
				public int compareByDeliveryDate(EMM_PurchaseOrderConfirm o1, EMM_PurchaseOrderConfirm o2) {
					int iCompare = 0;
					try {
						iCompare = o1.getDeliveryDate().compareTo(o2.getDeliveryDate());
					} catch (Throwable e) {
					}
					return iCompare;
				}

				@Override
				public int compare(Object o1, Object o2) {
					return compareByDeliveryDate((EMM_PurchaseOrderConfirm) o1, (EMM_PurchaseOrderConfirm) o2);
				}
			});

			for (EMM_PurchaseOrderConfirm poConfirm : filterPoConfirmList) {
				// Each row takes the lesser of what remains and its own quantity. Once the
				// remainder reaches zero the loop stops, and later rows keep the zero set during
				// the reset.
				BigDecimal minQuantity = VarUtil.min(remainQuantity, poConfirm.getQuantity());
				poConfirm.setReduceNumber(minQuantity);
				remainQuantity = remainQuantity.subtract(minQuantity);
				if (remainQuantity.compareTo(BigDecimal.ZERO) == 0) {
					break;
				}
			}
		}
	}

	/**
	 * A control qualifies only when it has exactly one MRP row that is also GR-relevant, plus at
	 * least one further MRP row. No such row gives false. Two or more such rows raise an exception
	 * naming the control. Example: rows (MRP+GR) and (MRP) pass; a single (MRP+GR) row fails.
	 */
	private boolean isConfirmationControlValid(MM_SetConfirmationControl confirmCtrl) throws Throwable {
		// 恰好存在一个MRP且收货相关的确认类别，并且另有至少一个MRP相关的确认类别
		List<EMM_SetConfirmationControlDtl> confirmCtrlDtlList = confirmCtrl.emm_setConfirmationControlDtls();

		List<EMM_SetConfirmationControlDtl> list = EntityUtil.filter(confirmCtrlDtlList, EntityUtil.toMap("MRP", 1,
				"GRRelevant", 1));
		if (list.size() <= 0) {
			return false;
		} else if (list.size() == 1) {
			list = EntityUtil.filter(confirmCtrlDtlList, EntityUtil.toMap("MRP", 1));
			return list.size() > 1;
		} else {
			throw new Exception("确认控制 " + confirmCtrl.getCodeName() + " 后台设置数据错误!");
		}
	}

	// ===========================================
	// 增加MM_InboundDelivery单据的功能
	// ===========================================

	public Object getConfirmationControlAttribute(Long poDtlConfirmCtrl, Long iConfirmCatg, String sColName)
			throws Throwable {
		// Returns the raw value of the named column from the control detail row for this control
		// and category, or null when either ID is not above zero. Callers convert the value
		// themselves; curdPurchaseOrderConfirmDtl reads the MRP column and turns it into an
		// Integer.
		if (poDtlConfirmCtrl <= 0 || iConfirmCatg <= 0) {
			return null;
		}

		EMM_SetConfirmationControlDtl confirmCtrlDtl = EMM_SetConfirmationControlDtl.loader(this.getMidContext())
				.SOID(poDtlConfirmCtrl).ConfirmationCategoryID(iConfirmCatg).loadNotNull();

		return confirmCtrlDtl.rst.getObject(sColName);
	}

	public boolean getConfirmationControl_GRAssignment(Long poDtlConfirmCtrl) throws Throwable {

		// True only when exactly one detail row of the control has GRAssignment set to 1. No
		// control, no such row, or two or more such rows all give false. autoCreateMaterialMove
		// marks the line as having no goods movement in those cases.
		if (poDtlConfirmCtrl <= 0) {
			return false;
		}

		MM_SetConfirmationControl cfmCtrl = MM_SetConfirmationControl.load(this.getMidContext(), poDtlConfirmCtrl);
		List<EMM_SetConfirmationControlDtl> cfmCtrlDtlList = cfmCtrl.emm_setConfirmationControlDtls(
				"GRAssignment", 1);

		return cfmCtrlDtlList.size() == 1;

	}

	/**
	 * 获取项目类型
	 */
	public Long getItemCategoryID(Long billDtlKey) throws Throwable {
		// A key that is not above zero gives 0 without parsing the document. Otherwise the
		// category is read from that line of the delivery bound to the context.
		if (billDtlKey <= 0) {
			return 0L;
		}

		MM_InboundDelivery inboundDelivery = MM_InboundDelivery.parseEntity(this.getMidContext());
		EMM_InboundDeliveryDtl inboundDeliveryDtl = inboundDelivery.emm_inboundDeliveryDtl(billDtlKey);

		Long iItemCatgID = inboundDeliveryDtl.getItemCategoryID();

		return iItemCatgID;
	}

	/**
	 * A split line is one that batch splitting added. Posting, material-document creation and the
	 * checks all skip such lines.
	 */
	private boolean isBatchSplited(MM_InboundDelivery doc, EMM_InboundDeliveryDtl dtl) throws Throwable {
		return dtl.getIsBatchSplited() == 1;
	}

	/**
	 * 按移动类型(101/103/105)将行项目的业务数量写入已收货数量
	 */
	public void resetInboundDeliveryGRQuantity() throws Throwable {

		// Works on the delivery in the context and saves nothing. Only lines with a movement type,
		// with goods movement, and not batch-split are touched.
		MM_InboundDelivery inboundDelivery = MM_InboundDelivery.parseEntity(this.getMidContext());

		EMM_InboundDeliveryDtl dtl = null;
		List<EMM_InboundDeliveryDtl> dtlList = inboundDelivery.emm_inboundDeliveryDtls();
		for (int i = 0, n = dtlList.size(); i < n; i++) {
			dtl = dtlList.get(i);
			Long migoMoveType = dtl.getMoveTypeID(); // 必须是移动类型有值
			if (migoMoveType <= 0) {
				continue;
			}

			if (dtl.getIsNoGoodsMovement() == 1) {
				continue;
			}

			if (isBatchSplited(inboundDelivery, dtl)) {
				continue;
			}

			MoveType moveType = MoveType.load(this.getMidContext(), migoMoveType);
			String moveTypeInnerCode = moveType.getMoveTypeInnerCode();
			// Any inner code other than the three listed throws an exception with no message.
			// Lines handled before it keep their new quantity in the unsaved entity.
			if (moveTypeInnerCode.equalsIgnoreCase("101")) {
				dtl.setOverPushGRQuantity(dtl.getBusinessQuantity());
			} else if (moveTypeInnerCode.equalsIgnoreCase("103")) {
				dtl.setOverPushGRQuantity(dtl.getBusinessQuantity());
			} else if (moveTypeInnerCode.equalsIgnoreCase("105")) {
				dtl.setOverPushGRQuantity(dtl.getBusinessQuantity());
			} else {
				throw new Exception();
			}
		}
	}

	// ===========================================================
	// 生成物料凭证
	// ===========================================================

	public void inboundDelivery2MSEG() throws Throwable {

		// Builds one new material document for the whole delivery. It adds a main row per
		// qualifying line, and for category-L lines posted with inner code 101 it adds one row per
		// component. The header document date is today and the posting date is the delivery's
		// actual GR date.
		DebugUtil.debug("inboundDelivery2MSEG 开始");

		MM_InboundDelivery inboundDelivery = MM_InboundDelivery.parseEntity(this.getMidContext());
		MM_MSEG mseg = newBillEntity(MM_MSEG.class);

		mseg.setNotRunValueChanged();
		mseg.setHeadDocumentDate(TypeConvertor.toLong(ERPDateUtil.getNowDateLong()));
		mseg.setHeadPostingDate(inboundDelivery.getActualGRDate());

		mseg.setClientID(inboundDelivery.getClientID());
		mseg.setCreator(this.getMidContext().getEnv().getUserID());
		mseg.setCreateTime(ERPDateUtil.getNowTime());
		mseg.setModifyTime(ERPDateUtil.getNowTime());
		mseg.setHeadTCodeID(inboundDelivery.getTCodeID());

		EMM_MaterialDocument materialDocument = null;

		EMM_InboundDeliveryDtl dtl = null;

		List<EMM_InboundDeliveryDtl> dtlList = inboundDelivery.emm_inboundDeliveryDtls();
		// Lines are filtered exactly as in resetInboundDeliveryGRQuantity, so the rows produced
		// match the lines whose GR quantity that method sets.
		for (int i = 0, n = dtlList.size(); i < n; i++) {
			dtl = dtlList.get(i);
			Long migoMoveType = dtl.getMoveTypeID(); // 必须是移动类型有值
			if (migoMoveType <= 0) {
				continue;
			}

			if (dtl.getIsNoGoodsMovement() == 1) {
				continue;
			}

			if (isBatchSplited(inboundDelivery, dtl)) {
				continue;
			}

			// The main row is created before the category check so that component rows can point
			// back to it through SubParentBillDtlID.
			materialDocument = createMaterialDocument(inboundDelivery, dtl, mseg);

			MoveType moveType = MoveType.load(this.getMidContext(), migoMoveType);
			String moveTypeInnerCode = moveType.getMoveTypeInnerCode();

			// 采购订单项目类别为L且移动类型为101时，为各组件生成543移动类型的物料凭证行
			Long itemCatgID = dtl.getPOItemCategoryID();
			if (itemCatgID > 0 && moveTypeInnerCode.equalsIgnoreCase("101")) {
				MM_ItemCategories itemCatg = MM_ItemCategories.load(this.getMidContext(), itemCatgID);
				if (itemCatg.getCode().equalsIgnoreCase("L")) {
					List<EMM_InboundDelivery_Component> deliveryCompList = inboundDelivery
							.emm_inboundDelivery_Components("POID", dtl.getOID());
					// A category-L line with no components still keeps its main row. The continue
					// only moves on to the next line.
					if (deliveryCompList.size() == 0) {
						continue;
					}
					for (EMM_InboundDelivery_Component comp : deliveryCompList) {
						EMM_MaterialDocument materialDocument2 = mseg.newEMM_MaterialDocument();
						materialDocument2.setSequence(mseg.emm_materialDocuments().size());
						materialDocument2.setMaterialID(comp.getMaterialID());

						Long srcPOID = dtl.getSrcPOBillID();
						MM_PurchaseOrder po = MM_PurchaseOrder.load(this.getMidContext(), srcPOID);
						// The confirmation row for this delivery line must exist. With no match,
						// get(0) throws IndexOutOfBoundsException. The order is reloaded for every
						// component.
						EMM_PurchaseOrderConfirm poConfirm = EntityUtil.filter(po.emm_purchaseOrderConfirms(),
								"InboundDeliveryDtlID", dtl.getOID()).get(0);

						materialDocument2.setSrcPOConfirmBillDtlID(poConfirm.getOID());

						// Component rows look the movement type up by Code 543, whereas main rows
						// copy the delivery line's movement type ID.
						materialDocument2.setMoveTypeID(MoveType.loader(this.getMidContext()).Code("543").loadNotNull()
								.getID());
						materialDocument2.setBusinessQuantity(comp.getQuantity());

						materialDocument2.setOrder2BaseDenominator(comp.getOrder2BaseDenominator());
						materialDocument2.setOrder2BaseNumerator(comp.getOrder2BaseNumerator());
						materialDocument2.setBaseQuantity(comp.getBaseQuantity()).setBaseUnitID(comp.getBaseUnitID());

						materialDocument2.setPlantID(comp.getPlantID());

						materialDocument2.setBatchCode(comp.getBatchCode());
						materialDocument2.setValuationTypeID(comp.getValuationTypeID());

						// Component rows carry no storage location or point. They use stock type 1
						// and special identity O, with the vendor as the identity.
						materialDocument2.setStorageLocationID(0L);
						materialDocument2.setStoragePointID(0L);
						materialDocument2.setStockType(1);
						materialDocument2.setSpecialIdentity("O");
						materialDocument2.setIdentityID(inboundDelivery.getVendorID());
						materialDocument2.setIdentityIDItemKey(MSEGUtils
								.getIdentityItemKey(materialDocument2.getSpecialIdentity()));

						materialDocument2.setSrcPOBillID(srcPOID);
						materialDocument2.setSrcPOSubBillDtlID(comp.getSrcPOBomDtlID());

						// 以下为通用字段
						materialDocument2.setDataBillKey(inboundDelivery.valueListString("DataBillKey").get(0));
						materialDocument2.setTCodeID(inboundDelivery.valueListLong("TCodeID").get(0));
						materialDocument2.setPostingDate(inboundDelivery.valueListLong("PostingDate").get(0));

						materialDocument2.setSubParentBillDtlID(materialDocument.getOID());

					}
				}
			}

		}

		DebugUtil.debug("inboundDelivery2MSEG 保存单据");

		// A delivery whose lines were all skipped creates no material document.
		// modifyMaterialDocument runs on the entity before the save macro persists it.
		if (mseg.emm_materialDocuments().size() > 0) {
			MigoFormula migoFormula = new MigoFormula(this.getMidContext());
			migoFormula.modifyMaterialDocument(mseg);
			// 将数据存到数据库
			save(mseg, "Macro_MidSave()");
		}

		DebugUtil.debug("inboundDelivery2MSEG 结束");
	}

	private EMM_MaterialDocument createMaterialDocument(MM_InboundDelivery inboundDelivery,
			EMM_InboundDeliveryDtl dtl, MM_MSEG mseg) throws Throwable {

		// Copies one delivery line into a new main row. It links the row to the line's
		// confirmation, serial numbers, batch characteristics and, when there is exactly one, the
		// line's account assignment. Head fields and mapped fields are filled last.
		EMM_MaterialDocument materialDocument = mseg.newEMM_MaterialDocument();

		materialDocument.setSequence(mseg.emm_materialDocuments().size());
		materialDocument.setMaterialID(dtl.getMaterialID());
		materialDocument.setVendorID(inboundDelivery.getVendorID());

		Long srcPOID = dtl.getSrcPOBillID();
		Long srcPOLineID = dtl.getSrcPOBillDtlID();
		MM_PurchaseOrder po = MM_PurchaseOrder.load(this.getMidContext(), srcPOID);
		EMM_PurchaseOrderConfirm poConfirm = EntityUtil.filter(po.emm_purchaseOrderConfirms(), "InboundDeliveryDtlID",
				dtl.getOID()).get(0);

		materialDocument.setSrcPOConfirmBillDtlID(poConfirm.getOID());

		materialDocument.setMoveTypeID(dtl.getMoveTypeID());
		materialDocument.setBusinessUnitID(dtl.getBusinessUnitID());
		materialDocument.setOrder2BaseDenominator(dtl.getBaseDenominator());
		materialDocument.setOrder2BaseNumerator(dtl.getBaseNumerator());
		materialDocument.setBusinessQuantity(dtl.getBusinessQuantity());
		materialDocument.setBaseUnitID(dtl.getBaseUnitID());
		materialDocument.setBaseQuantity(dtl.getBaseQuantity());
		materialDocument.setPlantID(dtl.getPlantID());

		materialDocument.setBatchCode(dtl.getBatchCode());
		materialDocument.setDateOfManufacture(dtl.getDateOfManufacture());
		materialDocument.setShelfLifeDate(dtl.getShelfLifeExpirationDate());

		// A new OID is taken from the context before the serial-number and characteristic rows are
		// built, because both use it as their POID. The field mappings at the end key on it as
		// well.
		Long poBillOID = this.getMidContext().getAutoID();
		materialDocument.setOID(poBillOID);

		// Serial numbers are re-parented: SOID is set to the material document and POID to this
		// row, with MM_MSEG as the reference key.
		List<EMM_SNNumberInput> snNumberList = inboundDelivery.emm_sNNumberInputs("POID", dtl.getOID());
		if (snNumberList != null && snNumberList.size() > 0) {
			for (EMM_SNNumberInput snNumber : snNumberList) {
				EMM_SNNumberInput num = mseg.newEMM_SNNumberInput();
				num.setSOID(mseg.getOID());
				num.setSNReferenceBillKey("MM_MSEG");
				num.setPOID(materialDocument.getOID());
				num.setSNNumber(snNumber.getSNNumber());
				num.setSNMaterialID(snNumber.getSNMaterialID());
			}
		}

		BatchCodeFormula batchCodeFormula = new BatchCodeFormula(this._context);
		// Characteristics come from the batch master when plant, material and batch code find one.
		// Otherwise they come from the material's characteristics for the default batch category
		// type, and a null list adds none.
		MM_BatchCode batchCode = batchCodeFormula.getBatchCodeData(dtl.getPlantID(), dtl.getMaterialID(),
				dtl.getBatchCode());

		if (batchCode != null) {
			List<EMM_BillCharacteristic> poCharaList = batchCode.emm_billCharacteristics();
			if (poCharaList.size() > 0) {
				for (EMM_BillCharacteristic chara : poCharaList) {
					EMM_BillCharacteristic chara2 = mseg.newEMM_BillCharacteristic();
					chara2.setPOID(poBillOID);
					chara2.setSequence(chara.getSequence());
					chara2.setIsAdd(chara.getIsAdd());
					chara2.setCharacteristicID(chara.getCharacteristicID());
					chara2.setCharacteristicValue(chara.getCharacteristicValue());
					chara2.setCategoryTypeID(chara.getCategoryTypeID());
					chara2.setParentClassificationID(chara.getParentClassificationID());
				}
			}
		} else {
			Long categoryTypeID = batchCodeFormula.getBatchCategoryTypeDefaultValue();
			List<EMM_Mtl_Characteristic> mtlCharaList = EMM_Mtl_Characteristic.loader(this.getMidContext())
					.SOID(dtl.getMaterialID()).CategoryTypeID(categoryTypeID).loadList();
			if (mtlCharaList != null) {
				for (EMM_Mtl_Characteristic chara : mtlCharaList) {
					EMM_BillCharacteristic chara2 = mseg.newEMM_BillCharacteristic();
					chara2.setPOID(poBillOID);
					chara2.setSequence(chara.getSequence());
					chara2.setIsAdd(chara.getIsAdd());
					chara2.setCharacteristicID(chara.getCharacteristicID());
					chara2.setCharacteristicValue(chara.getCharacteristicValue());
					chara2.setCategoryTypeID(chara.getCategoryTypeID());
					chara2.setParentClassificationID(chara.getParentClassificationID());
				}
			}
		}

		// For special identity W the storage location and point are left unset; every other value
		// copies them. getSpecialIdentity must not be null here.
		if (!dtl.getSpecialIdentity().equalsIgnoreCase("W")) {
			materialDocument.setStorageLocationID(dtl.getStorageLocationID());
			materialDocument.setStoragePointID(dtl.getStoragePointID());
		}
		materialDocument.setStockType(dtl.getStockType());
		materialDocument.setSpecialIdentity(dtl.getSpecialIdentity());
		materialDocument.setIdentityID(dtl.getIdentityID());
		materialDocument.setIdentityIDItemKey(dtl.getIdentityIDItemKey());

		List<EMM_PO_AccountAssignDtl> poAcctAssDtlList = po.emm_pO_AccountAssignDtls("POID", srcPOLineID);
		// The two tests together mean the size is exactly 1. With several split assignments, or
		// none, no cost object is copied onto the row.
		if (poAcctAssDtlList.size() != 0 && poAcctAssDtlList.size() == 1) {
			EMM_PO_AccountAssignDtl poAcctAssDtl = poAcctAssDtlList.get(0);
			materialDocument.setCostCenterID(poAcctAssDtl.getCostCenterID());
			materialDocument.setProfitCenterID(poAcctAssDtl.getProfitCenterID());
			materialDocument.setGLAccountID(poAcctAssDtl.getGLAccountID());
			materialDocument.setBusinessAreaID(poAcctAssDtl.getBusinessAreaID());
			materialDocument.setAssetID(poAcctAssDtl.getAssetID());
			materialDocument.setSrcSaleOrderItemNo(poAcctAssDtl.getSrcSaleOrderItemNo());
			materialDocument.setOrderCategory(poAcctAssDtl.getOrderCategory());
			materialDocument.setOrderNo(poAcctAssDtl.getOrderNo());
			materialDocument.setOrderNoItemKey(MSEGUtils.getDicFromOrderCategory(poAcctAssDtl.getOrderCategory()));
			materialDocument.setWBSElementID(poAcctAssDtl.getWBSElementID());
			materialDocument.setNetworkID(poAcctAssDtl.getNetworkID());
		}

		materialDocument.setValuationTypeID(dtl.getValuationTypeID());
		// X, matched without regard to case, maps to 2; any other value, including an empty one,
		// maps to 1.
		if (dtl.getIsDeliveryCompleted().equalsIgnoreCase("X")) {
			materialDocument.setIsDeliveryCompleted(2);
		} else {
			materialDocument.setIsDeliveryCompleted(1);
		}

		fillMaterialDocumentHeader(materialDocument, inboundDelivery, dtl);
		// After the explicit setters, the MM_InboundDelivery2MM_MSEG mapping copies its configured
		// fields twice: for the detail row, keyed on the row and line OIDs, and for the head,
		// keyed on their SOIDs.
		ERPMapUtil.mapFieldsNoChanged("MM_InboundDelivery2MM_MSEG", "EMM_InboundDeliveryDtl", mseg.document,
				materialDocument.getOID(), inboundDelivery.document, dtl.getOID());
		ERPMapUtil.mapFieldsNoChanged("MM_InboundDelivery2MM_MSEG", "EMM_InboundDeliveryHead", mseg.document,
				materialDocument.getSOID(), inboundDelivery.document, dtl.getSOID());

		return materialDocument;
	}

	private void fillMaterialDocumentHeader(EMM_MaterialDocument doc, MM_InboundDelivery inboundDelivery,
			EMM_InboundDeliveryDtl dtl) throws Throwable {
		// The delivery number fills both MaterialSlip and DeliveryNo. The posting date comes from
		// the value list, not from the actual GR date used for the header.
		doc.setDocumentDate(inboundDelivery.getDocumentDate());
		doc.setPostingDate(inboundDelivery.valueListLong("PostingDate").get(0));

		doc.setMaterialSlip(inboundDelivery.getDocumentNumber());
		doc.setNotes(inboundDelivery.getNotes());

		doc.setSrcPOBillID(dtl.getSrcPOBillID());
		doc.setSrcPOBillDtlID(dtl.getSrcPOBillDtlID());
		doc.setSrcInboundDeliveryBillID(inboundDelivery.getOID());
		doc.setSrcInboundDeliveryBillDtlID(dtl.getOID());

		doc.setDeliveryNo(inboundDelivery.getDocumentNumber());

		doc.setDataBillKey(inboundDelivery.valueListString("DataBillKey").get(0));
		doc.setTCodeID(inboundDelivery.valueListLong("TCodeID").get(0));

		Long iPOOID = dtl.getSrcPOBillID();
		// The purchase-order number and item sequence are looked up only when the line has a
		// source order. Lines without one keep the defaults.
		if (iPOOID > 0) {
			MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(), iPOOID);
			doc.setSrcPurchaseOrderNo(purchaseOrder.getDocumentNumber());
			doc.setSrcPOItemNo(purchaseOrder.emm_purchaseOrderDtl(dtl.getSrcPOBillDtlID()).getSequence());
		}
	}

	// ===========================================
	// 发货单
	// ===========================================

	@FunctionSetValue
	public void calcQuantityReduced4MRP_IO() throws Throwable {
		// Recomputes reduce numbers for each purchase order the delivery refers to and saves it.
		// An order referenced by several lines is loaded, recomputed and saved once per line.
		MM_InboundDelivery inboundDelivery = MM_InboundDelivery.parseDocument(getDocument());
		for (EMM_InboundDeliveryDtl dtl : inboundDelivery.emm_inboundDeliveryDtls()) {
			Long poOID = dtl.getSrcPOBillID();
			Long poLineOID = dtl.getSrcPOBillDtlID();
			if (poLineOID <= 0) {
				continue;
			}
			MM_PurchaseOrder po = MM_PurchaseOrder.load(this.getMidContext(), poOID);

			reduceConfirmQuantities(po);
			save(po);
		}
	}

	// ===========
	// Curd 通过
	// ===========

	/**
	 * 回写采购订单明细的已创建内向交货数量
	 */
	@FunctionSetValue
	public void feedPurchaseOrderDtl(boolean delete) throws Throwable {
		// Adds each line's quantity change to the source order line's OverInboundDeliveryQuantity
		// and saves that order. Example: a new line of 40 adds 40, and a line edited from 40 to 25
		// adds -15. Lines with no change are skipped without a save.
		MM_InboundDelivery inboundDelivery = MM_InboundDelivery.parseDocument(getDocument());
		for (EMM_InboundDeliveryDtl dtl : inboundDelivery.emm_inboundDeliveryDtls()) {
			Long poOID = dtl.getSrcPOBillID();
			Long poLineOID = dtl.getSrcPOBillDtlID();
			if (poLineOID <= 0) {
				continue;
			}

			MM_PurchaseOrder po = MM_PurchaseOrder.load(this.getMidContext(), poOID);
			EMM_PurchaseOrderDtl poDtl = po.emm_purchaseOrderDtl(poLineOID);

			BigDecimal quantityDelta = calcGRQuantityDelta(dtl, delete);
			if (quantityDelta.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			poDtl.setOverInboundDeliveryQuantity(poDtl.getOverInboundDeliveryQuantity().add(quantityDelta));

			save(po);
		}
	}

	/**
	 * 根据采购订单的外部确认类别, 增删 采购订单的确认历史
	 */
	public void curdPurchaseOrderConfirmDtl(boolean delete) throws Throwable {

		// Keeps one purchase-order confirmation per delivery line, linked by InboundDeliveryDtlID.
		// In delete mode an existing row is removed. Otherwise an existing row takes the planned
		// GR date and the business quantity, and a missing row is created with the external
		// category of internal category 2. Each order is saved per line.
		MM_InboundDelivery inboundDelivery = MM_InboundDelivery.parseDocument(getDocument());

		for (EMM_InboundDeliveryDtl dtl : inboundDelivery.emm_inboundDeliveryDtls()) {
			Long poOID = dtl.getSrcPOBillID();
			Long poDtlOID = dtl.getSrcPOBillDtlID();
			if (poDtlOID <= 0) {
				continue;
			}

			MM_PurchaseOrder po = MM_PurchaseOrder.load(this.getMidContext(), poOID);
			List<EMM_PurchaseOrderConfirm> confirmList = po.emm_purchaseOrderConfirms("InboundDeliveryDtlID",
					dtl.getOID());
			if (confirmList.size() > 1) {
				throw new Exception("不要改出现的错误");
			}

			if (delete && confirmList.size() == 1) {
				po.deleteEMM_PurchaseOrderConfirm(confirmList.get(0));
			} else if (confirmList.size() == 1) {
				EMM_PurchaseOrderConfirm confirm = confirmList.get(0);
				confirm.setDeliveryDate(inboundDelivery.getPlannedGRDate());
				confirm.setQuantity(dtl.getBusinessQuantity());
			} else {
				EMM_PurchaseOrderDtl poDtl = po.emm_purchaseOrderDtl(poDtlOID);
				EMM_PurchaseOrderConfirm confirm = po.newEMM_PurchaseOrderConfirm();
				// POID holds the order line OID, which is how other methods here find a line's
				// confirmations.
				confirm.setPOID(poDtlOID);
				confirm.setCreationDate(TypeConvertor.toLong(ERPDateUtil.getNowDateLong()));
				Long confirmCategory = this.getConfirmationCategoryID4ExternalConfirmCategories();
				confirm.setConfirmationCategoryID(confirmCategory);
				// The MRP flag is copied from the control detail row for this line's control and
				// the external category, so reduceConfirmQuantities can pick the row up.
				confirm.setIsMRPRelated(TypeConvertor.toInteger(this.getConfirmationControlAttribute(poDtl
						.getConfirmationControlID(), confirmCategory, "MRP")));
				confirm.setCreateIndicator(2);
				confirm.setInboundDeliveryDtlID(dtl.getOID());
				confirm.setInboundDeliveryBillID(dtl.getSOID());
				confirm.setInboundDeliveryItem(dtl.getSequence());
				confirm.setDeliveryDate(inboundDelivery.getPlannedGRDate());
				confirm.setQuantity(dtl.getBusinessQuantity());
				confirm.setReduceNumber(BigDecimal.ZERO);
				confirm.setBatchCode(dtl.getBatchCode());
			}
			save(po);
		}

		if (delete) {
			return;
		}

		// >>> BEG @Save 后删除多余的 采购订单的确认历史 >>>
		Long iBillOID = inboundDelivery.getOID(); // 内向交货单OID
		// After a save, looks in the database for every confirmation that names this delivery. The
		// owning order is taken from the first one found, and only that order is searched for rows
		// whose delivery line is no longer in the document.
		List<EMM_PurchaseOrderConfirm> confirmList = EMM_PurchaseOrderConfirm.loader(this.getMidContext())
				.InboundDeliveryBillID(iBillOID).loadList();
		if (confirmList == null || confirmList.size() == 0) {
			return;
		}

		EMM_PurchaseOrderConfirm confirmTmp = confirmList.get(0);
		Long iPOOID = confirmTmp.getSOID(); // 获取采购订单OID

		MM_PurchaseOrder poTmp = MM_PurchaseOrder.load(this.getMidContext(), iPOOID); // 获取采购订单Entity
		confirmList = poTmp.emm_purchaseOrderConfirms("InboundDeliveryBillID", iBillOID);
		if (confirmList != null && confirmList.size() > 0) {
			for (EMM_PurchaseOrderConfirm confirm : confirmList) {
				Long iDtlBillOID = confirm.getInboundDeliveryDtlID();
				if (iDtlBillOID <= 0) {
					continue;
				}
				// Lines are matched by OID in the document as parsed now, so a line removed before
				// saving finds nothing here.
				List<EMM_InboundDeliveryDtl> tmpInboundDeliveryDtlList = inboundDelivery.emm_inboundDeliveryDtls(
						"OID", iDtlBillOID);
				// 没有 InboundDeliveryDtl => 说明已删除
				if (tmpInboundDeliveryDtlList == null || tmpInboundDeliveryDtlList.size() == 0) {
					poTmp.deleteEMM_PurchaseOrderConfirm(confirm);
				}
			}
		}
		// The order is saved whether or not any row was removed.
		save(poTmp); // 采购订单的确认历史增删后, 要保存采购单

		// <<< END @Save 后删除多余的 采购订单的确认历史 <<<
	}

	/**
	 * Works out the quantity change from the row state of the line's DataTable. State 1 returns
	 * the current quantity, state 2 returns current minus original, and state 3 throws. With
	 * delete, the negated quantity is kept only for states other than 1 and 2, because those
	 * branches run afterwards and overwrite it. Example: state 2 with 40 originally and 25 now
	 * gives -15.
	 */
	private BigDecimal calcGRQuantityDelta(EMM_InboundDeliveryDtl inboundDeliveryDtl, boolean delete) throws Throwable {
		DataTable dataTable = inboundDeliveryDtl.rst;
		// Moves the table cursor to its first row before the original value and the state are
		// read.
		dataTable.first();
		BigDecimal originalQuantity = TypeConvertor.toBigDecimal(dataTable.getOriginalObject("BusinessQuantity"));
		BigDecimal currentQuantity = inboundDeliveryDtl.getBusinessQuantity();
		BigDecimal result = BigDecimal.ZERO;
		// 删除订单明细
		if (delete) {
			result = currentQuantity.negate();
		}
		// 是否是新增明细
		if (dataTable.getState() == 1) {
			result = currentQuantity;
		} else if (dataTable.getState() == 2) {
			result = currentQuantity.subtract(originalQuantity);
		} else if (dataTable.getState() == 3) {
			throw new Exception();
		}
		if (result.compareTo(BigDecimal.ZERO) == 0) {
			return result; // 未变过
		}

		return result;
	}

	/**
	 * 检查确认码字表, 后台确认不支持多个确认类别相同
	 */
	public boolean checkSetConfirmationControl() throws Throwable {

		// Checks the confirmation control being edited, and only when the _manual parameter is
		// true; otherwise it returns true at once. Failures throw with the message of the rule
		// broken. The first check raises its error when the Distinct formula on
		// ConfirmationCategoryID evaluates to 1.
		RichDocument doc = this.getDocument();

		Boolean isManual = TypeConvertor.toBoolean(this.getMidContext().getParas("_manual"));
		if (!isManual) {
			return true;
		}

		Integer distinctCount = TypeConvertor.toInteger(doc.evaluate("Distinct({ConfirmationCategoryID})",
				"确认类别不能重复"));
		if (distinctCount == 1) {
			throw new Exception("确认类别不能重复");
		}

		MM_SetConfirmationControl confirmationControl = MM_SetConfirmationControl.parseDocument(doc);
		List<EMM_SetConfirmationControlDtl> confirmCtrlDtlList = confirmationControl.emm_setConfirmationControlDtls();

		
		// When automatic creation of inbound deliveries is on, no detail row may use the external
		// category linked to internal category 3.
		if (confirmationControl.getAutoCreateInboundDeliveries() == 1) {
			Long externalConfirmCategories = EMM_InternalConfirmCategory
					.loader(this.getMidContext())
					.IntConfcategory(3)
					.loadNotNull()
					.getExternalConfirmCategories();
			if (externalConfirmCategories > 0
					&& EntityUtil.filter(confirmCtrlDtlList, "ConfirmationCategoryID", externalConfirmCategories)
							.size() >= 1) {
				throw new Exception("确认顺序中出现 与粗收货对于的外部确认类别后不允许设置 创建内向交货单");
			}
		}

		// ----------------------------------
		// 不允许同时定义 与收货/库存相关的多个确认类别
		// ----------------------------------
		Long poConfirmCatg;
		int iMRPCtrl;
		int iGRCtrl;
		int iAssignCtrl;
		boolean hasGRCtrl = false;
		for (EMM_SetConfirmationControlDtl confirmDtl : confirmCtrlDtlList) {

			poConfirmCatg = confirmDtl.getConfirmationCategoryID();
			iMRPCtrl = confirmDtl.getMRP() == 1 ? 1 : 0;
			iGRCtrl = confirmDtl.getGRRelevant() == 1 ? 1 : 0;
			iAssignCtrl = confirmDtl.getGRAssignment() == 1 ? 1 : 0;

			// hasGRCtrl is overwritten from every row, so each row is compared only with the row
			// directly before it. Two GR-relevant rows in succession fail.
			if (hasGRCtrl && iGRCtrl != 0) {
				throw new Exception("请只输入一个与收货相关的确认类别");
			}

			hasGRCtrl = iGRCtrl != 0;

			// GR assignment requires the row to be GR-relevant, and GR relevance requires MRP. The
			// failing category is loaded only to name it in the message.
			if (iAssignCtrl != 0 && iGRCtrl == 0) { // 在收货分配中,确认类别也必须是收货相关的
				MM_ExternalConfirmCategories confirmCatgObj = MM_ExternalConfirmCategories.load(this.getMidContext(),
						poConfirmCatg);
				throw new Exception("在收货分配中，确认类型 " + confirmCatgObj.getCodeName() + " 也必须是收货相关的");
			}

			if (iGRCtrl != 0 && iMRPCtrl == 0) { // 在用收货相关,但也要是MRP的
				throw new Exception("在收货相关中，确认类型也必须是MRP相关");
			}
		}
		// ----------------------------------
		// 货相关的确认类别与顺序相关性检查
		// ----------------------------------
		EMM_SetConfirmationControlDtl confirmDtlBefore = null;
		// confirmDtlBefore is the last detail row and stays the same for the whole loop below. The
		// last row may not be MRP-relevant without also being GR-relevant.
		if (confirmCtrlDtlList.size() > 0) {
			confirmDtlBefore = confirmCtrlDtlList.get(confirmCtrlDtlList.size() - 1);
			if (confirmDtlBefore.getMRP() == 1 && confirmDtlBefore.getGRRelevant() == 0) {
				throw new Exception("前一个确认类别必需是与收货相关的(请更正)");
			}
		}
		for (EMM_SetConfirmationControlDtl confirmDtl : confirmCtrlDtlList) {
			iMRPCtrl = confirmDtl.getMRP() == 1 ? 1 : 0;
			if (confirmDtl.equals(confirmDtlBefore)) {
				continue;
			}
			// When the last row is not MRP-relevant, no other row may be. With an empty list this
			// loop does not run, so the null reference is never read.
			if (confirmDtlBefore.getMRP() == 0 && iMRPCtrl != 0) {
				throw new Exception("前一个确认类别必需是与收货相关的(请更正)");
			}
		}

		return true;
	}

	// ===========================================
	// 检查
	// ===========================================

	@FunctionSetValue
	public void checkInboundDelivery4Posting() throws Throwable {

		// Runs before posting. An unset actual GR date defaults to today, and that date is then
		// used as the posting date. Each line that is not batch-split goes through the checks in
		// order, and the first failure throws.
		MM_InboundDelivery inboundDelivery = MM_InboundDelivery.parseEntity(this.getMidContext());

		Long postingDate = inboundDelivery.getActualGRDate();
		if (postingDate <= 0) { // 若未定义过账日期,则默认当前系统日期
			inboundDelivery.setActualGRDate(TypeConvertor.toLong(ERPDateUtil.getNowDateLong()));
			postingDate = inboundDelivery.getActualGRDate();
		}

		for (EMM_InboundDeliveryDtl inboundDeliveryDtl : inboundDelivery.emm_inboundDeliveryDtls()) {
			if (inboundDeliveryDtl.getIsBatchSplited() == 1) { // 跳过物料批次分割增加物料的检查
				continue;
			}

			// ----------------------------------
			// 是拣配相关发货,就必须拣配完毕
			// ----------------------------------
			ESD_ItemCategories itemCatg = ESD_ItemCategories.loader(this.getMidContext())
					.OID(inboundDeliveryDtl.getItemCategoryID()).loadNotNull();
			// Lines whose item category needs picking or putaway must have a picked quantity
			// exactly equal to the business quantity. Less and more each get their own message.
			if (itemCatg.getRelevant4PickingOrPutaway() == 1) {
				BigDecimal quantity = inboundDeliveryDtl.getBusinessQuantity();
				BigDecimal pickedQuantity = inboundDeliveryDtl.getPickedQuantity();
				Long materialID = inboundDeliveryDtl.getMaterialID();
				if (quantity.compareTo(pickedQuantity) > 0) {
					BK_Material material = BK_Material.loader(this.getMidContext()).OID(materialID).load();
					throw new Exception("物料:" + material.getName() + " 交货仍未完全入库/提货(完全)");
				} else if (quantity.compareTo(pickedQuantity) < 0) {
					BK_Material material = BK_Material.loader(this.getMidContext()).OID(materialID).load();
					throw new Exception("物料:" + material.getName() + " 拣配数量大于交货数量");
				}
			}

			// ----------------------------------
			// 需要过账的行必须设置存储地点
			// ----------------------------------
			if (isNotCostCenterAssigned(inboundDelivery, inboundDeliveryDtl)) {
				Long storageLocationID = inboundDeliveryDtl.getStorageLocationID();
				if (storageLocationID <= 0) {
					throw new Exception("请为过账发货设置存储地点");
				}
			}
			// ----------------------------------
			// 检查物料期间
			// ----------------------------------
			if (isNoGoodsMovementItem(inboundDelivery, inboundDeliveryDtl)) {
				MaterialPeriod per = new MaterialPeriod(this.getMidContext());
				if (!per.checkDateIsValidByPlant(inboundDeliveryDtl.getPlantID(), postingDate)) {
					per.throwPeriodErrInfo(inboundDeliveryDtl.getPlantID(), postingDate);
				}
			}
			
            // The valuation type check runs first, then the subcontracting components, then the
            // manufacture date, and last the remaining shelf life. All four apply only to lines
            // that are not batch-split.
            checkValuationTypeData(inboundDeliveryDtl);
            
            checkoutsourcingData(inboundDelivery,inboundDeliveryDtl);
            
            checkManufactureDate(inboundDeliveryDtl);
            
            checkManufactureDate(inboundDelivery,inboundDeliveryDtl,inboundDeliveryDtl.getMaterialID());
		}
	}

    public void checkManufactureDate(EMM_InboundDeliveryDtl inboundDeliveryDtl) throws Throwable {
	// Requires a manufacture date above zero on lines where isShelfLifeCheckRequired applies.
	// Other lines pass without a check.
	int direction = inboundDeliveryDtl.getDirection();
	Long MoveTypeID = inboundDeliveryDtl.getMoveTypeID();
	Long plantID = inboundDeliveryDtl.getPlantID();
	Long materialID = inboundDeliveryDtl.getMaterialID();
    	if(isShelfLifeCheckRequired(direction,MoveTypeID,plantID,materialID) && inboundDeliveryDtl.getDateOfManufacture() <= 0) {
    		throw new Exception("请输入生产日期");
    	}

    }

    private boolean isShelfLifeCheckRequired(int direction,Long MoveTypeID,Long plantID,Long materialID) throws Throwable {
	// Shelf life is checked only for lines that are not returns, whose material has a nonzero
	// total shelf life, and where both the movement type and the plant enable the check.
	if(direction == -1){//退货
    		return false;
    	}
    	int totalShelfLife = BK_Material.load(getMidContext(), materialID).getTotalShelfLife();
    	if(totalShelfLife == 0) {//物料主数据总货架寿命为0则跳过
		return false;
	}
	//移动类型和工厂均启用货架寿命检查时才检查
    	if(isShelfLifeCheckEnabled(MoveTypeID,plantID)){
    		return true;
    	}
    	return false;
    }
    
    
    private boolean isShelfLifeCheckEnabled(Long moveTypeID, Long plantID)throws Throwable {
		// Needs positive IDs, a movement type with CheckSLDate set, a plant row in
		// EMM_ExpirationDateCheck4Plant, and a nonzero BBDProdDt on that row. A missing plant row
		// gives false.
		if(moveTypeID <= 0 || plantID <= 0) {
			return false;
		}

		EMM_MoveType moveType = EMM_MoveType.load(getMidContext(), moveTypeID);
		if(moveType.getCheckSLDate() == 0) {
			return false; //控制物料移动-移动类型-检查货架寿命为否
		}
		EMM_ExpirationDateCheck4Plant expDateCheck4Plant = EMM_ExpirationDateCheck4Plant.loader(getMidContext()).PlantID(plantID).load();
		if(expDateCheck4Plant == null) {
			return false; 
		}
		if(expDateCheck4Plant.getBBDProdDt() == 0) {
			return false; //工厂-通过货架寿命到期日进行过期的收货物料检查-用于生产日期-否
		}
    	return true;
		
	}
    
    public void checkManufactureDate(MM_InboundDelivery inboundDelivery, EMM_InboundDeliveryDtl inboundDeliveryDtl, Long materialID) throws Throwable {

		// Requires an expiration date and rejects it when it falls within the minimum remaining
		// shelf life of the actual GR date. The cutoff is the expiration date minus the minimum
		// days, built by the DateIntAdd formula, and it must not be earlier than the GR date.
		// Example: a 30-day minimum and an expiry 20 days after the GR date give a cutoff 10 days
		// before it, so the line fails.
		RichDocument document = this.getDocument();
		
		int minimumRemainingShelfLife = BK_Material.load(getMidContext(), inboundDeliveryDtl.getMaterialID()).getMinimumRemainingShelfLife();
		int totalShelfLife = 0;
		
		if(!isShelfLifeCheckRequired(inboundDeliveryDtl.getDirection(),inboundDeliveryDtl.getMoveTypeID(),inboundDeliveryDtl.getPlantID(),inboundDeliveryDtl.getMaterialID())) {
			return;
		}
		
		// A zero minimum from the material master is replaced with the value the GetProp formula
		// reads through the context.
		if(minimumRemainingShelfLife == 0) {
			minimumRemainingShelfLife = TypeConvertor.toInteger(this.getMidContext().evalFormula(
					"GetProp(MaterialID,MinimumRemainingShelfLife)", "取最小货架寿命期"));//根据物料id获取物料 物料-扩展-货架寿命：最小剩余保质期检查值
		}
		
		if(inboundDeliveryDtl.getShelfLifeExpirationDate() <= 0) {
			throw new Exception("请输入货架寿命到期日");
		}
		
		totalShelfLife = TypeConvertor.toInteger(document.evaluate("DateIntAdd({d},-"+minimumRemainingShelfLife+",Value(ShelfLifeExpirationDate))", "取总货架寿命期"));
		if(totalShelfLife < inboundDelivery.getActualGRDate()) {
			throw new Exception("物料剩余货架寿命必须大于等于最小剩余货架寿命");
		}
    }

    
    // 组件物料批次以及评估类型非空检查
    public void checkoutsourcingData(MM_InboundDelivery doc, EMM_InboundDeliveryDtl dtl) throws Throwable {

	// Applies only to lines whose order item category has code L. For each component, a
	// batch-managed material needs a batch code that is neither empty nor ending in _, and a
	// material with a valuation category needs a valuation type.
	Long itemCategoryID = dtl.getPOItemCategoryID();
		if (itemCategoryID <= 0) {
			return;
		}

		EMM_ItemCategories itemCategories = EMM_ItemCategories
				.load(this.getMidContext(), itemCategoryID);
		if (itemCategories.getCode().equalsIgnoreCase("L")) {
			List<EMM_InboundDelivery_Component> components = doc
					.emm_inboundDelivery_Components("POID", dtl.getOID());
			for (EMM_InboundDelivery_Component component : components) {
				BK_Material material = BK_Material.load(this.getMidContext(), component.getMaterialID());
					
					if (new BatchCodeFormula(_context).materialIsBatchManagement(component.getPlantID(),
							component.getMaterialID())&&(component.getBatchCode().isEmpty() ||component.getBatchCode().endsWith("_") )) {
						throw new Exception(String.format("组件物料-%s(%s)，批次不能为空。",material.getName(),material.getCode()));
				}
					if(hasValuationCategory(component.getPlantID(), component.getMaterialID())
							&& component.getValuationTypeID() <= 0) {
						throw new Exception(String.format("组件物料-%s(%s)，评估类型不能为空。",material.getName(),material.getCode()));
					}
				
				

			}
		}
    	
    }
    
    
    /**
     * 描述：物料分配了评估类别时检查评估类型非空
     * @param inboundDeliveryDtl
     * @throws Throwable
     */
	public void checkValuationTypeData(EMM_InboundDeliveryDtl inboundDeliveryDtl) throws Throwable {
		// Applies only when the material has a valuation category at this plant. Without batch
		// management a valuation type is always required. With batch management it is required
		// only when the category's AutoSetValuationType is 0.
		if(hasValuationCategory(inboundDeliveryDtl.getPlantID(), inboundDeliveryDtl.getMaterialID())){
			//物料未启用批次管理时，评估类型必填
			if(!(new BatchCodeFormula(_context)).materialIsBatchManagement(inboundDeliveryDtl.getPlantID(), inboundDeliveryDtl.getMaterialID())) {
				if(inboundDeliveryDtl.getValuationTypeID() <= 0) {
					throw new Exception(String.format("第%s行物料评估类型不能为空", inboundDeliveryDtl.getSequence()));
				}
			}else {//启用批次管理时，评估类别AutoSetValuationType为0且评估类型为空则报错
				SplitValuationFormula formula = new SplitValuationFormula(getMidContext());
				//valuationCategoryID 评估类别
				Long valuationCategoryID = formula.getValuationCategoriesID(inboundDeliveryDtl.getMaterialID(), inboundDeliveryDtl.getPlantID());
				long valuationCategoryProp = formula.getValuationCategoryPropValue(valuationCategoryID, "AutoSetValuationType", inboundDeliveryDtl.getPlantID()).longValue();
				if(valuationCategoryProp == 0) {  
					if(inboundDeliveryDtl.getValuationTypeID() <= 0) {
						throw new Exception(String.format("第%s行物料评估类型不能为空", inboundDeliveryDtl.getSequence()));
					}
				}
				
			}
	}
	}


	public int getParentBillDtlIDOverBatchSplitIndicator(Long parentBillDtl, int batchSplitIndicator)
			throws Throwable {

		// A parent key that is not above zero gives 0. Otherwise the split flag of that line in
		// the delivery in the context is returned.
		if (parentBillDtl <= 0)
			return 0;

		MM_InboundDelivery deliveryBill = MM_InboundDelivery.parseEntity(this.getMidContext());

		EMM_InboundDeliveryDtl delivery = deliveryBill.emm_inboundDeliveryDtl(parentBillDtl);

		return delivery.getIsBatchSplited();
	}

	// ===========================================
	// 批量创建内向交货单
	// ===========================================

	@FunctionSetValue
	public void pushdownInboundDelivery() throws Throwable {

		// 1.配置检查

		EMM_InternalConfirmCategory confirmCatgInternal = EMM_InternalConfirmCategory.loader(this.getMidContext())
				.IntConfcategory(2).loadNotNull();

		// Both the delivery type and the external category of internal category 2 must be set
		// before anything is created.
		if (confirmCatgInternal.getDlvTy() <= 0) {
			throw new Exception("没有交货类型分配到确认类别2");
		}

		if (confirmCatgInternal.getExternalConfirmCategories() <= 0) {
			throw new Exception("没有外部确认类别分配到确认类别2");
		}

		// 2.批量创建内向交货单

		String splitMark = ",";
		List<Table0_MM_BCInboundDelivery> batchDeliveryList = MM_BatchCreateInboundDelivery.parseDocument(
				this.getDocument()).table0_mM_BCInboundDeliverys();

		StringBuilder batchCreateBillDtlIDs = new StringBuilder();
		StringBuilder poIDs = new StringBuilder();
		StringBuilder poIDs2 = new StringBuilder();
		HashSet<Long> vendorSet = new HashSet<Long>();
		Long poOID;

		for (Table0_MM_BCInboundDelivery batchDelivery : batchDeliveryList) {
			// Only rows ticked on screen are used. Each contributes its order ID and order line ID
			// to comma-ended lists that are trimmed later.
			if (batchDelivery.getCheckBox_NODB() == 1) {
				Long poDtlOID = batchDelivery.getOID();
				batchCreateBillDtlIDs.append(poDtlOID);
				poOID = batchDelivery.getSOID();
				poIDs.append(poOID).append(splitMark);
				poIDs2.append(poDtlOID).append(splitMark);

				MM_PurchaseOrder po = MM_PurchaseOrder.load(this.getMidContext(), poOID);
				List<EMM_PurchaseOrderDtl> poDtlList = po.emm_purchaseOrderDtls();
				boolean hasValidPODatil = false; // 是否存在定义了内向交货确认类别的行项目

				// Vendors are collected from the order lines scanned up to and including the first
				// qualifying line, because the loop breaks there. Return lines add their vendor
				// before being skipped.
				for (EMM_PurchaseOrderDtl poDtl : poDtlList) {
					vendorSet.add(poDtl.getVendorID());

					if (poDtl.getIsReturnItem() == 1) { // 是否退货
						continue;
					}
					Long iCtrlOID = poDtl.getConfirmationControlID();
					if (iCtrlOID > 0) {

						MM_SetConfirmationControl confirmCtrl = MM_SetConfirmationControl.load(this.getMidContext(),
								iCtrlOID);
						List<EMM_SetConfirmationControlDtl> confirmCtrlDtlList = confirmCtrl
								.emm_setConfirmationControlDtls(
										"ConfirmationCategoryID",
										confirmCatgInternal.getExternalConfirmCategories());
						if (confirmCtrlDtlList.size() != 0) {
							hasValidPODatil = true;
							break;
						}
					}
				}
				if (!hasValidPODatil) {
					throw new Exception("确认控制码中没有定义内向交货");
				}
			}
		}
		// The vendor check runs before the empty-selection check. With nothing ticked the vendor
		// set is empty, so the error is the one about no valid data.
		if (vendorSet.size() > 1) {
			throw new Exception("供应商不一致!");
		}

		if (batchCreateBillDtlIDs.length() == 0) {
			throw new Exception("未选择有效的数据！");
		}

		String segmentMapKey = "MM_PurchaseOrder2MM_InboundDelivery";
		String poIDs2Str = poIDs2.substring(0, poIDs2.length() - splitMark.length());
		String poIDsStr = poIDs.substring(0, poIDs.length() - splitMark.length());
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("WFMapMultBill('")
				.append(segmentMapKey)
				.append("',")
				.append("'SOID In(")
				.append(poIDsStr)
				.append(")',")
				.append("'OID In (")
				.append(poIDs2Str)
				.append(")',")
				.append("'','',false)");
		this.evalFormula(sqlBuilder.toString(), "到货通知单下推到内向交货单");
	}

	/**
	 * 批量创建内向交货单明细数据
	 * 
	 * @see MM_BatchCreateInboundDelivery
	 */
	@FunctionSetValue
	public SqlString getBatchCreateInboundDeliveryDataSql(SqlString sDeliveryCompleted, SqlString sFreeChargeFor) {
		// Builds the query behind the batch-creation screen. It selects 13 columns from order
		// lines B joined to their heads A and keeps only lines whose quantity is still above
		// OverInboundDeliveryQuantity. A line of 100 with 60 already in deliveries is listed; one
		// with 100 is not.
		SqlString sql = new SqlString();

		Object[] args2 = new Object[] { "A.%s,A.%s,A.%s,B.%s,B.%s,B.%s,B.%s,A.%s,A.%s,B.%s,B.%s,B.%s,B.%s" };

		// Each of the 13 placeholders takes the next column name in turn. The first three and the
		// eighth and ninth come from the head alias A, the rest from the line alias B.
		SqlString sql2 = SqlString.format(new SqlString().append(args2), new Object[] { "DocumentNumber", "VendorID",
				"SystemVestKey", "SOID", "OID", "MaterialID", "DeliveryDate", "DocumentTypeID", "PurOrganizationID",
				"ShortText", "UnitID", "Quantity", "OverInboundDeliveryQuantity" });

		Object[] args = new Object[] { "SELECT %s FROM %s B", " INNER JOIN %s A ON A.OID=B.SOID ", "\t Where  %s" };

		String dataSourceTable2 = "EMM_PurchaseOrderDtl";
		String dataSourceTable = "EMM_PurchaseOrderHead";

		SqlString selectSql = SqlString.format(new SqlString().append(args), new Object[] { sql2, dataSourceTable2,
				dataSourceTable,
				// 采购订单明细行项目, 获取未交货或有交货情况
				"B.Quantity>B.OverInboundDeliveryQuantity" });
		sql.append(new Object[] { selectSql });

		// The optional filters are changed in place by insertBefore and then appended after the
		// base WHERE condition, each behind an and.
		if (!StringUtil.isBlankOrNull(sDeliveryCompleted)) {
			sDeliveryCompleted.insertBefore(" and ");
			sql.append(new Object[] { sDeliveryCompleted });
		}

		if (!StringUtil.isBlankOrNull(sFreeChargeFor)) {
			sFreeChargeFor.insertBefore(" and ");
			sql.append(new Object[] { sFreeChargeFor });
		}

		return sql;
	}

	// ===========================================
	// 参考采购订单创建内向交货单
	// ===========================================

	/**
	 * 参考采购订单创建内向交货单
	 * 
	 * @see MM_CreateInboundDelivery
	 */
	@FunctionSetValue
	public void wfMapCreateInboundDelivery(String sUrl) throws Throwable {

		// Creates one delivery from the order named on the screen. It runs the same configuration
		// checks and requires at least one non-return line whose control contains the external
		// category. It then evaluates a WFMapBill formula that also sets the planned GR date and
		// time.
		MM_CreateInboundDelivery createIBDdoc = MM_CreateInboundDelivery.parseEntity(this.getMidContext());

		Long poOID = createIBDdoc.getSrcPOBillID();

		EMM_InternalConfirmCategory confirmCatgInternal = EMM_InternalConfirmCategory.loader(this.getMidContext())
				.IntConfcategory(2).loadNotNull();

		if (confirmCatgInternal.getDlvTy() <= 0) {
			throw new Exception("没有交货类型分配到确认类别2");
		}

		if (confirmCatgInternal.getExternalConfirmCategories() <= 0) {
			throw new Exception("没有外部确认类别分配到确认类别2");
		}

		// 采购订单可能有多行
		boolean hasValidPODatil = false; // 是否存在定义了内向交货确认类别的行项目

		MM_PurchaseOrder po = MM_PurchaseOrder.load(this.getMidContext(), poOID);
		List<EMM_PurchaseOrderDtl> poDtlList = po.emm_purchaseOrderDtls();
		for (EMM_PurchaseOrderDtl poDtl : poDtlList) {
			if (poDtl.getIsReturnItem() == 1) { // 是否退货
				continue;
			}
			Long iCtrlOID = poDtl.getConfirmationControlID();
			if (iCtrlOID > 0) {
				MM_SetConfirmationControl confirmCtrl = MM_SetConfirmationControl
						.load(this.getMidContext(), iCtrlOID);
				List<EMM_SetConfirmationControlDtl> confirmCtrlDtlList = confirmCtrl.emm_setConfirmationControlDtls(
						"ConfirmationCategoryID", confirmCatgInternal.getExternalConfirmCategories());
				if (confirmCtrlDtlList.size() != 0) {
					hasValidPODatil = true;
					break;
				}
			}
		}

		if (!hasValidPODatil) {
			throw new Exception("确认控制码中没有定义内向交货");
		}

		// The planned date and time are written into the formula text as literal values inside
		// braces. With sUrl they are wrapped in single quotes as formula arguments.
		String createDateStr = "SetValue({PlannedGRDate},{"
				+ createIBDdoc.getPlannedDeliveryDate()
				+ "})+"
				+ "SetValue({PlannedGRTime},{"
				+ createIBDdoc.getPlannedDeliveryTime()
				+ "})";
		String polaceholder = "'%s'";

		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("WFMapBill(")
				.append(String.format(polaceholder, "MM_PurchaseOrder2MM_InboundDelivery"))
				.append(",")
				.append(String.format(polaceholder, poOID))
				.append(",").append("'','','',")
				.append(String.format(polaceholder, createDateStr))
				.append(",")
				.append(String.format(polaceholder, sUrl))
				.append(")");

		this.getMidContext().evalFormula(sqlBuilder.toString(), "参考采购订单创建内向交货单");
	}

	@FunctionSetValue
	public void wfMapCreateInboundDelivery() throws Throwable {

		// Merges the ticked lines, and the component rows whose POID is each ticked line, into one
		// temporary purchase order, even across several orders. The WFMidMap formula run in that
		// entity's context yields a delivery document. It is shown in a new MM_InboundDelivery
		// form rather than saved here.
		List<Table0_MM_AutoCreateInboundDe> elements_MMACID = MM_AutoCreateInboundDelivery.parseDocument(
				this.getDocument()).table0_mM_AutoCreateInboundDes();

		// Caches each loaded order by ID so that several selected lines of one order share a
		// single load.
		Map<Long, MM_PurchaseOrder> map = new HashMap();
		MM_PurchaseOrder mmpo = null;
		MM_PurchaseOrder mmmpo = newBillEntity(MM_PurchaseOrder.class);
		DataTable eMM_PurchaseOrderDtlDT = mmmpo.document.getDataTable("EMM_PurchaseOrderDtl");
		DataTable eMM_ComponentBillDT = mmmpo.document.getDataTable("EMM_ComponentBill");

		for (Table0_MM_AutoCreateInboundDe element : elements_MMACID) {
			if (element.getSelect_NODB() == 1) {
				if (map.containsKey(element.getSOID())) {
					mmpo = map.get(element.getSOID());

				} else {
					mmpo = MM_PurchaseOrder.load(this.getMidContext(), element.getSOID());
					map.put(element.getSOID(), mmpo);
				}

				EMM_PurchaseOrderDtl element_EPOD = mmpo.emm_purchaseOrderDtl(element.getOID());
				// appendOneDtl copies by row index, so the line's bookmark is first turned into
				// its index in the source table.
				int bookMark = element_EPOD.rst.getRowIndexByBookmark(element_EPOD.getBookMark());

				ERPDataTableUtil.appendOneDtl(element_EPOD.rst, eMM_PurchaseOrderDtlDT, bookMark);

				List<EMM_ComponentBill> EMM_ComponentBills = mmpo.emm_componentBills();
				if (CollectionUtils.isNotEmpty(mmpo.emm_componentBills())) {
					for (EMM_ComponentBill EMM_ComponentBill : EMM_ComponentBills) {
						if (EMM_ComponentBill.getPOID().equals(element.oid)) {
							int bookMark2 = EMM_ComponentBill.rst.getRowIndexByBookmark(EMM_ComponentBill
									.getBookMark());
							ERPDataTableUtil.appendOneDtl(EMM_ComponentBill.rst, eMM_ComponentBillDT, bookMark2);

						}

					}
				}
			}
		}

		final String segmentMapKey = "MM_PurchaseOrder2MM_InboundDelivery";
		final String stringKey = "WFMidMap('%s', true)";
		RichDocument doc = null; // WF的单据
		RichDocumentContext midContext = null;
		try {
			// The head table comes from the order of the last ticked row, and the detail and
			// component tables are the merged copies.
			mmmpo.setDataTable("EMM_PurchaseOrderHead", mmpo.getDataTable("EMM_PurchaseOrderHead"));
			mmmpo.setDataTable("EMM_PurchaseOrderDtl", eMM_PurchaseOrderDtlDT);
			mmmpo.setDataTable("EMM_ComponentBill", eMM_ComponentBillDT);

			midContext = mmmpo.document.getContext();
			doc = (RichDocument) midContext.evalFormula(String.format(stringKey, segmentMapKey), "");

			JSONObject params = new JSONObject();
			params.put("formKey", "MM_InboundDelivery");
			params.put("doc", doc.toJSON());
			this.getDocument().appendUICommand(new UICommand("NewFormShow", params));

			return;

		} catch (Throwable e) {
			// When mapping fails after the document exists, its business lock is released before
			// the error is rethrown.
			if (doc != null) {
				(new BusinessLockFormula(doc.getContext())).unLock();
			}
			throw e;
		}

	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void deleteChildBatchCode(int p_POOID) throws Throwable {

		MM_InboundDelivery doc = MM_InboundDelivery.parseEntity(this.getMidContext());

		for (EMM_InboundDeliveryDtl dtl : doc.emm_inboundDeliveryDtls()) {
			// Removes every line whose POID equals the given ID; the int argument is compared
			// numerically with the line's value.
			if (dtl.getPOID() == p_POOID) {
				doc.deleteEMM_InboundDeliveryDtl(dtl);
			}
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void autoCreateMaterialMove(Long dtlOID) throws Throwable {

		// Prepares one delivery line for goods movement. It sets the transaction code and data
		// bill key, converts units for batch-specific units, flags the line as having no goods
		// movement when the control lacks a single GR assignment, and takes the movement type from
		// the delivery item category.
		MM_InboundDelivery doc = MM_InboundDelivery.parseEntity(this.getMidContext());
		EMM_InboundDeliveryDtl dtl = doc.emm_inboundDeliveryDtl(dtlOID);

		dtl.setTCodeID(EGS_TCode.loader(this.getMidContext()).Code("VL31N").load().getOID());
		dtl.setDataBillKey("MM_InboundDelivery");

		if (dtl.getSrcPOBillDtlID() > 0) {
			Long plantID = dtl.getPlantID();
			Long materialID = dtl.getMaterialID();
			Long unitID = dtl.getBusinessUnitID();

			BatchCodeFormula batchCodeFormula = new BatchCodeFormula(this.getMidContext());
			boolean isBatchJD = batchCodeFormula.isBatchSpecificUnit(plantID, materialID, unitID);
			String batchCode = dtl.getBatchCode();

			// For a batch-specific unit with a real batch, the denominator is the batch's unit
			// rate times One_Hundred times 10 and the numerator is that same factor. Their ratio
			// equals the rate, with intValue dropping any finer fractional digits.
			if (isBatchJD && !"_".equalsIgnoreCase(batchCode)) {
				BigDecimal jdValue = batchCodeFormula.getBatchSpecificUnitRates(plantID, materialID, unitID, batchCode)
						.multiply(MMConstant.One_Hundred).multiply(BigDecimal.TEN);
				dtl.setBaseDenominator(jdValue.intValue());
				dtl.setBaseNumerator(MMConstant.One_Hundred.multiply(BigDecimal.TEN).intValue());
			}
		}

		Long itemCategoryID = dtl.getItemCategoryID();
		// This check runs after the transaction code and conversion have already been written to
		// the line.
		if (itemCategoryID <= 0) {
			throw new Exception("项目类别不能为空!");
		}

		EMM_PurchaseOrderDtl poDtl = EMM_PurchaseOrderDtl.load(this.getMidContext(), dtl.getSrcPOBillDtlID());

		Long confirmCtrlID = poDtl.getConfirmationControlID();

		if (!getConfirmationControl_GRAssignment(confirmCtrlID)) { // 未在确认码中分配收货
			dtl.setIsNoGoodsMovement(1); // 标记为无货物移动
		}

		Long forDeliveryMoveType = SD_ItemCategories4Deliveries.load(this.getMidContext(), itemCategoryID)
				.getMovementTypeID();

		// The stock type and special identity are set only when the delivery item category
		// supplies a movement type.
		if (forDeliveryMoveType > 0) {
			dtl.setMoveTypeID(forDeliveryMoveType);
			dtl.setStockType(poDtl.getStockType());
			setSpecialIdentityFromPO(doc, dtl, dtl.getSrcPOBillID(), dtl.getSrcPOBillDtlID());
		}

	}

	private void setSpecialIdentityFromPO(MM_InboundDelivery newInbound, EMM_InboundDeliveryDtl inboundDtl,
			Long poID, Long poDtlID) throws Throwable {

		// Picks the special identity by precedence. Order item category K uses the order's vendor.
		// A subcontract line uses O with the GR vendor. Otherwise the account assignment category
		// decides: E uses the sales order item, Q the WBS element, and anything else _. With none
		// of these the line is left unchanged.
		MM_PurchaseOrder po = MM_PurchaseOrder.load(this.getMidContext(), poID);
		EMM_PurchaseOrderDtl poDtl = po.emm_purchaseOrderDtl(poDtlID);
		List<EMM_PO_AccountAssignDtl> acctAssignDtlList = po.emm_pO_AccountAssignDtls("POID", poDtlID);

		Long itemCategoryID = poDtl.getItemCategoryID();
		Long accountAssignmentCategoryID = poDtl.getAccountAssignmentCategoryID();
		if (accountAssignmentCategoryID > 0) {
			AccountAssignmentCategory.load(this.getMidContext(), accountAssignmentCategoryID);
		}

		MM_ItemCategories itemCatgObj = MM_ItemCategories.load(this.getMidContext(), itemCategoryID);
		if (itemCatgObj.getCode().equalsIgnoreCase("K")) {
			inboundDtl.setSpecialIdentity("K");
			inboundDtl.setIdentityID(po.getVendorID());
		} else if (poDtl.getIsSubcontractVendor() == 1) { // 分包供应商
			inboundDtl.setSpecialIdentity("O");
			inboundDtl.setIdentityID(poDtl.getGRVendorID());
		} else if (accountAssignmentCategoryID > 0) {
			AccountAssignmentCategory accountAssCategory = AccountAssignmentCategory.load(this.getMidContext(),
					accountAssignmentCategoryID);
			String specialIden = accountAssCategory.getSpecialIdentity();
			// E and Q read the first account assignment row, so the order line must have at least
			// one.
			if (specialIden.equalsIgnoreCase("E")) {
				inboundDtl.setSpecialIdentity("E");
				inboundDtl.setIdentityID(acctAssignDtlList.get(0).getSrcSaleOrderItemNo());
			} else if (specialIden.equalsIgnoreCase("Q")) {
				inboundDtl.setSpecialIdentity("Q");
				inboundDtl.setIdentityID(acctAssignDtlList.get(0).getWBSElementID());
			} else {
				inboundDtl.setSpecialIdentity("_");
			}
		}
	}

	@FunctionSetValue
	public String setPickingStatus(String p_SDAvailabilityCheckResult) throws Throwable {

		// Returns _ for a delivery without lines. Otherwise it returns the combined status that
		// SaleOrderFormula derives from the PickingStatus column of all lines.
		MM_InboundDelivery deliveryEntity = MM_InboundDelivery.parseEntity(this.getMidContext());

		List<EMM_InboundDeliveryDtl> deliveryDtlList = deliveryEntity.emm_inboundDeliveryDtls();
		if (deliveryDtlList == null || deliveryDtlList.size() == 0) {
			return "_";
		}

		DataTable deliveryDtlDataTable = deliveryEntity.getDataTable("EMM_InboundDeliveryDtl");
		String curPickingStatus = SaleOrderFormula.calcStringStatusByDataTable(deliveryDtlDataTable, "PickingStatus");

		return curPickingStatus;
	}

	@FunctionSetValue
	public void setRequirementQuantity(Long left, BigDecimal right) throws Throwable {

		// Writes the given quantity to every component row whose SrcPOBomDtlID equals left. A
		// missing or empty component table changes nothing.
		DataTable deliveryCompDT = this.getDocument().getDataTable("EMM_InboundDelivery_Component");
		if (deliveryCompDT == null || deliveryCompDT.size() == 0) {
			return;
		}

		for (int i = deliveryCompDT.size() - 1; i >= 0; i--) {
			if (deliveryCompDT.getLong(i, "SrcPOBomDtlID").equals(left)) {
				deliveryCompDT.setNumeric(i, "Quantity", right);
			}
		}
	}

	/**
	 * 按行项目基本数量重算组件数量
	 */
	public void setRequirementQuantityByRow(Long inboundDeliveryOID, Long deliveryCompOID) throws Throwable {
		// Recomputes one component from the base quantity of the given line. Either ID at or below
		// zero is a no-op.
		if (inboundDeliveryOID <= 0 || deliveryCompOID <= 0) {
			return;
		}

		MM_InboundDelivery inboundDelivery = MM_InboundDelivery.parseEntity(this.getMidContext());
		EMM_InboundDeliveryDtl inboundDeliveryDtl = inboundDelivery.emm_inboundDeliveryDtl(inboundDeliveryOID);
		EMM_InboundDelivery_Component deliveryComponent = inboundDelivery
				.emm_inboundDelivery_Component(deliveryCompOID);
		calcComponentQuantity(deliveryComponent, inboundDeliveryDtl.getBaseQuantity());
	}

	/**
	 * 检查 行过量发货
	 * 
	 * @param inboundDeliveryDtlOID
	 * @param chBatchQuantity
	 *            可以是负数
	 * @param currentStorageLocation
	 *            存储地点
	 * @throws Throwable
	 */
	public boolean checkOverPush(Long inboundDeliveryDtlOID, BigDecimal chBatchQuantity, Long currentStorageLocation)
			throws Throwable {
		// The allowed ceiling is the order quantity times one plus OverdeliveryLimit divided by
		// MMConstant.One_Hundred. With One_Hundred as the percent base, 100 ordered with a limit
		// of 10 allows 110. Lines with no source order line, or whose order allows unlimited
		// delivery, always pass.
		if (inboundDeliveryDtlOID <= 0) {
			return true;
		}

		MM_InboundDelivery inboundDeliveryEntity = MM_InboundDelivery.parseEntity(this.getMidContext());
		EMM_InboundDeliveryDtl inboundDeliveryDtl = inboundDeliveryEntity.emm_inboundDeliveryDtl(inboundDeliveryDtlOID);

		if (inboundDeliveryDtl.getSrcPOBillDtlID() <= 0) {
			return true;
		}
		// 采购订单购量
		EMM_PurchaseOrderDtl srcPODtl = EMM_PurchaseOrderDtl.load(this.getMidContext(),
				inboundDeliveryDtl.getSrcPOBillDtlID());

		if (srcPODtl.getIsDeliveryUnlimited() == 1) { // 不限量交货
			return true;
		}

		BigDecimal srcPOOverdeliveryLimit = srcPODtl.getOverdeliveryLimit();
		BigDecimal srcPOQuantity = srcPODtl.getQuantity();
		BigDecimal srcPOQuantityWithLimit = srcPOQuantity
				.multiply(BigDecimal.ONE.add(srcPOOverdeliveryLimit.divide(MMConstant.One_Hundred)));

		// A return from an order that is not itself a return order may not exceed the order line's
		// received quantity, OverPushGRQuantity. No ceiling check follows in that case.
		if (srcPODtl.getIsReturnItem() == 0 && inboundDeliveryDtl.getDirection() == -1) { // 非退货订单退回
			if (chBatchQuantity.compareTo(srcPODtl.getOverPushGRQuantity()) > 0) {
				throw new Exception("退货数量超出收货数量");
			} else {
				return true;
			}
		}

		BigDecimal overInboundDeliveryQuantity = srcPODtl.getOverPushGRQuantity().add(chBatchQuantity);

		// The new total is the received quantity plus the change, which may be negative. Example:
		// 100 received plus 15 against a ceiling of 110 fails. The message reports 15, the amount
		// over the ordered quantity rather than over the ceiling.
		if (overInboundDeliveryQuantity.compareTo(srcPOQuantityWithLimit) > 0) { // 行项目超过允许的过量交货
			StringBuilder messageTmp = new StringBuilder(
					"订购数量超过了 %s  %s : 物料(%s)-工厂(%s)-存储地点(%s)");
			BigDecimal deliveryQuantity = overInboundDeliveryQuantity.subtract(srcPODtl.getQuantity());
			V_Unit unit = V_Unit.load(this.getMidContext(), inboundDeliveryDtl.getBusinessUnitID());
			BK_Material material = null;
			if (inboundDeliveryDtl.getMaterialID() > 0) {
				material = BK_Material.load(this.getMidContext(), inboundDeliveryDtl.getMaterialID());
			}
			BK_Plant plant = BK_Plant.load(this.getMidContext(), inboundDeliveryDtl.getPlantID());
			BK_StorageLocation storageLocation = null;
			if (currentStorageLocation > 0) {
				storageLocation = BK_StorageLocation.load(this.getMidContext(), currentStorageLocation);
			}
			throw new Exception(String.format(messageTmp.toString(), deliveryQuantity, unit.getCode(),
					material == null ? "" : material.getCode(), plant.getCode(),
					storageLocation == null ? "" : storageLocation.getCode()));
		}

		return true;
	}

	private void calcComponentQuantity(EMM_InboundDelivery_Component comp, BigDecimal baseQuantity) throws Throwable {
		// A component's base quantity is the line's base quantity times its ratio. Its order
		// quantity is that base times Order2BaseDenominator divided by Order2BaseNumerator,
		// rounded up to 3 decimals. Example: base 10 and ratio 0.5 give 5; with 1 over 3 the
		// result is 1.667. A numerator at or below zero leaves the quantity at 0.
		if (comp.getIsQuantityFixed() == 1) { // 固定数量的组件不重算
			return;
		}
		BigDecimal componentBaseQuantity = baseQuantity.multiply(comp.getQuantityRatio());

		comp.setBaseQuantity(componentBaseQuantity);
		BigDecimal componentOrderQuantity = BigDecimal.ZERO;

		if (comp.getOrder2BaseNumerator() > 0) {
			BigDecimal numerator = TypeConvertor.toBigDecimal(comp.getOrder2BaseDenominator());
			BigDecimal denominator = TypeConvertor.toBigDecimal(comp.getOrder2BaseNumerator());
			componentOrderQuantity = componentBaseQuantity.multiply(numerator).divide(denominator, 3,
					RoundingMode.CEILING);
		}

		comp.setQuantity(componentOrderQuantity);
	}

	// ===========================================================
	// 评估类别
	// ===========================================================

	private boolean hasValuationCategory(Long plantID, Long materialID) throws Throwable {
		// Non-positive IDs, or no material data for the plant, give false. Otherwise the result is
		// whether a valuation category is assigned at that plant.
		boolean hasValuation = false;
		if (plantID <= 0 || materialID <= 0) {
			return hasValuation;
		}

		MaterialBean material = new MaterialBean(this.getMidContext(), materialID, plantID, 0L);
		if (!material.isNull()) {
			hasValuation = material.getValuationCategoriesID() > 0; // 分配评估类别
		}
		return hasValuation;
	}

	// ===========================================
	// 是否已有收货数量
	// ===========================================

	public boolean billHaveDelivery() throws Throwable {
		// True as soon as any line has a positive quantity in any of its three GR quantity fields.
		MM_InboundDelivery inboundDelivery = MM_InboundDelivery.parseEntity(this.getMidContext());
		for (EMM_InboundDeliveryDtl dtl : inboundDelivery.emm_inboundDeliveryDtls()) {
			if (dtl.getOverPushGRQuantity().compareTo(BigDecimal.ZERO) > 0) {
				return true;
			}
			if (dtl.getOverPushGRQuantity103().compareTo(BigDecimal.ZERO) > 0) {
				return true;
			}
			if (dtl.getOverPushGRQuantity107().compareTo(BigDecimal.ZERO) > 0) {
				return true;
			}
		}
		return false;
	}

	@FunctionSetValue
	public void PartnerDeterminationMM_PurchaseOrder2MM_InboundDelivery() throws Throwable {
		// Copies partners from the first line's source order, keeping only roles defined in the
		// delivery's partner scheme. It then adds every mandatory role of the scheme still
		// missing, with the delivery's vendor as the partner. The delivery must have at least one
		// line, and nothing is added when that line has no source order.
		MM_InboundDelivery inboundDelivery = MM_InboundDelivery
				.parseEntity(this.getMidContext());

		EMM_InboundDeliveryDtl dtl = inboundDelivery.emm_inboundDeliveryDtls().get(0);
		Long srcPOBillID = dtl.getSrcPOBillID();
		if (srcPOBillID <= 0)
			return;
		Long partnerSchemasID = inboundDelivery.getPartnerSchemasID();
		List<Long> partnerRoles = new ArrayList<Long>();
		MM_PurchaseOrder po = MM_PurchaseOrder.load(_context, srcPOBillID);
		List<EMM_PurchasePartners> emm_purchasePartnerss = po.emm_purchasePartnerss();

		for (EMM_PurchasePartners emm_purchasePartners : emm_purchasePartnerss) {
			// 检查伙伴方案中是否存在对应的 partner, 不存在则不下推
			EMM_PartnerSchemasDtl emm_PartnerSchemasDtl = EMM_PartnerSchemasDtl.loader(_context)
					.SOID(partnerSchemasID).PartnerFunctionID(emm_purchasePartners.getPartnerRolesID()).load();
			if (emm_PartnerSchemasDtl == null)
				continue;

			EMM_PurchasePartners purchasePartner = inboundDelivery.newEMM_PurchasePartners();
			purchasePartner.setPartnerRolesID(emm_purchasePartners.getPartnerRolesID());
			purchasePartner.setPartnerNumberID(emm_purchasePartners.getPartnerNumberID());
			purchasePartner.setSrcPartnerID(emm_purchasePartners.getOID());
			partnerRoles.add(emm_purchasePartners.getPartnerRolesID());
		}

		
		// Roles copied above are recorded in partnerRoles, so a mandatory role is added only if
		// the order did not already supply it.
		List<EMM_PartnerSchemasDtl> emm_PartnerSchemasDtlList = EMM_PartnerSchemasDtl.loader(getMidContext())
				.SOID(partnerSchemasID).PartnerIsMandatory(1).loadList();
		if (emm_PartnerSchemasDtlList != null) {
			for (EMM_PartnerSchemasDtl tmp : emm_PartnerSchemasDtlList) {
				if (!partnerRoles.contains(tmp.getPartnerFunctionID())) {
			        EMM_PurchasePartners emm_purchasePartners = inboundDelivery.newEMM_PurchasePartners();
			        emm_purchasePartners.setPartnerRolesID(tmp.getPartnerFunctionID());
			        emm_purchasePartners.setPartnerNumberID(inboundDelivery.getVendorID());
				}
			}
		}

	}

	public void inDeliveryMigoSaveDoValuationType() throws Throwable {
		// Settles the valuation type and batch of each non-split line before the material document
		// is saved. When the order line still has no valuation type and is not marked for GR-based
		// invoice verification, the line's type is written back to it.
		MM_InboundDelivery inboundDelivery = MM_InboundDelivery.parseEntity(this.getMidContext());

		if (inboundDelivery.getActualGRDate() <= 0) { // 若未定义过账日期,则默认当前系统日期
			inboundDelivery.setActualGRDate(ERPDateUtil.getNowDateLong());
		}

		List<EMM_InboundDeliveryDtl> inboundDeliveryDtlList = inboundDelivery.emm_inboundDeliveryDtls();

		MigoFormula formula = null;

		for (EMM_InboundDeliveryDtl dtl : inboundDeliveryDtlList) {
			if (dtl.getIsBatchSplited() == 1) {
				continue;
			}

			if (dtl.getPOItemCategoryID() > 0) {
				EMM_ItemCategories itemCategory = EMM_ItemCategories.load(this.getMidContext(),
						dtl.getPOItemCategoryID());
				if (itemCategory.getCode().equalsIgnoreCase("L")) {
					List<EMM_InboundDelivery_Component> deliveryComList = inboundDelivery
							.emm_inboundDelivery_Components("POID", dtl.getOID());
					// Component placeholder batches, those ending in _, are replaced by the
					// UseCode of the component's valuation type.
					for (EMM_InboundDelivery_Component deliveryCom : deliveryComList) {
						if (deliveryCom.getValuationTypeID() > 0) {
							if (deliveryCom.getBatchCode().endsWith("_")) {
								EMM_GlobalValuationTypes gvt = EMM_GlobalValuationTypes
										.load(this.getMidContext(), deliveryCom.getValuationTypeID());
								String useCode = gvt.getUseCode();
								deliveryCom.setBatchCode(useCode);
							}

						}
					}
				}
			}

			if (!hasValuationCategory(dtl.getPlantID(), dtl.getMaterialID())) {
				continue;
			}
			int needCreateBatch = 1;
			Long tmpValuationTypeID = 0L;

			// With a valuation type but batch exactly _, the batch becomes the type's UseCode and
			// a batch is created for it, but only when split valuation applies; otherwise the line
			// is skipped. With a real batch, the batch master's type must match the line's, or is
			// filled in from it and saved.
			if (dtl.getValuationTypeID() > 0) {
				if (dtl.getBatchCode().equals("_")) {
					SplitValuationFormula splitValuationFormula = new SplitValuationFormula(this.getMidContext());
					if (splitValuationFormula.needSplitValuationInfo(dtl.getPlantID(), dtl.getMaterialID(),
							dtl.getMoveTypeID(), dtl.getStockType(), dtl.getDirection())) {
						EMM_GlobalValuationTypes gvt = EMM_GlobalValuationTypes.load(this.getMidContext(),
								dtl.getValuationTypeID());
						String useCode = gvt.getUseCode();
						dtl.setBatchCode(useCode);
						if (needCreateBatch == 1) {
							if (formula == null) {
								formula = new MigoFormula(this.getMidContext());
							}
							formula.createBatchCodeByValuationTypeID(dtl.getPlantID(), dtl.getMaterialID(),
									dtl.getStorageLocationID(), dtl.getValuationTypeID());
						}
					} else {
						continue;
					}
				} else {
					BatchCodeFormula batchCodeFormula = new BatchCodeFormula(_context);
					MM_BatchCode batchCodeObj = batchCodeFormula.getBatchCodeData(dtl.getPlantID(),
							dtl.getMaterialID(), dtl.getBatchCode());
					if (batchCodeObj != null) {
						EMM_BatchcodeBaseData baseData = batchCodeObj.emm_batchcodeBaseData();
						Long valuationTypeID = baseData.getValuationTypeID();
						if (valuationTypeID > 0) {
							if (!valuationTypeID.equals(dtl.getValuationTypeID())) {
								throw new Exception(dtl.getBatchCode() + "-批次所属评估类型和界面选择的评估类型不一致。");
							}
						} else {
							baseData.setValuationTypeID(dtl.getValuationTypeID());
							save(batchCodeObj);
						}
					}
				}
				tmpValuationTypeID = dtl.getValuationTypeID();
			} else {
				// Without a valuation type, a non-empty real batch code gets a valuation type
				// created from the batch, the period of the GR date and the order price. The line
				// then keeps that type. A _ batch skips the line.
				if (!dtl.getBatchCode().equals("_")) {
					if (dtl.getBatchCode().length() > 0 && needCreateBatch == 1) {
						Long vapWorkDate = inboundDelivery.getActualGRDate();
						PeriodFormula periodFormula = new PeriodFormula(this);
						int year = periodFormula.getYearByPlantDate(dtl.getPlantID(), vapWorkDate);
						int period = periodFormula.getPeriodByPlantDate(dtl.getPlantID(), vapWorkDate);
						if (formula == null) {
							formula = new MigoFormula(this.getMidContext());
						}
						BigDecimal price = formula.getPurOrderMaterialPrice(dtl.getSrcPOBillDtlID());
						tmpValuationTypeID = formula.createValuationTypeByAutoBatchCode(dtl.getBatchCode(),
								dtl.getMaterialID(), dtl.getPlantID(), year, period, price);
						dtl.setValuationTypeID(tmpValuationTypeID);
					}
				} else {
					continue;
				}
			}

			// Only a positive type reaches the write-back. The MigoFormula instance is created
			// lazily and reused for every line.
			if (tmpValuationTypeID <= 0) {
				continue;
			}
			Long poID = dtl.getSrcPOBillID();
			MM_PurchaseOrder poBill = MM_PurchaseOrder.load(this.getMidContext(), poID);
			EMM_PurchaseOrderDtl poDtl = poBill.emm_purchaseOrderDtl(dtl.getSrcPOBillDtlID());
			if (poDtl.getValuationTypeID() <= 0) {
				if (poDtl.getIsGRInvoiceVerification() == 0) {
					poDtl.setValuationTypeID(dtl.getValuationTypeID());
					save(poBill);
				}
			}
		}
	}
}

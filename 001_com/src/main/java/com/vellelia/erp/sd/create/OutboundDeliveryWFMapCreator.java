/*
 * Turns sales order lines or purchase order lines into outbound delivery bills. The lines are
 * sorted into groups by split key, and each group is run through the configured data map into a
 * new delivery document. The constructor used picks the source and creates only that source's
 * group map. Setters go first, then wfMidMapCreateBill to filter, group and validate, then
 * saveBill or showBill. newBill is shared by every step and is replaced for each group in push-all
 * mode.
 */
package com.vellelia.erp.sd.create;

import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.TCode;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.sd.SDCommonFormula;
import com.vellelia.erp.sd.SDConstant;
import com.vellelia.erp.sd.push.AbstractWFMidMapCreator;
import com.vellelia.erp.sd.function.SaleOrderFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMap;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class OutboundDeliveryWFMapCreator extends AbstractWFMidMapCreator {
	// 源单据表体
	protected List<ESD_SaleOrderDtl> saleOrderDtls;
	protected List<EMM_PurchaseOrderDtl> purchaseOrderDtls;

	/**
	 * A value of 6 selects the purchase order path everywhere in this class; any other value takes
	 * the sales order path.
	 */
	protected int createType;

	// 参数
	protected Long deliveryBillingTypeID = 0L;
	protected String formKey = "";
	protected boolean showError = true;
	protected boolean isPushAll = false;
	protected boolean isOrderMerge = false;
	/**
	 * Zero is not passed on as is; mapSaleOrderDtls sends the fixed value 99991230 as the
	 * SelectionDate parameter instead.
	 */
	protected Long selectionDate = 0L;
	protected boolean isMultiOrderStyle = false;

	/**
	 * Stays null on the purchase order path, so saveBill and showBill use a null check to tell
	 * which source is active; LinkedHashMap keeps the groups in the order their first line
	 * appeared.
	 */
	private LinkedHashMap<String, List<ESD_SaleOrderDtl>> saleOrderDtlGroups = null;

	private LinkedHashMap<String, List<EMM_PurchaseOrderDtl>> purchaseOrderDtlGroups = null;

	/**
	 * 从销售单路由配置新增交货单
	 * 
	 * @param action
	 * @param createType
	 * @param saleOrderDtls
	 */
	public OutboundDeliveryWFMapCreator(EntityContextAction action, int createType, AbstractBillEntity srcBill, List<ESD_SaleOrderDtl> saleOrderDtls) {
		this.action = action;
		this.createType = createType;
		this.srcBill = srcBill;
		this.saleOrderDtls = saleOrderDtls;
		this.saleOrderDtlGroups = new LinkedHashMap<String, List<ESD_SaleOrderDtl>>();
	}

	/**
	 * 从采购单路由配置新增交货单
	 * 
	 * @param action
	 * @param createType
	 * @param purchaseOrderDtls 采购单行
	 */
	public OutboundDeliveryWFMapCreator(EntityContextAction action, int createType, List<EMM_PurchaseOrderDtl> purchaseOrderDtls) {
		this.action = action;
		this.createType = createType;
		this.purchaseOrderDtls = purchaseOrderDtls;
		this.purchaseOrderDtlGroups = new LinkedHashMap<String, List<EMM_PurchaseOrderDtl>>();
	}

	public void setformKey(String formKey) {
		this.formKey = formKey;
	}

	public void setMapKey(String wfMapKey) {
		this.wfMapKey = wfMapKey;
	}

	public void setTrgtBill(AbstractBillEntity newBill) {
		this.newBill = newBill;
	}

	public void setDeliveryBillingTypeID(Long d) {
		this.deliveryBillingTypeID = d;
	}

	public void setShowError(boolean f) {
		this.showError = f;
	}

	public void setIsPushAll(boolean f) {
		this.isPushAll = f;
	}

	public void setIsOrderMerge(boolean f) {
		this.isOrderMerge = f;
	}

	public void setIsMultiOrderStyle(boolean f) {
		this.isMultiOrderStyle = f;
	}

	public void setSelectionDate(Long d) {
		this.selectionDate = d;
	}

	@Override
	public void wfMidMapCreateBill() throws Throwable {
		if (this.createType == 6) {
			// 合理采购单才能生成交货单
			if (StringUtil.isBlankOrNull(wfMapKey)) {
				wfMapKey = "MM_PurchaseOrder2SD_OutboundDelivery";
			}
			// Walks backwards so that removing a line does not shift the index of lines not yet
			// checked.
			for (int i = purchaseOrderDtls.size() - 1; i >= 0; i--) {
				EMM_PurchaseOrderDtl purchaseOrderDtl = purchaseOrderDtls.get(i);
				if (purchaseOrderDtl.getStatusItem() != 0 // 单据状态不对
						|| purchaseOrderDtl.getSaleOrganizationID() <= 0
						|| purchaseOrderDtl.getDeliveryDocumentTypeID() <= 0 || purchaseOrderDtl.getShippingPointID() <= 0
						|| purchaseOrderDtl.getCustomerID() <= 0 // 基础数据未配置
						|| purchaseOrderDtl.getIsFinalDelivery() == 1 // 采购单行“最终交货”标识为1
						|| (purchaseOrderDtl.getPushedSTOQuantity().compareTo(new BigDecimal(0)) > 0 
								&& purchaseOrderDtl.getPartDelivery() == 1)) { 				// 采购单行“部分交货”标识为1且已推送数量大于0
					purchaseOrderDtls.remove(i);
				}
			}
			// If nothing survives the filter, purchaseOrderDtlGroups stays the empty map set in
			// the constructor, so a later push-all save loops over nothing.
			if (purchaseOrderDtls.size() == 0) {
				return;
			}
			// Grouping empties purchaseOrderDtls, because each grouped line is removed from that
			// list.
			purchaseOrderDtlGroups = groupPurchaseOrderDtls(purchaseOrderDtls);
		} else {
			if (StringUtil.isBlankOrNull(wfMapKey)) {
				wfMapKey = "SD_SaleOrder2SD_OutboundDelivery";
			}
			// groupSaleOrderDtls removes every line from saleOrderDtls, so afterwards only the
			// group map holds the lines.
			this.saleOrderDtlGroups = groupSaleOrderDtls(this.saleOrderDtls);

			validateSaleOrderGroups();

			// When showError is false, an empty result is silent and saveBill later returns null
			// for it.
			if (this.saleOrderDtlGroups.size() == 0 && this.showError == true) {
				MessageFacade.throwException("OUTBOUNDDELIVERYWFMAPCREATOR000");
			}

			// In single mode only the first remaining group is mapped into newBill; the other
			// groups are ignored.
			if (this.isPushAll == false && this.saleOrderDtlGroups.size() > 0) {
				mapSaleOrderDtls(new ArrayList<List<ESD_SaleOrderDtl>>(this.saleOrderDtlGroups.values()).get(0));
			}
		}
	}

	@Override
	public void dataProcess() {

	}

	@Override
	public AbstractBillEntity saveBill(String expr) throws Throwable {
		// Covers the sales path after validation removed every group; no document is evaluated or
		// unlocked.
		if (this.saleOrderDtlGroups != null && this.saleOrderDtlGroups.size() == 0 && this.createType != 6) {
			return null;
		}

		String expr_default = "SetPara('_GoodsIssue', false);Macro_MidSave()";

		if (!StringUtil.isBlankOrNull(expr)) {
			expr_default = expr;
		}

		try {
			// In push-all mode each group is mapped into a fresh bill and saved before the next
			// one is built. Purchase groups are mapped only in this mode.
			if (this.isPushAll == true) {
				if (this.saleOrderDtlGroups != null) {
					for (List<ESD_SaleOrderDtl> dtls : this.saleOrderDtlGroups.values()) {
						mapSaleOrderDtls(dtls);

						this.newBill.document.evaluate(expr_default, "交货单保存");

					}
				}
				if (this.purchaseOrderDtlGroups != null) {
					for (List<EMM_PurchaseOrderDtl> dtls : this.purchaseOrderDtlGroups.values()) {
						buildDeliveryFromPurchaseOrders(dtls);

						this.newBill.document.evaluate(expr_default, "交货单保存");
						
						// Reloads the purchase order head so that the pushed message pairs its
						// document number with the number of the delivery just saved.
						EMM_PurchaseOrderHead purchaseOrderHead = EMM_PurchaseOrderHead.load(action.getMidContext(), dtls.get(0).getSOID());
						MessageFacade.push("SD_OUTBOUNDDELIVERY021", purchaseOrderHead.getDocumentNumber(), ((SD_OutboundDelivery) this.newBill).getDocumentNumber());
					}
				}
			} else {

				this.newBill.document.evaluate(expr_default, "交货单保存");
			}
		} catch (Exception e) {
			// Rolls back the document context before rethrowing, so a failed group does not leave
			// partial writes. Groups already saved in earlier iterations use the same newBill
			// reference only until it is replaced.
			if (this.newBill != null)
				this.newBill.document.getContext().rollback();
			throw e;
		} finally {
			// Business locks are released on success and on failure, but only those of the context
			// of the last bill held in newBill.
			if (this.newBill != null)
				new BusinessLockFormula(this.newBill.document.getContext()).unLock();
		}

		return this.newBill;
	}

	public AbstractBillEntity saveBill() throws Throwable {
		return this.saveBill("");
	}

	public void showBill() throws JSONException, Throwable {
		if (this.isPushAll == true) {
			// Each sales group gets its own freshly mapped bill shown in turn; purchase groups are
			// not displayed here.
			if (this.saleOrderDtlGroups != null) {
				for (List<ESD_SaleOrderDtl> dtls : this.saleOrderDtlGroups.values()) {
					mapSaleOrderDtls(dtls);

					SDCommonFormula.showBillForm(action.getMidContext(), newBill);
				}
			}
		} else {
			SDCommonFormula.showBillForm(action.getMidContext(), newBill);
		}
	}

	/**
	 * Checks each group at order level and then at line level, and drops groups left with no
	 * lines. Keys are collected and removed after the loop, because removing entries while
	 * iterating entrySet would break the iteration.
	 */
	private void validateSaleOrderGroups() throws Throwable {
		SaleOrderFormula saleoOrderFormula = new SaleOrderFormula(action.getMidContext());

		String msg = "";
		ArrayList<String> removeKeys = new ArrayList<String>();
		for (Map.Entry<String, List<ESD_SaleOrderDtl>> entry : saleOrderDtlGroups.entrySet()) {
			String saleOrderDtlGroupKey = entry.getKey();
			List<ESD_SaleOrderDtl> dtls = entry.getValue();

			// Collects the distinct order IDs of the group so that each order head is loaded and
			// checked once.
			ArrayList<Long> soIDs = new ArrayList<Long>();
			for (ESD_SaleOrderDtl dtl : dtls) {
				if (!soIDs.contains(dtl.getSOID())) {
					soIDs.add(dtl.getSOID());
				}
			}

			Long currentDeliveryBillingTypeID = this.deliveryBillingTypeID;
			for (Long soID : soIDs) {
				ESD_SaleOrderHead soHead = ESD_SaleOrderHead.load(action.getMidContext(), soID);

				// Only the first order's document type decides the billing type when none was set;
				// later orders in the group reuse that value.
				if (currentDeliveryBillingTypeID.equals(0L)) {
					currentDeliveryBillingTypeID = saleoOrderFormula.getDeliveryBillingTypeID(soHead.getSaleDocumentTypeID());
				}

				// Stops at the first order that returns a non-empty message. Without showError the
				// group is not dropped for it and goes on to the line checks.
				msg = saleoOrderFormula.checkSaleOrderBeforeDelivery(soHead, currentDeliveryBillingTypeID);
				if (!msg.isEmpty()) {
					break;
				}
			}

			if (!msg.isEmpty() && this.showError == true) {
				MessageFacade.throwException("OUTBOUNDDELIVERYWFMAPCREATOR001", msg);
			}

			// Iterates backwards so that removing lines that fail the line check does not skip the
			// next line.
			for (int i = dtls.size() - 1; i >= 0; i--) {
				if (!saleoOrderFormula.checkSaleOrderItemDataBeforeDelivery(dtls.get(i), this.selectionDate)) {
					dtls.remove(i);
				}
			}

			if (dtls.size() == 0) {
				removeKeys.add(saleOrderDtlGroupKey);
			}
		}

		for (String key : removeKeys) {
			this.saleOrderDtlGroups.remove(key);
		}
	}

	// 销售订单按分组规则分组
	// 满足拆分字段相同的放入同一个组供生成单据用
	private LinkedHashMap<String, List<ESD_SaleOrderDtl>> groupSaleOrderDtls(List<ESD_SaleOrderDtl> saleOrderDtls) throws Throwable {
		// Seeds each group with the first line still in the list and pulls in every line that
		// matches its key, wildcards included. For example, with keys "A;?" then "A;1" then "B;1",
		// the first group takes the first two lines and the second group takes "B;1". The loop
		// ends because the seed line always matches itself and is removed.
		LinkedHashMap<String, List<ESD_SaleOrderDtl>> resultMap = new LinkedHashMap<String, List<ESD_SaleOrderDtl>>();
		if (saleOrderDtls == null || saleOrderDtls.size() == 0) {
			return resultMap;
		}

		while (saleOrderDtls.size() > 0) {
			// 选第一条记录的拆分字段值作为关键字
			String splitKey = getSaleOrderSplitKey(saleOrderDtls.get(0));
			List<ESD_SaleOrderDtl> currentList = new ArrayList<ESD_SaleOrderDtl>();
			// 按关键字把满足要求的放到当前组
			for (int i = 0; i < saleOrderDtls.size(); i++) {
				ESD_SaleOrderDtl saleOrderDtl = saleOrderDtls.get(i);
				if (matchesSplitKey(splitKey, saleOrderDtl))
					currentList.add(saleOrderDtl);
			}

			resultMap.put(splitKey, currentList);

			// 把已分到当前组的移除
			for (int i = saleOrderDtls.size() - 1; i >= 0; i--) {
				if (currentList.contains(saleOrderDtls.get(i))) {
					saleOrderDtls.remove(i);
				}
			}
		}

		return resultMap;
	}

	// 采购订单按分组规则分组
	private LinkedHashMap<String, List<EMM_PurchaseOrderDtl>> groupPurchaseOrderDtls(List<EMM_PurchaseOrderDtl> purchaseOrderDtls) throws Throwable {
		// Works the same way as the sales grouping, but reads and empties the purchaseOrderDtls
		// field.
		LinkedHashMap<String, List<EMM_PurchaseOrderDtl>> resultMap = new LinkedHashMap<String, List<EMM_PurchaseOrderDtl>>();
		if (this.purchaseOrderDtls == null || this.purchaseOrderDtls.size() == 0) {
			return resultMap;
		}

		while (this.purchaseOrderDtls.size() > 0) {
			String splitKey = getPurchaseOrderSplitKey(this.purchaseOrderDtls.get(0));
			List<EMM_PurchaseOrderDtl> currentList = new ArrayList<EMM_PurchaseOrderDtl>();

			for (int i = 0; i < this.purchaseOrderDtls.size(); i++) {
				EMM_PurchaseOrderDtl purchaseOrderDtl = this.purchaseOrderDtls.get(i);
				if (matchesSplitKey(splitKey, purchaseOrderDtl))
					currentList.add(purchaseOrderDtl);
			}

			resultMap.put(splitKey, currentList);

			// 把已分到当前组的移除
			for (int i = this.purchaseOrderDtls.size() - 1; i >= 0; i--) {
				if (currentList.contains(this.purchaseOrderDtls.get(i))) {
					this.purchaseOrderDtls.remove(i);
				}
			}
		}

		return resultMap;
	}

	// 按传入的组中的销售订单行生成交货单
	private void mapSaleOrderDtls(List<ESD_SaleOrderDtl> dtls) throws Throwable {
		// An empty group changes nothing, so newBill keeps whatever it held before.
		if (dtls.size() == 0) {
			return;
		}

		// In single mode an existing bill, such as one supplied through setTrgtBill, is reused and
		// mapped into. In push-all mode a new bill is always created.
		if (this.newBill == null || this.isPushAll == true) {
			this.newBill = getNewOutboundDeliveryBill(action.getMidContext(), this.createType, this.formKey);

			Long deliveryBillingTypeID = this.deliveryBillingTypeID;
			if (deliveryBillingTypeID.equals(0L)) {
				SaleOrderFormula saleOrderFormula = new SaleOrderFormula(action.getMidContext());
				deliveryBillingTypeID = saleOrderFormula.getDeliveryBillingTypeIDBySaleOrderSOID(dtls.get(0).getSOID());
			}

			SD_OutboundDelivery outboundDelivery = (SD_OutboundDelivery) newBill;
			outboundDelivery.setDeliveryDocumentTypeID(deliveryBillingTypeID);
			// The planned goods issue date and the pick date both take the earliest first delivery
			// date of the group's lines.
			outboundDelivery.setPlannedGIDate(getEarliestFirstDeliveryDate(dtls));
			outboundDelivery.setPickDate(getEarliestFirstDeliveryDate(dtls));
		}

		if (this.selectionDate.equals(0L)) {
			this.newBill.document.getContext().setPara("SelectionDate", 99991230L);
		} else {
			this.newBill.document.getContext().setPara("SelectionDate", selectionDate);
		}

		ERPMap erpMap = new ERPMap();
		String soIDStr = "";
		String oidStr = "";

		// Builds comma-separated lists without duplicates. For example, lines (SOID 7, OID 70) and
		// (SOID 7, OID 71) give soIDStr "7" and oidStr "70,71".
		for (int i = 0; i < dtls.size(); i++) {
			String tempSoIDStr = TypeConvertor.toString(dtls.get(i).getSOID());
			String tempOidStr = TypeConvertor.toString(dtls.get(i).getOID());

			if (!StringUtil.instr(soIDStr, tempSoIDStr, ",")) {
				if (!soIDStr.isEmpty()) {
					tempSoIDStr = new StringBuilder().append(",").append(tempSoIDStr).toString();
				}

				soIDStr = new StringBuilder().append(soIDStr).append(tempSoIDStr).toString();
			}

			if (!StringUtil.instr(oidStr, tempOidStr, ",")) {
				if (!oidStr.isEmpty()) {
					tempOidStr = new StringBuilder().append(",").append(tempOidStr).toString();
				}

				oidStr = new StringBuilder().append(oidStr).append(tempOidStr).toString();
			}
		}

		// Multi-order style filters the source by both SOID and OID lists. The other branch
		// converts soIDStr to one long, so it expects the group to hold lines of a single order,
		// which the SOID prefix in the split key gives unless orders are merged.
		if (isMultiOrderStyle == true) {
			SqlString strSOID = new SqlString();
			strSOID.append(new Object[] { "SOID In(", SqlStringUtil.genMultiParameters(soIDStr), ")" });
			SqlString strOID = new SqlString();
			strOID.append(new Object[] { "OID In (", SqlStringUtil.genMultiParameters(oidStr), ")" });

			erpMap.focusMultiMap2Doc(this.newBill.document, this.wfMapKey, strSOID, strOID);
		} else {
			SqlString strOID = new SqlString();
			strOID.append(new Object[] { "OID In (", SqlStringUtil.genMultiParameters(oidStr), ")" });

			erpMap.focusMap(this.newBill.document, this.wfMapKey, VarUtil.toLong(soIDStr), strOID);
		}
	}

	private void buildDeliveryFromPurchaseOrders(List<EMM_PurchaseOrderDtl> dtls) throws Throwable {
		// Ends up holding the SOID of the last line; it is passed to the map as the source
		// document ID, while the OID list limits which lines are mapped.
		Long oid = 0L;
		StringBuilder oidStr = new StringBuilder();
		for (EMM_PurchaseOrderDtl dtl : dtls) {
			oid = dtl.getSOID();
			if (oidStr.length() > 0) {
				oidStr.append(",");
			}
			oidStr.append(dtl.getOID());
		}
		SqlString filter = new SqlString();
		filter.append(new Object[] { " OID IN( ", SqlStringUtil.genMultiParameters(oidStr.toString()), ")" });
		ERPMap contextMap = new ERPMap();

		// Maps into the action's rich document, not into a document from
		// getNewOutboundDeliveryBill, and parses the result as the delivery.
		SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.parseDocument(contextMap.focusMap2Doc(action.getRichDocument(), wfMapKey, oid, filter));

		outboundDelivery.setIsSTO(1);
		outboundDelivery.setPlannedGIDate(outboundDelivery.getDocumentDate());
		outboundDelivery.setPickDate(outboundDelivery.getDocumentDate());

		// The IC customer, sales organization, distribution channel and division are copied from
		// the first line only.
		EMM_PurchaseOrderDtl dtl = dtls.get(0);
		outboundDelivery.setICCustomerID(dtl.getCustomerID());
		outboundDelivery.setICSaleOrganizationID(dtl.getSaleOrganizationID());
		outboundDelivery.setICDistributionChannelID(dtl.getDistributionChannelID());
		outboundDelivery.setICDivisionID(dtl.getDivisionID());
		
		// Replaces newBill so that saveBill evaluates the save expression against this delivery.
		newBill = outboundDelivery;
	}

	/**
	 * 获取新的SD_OutboundDelivery整单
	 * 
	 * @param _context
	 * @return
	 * @throws Throwable
	 */
	public static SD_OutboundDelivery getNewOutboundDeliveryBill(DefaultContext _context, int createType, String formKey) throws Throwable {
		RichDocumentContext richContext = new RichDocumentContext(_context);

		// Falls back to the standard SD_OutboundDelivery form when no form key was set.
		if (ERPStringUtil.isBlankOrStrNull(formKey)) {
			formKey = "SD_OutboundDelivery";
		}

		DocumentRecordDirty document = richContext.newDocument(formKey, null);
		// Sets the new document as current on the rich context before it is parsed, so the bill is
		// tied to that context.
		richContext.setDocument(document);
		SD_OutboundDelivery newBill = SD_OutboundDelivery.parseDocument(document);
		newBill.setCreateType(createType);
		// Looks up the VL01N transaction code by its code and stores its OID on the bill.
		newBill.setTCodeID(TCode.loader(richContext).Code("VL01N").load().getOID());
		return newBill;
	}

	// 从销售单行构建分组标记
	private String getSaleOrderSplitKey(ESD_SaleOrderDtl dtl) throws Throwable {
		// A null line gives an empty key.
		if (dtl == null)
			return "";
		StringBuilder groupKey = new StringBuilder();
		// The key is built from the fields in SDConstant.SaleOrderSplitFields, in that order and
		// joined by ";". matchesSplitKey compares keys position by position, so this order must
		// match on both sides.
		IDLookup idLookup = IDLookup.getIDLookup(action.getMidContext().getMetaFactory().getMetaForm("SD_SaleOrder"));
		
		for (String field : SDConstant.SaleOrderSplitFields) {
			String fieldValue = SDCommonFormula.getSplitFieldValue(idLookup, dtl, field);
			// Adds the order's SOID in front of the order-combination value unless merging is on
			// and the line allows combination. For example, SOID 501 with value "0" becomes
			// "501-0", which keeps lines of different orders in separate deliveries.
			if (field.equalsIgnoreCase("Dtl_IsOrderCompose") && (this.isOrderMerge == false || dtl.getIsOrderCompose() != 1)) {
				fieldValue = new StringBuilder()
					.append(TypeConvertor.toString(dtl.getSOID()))
					.append("-")
					.append(fieldValue)
					.toString();
			}
			
			if (groupKey.length() != 0) {
				groupKey.append(";");
			}
			
			groupKey.append(fieldValue);
		}

		return groupKey.toString();
	}

	// 从采购单行构建分组标记
	private String getPurchaseOrderSplitKey(EMM_PurchaseOrderDtl dtl)  throws Throwable {
		if (dtl == null)
			return "";
		StringBuilder groupKey = new StringBuilder();
		IDLookup idLookup = IDLookup.getIDLookup(action.getMidContext().getMetaFactory().getMetaForm("MM_PurchaseOrder"));
		
		for (String field : SDConstant.PurchaseOrderSplitFields) {
			String fieldValue = SDCommonFormula.getSplitFieldValue(idLookup, dtl, field);
			
			if (groupKey.length() != 0) {
				groupKey.append(";");
			}
			
			groupKey.append(fieldValue);
		}

		return groupKey.toString();
	}

	// "?" 表示任意值均可匹配
	private boolean matchesSplitKey(String splitKey, AbstractTableEntity dtl) throws Throwable {
		// Splits both keys on ";" and compares them case-insensitively position by position. A "?"
		// on either side matches anything, so "1000;?;20" matches "1000;5;20". A field value
		// containing ";" would shift the positions.
		String[] keys = splitKey.split(";");
		boolean isIdentical = true;
		String[] eKeys = null;
		// Any entity that is not a sales order line is cast to a purchase order line.
		if (dtl instanceof ESD_SaleOrderDtl) {
			eKeys = getSaleOrderSplitKey((ESD_SaleOrderDtl) dtl).split(";");
		} else {
			eKeys = getPurchaseOrderSplitKey((EMM_PurchaseOrderDtl) dtl).split(";");
		}
		for (int i = 0; i < keys.length; i++) {
			String key = keys[i];
			String eKey = eKeys[i];
			if(!key.equalsIgnoreCase(eKey) && !key.equalsIgnoreCase("?") && !eKey.equalsIgnoreCase("?")) {
				isIdentical = false;
				break;
			}
		}

		return isIdentical;
	}

	private Long getEarliestFirstDeliveryDate(List<ESD_SaleOrderDtl> dtls) throws Throwable {
		// Zero serves as "not yet set": the first line's date is always taken, and after that the
		// date is replaced only by a smaller one. For example, dates 5, 3 and 8 give 3.
		Long result = 0L;
		for (ESD_SaleOrderDtl dtl : dtls) {
			if (result.longValue() == 0L || dtl.getFirstDeliveryDate() < result) {
				result = dtl.getFirstDeliveryDate();
			}
		}

		return result;
	}
}

/*
 * Supplies formulas for stock transport orders, resolving customer, sales area, delivery document
 * type and supplying plant from plant, vendor and rule records loaded through the mid context.
 * Most get methods first call their matching check method and return 0 when it fails. They then
 * call MessageFacade.throwException when the record found lacks a required value, so the check
 * decides between a silent 0 and a message. A few methods work on the document open in the context
 * instead, and dealFinalDelivery loads, changes and saves orders by ID.
 */
package com.vellelia.erp.mm.stock;

import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EMM_ActiveStoLocationTrans;
import com.vellelia.erp.billentity.EMM_AssignDlTpCheckingRule;
import com.vellelia.erp.billentity.EMM_DocumentType;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.V_Vendor;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class STOFormula extends EntityContextAction {

	public STOFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * STO<br>
	 * 功能：从我方工厂取客户号
	 */
	public Long getCustomer4STO(Long ourPlantID) throws Throwable {
		// A failed check yields 0 rather than a message, for example when the open order's STO
		// type is below 4.
		if (!this.checkCustomer4STO(ourPlantID)) {
			return 0L;
		}
		BK_Plant ourPlant = BK_Plant.load(this.getMidContext(), ourPlantID);
		if (ourPlant.getCustomerNumberofPlantID() <= 0L) {
			MessageFacade.throwException("STOFORMULA001", new Object[] { ourPlant.getCode() });
		}
		return ourPlant.getCustomerNumberofPlantID();
	}

	/**
	 * STO<br>
	 * 功能：从供应工厂取客户号校验
	 */
	public boolean checkCustomer4STO(Long ourPlantID) throws Throwable {
		if (ourPlantID.longValue() == 0L)
			return false;

		// The purchase order is parsed from the document in the context, so the result depends on
		// which order is open, not only on ourPlantID.
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(this.getMidContext());
		if (purchaseOrder.getSTOType() < 4)
			return false;
		if (purchaseOrder.getSupplyingPlantID() <= 0L || ourPlantID <= 0L)
			return false;
		BK_Plant plant = BK_Plant.load(this.getMidContext(), ourPlantID);
		if (plant == null) {
			return false;
		}
		return true;
	}

	/**
	 * STO<br>
	 * 功能：从我方工厂带出销售信息
	 */
	public Long getSaleArea4STO(Long plantID, int saleAreaType) throws Throwable {
		if (!this.checkSaleArea4STO(plantID)) {
			return 0L;
		}
		BK_Plant plant = BK_Plant.load(this.getMidContext(), plantID);
		// All three sales values must be positive before saleAreaType is looked at, so an
		// incomplete plant calls STOFORMULA002 even when the type is invalid.
		if (plant.getSaleOrganizationID() <= 0L || plant.getDistributionChannelID() <= 0L || plant.getDivisionID() <= 0L) {
			MessageFacade.throwException("STOFORMULA002", new Object[] { plant.getCode() });
		}
		// saleAreaType 1 picks the sales organization, 2 the distribution channel and 3 the
		// division; any other value throws a bare Exception with no message text.
		if (saleAreaType == 1) {
			return plant.getSaleOrganizationID();
		} else if (saleAreaType == 2) {
			return plant.getDistributionChannelID();
		} else if (saleAreaType == 3) {
			return plant.getDivisionID();
		} else {
			throw new Exception();
		}
	}

	/**
	 * STO<br>
	 * 功能：从我方工厂带出销售信息校验
	 */
	public boolean checkSaleArea4STO(Long plantID) throws Throwable {
		if (plantID <= 0L) {
			return false;
		}
		BK_Plant plant = BK_Plant.load(this.getMidContext(), plantID);
		if (plant == null) {
			return false;
		}
		return true;
	}

	public Long getDeliveryType4STO(Long purchaseDocumentTypeID, Long ourPlantID, Long supplyingPlantID, boolean isReturnDelivery) throws Throwable {
		Long returnValue = 0L;
		// Unlike the check method, this also requires a positive supplying plant, because the
		// non-return path compares that plant's company code.
		if (purchaseDocumentTypeID <= 0L || ourPlantID <= 0L || supplyingPlantID <= 0L) {
			return 0L;
		}

		if (!this.checkDeliveryType4STO(purchaseDocumentTypeID, ourPlantID, supplyingPlantID, isReturnDelivery)) {
			return returnValue;
		}

		Long deliveryDocumentTypeID = this.findDeliveryDocumentType(purchaseDocumentTypeID, ourPlantID, supplyingPlantID, isReturnDelivery);

		// A rule that exists but resolves to 0 calls STOFORMULA003 with our plant's code and the
		// purchase document type's code.
		if (deliveryDocumentTypeID <= 0L) {
			EMM_DocumentType pd = EMM_DocumentType.load(this.getMidContext(), purchaseDocumentTypeID);
			BK_Plant plant = BK_Plant.load(this.getMidContext(), ourPlantID);
			MessageFacade.throwException("STOFORMULA003", new Object[] { plant.getCode(), pd.getCode() });
		}
		return deliveryDocumentTypeID;
	}

	private Long findDeliveryDocumentType(Long purchaseDocumentTypeID, Long ourPlantID, Long supplyingPlantID, boolean isReturnDelivery) throws Throwable {
		EMM_AssignDlTpCheckingRule checkingRule = EMM_AssignDlTpCheckingRule.loader(this.getMidContext()).PurchaseDocumentTypeID(purchaseDocumentTypeID).PlantID(ourPlantID).load();
		if (checkingRule == null) {
			return 0L;
		}

		Long deliveryDocumentTypeID;
		// Return deliveries read RStockDeliveryDocumentTypeID from a fresh load of the same rule,
		// with no company code comparison.
		if (isReturnDelivery) {
			deliveryDocumentTypeID = EMM_AssignDlTpCheckingRule.loader(this.getMidContext()).PurchaseDocumentTypeID(purchaseDocumentTypeID)
					.PlantID(ourPlantID).loadNotNull().getRStockDeliveryDocumentTypeID();
		} else {
			deliveryDocumentTypeID = checkingRule.getDeliveryDocumentTypeID();
			BK_Plant plant = BK_Plant.load(this.getMidContext(), ourPlantID);
			BK_Plant supplyPlant = BK_Plant.load(this.getMidContext(), supplyingPlantID);
			// Type 1 overrides the default delivery type when both plants share a company code,
			// and type 2 when they differ, but only if that override is positive. For example, the
			// same company code with type 1 at 0 keeps the default.
			if (plant.getCompanyCodeID().equals(supplyPlant.getCompanyCodeID())) {
				if (checkingRule.getDeliveryDocumentType1ID() > 0L) {
					deliveryDocumentTypeID = checkingRule.getDeliveryDocumentType1ID();
				}
			} else {
				if (checkingRule.getDeliveryDocumentType2ID() > 0L) {
					deliveryDocumentTypeID = checkingRule.getDeliveryDocumentType2ID();
				}
			}
		}

		return deliveryDocumentTypeID;
	}

	public boolean checkDeliveryType4STO(Long purchaseDocumentTypeID, Long ourPlantID, Long supplyingPlantID, boolean isReturnDelivery) throws Throwable {
		if (purchaseDocumentTypeID <= 0L || ourPlantID <= 0L) {
			return false;
		}
		EMM_AssignDlTpCheckingRule doc = EMM_AssignDlTpCheckingRule.loader(this.getMidContext()).PurchaseDocumentTypeID(purchaseDocumentTypeID).PlantID(ourPlantID)
				.load();
		// Both branches query the same two keys, so the result is true exactly when a rule exists
		// for the document type and plant, whatever isReturnDelivery is.
		if (isReturnDelivery) {
			EMM_AssignDlTpCheckingRule returnDoc = EMM_AssignDlTpCheckingRule.loader(this.getMidContext()).PurchaseDocumentTypeID(purchaseDocumentTypeID)
					.PlantID(ourPlantID).load();
			if (returnDoc == null) {
				return false;
			} else {
				return true;
			}
		} else {
			if (doc != null) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * 从供应商上带出供应工厂
	 * 
	 * @param vendorID
	 */
	public Long getPlant4STO(Long vendorID) throws Throwable {
		if (vendorID <= 0) {
			return 0L;
		}
		// A vendor that is not found gives 0, the same as a non-positive ID.
		BK_Vendor bkVendor = BK_Vendor.loader(this.getMidContext()).OID(vendorID).load();
		if (bkVendor != null) {
			return bkVendor.getPlantID();
		}
		return 0L;
	}

	/**
	 * 校验供应工厂已分配的供应商是否为当前供应商，若不一致，返回提示信息
	 */
	public String checkVendorAssignmentPlant() throws Throwable {
		V_Vendor bkVendor = V_Vendor.parseEntity(this.getMidContext());
		Long plantID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("PlantID"));
		if (plantID <= 0) {
			return "";
		}
		// An empty string means no warning: the header plant is unset, no vendor is assigned to
		// it, or the assigned vendor is the one open in the context.
		BK_Vendor vendor = BK_Vendor.loader(this.getMidContext()).PlantID(plantID).load();
		if (vendor==null)
			return "";

		if (bkVendor.getOID().equals(vendor.getOID())) {
			return "";
		}
		BK_Plant plant = BK_Plant.load(this.getMidContext(), plantID);
		// Returns the STOFORMULA004 text with the plant code and the assigned vendor's code
		// instead of throwing.
		return MessageFacade.getMsgContent("STOFORMULA004", new Object[] { plant.getCode(), vendor.getCode() });
	}

	public void getFirstDeliveryDate() throws Throwable {
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseDocument(this.getDocument());
		// The starting value is the upper bound, so with no detail rows it is written unchanged;
		// rows of 30 and 20 leave 20. The result is set only on the parsed document and nothing is
		// saved here.
		Long minDeliveryDate = 99991231L;
		DataTable dt = purchaseOrder.getDataTable("EMM_PurchaseOrderDtl");
		for (int i = 0; i < dt.size(); i++) {
			if (dt.getLong(i, "DeliveryDate") <= minDeliveryDate) {
				minDeliveryDate = dt.getLong(i, "DeliveryDate");
			}
		}
		purchaseOrder.setFirstDeliveryDate(minDeliveryDate);
	}

	/**将采购订单中部分交货的明细行的最终交货标识设为是
	 * @param ItemIDs 采购订单的OID值，以逗号分隔
	 * @throws Throwable
	 */
	public void dealFinalDelivery(String ItemIDs) throws Throwable {
		String[] itemIDString = StringUtil.split(ItemIDs,",");
		for(String itemID : itemIDString){
			// Each comma-separated piece goes to Long.valueOf, so a blank or non-numeric piece
			// throws NumberFormatException after earlier orders have already been passed to save.
			MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(), Long.valueOf(itemID));
			List<EMM_PurchaseOrderDtl> purchaseOrderDtls = purchaseOrder.emm_purchaseOrderDtls();
			for(EMM_PurchaseOrderDtl purchaseOrderDtl : purchaseOrderDtls){
				if(purchaseOrderDtl.getPartDelivery() == 1){
					purchaseOrderDtl.setIsFinalDelivery(1);
				}
			}
			this.save(purchaseOrder);
		}		
	}

	/**交货侧判断交货库存地点是否激活
	 * @throws Throwable
	 */
	public boolean isActiveIssuingStorageLocationForSto() throws Throwable {
		// The loader is given no key, so the flag comes from whichever record it returns; no
		// record counts as inactive.
		EMM_ActiveStoLocationTrans emm_ActiveStoLocationTrans = EMM_ActiveStoLocationTrans.loader(this.getMidContext()).load();
		if(emm_ActiveStoLocationTrans == null) {
			return false;
		}
		if(emm_ActiveStoLocationTrans.getIsDeliveryStoLocationActive() == 1){
			return true;
		}
		return false;
	}
}

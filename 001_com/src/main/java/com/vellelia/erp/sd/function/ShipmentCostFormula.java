/*
 * Builds and maintains shipment-cost bills from selected shipment documents. createShipmentCost
 * picks compatible shipments and opens a new cost bill for them. addShipmentBills then adds one
 * cost detail row per shipment, holds a write business lock on each shipment, and creates
 * account-assignment rows according to the item category's cost-assignment code. The refresh
 * methods roll the detail statuses up into the head. processPurchaseOrderInfo turns flagged detail
 * rows into purchase-order lines with service confirmations, or reverses them. feedBackShipment,
 * processBillDelete, processBillEdit and afterReMoveShipmentBill keep each shipment's
 * cost-calculation status and lock in step with the cost bill.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.EMM_DefaultDocumentType;
import com.vellelia.erp.billentity.EMM_EntrySheetsDtl;
import com.vellelia.erp.billentity.EMM_ItemCategory;
import com.vellelia.erp.billentity.EMM_PO_ServicesDtl;
import com.vellelia.erp.billentity.EMM_PO_ServicesDtl_AssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_ServiceConfirmationDtl;
import com.vellelia.erp.billentity.ESD_AssignPurchasingData;
import com.vellelia.erp.billentity.ESD_AssignShipmentItemCategory;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.ESD_ShipmentAccountAssign;
import com.vellelia.erp.billentity.ESD_ShipmentAssignCostCenter;
import com.vellelia.erp.billentity.ESD_ShipmentCostDtl;
import com.vellelia.erp.billentity.ESD_ShipmentDeliveryDtl;
import com.vellelia.erp.billentity.ESD_ShipmentHead;
import com.vellelia.erp.billentity.ESD_ShipmentItemCategory;
import com.vellelia.erp.billentity.ESD_ShipmentRoute;
import com.vellelia.erp.billentity.ESD_ShipmentType;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MM_ServiceConfirmation;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_Shipment;
import com.vellelia.erp.billentity.SD_ShipmentCost;
import com.vellelia.erp.billentity.SD_ShipmentCostCreater;
import com.vellelia.erp.billentity.SD_ShipmentCostType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.mm.purchase.ServiceConfirmationFormula;
import com.vellelia.erp.sd.SDCommonFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.commondef.MetaOperation;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

/**
 * Every method works on the _context given to the constructor. Several of them parse the
 * shipment-cost bill open in that context instead of taking it as an argument.
 */
public class ShipmentCostFormula extends EntityContextAction {
	public ShipmentCostFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Returns 0 when the cost type ID is 0 or when no item-category assignment row exists for it.
	 * createShipmentCost treats 0 as missing configuration and raises an error.
	 */
	public Long getItemCategory(Long shipmentCostTypeID) throws Throwable {
		Long ItemCategory = 0L;
		if (shipmentCostTypeID.equals(0L)) {
			return ItemCategory;
		}
		ESD_AssignShipmentItemCategory assignShipmentItemCategory = ESD_AssignShipmentItemCategory
				.loader(this._context).ShipmentCostTypeID(shipmentCostTypeID).load();
		if (null != assignShipmentItemCategory) {
			ItemCategory = assignShipmentItemCategory.getShipmentItemCategoryID();
		}
		return ItemCategory;
	}

	/**
	 * Reads the same assignment row as getItemCategory but returns its valuation class ID. The
	 * local variable keeps the name ItemCategory even though it holds the valuation class; it is 0
	 * for a zero ID or a missing row.
	 */
	public Long getValuationClass(Long shipmentCostTypeID) throws Throwable {
		Long ItemCategory = 0L;
		if (shipmentCostTypeID.equals(0L)) {
			return ItemCategory;
		}
		ESD_AssignShipmentItemCategory assignShipmentItemCategory = ESD_AssignShipmentItemCategory
				.loader(this._context).ShipmentCostTypeID(shipmentCostTypeID).load();
		if (null != assignShipmentItemCategory) {
			ItemCategory = assignShipmentItemCategory.getValuationClassID();
		}
		return ItemCategory;
	}

	/**
	 * Reads the comma-separated shipment SOIDs chosen on the creator form and keeps only those
	 * that can share one cost bill. For example, with keys "11,12,13": if 11 has status "_" it is
	 * skipped, 12 becomes the reference head, and 13 is kept only if it matches 12's forwarding
	 * agent and company code. The new bill is shown, not saved.
	 */
	public void createShipmentCost() throws Throwable {
		SD_ShipmentCostCreater shipmentCostCreater = SD_ShipmentCostCreater.parseEntity(this._context);
		String strKeys = shipmentCostCreater.getSelectShipmentSOIDs();
		if (StringUtil.isBlankOrNull(strKeys)) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		Long ShipmentCostTypeID = shipmentCostCreater.getShipmentCostTypeID();
		String[] strArr = strKeys.split(",");
		ESD_ShipmentHead firstHead = null;
		String[] keys = strArr;
		int keyCount = keys.length;

		for (int i = 0; i < keyCount; ++i) {
			String key = keys[i];
			ESD_ShipmentHead soESD_ShipmentHeadEntity = ESD_ShipmentHead.load(this._context,
					TypeConvertor.toLong(key));
			// Shipments whose cost-calculation status is "_" or "C" are skipped entirely. They
			// never become the reference head and never set the cost type.
			if (!soESD_ShipmentHeadEntity.getCostCalculationStatus().equalsIgnoreCase("_")
					&& !soESD_ShipmentHeadEntity.getCostCalculationStatus().equalsIgnoreCase("C")) {
				// When the creator form gives no cost type, it is taken from the first eligible
				// shipment's shipment type and then kept for all later keys. An error is raised if
				// that type has no cost type either.
				if (ShipmentCostTypeID.equals(0L)) {
					ShipmentCostTypeID = ESD_ShipmentType.load(this._context, soESD_ShipmentHeadEntity.getShipmentTypeID())
							.getShipmentCostTypeID();
					if (ShipmentCostTypeID.equals(0L)) {
						MessageFacade.throwException("SHIPMENTCOSTFORMULA000", new Object[0]);
					}
				}

				// An empty builder marks the first eligible shipment. It becomes firstHead, and
				// every later key is compared against it.
				if (sb.length() == 0) {
					sb.append(key);
					firstHead = soESD_ShipmentHeadEntity;
				} else {
					// A shipment of a different shipment type is dropped only if its type names a
					// nonzero cost type other than the chosen one. A type with cost type 0 is
					// still accepted.
					if (!soESD_ShipmentHeadEntity.getShipmentTypeID().equals(firstHead.getShipmentTypeID())) {
						ESD_ShipmentType shipmentType = ESD_ShipmentType.load(this._context,
								soESD_ShipmentHeadEntity.getShipmentTypeID());
						if (!shipmentType.getShipmentCostTypeID().equals(0L)
								&& !shipmentType.getShipmentCostTypeID().equals(ShipmentCostTypeID)) {
							continue;
						}
					}

					// Shipments with a different forwarding agent or company code are left out
					// silently, with no message.
					if (soESD_ShipmentHeadEntity.getForwardingAgentID()
							.equals(firstHead.getForwardingAgentID())
							&& soESD_ShipmentHeadEntity.getCompanyCodeID()
									.equals(firstHead.getCompanyCodeID())) {
						sb.append(",").append(key);
					}
				}
			}
		}

		// If no key passed the status check, no bill is created and nothing is shown.
		if (firstHead == null) {
			return;
		}
		SD_ShipmentCost costEntity = this.newBillEntity(SD_ShipmentCost.class);
		costEntity.setForwardingAgentID(firstHead.getForwardingAgentID());
		costEntity.setCompanyCodeID(firstHead.getCompanyCodeID());
		costEntity.setShipmentCostTypeID(ShipmentCostTypeID);
		Long ItemCategory = this.getItemCategory(ShipmentCostTypeID);
		// Stops with an error, naming the cost type, when no shipment item category is assigned to
		// the chosen cost type.
		if (ItemCategory.equals(0L)) {
			SD_ShipmentCostType ShipmentCostType = SD_ShipmentCostType.load(this._context, ShipmentCostTypeID);
			MessageFacade.throwException("SHIPMENTCOSTFORMULA001", new Object[] { ShipmentCostType.getCodeName() });
		}

		// Only the accepted keys are stored in this head field. addShipmentBills clears the same
		// field after it has added the rows.
		costEntity.setSelectShipmentSOIDs(sb.toString());
		SDCommonFormula.showBillForm(this._context, costEntity);
	}

	/**
	 * Adds a cost detail row for each SOID in the comma-separated list to the cost bill open in
	 * the context. Each shipment is checked, locked and then added, in that order. A failure
	 * releases the locks this call has taken so far and rethrows the error.
	 */
	public void addShipmentBills(String shipSOIDS) throws Throwable {
		if (StringUtil.isBlankOrNull(shipSOIDS)) {
			return;
		}
		SD_ShipmentCost costEntity = SD_ShipmentCost.parseEntity(this._context);
		String[] strArr = shipSOIDS.split(",");

		for (int i = 0; i < strArr.length; ++i) {
			SD_Shipment soShipmentEntity = SD_Shipment.load(this._context, TypeConvertor.toLong(strArr[i]));
			try {
				Iterator dtlIterator = costEntity.esd_shipmentCostDtls().iterator();

				while (dtlIterator.hasNext()) {
					ESD_ShipmentCostDtl detail = (ESD_ShipmentCostDtl) dtlIterator.next();
					// Matches on the source SOID stored by addCostDtl. This also catches a SOID
					// repeated within the same list, because its first occurrence has already
					// added a row by the time the second is checked.
					if (detail.getSrcSOID().equals(soShipmentEntity.getSOID())) {
						MessageFacade.throwException("SHIPMENTCOSTFORMULA002",
								new Object[] { soShipmentEntity.getDocumentNumber() });
					}
				}

				// Shipments with status "_" or "C" cannot be added, and each case raises its own
				// message.
				if (soShipmentEntity.getCostCalculationStatus().equalsIgnoreCase("_")) {
					MessageFacade.throwException("SHIPMENTCOSTFORMULA003",
							new Object[] { soShipmentEntity.getDocumentNumber() });
				} else if (soShipmentEntity.getCostCalculationStatus().equalsIgnoreCase("C")) {
					MessageFacade.throwException("SHIPMENTCOSTFORMULA004",
							new Object[] { soShipmentEntity.getDocumentNumber() });
				}
			} catch (Throwable e) {
				// Locks taken earlier in this call are released; none is held yet for this one.
				for (int j = 0; j < i; ++j) {
					this.unlockShipment(TypeConvertor.toLong(strArr[j]));
				}
				throw e;
			}

			// The lock is taken only after validation passes. After a successful add it stays
			// held, and afterReMoveShipmentBill releases it.
			this.lockShipment(soShipmentEntity);
			boolean unlockAll = true;

			try {
				this.addCostDtl(soShipmentEntity, costEntity);
				// The flag is cleared only when addCostDtl returns normally, so the finally block
				// runs its unlock loop on any thrown error. For example, a failure at index 2
				// unlocks the shipments at indexes 0, 1 and 2.
				unlockAll = false;
			} catch (Exception e) {
				throw e;
			} finally {
				if (unlockAll) {
					for (int j = 0; j <= i; ++j) {
						this.unlockShipment(TypeConvertor.toLong(strArr[j]));
					}
				}

			}
		}

		// Clears the selected-SOID head field, then recomputes the head statuses from the detail
		// rows as they now stand.
		costEntity.setSelectShipmentSOIDs("");
		this.refreshHeadStatus(costEntity);
	}

	/**
	 * The code is read case-insensitively. "A" creates one assignment row that refers to the
	 * shipment. "B" creates one row per cost-relevant delivery, referring to the outbound
	 * delivery. "C" creates one row per qualifying outbound-delivery item, referring to the
	 * delivery and the item sequence. Any other code creates no rows.
	 */
	private void addCostAssignments(SD_ShipmentCost costEntity, String settleMethodList, SD_Shipment soShipmentEntity)
			throws Throwable {
		if (settleMethodList.equalsIgnoreCase("A")) {
			ESD_ShipmentAccountAssign detail1 = costEntity.newESD_ShipmentAccountAssign();
			detail1.setReferenceDocNo(soShipmentEntity.getDocumentNumber());
		} else if (settleMethodList.equalsIgnoreCase("B")) {
			Iterator deliveryIterator = soShipmentEntity.esd_shipmentDeliveryDtls().iterator();

			while (deliveryIterator.hasNext()) {
				ESD_ShipmentDeliveryDtl detail = (ESD_ShipmentDeliveryDtl) deliveryIterator.next();
				// Deliveries whose cost-relevance flag is 0 contribute no assignment row.
				if (detail.getIsCostRelevance() != 0) {
					ESD_OutboundDeliveryHead soOutboundDeliveryHeadEntity = ESD_OutboundDeliveryHead.load(this._context,
							detail.getOutboundDeliverySOID());
					ESD_ShipmentAccountAssign sapdentity = costEntity.newESD_ShipmentAccountAssign();
					sapdentity.setReferenceDocNo(soOutboundDeliveryHeadEntity.getDocumentNumber());
				}
			}
		} else if (settleMethodList.equalsIgnoreCase("C")) {
			Iterator deliveryIterator = soShipmentEntity.esd_shipmentDeliveryDtls().iterator();

			while (deliveryIterator.hasNext()) {
				ESD_ShipmentDeliveryDtl detail = (ESD_ShipmentDeliveryDtl) deliveryIterator.next();
				if (detail.getIsCostRelevance() != 0) {
					SD_OutboundDelivery soOutboundDeliveryEntity = SD_OutboundDelivery.load(this._context,
							detail.getOutboundDeliverySOID());
					Iterator outboundDtlIterator = soOutboundDeliveryEntity.esd_outboundDeliveryDtls().iterator();

					while (outboundDtlIterator.hasNext()) {
						ESD_OutboundDeliveryDtl dtailsource = (ESD_OutboundDeliveryDtl) outboundDtlIterator.next();
						// Items whose transport planning status is "_" are skipped. Each remaining
						// item gets its own row, with the item sequence recorded as the referenced
						// item.
						if (!dtailsource.getTransPlanStatus().equalsIgnoreCase("_")) {
							ESD_ShipmentAccountAssign detailnew = costEntity.newESD_ShipmentAccountAssign();
							detailnew.setReferenceDocNo(soOutboundDeliveryEntity.getDocumentNumber());
							detailnew.setSA_ReferencedDocumentItem_NODB(
									TypeConvertor.toString(dtailsource.getSequence()));
						}
					}
				}
			}
		}

	}

	/**
	 * Raises an error through isShipmentLocked if the shipment already holds a write lock.
	 * Otherwise it adds a write lock keyed by the shipment OID.
	 */
	private void lockShipment(SD_Shipment shipment) throws Throwable {
		this.isShipmentLocked(this._context, shipment, true);
		BusinessLockFormula businessLockFormula = new BusinessLockFormula(this._context);
		businessLockFormula.addLock("SD_Shipment", shipment.getOID(), "W");
	}

	private void unlockShipment(Long shipmentOID) throws Throwable {
		BusinessLockFormula businessLockFormula = new BusinessLockFormula(this._context);
		businessLockFormula.unLockByLockBillID("SD_Shipment", shipmentOID, "W");
	}

	/**
	 * Returns whether a write lock exists on the shipment and, when throw_if_locked is true,
	 * raises an error naming the shipment's document number instead.
	 */
	private boolean isShipmentLocked(RichDocumentContext context, SD_Shipment shipment, boolean throw_if_locked)
			throws Throwable {
		// The key queried here is the client ID and the OID joined by a comma. addLock and
		// unLockByLockBillID are passed the OID alone.
		StringBuilder billKey = (new StringBuilder()).append(context.getClientID()).append(",")
				.append(shipment.getOID());
		BusinessLockFormula businessLockFormula = new BusinessLockFormula(context);
		boolean isLocked = businessLockFormula.isLocked("SD_Shipment", billKey.toString(), "W").getLeft();
		if (isLocked && throw_if_locked) {
			MessageFacade.throwException("SHIPMENTCOSTFORMULA005", new Object[] { shipment.getDocumentNumber() });
		}

		return isLocked;
	}

	/**
	 * Runs after a detail row is removed from the bill. It releases the shipment's lock,
	 * recomputes the head statuses, and sets the shipment's status back from "C" to "A"; any other
	 * status is left unchanged and not saved.
	 */
	public void afterReMoveShipmentBill(Long shipmentOID) throws Throwable {
		BusinessLockFormula businessLockFormula = new BusinessLockFormula(this._context);
		businessLockFormula.unLockByLockBillID("SD_Shipment", shipmentOID, "W");
		SD_ShipmentCost costEntity = SD_ShipmentCost.parseEntity(this._context);
		this.refreshHeadStatus(costEntity);
		SD_Shipment shipment = SD_Shipment.load(this._context, shipmentOID);
		if (shipment.getCostCalculationStatus().equalsIgnoreCase("C")) {
			shipment.setCostCalculationStatus("A");
			this.save(shipment);
		}

	}

	public void refreshHeadStatus() throws Throwable {
		SD_ShipmentCost costEntity = SD_ShipmentCost.parseEntity(this._context);
		this.refreshHeadStatus(costEntity);
	}

	/**
	 * Recomputes both head statuses, calculated first and then transferred, each from its own
	 * detail column.
	 */
	public void refreshHeadStatus(SD_ShipmentCost costEntity) throws Throwable {
		this.refreshHeadCalculatedStatus(costEntity);
		this.refreshheadtransferredstatus(costEntity);
	}

	/**
	 * Does nothing for a null bill. The head value comes from SDCommonFormula's evaluation of the
	 * Dtl_CalculatedStatus column across the detail rows.
	 */
	public void refreshHeadCalculatedStatus(SD_ShipmentCost costEntity) throws Throwable {
		if (costEntity == null) {
			return;
		}
		costEntity.setCalculatedStatus(SDCommonFormula.calcStringStatusByDataTable(costEntity.document,
				"Dtl_CalculatedStatus"));
	}

	/**
	 * Works the same way as refreshHeadCalculatedStatus, but uses the Dtl_TransferredStatus column
	 * and sets the head transferred status.
	 */
	public void refreshheadtransferredstatus(SD_ShipmentCost costEntity) throws Throwable {
		if (costEntity == null) {
			return;
		}
		costEntity.setTransferredStatus(SDCommonFormula.calcStringStatusByDataTable(costEntity.document,
				"Dtl_TransferredStatus"));
	}

	/**
	 * Derives one detail row's calculated status from its account-assignment rows (those whose
	 * POID is the detail OID). Each row counts as "C" when its money is above zero and as "A"
	 * otherwise. The result is "C" when every row counts as "C", "A" when none does, and "B" when
	 * they are mixed. For example, money [10, 0] gives "C" then "B", and [0, 0] stays "A". With no
	 * rows the detail is left untouched.
	 */
	public void processCalculatedStatus(Long costDtlOID) throws Throwable {
		SD_ShipmentCost costEntity = SD_ShipmentCost.parseEntity(this._context);
		List<ESD_ShipmentAccountAssign> SalesDocumentAccountAssignList = costEntity
				.esd_shipmentAccountAssigns("POID", costDtlOID);
		if (SalesDocumentAccountAssignList == null || SalesDocumentAccountAssignList.size() == 0) {
			return;
		}

		String headCalcStat = "A";
		ESD_ShipmentAccountAssign SalesDocumentAccountAssign;
		String Dtl_ca;
		// The first row only sets the starting value; the loop below visits it again. With a
		// single row of money 10, the start is "C" and the loop keeps "C".
		if ((SalesDocumentAccountAssign = SalesDocumentAccountAssignList.iterator().hasNext()
				? SalesDocumentAccountAssignList.iterator().next()
				: null) != null) {
			Dtl_ca = "A";
			if (SalesDocumentAccountAssign.getMoney().compareTo(BigDecimal.ZERO) > 0) {
				Dtl_ca = "C";
			}

			headCalcStat = Dtl_ca;
		}

		Iterator assignIterator = SalesDocumentAccountAssignList.iterator();

		while (assignIterator.hasNext()) {
			SalesDocumentAccountAssign = (ESD_ShipmentAccountAssign) assignIterator.next();
			Dtl_ca = "A";
			if (SalesDocumentAccountAssign.getMoney().compareTo(BigDecimal.ZERO) > 0) {
				Dtl_ca = "C";
			}

			// Starting from "A", a "C" row moves the result to "B". The "C" block further down
			// then no longer applies in that pass.
			if (headCalcStat.equalsIgnoreCase("A")) {
				if (Dtl_ca.equalsIgnoreCase("A")) {
					headCalcStat = "A";
				} else if (Dtl_ca.equalsIgnoreCase("B")) {
					headCalcStat = "B";
				} else if (Dtl_ca.equalsIgnoreCase("C")) {
					headCalcStat = "B";
				}
			} else if (headCalcStat.equalsIgnoreCase("B")) {
				// Once the result is "B", no later row can change it, so the loop stops at the
				// next row.
				break;
			}

			if (headCalcStat.equalsIgnoreCase("C")) {
				if (Dtl_ca.equalsIgnoreCase("A")) {
					headCalcStat = "B";
				} else if (Dtl_ca.equalsIgnoreCase("B")) {
					headCalcStat = "B";
				} else if (Dtl_ca.equalsIgnoreCase("C")) {
					headCalcStat = "C";
				}
			}
		}

		// Writes the result to the detail row, then refreshes the head so its calculated status
		// reflects the change.
		costEntity.esd_shipmentCostDtl(costDtlOID).setCalculatedStatus(headCalcStat);
		this.refreshHeadCalculatedStatus(costEntity);
	}

	/**
	 * Sets every source shipment of the bill to status "C". A shipment is saved only when its
	 * status actually changes.
	 */
	public void feedBackShipment() throws Throwable {
		SD_ShipmentCost costEntity = SD_ShipmentCost.parseEntity(this._context);
		List<ESD_ShipmentCostDtl> costDetails = costEntity.esd_shipmentCostDtls();

		for (ESD_ShipmentCostDtl costDetail : costDetails) {
			SD_Shipment soShipmentEntity = SD_Shipment.load(this._context, costDetail.getSrcSOID());
			if (!soShipmentEntity.getCostCalculationStatus().equalsIgnoreCase("C")) {
				soShipmentEntity.setCostCalculationStatus("C");
				this.save(soShipmentEntity);
			}
		}

		// The transfer and cancel-transfer flags are reset to 0 once the shipments are done.
		// processPurchaseOrderInfo acts only on rows whose flag is 1.
		for (ESD_ShipmentCostDtl costDetail : costDetails) {
			costDetail.setIsTransfer_NODB(0);
			costDetail.setIsCancelTransfer_NODB(0);
		}

	}

	/**
	 * Runs only when the head calculated status is not "A" and the head transferred status is not
	 * "_". A row flagged for transfer whose detail transferred status is "A" gets a new
	 * purchase-order line. A row flagged for cancellation whose detail transferred status is "C"
	 * has its line and service confirmation removed.
	 */
	public void processPurchaseOrderInfo() throws Throwable {
		SD_ShipmentCost costEntity = SD_ShipmentCost.parseEntity(this._context);
		if (!costEntity.getCalculatedStatus().equalsIgnoreCase("A")
				&& !costEntity.getTransferredStatus().equalsIgnoreCase("_")) {
			Iterator costDtlIterator = costEntity.esd_shipmentCostDtls().iterator();

			while (costDtlIterator.hasNext()) {
				ESD_ShipmentCostDtl costDetail = (ESD_ShipmentCostDtl) costDtlIterator.next();

				List<ESD_ShipmentAccountAssign> costAssigns = costEntity.esd_shipmentAccountAssigns("POID",
						costDetail.getOID());
				MM_PurchaseOrder purchaseOrder = null;
				EMM_PurchaseOrderDtl purchaseOrderDtl = null;
				if (costDetail.getIsTransfer_NODB() == 1
						&& costDetail.getTransferredStatus().equalsIgnoreCase("A")) {
					// An order of this agent with a document date in the current month is reused.
					// Only when none exists is a new order built, and it is saved further down.
					Long purchaseOrderSOID = this.findPurchaseOrderSOID(costEntity);
					if (purchaseOrderSOID.equals(0L)) {
						purchaseOrder = this.createPurchaseOrder(costEntity);
					} else {
						purchaseOrder = MM_PurchaseOrder.load(this._context, purchaseOrderSOID);
					}

					purchaseOrderDtl = purchaseOrder.newEMM_PurchaseOrderDtl();
					purchaseOrderDtl.setAccountAssignmentCategoryID(costDetail.getAccountAssignmentCategoryID());
					purchaseOrderDtl.setItemCategoryID(
							EMM_ItemCategory.loader(this._context).Code("D").load().getOID());
					purchaseOrderDtl.setPlantID(costDetail.getPlantID());
					purchaseOrderDtl.setShortText(MessageFacade.getMsgContent("SHIPMENTCOSTFORMULA008", new Object[0]));
					purchaseOrderDtl.setSrcFormKey("SD_ShipmentCost");
					purchaseOrderDtl.setSrcSOID(costDetail.getSOID());
					purchaseOrderDtl.setSrcOID(costDetail.getOID());
					purchaseOrderDtl.setIsGRInvoiceVerification(1);
					purchaseOrder.document.setCurrentBookMark("EMM_PurchaseOrderDtl",
							purchaseOrderDtl.getBookMark());
					Iterator assignIterator = costAssigns.iterator();

					while (assignIterator.hasNext()) {
						ESD_ShipmentAccountAssign costAssign = (ESD_ShipmentAccountAssign) assignIterator.next();
						// Each assignment row becomes one service line with quantity 1 and gross
						// price equal to its money, plus one account-assignment line.
						EMM_PO_ServicesDtl servicesDtl = purchaseOrder.newEMM_PO_ServicesDtl();
						servicesDtl.setShortText(
								MessageFacade.getMsgContent("SHIPMENTCOSTFORMULA008", new Object[0]));
						servicesDtl.setQuantity(BigDecimal.ONE);
						servicesDtl.setUnitID(purchaseOrderDtl.getUnitID());
						servicesDtl.setGrossPrice(costAssign.getMoney());
						servicesDtl.setSrcShipmentCostOID(costAssign.getOID());
						// Stores the service line OID on the assignment row, linking it to the
						// service line created for it.
						costAssign.setServiceConfirmationDtlOID(servicesDtl.getOID());
						EMM_PO_ServicesDtl_AssignDtl servicesDtlAssignDtl = purchaseOrder
								.newEMM_PO_ServicesDtl_AssignDtl();
						purchaseOrder.setNotRunValueChanged();
						servicesDtlAssignDtl.setQuantityPercentage(BigDecimal.ONE);
						servicesDtlAssignDtl.setNetMoney(costAssign.getMoney());
						servicesDtlAssignDtl.setGLAccountID(costAssign.getGLAccountID());
						servicesDtlAssignDtl.setCostCenterID(costAssign.getCostCenterID());
						servicesDtlAssignDtl.setBusinessAreaID(costAssign.getBusinessAreaID());
						BK_CostCenter costCenter = BK_CostCenter.load(this._context,
								costAssign.getCostCenterID());
						// A profit center is copied only when the cost center has a nonzero one.
						if (!costCenter.getProfitCenterID().equals(0L)) {
							servicesDtlAssignDtl.setProfitCenterID(costCenter.getProfitCenterID());
						}

						purchaseOrder.setRunValueChanged();
					}

					// The purchase-order links are written onto the detail row before the order is
					// saved. The cancel branch later reads them to find the line again.
					costDetail.setPurchaseOrderSOID(purchaseOrder.getOID());
					costDetail.setPurchaseOrderDtlOID(purchaseOrderDtl.getOID());
					// The order is saved before confirmPurchaseServices is called. That method
					// works from the order SOID and matches entry sheets by the new line's OID.
					this.save(purchaseOrder);
					this.confirmPurchaseServices(purchaseOrder.getSOID(), purchaseOrderDtl.getOID(),
							costDetail.getSettlementDate());
				}

				if (costDetail.getIsCancelTransfer_NODB() == 1
						&& costDetail.getTransferredStatus().equalsIgnoreCase("C")) {
					Long purchaseOrderSOID = costDetail.getPurchaseOrderSOID();
					Long purchaseOrderDtlOID = costDetail.getPurchaseOrderDtlOID();
					// The services are unconfirmed before the order line is deleted, because entry
					// sheets are matched by that line's OID.
					this.unconfirmPurchaseServices(purchaseOrderSOID, purchaseOrderDtlOID,
							costDetail.getCancelSettlementDate());
					purchaseOrder = MM_PurchaseOrder.load(this._context, purchaseOrderSOID);
					purchaseOrder.deleteEMM_PurchaseOrderDtl(
							purchaseOrder.emm_purchaseOrderDtl(purchaseOrderDtlOID));
					costDetail.setPurchaseOrderSOID(0L);
					costDetail.setPurchaseOrderDtlOID(0L);
					// An order left with no lines is deleted; otherwise it is saved without the
					// removed line.
					if (purchaseOrder.emm_purchaseOrderDtls().size() == 0) {
						this.delete(purchaseOrder);
					} else {
						this.save(purchaseOrder);
					}
				}
			}

			// Only the transferred status is refreshed here. The calculated status is left as it
			// was.
			this.refreshheadtransferredstatus(costEntity);
		}
	}

	/**
	 * Returns an empty string for a zero SOID. Otherwise it returns the order head's document
	 * number.
	 */
	public String getPurchaseOrderNumber(Long purchaseOrderSOID) throws Throwable {
		if (purchaseOrderSOID.equals(0L)) {
			return "";
		}
		EMM_PurchaseOrderHead purchaseOrderHead = EMM_PurchaseOrderHead.load(this._context, purchaseOrderSOID);
		return purchaseOrderHead.getDocumentNumber();
	}

	/**
	 * Returns an empty string for a zero OID. Otherwise it returns the line sequence as text.
	 */
	public String getPurchaseOrderDtlSequence(Long purchaseOrderDtlOID) throws Throwable {
		if (purchaseOrderDtlOID.equals(0L)) {
			return "";
		}
		EMM_PurchaseOrderDtl purchaseOrderDtl = EMM_PurchaseOrderDtl.load(this._context, purchaseOrderDtlOID);
		return TypeConvertor.toString(purchaseOrderDtl.getSequence());
	}

	/**
	 * Sets every source shipment of the bill being deleted back to status "A" and saves it,
	 * whatever its current status.
	 */
	public void processBillDelete() throws Throwable {
		SD_ShipmentCost shipping_Cost = SD_ShipmentCost.parseEntity(this._context);
		List<ESD_ShipmentCostDtl> costDetails = shipping_Cost.esd_shipmentCostDtls();
		Iterator costDtlIterator = costDetails.iterator();

		while (costDtlIterator.hasNext()) {
			ESD_ShipmentCostDtl detail = (ESD_ShipmentCostDtl) costDtlIterator.next();
			SD_Shipment soShipmentEntity = SD_Shipment.load(this._context, detail.getSrcSOID());
			soShipmentEntity.setCostCalculationStatus("A");
			this.save(soShipmentEntity);
		}

	}

	/**
	 * Locks every source shipment of the bill. It stops with lockShipment's error at the first
	 * shipment that is already locked.
	 */
	public void processBillEdit() throws Throwable {
		SD_ShipmentCost costEntity = SD_ShipmentCost.parseEntity(this._context);
		Iterator costDtlIterator = costEntity.esd_shipmentCostDtls().iterator();

		while (costDtlIterator.hasNext()) {
			ESD_ShipmentCostDtl detail = (ESD_ShipmentCostDtl) costDtlIterator.next();
			SD_Shipment soShipmentEntity = SD_Shipment.load(this._context, detail.getSrcSOID());
			this.lockShipment(soShipmentEntity);
		}

	}

	/**
	 * Returns 0 for a zero company code or when no cost-center assignment exists for that company
	 * code.
	 */
	public Long getCostCenterID(Long CompanyCodeID) throws Throwable {
		Long costCenterID = 0L;
		if (CompanyCodeID.equals(0L)) {
			return costCenterID;
		}
		ESD_ShipmentAssignCostCenter shipmentAssignCostCenter = ESD_ShipmentAssignCostCenter.loader(this._context)
				.CompanyCodeID(CompanyCodeID).load();
		if (null != shipmentAssignCostCenter) {
			costCenterID = shipmentAssignCostCenter.getCostCenterID();
		}
		return costCenterID;
	}

	/**
	 * Finds the first purchase-order line with the bill's forwarding agent as vendor, source form
	 * key SD_ShipmentCost, and a document date inside the current month. It returns that line's
	 * order SOID, or 0 when no such line exists.
	 */
	private Long findPurchaseOrderSOID(SD_ShipmentCost shipping_Cost) throws Throwable {
		Long purchaseOrderSOID = 0L;
		int nowYearMonth = ERPDateUtil.getYearMonth(ERPDateUtil.getNowDateLong());
		// The bounds are the year-month times 100, and that value plus 31. For example, if
		// getYearMonth yields 202405, the range is 20240500 to 20240531.
		Long nowYearMonthLong1 = TypeConvertor.toLong(nowYearMonth * 100);
		Long nowYearMonthLong2 = TypeConvertor.toLong(nowYearMonth * 100 + 31);
		EMM_PurchaseOrderDtl purchaseOrderDtl = EMM_PurchaseOrderDtl.loader(this._context)
				.VendorID(shipping_Cost.getForwardingAgentID()).DocumentDate(">=", nowYearMonthLong1)
				.DocumentDate("<=", nowYearMonthLong2).SrcFormKey("SD_ShipmentCost").loadFirst();
		if (purchaseOrderDtl != null) {
			purchaseOrderSOID = purchaseOrderDtl.getSOID();
		}

		return purchaseOrderSOID;
	}

	/**
	 * Builds an unsaved purchase order using the default document type for the ME21N transaction
	 * code, and raises an error when no default document type is configured.
	 */
	private MM_PurchaseOrder createPurchaseOrder(SD_ShipmentCost shipping_Cost) throws Throwable {
		Long orgOID = 0L;
		EMM_DefaultDocumentType defaultDocType = EMM_DefaultDocumentType.loader(this._context).TCodeCode("ME21N")
				.load();
		if (defaultDocType == null) {
			MessageFacade.throwException("SHIPMENTCOSTFORMULA006", new Object[] { "ME21N" });
		}

		Long docTypeOID = defaultDocType.getDocumentTypeID();
		// Purchasing organization and group come from the first detail row, so the bill must have
		// at least one detail row.
		ESD_ShipmentCostDtl costDtl = shipping_Cost.esd_shipmentCostDtls().get(0);
		MM_PurchaseOrder order = this.newBillEntity(MM_PurchaseOrder.class);
		order.setDocumentTypeID(docTypeOID);
		order.setPurchasingOrganizationID(costDtl.getPurchasingOrganizationID());
		order.setPurchasingGroupID(costDtl.getPurchasingGroupID());
		order.setVendorID(shipping_Cost.getForwardingAgentID());
		return order;
	}

	/**
	 * Appends one detail row for the shipment. The forwarding agent is used as both the service
	 * agent and the billing party.
	 */
	private void addCostDtl(SD_Shipment shipment, SD_ShipmentCost costEntity) throws Throwable {
		Long shipmentCostTypeID = costEntity.getShipmentCostTypeID();
		ESD_ShipmentCostDtl detail = costEntity.newESD_ShipmentCostDtl();
		detail.setReferenceDescription(shipment.getDocumentNumber());
		detail.setServiceAgentID(shipment.getForwardingAgentID());
		detail.setBillingPartyID(shipment.getForwardingAgentID());
		detail.setReferenceDocNo(shipment.getDocumentNumber());
		detail.setTransPlanPointID(shipment.getTransPlanPointID());
		ESD_ShipmentRoute shipmentRoute = ESD_ShipmentRoute.load(this._context, shipment.getShipmentRouteID());
		detail.setShippingTypeID(shipmentRoute.getShippingTypeID());
		// Plant, purchasing organization and purchasing group come from the assignment for this
		// transport planning point and cost type. An error naming the cost type is raised when no
		// assignment exists.
		ESD_AssignPurchasingData assignPurchasingData = ESD_AssignPurchasingData.loader(this._context)
				.TransPlanPointID(shipment.getTransPlanPointID()).ShipmentCostTypeID(shipmentCostTypeID).load();
		if (assignPurchasingData == null) {
			SD_ShipmentCostType ShipmentCostType = SD_ShipmentCostType.load(this._context, shipmentCostTypeID);
			MessageFacade.throwException("SHIPMENTCOSTFORMULA007", new Object[] { ShipmentCostType.getCodeName() });
		}

		detail.setPlantID(assignPurchasingData.getPlantID());
		detail.setPurchasingOrganizationID(assignPurchasingData.getPurchasingOrganizationID());
		detail.setPurchasingGroupID(assignPurchasingData.getPurchasingGroupID());
		ESD_ShipmentItemCategory itemCategory = ESD_ShipmentItemCategory.load(this._context,
				detail.getItemCategoryID());
		// This cost-assignment code decides which assignment rows addCostAssignments creates.
		String settleByList = itemCategory.getCostAssignment();
		detail.setCostAssignment(settleByList);
		// The source SOID is what addShipmentBills checks for duplicates. feedBackShipment and
		// processBillDelete use it to find the shipment.
		detail.setSrcSOID(shipment.getSOID());
		detail.setSrcFormKey("SD_Shipment");
		this.addCostAssignments(costEntity, settleByList, shipment);
	}

	/**
	 * Confirms the services of one purchase-order line. A settlement date of 0 means today. An
	 * existing confirmation for the order is reused; otherwise a new one is created with that date
	 * as its posting date.
	 */
	private void confirmPurchaseServices(Long purchaseOrderSOID, Long purchaseOrderDtlOID, Long settlementDate)
			throws Throwable {
		if (settlementDate.equals(0L)) {
			settlementDate = ERPDateUtil.getNowDateLong();
		}

		MM_ServiceConfirmation ServiceConfirmation = null;
		ServiceConfirmationFormula serviceConfirmationFormula = new ServiceConfirmationFormula(this._context);
		Long ServiceConfirmationSOID = serviceConfirmationFormula
				.getServiceConfirmationedOrderSOID(purchaseOrderSOID);
		if (ServiceConfirmationSOID.equals(0L)) {
			ServiceConfirmation = this.newBillEntity(MM_ServiceConfirmation.class);
			ServiceConfirmation.emm_serviceConfirmationHead().setPostingDate(settlementDate);
		} else {
			ServiceConfirmation = MM_ServiceConfirmation.load(this._context, ServiceConfirmationSOID);
		}

		// A second formula object is created on the confirmation document's own context, and it
		// performs the order selection and service planning.
		serviceConfirmationFormula = new ServiceConfirmationFormula(
				ServiceConfirmation.document.getContext());
		serviceConfirmationFormula.serviceConfirmationSelectPoOrder(ServiceConfirmation.document, purchaseOrderSOID);
		Iterator entrySheetIterator = ServiceConfirmation.emm_entrySheetsDtls().iterator();

		while (entrySheetIterator.hasNext()) {
			EMM_EntrySheetsDtl entrySheetDtl = (EMM_EntrySheetsDtl) entrySheetIterator.next();
			// Only the entry sheet whose source order line matches the given line is processed. It
			// is made the document's current row before services are planned for it.
			if (entrySheetDtl.getSrcPOBillDtlID().equals(purchaseOrderDtlOID)) {
				Long EntrySheetDtlOID = entrySheetDtl.getOID();
				ServiceConfirmation.document.setCurrentBookMark("EMM_EntrySheetsDtl", entrySheetDtl.getBookMark());
				serviceConfirmationFormula.createPlanServices(ServiceConfirmation, EntrySheetDtlOID, 100);
				List<EMM_ServiceConfirmationDtl> dtlList = ServiceConfirmation
						.emm_serviceConfirmationDtls("POID", EntrySheetDtlOID);
				// The first confirmation row under the entry sheet receives an auto-confirmation
				// short text ending in its OID, the settlement posting date and sheet status 1.
				EMM_ServiceConfirmationDtl serviceDtl = dtlList.get(0);
				ServiceConfirmation.document.setCurrentBookMark("EMM_ServiceConfirmationDtl",
						serviceDtl.getBookMark());
				serviceDtl.setShortText((new StringBuilder()).append("SD-AutoConfirmation-")
						.append(serviceDtl.getOID()).toString());
				serviceDtl.setPostingDate(settlementDate);
				serviceDtl.setSheetStatus(1);
				// The mid-save macro is run through the document's formula evaluator after each
				// matching entry sheet has been filled.
				ServiceConfirmation.document.evaluate("SetPara('_MidSave',true);Macro_MidSave()",
						"ServiceConfirmation");
			}
		}

	}

	/**
	 * Reverses confirmPurchaseServices for one order line. A date of 0 means today, and the method
	 * returns at once when the order has no confirmation.
	 */
	private void unconfirmPurchaseServices(Long purchaseOrderSOID, Long purchaseOrderDtlOID,
			Long cancelSettlementDate) throws Throwable {
		if (cancelSettlementDate.equals(0L)) {
			cancelSettlementDate = ERPDateUtil.getNowDateLong();
		}

		Long ServiceConfirmationSOID = new ServiceConfirmationFormula(this._context)
				.getServiceConfirmationedOrderSOID(purchaseOrderSOID);
		if (ServiceConfirmationSOID.equals(0L)) {
			return;
		}

		MM_ServiceConfirmation ServiceConfirmation = MM_ServiceConfirmation.load(this._context,
				ServiceConfirmationSOID);
		new ServiceConfirmationFormula(ServiceConfirmation.document.getContext())
				.serviceConfirmationSelectPoOrder(ServiceConfirmation.document, purchaseOrderSOID);
		Iterator entrySheetIterator = ServiceConfirmation.emm_entrySheetsDtls().iterator();

		while (entrySheetIterator.hasNext()) {
			EMM_EntrySheetsDtl entrySheetDtl = (EMM_EntrySheetsDtl) entrySheetIterator.next();
			if (entrySheetDtl.getSrcPOBillDtlID().equals(purchaseOrderDtlOID)) {
				Long EntrySheetDtlOID = entrySheetDtl.getOID();
				ServiceConfirmation.document.setCurrentBookMark("EMM_EntrySheetsDtl", entrySheetDtl.getBookMark());
				List<EMM_ServiceConfirmationDtl> confirmdtldetail = ServiceConfirmation
						.emm_serviceConfirmationDtls("POID", EntrySheetDtlOID);
				// The cancel posting date is set on the first confirmation row under the entry
				// sheet. The form's UnAcceptService operation runs next, and only then is the
				// entry sheet deleted and the document mid-saved.
				EMM_ServiceConfirmationDtl confirmDtl = confirmdtldetail.get(0);
				ServiceConfirmation.document.setCurrentBookMark("EMM_ServiceConfirmationDtl",
						confirmDtl.getBookMark());
				confirmDtl.setPostingDate(cancelSettlementDate);
				MetaOperation metaOperationAccept = (MetaOperation) ServiceConfirmation.document.getMetaForm()
						.getOperationCollection().get("UnAcceptService");
				ServiceConfirmation.document.evaluate(metaOperationAccept.getAction().getContent(),
						"UnAcceptService");
				ServiceConfirmation.deleteEMM_EntrySheetsDtl(entrySheetDtl);
				ServiceConfirmation.document.evaluate("SetPara('_MidSave',true);Macro_MidSave()",
						"CancelServiceConfirmation");
			}
		}

		// The confirmation document itself is deleted once no entry sheets remain.
		if (ServiceConfirmation.emm_entrySheetsDtls().size() == 0) {
			this.delete(ServiceConfirmation);
		}

	}
}

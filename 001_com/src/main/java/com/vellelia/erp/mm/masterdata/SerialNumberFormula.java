/*
 * Keeps serial-number masters (MM_SNNumber, its EMM_SNNumberHead and its status rows) in step with
 * the purchase, sales, delivery, production, inventory and material documents that carry serial
 * input rows, and checks, numbers and traces those rows. Update methods parse the current bill,
 * find each serial by material and serial number, create a missing master with addSNStatus
 * followed by setSNStatus, change status flags and stock fields, and save it. Check methods
 * compare row counts with item quantities under the profile that loadSNProfile resolves for a
 * plant and material. The auto-numbering methods continue from the material's last number.
 */
package com.vellelia.erp.mm.masterdata;

import com.vellelia.erp.basis.Constant4SystemStatus;
import com.vellelia.erp.basis.enhance.EnhanceFactory;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.BK_UnitSystem;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EGS_ObjectTypeStatus;
import com.vellelia.erp.billentity.EMM_AllocateDtl;
import com.vellelia.erp.billentity.EMM_CreateSNNumberListDtl;
import com.vellelia.erp.billentity.EMM_GoodsReceiptDtl;
import com.vellelia.erp.billentity.EMM_InboundDeliveryDtl;
import com.vellelia.erp.billentity.EMM_InboundDeliveryHead;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialDocumentHead;
import com.vellelia.erp.billentity.EMM_POSNNumberDtl;
import com.vellelia.erp.billentity.EMM_PO_DeliveryScheduleDtl;
import com.vellelia.erp.billentity.EMM_PhysicalInventory;
import com.vellelia.erp.billentity.EMM_PhysicalInventoryDtl;
import com.vellelia.erp.billentity.EMM_PhysicalInventorySNDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_SNNumberDiffDtl;
import com.vellelia.erp.billentity.EMM_SNNumberHead;
import com.vellelia.erp.billentity.EMM_SNNumberHistoryDtl;
import com.vellelia.erp.billentity.EMM_SNNumberInput;
import com.vellelia.erp.billentity.EMM_SNProfileProcess;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.MM_Allocate;
import com.vellelia.erp.billentity.MM_CreateSNNumber;
import com.vellelia.erp.billentity.MM_CreateSNNumberList;
import com.vellelia.erp.billentity.MM_GoodsReceipt;
import com.vellelia.erp.billentity.MM_InboundDelivery;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_PhysicalInventory;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MM_SNNumber;
import com.vellelia.erp.billentity.MM_SNNumberDiff;
import com.vellelia.erp.billentity.MM_SNProfile;
import com.vellelia.erp.billentity.ObjectType;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.SystemStatus;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Every method works through the inherited context: getMidContext() to parse, load and save
 * entities, and getDocument() for the open form. Each call therefore acts on whatever bill that
 * context currently holds, and no state is kept in this object between calls.
 */
public class SerialNumberFormula extends EntityContextAction {

	/**
	 * Fixed equipment code written into a serial head whenever the profile process asks for
	 * equipment (EqReq "02"). Every path in this class that stamps equipment data uses this same
	 * value.
	 */
	private static final String TM0000000001IE = "TM0000000001IE";

	public SerialNumberFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Creates serial masters for the serial rows of a purchase order, one schedule line at a time.
	 * Each EMM_POSNNumberDtl row is linked to its schedule line through POID and is looked up by
	 * material and serial number. A master is created only when none exists yet, dated from the
	 * schedule line's delivery date. Existing masters are left untouched, so a second run over the
	 * same order creates nothing new.
	 */
	public void updatePOSNNumber() throws Throwable {

		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(this
				.getMidContext());

		List<EMM_PO_DeliveryScheduleDtl> deliverySlist = purchaseOrder
				.emm_pO_DeliveryScheduleDtls();
		for (EMM_PO_DeliveryScheduleDtl deliveryS : deliverySlist) {

			// Any RefSNNumber other than "02" or "03", blank included, leaves the schedule line
			// and all of its serial rows out of this pass.
			if (!deliveryS.getRefSNNumber().equals("02")
					&& !deliveryS.getRefSNNumber().equals("03")) {
				continue;
			}

			// Material and plant come from the parent order item, which the schedule line names
			// through its POID, and not from the serial row itself.
			EMM_PurchaseOrderDtl POD = purchaseOrder
					.emm_purchaseOrderDtl(deliveryS.getPOID());
			Long materialID = POD.getMaterialID();
			Long plantID = POD.getPlantID();
			List<EMM_POSNNumberDtl> SPDlist = purchaseOrder
					.emm_pOSNNumberDtls("POID",
							deliveryS.getOID());
			for (EMM_POSNNumberDtl posSNDtl : SPDlist) {

				String serialNumber = posSNDtl.getSNNumber();
				// The pair of material and serial number identifies a master. load() yields null
				// when there is none, and that is the only case this loop acts on.
				EMM_SNNumberHead snNumberHead = EMM_SNNumberHead.loader(
						this.getMidContext()).MaterialID(materialID).SerialNumber(
						serialNumber).load();
				if (snNumberHead == null) {
					MM_SNNumber snNumberobject = this
							.newBillEntity(MM_SNNumber.class);
					EMM_SNNumberHead snNumberObjectHead = snNumberobject
							.emm_sNNumberHead();
					snNumberObjectHead.setMaterialID(materialID);
					snNumberObjectHead.setSerialNumber(serialNumber);
					snNumberObjectHead.setUniquePlantID(plantID);
					snNumberObjectHead.setValidFrom(deliveryS.getDeliveryDate());
					// ValidEnd gets the fixed value 99991231, the same value used everywhere this
					// class creates a master.
					snNumberObjectHead.setValidEnd(new Long(99991231));
					snNumberObjectHead.setUII(posSNDtl.getUII());
					snNumberObjectHead.setClientID(this.getClientID());
					// addSNStatus must run before setSNStatus. It creates one unselected row per
					// configured status, and setSNStatus only flips rows that already exist, so
					// without it AVLB would silently stay unset.
					this.addSNStatus(snNumberobject);
					this.setSNStatus(snNumberobject, "AVLB", 1);

					// A freshly created head is checked for an empty equipment code before the
					// profile is consulted. For purchase orders, the profile's "POSL" process then
					// decides whether equipment data is stamped.
					if (snNumberObjectHead.getEquipmentCode().equals("")) {
						MM_SNProfile sNProfileobject = this.loadSNProfile(
								plantID, materialID);
						// loadSNProfile returns null for plant or material 0, for a missing
						// material-plant record, or when no profile is assigned. In any of those
						// cases the master is saved without equipment data.
						if (sNProfileobject != null) {
							List<EMM_SNProfileProcess> eMM_SNProfileProcesses = sNProfileobject
									.emm_sNProfileProcesss("SerProcedure", "POSL");
							if (eMM_SNProfileProcesses != null
									&& eMM_SNProfileProcesses.size() > 0) {

								EMM_SNProfileProcess eMM_SNProfileProcess = eMM_SNProfileProcesses
										.get(0);
								// Only the first process row for the procedure is read. When its
								// EqReq is "02", the head gets equipment serial status 2, the
								// fixed equipment code and the profile's equipment category.
								if (eMM_SNProfileProcess.getEqReq().equals("02")) {
									snNumberObjectHead
											.setEquipSerialNumberStatus(2);
									snNumberObjectHead
											.setEquipmentCode(TM0000000001IE);
									snNumberObjectHead
											.setEquipmentCategoryID(sNProfileobject
													.getEquipmentCategoryID());
								}
							}
						}
					}
					// Each new master is saved on its own with the Macro_MidSave() formula, inside
					// the loop, rather than as one batch at the end.
					this.save(snNumberobject, "Macro_MidSave()");
				}

			}
		}

	}

	/**
	 * Creates missing serial masters for the serial input rows of a sales order. Unlike the
	 * purchase order variant, material and plant come from each input row's SNMaterialID and
	 * SNPlantID. Equipment data follows the profile's "SDAU" process. Serials that already have a
	 * master are not changed or saved.
	 */
	public void updateSOSNNumber() throws Throwable {
		SD_SaleOrder SOsaleOrder = SD_SaleOrder.parseEntity(this.getMidContext());

		List<EMM_SNNumberInput> snNumberInputList = SOsaleOrder
				.emm_sNNumberInputs();
		// Because each input row carries its own material and plant, one sales order can create
		// masters for several materials and plants.
		for (EMM_SNNumberInput sNNumberInput : snNumberInputList) {
			String serialNumber = sNNumberInput.getSNNumber();
			Long materialID = sNNumberInput.getSNMaterialID();
			Long plantID = sNNumberInput.getSNPlantID();

			EMM_SNNumberHead snNumberHead = EMM_SNNumberHead.loader(
					this.getMidContext()).MaterialID(materialID).SerialNumber(
					serialNumber).load();
			if (snNumberHead == null) {
				MM_SNNumber snNumberobject = this
						.newBillEntity(MM_SNNumber.class);
				EMM_SNNumberHead snNumberObjectHead = snNumberobject
						.emm_sNNumberHead();
				snNumberObjectHead.setMaterialID(materialID);
				snNumberObjectHead.setSerialNumber(serialNumber);
				snNumberObjectHead.setUniquePlantID(plantID);
				// The start date is the order head's schedule-line date, so every serial created
				// from one order gets the same ValidFrom.
				snNumberObjectHead.setValidFrom(SOsaleOrder
						.getSchedulelineDate_Head());
				snNumberObjectHead.setValidEnd(new Long(99991231));
				snNumberObjectHead.setUII(sNNumberInput.getUII());
				snNumberObjectHead.setClientID(this.getClientID());
				this.addSNStatus(snNumberobject);
				this.setSNStatus(snNumberobject, "AVLB", 1);
				
				if (snNumberObjectHead.getEquipmentCode().equals("")) {
					MM_SNProfile sNProfileobject = this.loadSNProfile(
							plantID, materialID);
					if (sNProfileobject != null) {
						List<EMM_SNProfileProcess> eMM_SNProfileProcesses = sNProfileobject
								.emm_sNProfileProcesss("SerProcedure", "SDAU");
						if (eMM_SNProfileProcesses != null
								&& eMM_SNProfileProcesses.size() > 0) {
							EMM_SNProfileProcess eMM_SNProfileProcess = eMM_SNProfileProcesses
									.get(0);
							if (eMM_SNProfileProcess.getEqReq().equals("02")) {
								snNumberObjectHead
										.setEquipSerialNumberStatus(2);
								snNumberObjectHead
										.setEquipmentCode(TM0000000001IE);
								snNumberObjectHead
										.setEquipmentCategoryID(sNProfileobject
												.getEquipmentCategoryID());
							}
						}
					}
				}
				
				this.save(snNumberobject, "Macro_MidSave()");
			}
		}
	}

	/**
	 * Syncs serial masters with an outbound delivery in two passes. The first pass walks the raw
	 * EMM_SNNumberInput table and, for rows whose DataTable state is 3, clears EDEL on the
	 * existing master and refreshes its UII. The second pass walks the delivery's current input
	 * rows: it creates missing masters with AVLB and EDEL set, or refreshes the UII and sets EDEL
	 * on existing ones unless the delivery is a return delivery.
	 */
	public void updateSLSNNumber() throws Throwable {
		SD_OutboundDelivery sDoutboundDelivery = SD_OutboundDelivery
				.parseEntity(this.getMidContext());

		// 行状态为3的序列号行，清除EDEL状态
		DataTable snNumberInputTable = this.getDocument().getDataTable(
				"EMM_SNNumberInput");
		// The table cursor is saved here because setBookmark below moves it from row to row.
		// setPos(cur) afterwards puts the form back on the row it was on.
		int cur = snNumberInputTable.getPos();
		// The rows are parsed straight from the DataTable so that each item keeps its rst and
		// bookmark, which the state check below depends on.
		List<EMM_SNNumberInput> snNumberInputList = EMM_SNNumberInput
				.parseRowset(snNumberInputTable);
		for (EMM_SNNumberInput sNNumberInputitem : snNumberInputList) {
			DataTable sNNumberInputRST = sNNumberInputitem.rst;
			// getState() reports the state of the row under the cursor, so the bookmark has to be
			// set first to examine this particular item.
			sNNumberInputRST.setBookmark(sNNumberInputitem.getBookMark());
			int rowState = sNNumberInputRST.getState();
			switch (rowState) {
			case 3:
				String serialNumber = sNNumberInputitem.getSNNumber();
				Long materialID = sNNumberInputitem.getSNMaterialID();
				EMM_SNNumberHead sNNumberHead = EMM_SNNumberHead.loader(
						this.getMidContext()).MaterialID(materialID).SerialNumber(
						serialNumber).load();
				// The master is loaded without a null check on sNNumberHead. A state-3 row must
				// therefore name a serial that already has a master.
				MM_SNNumber sNNumberobject = MM_SNNumber.load(this.getMidContext(),
						sNNumberHead.getOID());

				sNNumberobject.setUII(sNNumberInputitem.getUII());
				this.setSNStatus(sNNumberobject, "EDEL", 0);

				this.save(sNNumberobject, "Macro_MidSave()");
				break;
			}
		}
		snNumberInputTable.setPos(cur);
		
		// The second pass switches to the entity view of the delivery's input rows and reassigns
		// the same list variable.
		snNumberInputList = sDoutboundDelivery.emm_sNNumberInputs();
		for (EMM_SNNumberInput sNNumberInput : snNumberInputList) {

			String serialNumber = sNNumberInput.getSNNumber();
			Long materialID = sNNumberInput.getSNMaterialID();
			Long plantID = sNNumberInput.getSNPlantID();

			EMM_SNNumberHead snNumberHead = EMM_SNNumberHead.loader(
					this.getMidContext()).MaterialID(materialID).SerialNumber(
					serialNumber).load();

			if (snNumberHead == null) {
				MM_SNNumber snNumberobject = this
						.newBillEntity(MM_SNNumber.class);
				EMM_SNNumberHead snNumberObjectHead = snNumberobject
						.emm_sNNumberHead();
				snNumberObjectHead.setMaterialID(materialID);
				snNumberObjectHead.setSerialNumber(serialNumber);
				snNumberObjectHead.setUniquePlantID(plantID);
				// The delivery's picking date becomes the start date of any master first created
				// here.
				snNumberObjectHead.setValidFrom(sDoutboundDelivery
						.getPickingDate());
				snNumberObjectHead.setValidEnd(new Long(99991231));
				snNumberObjectHead.setUII(sNNumberInput.getUII());
				snNumberObjectHead.setClientID(this.getClientID());
				this.addSNStatus(snNumberobject);
				this.setSNStatus(snNumberobject, "AVLB", 1);
				// A serial first seen on a delivery starts with both AVLB and EDEL selected. Both
				// need the status rows that addSNStatus just added.
				this.setSNStatus(snNumberobject, "EDEL", 1);

				if (snNumberObjectHead.getEquipmentCode().equals("")) {
					MM_SNProfile sNProfileobject = this.loadSNProfile(
							plantID, materialID);
					if (sNProfileobject != null) {
						List<EMM_SNProfileProcess> eMM_SNProfileProcesses = sNProfileobject
								.emm_sNProfileProcesss("SerProcedure", "SDLS");
						if (eMM_SNProfileProcesses != null
								&& eMM_SNProfileProcesses.size() > 0) {
							EMM_SNProfileProcess eMM_SNProfileProcess = eMM_SNProfileProcesses
									.get(0);
							if (eMM_SNProfileProcess.getEqReq().equals("02")) {
								snNumberObjectHead
										.setEquipSerialNumberStatus(2);
								snNumberObjectHead
										.setEquipmentCode(TM0000000001IE);
								snNumberObjectHead
										.setEquipmentCategoryID(sNProfileobject
												.getEquipmentCategoryID());
							}
						}
					}
				}
				this.save(snNumberobject, "Macro_MidSave()");
			} else {
				// In this branch an existing master is always saved, so a changed UII is stored
				// for return deliveries as well.
				MM_SNNumber sNNumberobject = MM_SNNumber.load(this.getMidContext(),
						snNumberHead.getOID());

				sNNumberobject.setUII(sNNumberInput.getUII());

				// A return delivery (IsReturnDelivery not 0) only refreshes the UII. Only normal
				// deliveries set EDEL.
				if (sDoutboundDelivery.getIsReturnDelivery() == 0) {
					this.setSNStatus(sNNumberobject, "EDEL", 1);
				}
				this.save(sNNumberobject, "Macro_MidSave()");
			}
		}
	}

	/**
	 * Delete-path counterpart of the second pass of updateSLSNNumber. Missing masters are still
	 * created, with EDEL explicitly unselected. Existing masters get their UII refreshed and EDEL
	 * cleared unless the delivery is a return delivery. Every existing master is saved, even when
	 * only the UII could have changed.
	 */
	public void updateSLSN4DeleteNumber() throws Throwable {
		SD_OutboundDelivery sDoutboundDelivery = SD_OutboundDelivery
				.parseEntity(this.getMidContext());
		List<EMM_SNNumberInput> snNumberInputList = sDoutboundDelivery
				.emm_sNNumberInputs();
		for (EMM_SNNumberInput sNNumberInput : snNumberInputList) {

			String serialNumber = sNNumberInput.getSNNumber();
			Long materialID = sNNumberInput.getSNMaterialID();
			Long plantID = sNNumberInput.getSNPlantID();
			EMM_SNNumberHead snNumberHead = EMM_SNNumberHead.loader(
					this.getMidContext()).MaterialID(materialID).SerialNumber(
					serialNumber).load();
			if (snNumberHead == null) {
				MM_SNNumber snNumberobject = this
						.newBillEntity(MM_SNNumber.class);
				EMM_SNNumberHead snNumberObjectHead = snNumberobject
						.emm_sNNumberHead();
				snNumberObjectHead.setMaterialID(materialID);
				snNumberObjectHead.setSerialNumber(serialNumber);
				snNumberObjectHead.setUniquePlantID(plantID);
				// As in updateSLSNNumber, a master created here is dated from the delivery's
				// picking date and uses the "SDLS" process below.
				snNumberObjectHead.setValidFrom(sDoutboundDelivery
						.getPickingDate());
				snNumberObjectHead.setValidEnd(new Long(99991231));
				snNumberObjectHead.setUII(sNNumberInput.getUII());
				snNumberObjectHead.setClientID(this.getClientID());
				this.addSNStatus(snNumberobject);
				this.setSNStatus(snNumberobject, "AVLB", 1);
				this.setSNStatus(snNumberobject, "EDEL", 0);
				if (snNumberObjectHead.getEquipmentCode().equals("")) {
					MM_SNProfile sNProfileobject = this.loadSNProfile(
							plantID, materialID);
					if (sNProfileobject != null) {
						List<EMM_SNProfileProcess> eMM_SNProfileProcesses = sNProfileobject
								.emm_sNProfileProcesss("SerProcedure", "SDLS");
						if (eMM_SNProfileProcesses != null
								&& eMM_SNProfileProcesses.size() > 0) {
							EMM_SNProfileProcess eMM_SNProfileProcess = eMM_SNProfileProcesses
									.get(0);
							if (eMM_SNProfileProcess.getEqReq().equals("02")) {
								snNumberObjectHead
										.setEquipSerialNumberStatus(2);
								snNumberObjectHead
										.setEquipmentCode(TM0000000001IE);
								snNumberObjectHead
										.setEquipmentCategoryID(sNProfileobject
												.getEquipmentCategoryID());
							}
						}
					}
				}
				this.save(snNumberobject, "Macro_MidSave()");
			} else {
				MM_SNNumber sNNumberobject = MM_SNNumber.load(this.getMidContext(),
						snNumberHead.getOID());

				sNNumberobject.setUII(sNNumberInput.getUII());
				if (sDoutboundDelivery.getIsReturnDelivery() == 0) {
					this.setSNStatus(sNNumberobject, "EDEL", 0);
				}
				this.save(sNNumberobject, "Macro_MidSave()");
			}
		}

	}

	/**
	 * Handles the serials of an inbound delivery. Missing masters are created, dated from the
	 * picking date, with equipment data from the "MMSL" process. An existing master is changed
	 * only when its ECUS flag is selected: it then returns to AVLB, ECUS is cleared and the
	 * sold-to party is reset to 0. Masters without ECUS are neither modified nor saved.
	 */
	public void updateINSNNumber() throws Throwable {
		MM_InboundDelivery inboundDelivery = MM_InboundDelivery
				.parseEntity(this.getMidContext());

		List<EMM_SNNumberInput> snNumberInputList = inboundDelivery
				.emm_sNNumberInputs();
		for (EMM_SNNumberInput sNNumberInput : snNumberInputList) {
			String serialNumber = sNNumberInput.getSNNumber();
			Long materialID = sNNumberInput.getSNMaterialID();
			Long plantID = sNNumberInput.getSNPlantID();
			EMM_SNNumberHead snNumberHead = EMM_SNNumberHead.loader(
					this.getMidContext()).MaterialID(materialID).SerialNumber(
					serialNumber).load();

			if (snNumberHead == null) {
				MM_SNNumber snNumberobject = this
						.newBillEntity(MM_SNNumber.class);
				EMM_SNNumberHead snNumberObjectHead = snNumberobject
						.emm_sNNumberHead();
				snNumberObjectHead.setMaterialID(materialID);
				snNumberObjectHead.setSerialNumber(serialNumber);
				snNumberObjectHead.setUniquePlantID(plantID);
				snNumberObjectHead.setValidFrom(inboundDelivery
						.getPickingDate());
				snNumberObjectHead.setValidEnd(new Long(99991231));
				snNumberObjectHead.setUII(sNNumberInput.getUII());
				snNumberObjectHead.setClientID(this.getClientID());
				this.addSNStatus(snNumberobject);
				this.setSNStatus(snNumberobject, "AVLB", 1);

				if (snNumberObjectHead.getEquipmentCode().equals("")) {
					MM_SNProfile sNProfileobject = this.loadSNProfile(
							plantID, materialID);
					if (sNProfileobject != null) {
						List<EMM_SNProfileProcess> eMM_SNProfileProcesses = sNProfileobject
								.emm_sNProfileProcesss("SerProcedure", "MMSL");
						if (eMM_SNProfileProcesses != null
								&& eMM_SNProfileProcesses.size() > 0) {
							EMM_SNProfileProcess eMM_SNProfileProcess = eMM_SNProfileProcesses
									.get(0);
							if (eMM_SNProfileProcess.getEqReq().equals("02")) {
								snNumberObjectHead
										.setEquipSerialNumberStatus(2);
								snNumberObjectHead
										.setEquipmentCode(TM0000000001IE);
								snNumberObjectHead
										.setEquipmentCategoryID(sNProfileobject
												.getEquipmentCategoryID());
							}
						}
					}
				}
				this.save(snNumberobject, "Macro_MidSave()");
			} else {
				MM_SNNumber sNNumberobject = MM_SNNumber.load(this.getMidContext(),
						snNumberHead.getOID());
				// getStatusSelectByCode returns the select value of the first status row with that
				// code, or 0 when the master has no such row. A master lacking an ECUS row is
				// therefore treated like one with ECUS off.
				if (this.getStatusSelectByCode(sNNumberobject, "ECUS") > 0) {
					this.setSNStatus(sNNumberobject, "AVLB", 1);
					this.setSNStatus(sNNumberobject, "ECUS", 0);
					// The sold-to party is reset to 0L, so the master no longer refers to the
					// party recorded when ECUS was set.
					sNNumberobject.setSoldToPartyID(0L);
					this.save(sNNumberobject, "Macro_MidSave()");
				}
			}
		}
	}

	/**
	 * Creates missing masters for a production order's serial input rows, dated from the order's
	 * basic end date. Equipment data follows the profile's "PPRL" process. The "PPAU" process is
	 * tried only when the PPRL lookup returns null, not when it returns an empty list. Existing
	 * masters are untouched.
	 */
	public void updatePPSNNumber() throws Throwable {
		PP_ProductionOrder productOder = PP_ProductionOrder
				.parseEntity(this.getMidContext());
		List<EMM_SNNumberInput> snNumberInputList = productOder
				.emm_sNNumberInputs();
		for (EMM_SNNumberInput sNNumberInput : snNumberInputList) {
			String serialNumber = sNNumberInput.getSNNumber();
			Long materialID = sNNumberInput.getSNMaterialID();
			Long plantID = sNNumberInput.getSNPlantID();
			EMM_SNNumberHead snNumberHead = EMM_SNNumberHead.loader(
					this.getMidContext()).MaterialID(materialID).SerialNumber(
					serialNumber).load();
			if (snNumberHead == null) {
				MM_SNNumber snNumberobject = this
						.newBillEntity(MM_SNNumber.class);
				EMM_SNNumberHead snNumberObjectHead = snNumberobject
						.emm_sNNumberHead();
				snNumberObjectHead.setMaterialID(materialID);
				snNumberObjectHead.setSerialNumber(serialNumber);
				snNumberObjectHead.setUniquePlantID(plantID);
				// Production orders date new masters from the order's basic end date rather than
				// from a posting or delivery date.
				snNumberObjectHead.setValidFrom(productOder.getBasicEndDate());
				snNumberObjectHead.setValidEnd(new Long(99991231));
				snNumberObjectHead.setUII(sNNumberInput.getUII());
				snNumberObjectHead.setClientID(this.getClientID());
				this.addSNStatus(snNumberobject);
				this.setSNStatus(snNumberobject, "AVLB", 1);
				if (snNumberObjectHead.getEquipmentCode().equals("")) {
					MM_SNProfile sNProfileobject = this.loadSNProfile(
							plantID, materialID);
					if (sNProfileobject != null) {
						List<EMM_SNProfileProcess> eMM_SNProfileProcesses = sNProfileobject
								.emm_sNProfileProcesss("SerProcedure", "PPRL");
						if (eMM_SNProfileProcesses == null)
							eMM_SNProfileProcesses = sNProfileobject
									.emm_sNProfileProcesss("SerProcedure", "PPAU");
						if (eMM_SNProfileProcesses != null
								&& eMM_SNProfileProcesses.size() > 0) {
							EMM_SNProfileProcess eMM_SNProfileProcess = eMM_SNProfileProcesses
									.get(0);
							if (eMM_SNProfileProcess.getEqReq().equals("02")) {
								snNumberObjectHead
										.setEquipSerialNumberStatus(2);
								snNumberObjectHead
										.setEquipmentCode(TM0000000001IE);
								snNumberObjectHead
										.setEquipmentCategoryID(sNProfileobject
												.getEquipmentCategoryID());
							}
						}
					}
				}
				this.save(snNumberobject, "Macro_MidSave()");
			}
		}

	}

	/**
	 * Marks serials as counted on a physical inventory document. The first pass clears PIAC on the
	 * masters of input rows whose DataTable state is 3. The second pass creates missing masters
	 * with AVLB and PIAC selected, dated from the planned inventory date, and for existing masters
	 * refreshes the UII and selects PIAC. When the method ends, the input table is left unfiltered
	 * and positioned on its first row.
	 */
	@FunctionSetValue
	public void updatePISNNumber() throws Throwable {
		MM_PhysicalInventory piobject = MM_PhysicalInventory
				.parseEntity(this.getMidContext());
		// 清除过滤，处理全部序列号行
		DataTable snNumberInputTable = this.getDocument().getDataTable(
				"EMM_SNNumberInput");
		// After the empty filter is applied, first() moves the cursor to the top row before
		// parsing. The previous filter and row position are not restored.
		snNumberInputTable.setFilter("");
		snNumberInputTable.filter();
		snNumberInputTable.first();

		List<EMM_SNNumberInput> snNumberInputList = EMM_SNNumberInput
				.parseRowset(snNumberInputTable);
		for (EMM_SNNumberInput sNNumberInputitem : snNumberInputList) {
			int rowState = sNNumberInputitem.rst.getState();
			switch (rowState) {
			case 3:
				String serialNumber = sNNumberInputitem.getSNNumber();
				Long materialID = sNNumberInputitem.getSNMaterialID();
				EMM_SNNumberHead sNNumberHead = EMM_SNNumberHead.loader(
						this.getMidContext()).MaterialID(materialID).SerialNumber(
						serialNumber).load();
				// As on the delivery path, this loads the master without a null check, so state-3
				// rows must refer to serials that already have masters.
				MM_SNNumber snNumberobject = MM_SNNumber.load(this.getMidContext(),
						sNNumberHead.getOID());

				snNumberobject.setUII(sNNumberInputitem.getUII());
				// 清除盘点标识
				this.setSNStatus(snNumberobject, "PIAC", 0);
				this.save(snNumberobject, "Macro_MidSave()");
				break;
			}
		}
		List<EMM_SNNumberInput> snNumberInputList1 = piobject
				.emm_sNNumberInputs();
		for (EMM_SNNumberInput sNNumberInput : snNumberInputList1) {

			String serialNumber = sNNumberInput.getSNNumber();
			Long materialID = sNNumberInput.getSNMaterialID();
			Long plantID = sNNumberInput.getSNPlantID();
			EMM_SNNumberHead snNumberHead = EMM_SNNumberHead.loader(
					this.getMidContext()).MaterialID(materialID).SerialNumber(
					serialNumber).load();

			if (snNumberHead == null) {
				MM_SNNumber snNumberobject = this
						.newBillEntity(MM_SNNumber.class);
				EMM_SNNumberHead snNumberObjectHead = snNumberobject
						.emm_sNNumberHead();
				snNumberObjectHead.setMaterialID(materialID);
				snNumberObjectHead.setSerialNumber(serialNumber);
				snNumberObjectHead.setUniquePlantID(plantID);
				// Masters created from a count are dated from the planned inventory date and start
				// with both AVLB and PIAC selected.
				snNumberObjectHead.setValidFrom(piobject
						.getPlanInventoryDate());
				snNumberObjectHead.setValidEnd(new Long(99991231));
				snNumberObjectHead.setUII(sNNumberInput.getUII());
				snNumberObjectHead.setClientID(this.getClientID());
				this.addSNStatus(snNumberobject);
				this.setSNStatus(snNumberobject, "AVLB", 1);
				this.setSNStatus(snNumberobject, "PIAC", 1);

				if (snNumberObjectHead.getEquipmentCode().equals("")) {
					MM_SNProfile sNProfileobject = this.loadSNProfile(
							plantID, materialID);
					if (sNProfileobject != null) {
						List<EMM_SNProfileProcess> eMM_SNProfileProcesses = sNProfileobject
								.emm_sNProfileProcesss("SerProcedure", "MMSL");
						if (eMM_SNProfileProcesses != null
								&& eMM_SNProfileProcesses.size() > 0) {
							EMM_SNProfileProcess eMM_SNProfileProcess = eMM_SNProfileProcesses
									.get(0);
							if (eMM_SNProfileProcess.getEqReq().equals("02")) {
								snNumberObjectHead
										.setEquipSerialNumberStatus(2);
								snNumberObjectHead
										.setEquipmentCode(TM0000000001IE);
								snNumberObjectHead
										.setEquipmentCategoryID(sNProfileobject
												.getEquipmentCategoryID());
							}
						}
					}
				}
				this.save(snNumberobject, "Macro_MidSave()");
			} else {
				MM_SNNumber sNNumberobject = MM_SNNumber.load(this.getMidContext(),
						snNumberHead.getOID());
				sNNumberobject.setUII(sNNumberInput.getUII());
				// 设置已盘点标识
				this.setSNStatus(sNNumberobject, "PIAC", 1);
				this.save(sNNumberobject, "Macro_MidSave()");
			}
		}
	}

	/**
	 * Posts the selected lines of a physical inventory document to the serial masters. Each line
	 * with Select_NODB set is marked posted, and each of its EMM_PhysicalInventorySNDtl rows loads
	 * or creates a master. When the line's DiffCount is exactly zero and the serial row's IsEqual
	 * is 0, the stock fields are rewritten from the line. PIAC is then cleared and equipment data
	 * re-evaluated for every serial. At the end the method throws when no selected line was
	 * undeleted.
	 */
	public void updatePISNNumber4Post() throws Throwable {
		MM_PhysicalInventory piobject = MM_PhysicalInventory
				.parseEntity(this.getMidContext());
		boolean posted = false;
		List<EMM_PhysicalInventoryDtl> pidList = piobject
				.emm_physicalInventoryDtls();
		for (EMM_PhysicalInventoryDtl pidtem : pidList) {
			// Select_NODB is the selection mark on the line. Unmarked lines are skipped
			// completely: they are not marked posted and their serials are not touched.
			if (pidtem.getSelect_NODB() == 0) {
				continue;
			}
			// posted only records that at least one selected line is undeleted. Selected lines
			// that are deleted are still marked posted and processed below.
			if(pidtem.getIsDeleted() == 0){
				 posted = true;	
			}
			// 设置过账标识

			pidtem.setIsPosted(1);
			// Serial rows belong to the line when their POID equals the line OID. A line without
			// serial rows is marked posted and then skipped by the continue that follows.
			List<EMM_PhysicalInventorySNDtl> pisnDList = piobject
					.emm_physicalInventorySNDtls(
							"POID", pidtem.getOID());
			if (pisnDList == null || pisnDList.size() == 0)
				continue;
			for (EMM_PhysicalInventorySNDtl pisnDtem : pisnDList) {
				String serialNumber = pisnDtem.getSNNumber();
				// The material comes from the serial row itself, while the plant used later comes
				// from the inventory line.
				Long materialID = pisnDtem.getMaterialID();
				EMM_SNNumberHead emmSNumberHead = EMM_SNNumberHead.loader(
						this.getMidContext()).MaterialID(materialID).SerialNumber(
						serialNumber).load();
				MM_SNNumber snNumberobject;
				// A new master gets its status rows and serial number here. Its material, plant
				// and validity are written only inside the DiffCount and IsEqual branch below, so
				// a new master outside that branch is saved with just these values.
				if (emmSNumberHead == null) {
					snNumberobject = this
							.newBillEntity(MM_SNNumber.class);
					addSNStatus(snNumberobject);
					snNumberobject.setSerialNumber(serialNumber);
				} else {
					snNumberobject = MM_SNNumber.load(this.getMidContext(),
							emmSNumberHead.getOID());
				}
				snNumberobject.setUII(pisnDtem.getUniqueItemIdentifier());

				// compareTo is used instead of equals so that a BigDecimal zero of any scale, for
				// example 0.000, still counts as no difference.
				if (pidtem.getDiffCount().compareTo(BigDecimal.ZERO) == 0) {
					if (pisnDtem.getIsEqual() == 0) {
						EMM_SNNumberHead snNumberObjectHead = snNumberobject
								.emm_sNNumberHead();
						snNumberObjectHead.setMaterialID(materialID);
						snNumberObjectHead.setSerialNumber(serialNumber);
						snNumberObjectHead.setUniquePlantID(pidtem
								.getPlantID());
						snNumberObjectHead.setValidFrom(piobject
								.getPostingDate());
						snNumberObjectHead.setValidEnd(new Long(99991231));
						snNumberObjectHead.setClientID(this.getClientID());
						// RegistStock above zero comes from resetPISerialNumbers, which sets it
						// for serials found in stock in the master data. This branch takes the
						// serial out of stock (ESTO off, AVLB on) and blanks every stock key. The
						// else branch puts it into stock at the line's plant, storage location,
						// stock type, batch and special stock.
						if (pisnDtem.getRegistStock() > 0) {
							setSNStatus(snNumberobject, "ESTO", 0);
							setSNStatus(snNumberobject, "AVLB", 1);
							
							// Zero and empty values go into every stock key field together, so
							// plant, company code, location, batch and all special-stock
							// references are removed at once.
							snNumberObjectHead.setPlantID(new Long(0));
							snNumberObjectHead.setCompanyCodeID(new Long(0));
							snNumberObjectHead.setStockType(0);
							snNumberObjectHead.setStorageLocationID(new Long(
									0));
							snNumberObjectHead.setBatchCode("");
							snNumberObjectHead.setSpecialIdentity("");
							snNumberObjectHead.setCustomerID(new Long(0));
							snNumberObjectHead.setVendorID(new Long(0));
							snNumberObjectHead.setSaleOrderItemID(new Long(0));
							snNumberObjectHead.setWBSElementID(new Long(0));
						} else {
							setSNStatus(snNumberobject, "ESTO", 1);
							setSNStatus(snNumberobject, "AVLB", 0);
							// ECUS is cleared unless the line's special identity is "W". For "W"
							// lines the ECUS flag keeps whatever value it had.
							if (!pidtem.getSpecialIdentity().equals("W"))
								setSNStatus(snNumberobject, "ECUS", 0);
							
							snNumberObjectHead.setPlantID(pidtem
									.getPlantID());
							snNumberObjectHead.setCompanyCodeID(piobject
									.getCompanyCodeID());
							snNumberObjectHead.setStockType(pidtem
									.getStockType());
							snNumberObjectHead.setStorageLocationID(pidtem
									.getStorageLocationID());
							snNumberObjectHead.setStoragePointID(pidtem
									.getStoragePointID());
							snNumberObjectHead
									.setSpecialIdentity(pidtem
											.getSpecialIdentity());
							snNumberObjectHead.setBatchCode(pidtem
									.getBatchCode());
							// Here the special identity is matched against full text labels (sales
							// order stock, vendor consignment stock, customer consignment, project
							// stock) to choose which single ID field receives the line's
							// IdentityID. IdentityID itself is copied whichever label applies.
							String SpecialIdentity = pidtem
									.getSpecialIdentity();
							if (SpecialIdentity.equals("销售订单库存")) {
								snNumberObjectHead.setSaleOrderItemID(pidtem
										.getIdentityID());
							}
							if (SpecialIdentity.equals("供应商寄售库存")) {
								snNumberObjectHead.setVendorID(pidtem
										.getIdentityID());
							}
							if (SpecialIdentity.equals("客户方寄售")) {
								snNumberObjectHead.setCustomerID(pidtem
										.getIdentityID());
							}
							if (SpecialIdentity.equals("项目库存")) {
								snNumberObjectHead.setWBSElementID(pidtem
										.getIdentityID());
							}
							snNumberObjectHead.setIdentityID(pidtem
									.getIdentityID());
						}
					}
				}
				// PIAC is cleared for every processed serial, whichever branch ran above and even
				// when DiffCount is not zero.
				setSNStatus(snNumberobject, "PIAC", 0);
				// Unlike the other update methods, equipment data is applied here whether or not
				// the master already has an equipment code. The setters are called on the master
				// entity rather than on its head.
				MM_SNProfile sNProfileobject = this.loadSNProfile(pidtem
						.getPlantID(), materialID);
				if (sNProfileobject != null) {
					List<EMM_SNProfileProcess> eMM_SNProfileProcesses = sNProfileobject
							.emm_sNProfileProcesss("SerProcedure", "MMSL");
					if (eMM_SNProfileProcesses != null
							&& eMM_SNProfileProcesses.size() > 0) {
						EMM_SNProfileProcess eMM_SNProfileProcess = eMM_SNProfileProcesses
								.get(0);
						if (eMM_SNProfileProcess.getEqReq().equals("02")) {
							snNumberobject.setEquipSerialNumberStatus(2);
							snNumberobject
									.setEquipmentCode(TM0000000001IE);
							snNumberobject
									.setEquipmentCategoryID(sNProfileobject
											.getEquipmentCategoryID());
						}
					}
				}
				this.save(snNumberobject, "Macro_MidSave()");
			}
			// The inventory document is saved after each line's serials are processed, so the
			// posted flags reach storage line by line rather than once at the end.
			this.save(piobject);
		}
		// This check runs only after all lines are processed. When it fires, the masters and
		// posted flags handled above have already been passed to save.
		if(posted == false){
			throw new Exception("请选择要过账的明细");
		}
	}

	/**
	 * Throws when a serial's stock state contradicts a material document line. For a positive
	 * Direction the serial must not already carry ESTO. Otherwise it must carry ESTO, and its
	 * plant, storage location, special identity and batch must equal the line's. For special
	 * identity K (case-insensitive) the vendor must also match the line's IdentityID, and for W
	 * the customer must match.
	 */
	private void checkNumberAgainstDocument(MM_SNNumber sNNumberObject,
			EMM_MaterialDocument materialDocumentObject) throws Throwable {

		// 入库凭证的序列号需要空库位
		if (materialDocumentObject.getDirection() > 0) {
			// 凭证进仓方向

			// 检查库存中的信息是否与凭证相同
			if (getStatusSelectByCode(sNNumberObject, "ESTO") > 0) {
				// 在库序列号检查
				throw new Exception("序列号"
						+ sNNumberObject.getSerialNumber() + "库存状态不符");
			}
		} else {
			// 凭证出仓方向
			// 序列号不允许为空库位
			// 检查库存中的信息是否与凭证相同
			if (getStatusSelectByCode(sNNumberObject, "ESTO") < 1) {
				// 在库序列号检查
				throw new Exception("序列号"
						+ sNNumberObject.getSerialNumber() + "库存状态不符");
			}
			// Plant and the other IDs are Long objects compared with equals, so two distinct boxed
			// values of 5 still match. The checks run in a fixed order, and the first mismatch
			// decides which message is raised.
			if (!sNNumberObject.getPlantID().equals(
					materialDocumentObject.getPlantID())) {
				throw new Exception("序列号" + sNNumberObject.getSerialNumber()
						+ "库存工厂不符");
			}
			if (!sNNumberObject.getStorageLocationID().equals(
					materialDocumentObject.getStorageLocationID())) {
				throw new Exception("序列号" + sNNumberObject.getSerialNumber()
						+ "存储地点不符");
			}
			if (!sNNumberObject.getSpecialIdentity().equals(
					materialDocumentObject.getSpecialIdentity())) {
				throw new Exception("序列号" + sNNumberObject.getSerialNumber()
						+ "特殊库存标识不符");
			}
			if (!sNNumberObject.getBatchCode().equals(
					materialDocumentObject.getBatchCode()))
				throw new Exception("序列号" + sNNumberObject.getSerialNumber()
						+ "批次号不符");
			// 寄售库存还需要比较供应商、客户
			if (sNNumberObject.getSpecialIdentity()
					.equalsIgnoreCase("K"))
				if (!sNNumberObject.getVendorID().equals(
						materialDocumentObject.getIdentityID()))
					throw new Exception("序列号" + sNNumberObject.getSerialNumber()
							+ "寄售供应商不符");
			if (sNNumberObject.getSpecialIdentity()
					.equalsIgnoreCase("W"))
				if (!sNNumberObject.getCustomerID().equals(
						materialDocumentObject.getIdentityID()))
					throw new Exception("序列号" + sNNumberObject.getSerialNumber()
							+ "寄售客户不符");
		}

	}

	/**
	 * Sorts the material document lines in place by ascending Direction, so callers handle lower
	 * direction values first. Collections.sort is stable, so lines with equal direction keep their
	 * original relative order.
	 */
	private void sortByDirection(List<EMM_MaterialDocument> list)
			throws Throwable {
		// A raw Comparator is used, and compare casts both arguments before delegating to
		// compareByDirection. The list must therefore hold only EMM_MaterialDocument objects.
		Collections.sort(list, new Comparator() {
			public int compareByDirection(EMM_MaterialDocument o1,
					EMM_MaterialDocument o2) {
				try {
					return Integer.valueOf(o1.getDirection()).compareTo(
							Integer.valueOf(o2.getDirection()));
				} catch (Throwable e) {
					e.printStackTrace();
				}
				return -1;
			}

			@Override
			public int compare(Object o1, Object o2) {
				return compareByDirection((EMM_MaterialDocument) o1,
						(EMM_MaterialDocument) o2);
			}
		});
	}

	/**
	 * Resolves the serial-number profile for a plant and material through the material's plant
	 * record, an EGS_Material_Plant keyed by material SOID and plant. It returns null when either
	 * ID is 0, when no plant record exists, or when SerialNumberProfile is 0 or below, and every
	 * caller treats null as no serial handling. Both IDs must be non-null, since longValue() is
	 * called on them.
	 */
	private MM_SNProfile loadSNProfile(Long plantID, Long materialID)
			throws Throwable {
		if (plantID.longValue() == 0 || materialID.longValue() == 0) {
			return null;
		}
		EGS_Material_Plant mPobj = EGS_Material_Plant.loader(this.getMidContext())
				.SOID(materialID).PlantID(plantID).load();
		if (mPobj == null) {
			return null;
		}
		Long snProfileID = mPobj.getSerialNumberProfile();
		if (snProfileID.longValue() <= 0) {
			return null;
		}
		MM_SNProfile sNProfileObj = MM_SNProfile.load(this.getMidContext(),
				snProfileID);
		return sNProfileObj;
	}

	/**
	 * Applies a material document to the serial masters. Lines are sorted by direction. For each
	 * line with serial inputs and a profile, each serial is loaded or created, rejected when
	 * flagged DLFL or INAC, and checked against the line when the profile's StockCheck is on. It
	 * is then moved into stock for a positive direction, or out of stock with its location fields
	 * cleared. Inputs that come from an inventory document work out their own direction and skip
	 * the stock check.
	 */
	public void updateMSEGSNNumber() throws Throwable {
		MM_MSEG msegObject = MM_MSEG.parseEntity(this.getMidContext());
		List<EMM_MaterialDocument> materialDocumentList = msegObject
				.emm_materialDocuments();
		// Sorting before the loop means that, with negative and positive directions, serials
		// leaving stock are processed before serials entering it.
		this.sortByDirection(materialDocumentList);
		for (EMM_MaterialDocument materialDocument : materialDocumentList) {
			// Inputs belong to a document line through POID. Lines without inputs, or whose plant
			// and material resolve to no profile, are skipped silently.
			List<EMM_SNNumberInput> snNumberInputList = msegObject
					.emm_sNNumberInputs("POID", materialDocument
							.getOID());
			if (snNumberInputList == null || snNumberInputList.size() == 0)
				continue;
			Long materialID = materialDocument.getMaterialID();
			MM_SNProfile msprofileObject = this.loadSNProfile(materialDocument
					.getPlantID(), materialID);
			if (null == msprofileObject)
				continue;
			for (EMM_SNNumberInput sNNumberInput : snNumberInputList) {
				String serialNumber = sNNumberInput.getSNNumber();
				EMM_SNNumberHead sNNumberHead = EMM_SNNumberHead.loader(
						this.getMidContext()).MaterialID(materialID).SerialNumber(
						serialNumber).load();

				MM_SNNumber snNumberObject;
				if (sNNumberHead == null) {
					snNumberObject = this
							.newBillEntity(MM_SNNumber.class);

					addSNStatus(snNumberObject);
					snNumberObject.setSerialNumber(serialNumber);
				} else {
					snNumberObject = MM_SNNumber.loader(this.getMidContext()).load(
							sNNumberHead.getOID());
				}

				// The deletion and inactive flags are checked before any change. One such serial
				// aborts the whole method with an exception, after earlier serials in the loop
				// have already been passed to save.
				if (this.getStatusSelectByCode(snNumberObject, "DLFL") > 0) {
					// 删除标识
					throw new Exception("序列号"
							+ snNumberObject.getSerialNumber() + "打上了删除标识，无法使用");
				}
				if (this.getStatusSelectByCode(snNumberObject, "INAC") > 0) {
					// 无效
					throw new Exception("序列号"
							+ snNumberObject.getSerialNumber()
							+ "状态未激活，无法做出库入库操作");
				}

				// The stock check is skipped for inputs that reference an inventory detail
				// (SrcSNInventoryBillDtlID above 0), because those compute their own direction
				// below.
				if (msprofileObject.getStockCheck() > 0
						&& sNNumberInput.getSrcSNInventoryBillDtlID() <= 0) {
					this.checkNumberAgainstDocument(snNumberObject,
							materialDocument);
				}

				// 来自盘点明细的序列号，按账面数与盘点数自行计算方向
				int selfDIRCT = materialDocument.getDirection();
				// Example: StockInRecord 1 with StockInCalculate 0 gives direction -1 (out of
				// stock), 0 with 1 gives +1, and equal values skip the serial entirely without
				// saving it.
				if (sNNumberInput.getSrcSNInventoryBillDtlID() > 0) {
					if (sNNumberInput.getStockInRecord() > sNNumberInput
							.getStockInCalculate()) {
						selfDIRCT = -1;
					}
					if (sNNumberInput.getStockInRecord() < sNNumberInput
							.getStockInCalculate()) {
						selfDIRCT = 1;
					}
					if (sNNumberInput.getStockInRecord() == sNNumberInput
							.getStockInCalculate()) {
						continue;
					}
				}

				// The head is rewritten for every serial: material, serial number, plant, a start
				// date equal to the posting date, and the fixed end value.
				EMM_SNNumberHead snNumberObjectHead = snNumberObject
						.emm_sNNumberHead();
				snNumberObjectHead.setMaterialID(materialID);
				snNumberObjectHead.setSerialNumber(serialNumber);
				snNumberObjectHead.setUniquePlantID(materialDocument
						.getPlantID());
				snNumberObjectHead.setValidFrom(materialDocument
						.getPostingDate());
				snNumberObjectHead.setValidEnd(new Long(99991231));
				snNumberObjectHead.setClientID(this.getClientID());

				// 入库方向设置在库状态和库存地点；出库方向清除库存地点，来源于销售订单时设置售达方和ECUS状态

				if (selfDIRCT > 0) {
					this.setSNStatus(snNumberObject, "ESTO", 1);
					this.setSNStatus(snNumberObject, "AVLB", 0);

					// ECUS is cleared on inbound unless the line's special identity is "W", in
					// which case the flag keeps its current value.
					if (!materialDocument.getSpecialIdentity().equals("W"))
						this.setSNStatus(snNumberObject, "ECUS", 0);

					snNumberObjectHead.setPlantID(materialDocument
							.getPlantID());
					snNumberObjectHead.setCompanyCodeID(materialDocument
							.getCompanyCodeID());
					snNumberObjectHead.setStockType(materialDocument
							.getStockType());
					snNumberObjectHead.setStorageLocationID(materialDocument
							.getStorageLocationID());
					snNumberObjectHead.setStoragePointID(materialDocument
							.getStoragePointID());
					snNumberObjectHead.setSpecialIdentity(materialDocument
							.getSpecialIdentity());
					snNumberObjectHead.setBatchCode(materialDocument
							.getBatchCode());
					String SpecialIdentity = materialDocument
							.getSpecialIdentity();
					// The single-letter special identity picks the ID field: E sets the sale order
					// item, K the vendor, W the customer, Q the WBS element. IdentityID is copied
					// in every case, and the other ID fields keep whatever values they held
					// before.
					if (SpecialIdentity.equals("E")) {
						snNumberObjectHead.setSaleOrderItemID(materialDocument
								.getIdentityID());
					}
					if (SpecialIdentity.equals("K")) {
						snNumberObjectHead.setVendorID(materialDocument
								.getIdentityID());
					}
					if (SpecialIdentity.equals("W")) {
						snNumberObjectHead.setCustomerID(materialDocument
								.getIdentityID());
					}
					if (SpecialIdentity.equals("Q")) {
						snNumberObjectHead.setWBSElementID(materialDocument
								.getIdentityID());
					}
					snNumberObjectHead.setIdentityID(materialDocument
							.getIdentityID());
				} else {

					// An outbound line that references a sale order records that order's sold-to
					// party and sets ECUS on, with ESTO and EDEL off. Without a sale order, the
					// serial only leaves stock and becomes AVLB again, unless its stored status
					// text already contains INST or ASEQ.
					if (materialDocument.getSrcSaleOrderBillID() > 0) {
						ESD_SaleOrderHead SOSLSD = ESD_SaleOrderHead.load(
								this.getMidContext(), materialDocument
										.getSrcSaleOrderBillID());
						snNumberObjectHead.setSoldToPartyID(SOSLSD
								.getSoldToPartyID());
						this.setSNStatus(snNumberObject, "ECUS", 1);

						this.setSNStatus(snNumberObject, "ESTO", 0);

						this.setSNStatus(snNumberObject, "EDEL", 0);
					} else {
						this.setSNStatus(snNumberObject, "ESTO", 0);
						// getEquipSNStatus reads the status text held on the head (the text that
						// updateStatus and getStatus compose). It does not yet reflect the status
						// rows changed just above.
						String status = snNumberObjectHead.getEquipSNStatus();
						if(!status.contains("INST")&&!status.contains("ASEQ"))
							this.setSNStatus(snNumberObject, "AVLB", 1);
					}
					snNumberObjectHead.setPlantID(new Long(0));
					snNumberObjectHead.setCompanyCodeID(new Long(0));
					snNumberObjectHead.setStockType(0);
					snNumberObjectHead.setStorageLocationID(new Long(0));
					// When the serial leaves stock, special identity is set to "_" rather than to
					// an empty string, and every other stock key is zeroed.
					snNumberObjectHead.setSpecialIdentity("_");
					snNumberObjectHead.setCustomerID(new Long(0));
					snNumberObjectHead.setVendorID(new Long(0));
					snNumberObjectHead.setSaleOrderItemID(new Long(0));
					snNumberObjectHead.setWBSElementID(new Long(0));
					snNumberObjectHead.setIdentityID(new Long(0));
				}
				// The UII is taken from the input row in both directions.
				snNumberObjectHead.setUII(sNNumberInput.getUII());
				
				// Equipment data is applied only when the head has no equipment code yet, using
				// the profile already loaded for this line and its "MMSL" process.
				if (snNumberObjectHead.getEquipmentCode().equals("")) {

					List<EMM_SNProfileProcess> eMM_SNProfileProcesses = msprofileObject
							.emm_sNProfileProcesss("SerProcedure", "MMSL");
					if (msprofileObject != null
							&& eMM_SNProfileProcesses != null
							&& eMM_SNProfileProcesses.size() > 0) {

						EMM_SNProfileProcess eMM_SNProfileProcess = eMM_SNProfileProcesses
								.get(0);

						if (eMM_SNProfileProcess.getEqReq().equals("02")) {
							snNumberObjectHead
									.setEquipSerialNumberStatus(2);
							snNumberObjectHead
									.setEquipmentCode(TM0000000001IE);
							snNumberObjectHead
									.setEquipmentCategoryID(msprofileObject
											.getEquipmentCategoryID());
						}
					}
				}
				this.save(snNumberObject, "Macro_MidSave()");
			}
		}
	}

	/**
	 * For each material on the material document, deletes the serial heads of that material whose
	 * serial number appears in no serial input row of the same material anywhere in
	 * emm_snnumberinput. Values are bound as parameters through appendPara. Only the head table
	 * named in the statement is deleted from.
	 */
	public void deleteUnUsedMSEGSNNumber() throws Throwable {

		MM_MSEG msegObject = MM_MSEG.parseEntity(this.getMidContext());
		List<EMM_MaterialDocument> materialDocumentList = msegObject
				.emm_materialDocuments();
		this.sortByDirection(materialDocumentList);
		for (EMM_MaterialDocument materialDocument : materialDocumentList) {
			// 删除该物料未被序列号明细引用的序列号
			Long materialID = materialDocument.getMaterialID();
			SqlString SNWHERE = new SqlString();
			// Statement built: delete from emm_snnumberhead where MaterialID=? and SerialNumber
			// not in (select SNNumber from emm_snnumberinput where SNMaterialID=?), with the
			// material ID bound for both placeholders.
			SNWHERE.append(new Object[] { "delete from emm_snnumberhead where MaterialID=" });
			SNWHERE.appendPara(materialID);
			SNWHERE.append(new Object[] {
					" and SerialNumber not in (select SNNumber from emm_snnumberinput where SNMaterialID=" });
			SNWHERE.appendPara(materialID);
			SNWHERE.append(new Object[] { ")" });
			this.getMidContext().executeUpdate(SNWHERE);

		}
	}
	
	/**
	 * Creates one serial master for each detail row of a serial-creation list, all for the list's
	 * material and plant. Each is valid from today's date as a long value, with AVLB selected. No
	 * existence check is made in this method.
	 */
	@FunctionSetValue
    public void updateBatchSNNumber()
        throws Throwable
    {
        MM_CreateSNNumberList sNNumber = MM_CreateSNNumberList.parseEntity(this.getMidContext());
        Long M_ID = sNNumber.getMaterialID();
        Long PlantID = sNNumber.getPlantID();
        // Today's date is read once, before the loop, so every master created in one run gets the
        // same start date.
        Long ValidFrom = ERPDateUtil.getNowDateLong();
        List<EMM_CreateSNNumberListDtl> SNNumberDTLList = sNNumber.emm_createSNNumberListDtls();
        for (EMM_CreateSNNumberListDtl item : SNNumberDTLList)
        {
            MM_SNNumber snNumberObj = newBillEntity(MM_SNNumber.class);
            EMM_SNNumberHead snNumberObjHead = snNumberObj.emm_sNNumberHead();
            snNumberObjHead.setMaterialID(M_ID);
            snNumberObjHead.setSerialNumber(item.getSNNumber());
            snNumberObjHead.setUniquePlantID(PlantID);
            snNumberObjHead.setValidFrom(new Long(ValidFrom.longValue()));
            snNumberObjHead.setValidEnd(new Long(99991231));
            snNumberObjHead.setClientID(getClientID());
            addSNStatus(snNumberObj);
            setSNStatus(snNumberObj, "AVLB", 1);

            save(snNumberObj, "Macro_MidSave()");
        }
    }
	
	/**
	 * Raises the material's last-used serial counter (PreSNNumber) to the master's serial number
	 * when that number is all digits and larger. Example: a counter of 120 with serial "125"
	 * stores 125 on the material and saves it with V_Material, while "118" or "A125" leave it
	 * unchanged. A master without a positive material returns at once.
	 */
	@FunctionSetValue
    public void updatePreNumber() throws Throwable {
        MM_SNNumber sNNumber = MM_SNNumber.parseEntity(this.getMidContext());
        Long materialID = sNNumber.getMaterialID();
        if(materialID <=0)
        {
        	return;
        }
        BK_Material materialInfo = BK_Material.load(this.getMidContext(),materialID);
        int preNumber = materialInfo.getPreSNNumber();
        
        String serialNumber = sNNumber.getSerialNumber();
        // The pattern requires one or more digits and nothing else, so signs, spaces and decimals
        // are rejected before the integer conversion.
        if(serialNumber.matches("[0-9]+"))
        {
        	int serialnum = TypeConvertor.toInteger(serialNumber).intValue();
        	if(serialnum > preNumber){
        		materialInfo.setPreSNNumber(TypeConvertor.toInteger(serialNumber));
        		save(materialInfo,"V_Material");
        	}
        }

    }

	/**
	 * Copies serial inputs down to material document lines marked XAuto = 1. For each such line
	 * with a positive Sequence, the line with Sequence one lower is looked up. If it exists, this
	 * line's own inputs are deleted and replaced by copies of that line's inputs, re-pointed to
	 * this line's OID, material and plant. Lines are handled in list order, so a copy reflects the
	 * previous line's inputs as they stand at that moment, including copies made earlier in the
	 * same loop.
	 */
	public void addAutoSNNumberInMSEG() throws Throwable {
		MM_MSEG msegObject = MM_MSEG.parseEntity(this.getMidContext());
		List<EMM_MaterialDocument> mdlist = msegObject.emm_materialDocuments();
		for (EMM_MaterialDocument mditem : mdlist) {
			if (mditem.getXAuto() != 1 || mditem.getSequence() <= 0) {
				continue;
			}
			// The labelled block lets the two early exits below abandon only the current line.
			// break now moves on to the next document line.
			now: {
				List<EMM_MaterialDocument> lastMD = msegObject
						.emm_materialDocuments("Sequence",
								Integer.valueOf(mditem.getSequence() - 1));
				// When no line has the preceding sequence number, the current line's inputs are
				// kept exactly as they are.
				if (lastMD == null || lastMD.size() <= 0)
					break now;

				List<EMM_SNNumberInput> lastNumberInputList = msegObject
						.emm_sNNumberInputs("POID", lastMD
								.get(0).getOID());
				List<EMM_SNNumberInput> curntNumberInputList = msegObject
						.emm_sNNumberInputs("POID", mditem
								.getOID());
				if (curntNumberInputList != null
						&& curntNumberInputList.size() > 0) {
					// 删除当前行已有的序列号明细
					for (EMM_SNNumberInput curntNItem : curntNumberInputList) {
						msegObject.deleteEMM_SNNumberInput(curntNItem);
					}
				}
				// This exit comes after the deletion, so a line whose predecessor has no serial
				// inputs ends up with none of its own.
				if (lastNumberInputList == null || lastNumberInputList.size() <= 0)
					break now;
				// 复制上一行的序列号明细到当前行
				for (EMM_SNNumberInput lnitem : lastNumberInputList) {
					EMM_SNNumberInput nitem = msegObject
							.newEMM_SNNumberInput();
					// SOID ties the copy to the material document header. The "MM_MSEG" reference
					// key is what showSNHistory filters on when tracing a serial through material
					// documents.
					nitem.setSOID(msegObject.getOID());
					nitem.setSNReferenceBillKey("MM_MSEG");
					nitem.setPOID(mditem.getOID());
					nitem.setSNNumber(lnitem.getSNNumber());
					nitem.setUII(lnitem.getUII());
					nitem.setSNMaterialID(mditem.getMaterialID());
					nitem.setSNPlantID(mditem.getPlantID());
				}
			}
		}
	}

	/**
	 * Rebuilds the master's space-separated status text (EquipSNStatus) from its selected status
	 * rows, first selecting UIIA whenever a UII is present. Example: selected rows AVLB and UIIA,
	 * in that row order, give "AVLB UIIA". The trailing space is removed, and a master with no
	 * selected rows gets an empty string. The code order follows the order of the status rows.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void updateStatus() throws Throwable {
		MM_SNNumber sNNumber = MM_SNNumber.parseEntity(this.getMidContext());
		// UIIA is only ever turned on here. Clearing the UII does not unselect it.
		if(!sNNumber.getUII().equals(""))
				setSNStatus(sNNumber, "UIIA", 1);
		
		List<EGS_ObjectSystemStatus4Bill> sSt = sNNumber
				.egs_objectSystemStatus4Bills();
		String sStatus = "";
		for (EGS_ObjectSystemStatus4Bill bill : sSt) {
			if (bill.getIsStatusSelect() > 0) {
				SystemStatus sysSt = SystemStatus.load(this.getMidContext(), bill
						.getSystemStatusID());
				sStatus += sysSt.getCode() + " ";
			}
		}
		if (!sStatus.equals("")) {
			sStatus = sStatus.substring(0, sStatus.length() - 1);
		}
		sNNumber.setEquipSNStatus(sStatus);
	}

	/**
	 * Gives a master one status row for each system status configured on the serial-number object
	 * type, each with IsStatusSelect 0. Calling it twice would add a second set of rows. In this
	 * class it is called only for masters that were just created.
	 */
	public void addSNStatus(MM_SNNumber snNumberObject) throws Throwable {

		// 取出对象类别状态配置
		List<EGS_ObjectTypeStatus> objectTypeStatus = ObjectType.loader(
				this.getMidContext()).loadByCode(
				Constant4SystemStatus.Object_Type_MM_SNNUMBER)
				.egs_objectTypeStatuss();

		// The configured list comes from the object type loaded by the serial-number object type
		// code, so the status rows follow that configuration's order.
		for (EGS_ObjectTypeStatus typeStatus : objectTypeStatus) {
			EGS_ObjectSystemStatus4Bill snStatus = snNumberObject
					.newEGS_ObjectSystemStatus4Bill();
			snStatus.setSystemStatusID(typeStatus.getSystemStatusID());
			snStatus.setIsStatusSelect(0);
		}
	}

	/**
	 * Sets IsStatusSelect to value on every status row whose system status code equals status
	 * exactly, case-sensitive. An unknown code, or a master without status rows, changes nothing
	 * and raises no error, which is why new masters need addSNStatus first. Each row's
	 * SystemStatus is loaded again on every call.
	 */
	public void setSNStatus(MM_SNNumber snNumberObject, String status,
			int value) throws Throwable {
		List<EGS_ObjectSystemStatus4Bill> sSt = snNumberObject
				.egs_objectSystemStatus4Bills();
		for (EGS_ObjectSystemStatus4Bill bill : sSt) {
			SystemStatus code = SystemStatus.load(this.getMidContext(), bill
					.getSystemStatusID());
			if (code.getCode().equals(status))
				bill.setIsStatusSelect(value);
		}
	}

	/**
	 * Returns the select value of the first row whose code matches, or 0 when none does. Callers
	 * therefore test with > 0 or < 1 rather than for an exact value.
	 */
	private int getStatusSelectByCode(MM_SNNumber sNNumberObject, String code)
			throws Throwable {
		List<EGS_ObjectSystemStatus4Bill> sSt = sNNumberObject
				.egs_objectSystemStatus4Bills();
		for (EGS_ObjectSystemStatus4Bill bill : sSt) {
			SystemStatus code1 = SystemStatus.load(this.getMidContext(), bill
					.getSystemStatusID());
			if (code1.getCode().equals(code))
				return bill.getIsStatusSelect();
		}
		return 0;
	}

	/**
	 * Derives IdentityID from the four special-stock ID fields. Each positive field overrides the
	 * one before, so the precedence is WBS element, then sale order item, then vendor, then
	 * customer. Example: customer 5 and vendor 7 give 7, and all zero gives 0.
	 */
	public void updateIdentityID() throws Throwable {
		MM_SNNumber sNNumber = MM_SNNumber.parseEntity(this.getMidContext());

		// Starting at 0 means a master with no positive special-stock ID ends with IdentityID 0.
		Long identityID = new Long(0);
		Long customerID = sNNumber.getCustomerID();
		if (customerID > 0)
			identityID = customerID;

		Long vendorID = sNNumber.getVendorID();
		if (vendorID > 0)
			identityID = vendorID;

		Long saleorderItemID = sNNumber.getSaleOrderItemID();
		if (saleorderItemID > 0)
			identityID = saleorderItemID;

		Long wBSElementID = sNNumber.getWBSElementID();
		if (wBSElementID > 0)
			identityID = wBSElementID;

		sNNumber.setIdentityID(identityID);
	}
	
	/**
	 * Opens a new serial master form prefilled from the creation dialog. A blank serial number is
	 * taken from EnhanceFactory.autoCreateSNNumber when that returns non-null, and otherwise from
	 * the material's PreSNNumber plus one, so 41 gives "42". The counter is not stored here. A
	 * master that already exists for the material and number raises a user error. Otherwise a new
	 * MM_SNNumber document gets a NewBill command and the values, and a NewFormShow command
	 * carrying its JSON is appended to the current document.
	 */
	@FunctionSetValue
    public void createSNNumber()
        throws Throwable
    {
        MM_CreateSNNumber sCreateNumberObj = MM_CreateSNNumber.parseEntity(getMidContext());
        Long materialID = sCreateNumberObj.getMaterialID();
        String snNumber = sCreateNumberObj.getSNNumber();
        Long equipmentCategoryID = sCreateNumberObj.getEquipmentCategoryID();
        if(snNumber.equals(""))
        {
        	// Null is passed for both document arguments, where the auto-numbering methods below
        	// pass the current and parent documents.
        	Object serialNumberRet = EnhanceFactory.autoCreateSNNumber(getMidContext(),materialID,null,null);
        	boolean isEHcustom = (null != serialNumberRet);
        	if (isEHcustom) {
        		snNumber = String.valueOf(serialNumberRet);
        	} else {
	            int preNumber = getPreNumber(materialID);
	            int curNumber = preNumber + 1;
	            snNumber = TypeConvertor.toString(Integer.valueOf(curNumber));
        	}
        }
        // loadList is used, so one match or several raise the same duplicate error.
        List<EMM_SNNumberHead> sNNumberHead = EMM_SNNumberHead.loader(getMidContext()).MaterialID(materialID).SerialNumber(snNumber).loadList();
        if(sNNumberHead!=null&&sNNumberHead.size()>0){
        	throw new UserException(-1,"该物料的序列号"+snNumber+"已存在");
        }
        RichDocument Document = MidContextTool.newDocument(getMidContext(), "MM_SNNumber");
        MM_SNNumber sNumberObj = MM_SNNumber.parseDocument(Document);
        // The NewBill command is queued on the new document before its fields are set.
        UICommand newBillCommand = new UICommand("NewBill", null);
		Document.appendUICommand(newBillCommand);
        sNumberObj.setMaterialID(materialID);
        sNumberObj.setSerialNumber(snNumber);
        sNumberObj.setEquipmentCategoryID(equipmentCategoryID);
        // args carries the form key and the serialised new document for the NewFormShow command.
        JSONObject args = new JSONObject();
        args.put("formKey", "MM_SNNumber");
        args.put("doc", Document.toJSON());
        UICommand showCommand = new UICommand("NewFormShow", args);
        getDocument().appendUICommand(showCommand);
    }
	
	/**
	 * Returns true only when a profile exists, it has a process row for the given procedure code,
	 * and that first row's SerUsage is not "01". Any other usage, blank included, counts as
	 * visible.
	 */
	public boolean isSNNumberVisible(Long materialID,Long plantID,String SerProcCode)
		throws Throwable{
		MM_SNProfile snProfile = loadSNProfile(plantID, materialID);
		if(null == snProfile)
		{
			return false;
		}
		List<EMM_SNProfileProcess> snProfileProcess = snProfile
				.emm_sNProfileProcesss("SerProcedure", SerProcCode);
		if(snProfileProcess==null||snProfileProcess.size()==0){
			return false;
		}
		String SerUsage = snProfileProcess.get(0).getSerUsage();
		if(SerUsage.equals("01")){
			return false;
		}
		return true;
	}

	/**
	 * Returns the SerUsage of the first profile process row for the procedure. It returns an empty
	 * string when there is no profile or no such row, so callers test for "" rather than null.
	 */
	public String getSerUsage(Long materialID,Long plantID,String SerProcCode)
			throws Throwable{
			MM_SNProfile snProfile = loadSNProfile(plantID, materialID);
			if (null == snProfile) {
				return "";
			}
			List<EMM_SNProfileProcess> snProfileProcess = snProfile
					.emm_sNProfileProcesss("SerProcedure", SerProcCode);
			if(snProfileProcess==null||snProfileProcess.size()==0){
				return "";
			}
			return snProfileProcess.get(0).getSerUsage();
		}
	
	/**
	 * Checks that each serial-managed schedule line of a purchase order has as many serial rows as
	 * its base quantity. Schedule lines whose RefSNNumber is neither "02" nor "03" are skipped, as
	 * are those whose item has no profile or no "POSL" process. Example: 3 required and 2 rows
	 * raise a user error that names the item and schedule sequence and reports 2/3.
	 */
	public void checkPOSNNumber() throws Throwable {
		MM_PurchaseOrder po = MM_PurchaseOrder
				.parseDocument(this.getDocument());
		List<EMM_PO_DeliveryScheduleDtl> dsDtlList = po
				.emm_pO_DeliveryScheduleDtls();
		for (EMM_PO_DeliveryScheduleDtl dsDtl : dsDtlList) {
			if (!dsDtl.getRefSNNumber().equals("02")
					&& !dsDtl.getRefSNNumber().equals("03")) {
				continue;
			}

			List<EMM_POSNNumberDtl> sNNumberInput = po
					.emm_pOSNNumberDtls("POID", dsDtl.getOID());

			int count = 0;
			// intValue() drops the fraction, so a base quantity of 2.7 requires 2 serial rows.
			int require = dsDtl.getBaseQuantity().intValue();
			// Material and plant for the profile come from the parent order item found through the
			// schedule line's POID.
			EMM_PurchaseOrderDtl POD = po.emm_purchaseOrderDtl(dsDtl.getPOID());
			Long materialID = POD.getMaterialID();
			MM_SNProfile snProfile = this
					.loadSNProfile(POD.getPlantID(), materialID);
			if(null == snProfile)
			{
				continue;
			}
			List<EMM_SNProfileProcess> eMM_SNProfileProcesses = snProfile
					.emm_sNProfileProcesss("SerProcedure", "POSL");
			if(eMM_SNProfileProcesses == null||eMM_SNProfileProcesses.size()==0){
				continue;
			}
			
			// A null or empty row list counts as 0 serials.
			if (sNNumberInput != null && sNNumberInput.size() != 0) {
				count = sNNumberInput.size();
			}
			if (eMM_SNProfileProcesses.get(0).getSerUsage()
					.equals("02")) {
				if (count <= require) {
					return;
				}
			}
			if (require != count) {
				throw new UserException(-1, "项目" + POD.getSequence() + "交货项目"
						+ dsDtl.getSequence() + "的序列号完成" + count + "/" + require);
			}
		}
	}

	/**
	 * Applies the same count rule to goods receipt items using the "MMSL" process. Items whose
	 * SerUsage is "01" or "04" are exempt, as are items without a profile or process row. Serial
	 * inputs belong to an item when their POID equals the item OID.
	 */
	public void checkMMSNNumber() throws Throwable {
		MM_GoodsReceipt po = MM_GoodsReceipt.parseEntity(this.getMidContext());
		List<EMM_GoodsReceiptDtl> dsDtlList = po.emm_goodsReceiptDtls();
		for (EMM_GoodsReceiptDtl dsDtl : dsDtlList) {
			MM_SNProfile snProfile = this.loadSNProfile(dsDtl.getPlantID(),
					dsDtl.getMaterialID());
			if(null == snProfile)
			{
				continue;
			}
			List<EMM_SNProfileProcess> eMM_SNProfileProcesses = snProfile
					.emm_sNProfileProcesss("SerProcedure", "MMSL");
			if(eMM_SNProfileProcesses == null||eMM_SNProfileProcesses.size()==0){
				continue;
			}
			// Usage "01" or "04" exempts the item from counting altogether.
			if (eMM_SNProfileProcesses.get(0).getSerUsage().equals(
					"01")
					|| eMM_SNProfileProcesses.get(0).getSerUsage().equals(
							"04")) {
				continue;
			}
			List<EMM_SNNumberInput> sNNumberInput = po.emm_sNNumberInputs(
					"POID", dsDtl.getOID());

			int count = 0;
			int require = dsDtl.getBaseQuantity().intValue();
			if (sNNumberInput != null && sNNumberInput.size() != 0) {
				count = sNNumberInput.size();
			}
			if (eMM_SNProfileProcesses.get(0).getSerUsage().equals(
					"02")) {
				if (count <= require) {
					return;
				}
			}
			if (require != count) {
				throw new UserException(-1, "项目" + dsDtl.getSequence() + "的序列号完成"
						+ count + "/" + require);
			}
		}
	}

	/**
	 * Runs the same count check on material document lines, with the line's own plant and material
	 * choosing the profile and "MMSL" as the process.
	 */
	public void checkMDSNNumber() throws Throwable {
		MM_MSEG po = MM_MSEG.parseEntity(this.getMidContext());
		List<EMM_MaterialDocument> dsDtlList = po.emm_materialDocuments();
		for (EMM_MaterialDocument dsDtl : dsDtlList) {
			MM_SNProfile snProfile = this.loadSNProfile(dsDtl.getPlantID(),
					dsDtl.getMaterialID());
			if(null == snProfile)
			{
				continue;
			}
			List<EMM_SNProfileProcess> eMM_SNProfileProcesses = snProfile
					.emm_sNProfileProcesss("SerProcedure", "MMSL");
			if(eMM_SNProfileProcesses == null||eMM_SNProfileProcesses.size()==0){
				continue;
			}
			if (eMM_SNProfileProcesses.get(0).getSerUsage().equals(
					"01")
					|| eMM_SNProfileProcesses.get(0).getSerUsage().equals(
							"04")) {
				continue;
			}
			List<EMM_SNNumberInput> sNNumberInput = po.emm_sNNumberInputs(
					"POID", dsDtl.getOID());
			int count = 0;
			int require = dsDtl.getBaseQuantity().intValue();
			if (sNNumberInput != null && sNNumberInput.size() != 0) {
				count = sNNumberInput.size();
			}
			if (eMM_SNProfileProcesses.get(0).getSerUsage().equals(
					"02")) {
				if (count <= require) {
					return;
				}
			}
			if (require != count) {
				throw new UserException(-1, "项目" + dsDtl.getSequence() + "的序列号完成"
						+ count + "/" + require);
			}
		}
	}

	/**
	 * Runs the count check on stock transfer items. The profile plant is the item's receiving
	 * plant when FromDirection is positive, and the header's issuing plant otherwise. When both
	 * plants are set, both must resolve to the same profile OID, or a user error names the item.
	 * Items without a profile at the chosen plant are skipped before that comparison.
	 */
	public void checkALSNNumber() throws Throwable {
		MM_Allocate po = MM_Allocate.parseEntity(this.getMidContext());
		List<EMM_AllocateDtl> dsDtlList = po.emm_allocateDtls();
		for (EMM_AllocateDtl dsDtl : dsDtlList) {
			Long plantID = new Long(0);
			if (po.getFromDirection() > 0) {
				plantID = dsDtl.getToPlantID();
			} else {
				plantID = po.getFromPlantID();
			}
			Long materialID = dsDtl.getMaterialID();
			MM_SNProfile snProfilePload = this
					.loadSNProfile(plantID, materialID);
			if(null == snProfilePload)
			{
				continue;
			}

			// A missing profile at either plant also fails this test, because the null check is
			// evaluated before the OID comparison.
			if (po.getFromPlantID() > 0 && dsDtl.getToPlantID() > 0) {
				MM_SNProfile pProfile = this.loadSNProfile(po.getFromPlantID(),
						materialID);
				MM_SNProfile dProfile = this.loadSNProfile(
						dsDtl.getToPlantID(), materialID);
				if (pProfile == null || dProfile == null
						|| !pProfile.getOID().equals(dProfile.getOID())) {
					throw new UserException(-1, "项目" + dsDtl.getSequence()
							+ "的收发货工厂序列号参数文件不一致");
				}
			}

			List<EMM_SNProfileProcess> eMM_SNProfileProcesses = snProfilePload
					.emm_sNProfileProcesss("SerProcedure", "MMSL");
			
			if(eMM_SNProfileProcesses == null||eMM_SNProfileProcesses.size()==0){
				continue;
			}
			if (eMM_SNProfileProcesses.get(0).getSerUsage().equals(
					"01")
					|| eMM_SNProfileProcesses.get(0).getSerUsage().equals(
							"04")) {
				continue;
			}
			List<EMM_SNNumberInput> sNNumberInput = po.emm_sNNumberInputs(
					"POID", dsDtl.getOID());

			int count = 0;
			int require = dsDtl.getBaseQuantity().intValue();
			if (sNNumberInput != null && sNNumberInput.size() != 0) {
				count = sNNumberInput.size();
			}
			if (eMM_SNProfileProcesses.get(0).getSerUsage().equals(
					"02")) {
				if (count <= require) {
					return;
				}
			}
			if (require != count) {
				throw new UserException(-1, "项目" + dsDtl.getSequence() + "的序列号完成"
						+ count + "/" + require);
			}
		}
	}

	/**
	 * Single-document form of the count check for a production order. The header plant and
	 * material choose the profile, the "PPAU" process supplies SerUsage, and the requirement is
	 * the integer part of the order quantity. Usage "01" or "04" returns without checking.
	 */
	@FunctionSetValue
	public void checkPPSNNumber() throws Throwable {
		PP_ProductionOrder ppOder = PP_ProductionOrder
				.parseEntity(this.getMidContext());
		MM_SNProfile snProfilePload = this.loadSNProfile(
				ppOder.getPlantID(),
				ppOder.getMaterialID());
		if(null == snProfilePload)
		{
			return;
		}
		List<EMM_SNProfileProcess> eMM_SNProfileProcesses = snProfilePload
				.emm_sNProfileProcesss("SerProcedure", "PPAU");
		if(eMM_SNProfileProcesses == null||eMM_SNProfileProcesses.size()==0){
			return;
		}
		String SerUsage = eMM_SNProfileProcesses.get(0).getSerUsage();
		if (SerUsage.equals(
				"01")
				|| SerUsage.equals(
						"04")) {
			return;
		}
		List<EMM_SNNumberInput> sNNumberInput = ppOder.emm_sNNumberInputs();

		int count = 0;
		int require = ppOder.getQuantity().intValue();
		if (sNNumberInput != null && sNNumberInput.size() != 0) {
			count = sNNumberInput.size();
		}
		if (SerUsage
				.equals("02")) {
			if (count <= require) {
				return;
			}
		}
		if (require != count) {
			throw new UserException(-1, "序列号" + "完成" + count + "/" + require);
		}

	}

	/**
	 * Same as checkPPSNNumber, but it reads the profile's "PPRL" process row instead of "PPAU".
	 * The inputs are all serial rows of the order and the requirement is the integer part of its
	 * quantity.
	 */
	@FunctionSetValue
    public void checkPPRLSNNumber()
        throws Throwable
    {
        PP_ProductionOrder ppOder = PP_ProductionOrder.parseEntity(getMidContext());
        MM_SNProfile snProfilePload = 
        		loadSNProfile(
					ppOder.getPlantID(), 
					ppOder.getMaterialID());
        if(null == snProfilePload)
        {
        	return;
        }

        List<EMM_SNProfileProcess> eMM_SNProfileProcesses = snProfilePload.emm_sNProfileProcesss("SerProcedure", "PPRL");  
        if(eMM_SNProfileProcesses == null
        		||eMM_SNProfileProcesses.size()==0){
			return;
		}
		String SerUsage = eMM_SNProfileProcesses.get(0).getSerUsage();
        if (SerUsage.equals("01") || SerUsage.equals("04"))
            return;
        List<EMM_SNNumberInput> sNNumberInput = ppOder.emm_sNNumberInputs();
        int count = 0;
        int require = ppOder.getQuantity().intValue();
        if (sNNumberInput != null && sNNumberInput.size() != 0)
            count = sNNumberInput.size();
        if (SerUsage.equals("02") && count <= require)
            return;
        if (require != count)
            throw new UserException(-1, (new StringBuilder("\u5E8F\u5217\u53F7\u5B8C\u6210")).append(count).append("/").append(require).toString());
        else
            return;
    }
	
	/**
	 * Runs the count check on sales order items under the "SDAU" process. Serial inputs are
	 * matched by POID equal to the item OID, and the requirement is the integer part of the item's
	 * base quantity.
	 */
	@FunctionSetValue
	public void checkSDSNNumber() throws Throwable {
		SD_SaleOrder saleOrder = SD_SaleOrder.parseEntity(this.getMidContext());
		List<ESD_SaleOrderDtl> SaleOrderDtlList = saleOrder
				.esd_saleOrderDtls();
		for (ESD_SaleOrderDtl itemDtl : SaleOrderDtlList) {
			MM_SNProfile snProfilePload = this.loadSNProfile(itemDtl
					.getPlantID(), itemDtl.getMaterialID());
			if(null == snProfilePload)
			{
				continue;
			}
			List<EMM_SNProfileProcess> eMM_SNProfileProcesses = snProfilePload
					.emm_sNProfileProcesss("SerProcedure", "SDAU");
			if(eMM_SNProfileProcesses == null||eMM_SNProfileProcesses.size()==0){
				continue;
			}
			if (eMM_SNProfileProcesses.get(0).getSerUsage().equals(
					"01")
					|| eMM_SNProfileProcesses.get(0).getSerUsage().equals(
							"04")) {
				continue;
			}

			List<EMM_SNNumberInput> sNNumberInput = saleOrder
					.emm_sNNumberInputs("POID", itemDtl
							.getOID());

			int count = 0;
			int require = itemDtl.getBaseQuantity().intValue();
			if (sNNumberInput != null && sNNumberInput.size() != 0) {
				count = sNNumberInput.size();
			}
			if (eMM_SNProfileProcesses.get(0).getSerUsage().equals(
					"02")) {
				if (count <= require) {
					return;
				}
			}
			if (require != count) {
				throw new UserException(-1, "项目" + itemDtl.getSequence() + "的序列号完成"
						+ count + "/" + require);
			}
		}
	}
	
	/**
	 * Runs the count check on outbound delivery items under the "SDLS" process. The do-while with
	 * an explicit hasNext break behaves like an ordinary iterator loop, and each continue goes
	 * back to that test.
	 */
	@FunctionSetValue
    public void checkSLSNNumber()
        throws Throwable
    {
        SD_OutboundDelivery sDoutboundDelivery = SD_OutboundDelivery.parseEntity(getMidContext());
        List<ESD_OutboundDeliveryDtl> aOutboundDtlist = sDoutboundDelivery.esd_outboundDeliveryDtls();
        Iterator iterator = aOutboundDtlist.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            ESD_OutboundDeliveryDtl itemDtl = (ESD_OutboundDeliveryDtl)iterator.next();
            Long plantID = itemDtl.getPlantID();
            Long materialID = itemDtl.getMaterialID();
            MM_SNProfile mssnProfilePload = loadSNProfile(plantID, materialID);
            if(null == mssnProfilePload)
            {
            	continue;
            }
            
            List<EMM_SNProfileProcess> eMM_SNProfileProcesses = mssnProfilePload.emm_sNProfileProcesss("SerProcedure", "SDLS");
            if(eMM_SNProfileProcesses == null
            		||eMM_SNProfileProcesses.size()==0){
				continue;
			}
            if (eMM_SNProfileProcesses.get(0).getSerUsage().equals("01") || eMM_SNProfileProcesses.get(0).getSerUsage().equals("04"))
                continue;
            List<EMM_SNNumberInput> sNNumberInput = sDoutboundDelivery.emm_sNNumberInputs("POID", itemDtl.getOID());
            int count = 0;
            int require = itemDtl.getBaseQuantity().intValue();
            if (sNNumberInput != null && sNNumberInput.size() != 0)
                count = sNNumberInput.size();
            if (eMM_SNProfileProcesses.get(0).getSerUsage().equals("02") && count <= require)
                return;
            if (require != count)
                throw new UserException(-1, (new StringBuilder("\u9879\u76EE")).append(itemDtl.getSequence()).append("\u7684\u5E8F\u5217\u53F7\u5B8C\u6210").append(count).append("/").append(require).toString());
        } while(true);
    }
	
	/**
	 * Runs the count check on inbound delivery items under the "MMSL" process, with the same
	 * exemptions for usage "01" and "04".
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void checkINSNNumber()
        throws Throwable
    {
        MM_InboundDelivery inboundDelivery = MM_InboundDelivery.parseEntity(this.getMidContext());
        List<EMM_InboundDeliveryDtl> inboundDeliveryDtlList = inboundDelivery.emm_inboundDeliveryDtls();
        Iterator iterator = inboundDeliveryDtlList.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            EMM_InboundDeliveryDtl dsDtl = (EMM_InboundDeliveryDtl)iterator.next();
            MM_SNProfile profile = loadSNProfile(dsDtl.getPlantID(), dsDtl.getMaterialID());
            if(null == profile)
            {
            	continue;
            }

            List<EMM_SNProfileProcess> eMM_SNProfileProcesses = profile.emm_sNProfileProcesss("SerProcedure", "MMSL");  
            if(eMM_SNProfileProcesses == null
            		||eMM_SNProfileProcesses.size()==0){
				continue;
			}
            if (eMM_SNProfileProcesses.get(0).getSerUsage().equals("01") || eMM_SNProfileProcesses.get(0).getSerUsage().equals("04"))
                continue;
            List<EMM_SNNumberInput> sNNumberInput = inboundDelivery.emm_sNNumberInputs("POID", dsDtl.getOID());
            int count = 0;
            int require = dsDtl.getBaseQuantity().intValue();
            if (sNNumberInput != null && sNNumberInput.size() != 0)
                count = sNNumberInput.size();
            if (eMM_SNProfileProcesses.get(0).getSerUsage().equals("02") && count <= require)
                return;
            if (require != count)
            	throw new UserException(-1, (new StringBuilder("\u9879\u76EE")).append(dsDtl.getSequence()).append("\u7684\u5E8F\u5217\u53F7\u5B8C\u6210").append(count).append("/").append(require).toString());
        } while(true);
    }
	
	/**
	 * Runs the count check on physical inventory lines under "MMSL". For any usage other than "01"
	 * and "04", the number of serial inputs must equal the integer part of the line's Quantity.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void checkPISNNumber()
        throws Throwable
    {
        MM_PhysicalInventory poj = MM_PhysicalInventory.parseEntity(getMidContext());
        List<EMM_PhysicalInventoryDtl> PIDlist = poj.emm_physicalInventoryDtls();
        Iterator iterator = PIDlist.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            EMM_PhysicalInventoryDtl dsDtl = (EMM_PhysicalInventoryDtl)iterator.next();
            MM_SNProfile mPSNProfile = loadSNProfile(dsDtl.getPlantID(), dsDtl.getMaterialID());
            if(null == mPSNProfile)
            {
            	continue;
            }
            List<EMM_SNProfileProcess> eMM_SNProfileProcesses = mPSNProfile.emm_sNProfileProcesss("SerProcedure", "MMSL");
            if(eMM_SNProfileProcesses == null
            		||eMM_SNProfileProcesses.size()==0){
				continue;
			}
            if (eMM_SNProfileProcesses.get(0).getSerUsage().equals("01") || eMM_SNProfileProcesses.get(0).getSerUsage().equals("04"))
                continue;
            List<EMM_SNNumberInput> sNNumberInput = poj.emm_sNNumberInputs("POID", dsDtl.getOID());
            int count = 0;
            int require = dsDtl.getQuantity().intValue();
            if (sNNumberInput != null && sNNumberInput.size() != 0)
                count = sNNumberInput.size();
            if (require != count)
                throw new UserException(-1, (new StringBuilder("\u9879\u76EE")).append(dsDtl.getSequence()).append("\u7684\u5E8F\u5217\u53F7\u5B8C\u6210").append(count).append("/").append(require).toString());
        } while(true);
    }

	/**
	 * Returns the material's last-used numeric serial (PreSNNumber), or 0 for a material ID of 0
	 * or below. It is the starting point for createSNNumber, saveAutoCreateSNNumbers and the
	 * set...AutoSNNumbers methods.
	 */
	public int getPreNumber(Long materialID) throws Throwable {
		if(materialID<=0)
		{
			return 0;
		}
		BK_Material materialInfo = BK_Material.load(this.getMidContext(),materialID);
        return materialInfo.getPreSNNumber();
    }
	
	/**
	 * Returns the plant that serial handling uses on a stock transfer form. It is 0 when the
	 * form's source key is not MM_Allocate, the header's issuing plant when FromDirection equals
	 * 1, and otherwise the receiving plant of the currently selected transfer item.
	 */
	@FunctionSetValue
	public Long getSNPlant() throws Throwable {
		if(!ERPMetaFormUtil.getSourceKey(getDocument().getMetaForm()).equals("MM_Allocate")){
								return 0l;
		}
		MM_Allocate po = MM_Allocate.parseDocument(this.getDocument());
		Long OID = getDocument().getCurrentOID("EMM_AllocateDtl");
		if(po.getFromDirection()==1){
			return po.getFromPlantID();
		} else {
			return po.getToPlantID(OID);
		}
	}

	public void addPOSNLine() throws Throwable {
		Long dsOID = this.getDocument().getCurrentOID(
				"EMM_PO_DeliveryScheduleDtl");
		if (dsOID <= 0)
			return;
	}

	public void addSOSNLine() throws Throwable {

	}
	
	/**
	 * Fills serial rows for the current schedule line of a purchase order. The counter starts at
	 * the material's PreSNNumber and is raised to the highest all-digit serial on any schedule
	 * line of any item with the same material. For positions 0 up to base quantity minus 1,
	 * existing blank rows are filled and missing rows are appended. Example: counter 100, current
	 * rows "105" and blank, base quantity 4 give "105", "106", then new rows "107" and "108".
	 */
	@FunctionSetValue
    public void setPOAutoSNNumbers()
        throws Throwable
    {
        RichDocument doc = getDocument();
        Long pod_id = getDocument().getCurrentOID("EMM_PurchaseOrderDtl");
        MM_PurchaseOrder purchaseorder = MM_PurchaseOrder.parseDocument(doc);
        if(pod_id <= 0)
        {
            return;
        }
        // The material comes from the currently selected order item, while the quantity and rows
        // below come from the currently selected schedule line. The two selections are read
        // independently.
        Long current_material = TypeConvertor.toLong(purchaseorder.getMaterialID(pod_id));
        int preNumber = getPreNumber(current_material);
        List<EMM_PurchaseOrderDtl> pod_dtl_list = purchaseorder.emm_purchaseOrderDtls();
        for(EMM_PurchaseOrderDtl pod : pod_dtl_list)
        {
            if(!pod.getMaterialID().equals(current_material))
            {
                continue;
            }
            List p_docschedule_dtl = purchaseorder.emm_pO_DeliveryScheduleDtls("POID", pod.getOID());
            for(Iterator iterator = p_docschedule_dtl.iterator(); iterator.hasNext();)
            {
                EMM_PO_DeliveryScheduleDtl docschedule = (EMM_PO_DeliveryScheduleDtl)iterator.next();
                List posn_dtl_list = purchaseorder.emm_pOSNNumberDtls("POID", docschedule.getOID());
                for(Iterator posnDtlIterator = posn_dtl_list.iterator(); posnDtlIterator.hasNext();)
                {
                    EMM_POSNNumberDtl posn_dtl = (EMM_POSNNumberDtl)posnDtlIterator.next();
                    String serialnum = posn_dtl.getSNNumber();
                    // Only all-digit serials can raise the counter. Alphanumeric serials are
                    // ignored here.
                    if(serialnum.matches("[0-9]+"))
                    {
                    	int serialnumint = TypeConvertor.toInteger(serialnum).intValue();
                        if(serialnumint > preNumber)
                             preNumber = serialnumint;
                    }
                }

            }

        }

        Long dsdtlOID = getDocument().getCurrentOID("EMM_PO_DeliveryScheduleDtl");
        // The base quantity is read for the current schedule line through getS_BaseQuantity and
        // truncated to an integer.
        int basequantity = TypeConvertor.toInteger(purchaseorder.getS_BaseQuantity(dsdtlOID)).intValue();
        List current_posnlist = purchaseorder.emm_pOSNNumberDtls("POID", dsdtlOID);
        int posncur = current_posnlist.size();
        // Existing rows beyond the base quantity are left as they are. Appended rows always take
        // the counter and never the EnhanceFactory value.
        for(int i = 0; i <= basequantity - 1; i++)
        {
            if(i <= posncur - 1)
            {
                // Only blank rows are renumbered. Rows that already hold a serial keep it and do
                // not advance the counter.
                if(((EMM_POSNNumberDtl)current_posnlist.get(i)).getSNNumber().equals(""))
                {
                   	// EnhanceFactory receives the material, this document and the parent document.
                   	// A non-null result becomes the serial, and the counter does not move.
                   	Object serialnumber = EnhanceFactory.autoCreateSNNumber(getMidContext(),current_material,doc,getMidContext().getParentDocument());
                	boolean isEHcustom = (null != serialnumber);
                	if(isEHcustom) {
                		((EMM_POSNNumberDtl)current_posnlist.get(i)).setSNNumber(serialnumber.toString());
                	} else {
	                   preNumber++;
	                   ((EMM_POSNNumberDtl)current_posnlist.get(i)).setSNNumber(TypeConvertor.toString(Integer.valueOf(preNumber)));
                	}
                }
            } else
            {
                preNumber++;
                // A new row gets only the counter value and the schedule line as POID.
                EMM_POSNNumberDtl posn_dtl = purchaseorder.newEMM_POSNNumberDtl();
                posn_dtl.setSNNumber(TypeConvertor.toString(Integer.valueOf(preNumber)));
                posn_dtl.setPOID(dsdtlOID);
            }
        }

        // Flags EMM_POSNNumberDtl as changed on the document after its rows were edited through
        // the entity.
        doc.addDirtyTableFlag("EMM_POSNNumberDtl");
    }
	
	/**
	 * Same numbering scheme for the currently selected goods receipt item. It scans the serial
	 * inputs of every item with the same material and sizes the rows by the selected item's base
	 * quantity. New inputs get only a serial number and the item as POID.
	 */
	@FunctionSetValue
	public void setMMAutoSNNumbers()throws Throwable{
		RichDocument doc = getDocument();
		Long grd  = getDocument().getCurrentOID("EMM_GoodsReceiptDtl");
		
		MM_GoodsReceipt goodsReceipt = MM_GoodsReceipt.parseDocument(doc);
		if(grd<=0){
			return;
		}
		Long current_material = TypeConvertor.toLong(goodsReceipt.getMaterialID(grd));
		int preNumber = getPreNumber(current_material);
		
		List<EMM_GoodsReceiptDtl> grd_dtl_list= goodsReceipt.emm_goodsReceiptDtls();
		for(EMM_GoodsReceiptDtl grd_dtl:grd_dtl_list){
			if(!grd_dtl.getMaterialID().equals(current_material))
				continue;
			List<EMM_SNNumberInput> grd_snnum_dtl_list = goodsReceipt.emm_sNNumberInputs("POID", grd_dtl.getOID());
			for(EMM_SNNumberInput snNumberInput:grd_snnum_dtl_list){
				String snnum = snNumberInput.getSNNumber();
				if(snnum.matches("[0-9]+")){
					int snnumint = TypeConvertor.toInteger(snnum).intValue();
					if(snnumint>preNumber){
						preNumber = snnumint;
					}
				}
			}
		}
		// The base quantity of the selected receipt item is truncated to an integer. For example,
		// 3.0 gives positions 0, 1 and 2.
		int basequantity = TypeConvertor.toInteger(goodsReceipt.getBaseQuantity(grd)).intValue();
		List current_SNinputlist = goodsReceipt.emm_sNNumberInputs("POID", grd);
		int SNNuminputcur = current_SNinputlist.size();
		for(int i=0;i<=basequantity-1;i++){
			if(i<=SNNuminputcur-1){
				if(((EMM_SNNumberInput)current_SNinputlist.get(i)).getSNNumber().equals("")){
					Object serialnumber = EnhanceFactory.autoCreateSNNumber(getMidContext(),current_material,doc,getMidContext().getParentDocument());
					boolean isEHcustom = (null != serialnumber);
					if(isEHcustom) {
	                	((EMM_SNNumberInput)current_SNinputlist.get(i)).setSNNumber(serialnumber.toString()); 
	                } else {	
						preNumber++;
						((EMM_SNNumberInput)current_SNinputlist.get(i)).setSNNumber(TypeConvertor.toString(Integer.valueOf(preNumber)));
	                }
				}
			} else{
				preNumber++;
				EMM_SNNumberInput snNumberInput = goodsReceipt.newEMM_SNNumberInput();
				snNumberInput.setSNNumber(TypeConvertor.toString(Integer.valueOf(preNumber)));
				snNumberInput.setPOID(grd);
			}
		}
		doc.addDirtyTableFlag("EMM_SNNumberInput");
	}
	
	/**
	 * Same numbering scheme for the currently selected material document line, with the counter
	 * raised by inputs on every line of the same material.
	 */
	@FunctionSetValue
	public void setMDAutoSNNumbers()throws Throwable{
		RichDocument doc = getDocument();
		Long md_id = getDocument().getCurrentOID("EMM_MaterialDocument");
		
		MM_MSEG mseg = MM_MSEG.parseDocument(doc);
		if(md_id<=0){
			return;
		}
		Long current_material = TypeConvertor.toLong(mseg.getMaterialID(md_id));
		int preNumber = getPreNumber(current_material);
		List<EMM_MaterialDocument> mdlist = mseg.emm_materialDocuments();
		for(EMM_MaterialDocument mditem:mdlist){
			if(!mditem.getMaterialID().equals(current_material))
				continue;
			List<EMM_SNNumberInput> md_snnum_dtl_list = mseg.emm_sNNumberInputs("POID", mditem.getOID());
			for(EMM_SNNumberInput snNumberInput:md_snnum_dtl_list){
				String snnum = snNumberInput.getSNNumber();
				if(snnum.matches("[0-9]+")){
					int snnumint = TypeConvertor.toInteger(snnum).intValue();
					if(snnumint>preNumber){
						preNumber = snnumint;
					}
				}
			}
		}
		int basequantity = TypeConvertor.toInteger(mseg.getBaseQuantity(md_id)).intValue();
		List current_SNinputlist = mseg.emm_sNNumberInputs("POID", md_id);
		int SNNuminputcur = current_SNinputlist.size();
		for(int i=0;i<=basequantity-1;i++){
			if(i<=SNNuminputcur-1){
				if(((EMM_SNNumberInput)current_SNinputlist.get(i)).getSNNumber().equals("")){
					Object serialnumber = EnhanceFactory.autoCreateSNNumber(getMidContext(),current_material,doc,getMidContext().getParentDocument());
					boolean isEHcustom = (null != serialnumber);
					if(isEHcustom) {
	                	((EMM_SNNumberInput)current_SNinputlist.get(i)).setSNNumber(serialnumber.toString()); 
	                } else {
						preNumber++;
						((EMM_SNNumberInput)current_SNinputlist.get(i)).setSNNumber(TypeConvertor.toString(Integer.valueOf(preNumber)));
	                }
				}
			} else{
				preNumber++;
				EMM_SNNumberInput snNumberInput = mseg.newEMM_SNNumberInput();
				snNumberInput.setSNNumber(TypeConvertor.toString(Integer.valueOf(preNumber)));
				snNumberInput.setPOID(md_id);
			}
		}
		doc.addDirtyTableFlag("EMM_SNNumberInput");
	}
	
	/**
	 * Same numbering scheme for the currently selected stock transfer item. The material is used
	 * as returned, without the toLong conversion applied by the other variants.
	 */
	@FunctionSetValue
    public void setALAutoSNNumbers()
    throws Throwable
	{
	    RichDocument doc = getDocument();
	    Long alD_ID = getDocument().getCurrentOID("EMM_AllocateDtl");
	    MM_Allocate al = MM_Allocate.parseDocument(doc);
	    if(alD_ID <= 0)
	        return;
	    Long current_material = al.getMaterialID(alD_ID);
	    int preNumber = getPreNumber(current_material);
	    List<EMM_AllocateDtl> alD_dtl_list = al.emm_allocateDtls();
	    for(EMM_AllocateDtl al_dtl : alD_dtl_list)
	    {
	        if(!al_dtl.getMaterialID().equals(current_material))
	            continue;
	        List<EMM_SNNumberInput> al_snnum_dtl_list = al.emm_sNNumberInputs("POID", al_dtl.getOID());
	        for(EMM_SNNumberInput snNumberInput : al_snnum_dtl_list)
	        {
	            String snnum = snNumberInput.getSNNumber();
	            if(!snnum.matches("[0-9]+"))
	                continue;
	            int snnumint = TypeConvertor.toInteger(snnum).intValue();
	            if(snnumint > preNumber)
	                preNumber = snnumint;
	        }
	
	    }
	
	    int basequantity = TypeConvertor.toInteger(al.getBaseQuantity(alD_ID)).intValue();
	    List current_SNinputlist = al.emm_sNNumberInputs("POID", alD_ID);
	    int SNNuminputcur = current_SNinputlist.size();
	    for(int i = 0; i <= basequantity - 1; i++)
	        if(i <= SNNuminputcur - 1)
	        {
	            if(((EMM_SNNumberInput)current_SNinputlist.get(i)).getSNNumber().equals(""))
	            {
	                Object serialnumber = EnhanceFactory.autoCreateSNNumber(getMidContext(),current_material,doc,getMidContext().getParentDocument());
					boolean isEHcustom = (null != serialnumber);
					if(isEHcustom) {
	                	((EMM_SNNumberInput)current_SNinputlist.get(i)).setSNNumber(serialnumber.toString());  
	                } else {
						preNumber++;
						((EMM_SNNumberInput)current_SNinputlist.get(i)).setSNNumber(TypeConvertor.toString(Integer.valueOf(preNumber)));
	                }
	            }
	        } else
	        {
	            preNumber++;
	            EMM_SNNumberInput snNumberInput = al.newEMM_SNNumberInput();
	            snNumberInput.setSNNumber(TypeConvertor.toString(Integer.valueOf(preNumber)));
	            snNumberInput.setPOID(alD_ID);
	        }
	
	    doc.addDirtyTableFlag("EMM_SNNumberInput");
	}
	
	@FunctionSetValue
	public void setPPAutoSNNumbers() throws Throwable {

	}
	
	/**
	 * Same numbering scheme for the currently selected sales order item, sized by its base
	 * quantity.
	 */
	@FunctionSetValue
    public void setSOAutoSNNumbers()
        throws Throwable
    {
        RichDocument doc = getDocument();
        Long sOD_ID = getDocument().getCurrentOID("ESD_SaleOrderDtl");
        SD_SaleOrder sdso = SD_SaleOrder.parseDocument(doc);
        if(sOD_ID <= 0)
        {
            return;
        }
        Long current_material = sdso.getMaterialID(sOD_ID);
        int preNumber = getPreNumber(current_material);
        List<ESD_SaleOrderDtl> sOD_dtl_list = sdso.esd_saleOrderDtls();
        for(ESD_SaleOrderDtl so_dtl : sOD_dtl_list)
        {
            if(!so_dtl.getMaterialID().equals(current_material))
            {
                continue;
            }
            List<EMM_SNNumberInput> so_snnum_dtl_list = sdso.emm_sNNumberInputs("POID", so_dtl.getOID());
            for(EMM_SNNumberInput snNumberInput : so_snnum_dtl_list)
            {
                String snnum = snNumberInput.getSNNumber();
                if(snnum.matches("[0-9]+"))
                {
                	int snnumint = TypeConvertor.toInteger(snnum).intValue();
                    if(snnumint > preNumber)
                         preNumber = snnumint;
                }
            }

        }

        int basequantity = TypeConvertor.toInteger(sdso.getBaseQuantity(sOD_ID)).intValue();
        List current_SNinputlist = sdso.emm_sNNumberInputs("POID", sOD_ID);
        int SNNuminputcur = current_SNinputlist.size();
        for(int i = 0; i <= basequantity - 1; i++)
        {
            if(i <= SNNuminputcur - 1)
            {
                if(((EMM_SNNumberInput)current_SNinputlist.get(i)).getSNNumber().equals(""))
                {
                    Object serialnumber = EnhanceFactory.autoCreateSNNumber(getMidContext(),current_material,doc,getMidContext().getParentDocument());
					boolean isEHcustom = (null != serialnumber);
					if(isEHcustom) {
	                	((EMM_SNNumberInput)current_SNinputlist.get(i)).setSNNumber(serialnumber.toString());    
	                } else {
						preNumber++;
						((EMM_SNNumberInput)current_SNinputlist.get(i)).setSNNumber(TypeConvertor.toString(Integer.valueOf(preNumber)));
	                }
                }
            } else
            {
                preNumber++;
                EMM_SNNumberInput snNumberInput = sdso.newEMM_SNNumberInput();
                snNumberInput.setSNNumber(TypeConvertor.toString(Integer.valueOf(preNumber)));
                snNumberInput.setPOID(sOD_ID);
            }
        }

        doc.addDirtyTableFlag("EMM_SNNumberInput");
    }
	
	/**
	 * Same numbering scheme for the current outbound delivery item, except that the number of rows
	 * comes from the item's business quantity.
	 */
	@FunctionSetValue
    public void setSLAutoSNNumbers()
        throws Throwable
    {
        RichDocument doc = getDocument();
        Long sdld_id = getDocument().getCurrentOID("ESD_OutboundDeliveryDtl");
        SD_OutboundDelivery od = SD_OutboundDelivery.parseDocument(doc);
        if(sdld_id <= 0)
        {
            return;
        }
        Long current_material = od.getMaterialID(sdld_id);
        int preNumber = getPreNumber(current_material);
        List<ESD_OutboundDeliveryDtl> sOD_dtl_list = od.esd_outboundDeliveryDtls();
        for(ESD_OutboundDeliveryDtl ol_dtl : sOD_dtl_list)
        {
            if(!ol_dtl.getMaterialID().equals(current_material))
            {
                continue;
            }
            List<EMM_SNNumberInput> od_snnum_dtl_list = od.emm_sNNumberInputs("POID", ol_dtl.getOID());
            for(EMM_SNNumberInput snNumberInput : od_snnum_dtl_list)
            {
                String snnum = snNumberInput.getSNNumber();
                if(snnum.matches("[0-9]+"))
                {
                	int snnumint = TypeConvertor.toInteger(snnum).intValue();
                    if(snnumint > preNumber)
                         preNumber = snnumint;
                }
            }

        }

        // Business quantity, not base quantity, decides how many serial rows the delivery item
        // should end up with.
        int basequantity = TypeConvertor.toInteger(od.getBusinessQuantity(sdld_id)).intValue();
        List current_SNinputlist = od.emm_sNNumberInputs("POID", sdld_id);
        int SNNuminputcur = current_SNinputlist.size();
        for(int i = 0; i <= basequantity - 1; i++)
        {
            if(i <= SNNuminputcur - 1)
            {
                if(((EMM_SNNumberInput)current_SNinputlist.get(i)).getSNNumber().equals(""))
                {
                    Object serialnumber = EnhanceFactory.autoCreateSNNumber(getMidContext(),current_material,doc,getMidContext().getParentDocument());
					boolean isEHcustom = (null != serialnumber);
					if(isEHcustom) {
	                	((EMM_SNNumberInput)current_SNinputlist.get(i)).setSNNumber(serialnumber.toString());  
	                } else {
						preNumber++;
						((EMM_SNNumberInput)current_SNinputlist.get(i)).setSNNumber(TypeConvertor.toString(Integer.valueOf(preNumber)));
	                }
                }
            } else
            {
                preNumber++;
                EMM_SNNumberInput snNumberInput = od.newEMM_SNNumberInput();
                snNumberInput.setSNNumber(TypeConvertor.toString(Integer.valueOf(preNumber)));
                snNumberInput.setPOID(sdld_id);
            }
        }

        doc.addDirtyTableFlag("EMM_SNNumberInput");
    }
	
	/**
	 * Opens the serial difference dialog for the selected physical inventory line. A line must be
	 * selected and must already have serial inputs, or a user error is raised. MM_SNNumberDiff is
	 * shown through an ERPShowModal command whose OnLoad chain calls Macro_LoadObject, ShowData
	 * and Macro_SetSerialNumberDiffList, then sets the _Refersh parameter to False.
	 */
	@FunctionSetValue
    public void showPISNNumberDiff()
        throws Throwable
    {
        MM_PhysicalInventory poj = MM_PhysicalInventory.parseEntity(getMidContext());
        Long PIDBillID = getDocument().getCurrentOID("EMM_PhysicalInventoryDtl");
        // A PIDBillID of 0 or less means no line is selected.
        if(PIDBillID <= 0L)
            throw new UserException(-1, "\u8BF7\u9009\u4E2D\u4E00\u884C\u91C7\u7528\u5E8F\u5217\u53F7\u7BA1\u7406\u7684\u7269\u6599");
        // A selected line without serial inputs is rejected with the same message as having no
        // selection.
        if(poj.emm_sNNumberInputs("POID", PIDBillID).size() <= 0)
            throw new UserException(-1, "\u8BF7\u9009\u4E2D\u4E00\u884C\u91C7\u7528\u5E8F\u5217\u53F7\u7BA1\u7406\u7684\u7269\u6599");

		JSONObject snvdiffobj = new JSONObject();
		snvdiffobj.put("FormKey", "MM_SNNumberDiff");
		snvdiffobj.put("OnLoad", "Macro_LoadObject();ShowData();Macro_SetSerialNumberDiffList();SetPara('_Refersh',"
				+ "False)");
		UICommand xpUICommand = new UICommand("ERPShowModal", snvdiffobj);
		getDocument().appendUICommand(xpUICommand);
    }
	
	/**
	 * Rebuilds the serial detail rows of a physical inventory document by comparing counted
	 * serials with serials held in stock. For each line with serial inputs, counted non-blank
	 * serials become nodes with InventoryStock 1. Masters matching the line's stock key whose
	 * status text contains ESTO add RegistStock 1, and a serial found in both sets is marked
	 * IsEqual. Example: counted 1 and 2, in stock 2 and 3 give rows 1 (counted only), 2 (equal)
	 * and 3 (in stock only).
	 */
	public void resetPISerialNumbers()
        throws Throwable
    {
        MM_PhysicalInventory poj = MM_PhysicalInventory.parseDocument(getDocument());
        List<EMM_PhysicalInventoryDtl> PIDlist = poj.emm_physicalInventoryDtls();
        Iterator iterator = PIDlist.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            EMM_PhysicalInventoryDtl pidtem = (EMM_PhysicalInventoryDtl)iterator.next();
            List<EMM_SNNumberInput> sNNumberInput = poj.emm_sNNumberInputs("POID", pidtem.getOID());
            // Lines without serial inputs are skipped here and leave the detail rows as they are.
            if(sNNumberInput != null && sNNumberInput.size() != 0)
            {
                Long materialID = pidtem.getMaterialID();
                Long plantID = pidtem.getPlantID();
                Long storageLocationID = pidtem.getStorageLocationID();
                String specialIdentity = pidtem.getSpecialIdentity();
                int stockType = pidtem.getStockType();
                Long identityID = pidtem.getIdentityID();
                String batchCode = pidtem.getBatchCode();
                List<PINode> PINodeList = new ArrayList<PINode>();
                for(Iterator inputIt = sNNumberInput.iterator(); inputIt.hasNext();)
                {
                    EMM_SNNumberInput sn = (EMM_SNNumberInput)inputIt.next();
                    // Blank serial inputs take no part in the comparison.
                    if(sn.getSNNumber().equals(""))
                        continue;
                    PINode pidiff = new PINode();
                    pidiff.setSerialNumber(sn.getSNNumber());
                    pidiff.setUii(sn.getUII());
                    pidiff.setInventoryStock(1);
                    PINodeList.add(pidiff);
                }

                // All seven stock key values (material, plant, storage location, special identity,
                // stock type, identity and batch) must match for a master to count as stock of
                // this line.
                List<EMM_SNNumberHead> snNumberHeadList = EMM_SNNumberHead.loader(getMidContext()).MaterialID(new Long(materialID.longValue())).PlantID(new Long(plantID.longValue())).StorageLocationID(new Long(storageLocationID.longValue())).SpecialIdentity(specialIdentity).StockType(stockType).IdentityID(identityID).BatchCode(batchCode).loadList();
                if(snNumberHeadList != null && snNumberHeadList.size() > 0)
                {
                    Iterator snNumberHeadIterator = snNumberHeadList.iterator();
                    do
                    {
                        if(!snNumberHeadIterator.hasNext())
                            break;
                        EMM_SNNumberHead sn = (EMM_SNNumberHead)snNumberHeadIterator.next();
                        // Masters found at the location but without ESTO in their status text are
                        // left out of the comparison.
                        if(!isESTO(sn.getEquipSNStatus()))
                            continue;
                        PINode PINode = new PINode();
                        PINode.setSerialNumber(sn.getSerialNumber());
                        PINode.setUii(sn.getUII());
                        PINode.setInventoryStock(0);
                        PINode.setRegistStock(1);
                        // indexOf relies on PINode.equals, which compares serial numbers only, so
                        // a stocked serial merges into the counted node with the same number.
                        int index = PINodeList.indexOf(PINode);
                        if(index < 0)
                        {
                            PINodeList.add(PINode);
                        } else
                        {
                            PINodeList.get(index).setIsEqual(1);
                            PINodeList.get(index).setRegistStock(1);
                        }
                    } while(true);
                }
                // Every serial detail row of the document is deleted here, not only those of the
                // current line, before the current line's nodes are written back.
                for(Iterator pisDTLIT = poj.emm_physicalInventorySNDtls().iterator(); pisDTLIT.hasNext();)
                {
                    EMM_PhysicalInventorySNDtl psdtl = (EMM_PhysicalInventorySNDtl)pisDTLIT.next();
                    poj.deleteEMM_PhysicalInventorySNDtl(psdtl);
                }

                // PINodeCompare puts all-digit serials first, in numeric order, and the remaining
                // serials after them in string order.
                Collections.sort(PINodeList, new PINodeCompare());
                for(Iterator piNodeIterator = PINodeList.iterator(); piNodeIterator.hasNext();)
                {
                    PINode pidif = (PINode)piNodeIterator.next();
                    EMM_PhysicalInventorySNDtl pisdtl = poj.newEMM_PhysicalInventorySNDtl();
                    pisdtl.setPOID(pidtem.getOID());
                    // Each new row refers to the line both as parent (POID) and as source detail
                    // ID, and to the inventory document as source bill ID.
                    pisdtl.setSrcInventoryBillID(poj.getOID());
                    pisdtl.setSrcInventoryBillDtlID(pidtem.getOID());
                    pisdtl.setSNNumber(pidif.getSerialNumber());
                    pisdtl.setIsEqual(pidif.getIsEqual());
                    pisdtl.setInventoryStock(pidif.getInventoryStock());
                    pisdtl.setRegistStock(pidif.getRegistStock());
                    pisdtl.setUniqueItemIdentifier(pidif.getUii());
                }

            }
        } while(true);
    }
	
	/**
	 * Fills the difference dialog, which is the current document, from the physical inventory in
	 * the parent document. The serial inputs always come from the line selected in the parent,
	 * while each iteration over the parent's lines supplies the stock key for finding stocked
	 * masters. Counted and stocked serials are merged and sorted as in resetPISerialNumbers, the
	 * parent's serial detail rows are deleted, and one EMM_SNNumberDiffDtl row is added per node
	 * on each iteration.
	 */
	@FunctionSetValue
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
    public void setPIDiffList()
        throws Throwable
    {
        RichDocument doc = getDocument();
        RichDocument documentRE = getMidContext().getParentDocument();
        MM_PhysicalInventory piobj = MM_PhysicalInventory.parseDocument(documentRE);
        // The selected line is read from the parent document, not from the dialog.
        Long PIDBillID = documentRE.getCurrentOID("EMM_PhysicalInventoryDtl");
        List<EMM_PhysicalInventoryDtl> PIDlist = piobj.emm_physicalInventoryDtls();
        Iterator iterator = PIDlist.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            EMM_PhysicalInventoryDtl ISDDtlobj = (EMM_PhysicalInventoryDtl)iterator.next();
            // The selected line's inputs are fetched again on every iteration and are the same
            // list each time. A user error is raised when that list is empty.
            List PISNNumberList = piobj.emm_sNNumberInputs("POID", PIDBillID);
            if(PISNNumberList.size() <= 0)
                throw new UserException(-1, "\u8BF7\u9009\u4E2D\u4E00\u884C\u91C7\u7528\u5E8F\u5217\u53F7\u7BA1\u7406\u7684\u7269\u6599");
            Long materialID = ISDDtlobj.getMaterialID();
            Long plantID = ISDDtlobj.getPlantID();
            Long storageLocationID = ISDDtlobj.getStorageLocationID();
            String specialIdentity = ISDDtlobj.getSpecialIdentity();
            int stockType = ISDDtlobj.getStockType();
            Long identityID = ISDDtlobj.getIdentityID();
            // A non-positive identity is normalised to 0 so the loader filter matches heads that
            // carry no identity.
            if(identityID <= 0L)
                identityID = new Long(0L);
            String batchCode = ISDDtlobj.getBatchCode();
            List<PINode> PINodeList = new ArrayList<PINode>();
            for(Iterator InputListIT = PISNNumberList.iterator(); InputListIT.hasNext();)
            {
                EMM_SNNumberInput sn = (EMM_SNNumberInput)InputListIT.next();
                if(sn.getSNNumber().equals(""))
                    continue;
                PINode pidiff = new PINode();
                pidiff.setSerialNumber(sn.getSNNumber());
                pidiff.setInventoryStock(1);
				pidiff.setUii(sn.getUII());
                PINodeList.add(pidiff);
            }

            List<EMM_SNNumberHead> snNumberHeadList = EMM_SNNumberHead.loader(getMidContext()).MaterialID(new Long(materialID.longValue())).PlantID(new Long(plantID.longValue())).StorageLocationID(new Long(storageLocationID.longValue())).SpecialIdentity(specialIdentity).StockType(stockType).IdentityID(new Long(identityID.longValue())).BatchCode(batchCode).loadList();
            if(snNumberHeadList != null && snNumberHeadList.size() > 0)
            {
                Iterator snNumberHeadIterator = snNumberHeadList.iterator();
                do
                {
                    if(!snNumberHeadIterator.hasNext())
                        break;
                    EMM_SNNumberHead sn = (EMM_SNNumberHead)snNumberHeadIterator.next();
                    if(!isESTO(sn.getEquipSNStatus()))
                        continue;
                    PINode PINode = new PINode();
                    PINode.setSerialNumber(sn.getSerialNumber());
                    PINode.setInventoryStock(0);
                    PINode.setRegistStock(1);
					PINode.setUii(sn.getUII());
                    int index = PINodeList.indexOf(PINode);
                    if(index < 0)
                    {
                        PINodeList.add(PINode);
                    } else
                    {
                        PINodeList.get(index).setIsEqual(1);
                        PINodeList.get(index).setRegistStock(1);
                    }
                } while(true);
            }
            List pisDTLList = piobj.emm_physicalInventorySNDtls();
            Iterator snDtlIterator = pisDTLList.iterator();
            do
            {
                if(!snDtlIterator.hasNext())
                    break;
                EMM_PhysicalInventorySNDtl psdtl = (EMM_PhysicalInventorySNDtl)snDtlIterator.next();
                piobj.deleteEMM_PhysicalInventorySNDtl(psdtl);
            } while(true);
            Collections.sort(PINodeList, new PINodeCompare());
            MM_SNNumberDiff snnumberdiff = MM_SNNumberDiff.parseDocument(doc);
            for(Iterator piNodeIterator = PINodeList.iterator(); piNodeIterator.hasNext();)
            {
                PINode pidif = (PINode)piNodeIterator.next();
                EMM_SNNumberDiffDtl ndiff = snnumberdiff.newEMM_SNNumberDiffDtl();
                ndiff.setSerialNumber(pidif.getSerialNumber());
                ndiff.setEquasls(pidif.getIsEqual());
                ndiff.setStockInCalculate(pidif.getInventoryStock());
                // StockInCalculate receives the counted flag and StockInRecord the stocked flag.
                // For example, 1 and 0 mean counted but not found in stock.
                ndiff.setStockInRecord(pidif.getRegistStock());
            }

        } while(true);
    }
	
	/**
	 * Holds one serial in the inventory comparison: whether it was counted (inventoryStock),
	 * whether it was found in stock in master data (registStock), whether both are true (isEqual),
	 * and its UII. Two nodes are equal when their serial numbers are equal, and no other field
	 * takes part.
	 */
	class PINode {
		public String getSerialNumber() {
			return serialNumber;
		}

		public void setSerialNumber(String serialNumber) {
			this.serialNumber = serialNumber;
		}

		public int getRegistStock() {
			return registStock;
		}

		public void setRegistStock(int registStock) {
			this.registStock = registStock;
		}

		public int getInventoryStock() {
			return inventoryStock;
		}

		public void setInventoryStock(int inventoryStock) {
			this.inventoryStock = inventoryStock;
		}

		public int getIsEqual() {
			return isEqual;
		}

		public void setIsEqual(int isEqual) {
			this.isEqual = isEqual;
		}
		public String getUii() {
			return uii;
		}

		public void setUii(String uii) {
			this.uii = uii;
		}       

		String serialNumber = "";

		/**
		 * The defaults of 0 mean that a node made for a counted serial reads as not in stock and
		 * not equal until the stock pass marks it.
		 */
		int registStock = 0;

		int inventoryStock = 0;

		int isEqual = 0;
		
		String uii = "";

		/**
		 * Equality ignores the counts and the UII, which is what lets indexOf find the counted
		 * node for a stocked serial. The serial number on this node must not be null.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj instanceof PINode) {
				PINode poDTLPOJO = (PINode) obj;
				return this.getSerialNumber().equals(poDTLPOJO.getSerialNumber());
			}
			return false;
		}

	}

	/**
	 * Orders nodes so that all-digit serials come first, compared as integers, followed by the
	 * remaining serials compared with String.compareTo. Example: "10", "9" and "A2" sort as "9",
	 * "10", "A2", whereas plain string order would put "10" before "9".
	 */
	class PINodeCompare implements Comparator {
		public int compareNodes(PINode node1, PINode node2) {
			String str1 = node1.getSerialNumber();
			String str2 = node2.getSerialNumber();
			if (str1.matches("[0-9]+") && str2.matches("[0-9]+")) {
				if (TypeConvertor.toInteger(str1).intValue() > TypeConvertor
						.toInteger(str2).intValue()) {
					return 1;
				} else {
					return -1;
				}
			} else if (str1.matches("[0-9]+") && !str2.matches("[0-9]+")) {
				return -1;
			} else if (!str1.matches("[0-9]+") && str2.matches("[0-9]+")) {
				return 1;
			} else {
				return str1.compareTo(str2);
			}
		}

		@Override
		public int compare(Object o1, Object o2) {
			return compareNodes((PINode) o1, (PINode) o2);
		}

	}
	/**
	 * Copies serial numbers into a goods receipt item (GR_ID) from its source document. They come
	 * from the source inbound delivery item's serial inputs when the receipt item has one, and
	 * otherwise from the source purchase order item's serial rows. Serials whose master status
	 * text already contains ESTO are skipped. Each copied serial becomes a new input with only
	 * POID and serial number set. A GR_ID not found among the receipt's items raises a user error.
	 */
	public void pushSNNumberPO2GR(Long GR_ID)
        throws Throwable
    {
		MM_GoodsReceipt grobj = MM_GoodsReceipt.parseEntity(this.getMidContext());
		EMM_GoodsReceiptDtl defdtl = grobj.emm_goodsReceiptDtl(GR_ID);
		if(defdtl == null)
			throw new UserException(-1, (new StringBuilder("\u8868\u5355 billDtlID ")).append(GR_ID).toString());
        if(defdtl.getSrcInboundDeliveryBillDtlID()>0L){
			Long billID = defdtl.getSrcInboundDeliveryBillID();
    		MM_InboundDelivery INobj = MM_InboundDelivery.load(getMidContext(),billID);
            // The inbound delivery item is loaded only for its OID, which is the POID of its
            // serial inputs inside the loaded delivery.
            List indtllist = INobj.emm_sNNumberInputs("POID",EMM_InboundDeliveryDtl.load(getMidContext(),defdtl.getSrcInboundDeliveryBillDtlID()).getOID());
            if(indtllist != null && indtllist.size() > 0)
            {
                for(Iterator iterator = indtllist.iterator(); iterator.hasNext();)
                {
                    EMM_SNNumberInput snnumber = (EMM_SNNumberInput)iterator.next();
					Long materialID = snnumber.getSNMaterialID();
					String SerialNumber = snnumber.getSNNumber();
					// Each copied serial must already have a master, because its status text is
					// read straight from the loaded head.
					EMM_SNNumberHead snheadobj = EMM_SNNumberHead.loader(getMidContext()).SerialNumber(SerialNumber).MaterialID(materialID).load();
					if(isESTO(snheadobj.getEquipSNStatus())){
						continue;
					}
					EMM_SNNumberInput sniobj = grobj.newEMM_SNNumberInput();
                    sniobj.setPOID(GR_ID);
                    sniobj.setSNNumber(snnumber.getSNNumber());
                }
            }
        }else if(defdtl.getSrcPOBillDtlID()>0L){
			Long bill_ID = defdtl.getSrcPOBillID();
			EMM_PurchaseOrderDtl dtlobj = EMM_PurchaseOrderDtl.load(getMidContext(), defdtl.getSrcPOBillDtlID());
			// The purchase order serial rows are loaded from storage by POBillDtlID equal to the
			// source order item OID.
			List posnDTLList = EMM_POSNNumberDtl.loader(getMidContext()).POBillDtlID(dtlobj.getOID()).loadList();
			if(posnDTLList != null && posnDTLList.size() > 0)
			{
				for(Iterator posnDtlIterator = posnDTLList.iterator(); posnDtlIterator.hasNext();)
				{
					EMM_POSNNumberDtl posnnumber = (EMM_POSNNumberDtl)posnDtlIterator.next();
					Long materialID = posnnumber.getMaterialID();
					String SerialNumber = posnnumber.getSNNumber();
					EMM_SNNumberHead snheadobj = EMM_SNNumberHead.loader(getMidContext()).SerialNumber(SerialNumber).MaterialID(materialID).load();
					if(isESTO(snheadobj.getEquipSNStatus())){
						continue;
					}
					EMM_SNNumberInput snInput = grobj.newEMM_SNNumberInput();
					snInput.setPOID(GR_ID);
					snInput.setSNNumber(posnnumber.getSNNumber());
				}

			}
		}
        
	}
	
	/**
	 * Pushes serials from a purchase order item into an inbound delivery item (IN_ID). It reads
	 * the order's serial rows through the loaded purchase order, filtered on POBillDtlID, and
	 * skips serials whose master is already in stock. An IN_ID not found on the delivery raises a
	 * user error.
	 */
	public void pushSNNumberPO2IN(Long IN_ID)
        throws Throwable
    {
		MM_InboundDelivery inobj = MM_InboundDelivery.parseEntity(this.getMidContext());
			EMM_InboundDeliveryDtl defdtl = inobj.emm_inboundDeliveryDtl(IN_ID);
			if(defdtl == null)
				throw new UserException(-1, (new StringBuilder("\u8868\u5355 billDtlID ")).append(IN_ID).toString());
        if(defdtl.getSrcPOBillDtlID()>0L){
			Long bill_ID = defdtl.getSrcPOBillID();
			EMM_PurchaseOrderDtl dtlobj = EMM_PurchaseOrderDtl.load(getMidContext(), defdtl.getSrcPOBillDtlID());
			List posnDTLList  = MM_PurchaseOrder.load(getMidContext(),bill_ID).emm_pOSNNumberDtls("POBillDtlID",dtlobj.getOID());  
			if(posnDTLList != null && posnDTLList.size() > 0)
			{
			    for(Iterator posnDtlIterator = posnDTLList.iterator(); posnDtlIterator.hasNext();)
			    {
				    EMM_POSNNumberDtl posnnumber = (EMM_POSNNumberDtl)posnDtlIterator.next();
					Long materialID = posnnumber.getMaterialID();
					String SerialNumber = posnnumber.getSNNumber();
					EMM_SNNumberHead snheadobj = EMM_SNNumberHead.loader(getMidContext()).SerialNumber(SerialNumber).MaterialID(materialID).load();
					if(isESTO(snheadobj.getEquipSNStatus())){
						continue;
					}
					EMM_SNNumberInput snInput = inobj.newEMM_SNNumberInput();
					snInput.setPOID(IN_ID);
					snInput.setSNNumber(posnnumber.getSNNumber());
				}	
		    }	
		}
	}
	
	/**
	 * Copies a sales order item's serial inputs into an outbound delivery item (SL_ID), up to the
	 * item's integer base quantity. For a normal delivery, serials whose status contains EDEL, or
	 * ECUS without ESTO, are skipped and do not count toward the limit, while return deliveries
	 * copy them all. Example: quantity 2 with order serials A (EDEL), B and C copies B and C.
	 */
	public void pushSNNumberSO2SL(Long SL_ID)
        throws Throwable
    {
		if(SL_ID <= 0)
			return;
		SD_OutboundDelivery outobj = SD_OutboundDelivery.parseEntity(this.getMidContext());
		ESD_OutboundDeliveryDtl defdtl = outobj.esd_outboundDeliveryDtl(SL_ID);
		if(defdtl == null)
			throw new UserException(-1, (new StringBuilder("\u8868\u5355 billDtlID ")).append(SL_ID).toString());
        if(defdtl.getSrcSaleOrderBillDtlID()>0L){
			Long bill_ID = defdtl.getSrcSaleOrderBillID();
			List snnumlist = SD_SaleOrder.load(getMidContext(),bill_ID).emm_sNNumberInputs("POID",ESD_SaleOrderDtl.load(getMidContext(),defdtl.getSrcSaleOrderBillDtlID()).getOID()); 
			
            if(snnumlist != null && snnumlist.size() > 0)
            {
            	// A quantity of 0 or less copies nothing.
            	int qty = TypeConvertor.toInteger(defdtl.getBaseQuantity()).intValue();
            	if(qty<=0){
            		return;
				}
            	int i = 0;
                for(Iterator snNumberIterator = snnumlist.iterator(); snNumberIterator.hasNext();)
                {
                	// The limit is tested before the next serial is taken, so exactly qty serials
                	// are copied when enough of them are eligible.
                	if(i==qty){
                		return;
					}
                    EMM_SNNumberInput snnumber = (EMM_SNNumberInput)snNumberIterator.next();
					Long materialID = snnumber.getSNMaterialID();
					String SerialNumber = snnumber.getSNNumber();
					EMM_SNNumberHead snheadobj = EMM_SNNumberHead.loader(getMidContext()).SerialNumber(SerialNumber).MaterialID(materialID).load();
					if(outobj.getIsReturnDelivery()==0
							&&(snheadobj.getEquipSNStatus().contains("EDEL")
							||(snheadobj.getEquipSNStatus().contains("ECUS")
							&&!snheadobj.getEquipSNStatus().contains("ESTO"))))
						continue;
					EMM_SNNumberInput sniobj = outobj.newEMM_SNNumberInput();
                    sniobj.setPOID(SL_ID);
                    sniobj.setSNNumber(snnumber.getSNNumber());
					sniobj.setSNMaterialID(snnumber.getSNMaterialID());
					i++;
                }
            }
		}
	}
	
	/**
	 * Numbers the serial inputs of sales order items whose profile gives the "SDAU" process usage
	 * "04". Blank inputs get consecutive numbers counted on from the material's PreSNNumber,
	 * filled inputs are kept, and new inputs are added until the item has as many as its integer
	 * base quantity. Example: counter 10, inputs blank and "77", base quantity 3 give "11", keep
	 * "77" and add "12".
	 */
	public void saveAutoCreateSNNumbers() throws Throwable {
		SD_SaleOrder so = SD_SaleOrder.parseDocument(this.getDocument());
		List<ESD_SaleOrderDtl> dsDtlList = so.esd_saleOrderDtls();
		for (ESD_SaleOrderDtl dsDtl : dsDtlList) {
			Long plantID = dsDtl.getPlantID();
			Long materialID = dsDtl.getMaterialID();
			MM_SNProfile snProfile = this.loadSNProfile(plantID, materialID);
			if(null == snProfile)
			{
				continue;
			}
			List<EMM_SNProfileProcess> eMM_SNProfileProcesses = snProfile
					.emm_sNProfileProcesss("SerProcedure", "SDAU");
			if(eMM_SNProfileProcesses == null||eMM_SNProfileProcesses.size()==0){
				continue;
			}
			if (!eMM_SNProfileProcesses.get(0).getSerUsage().equals(
							"04")) {
				continue;
			}

			// The counter starts from the material's PreSNNumber alone. Serials already present on
			// other items are not scanned.
			int preNumber = this.getPreNumber(materialID);
			Long soDtlOID = dsDtl.getOID();
			int basequantity = TypeConvertor.toInteger(dsDtl.getBaseQuantity())
					.intValue();
			List<EMM_SNNumberInput> current_SNinputlist = so
					.emm_sNNumberInputs("POID", soDtlOID);
			if (current_SNinputlist != null && current_SNinputlist.size() > 0) {
				for (EMM_SNNumberInput sNnumberItem : current_SNinputlist) {
					if (!sNnumberItem.getSNNumber().equals("")) {
						// Every existing input, blank or not, uses up one unit of the quantity. An
						// item with more inputs than its quantity therefore gets no new rows,
						// because basequantity goes to zero or below and the loop below does not
						// run.
						basequantity--;
						continue;
					}
					preNumber++;
					sNnumberItem.setSNNumber(TypeConvertor.toString(Integer
							.valueOf(preNumber)));
					basequantity--;
				}
			}
			// 按剩余数量补充生成序列号
			for (int i = 0; i < basequantity; i++) {
				preNumber++;
				EMM_SNNumberInput snNumberInput = so.newEMM_SNNumberInput();
				snNumberInput.setPOID(soDtlOID);				
				snNumberInput.setSNNumber(TypeConvertor.toString(Integer
						.valueOf(preNumber)));
				snNumberInput.setSNMaterialID(materialID);
				snNumberInput.setSNPlantID(plantID);
				// New rows carry material, plant and the SD_SaleOrder reference key, which
				// showSNHistory uses to find sales orders for a serial.
				snNumberInput.setSNReferenceBillKey("SD_SaleOrder");
			}
		}
	}
	
	/**
	 * Rebuilds the history grid of a serial master from every document that refers to its material
	 * and serial number. The sources are purchase order serial rows, serial inputs keyed MM_MSEG,
	 * MM_InboundDelivery, SD_SaleOrder, SD_OutboundDelivery and PP_ProductionOrder, and physical
	 * inventory serial rows. Each reference becomes a TreeNodeItem. Only material document entries
	 * carry a real direction; the rest use 0. The items are sorted with TreeNodeCompare and
	 * written as new history rows after the old ones are deleted.
	 */
	@FunctionSetValue
	public void showSNHistory()
	    throws Throwable
	{
	    RichDocument doc = getDocument();
	    MM_SNNumber SNobj = MM_SNNumber.parseDocument(doc);
	    // Old history rows are removed first so that repeated calls do not duplicate entries.
	    for(Iterator pisDTLIT = SNobj.emm_sNNumberHistoryDtls().iterator(); pisDTLIT.hasNext();)
	    {
	    	EMM_SNNumberHistoryDtl histID = (EMM_SNNumberHistoryDtl)pisDTLIT.next();
	        SNobj.deleteEMM_SNNumberHistoryDtl(histID);
	    }
	
	    List<TreeNodeItem> orderlist = new ArrayList<TreeNodeItem>();
	    // Material and serial number are read from the document's head fields rather than from the
	    // parsed entity.
	    Long materialID = TypeConvertor.toLong(getDocument().getHeadFieldValue("MaterialID"));
	    String serialNumber = TypeConvertor.toString(getDocument().getHeadFieldValue("SerialNumber"));
	    List<EMM_POSNNumberDtl> posnList = EMM_POSNNumberDtl.loader(getMidContext()).MaterialID(materialID).SNNumber(serialNumber).loadList();
	    if(posnList != null && posnList.size() > 0)
	    {
	        for(Iterator posnlistIT = posnList.iterator(); posnlistIT.hasNext();)
	        {
	            EMM_POSNNumberDtl posnnumber = (EMM_POSNNumberDtl)posnlistIT.next();
	            // The serial row's SOID is the purchase order header OID, used to load its
	            // document number and creation time.
	            Long billID = posnnumber.getSOID();
	            EMM_PurchaseOrderHead poobj = EMM_PurchaseOrderHead.load(getMidContext(), billID);
	            TreeNodeItem tnobj = new TreeNodeItem();
	            tnobj.setBillType("\u91C7\u8D2D\u8BA2\u5355");
	            tnobj.setBillKey("MM_PurchaseOrder");
	            tnobj.setDirection(0);
	            tnobj.setDocumentNumber(poobj.getDocumentNumber());
	            tnobj.setMakeTime(poobj.getCreateTime());
	            tnobj.setDocBillID(poobj.getOID());
	            orderlist.add(tnobj);
	        }
	
	    }
	    // Material document references are the serial inputs whose reference key is MM_MSEG, the
	    // key that addAutoSNNumberInMSEG also writes on copied rows.
	    List<EMM_SNNumberInput> snNumberInputList = EMM_SNNumberInput.loader(getMidContext()).SNMaterialID(materialID).SNNumber(serialNumber).SNReferenceBillKey("MM_MSEG").loadList();
	    if(snNumberInputList != null && snNumberInputList.size() > 0)
	    {
	        for(Iterator snNumberInputListIT = snNumberInputList.iterator(); snNumberInputListIT.hasNext();)
	        {
	            EMM_SNNumberInput snNumberInputitem = (EMM_SNNumberInput)snNumberInputListIT.next();
	            Long billID = snNumberInputitem.getSOID();
	            EMM_MaterialDocumentHead mdhobj = EMM_MaterialDocumentHead.load(getMidContext(), billID);
	            // The material document line is loaded through the input's POID only to read its
	            // direction.
	            EMM_MaterialDocument mdobj = EMM_MaterialDocument.load(getMidContext(), snNumberInputitem.getPOID());
	            TreeNodeItem tnobj = new TreeNodeItem();
	            tnobj.setBillType("\u7269\u6599\u51ED\u8BC1");
	            tnobj.setBillKey("MM_MSEG");
	            tnobj.setDirection(mdobj.getDirection());
	            tnobj.setDocumentNumber(mdhobj.getDocumentNumber());
	            tnobj.setMakeTime(mdhobj.getCreateTime());
	            tnobj.setDocBillID(mdhobj.getOID());
	            orderlist.add(tnobj);
	        }
	
	    }
	    List<EMM_SNNumberInput> snNumberInputList2 = EMM_SNNumberInput.loader(getMidContext()).SNMaterialID(materialID).SNNumber(serialNumber).SNReferenceBillKey("MM_InboundDelivery").loadList();
	    if(snNumberInputList2 != null && snNumberInputList2.size() > 0)
	    {
	        for(Iterator snNumberInputList2IT = snNumberInputList2.iterator(); snNumberInputList2IT.hasNext();)
	        {
	            EMM_SNNumberInput snNumberInputitem2 = (EMM_SNNumberInput)snNumberInputList2IT.next();
	            Long billID = snNumberInputitem2.getSOID();
	            EMM_InboundDeliveryHead indhobj = EMM_InboundDeliveryHead.load(getMidContext(), billID);
	            TreeNodeItem tnobj2 = new TreeNodeItem();
	            tnobj2.setBillType("\u5185\u5411\u4EA4\u8D27\u5355");
	            tnobj2.setBillKey("MM_InboundDelivery");
	            tnobj2.setDirection(0);
	            tnobj2.setDocumentNumber(indhobj.getDocumentNumber());
	            tnobj2.setMakeTime(indhobj.getCreateTime());
	            tnobj2.setDocBillID(indhobj.getOID());
	            orderlist.add(tnobj2);
	        }
	
	    }
	    List<EMM_SNNumberInput> snNumberInputList3 = EMM_SNNumberInput.loader(getMidContext()).SNMaterialID(materialID).SNNumber(serialNumber).SNReferenceBillKey("SD_SaleOrder").loadList();
	    if(snNumberInputList3 != null && snNumberInputList3.size() > 0)
	    {
	        for(Iterator snNumberInputList3IT = snNumberInputList3.iterator(); snNumberInputList3IT.hasNext();)
	        {
	            EMM_SNNumberInput snNumberInputitem3 = (EMM_SNNumberInput)snNumberInputList3IT.next();
	            Long billID = snNumberInputitem3.getSOID();
	            ESD_SaleOrderHead soobj = ESD_SaleOrderHead.load(getMidContext(), billID);
	            TreeNodeItem tnobj3 = new TreeNodeItem();
	            tnobj3.setBillType("\u9500\u552E\u8BA2\u5355");
	            tnobj3.setBillKey("SD_SaleOrder");
	            tnobj3.setDirection(0);
	            tnobj3.setDocumentNumber(soobj.getDocumentNumber());
	            tnobj3.setMakeTime(soobj.getCreateTime());
	            tnobj3.setDocBillID(soobj.getOID());
	            orderlist.add(tnobj3);
	        }
	
	    }
	    List<EMM_SNNumberInput> snNumberInputList4 = EMM_SNNumberInput.loader(getMidContext()).SNMaterialID(materialID).SNNumber(serialNumber).SNReferenceBillKey("SD_OutboundDelivery").loadList();
	    if(snNumberInputList4 != null && snNumberInputList4.size() > 0)
	    {
	        for(Iterator snNumberInputList4IT = snNumberInputList4.iterator(); snNumberInputList4IT.hasNext();)
	        {
	            EMM_SNNumberInput snNumberInputitem4 = (EMM_SNNumberInput)snNumberInputList4IT.next();
	            Long billID = snNumberInputitem4.getSOID();
	            ESD_OutboundDeliveryHead outdhobjobj = ESD_OutboundDeliveryHead.load(getMidContext(), billID);
	            TreeNodeItem tnobj4 = new TreeNodeItem();
	            tnobj4.setBillType("\u5916\u5411\u4EA4\u8D27\u5355");
	            tnobj4.setBillKey("SD_OutboundDelivery");
	            tnobj4.setDirection(0);
	            tnobj4.setDocumentNumber(outdhobjobj.getDocumentNumber());
	            tnobj4.setMakeTime(outdhobjobj.getCreateTime());
	            tnobj4.setDocBillID(outdhobjobj.getOID());
	            orderlist.add(tnobj4);
	        }
	
	    }
	    List<EMM_SNNumberInput> snNumberInputList5 = EMM_SNNumberInput.loader(getMidContext()).SNMaterialID(materialID).SNNumber(serialNumber).SNReferenceBillKey("PP_ProductionOrder").loadList();
	    if(snNumberInputList5 != null && snNumberInputList5.size() > 0)
	    {
	        for(Iterator snNumberInputList5IT = snNumberInputList5.iterator(); snNumberInputList5IT.hasNext();)
	        {
	            EMM_SNNumberInput snNumberInputitem5 = (EMM_SNNumberInput)snNumberInputList5IT.next();
	            Long billID = snNumberInputitem5.getSOID();
	            EPP_ProductionOrder po = EPP_ProductionOrder.load(getMidContext(), billID);
	            TreeNodeItem tnobj5 = new TreeNodeItem();
	            tnobj5.setBillType("\u751F\u4EA7\u8BA2\u5355");
	            tnobj5.setBillKey("PP_ProductionOrder");
	            tnobj5.setDirection(0);
	            tnobj5.setDocumentNumber(po.getDocumentNumber());
	            tnobj5.setMakeTime(po.getCreateTime());
	            tnobj5.setDocBillID(po.getOID());
	            orderlist.add(tnobj5);
	        }
	
	    }
	    // Physical inventory references come from the inventory serial detail rows, matched on
	    // their own MaterialID and SNNumber columns.
	    List<EMM_PhysicalInventorySNDtl> pisndtllist = EMM_PhysicalInventorySNDtl.loader(getMidContext()).MaterialID(materialID).SNNumber(serialNumber).loadList();
	    if(pisndtllist != null && pisndtllist.size() > 0)
	    {
	        for(Iterator pisndtllistIT = pisndtllist.iterator(); pisndtllistIT.hasNext();)
	        {
	            EMM_PhysicalInventorySNDtl pisndtl = (EMM_PhysicalInventorySNDtl)pisndtllistIT.next();
	            Long billID = pisndtl.getSOID();
	            EMM_PhysicalInventory po = EMM_PhysicalInventory.load(getMidContext(), billID);
	            TreeNodeItem tnobj6 = new TreeNodeItem();
	            tnobj6.setBillType("\u76D8\u70B9\u51ED\u8BC1");
	            tnobj6.setBillKey("MM_PhysicalInventory");
	            tnobj6.setDirection(0);
	            tnobj6.setDocumentNumber(po.getDocumentNumber());
	            tnobj6.setMakeTime(po.getCreateTime());
	            tnobj6.setDocBillID(po.getOID());
	            orderlist.add(tnobj6);
	        }
	
	    }
	    Collections.sort(orderlist, new TreeNodeCompare());
	    for(Iterator orderIterator = orderlist.iterator(); orderIterator.hasNext();)
	    {
	        TreeNodeItem itnodeobj = (TreeNodeItem)orderIterator.next();
	        EMM_SNNumberHistoryDtl histDtl = SNobj.newEMM_SNNumberHistoryDtl();
	        histDtl.setDocumentNumber(itnodeobj.getDocumentNumber());
	        histDtl.setDocBillID(itnodeobj.getDocBillID());
	        histDtl.setMakeTime(itnodeobj.getMakeTime());
	        histDtl.setBillType(itnodeobj.getBillType());
	        histDtl.setBillKey(itnodeobj.getBillKey());
	        histDtl.setDirection(itnodeobj.getDirection());
	    }
	
	    doc.addDirtyTableFlag("EMM_SNNumberHistoryDtl");
	}
	
	/**
	 * Carries one history entry between collection and the history rows. showSNHistory fills the
	 * bill key, type, document number, direction, bill OID and creation time.
	 */
	class TreeNodeItem {

		String billKey;

		String billType;

		String documentNumber;

		int direction;

		Long docBillID;
		
		Long parentOID;
		
		Long itemOID;

		Timestamp makeTime;

		Long refOID;

		Long subOID;

		public String getBillKey() {
			return billKey;
		}

		public void setBillKey(String billKey) {
			this.billKey = billKey;
		}

		public String getBillType() {
			return billType;
		}

		public void setBillType(String billType) {
			this.billType = billType;
		}

		public String getDocumentNumber() {
			return documentNumber;
		}

		public void setDocumentNumber(String documentNumber) {
			this.documentNumber = documentNumber;
		}

		public int getDirection() {
			return direction;
		}

		public void setDirection(int direction) {
			this.direction = direction;
		}

		public Long getDocBillID() {
			return docBillID;
		}

		public void setDocBillID(Long docBillID) {
			this.docBillID = docBillID;
		}
		
		public Long getParentOID() {
			return parentOID;
		}

		public void setParentOID(Long parentOID) {
			this.parentOID = parentOID;
		}
		
		public Long getItemOID() {
			return itemOID;
		}

		public void setItemOID(Long itemOID) {
			this.itemOID = itemOID;
		}

		public Timestamp getMakeTime() {
			return makeTime;
		}

		public void setMakeTime(Timestamp makeTime) {
			this.makeTime = makeTime;
		}

		public Long getRefOID() {
			return refOID;
		}

		public void setRefOID(Long refOID) {
			this.refOID = refOID;
		}

		public Long getSubOID() {
			return subOID;
		}

		public void setSubOID(Long subOID) {
			this.subOID = subOID;
		}

	}

	/**
	 * Orders history entries by creation time, except that two entries with the same bill key and
	 * document number are ordered by direction, lower first. Example: two lines of one material
	 * document with directions -1 and 1 sort as -1 then 1, while entries of different documents
	 * follow their MakeTime order.
	 */
	class TreeNodeCompare implements Comparator {
		public int compareItems(TreeNodeItem node1, TreeNodeItem node2) {
			try {
				if (node1.getBillKey().equals(node2.getBillKey())
						&& node1.getDocumentNumber().equals(
								node2.getDocumentNumber())) {
					if (node1.getDirection() < node2.getDirection()) {
						return -1;
					} else {
						return 1;
					}
				} else {
					// MakeTime is a Timestamp, so entries from different documents are ordered
					// oldest first.
					return node1.getMakeTime().compareTo(node2.getMakeTime());
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return 0;
		}

		@Override
		public int compare(Object o1, Object o2) {
			return compareItems((TreeNodeItem) o1, (TreeNodeItem) o2);
		}

	}
	
	/**
	 * Returns the UII stored on the master for a material and serial number. It returns an empty
	 * string when the material is not positive, the serial is blank or null, or no master exists.
	 */
	public String getUII(Long materialID,String serialNumber)
		throws Throwable
	{
		String serialnumber = "";

		if (materialID > 0 && !StringUtil.isBlankOrNull(serialNumber)) {
			EMM_SNNumberHead serialinfo = EMM_SNNumberHead.loader(this.getMidContext())
					.MaterialID(materialID).SerialNumber(serialNumber).load();
			if(serialinfo==null){
				return serialnumber;
			} else {
				return serialinfo.getUII();
			}
		}
		return serialnumber;		
	}
	
	/**
	 * Looks up a master by UII alone and returns its serial number when it belongs to the given
	 * material. A UII registered for another material raises a user error naming that material. It
	 * returns an empty string for a non-positive material, a blank UII or an unknown UII.
	 */
	public String getSNNumber(String UII,int materialID)
		throws Throwable
	{
		String serialnumber = "";

		if (materialID > 0 && !StringUtil.isBlankOrNull(UII)) {
			EMM_SNNumberHead serialinfo = EMM_SNNumberHead.loader(this.getMidContext())
					.UII(UII).load();
			if(serialinfo==null){
				return serialnumber;
			} else {
				// The int material ID is widened to long for the comparison with the stored
				// material ID.
				if(serialinfo.getMaterialID().longValue()!=materialID){
					BK_Material material = BK_Material.load(this.getMidContext(),serialinfo.getMaterialID());
					throw new UserException(-1, "唯一标示"+UII+"已被分给物料"+material.getName());
				} else {
					return serialinfo.getSerialNumber();
				}
			}
		}
		return serialnumber;		
	}
	
	/**
	 * The UII may be edited when the serial has no master yet, or when its master has an empty
	 * UII; once a master holds a UII it can no longer be edited. Without a positive material and a
	 * non-blank serial number the answer is false.
	 */
	public boolean uiiEditable(Long materialID,String serialNumber)
		throws Throwable
	{
		boolean iseditable = false;

		if (materialID > 0 && !StringUtil.isBlankOrNull(serialNumber)) {
			EMM_SNNumberHead serialinfo = EMM_SNNumberHead.loader(this.getMidContext())
					.MaterialID(materialID).SerialNumber(serialNumber).load();
			if(serialinfo==null){
				return true;
			} else {
				if(serialinfo.getUII().equals("")){
					return true;
				}  else return false;
			}
		}
		return iseditable;		
	}
	
	/**
	 * Shows the UII column when the profile for the material at getSNPlant()'s plant has
	 * DisplayUII above 0. Outside a stock transfer form getSNPlant returns 0, loadSNProfile then
	 * returns null, and the result is false.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean uiiVisiable(Long materialID)
		throws Throwable
	{
		Long plantID = getSNPlant();
		MM_SNProfile snProfile = loadSNProfile(plantID, materialID);
		if (null == snProfile) {
			return false;
		}
		
		if(snProfile.getDisplayUII()>0){
					return true;
		}
		return false;
	}
	
	/**
	 * Sets up the status rows of a master entered by hand, only once: when any status rows already
	 * exist it returns untouched. Otherwise it adds one row per configured status with code and
	 * caption. AVLB, matched case-insensitively, is selected and every other row is unselected,
	 * which differs from addSNStatus, where all rows start unselected.
	 */
	@FunctionSetValue
    public void snNuberStatusAdd()
        throws Throwable
    {
        MM_SNNumber snNumberObject = MM_SNNumber.parseEntity(getMidContext());
        List<EGS_ObjectTypeStatus> objectTypeStatus = ObjectType.loader(getMidContext()).loadByCode(Constant4SystemStatus.Object_Type_MM_SNNUMBER).egs_objectTypeStatuss();
        List bill4Status = snNumberObject.egs_objectSystemStatus4Bills();
        if(bill4Status != null && bill4Status.size() > 0)
        {
            return;
        }

        for(Iterator iterator = objectTypeStatus.iterator(); iterator.hasNext();)
        {
            EGS_ObjectTypeStatus typeStatus = (EGS_ObjectTypeStatus)iterator.next();
            EGS_ObjectSystemStatus4Bill snStatus = snNumberObject.newEGS_ObjectSystemStatus4Bill();
            Long sysID = typeStatus.getSystemStatusID();
            snStatus.setSystemStatusID(sysID);
            SystemStatus sysStatus = SystemStatus.load(getMidContext(), sysID);
            snStatus.setSystemStatusCode(sysStatus.getCode());
            snStatus.setSystemStatusCaption(typeStatus.getCaption());
            if(sysStatus.getCode().equalsIgnoreCase("AVLB"))
            {
                snStatus.setIsStatusSelect(1);
                continue;
            }
            snStatus.setIsStatusSelect(0);
        }

    }
	
	/**
	 * Returns the same space-separated text of selected status codes that updateStatus stores,
	 * without selecting UIIA or changing the master.
	 */
	@FunctionSetValue
	public String getStatus() throws Throwable {
		MM_SNNumber sNNumber = MM_SNNumber.parseEntity(this.getMidContext());

		List<EGS_ObjectSystemStatus4Bill> sSt = sNNumber
				.egs_objectSystemStatus4Bills();
		String sStatus = "";
		for (EGS_ObjectSystemStatus4Bill bill : sSt) {
			if (bill.getIsStatusSelect() > 0) {
				SystemStatus sysSt = SystemStatus.load(this.getMidContext(), bill
						.getSystemStatusID());
				sStatus += sysSt.getCode() + " ";
			}
		}
		if (!sStatus.equals("")) {
			sStatus = sStatus.substring(0, sStatus.length() - 1);
		}
		return sStatus;
	}
	
	/**
	 * Adds count new rows to a serial-creation list. The counter starts at the list's PreSNNumber
	 * and is raised to the largest all-digit serial already in the list. Each new row takes the
	 * EnhanceFactory value when one is returned, and otherwise the next counter value. Example:
	 * PreSNNumber 50, existing "52" and "X", count 2 give "53" and "54". SNCount and AlreadyCount
	 * are then written with setValueNoChanged.
	 */
	@FunctionSetValue
    public void createSNNumberByCount(int count)
        throws Throwable
    {
        if(count <= 0)
        {
            throw new UserException(-1, "\u8BF7\u8F93\u5165\u5927\u4E8E0\u7684\u6570");
        } else
        {
            MM_CreateSNNumberList obj = MM_CreateSNNumberList.parseDocument(getDocument());
            Long materialID = TypeConvertor.toLong(getDocument().getHeadFieldValue("MaterialID"));
            if(materialID < 0L)
                throw new UserException(-1, "\u8BF7\u5148\u8F93\u5165\u7269\u6599");
            // The counter starts from the list header's PreSNNumber here, not from the material
            // record that getPreNumber reads.
            int preNumber = obj.getPreSNNumber();
            List<EMM_CreateSNNumberListDtl> createDtlList = obj.emm_createSNNumberListDtls();
            for(Iterator iterator = createDtlList.iterator(); iterator.hasNext();)
            {
                EMM_CreateSNNumberListDtl item = (EMM_CreateSNNumberListDtl)iterator.next();
                String serialNumber = TypeConvertor.toString(item.getSNNumber());
                if(!serialNumber.matches("[0-9]+"))
                    continue;
                int curNumber = TypeConvertor.toInteger(serialNumber).intValue();
                if(curNumber > preNumber)
                    preNumber = curNumber;
            }

            for(int i = 1; i <= count; i++)
            {
                EMM_CreateSNNumberListDtl item = obj.newEMM_CreateSNNumberListDtl();
                Object serialNumber = EnhanceFactory.autoCreateSNNumber(getMidContext(),materialID,getDocument(),null);
				boolean isEHcustom = (null != serialNumber);
				if(isEHcustom) {
                	item.setSNNumber(TypeConvertor.toString(serialNumber));	
                } else {
					preNumber++;
					item.setSNNumber(TypeConvertor.toString(Integer.valueOf(preNumber)));
                }
            }

            // SNCount is reset to 0 and AlreadyCount set to the total number of detail rows after
            // the additions.
            getDocument().setValueNoChanged("SNCount", Long.valueOf(0L), Integer.valueOf(0));
            getDocument().setValueNoChanged("AlreadyCount", Long.valueOf(0L), Integer.valueOf(obj.emm_createSNNumberListDtls().size()));
        }
    }
	
	/**
	 * Adds one row per number from FromSNNumber to ToSNNumber inclusive. The range must be in
	 * order, must start above the list's PreSNNumber, and must not overlap any all-digit serial
	 * already in the list. Example: 10 to 12 adds "10", "11" and "12" unless EnhanceFactory
	 * supplies values. The range fields are then reset to 0 and AlreadyCount updated.
	 */
	@FunctionSetValue
	public void createSNNumberByPeriod() throws Throwable {
		MM_CreateSNNumberList obj = MM_CreateSNNumberList.parseEntity(this.getMidContext());
		int fromSN = obj.getFromSNNumber();
		int toSN = obj.getToSNNumber();
		Long materialID = obj.getMaterialID();
		if(materialID <= 0){
							throw new UserException(-1, "请先输入物料");
		}
			
		if(toSN < fromSN){
						throw new UserException(-1, "起始序列号大于终止序列号");
		}
		
		// A fromSN equal to PreSNNumber is rejected too, because the start must be strictly
		// greater.
		if(fromSN<=obj.getPreSNNumber()){
			throw new UserException(-1, "起始序列号小于前一数字序列号");
		}
		List<EMM_CreateSNNumberListDtl> createDtlList = obj.emm_createSNNumberListDtls();
		for(EMM_CreateSNNumberListDtl item:createDtlList){
			String serialNumber = item.getSNNumber();
			if(!serialNumber.matches("[0-9]+"))
				continue;
			int curNumber = TypeConvertor.toInteger(serialNumber).intValue();
			// Any existing numeric row inside the range, bounds included, stops the creation
			// before a single row is added.
			if(curNumber>=fromSN && curNumber<=toSN){
				throw new UserException(-1, "序列号"+serialNumber+"已在创建中");
			}
		}
		
		// toSN - fromSN + 1 rows are made, so equal bounds produce exactly one row.
		for(int i = 0; i <= toSN-fromSN; i++)
        {
        	EMM_CreateSNNumberListDtl item = obj.newEMM_CreateSNNumberListDtl();
	        Object serialNumber = EnhanceFactory.autoCreateSNNumber(getMidContext(),materialID,getDocument(),null);
			boolean isEHcustom = (null != serialNumber);
			if(isEHcustom) {
	        	item.setSNNumber(TypeConvertor.toString(serialNumber));	
	        } else {
				item.setSNNumber(String.valueOf(fromSN+i));
	        }
        }
		
		getDocument().setValueNoChanged("FromSNNumber", Long.valueOf(0L), Integer.valueOf(0));
        getDocument().setValueNoChanged("ToSNNumber", Long.valueOf(0L), Integer.valueOf(0));
        getDocument().setValueNoChanged("AlreadyCount", Long.valueOf(0L), Integer.valueOf(obj.emm_createSNNumberListDtls().size()));
  
	}
	
	/**
	 * Answers whether a serial entry passes the existence rule. It returns true for a blank
	 * serial, true when existReq reports that existence is not required, and true when a master
	 * for the material and serial exists. It returns false only when the profile requires
	 * existence and no master is found.
	 */
	public boolean checkIsExist(String serialNumber,Long plantID,Long materialID)
			throws Throwable{
		
		if(serialNumber.equals("")){
				return true;
		}
		
		if(existReq(plantID,materialID)){
				return true;
		}
		
		List<EMM_SNNumberHead> heads = EMM_SNNumberHead.loader(this.getMidContext()).SerialNumber(serialNumber).MaterialID(new Long(materialID.longValue())).loadList();
		if(heads!=null&&heads.size()>0){
			return true;
		}

		return false;
	}
	
	/**
	 * Returns true when there is no profile for the plant and material, or when the profile's
	 * ExistReq is 0 or less. It returns false when ExistReq is positive, which is the only case in
	 * which checkIsExist goes on to look for a master.
	 */
	public boolean existReq(Long plantID,Long materialID)
			throws Throwable{
		MM_SNProfile snProfile = loadSNProfile(plantID, materialID);
		if (null == snProfile) {
			return true;
		}
		
		if(snProfile.getExistReq()<=0){
					return true;
		}
		return false;
	}
	
	/**
	 * Returns true for a unit ID of 0 or below, and when no unit system with IsNonSystem 1 is
	 * found. Returns false when the unit belongs to a different unit system, or when it has more
	 * than 0 decimal places. Returns true otherwise.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean checkUnit(Long unitID)
		throws Throwable{
		
		if(unitID<=0){
				return true;
		}
		
		// Only the unit system returned by load() for IsNonSystem 1 is compared against.
		BK_UnitSystem unitSystem = BK_UnitSystem.loader(this.getMidContext()).IsNonSystem(1).load();
		if(unitSystem==null){
					return true;
		}
		
		BK_Unit unitInfo = BK_Unit.load(this.getMidContext(), unitID);
		if(!unitInfo.getUnitSystemID().equals(unitSystem.getOID())){
					return false;	
		}		
			
		if(unitInfo.getDecimalPlaces()>0) {
				return false;
			}
		
		return true;				
	}
	
	/**
	 * A substring test on the space-separated status text, so the text must not be null.
	 */
	public boolean isESTO(String status)
		throws Throwable{
		return status.contains("ESTO");
	}
	
	public boolean isContainStatus(String equipSNstatus, String status) throws Throwable{
		return equipSNstatus.contains(status);
	}
	
	/**
	 * Sets one status flag on the master in the context, then rebuilds its status text through
	 * updateStatus, which also selects UIIA when a UII is present.
	 */
	@FunctionSetValue
	public void setSnNumberFlag(String code,int select)
		throws Throwable
	{
		MM_SNNumber obj = MM_SNNumber.parseEntity(getMidContext());
		setSNStatus(obj,code,select);
		updateStatus();
	}
	
	/**
	 * Reports whether the first master found for the serial and material has DLFL in its status
	 * text. A blank serial, a negative material or a missing master give false.
	 */
	public boolean isDeleteSNNumber(String serialNumber,Long materialID)
			throws Throwable{
		Boolean isDeleteSNNumber = false;
		
		if(serialNumber.equals("") || materialID < 0L){
			return isDeleteSNNumber;
		}
		
		List<EMM_SNNumberHead> heads = EMM_SNNumberHead.loader(this.getMidContext()).SerialNumber(serialNumber).MaterialID(materialID).loadList();
		if(heads == null || heads.size() == 0){
			return isDeleteSNNumber;
		}
		isDeleteSNNumber = heads.get(0).getEquipSNStatus().contains("DLFL");
		
		return isDeleteSNNumber;
	}
	
	/**
	 * Returns 0 when the serial's master is in stock, meaning its status text contains ESTO. It
	 * returns 1 in every other case, including a non-positive material, a blank serial or a
	 * missing master.
	 */
	public int pushContainESTO(String serialNumber,Long materialID) 
			throws Throwable{
		
		if(materialID <= 0 || StringUtil.isBlankOrNull(serialNumber)){
			return 1;
		}
		
		EMM_SNNumberHead serialinfo = EMM_SNNumberHead.loader(this.getMidContext())
				.SerialNumber(serialNumber).MaterialID(materialID).load();
		
		if(serialinfo==null){
			return 1;
		}
		
		if(isESTO(serialinfo.getEquipSNStatus())){
				return 0;
		} else {
				return 1;
		}
		
	}
	
}

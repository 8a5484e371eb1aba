package com.vellelia.erp.qm.function;
import com.vellelia.erp.billentity.EGS_Material_InspectionSetup;
import com.vellelia.erp.billentity.EGS_MoveTypeSY;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveTypeControl4QM;
import com.vellelia.erp.billentity.EQM_InspectionLot;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.QM_InspectionLotOrigin;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.RefParameter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InspectionLotFormula extends EntityContextAction {

	/**
	 * Splits the material document lines of one MM_MSEG into groups. Each group feeds a single
	 * inspection lot, either new or existing.
	 */
	private class InspectionLotReleation2MSEG {
		InspectionLotReleation2MSEG(RichDocumentContext _context, MM_MSEG meg) {
			this.context = _context;
			this.mseg = meg;
		}

		MM_MSEG mseg;

		RichDocumentContext context;

		boolean isNotBlockedStock(int stockType) {
			if (stockType == 3) {
				return false;
			} else {
				return true;
			}
		}

		boolean checkStockType(int stockType) throws Exception {
			if (stockType == 1 || stockType == 2) {
				return true;
			} else if (stockType == 3) {
				return true;
			} else if (stockType == 4) {
				return true;
			} else if (stockType == 9) {
				return true;
			} else {
				throw new Exception("检验批不支持的库存类型 " + stockType);
			}
		}

		/**
		 * Groups keyed by grouping rule plus stock attributes. The first document for a key
		 * creates the group, and later documents with the same key are appended to it.
		 */
		Map<String, InspectionLotReleation2MSEGDtl> groups = new HashMap<String, InspectionLotReleation2MSEGDtl>();

		void addBySequence(EMM_MaterialDocument doc, Long inspcetionTypeID, QM_InspectionLotOrigin origin,
				boolean isPost2InspectionStock) throws Throwable {
			// One group per document line, keyed by sequence. A second document with the same
			// sequence replaces the earlier group.
			groups.put("__" + doc.getSequence(),
					new InspectionLotReleation2MSEGDtl(doc, inspcetionTypeID, origin, isPost2InspectionStock));
		}

		void groupByMaterial(EMM_MaterialDocument doc, Long inspcetionTypeID, QM_InspectionLotOrigin origin,
				boolean isPost2InspectionStock) throws Throwable {

			Long materialID = doc.getMaterialID(), storageLocationID = doc.getStorageLocationID();
			String batchCode = doc.getBatchCode();

			String originCode = origin.getCode();

			// This redirection must match the one in groupDocuments and in the group constructor,
			// so that the key and the group's fields describe the same stock.
			if (doc.getSrcAllocateBillDtlID() > 0) {
				// 来源为调拨且为出库方向时，取原物料、原库存地点和原批次
				if (originCode.equalsIgnoreCase("08") && doc.getDirection() == -1) {
					materialID = doc.getFromMaterialID();
					storageLocationID = doc.getFromStorageLocationID();
					batchCode = doc.getFromBatchCode();
				}
			}

			// 二级KEY包括：物料id + 库存地点 + 批次 + 特殊标识 + 标识id
			String crtKey = "1_" + materialID + "_" + storageLocationID + "_" + batchCode + "_"
					+ doc.getSpecialIdentity() + "_" + doc.getIdentityID();

			if (groups.containsKey(crtKey)) {
				groups.get(crtKey).addDocument(doc);
			} else {
				InspectionLotReleation2MSEGDtl dtl = new InspectionLotReleation2MSEGDtl(doc, inspcetionTypeID, origin,
						isPost2InspectionStock);
				groups.put(crtKey, dtl);
			}
		}

		void groupByMaterialLot(EMM_MaterialDocument doc, Long inspcetionTypeID, QM_InspectionLotOrigin origin,
				boolean isPost2InspectionStock) throws Throwable {

			Long materialID = doc.getMaterialID(), storageLocationID = doc.getStorageLocationID();
			String batchCode = doc.getBatchCode();
			String originCode = origin.getCode();
			if (doc.getSrcAllocateBillDtlID() > 0) {
				if (originCode.equalsIgnoreCase("08") && doc.getDirection() == -1) {
					materialID = doc.getFromMaterialID();
					storageLocationID = doc.getFromStorageLocationID();
					batchCode = doc.getFromBatchCode();
				}
			}

			// 二级KEY包括：物料id + 库存地点 + 批次 + 特殊标识 + 标识id
			String crtKey = "2_" + materialID + "_" + storageLocationID + "_" + batchCode + "_"
					+ doc.getSpecialIdentity() + "_" + doc.getIdentityID();

			if (groups.containsKey(crtKey)) {
				groups.get(crtKey).addDocument(doc);
			} else {
				// Existing lots are looked up only when the key is first seen. When several match,
				// the last one in the list receives the documents.
				List<EQM_InspectionLot> lots = EQM_InspectionLot.loader(_context).MaterialID(materialID)
						.StorageLocationID(storageLocationID).BatchCode(batchCode).SpecialIdentity(doc.getSpecialIdentity()).IdentityID(doc.getIdentityID()).loadList();
				if (lots == null) // Not exists, create new
				{
					InspectionLotReleation2MSEGDtl dtl = new InspectionLotReleation2MSEGDtl(doc, inspcetionTypeID,
							origin, isPost2InspectionStock);
					groups.put(crtKey, dtl);
				} else {
					// exists, add to the lot
					QM_InspectionLot lot = QM_InspectionLot.loader(_context).load(lots.get(lots.size() - 1).getOID());
					InspectionLotReleation2MSEGDtl dtl = new InspectionLotReleation2MSEGDtl(lot, doc,
							isPost2InspectionStock);
					groups.put(crtKey, dtl);
				}
			}
		}

		void groupByPurchaseOrder(EMM_MaterialDocument doc, Long storageLocationID, String batchCode,
				Long inspcetionTypeID, QM_InspectionLotOrigin origin, boolean isPost2InspectionStock) throws Throwable {

			// Storage location and batch come from the caller, already switched to the source
			// values for outbound transfers, not from doc.
			String crtKey = "X_" + doc.getSrcPOBillDtlID() + "_" + storageLocationID + "_" + batchCode + "_"
					+ doc.getSpecialIdentity() + "_" + doc.getIdentityID();
			// 二级KEY包括：采购订单行id + 库存地点 + 批次 + 特殊标识 + 标识id
			if (groups.containsKey(crtKey)) {
				groups.get(crtKey).addDocument(doc);
			} else {
				QM_InspectionLot lot = QM_InspectionLot.loader(_context).PODtlID(doc.getSrcPOBillDtlID())
						.StorageLocationID(storageLocationID).BatchCode(batchCode)
						.SpecialIdentity(doc.getSpecialIdentity()).IdentityID(doc.getIdentityID()).load();
				if (lot == null) { // Not exists, create new
					InspectionLotReleation2MSEGDtl dtl = new InspectionLotReleation2MSEGDtl(doc, inspcetionTypeID,
							origin, isPost2InspectionStock);
					groups.put(crtKey, dtl);
				} else {
					// exists, add to the lot
					InspectionLotReleation2MSEGDtl dtl = new InspectionLotReleation2MSEGDtl(lot, doc,
							isPost2InspectionStock);
					groups.put(crtKey, dtl);
				}
			}
		}

		void groupByProductionOrder(EMM_MaterialDocument doc, Long storageLocationID, String batchCode,
				Long inspcetionTypeID, QM_InspectionLotOrigin origin, boolean isPost2InspectionStock) throws Throwable {

			String crtKey = "X_" + doc.getOrderNo() + "_" + storageLocationID + "_" + batchCode + "_"
					+ doc.getSpecialIdentity() + "_" + doc.getIdentityID();
			if (groups.containsKey(crtKey)) {
				groups.get(crtKey).addDocument(doc);
			} else {
				QM_InspectionLot lot = QM_InspectionLot.loader(_context).PP_ProductionOrderID(doc.getOrderNo())
						.StorageLocationID(storageLocationID).BatchCode(batchCode)
						.SpecialIdentity(doc.getSpecialIdentity()).IdentityID(doc.getIdentityID()).load();
				if (lot == null) // Not exists, create new
				{
					InspectionLotReleation2MSEGDtl dtl = new InspectionLotReleation2MSEGDtl(doc, inspcetionTypeID,
							origin, isPost2InspectionStock);
					groups.put(crtKey, dtl);
				} else {
					// exists, add to the lot
					InspectionLotReleation2MSEGDtl dtl = new InspectionLotReleation2MSEGDtl(lot, doc,
							isPost2InspectionStock);
					groups.put(crtKey, dtl);
				}
			}
		}

		void groupByPurchaseOrderMB1B(EMM_MaterialDocument doc, Long storageLocationID, String batchCode,
				Long inspcetionTypeID, QM_InspectionLotOrigin origin, boolean isPost2InspectionStock) throws Throwable {

			String crtKey = "X_MB1B_" + doc.getSrcPOBillDtlID() + "_" + storageLocationID + "_" + batchCode + "_"
					+ doc.getSpecialIdentity() + "_" + doc.getIdentityID();
			// 二级KEY包括：采购订单行id + 库存地点 + 批次 + 特殊标识 + 标识id
			if (groups.containsKey(crtKey)) {
				groups.get(crtKey).addDocument(doc);
			} else {
				QM_InspectionLot lot = QM_InspectionLot.loader(_context).PODtlID(doc.getSrcPOBillDtlID())
						.StorageLocationID(storageLocationID).BatchCode(batchCode)
						.SpecialIdentity(doc.getSpecialIdentity()).IdentityID(doc.getIdentityID()).load();
				// Without a purchase order line (ID <= 0) a new lot is always created, even if the
				// lookup found one.
				if (lot == null || doc.getSrcPOBillDtlID() <= 0) { // Not exists, create new
					InspectionLotReleation2MSEGDtl dtl = new InspectionLotReleation2MSEGDtl(doc, inspcetionTypeID,
							origin, isPost2InspectionStock);
					groups.put(crtKey, dtl);
				} else {
					// exists, add to the lot
					InspectionLotReleation2MSEGDtl dtl = new InspectionLotReleation2MSEGDtl(lot, doc,
							isPost2InspectionStock);
					groups.put(crtKey, dtl);
				}
			}
		}

		void groupByProductionOrderLot(EMM_MaterialDocument doc, Long storageLocationID, String batchCode,
				Long inspcetionTypeID, QM_InspectionLotOrigin origin, boolean isPost2InspectionStock) throws Throwable {

			String crtKey = "X_" + doc.getOrderNo() + "_" + storageLocationID + "_" + batchCode + "_"
					+ doc.getSpecialIdentity() + "_" + doc.getIdentityID();

			if (groups.containsKey(crtKey)) {
				groups.get(crtKey).addDocument(doc);
			} else {
				List<EQM_InspectionLot> lots = EQM_InspectionLot.loader(_context).PP_ProductionOrderID(doc.getOrderNo())
						.StorageLocationID(storageLocationID).BatchCode(batchCode)
						.SpecialIdentity(doc.getSpecialIdentity()).IdentityID(doc.getIdentityID()).loadList();
				if (lots == null) // Not exists, create new
				{
					List<EQM_InspectionLot> origins = EQM_InspectionLot.loader(_context)
							.QM_InspectionLotOriginCode("04").PP_ProductionOrderID(doc.getOrderNo()).BatchCode(batchCode)
							.loadList();
					// 创建生产订单主检验批时库存地点可能是空的，所以需要根据code=04与订单号生产批进一步核实
					if (origins != null) {
						// Only the most recent origin-04 lot for this order and batch is checked.
						// It is reused only when it has no storage location.
						if (origins.get(origins.size() - 1).getStorageLocationID() <= 0) {
							// 如果相同订单号、相同批次，相同库存地点没有创建主检验批，通过字段库存地点为空进一步进行判断
							QM_InspectionLot lot = QM_InspectionLot.load(_context,
									origins.get(origins.size() - 1).getOID());
							// exists, add to the lot
							InspectionLotReleation2MSEGDtl dtl = new InspectionLotReleation2MSEGDtl(lot, doc,
									isPost2InspectionStock);
							groups.put(crtKey, dtl);
						} else {
							InspectionLotReleation2MSEGDtl dtl = new InspectionLotReleation2MSEGDtl(doc,
									inspcetionTypeID, origin, isPost2InspectionStock);
							groups.put(crtKey, dtl);
						}
					} else {
						InspectionLotReleation2MSEGDtl dtl = new InspectionLotReleation2MSEGDtl(doc, inspcetionTypeID,
								origin, isPost2InspectionStock);
						groups.put(crtKey, dtl);
					}
				} else {
					// exists, add to the lot
					QM_InspectionLot lot = QM_InspectionLot.load(_context, lots.get(lots.size() - 1).getOID());
					InspectionLotReleation2MSEGDtl dtl = new InspectionLotReleation2MSEGDtl(lot, doc,
							isPost2InspectionStock);
					groups.put(crtKey, dtl);
				}
			}
		}

		// 按检验批来源和检验批创建控制，将物料凭证明细分组
		Map<String, InspectionLotReleation2MSEGDtl> groupDocuments() throws Throwable {
			List<EMM_MaterialDocument> docs = (List<EMM_MaterialDocument>) (List) mseg.emm_materialDocuments();
			for (EMM_MaterialDocument doc : docs) {
				RefParameter<QM_InspectionLotOrigin> originPara = new RefParameter();
				Long inspcetionTypeID = resolveInspectionType(doc, originPara);
				// A positive type ID is returned only after resolveInspectionType has stored the
				// origin, so originPara holds a value below this check.
				if (inspcetionTypeID <= 0) {
					continue;
				}
				// checkStockType either returns true or throws, so this continue is never reached.
				// Stock types 1, 2, 3, 4 and 9 pass, and any other type aborts grouping of the
				// whole document.
				if (!checkStockType(doc.getStockType())) {
					continue;
				}
				Long plantID = doc.getPlantID(), materialID = doc.getMaterialID(), storageLocationID = 0L;
				String batchCode = doc.getBatchCode();
				storageLocationID = doc.getStorageLocationID();
				QM_InspectionLotOrigin origin = originPara.getValue();
				String opCode = origin.getCode();
				if (doc.getSrcAllocateBillDtlID() > 0) {
					if (opCode.equalsIgnoreCase("08") && doc.getDirection() == -1) {
						// 来源为调拨且为出库方向时，在原工厂创建检验批
						plantID = doc.getFromPlantID();
						materialID = doc.getFromMaterialID();
						batchCode = doc.getFromBatchCode();
						storageLocationID = doc.getFromStorageLocationID();
					}
				}
				// Non-positive locations are normalised to 0 before they reach the order-based
				// keys and lot lookups.
				if (storageLocationID <= 0) {
					storageLocationID = new Long(0L);
				}

				// The setup is looked up by the possibly redirected plant and material, with the
				// inspection type active flag set to 1.
				EGS_Material_InspectionSetup setup = EGS_Material_InspectionSetup.loader(_context)
						.PlantID(plantID).SOID(materialID).QM_InspectionTypesID(inspcetionTypeID)
						.IsInspectionTypeActive(1).loadNotNull();

				boolean isPost2InspectionStock = setup.getIsPost2InspectionStock() == 1 ? true : false;
				String typeOfInspectionLotCreation = setup.getControlInspectionLotCreation();

				// 移动类型创建属性与检验类型配置的创建属性不一致，以检验类型为准。

				if (opCode.equalsIgnoreCase("01")) {
					if (!isGrAllowedByInspection(doc, plantID, materialID)) {
						continue;
					}

					// Any creation control value not handled here leaves the document out of every
					// group without error.
					if (typeOfInspectionLotCreation.equalsIgnoreCase("1")) {
						groupByMaterial(doc, inspcetionTypeID, origin, isPost2InspectionStock);
					} else if (typeOfInspectionLotCreation.equalsIgnoreCase("2")) {
						groupByMaterialLot(doc, inspcetionTypeID, origin, isPost2InspectionStock);
					} else if (typeOfInspectionLotCreation.equalsIgnoreCase("X")) {
						groupByPurchaseOrder(doc, storageLocationID, batchCode, inspcetionTypeID, origin,
								isPost2InspectionStock);
					} else if (typeOfInspectionLotCreation.equalsIgnoreCase("_")) {
						addBySequence(doc, inspcetionTypeID, origin, isPost2InspectionStock);
					}
				} else if (opCode.equalsIgnoreCase("02")) {
					// Origins 02 and 06 always give one group per document, whatever the setup's
					// creation control says.
					addBySequence(doc, inspcetionTypeID, origin, isPost2InspectionStock);
				} else if (opCode.equalsIgnoreCase("04")) {
					if (typeOfInspectionLotCreation.equalsIgnoreCase("1")) {
						groupByMaterial(doc, inspcetionTypeID, origin, isPost2InspectionStock);
					} else if (typeOfInspectionLotCreation.equalsIgnoreCase("2")) {
						groupByMaterialLot(doc, inspcetionTypeID, origin, isPost2InspectionStock);
					} else if (typeOfInspectionLotCreation.equalsIgnoreCase("X")) { // 创建检验批应通过"生产订单号"
						groupByProductionOrder(doc, storageLocationID, batchCode, inspcetionTypeID, origin,
								isPost2InspectionStock);
					} else if (typeOfInspectionLotCreation.equalsIgnoreCase("Y")) {
						groupByProductionOrderLot(doc, storageLocationID, batchCode, inspcetionTypeID, origin,
								isPost2InspectionStock);
					} else if (typeOfInspectionLotCreation.equalsIgnoreCase("_")) {
						addBySequence(doc, inspcetionTypeID, origin, isPost2InspectionStock);
					}
				} else if (opCode.equalsIgnoreCase("05")) {
					// Stock type 3 is skipped for origin 05.
					if (!isNotBlockedStock(doc.getStockType())) {
						continue;
					}
					if (typeOfInspectionLotCreation.equalsIgnoreCase("1")) {
						groupByMaterial(doc, inspcetionTypeID, origin, isPost2InspectionStock);
					} else if (typeOfInspectionLotCreation.equalsIgnoreCase("2")) {
						groupByMaterialLot(doc, inspcetionTypeID, origin, isPost2InspectionStock);
					} else if (typeOfInspectionLotCreation.equalsIgnoreCase("_")) {
						addBySequence(doc, inspcetionTypeID, origin, isPost2InspectionStock);
					}
				} else if (opCode.equalsIgnoreCase("06")) {
					addBySequence(doc, inspcetionTypeID, origin, isPost2InspectionStock);
				} else if (opCode.equalsIgnoreCase("08")) {
					Long moveTypeID = doc.getMoveTypeID();
					MoveType moveType = MoveType.load(_context, moveTypeID);
					// An 08 document line is skipped when its direction differs from its move
					// type's direction.
					if (doc.getDirection() != moveType.getDirection()) {
						continue;
					}
					if (typeOfInspectionLotCreation.equalsIgnoreCase("1")) {
						groupByMaterial(doc, inspcetionTypeID, origin, isPost2InspectionStock);
					} else if (typeOfInspectionLotCreation.equalsIgnoreCase("2")) {
						groupByMaterialLot(doc, inspcetionTypeID, origin, isPost2InspectionStock);
					} else if (typeOfInspectionLotCreation.equalsIgnoreCase("X_MB1B")) {
						groupByPurchaseOrderMB1B(doc, storageLocationID, batchCode, inspcetionTypeID, origin,
								isPost2InspectionStock);
					} else if (typeOfInspectionLotCreation.equalsIgnoreCase("_")) {
						addBySequence(doc, inspcetionTypeID, origin, isPost2InspectionStock);
					}
				} else {
					// Any origin code other than 01, 02, 04, 05, 06 or 08 aborts grouping with an
					// exception that has no message.
					throw new Exception();
				}
			}

			return groups;
		}
	}

	/**
	 * One group of material documents for one inspection lot. The first constructor describes a
	 * lot still to be created. The second wraps an existing lot and leaves plant, material and
	 * location at 0L and batch, type and origin null.
	 */
	private class InspectionLotReleation2MSEGDtl {

		InspectionLotReleation2MSEGDtl(EMM_MaterialDocument doc, Long inspcetionTypeID,
											  QM_InspectionLotOrigin origin, boolean isPost2InspectionStock) throws Throwable {
			Long plantID = doc.getPlantID();
			Long materialID = doc.getMaterialID();
			Long storageLocationID = doc.getStorageLocationID();
			Long storagePointID = doc.getStoragePointID();
			String batchCode = doc.getBatchCode();
			if (doc.getSrcAllocateBillDtlID() > 0) {
				// 来源为调拨且为出库方向时，取原工厂、原物料、原库存地点、原储位和原批次
				if (origin.getCode().equalsIgnoreCase("08") && doc.getDirection() == -1) {
					plantID = doc.getFromPlantID();
					materialID = doc.getFromMaterialID();
					storageLocationID = doc.getFromStorageLocationID();
					storagePointID = doc.getFromStoragePointID();
					batchCode = doc.getFromBatchCode();
				}
			}
			documents.add(doc);
			this.plantID = plantID;
			this.materialID = materialID;
			// The base unit is always taken from doc, even when the other fields use the
			// transfer's source values.
			this.baseUnitID = doc.getBaseUnitID();
			this.storageLocationID = storageLocationID;
			this.storagePointID = storagePointID;
			this.batchCode = batchCode;
			this.inspectionTypeID = inspcetionTypeID;
			this.origin = origin;
			this.isPost2InspectionStock = isPost2InspectionStock;
		}

		InspectionLotReleation2MSEGDtl(QM_InspectionLot lot, EMM_MaterialDocument doc,
											  boolean isPost2InspectionStock) throws Throwable {

			inspectionLot = lot;
			documents.add(doc);
			this.isPost2InspectionStock = isPost2InspectionStock;
		}

		Long plantID = 0L, materialID = 0L, baseUnitID = 0L, storageLocationID = 0L, storagePointID = 0L;

		String batchCode;

		Long inspectionTypeID;

		QM_InspectionLotOrigin origin;

		boolean isPost2InspectionStock;

		List<EMM_MaterialDocument> documents = new ArrayList<EMM_MaterialDocument>();

		QM_InspectionLot inspectionLot;

		private void addDocument(EMM_MaterialDocument doc) {
			documents.add(doc);
		}

		public List<EMM_MaterialDocument> getDocuments() {
			return documents;
		}

		public QM_InspectionLot getInspectionLot() {
			return inspectionLot;
		}

		public Long getPlantID() {
			return plantID;
		}

		public Long getMaterialID() {
			return materialID;
		}

		public Long getStorageLocationID2() {
			return storageLocationID;
		}

		public Long getStoragePointID() {
			return storagePointID;
		}

		public String getBatchCode() {
			return batchCode;
		}

		public Long getInspectionTypeID2() {
			return inspectionTypeID;
		}

		public QM_InspectionLotOrigin getOrigin() {
			return origin;
		}

		public Long getBaseUnitID() {
			return baseUnitID;
		}

		public boolean isPost2InspectionStock() {
			return isPost2InspectionStock;
		}

		/**
		 * Adds up the quantities of all documents in the group. Every constructor adds one
		 * document, so the list is never empty. Example: 10, 5 and 2.5 give 17.5.
		 */
		public BigDecimal sumBusinessQuantity() throws Throwable {
			BigDecimal result = BigDecimal.ZERO;
			for (EMM_MaterialDocument doc : documents) {
				result = result.add(doc.getBusinessQuantity());
			}

			return result;
		}

		public BigDecimal sumBaseQuantity() throws Throwable {
			BigDecimal result = BigDecimal.ZERO;
			for (EMM_MaterialDocument doc : documents) {
				result = result.add(doc.getBaseQuantity());
			}

			return result;
		}
	}

	/**
	 * Returns 0 when the document is not QM relevant. Otherwise it stores the lot origin in
	 * originRef and returns the inspection type for the plant, material and origin.
	 */
	private Long resolveInspectionType(EMM_MaterialDocument doc, RefParameter<QM_InspectionLotOrigin> originRef)
			throws Throwable {
		Long moveTypeID = doc.getMoveTypeID();
		String specialIdentity = doc.getSpecialIdentity();
		String movementIndicator = doc.getMovementIndicator();
		String receivingIndicator = doc.getReceiptIndicator();
		String consumeIndicator = doc.getConsumptionIndicator();
		MoveType moveType = MoveType.load(_context, moveTypeID);

		Map<String, Object> filterValue = EntityUtil.toMap(new Object[]{
				"SpecialStockIndicator4QM", specialIdentity,
				"MovementIndicator4QM", movementIndicator,
				"ReceiptIndicator4QM", receivingIndicator,
				"ConsumptionIndicator4QM", consumeIndicator});

		List<EMM_MoveTypeControl4QM> controls = EntityUtil.filter(moveType.emm_moveTypeControl4QMs(),
				filterValue);

		// Exactly one QM control row must match the four indicators. Both none and several mean no
		// lot.
		if (controls.size() != 1) {
			return 0L;// 移动类型未维护QM移动类型控制
		}

		EMM_MoveTypeControl4QM control = controls.get(0); // QMNotActive 为 1 时，QM不相关

		if (control.getQMNotActive() == 1) {
			return 0L; // not active
		}

		String moveTypeReferCode = moveType.getMoveTypeReferCode();
		// The movement type reference row is found by reference code, value and quantity update
		// flags and the three indicators.
		EGS_MoveTypeSY typeSY = EGS_MoveTypeSY.loader(_context).MoveTypeReferCode(moveTypeReferCode)
				.IsPriceUpdate(doc.getIsValueUpdate()).IsQuantityUpdate(doc.getIsQuantityUpdate())
				.SpecialStockType(specialIdentity).MovementIndicator(movementIndicator)
				.ReceivingIndicator(receivingIndicator).ConsumeIndicator(consumeIndicator).loadNotNull();

		// Direction 1 takes the debit origin, and any other direction takes the credit origin.
		String originCode = doc.getDirection() == 1 ? typeSY.getOriginOfInspectionLotDebit()
				: typeSY.getOriginOfInspectionLotCredit();

		// A blank origin or "_" means this movement creates no lot.
		if (StringUtil.isBlankOrNull(originCode) || "_".equalsIgnoreCase(originCode)) {
			return 0L; // not active
		}

		// 取得检验批来源
		QM_InspectionLotOrigin qmInOrigin = QM_InspectionLotOrigin.loader(_context).loadByCode(originCode);
		originRef.setValue(qmInOrigin);
		// 3.根据物料凭证中的物料、工厂、与质量检验原因信息确定检验类型
		Long plantID = doc.getPlantID();
		Long materialID = doc.getMaterialID();
		// Only the plant and material are redirected here, because that is all the type lookup
		// needs.
		if (doc.getSrcAllocateBillDtlID() > 0) {
			// 来源为调拨且为出库方向时，取原工厂和原物料
			if (qmInOrigin.getCode().equalsIgnoreCase("08") && doc.getDirection() == -1) {
				plantID = doc.getFromPlantID();
				materialID = doc.getFromMaterialID();
			}
		}

		return getInspectionTypeIDByDefaultRule(plantID, materialID, originCode);
	}
}

/*
 * Splits document lines across storages by stock determination, and answers a few lookups for move
 * types, giveaway tax rules and division tax codes. Each split method reads the current line,
 * finds a stock determination rule, finds the material's determination group for the plant, and
 * loads the strategy that pairs the two. It then runs StockDetermination for the line's quantity
 * and adds one new line per storage result that has a nonzero quantity. The quantities it places
 * are subtracted from the source line, and that line is deleted once nothing is left. The last two
 * methods support editing a strategy: one reports a duplicate plant/group/rule combination, and
 * one normalises a lone priority.
 */
package com.vellelia.erp.mm.stock;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EDM_DivisionTaxCode;
import com.vellelia.erp.billentity.EDM_GiveawayTaxRuleSet;
import com.vellelia.erp.billentity.EDM_PickingMoveType;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_GoodsReceiptDtl;
import com.vellelia.erp.billentity.EMM_MaterialStorage;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_PickingList;
import com.vellelia.erp.billentity.EMM_StockDeterStrategy;
import com.vellelia.erp.billentity.EMM_StockDeterminationRule4PP;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPM_StockDeterminationRule;
import com.vellelia.erp.billentity.EPP_BacklashAutomaticReceipt;
import com.vellelia.erp.billentity.EPP_ProductOrderType;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_ReplenishmentElements;
import com.vellelia.erp.billentity.MM_GoodsReceipt;
import com.vellelia.erp.billentity.MM_PickingList;
import com.vellelia.erp.billentity.MM_StockDetermineStrategy;
import com.vellelia.erp.billentity.PM_OrderConfirmation;
import com.vellelia.erp.billentity.PP_ProcessConfirm;
import com.vellelia.erp.billentity.PP_PullListTriggerReplenishment;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method works on the document and middle-tier context held by the context passed to the
 * constructor, so each call acts on the document being edited at that moment.
 */
public class Formula extends EntityContextAction {
	public Formula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Splits the current automatic goods movement line of a process confirmation across storages.
	 * The rule comes from the confirmation plant and the production order's order type. The new
	 * lines copy the source line's header values and take storage, stock type, special identity,
	 * vendor and batch from one storage result each.
	 */
	public void stockDetermination4Backlash() throws Throwable {
		PP_ProcessConfirm confirm = PP_ProcessConfirm.parseEntity(this.getMidContext());
		// A current row is required; a missing or unsaved row (OID not positive) is rejected
		// before any lookup.
		Long oid = this.getDocument().getCurrentOID("EPP_BacklashAutomaticReceipt");
		if (oid.longValue() <= 0L) {
			MessageFacade.throwException("FORMULA001", new Object[0]);
		}

		Long materialID = confirm.getMovement_MaterialID(oid);
		// A line without a material is left unchanged and the method returns quietly.
		if (materialID.longValue() > 0L) {
			// Lines whose direction is 1 are rejected; determination only splits lines of the
			// other direction.
			if (1 == confirm.getMovement_Direction(oid)) {
				MessageFacade.throwException("FORMULA002", new Object[0]);
			}

			Long productionOrderSOId = confirm.getProductionOrderSOID();
			EPP_ProductionOrder proOrder = EPP_ProductionOrder.load(this.getMidContext(), productionOrderSOId);
			Long productionOrderType = proOrder.getProductOrderTypeID();
			// The rule is keyed by the confirmation's header plant, not the line plant used for
			// the material lookup below.
			EMM_StockDeterminationRule4PP rule4PP = EMM_StockDeterminationRule4PP.loader(this.getMidContext())
					.PlantID(confirm.getPlantID()).ProductOrderTypeID(productionOrderType).load();
			if (rule4PP == null) {
				MessageFacade.throwException("FORMULA003", new Object[0]);
			}

			Long plantID = confirm.getMovement_PlantID(oid);
			// loadNotNull makes a missing material/plant record fail here rather than return null.
			EGS_Material_Plant material_Plant = EGS_Material_Plant.loader(this.getMidContext()).PlantID(plantID)
					.SOID(materialID).loadNotNull();
			Long stockDetermineGroupID = material_Plant.getStockDetermineGroupID();
			if (stockDetermineGroupID.longValue() <= 0L) {
				MessageFacade.throwException("FORMULA004", new Object[0]);
			}

			MM_StockDetermineStrategy determineStrategy = MM_StockDetermineStrategy.loader(this.getMidContext())
					.StockDetermineGroupID(stockDetermineGroupID).StockDetermineRuleID(rule4PP.getStockDetermineRuleID())
					.load();
			if (determineStrategy == null) {
				MessageFacade.throwException("FORMULA005", new Object[0]);
			}

			// The determination is asked to cover the whole base quantity of the source line,
			// starting from its storage location.
			StockDetermination sd = new StockDetermination(this.getMidContext(), plantID, materialID,
					confirm.getMovement_StorageLocationID(oid), determineStrategy,
					confirm.getMovement_BaseQuantity(oid));
			sd.determination();
			List<MaterialStorageWrapper> routeValueWrapperList = sd.getMaterialStorageWrapperList();
			// Header values are read once before the loop, because the loop changes the source
			// line's base quantity while adding rows.
			Long headPlantID = confirm.getMovement_PlantID(oid);
			Long headMaterialID = confirm.getMovement_MaterialID(oid);
			BigDecimal headBomBaseQuantity = confirm.getMovement_BOMBaseQuantity(oid);
			Long headMoveTypeID = confirm.getMovement_MoveTypeID(oid);
			Long headTCodeID = confirm.getMovement_TCodeID(oid);
			String headReservationDocNo = confirm.getMovement_ReservationDocNo(oid);
			Long headReservationDtlOID = confirm.getMovement_ReservationDtlOID(oid);
			int headReservationItemNo = confirm.getMovement_ReservationItemNo(oid);
			Long headSrcSOID = confirm.getMovement_SrcProductOrderID(oid);
			Long headSrcOID = confirm.getMovement_SrcProductOrderDtlID(oid);
			String headDataBillKey = confirm.getMovement_DataBillKey(oid);
			String headMapKey = confirm.getMovement_MapKey(oid);
			int headItemDeliverySchedule = confirm.getMovement_ItemDeliverySchedule(oid);
			Long headBusinessAreaID = confirm.getMovement_BusinessAreaID(oid);
			Long headProfitCenterID = confirm.getMovement_ProfitCenterID(oid);
			int headBaseUnitNumerator = confirm.getMovement_BaseUnitNumerator(oid);
			int headBaseUnitDenominator = confirm.getMovement_BaseUnitDenominator(oid);

			for (int i = 0; i < routeValueWrapperList.size(); ++i) {
				MaterialStorageWrapper wrapper = routeValueWrapperList.get(i);
				BigDecimal determinationQuantity = wrapper.getDeterminationQuantity();
				// Storages that received no quantity produce no row.
				if (determinationQuantity.compareTo(BigDecimal.ZERO) != 0) {
					EMM_MaterialStorage materialStorage = wrapper.getMaterialStorage();
					EPP_BacklashAutomaticReceipt backlashAutomaticReceipt = confirm.newEPP_BacklashAutomaticReceipt();
					backlashAutomaticReceipt.setPlantID(headPlantID);
					backlashAutomaticReceipt.setMaterialID(headMaterialID);
					backlashAutomaticReceipt.setBOMBaseQuantity(headBomBaseQuantity);
					backlashAutomaticReceipt.setStorageLocationID(wrapper.getStorageLocationID());
					backlashAutomaticReceipt.setStoragePointID(materialStorage.getStoragePointID());
					backlashAutomaticReceipt.setMoveTypeID(headMoveTypeID);
					backlashAutomaticReceipt.setTCodeID(headTCodeID);
					backlashAutomaticReceipt.setStockType(materialStorage.getStockType());
					backlashAutomaticReceipt.setSpecialIdentity(materialStorage.getSpecialIdentity());
					backlashAutomaticReceipt.setDynIdentityID(materialStorage.getVendorID());
					backlashAutomaticReceipt.setBatchCode(materialStorage.getBatchCode());
					backlashAutomaticReceipt.setReservationDocNo(headReservationDocNo);
					backlashAutomaticReceipt.setReservationDtlOID(headReservationDtlOID);
					backlashAutomaticReceipt.setReservationItemNo(headReservationItemNo);
					backlashAutomaticReceipt.setSrcSOID(headSrcSOID);
					backlashAutomaticReceipt.setSrcOID(headSrcOID);
					backlashAutomaticReceipt.setDataBillKey(headDataBillKey);
					backlashAutomaticReceipt.setMapKey(headMapKey);
					backlashAutomaticReceipt.setItemDeliverySchedule(headItemDeliverySchedule);
					backlashAutomaticReceipt.setBusinessAreaID(headBusinessAreaID);
					backlashAutomaticReceipt.setProfitCenterID(headProfitCenterID);
					backlashAutomaticReceipt.setBaseQuantity(determinationQuantity);
					backlashAutomaticReceipt.setBaseUnitDenominator(headBaseUnitDenominator);
					backlashAutomaticReceipt.setBaseUnitNumerator(headBaseUnitNumerator);
					// The entry quantity is the base quantity times the denominator over the
					// numerator, at scale 3 with half-even rounding (mode 6). For example, base
					// 24, numerator 12 and denominator 1 give 2.000.
					BigDecimal quantity = determinationQuantity
							.multiply(TypeConvertor.toBigDecimal(headBaseUnitDenominator))
							.divide(TypeConvertor.toBigDecimal(headBaseUnitNumerator), 3, 6);
					backlashAutomaticReceipt.setQuantity(quantity);
					// Each placed quantity is taken off the source line, so the source keeps only
					// what the storages could not cover.
					confirm.setMovement_BaseQuantity(oid,
							confirm.getMovement_BaseQuantity(oid).subtract(determinationQuantity));
				}
			}

			// The source line is deleted only when the storages cover it exactly. For example, a
			// source of 10 split 6 and 4 is removed, but a split of 6 alone leaves it with 4.
			if (confirm.getMovement_BaseQuantity(oid).compareTo(BigDecimal.ZERO) == 0) {
				this.getDocument().deleteDetail("EPP_BacklashAutomaticReceipt", oid);
			}

		}
	}

	/**
	 * Same split as stockDetermination4Backlash for a maintenance order confirmation. The rule
	 * comes from the maintenance order head's planning plant and order type instead of the
	 * production order type.
	 */
	public void pmStockDetermination4Backlash() throws Throwable {
		PM_OrderConfirmation confirmation = PM_OrderConfirmation.parseEntity(this.getMidContext());
		Long oid = this.getDocument().getCurrentOID("EPP_BacklashAutomaticReceipt");
		if (oid.longValue() <= 0L) {
			MessageFacade.throwException("FORMULA001", new Object[0]);
		}

		Long materialID = confirmation.getMovement_MaterialID(oid);
		if (materialID.longValue() > 0L) {
			if (1 == confirmation.getMovement_Direction(oid)) {
				MessageFacade.throwException("FORMULA002", new Object[0]);
			}

			Long maintenanceItemSOID = confirmation.getMaintenanceOrderSOID();
			EPM_MaintenanceOrderHead ohead = EPM_MaintenanceOrderHead.load(this.getMidContext(),
					maintenanceItemSOID);
			Long orderTypeID = ohead.getOrderTypeID();
			Long planningPlantID = ohead.getPlanningPlantID();
			// The rule uses the planning plant, while the material/plant record below uses the
			// movement line's plant, so the two plants can differ.
			EPM_StockDeterminationRule irule = EPM_StockDeterminationRule.loader(this.getMidContext())
					.PlantID(planningPlantID).OrderTypeID(orderTypeID).load();
			if (irule == null) {
				MessageFacade.throwException("FORMULA003", new Object[0]);
			}

			Long plantID = confirmation.getMovement_PlantID(oid);
			EGS_Material_Plant material_Plant = EGS_Material_Plant.loader(this.getMidContext()).PlantID(plantID)
					.SOID(materialID).loadNotNull();
			Long stockDetermineGroupID = material_Plant.getStockDetermineGroupID();
			if (stockDetermineGroupID.longValue() <= 0L) {
				MessageFacade.throwException("FORMULA004", new Object[0]);
			}

			MM_StockDetermineStrategy determineStrategy = MM_StockDetermineStrategy.loader(this.getMidContext())
					.StockDetermineGroupID(stockDetermineGroupID).StockDetermineRuleID(irule.getStockDetermineRuleID())
					.load();
			if (determineStrategy == null) {
				MessageFacade.throwException("FORMULA005", new Object[0]);
			}

			// From here on, the lookup of the group and strategy, the determination and the row
			// split match the production confirmation method step for step.
			StockDetermination sd = new StockDetermination(this.getMidContext(), plantID, materialID,
					confirmation.getMovement_StorageLocationID(oid), determineStrategy,
					confirmation.getMovement_BaseQuantity(oid));
			sd.determination();
			List<MaterialStorageWrapper> routeValueWrapperList = sd.getMaterialStorageWrapperList();
			Long headPlantID = confirmation.getMovement_PlantID(oid);
			Long headMaterialID = confirmation.getMovement_MaterialID(oid);
			BigDecimal headBomBaseQuantity = confirmation.getMovement_BOMBaseQuantity(oid);
			Long headMoveTypeID = confirmation.getMovement_MoveTypeID(oid);
			Long headTCodeID = confirmation.getMovement_TCodeID(oid);
			String headReservationDocNo = confirmation.getMovement_ReservationDocNo(oid);
			Long headReservationDtlOID = confirmation.getMovement_ReservationDtlOID(oid);
			int headReservationItemNo = confirmation.getMovement_ReservationItemNo(oid);
			Long headSrcSOID = confirmation.getMovement_SrcProductOrderID(oid);
			Long headSrcOID = confirmation.getMovement_SrcProductOrderDtlID(oid);
			String headDataBillKey = confirmation.getMovement_DataBillKey(oid);
			String headMapKey = confirmation.getMovement_MapKey(oid);
			int headItemDeliverySchedule = confirmation.getMovement_ItemDeliverySchedule(oid);
			Long headBusinessAreaID = confirmation.getMovement_BusinessAreaID(oid);
			Long headProfitCenterID = confirmation.getMovement_ProfitCenterID(oid);
			int headBaseUnitNumerator = confirmation.getMovement_BaseUnitNumerator(oid);
			int headBaseUnitDenominator = confirmation.getMovement_BaseUnitDenominator(oid);

			for (int i = 0; i < routeValueWrapperList.size(); ++i) {
				MaterialStorageWrapper wrapper = routeValueWrapperList.get(i);
				BigDecimal determinationQuantity = wrapper.getDeterminationQuantity();
				if (determinationQuantity.compareTo(BigDecimal.ZERO) != 0) {
					EMM_MaterialStorage materialStorage = wrapper.getMaterialStorage();
					EPP_BacklashAutomaticReceipt backlashAutomaticReceipt = confirmation
							.newEPP_BacklashAutomaticReceipt();
					backlashAutomaticReceipt.setPlantID(headPlantID);
					backlashAutomaticReceipt.setMaterialID(headMaterialID);
					backlashAutomaticReceipt.setBOMBaseQuantity(headBomBaseQuantity);
					backlashAutomaticReceipt.setStorageLocationID(wrapper.getStorageLocationID());
					backlashAutomaticReceipt.setStoragePointID(materialStorage.getStoragePointID());
					backlashAutomaticReceipt.setMoveTypeID(headMoveTypeID);
					backlashAutomaticReceipt.setTCodeID(headTCodeID);
					backlashAutomaticReceipt.setStockType(materialStorage.getStockType());
					backlashAutomaticReceipt.setSpecialIdentity(materialStorage.getSpecialIdentity());
					backlashAutomaticReceipt.setDynIdentityID(materialStorage.getVendorID());
					backlashAutomaticReceipt.setBatchCode(materialStorage.getBatchCode());
					backlashAutomaticReceipt.setReservationDocNo(headReservationDocNo);
					backlashAutomaticReceipt.setReservationDtlOID(headReservationDtlOID);
					backlashAutomaticReceipt.setReservationItemNo(headReservationItemNo);
					backlashAutomaticReceipt.setSrcSOID(headSrcSOID);
					backlashAutomaticReceipt.setSrcOID(headSrcOID);
					backlashAutomaticReceipt.setDataBillKey(headDataBillKey);
					backlashAutomaticReceipt.setMapKey(headMapKey);
					backlashAutomaticReceipt.setItemDeliverySchedule(headItemDeliverySchedule);
					backlashAutomaticReceipt.setBusinessAreaID(headBusinessAreaID);
					backlashAutomaticReceipt.setProfitCenterID(headProfitCenterID);
					backlashAutomaticReceipt.setBaseQuantity(determinationQuantity);
					backlashAutomaticReceipt.setBaseUnitDenominator(headBaseUnitDenominator);
					backlashAutomaticReceipt.setBaseUnitNumerator(headBaseUnitNumerator);
					BigDecimal quantity = determinationQuantity
							.multiply(TypeConvertor.toBigDecimal(headBaseUnitDenominator))
							.divide(TypeConvertor.toBigDecimal(headBaseUnitNumerator), 3, 6);
					backlashAutomaticReceipt.setQuantity(quantity);
					confirmation.setMovement_BaseQuantity(oid,
							confirmation.getMovement_BaseQuantity(oid).subtract(determinationQuantity));
				}
			}

			// As in the production variant, the source line is removed only when its remaining
			// base quantity is exactly zero.
			if (confirmation.getMovement_BaseQuantity(oid).compareTo(BigDecimal.ZERO) == 0) {
				this.getDocument().deleteDetail("EPP_BacklashAutomaticReceipt", oid);
			}

		}
	}

	/**
	 * Splits the current picking list line across the determined storages. The new lines inherit
	 * the source line's header values, and each gets its storage, special identity, vendor, batch
	 * and quantity from one storage result.
	 */
	public void stockDetermination4PickingList() throws Throwable {
		MM_PickingList pickingList = MM_PickingList.parseEntity(this.getMidContext());
		// The picking list's current row must exist; an OID of zero or less raises FORMULA001.
		Long oid = this.getDocument().getCurrentOID("EMM_PickingList");
		if (oid.longValue() <= 0L) {
			MessageFacade.throwException("FORMULA001", new Object[0]);
		}

		Long materialID = pickingList.getMaterialID(oid);
		if (materialID.longValue() <= 0L) {
			return;
		}

		// A direction of 1 is rejected, the same as for the confirmation lines.
		if (1 == pickingList.getDirection(oid)) {
			MessageFacade.throwException("FORMULA002", new Object[0]);
		}

		// The rule source is chosen in order: a production order wins over a maintenance order,
		// and with neither the move type's own rule is used.
		Long srcProductionOrderSOID = pickingList.getSrcProductionOrderSOID(oid);
		Long srcMaintenanceItemSOID = pickingList.getSrcMaintenanceItemSOID(oid);
		Long costCenterID = pickingList.getCostCenterID(oid);
		Long stockDetermineRuleID = Long.valueOf(0L);
		if (srcProductionOrderSOID.longValue() > 0L) {
			EPP_ProductionOrder proOrder = EPP_ProductionOrder.load(this.getMidContext(), srcProductionOrderSOID);
			Long productionOrderType = proOrder.getProductOrderTypeID();
			Long plantID = pickingList.getPlantID(oid);
			EMM_StockDeterminationRule4PP rule4PP = EMM_StockDeterminationRule4PP.loader(this.getMidContext())
					.PlantID(plantID).ProductOrderTypeID(productionOrderType).load();
			if (rule4PP == null) {
				// The error names the plant by code and name and the order type by its use code,
				// so the user can see which rule entry is missing.
				BK_Plant plant = BK_Plant.load(this._context, plantID);
				EPP_ProductOrderType orderType = EPP_ProductOrderType.load(this._context, productionOrderType);
				MessageFacade.throwException("FORMULA006",
						new Object[] { plant.getCode(), plant.getName(), orderType.getUseCode() });
			}

			stockDetermineRuleID = rule4PP.getStockDetermineRuleID();
		} else if (srcMaintenanceItemSOID.longValue() > 0L) {
			EPM_MaintenanceOrderHead ohead = EPM_MaintenanceOrderHead.load(this.getMidContext(),
					srcMaintenanceItemSOID);
			Long orderTypeID = ohead.getOrderTypeID();
			Long planningPlantID = ohead.getPlanningPlantID();
			EPM_StockDeterminationRule irule = EPM_StockDeterminationRule.loader(this.getMidContext())
					.PlantID(planningPlantID).OrderTypeID(orderTypeID).load();
			if (irule == null) {
				MessageFacade.throwException("FORMULA003", new Object[0]);
			}
			stockDetermineRuleID = irule.getStockDetermineRuleID();
		} else {
			// With no source order, the rule comes from the line's move type.
			Long moveTypeID = pickingList.getMoveTypeID(oid);
			EMM_MoveType moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
			stockDetermineRuleID = moveType.getStockDetermineRuleID();
		}

		// One check covers all three branches, including a move type whose rule ID is zero.
		if (stockDetermineRuleID.longValue() <= 0L) {
			MessageFacade.throwException("FORMULA003", new Object[0]);
		}

		Long plantID = pickingList.getPlantID(oid);
		EGS_Material_Plant material_Plant = EGS_Material_Plant.loader(this.getMidContext()).PlantID(plantID)
				.SOID(materialID).loadNotNull();
		Long stockDetermineGroupID = material_Plant.getStockDetermineGroupID();
		if (stockDetermineGroupID.longValue() <= 0L) {
			MessageFacade.throwException("FORMULA004", new Object[0]);
		}

		MM_StockDetermineStrategy determineStrategy = MM_StockDetermineStrategy.loader(this.getMidContext())
				.StockDetermineGroupID(stockDetermineGroupID).StockDetermineRuleID(stockDetermineRuleID).load();
		if (determineStrategy == null) {
			MessageFacade.throwException("FORMULA005", new Object[0]);
		}

		// Determination starts from the line's storage location and its full base quantity.
		StockDetermination sd = new StockDetermination(this.getMidContext(), plantID, materialID,
				pickingList.getStorageLocationID(oid), determineStrategy, pickingList.getBaseQuantity(oid));
		sd.determination();
		List<MaterialStorageWrapper> routeValueWrapperList = sd.getMaterialStorageWrapperList();
		// Header values are captured before the split because the source row's base quantity
		// changes inside the loop.
		Long headTCodeID = pickingList.getTCodeID(oid);
		Long headMoveTypeID = pickingList.getMoveTypeID(oid);
		String headReservationNumber = pickingList.getReservationNumber(oid);
		Long unitID = pickingList.getUnitID(oid);
		Long baseUnitID = pickingList.getBaseUnitID(oid);
		int baseUnitNumerator = pickingList.getBaseUnitNumerator(oid);
		int baseUnitDenominator = pickingList.getBaseUnitDenominator(oid);
		Long headReservationSOID = pickingList.getReservationSOID(oid);
		Long headReservationDtlOID = pickingList.getReservationDtlOID(oid);
		Long headSrcProductOrderBOMOID = pickingList.getSrcProductionOrderBOMOID(oid);
		Long headSrcMaintenanceBOMOID = pickingList.getSrcMaintenanceBOMOID(oid);
		int headDirection = pickingList.getDirection(oid);
		BigDecimal headAllowQuantity = pickingList.getAllowQuantity(oid);
		BigDecimal headPickupBaseQuantity = pickingList.getPickupBaseQuantity(oid);
		Long headSrcSaleOrderDtlOID = pickingList.getSrcSaleOrderDtlOID(oid);
		Long headInOutPlantID = pickingList.getInOutPlantID(oid);
		Long headInOutStorageLocationID = pickingList.getInOutStorageLocationID(oid);
		Long headWBSElementID = pickingList.getWBSElementID(oid);
		Long headNetworkID = pickingList.getNetworkID(oid);
		int headIsFinalIssue = pickingList.getIsFinalIssue(oid);
		Long headBusinessAreaID = pickingList.getBusinessAreaID(oid);
		Long headProfitCenterID = pickingList.getProfitCenterID(oid);
		Long headRequirementDate = pickingList.getRequirementDate(oid);
		int isSelect = pickingList.getIsSelect(oid);

		for (int i = 0; i < routeValueWrapperList.size(); ++i) {
			MaterialStorageWrapper wrapper = routeValueWrapperList.get(i);
			BigDecimal determinationQuantity = wrapper.getDeterminationQuantity();
			if (determinationQuantity.compareTo(BigDecimal.ZERO) != 0) {
				EMM_MaterialStorage materialStorage = wrapper.getMaterialStorage();
				EMM_PickingList newPickingList = pickingList.newEMM_PickingList();
				newPickingList.setPlantID(plantID);
				newPickingList.setMaterialID(materialID);
				newPickingList.setUnitID(unitID);
				newPickingList.setBaseUnitID(baseUnitID);
				newPickingList.setBaseUnitDenominator(baseUnitDenominator);
				newPickingList.setBaseUnitNumerator(baseUnitNumerator);
				newPickingList.setStorageLocationID(wrapper.getStorageLocationID());
				newPickingList.setStoragePointID(materialStorage.getStoragePointID());
				newPickingList.setMoveTypeID(headMoveTypeID);
				newPickingList.setTCodeID(headTCodeID);
				newPickingList.setSpecialIdentity(materialStorage.getSpecialIdentity());
				newPickingList.setDynIdentityID(materialStorage.getVendorID());
				newPickingList.setBatchCode(materialStorage.getBatchCode());
				newPickingList.setReservationNumber(headReservationNumber);
				newPickingList.setDirection(headDirection);
				newPickingList.setAllowQuantity(headAllowQuantity);
				newPickingList.setPickupBaseQuantity(headPickupBaseQuantity);
				newPickingList.setReservationSOID(headReservationSOID);
				newPickingList.setReservationDtlOID(headReservationDtlOID);
				newPickingList.setSrcSaleOrderDtlOID(headSrcSaleOrderDtlOID);
				newPickingList.setInOutPlantID(headInOutPlantID);
				newPickingList.setInOutStorageLocationID(headInOutStorageLocationID);
				newPickingList.setSrcProductionOrderSOID(srcProductionOrderSOID);
				newPickingList.setSrcProductionOrderBOMOID(headSrcProductOrderBOMOID);
				newPickingList.setSrcMaintenanceItemSOID(srcMaintenanceItemSOID);
				newPickingList.setSrcMaintenanceBOMOID(headSrcMaintenanceBOMOID);
				newPickingList.setCostCenterID(costCenterID);
				newPickingList.setNetworkID(headNetworkID);
				newPickingList.setWBSElementID(headWBSElementID);
				newPickingList.setIsFinalIssue(headIsFinalIssue);
				newPickingList.setBusinessAreaID(headBusinessAreaID);
				newPickingList.setProfitCenterID(headProfitCenterID);
				newPickingList.setRequirementDate(headRequirementDate);
				// New lines keep the source line's selection state, so a selected line stays
				// selected after the split.
				newPickingList.setSelectField(isSelect);
				newPickingList.setBaseQuantity(determinationQuantity);
				// The quantity is converted from base units in the same way as the confirmation
				// lines: base times denominator over numerator, scale 3, half-even rounding.
				newPickingList.setQuantity(determinationQuantity
						.multiply(TypeConvertor.toBigDecimal(baseUnitDenominator))
						.divide(TypeConvertor.toBigDecimal(baseUnitNumerator), 3, 6));
				// The source row's base quantity is reduced for every placed quantity, and the
				// check below uses it to drop an emptied row.
				pickingList.setBaseQuantity(oid, pickingList.getBaseQuantity(oid).subtract(determinationQuantity));
			}
		}

		if (pickingList.getBaseQuantity(oid).compareTo(BigDecimal.ZERO) == 0) {
			this.getDocument().deleteDetail("EMM_PickingList", oid);
		}

	}

	/**
	 * Splits one goods receipt detail, given by OID, across storages, using the stock
	 * determination rule of the given move type. New rows are built directly on the detail data
	 * table rather than through entity setters.
	 */
	public void stockDetermination4GoodsReceipt(Long goodsReceiptDtlOID, Long moveTypeOID) throws Throwable {
		MM_GoodsReceipt goodsReceipt = MM_GoodsReceipt.parseEntity(this.getMidContext());
		EMM_GoodsReceiptDtl goodsReceiptDtl = goodsReceipt.emm_goodsReceiptDtl(goodsReceiptDtlOID);
		if (goodsReceiptDtlOID.longValue() <= 0L) {
			MessageFacade.throwException("FORMULA001", new Object[0]);
		}

		Long materialID = goodsReceiptDtl.getMaterialID();
		if (materialID.longValue() <= 0L) {
			return;
		}

		if (1 == goodsReceiptDtl.getDirection()) {
			MessageFacade.throwException("FORMULA002", new Object[0]);
		}

		// The rule comes from the move type passed in, not from any field of the detail line.
		EMM_MoveType moveType = EMM_MoveType.loader(this.getMidContext()).OID(moveTypeOID).load();
		Long stockDetermineRuleID = moveType.getStockDetermineRuleID();
		if (stockDetermineRuleID.longValue() <= 0L) {
			MessageFacade.throwException("FORMULA003", new Object[0]);
		}

		Long plantID = goodsReceiptDtl.getPlantID();
		EGS_Material_Plant material_Plant = EGS_Material_Plant.loader(this.getMidContext()).PlantID(plantID)
				.SOID(materialID).loadNotNull();
		Long stockDetermineGroupID = material_Plant.getStockDetermineGroupID();
		if (stockDetermineGroupID.longValue() <= 0L) {
			MessageFacade.throwException("FORMULA004", new Object[0]);
		}

		MM_StockDetermineStrategy determineStrategy = MM_StockDetermineStrategy.loader(this.getMidContext())
				.StockDetermineGroupID(stockDetermineGroupID).StockDetermineRuleID(stockDetermineRuleID).load();
		if (determineStrategy == null) {
			MessageFacade.throwException("FORMULA005", new Object[0]);
		}

		StockDetermination sd = new StockDetermination(this.getMidContext(), plantID, materialID,
				goodsReceiptDtl.getStorageLocationID(), determineStrategy, goodsReceiptDtl.getBaseQuantity());
		sd.determination();
		List<MaterialStorageWrapper> routeValueWrapperList = sd.getMaterialStorageWrapperList();
		// The raw data table is used so that every column of the source row can be copied by
		// index.
		RichDocument doc = this.getMidContext().getRichDocument();
		DataTable dt = doc.getDataTable("EMM_GoodsReceiptDtl");
		DataTableMetaData metaData = dt.getMetaData();
		int headRow = 0;
		// The remainder is tracked in a local variable, and the source row's own BaseQuantity is
		// left untouched by the split.
		BigDecimal remainQuantity = goodsReceiptDtl.getBaseQuantity();

		// locate the row of the detail being split
		for (; headRow < dt.size(); ++headRow) {
			if (dt.getLong(headRow, "OID").equals(goodsReceiptDtlOID)) {
				break;
			}
		}

		for (int routeValueWrapper = 0; routeValueWrapper < routeValueWrapperList
				.size(); ++routeValueWrapper) {
			MaterialStorageWrapper wrapper = routeValueWrapperList
					.get(routeValueWrapper);
			BigDecimal determinationQuantity = wrapper.getDeterminationQuantity();
			if (determinationQuantity.compareTo(BigDecimal.ZERO) != 0) {
				EMM_MaterialStorage materialStorage = wrapper.getMaterialStorage();
				// appendDetail gives the new row fresh keys, which have to be kept through the
				// copy below.
				int row = doc.appendDetail("EMM_GoodsReceiptDtl", true);
				// The new row's own OID, SOID and POID are saved before the copy, since the copy
				// would otherwise carry over the source row's keys.
				long curOID = dt.getLong(row, "OID").longValue();
				long curSOID = dt.getLong(row, "SOID").longValue();
				long curPOID = dt.getLong(row, "POID").longValue();

				// Every column except OID, SOID and POID is set from the head row's value.
				for (int i = 0; i < metaData.getColumnCount(); ++i) {
					if (!metaData.getColumnInfo(i).getColumnKey().equals("OID")
							&& !metaData.getColumnInfo(i).getColumnKey().equals("SOID")
							&& !metaData.getColumnInfo(i).getColumnKey().equals("POID")) {
						dt.setObject(i, dt.getObject(headRow, i));
					}
				}

				// The saved keys are written back, then the storage-specific fields and the split
				// quantities are set over the copied values.
				dt.setLong(row, "OID", Long.valueOf(curOID));
				dt.setLong(row, "SOID", Long.valueOf(curSOID));
				dt.setLong(row, "POID", Long.valueOf(curPOID));
				dt.setLong(row, "StorageLocationID", wrapper.getStorageLocationID());
				dt.setLong(row, "StoragePointID", materialStorage.getStoragePointID());
				dt.setString(row, "SpecialIdentity", materialStorage.getSpecialIdentity());
				dt.setLong(row, "DynIdentityID", materialStorage.getVendorID());
				dt.setString(row, "BatchCode", materialStorage.getBatchCode());
				dt.setNumeric(row, "BaseQuantity", determinationQuantity);
				// The base quantity is converted to the entry unit with the source detail's
				// numerator and denominator, at scale 3 with half-even rounding.
				dt.setNumeric(row, "Quantity", determinationQuantity
						.multiply(TypeConvertor.toBigDecimal(goodsReceiptDtl.getBaseUnitDenominator()))
						.divide(TypeConvertor.toBigDecimal(goodsReceiptDtl.getBaseUnitNumerator()), 3, 6));
				remainQuantity = remainQuantity.subtract(determinationQuantity);
			}
		}

		// The source detail is deleted only when the split covers it exactly; otherwise it stays
		// with its original quantity alongside the new rows.
		if (remainQuantity.compareTo(BigDecimal.ZERO) == 0) {
			doc.deleteDetail("EMM_GoodsReceiptDtl", goodsReceiptDtlOID);
		}

	}

	/**
	 * Returns the IsAsSale flag of the first picking move type entry for the move type, or 0 when
	 * the ID is not positive or no entry exists.
	 */
	public int getIsDeemedSalesValue(Long moveTypeID) throws Throwable {
		if (moveTypeID.longValue() <= 0L) {
			return 0;
		} else {
			List<EDM_PickingMoveType> edmPickingMoveType = EDM_PickingMoveType.loader(this.getMidContext())
					.MoveTypeID(moveTypeID).loadList();
			return edmPickingMoveType != null && edmPickingMoveType.size() != 0 ? edmPickingMoveType.get(0).getIsAsSale() : 0;
		}
	}

	/**
	 * Returns the IsCalculationTax flag of the first giveaway tax rule for the sale and delivery
	 * document type pair, or 0 when none matches.
	 */
	public int getIsDeemedSalesValue(Long saleDocumentTypeID, Long deliveryDocumentTypeID) throws Throwable {
		// A sale document type of zero is still queried, while the delivery document type must be
		// positive.
		if (saleDocumentTypeID.longValue() >= 0L && deliveryDocumentTypeID.longValue() > 0L) {
			List<EDM_GiveawayTaxRuleSet> edmGiveawayTaxRuleSet = EDM_GiveawayTaxRuleSet.loader(this.getMidContext())
					.SaleDocumentTypeID(saleDocumentTypeID).DeliveryDocumentTypeID(deliveryDocumentTypeID).loadList();
			return edmGiveawayTaxRuleSet != null && edmGiveawayTaxRuleSet.size() != 0
					? edmGiveawayTaxRuleSet.get(0).getIsCalculationTax() : 0;
		} else {
			return 0;
		}
	}

	/**
	 * Finds the tax code through the material's division: material, then division, then division
	 * tax code, with 0 returned when any link is missing.
	 */
	public Long getTaxCodeID(Long materialOID) throws Throwable {
		if (materialOID.longValue() <= 0L) {
			return 0L;
		} else {
			BK_Material material = BK_Material.load(this.getMidContext(), materialOID);
			Long divisionID = material.getDivisionID();
			if (divisionID.longValue() <= 0L) {
				return 0L;
			} else {
				EDM_DivisionTaxCode divisionTaxCode = EDM_DivisionTaxCode.loader(this.getMidContext())
						.DivisionID(divisionID).load();
				if (divisionTaxCode == null) {
					return 0L;
				}
				return divisionTaxCode.getTaxCodeID();
			}
		}
	}

	/**
	 * Fills the replenishment elements of a pull list by stock determination. For each selected
	 * row with no source storage location, it finds storages for the unplaced quantity and adds
	 * rows under it with source locations. At the end it clears every selection.
	 */
	public void stockDetermination4PullList() throws Throwable {
		PP_PullListTriggerReplenishment pullListTriggerReplenishment = PP_PullListTriggerReplenishment
				.parseDocument(this.getDocument());
		// Only rows with SelectField 1 are processed; an empty selection raises FORMULA007.
		List<EPP_ReplenishmentElements> list = pullListTriggerReplenishment.epp_replenishmentElementss("SelectField",
				Integer.valueOf(1));
		if (list == null || list.size() == 0) {
			MessageFacade.throwException("FORMULA007", new Object[0]);
		}

		Long headPlantID = pullListTriggerReplenishment.getHeadPlantID();
		BK_Plant plant = BK_Plant.load(this._context, headPlantID);
		// One rule for the whole pull list comes from the header plant; a zero rule ID raises
		// FORMULA003.
		Long stockDetermineRuleID = plant.getStockDetermineRuleID();
		if (stockDetermineRuleID.equals(0L)) {
			MessageFacade.throwException("FORMULA003", new Object[0]);
		}

		List<EPP_ReplenishmentElements> allList = pullListTriggerReplenishment.epp_replenishmentElementss();
		ArrayList<EPP_ReplenishmentElements> existList = new ArrayList<>();
		// staged quantities per "plant:material" and per "plant:material:source storage location"
		Map<String, BigDecimal> totalExistMap = new HashMap<>();
		Map<String, BigDecimal> existHashMapTemp = new HashMap<>();

		// First pass: rows that already have a source location and a positive staged quantity are
		// summed per plant:material and per plant:material:source location. Selected rows without
		// a source location are queued for determination.
		for (EPP_ReplenishmentElements allListElement : allList) {
			if (allListElement.getStagedQuantity().compareTo(BigDecimal.ZERO) > 0) {
				if (allListElement.getSourceStorageLocationID().compareTo(Long.valueOf(0L)) > 0) {
					String accQuantityStr = allListElement.getPlantID() + ":" + allListElement.getMaterialID();
					if (totalExistMap.containsKey(accQuantityStr)) {
						totalExistMap.put(accQuantityStr,
								totalExistMap.get(accQuantityStr).add(allListElement.getStagedQuantity()));
					} else {
						totalExistMap.put(accQuantityStr, allListElement.getStagedQuantity());
					}

					String storeLocStr = accQuantityStr + ":" + allListElement.getSourceStorageLocationID();
					if (existHashMapTemp.containsKey(storeLocStr)) {
						existHashMapTemp.put(storeLocStr,
								existHashMapTemp.get(storeLocStr).add(allListElement.getStagedQuantity()));
					} else {
						existHashMapTemp.put(storeLocStr, allListElement.getStagedQuantity());
					}
				} else if (allListElement.getSelectField() == 1) {
					existList.add(allListElement);
				}
			}
		}

		// Marks each plant:material:issue-location key already handled, so that later selected
		// rows with the same key are skipped.
		Map<String, Integer> flagMap = new HashMap<>();
		for (EPP_ReplenishmentElements erplenInTemp : existList) {
			if (erplenInTemp.getSelectField() == 0
					|| erplenInTemp.getStagedQuantity().compareTo(BigDecimal.ZERO) <= 0) {
				continue;
			}

			Long rePlantId = erplenInTemp.getPlantID();
			Long matID = erplenInTemp.getMaterialID();
			Long sourceStro = erplenInTemp.getSourceStorageLocationID();
			String keyStr = erplenInTemp.getPlantID() + ":" + erplenInTemp.getMaterialID();
			// Keyed by the issue location; it is compared with the per-source-location totals, so
			// staging held at the issue location itself is left out.
			String tKey = keyStr + ":" + erplenInTemp.getIssueStorageLocationID();
			if (flagMap.containsKey(tKey)) {
				continue;
			}

			// The PP stock determination group is used here, not the general group that the other
			// split methods use.
			EGS_Material_Plant material_Plant = EGS_Material_Plant.loader(this._context).SOID(matID).PlantID(rePlantId)
					.loadFirstNotNull();
			Long ppStockDetermineGroupID = material_Plant.getPPStockDeterminationGroupID();
			if (ppStockDetermineGroupID.equals(0L)) {
				MessageFacade.throwException("FORMULA004", new Object[0]);
			}

			MM_StockDetermineStrategy strategy = MM_StockDetermineStrategy.loader(this.getMidContext())
					.StockDetermineGroupID(ppStockDetermineGroupID).StockDetermineRuleID(stockDetermineRuleID).load();
			if (strategy == null) {
				MessageFacade.throwException("FORMULA005", new Object[0]);
			}

			BigDecimal rePlantTempQuantity = BigDecimal.ZERO;
			if (totalExistMap.containsKey(keyStr)) {
				rePlantTempQuantity = totalExistMap.get(keyStr);
			}

			if (existHashMapTemp.containsKey(tKey)) {
				rePlantTempQuantity = rePlantTempQuantity.subtract(existHashMapTemp.get(tKey));
			}

			// Queued rows have no source location, so the request is the already staged quantity
			// plus the row's own. With 5 staged and the row at 8, the request is 13.
			BigDecimal requireQuantity = sourceStro.equals(Long.valueOf(0L))
					? rePlantTempQuantity.add(erplenInTemp.getStagedQuantity()) : rePlantTempQuantity;

			StockDetermination sd = new StockDetermination(this._context, rePlantId, matID,
					erplenInTemp.getSourceStorageLocationID(), strategy, requireQuantity);
			// The issue location is excluded, so no stock is proposed from the location being
			// replenished.
			sd.setNotConsideredStorageLocationID(erplenInTemp.getIssueStorageLocationID());

			try {
				sd.determination();
			} catch (Exception e) {
				// errors are ignored; the resulting wrapper list is checked below
			}

			List<MaterialStorageWrapper> listRoute = sd.getMaterialStorageWrapperList();
			// Without a result list, every selected row is deselected and the method stops, and no
			// rows are added for this or later keys.
			if (listRoute == null) {
				for (EPP_ReplenishmentElements tempElement : list) {
					tempElement.setSelectField(0);
				}
				return;
			}

			// quantity already staged that the determined storages have to cover first
			BigDecimal storeMap = rePlantTempQuantity;
			// storeMap starts as the already staged quantity, which the first storage results must
			// use up before new rows are added.
			String dynaBillKey = keyStr + ":" + erplenInTemp.getSourceStorageLocationID();
			if (existHashMapTemp.containsKey(dynaBillKey)) {
				storeMap = storeMap.subtract(existHashMapTemp.get(dynaBillKey));
			}

			BigDecimal erplenQtyInTemp = erplenInTemp.getStagedQuantity();
			int totalInsertLin = 0;

			for (MaterialStorageWrapper wrapper : listRoute) {
				BigDecimal determinationQuantity = wrapper.getDeterminationQuantity();
				if (determinationQuantity.compareTo(BigDecimal.ZERO) == 0) {
					continue;
				}

				// A storage result fully within the covered amount is consumed and adds no row.
				if (storeMap.compareTo(determinationQuantity) >= 0) {
					storeMap = storeMap.subtract(determinationQuantity);
					continue;
				}

				// Only the part beyond what is already covered is inserted. With 5 covered and
				// results of 10 at S1 and 3 at S2, S1 inserts 5 and S2 inserts 3, leaving the row
				// of 8 at zero.
				BigDecimal insertQuantity = determinationQuantity.subtract(storeMap);
				storeMap = BigDecimal.ZERO;
				++totalInsertLin;
				// Each new row goes directly below the source row and below earlier insertions, so
				// the inserted rows keep the order of the determination results.
				int newRow = this.getDocument().appendDetailByRowIndex("EPP_ReplenishmentElements",
						erplenInTemp.get_RowIndex() + totalInsertLin);
				DataTable dt = this.getDocument().getDataTable("EPP_ReplenishmentElements");
				dt.setLong(newRow, "PlantID", rePlantId);
				dt.setLong(newRow, "StockAndRequirementListOID", erplenInTemp.getStockAndRequirementListOID());
				dt.setLong(newRow, "MaterialID", matID);
				dt.setLong(newRow, "UnitID", erplenInTemp.getUnitID());
				dt.setLong(newRow, "IssueStorageLocationID", erplenInTemp.getIssueStorageLocationID());
				dt.setLong(newRow, "SourceStorageLocationID", wrapper.getStorageLocationID());
				dt.setLong(newRow, "RequirementDate", erplenInTemp.getRequirementDate());
				dt.setNumeric(newRow, "StagedQuantity", insertQuantity);
				dt.setLong(newRow, "StoragePointID", erplenInTemp.getStoragePointID());
				// A batch code of "_" marks no batch; any other value is set on the row, together
				// with the batch management flag.
				if (!"_".equals(wrapper.getBatchCode())) {
					dt.setInt(newRow, "IsRepBatchManagement", Integer.valueOf(1));
					dt.setString(newRow, "BatchCode", wrapper.getBatchCode());
				}

				erplenQtyInTemp = erplenQtyInTemp.subtract(insertQuantity);

				// Both totals are increased by the inserted quantity so that later rows for the
				// same plant and material see it as already staged.
				String existKey = keyStr + ":" + wrapper.getStorageLocationID();
				if (totalExistMap.containsKey(keyStr)) {
					totalExistMap.put(keyStr, totalExistMap.get(keyStr).add(insertQuantity));
				} else {
					totalExistMap.put(keyStr, insertQuantity);
				}

				if (existHashMapTemp.containsKey(existKey)) {
					existHashMapTemp.put(existKey, existHashMapTemp.get(existKey).add(insertQuantity));
				} else {
					existHashMapTemp.put(existKey, insertQuantity);
				}

				// Once the row's own quantity is placed, the row is deleted and no more storages
				// are tried.
				if (erplenQtyInTemp.compareTo(BigDecimal.ZERO) <= 0) {
					pullListTriggerReplenishment.deleteEPP_ReplenishmentElements(erplenInTemp);
					break;
				}

				// Otherwise the row keeps the unplaced rest as its staged quantity for the next
				// storage.
				erplenInTemp.setStagedQuantity(erplenQtyInTemp);
			}

			flagMap.put(tKey, Integer.valueOf(1));
		}

		// Selections that remain, including rows skipped as duplicate keys, are cleared so that a
		// second run starts from none.
		for (EPP_ReplenishmentElements listElement : pullListTriggerReplenishment
				.epp_replenishmentElementss("SelectField", Integer.valueOf(1))) {
			listElement.setSelectField(0);
		}
	}

	/**
	 * Returns the FORMULA008 message text if another strategy record has the same plant, group and
	 * rule, and an empty string otherwise.
	 */
	public String checkStockDeterminationStrategy(Long plantID, Long stockDetermineGroupID, Long stockDetermineRuleID)
			throws Throwable {
		// The current record's own OID is excluded, so saving an existing strategy does not match
		// itself.
		EMM_StockDeterStrategy strategy = EMM_StockDeterStrategy.loader(this._context).OID("!=", this._context.getOID())
				.PlantID(plantID).StockDetermineGroupID(stockDetermineGroupID)
				.StockDetermineRuleID(stockDetermineRuleID).loadFirst();
		String result = "";
		if (strategy != null) {
			result = MessageFacade.getMsgContent("FORMULA008", new Object[0]);
		}

		return result;
	}

	/**
	 * Normalises priorities on a strategy: when exactly one of the three is set and it is above 1,
	 * it becomes 1. With priority2 at 3 and the others at 0, priority2 becomes 1, and combinations
	 * with two or more set are left as they are.
	 */
	public void dealPriority() throws Throwable {
		MM_StockDetermineStrategy strategy = MM_StockDetermineStrategy.parseDocument(this.getDocument());
		int priority1 = strategy.getPriority1();
		int priority2 = strategy.getPriority2();
		int priority3 = strategy.getPriority3();
		if (priority1 > 1 && priority2 == 0 && priority3 == 0) {
			strategy.setPriority1(1);
		} else if (priority2 > 1 && priority1 == 0 && priority3 == 0) {
			strategy.setPriority2(1);
		} else if (priority3 > 1 && priority1 == 0 && priority2 == 0) {
			strategy.setPriority3(1);
		}

	}
}

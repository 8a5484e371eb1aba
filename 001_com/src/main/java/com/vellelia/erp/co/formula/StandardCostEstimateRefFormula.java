/*
 * Loads a material cost estimate voucher for a plant, material, costing variant, date and optional
 * version, fills one of three report documents from it, and queues a FormShow command that opens
 * the matching report form with the document as JSON. The resource-hierarchy and cost-detail paths
 * take the matching voucher header with the latest start date and write a root row for the
 * estimated material. They then walk its voucher lines and go down into the lines of any component
 * material whose own estimate has a MaterialBOMID above zero, scaling each quantity to the
 * requested lot size. The cost-component path instead runs one SQL query over stored component
 * totals and swaps its result into the report table. findEstimateVoucher is the shared lookup that
 * turns a line's material into that material's estimate voucher.
 */
package com.vellelia.erp.co.formula;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_StaCostEstimCostDetail_Rpt;
import com.vellelia.erp.billentity.CO_StaCostEstimResHierarchy_Rpt;
import com.vellelia.erp.billentity.ECO_AssignCostCompStruct;
import com.vellelia.erp.billentity.ECO_CostComponent;
import com.vellelia.erp.billentity.ECO_MatEstimateVoucherDtl;
import com.vellelia.erp.billentity.ECO_MatEstimateVoucherH;
import com.vellelia.erp.billentity.ECO_StaCostEstimCostDDtl_Rpt;
import com.vellelia.erp.billentity.ECO_StaCostEstimCostDH_Rpt;
import com.vellelia.erp.billentity.ECO_StaCostEstimResHierarchyDtl_Rpt;
import com.vellelia.erp.billentity.ECO_StaCostEstimResHierarchyHead_Rpt;
import com.vellelia.erp.billentity.EGS_COACAssignCpyCodeDtl;
import com.vellelia.erp.co.common.CostComponentStructureFormula;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.json.JSONObject;

/**
 * Works on the rich document held by the action context; every query method rewrites that
 * document's report tables in place and then queues a UI command on it.
 */
public class StandardCostEstimateRefFormula extends EntityContextAction {

	public StandardCostEstimateRefFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Builds the resource hierarchy report: the table is flat, and each row's ForeignID points to
	 * the OID of its parent row, with 0 on the root.
	 */
	public void resHierarchyQuery(Long plantID, Long estimateMaterialID, Long costingVariantID, Long validDate,
			Integer version, BigDecimal calLotSize) throws Throwable {

		// Only valid vouchers whose costing validity range contains validDate qualify; the newest
		// start date comes first, so index 0 below is the most recent estimate.
		List<ECO_MatEstimateVoucherH> voucherHList = ECO_MatEstimateVoucherH.loader(_context).IsValid(1)
				.PlantID(plantID).MaterialID(estimateMaterialID).CostingVariantID(costingVariantID)
				.CostingValidStartDate("<=", validDate).CostingValidEndDate(">=", validDate)
				.orderBy("CostingValidStartDate").desc().loadList();
		// The version filter runs before the empty check, so a version that no voucher has also
		// ends in error 000.
		retainVersion(voucherHList, version);
		if (ObjectUtils.isEmpty(voucherHList)) {
			MessageFacade.throwException("CO_STANDARDCOSTESTIMATEREFFORMULA000");
		}
		// With several vouchers left, for example start dates 1 March and 1 January both covering
		// the date, the March one is used.
		ECO_MatEstimateVoucherH voucherH = voucherHList.get(0);
		RichDocument doc = this.getDocument();
		CO_StaCostEstimResHierarchy_Rpt hierarchyRpt = CO_StaCostEstimResHierarchy_Rpt.parseDocument(doc);
		List<ECO_StaCostEstimResHierarchyDtl_Rpt> hierarchyDtlList = hierarchyRpt.eco_staCostEstimResHierarchyDtl_Rpts();
		// Deletes from the last row down, so no row is skipped if deleting shrinks the same list
		// that is being walked.
		for (int i = hierarchyDtlList.size() - 1; i >= 0; i--) {
			hierarchyRpt.deleteECO_StaCostEstimResHierarchyDtl_Rpt(hierarchyDtlList.get(i));
		}
		// The rows must be filled before the document is turned into JSON below, or the form would
		// receive the cleared table.
		this.fillResHierarchy(voucherH, hierarchyRpt, calLotSize);
		JSONObject params = new JSONObject();
		params.put("formKey", "CO_StaCostEstimResHierarchy_Rpt");
		params.put("doc", doc.toJSON());
		this.getDocument().appendUICommand(new UICommand("FormShow", params, new Object[0]));
	}

	/**
	 * Writes the header fields, one root row for the estimated material and one row per voucher
	 * line, and goes down into component estimates for M and A lines.
	 */
	private void fillResHierarchy(ECO_MatEstimateVoucherH voucherH, CO_StaCostEstimResHierarchy_Rpt hierarchyRpt,
			BigDecimal calLotSize) throws Throwable {

		ECO_StaCostEstimResHierarchyHead_Rpt staCostEstimResHierarchyHead_Rpt = hierarchyRpt
				.eco_staCostEstimResHierarchyHead_Rpt();
		staCostEstimResHierarchyHead_Rpt.setPlantID(voucherH.getPlantID());
		staCostEstimResHierarchyHead_Rpt.setEstimateMaterialID(voucherH.getMaterialID());
		staCostEstimResHierarchyHead_Rpt.setCostingVariantID(voucherH.getCostingVariantID());
		staCostEstimResHierarchyHead_Rpt.setCostingVersion(voucherH.getCostingVersion());
		staCostEstimResHierarchyHead_Rpt.setCostingValidStartDate(voucherH.getCostingValidStartDate());
		staCostEstimResHierarchyHead_Rpt.setCostingValidEndDate(voucherH.getCostingValidEndDate());
		staCostEstimResHierarchyHead_Rpt.setLotSize(calLotSize);

		Long voucherID = voucherH.getOID();
		Long materialID = voucherH.getMaterialID();
		BK_Material material = BK_Material.load(_context, materialID);
		String name = material.getName();
		String code = material.getCode();
		Long baseUnitID = material.getBaseUnitID();
		Long plantID = voucherH.getPlantID();
		BK_Plant plant = BK_Plant.load(_context, plantID);
		String plantCode = plant.getCode();
		ECO_StaCostEstimResHierarchyDtl_Rpt staCostEstimResHierarchyDtl_Rpt = hierarchyRpt
				.newECO_StaCostEstimResHierarchyDtl_Rpt();
		// The root row takes the voucher header's OID, so the first-level rows can point to it
		// through ForeignID.
		staCostEstimResHierarchyDtl_Rpt.setOID(voucherID);
		staCostEstimResHierarchyDtl_Rpt.setCostingStructure(name);
		staCostEstimResHierarchyDtl_Rpt.setForeignID(0L);
		staCostEstimResHierarchyDtl_Rpt.setBaseQuantity(calLotSize);
		staCostEstimResHierarchyDtl_Rpt.setBaseUnitID(baseUnitID);
		// Shown as the plant code and the material code joined by one space.
		staCostEstimResHierarchyDtl_Rpt.setObjectResource(plantCode + " " + code);
		BigDecimal totalPrice = voucherH.getPrice();
		staCostEstimResHierarchyDtl_Rpt.setTotalPrice(totalPrice);
		// The voucher's own lot size is the divisor for every quantity below this root, including
		// in the recursive calls, which receive it as preLotSize.
		BigDecimal lotSize = voucherH.getLotSize();
		// The root's money uses the unit price times the requested lot size, for example price
		// 12.5 and lot size 10 give 125.
		staCostEstimResHierarchyDtl_Rpt.setTotalMoney(totalPrice.multiply(calLotSize));

		List<ECO_MatEstimateVoucherDtl> voucherDtlList = ECO_MatEstimateVoucherDtl.loader(_context)
				.SOID(voucherH.getOID()).loadList();
		for (ECO_MatEstimateVoucherDtl voucherDtl : voucherDtlList) {
			ECO_StaCostEstimResHierarchyDtl_Rpt staCostEstimResHierarchyDtl_Rpt_Dtl = hierarchyRpt
					.newECO_StaCostEstimResHierarchyDtl_Rpt();

			staCostEstimResHierarchyDtl_Rpt_Dtl.setOID(voucherDtl.getOID());
			// First-level rows hang under the root row, whose OID is the voucher header OID.
			staCostEstimResHierarchyDtl_Rpt_Dtl.setForeignID(voucherID);
			staCostEstimResHierarchyDtl_Rpt_Dtl.setBaseUnitID(voucherDtl.getBaseUnitID());
			staCostEstimResHierarchyDtl_Rpt_Dtl.setObjectType(voucherDtl.getObjectType());
			staCostEstimResHierarchyDtl_Rpt_Dtl.setObjectResource(voucherDtl.getObjectResource());
			staCostEstimResHierarchyDtl_Rpt_Dtl.setProcessNo(voucherDtl.getProcessNo());
			staCostEstimResHierarchyDtl_Rpt_Dtl.setActivityTypeID(voucherDtl.getActivityTypeID());
			staCostEstimResHierarchyDtl_Rpt_Dtl.setCostElementID(voucherDtl.getCostElementID());
			// Rescales the line quantity from the voucher lot size to the requested one and rounds
			// half up to two places, for example quantity 4, requested 50 and voucher lot size 100
			// give 2.00. A zero voucher lot size makes divide throw ArithmeticException.
			BigDecimal baseQuantity = voucherDtl.getQuantity().multiply(calLotSize).divide(lotSize, 2,
					BigDecimal.ROUND_HALF_UP);
			staCostEstimResHierarchyDtl_Rpt_Dtl.setBaseQuantity(baseQuantity);
			staCostEstimResHierarchyDtl_Rpt_Dtl.setTotalPrice(voucherDtl.getTotalPrice());
			// The money uses the rounded quantity, so it can differ slightly from the unscaled
			// line money times the scale factor.
			staCostEstimResHierarchyDtl_Rpt_Dtl.setTotalMoney(voucherDtl.getTotalPrice().multiply(baseQuantity));
			String objectType = voucherDtl.getObjectType();
			// The object type picks the text of the CostingStructure column: the material name for
			// M and A, the process number for E, and the object resource for G, L and V. Any other
			// type stops the run with error 001.
			if ("M".equalsIgnoreCase(objectType)) {
				Long materialDtlID = voucherDtl.getMaterialID();
				staCostEstimResHierarchyDtl_Rpt_Dtl.setCostingStructure(BK_Material.load(_context, materialDtlID).getName());
				// Looks up the component's own estimate in the same batch; the new child rows will
				// carry this line's OID as their ForeignID.
				ECO_MatEstimateVoucherH voucherH2 = findEstimateVoucher(voucherH.getBatchID(), materialDtlID);
				if (!ObjectUtils.isEmpty(voucherH2)) {
					// Only components whose estimate has a MaterialBOMID above zero get child
					// rows; without one the line stays a leaf.
					if (voucherH2.getMaterialBOMID() > 0) {
						this.expandResHierarchy(voucherH2.getOID(), hierarchyRpt, voucherDtl.getOID(),
								voucherH2.getBatchID(), baseQuantity, lotSize);
					}
				}
			} else if ("E".equalsIgnoreCase(objectType)) {
				staCostEstimResHierarchyDtl_Rpt_Dtl.setCostingStructure(voucherDtl.getProcessNo());
			} else if ("A".equalsIgnoreCase(objectType)) {
				Long materialDtlID = voucherDtl.getMaterialID();
				staCostEstimResHierarchyDtl_Rpt_Dtl.setCostingStructure(BK_Material.load(_context, materialDtlID).getName());
				ECO_MatEstimateVoucherH voucherH2 = findEstimateVoucher(voucherH.getBatchID(), materialDtlID);

				if (!ObjectUtils.isEmpty(voucherH2)) {
					if (voucherH2.getMaterialBOMID() > 0) {
						// An A line is expanded by one level only, since expandResHierarchyLeaves
						// does not go down any further.
						this.expandResHierarchyLeaves(voucherH2.getOID(), hierarchyRpt, voucherDtl.getOID(),
								voucherH2.getBatchID(), baseQuantity, lotSize);
					}
				}
			} else if ("G".equalsIgnoreCase(objectType)) {
				staCostEstimResHierarchyDtl_Rpt_Dtl.setCostingStructure(voucherDtl.getObjectResource());
			} else if ("L".equalsIgnoreCase(objectType)) {
				staCostEstimResHierarchyDtl_Rpt_Dtl.setCostingStructure(voucherDtl.getObjectResource());
			} else if ("V".equalsIgnoreCase(objectType)) {
				staCostEstimResHierarchyDtl_Rpt_Dtl.setCostingStructure(voucherDtl.getObjectResource());
			} else {
				// Error 001 receives the unknown type as its parameter; rows already added stay in
				// the report object when the exception leaves the method.
				MessageFacade.throwException("CO_STANDARDCOSTESTIMATEREFFORMULA001",objectType);
			}
		}

	}

	// Falls back to the valid estimate of the same plant, estimate type and period as the batch
	private ECO_MatEstimateVoucherH findEstimateVoucher(Long currentBatchID, Long materialDtlID) throws Throwable {
		// Tries the estimate of the same batch for the component material first.
		ECO_MatEstimateVoucherH voucherH2 = ECO_MatEstimateVoucherH.loader(this.getMidContext()).BatchID(currentBatchID)
				.MaterialID(materialDtlID).loadFirst();
		if (voucherH2 == null) {
			// Takes any voucher of the batch only to read the plant, estimate type, fiscal year
			// and period that the fallback search needs.
			ECO_MatEstimateVoucherH voucherH = ECO_MatEstimateVoucherH.loader(getMidContext()).BatchID(currentBatchID)
					.loadFirst();
			if (voucherH != null) {
				voucherH2 = ECO_MatEstimateVoucherH.loader(getMidContext()).PlantID(voucherH.getPlantID())
						.MaterialID(materialDtlID).EstimateType(voucherH.getEstimateType())
						.FiscalYear(voucherH.getFiscalYear()).FiscalPeriod(voucherH.getFiscalPeriod()).IsValid(1)
						.load();
				if (voucherH2 != null) {
					return voucherH2;
				}
			}
			// Returns null when the batch has no voucher at all or when the fallback search finds
			// no valid match; callers then skip the expansion.
			return null;
		}
		return voucherH2;
	}

	/**
	 * Recursive form of the line walk: each line becomes a row under foreignID, and M components
	 * go down as far as the estimates with a MaterialBOMID above zero reach.
	 */
	private void expandResHierarchy(Long voucherID, CO_StaCostEstimResHierarchy_Rpt hierarchyRpt, Long foreignID,
			Long batchID, BigDecimal preBaseQuantity, BigDecimal preLotSize) throws Throwable {

		List<ECO_MatEstimateVoucherDtl> voucherDtlList = ECO_MatEstimateVoucherDtl.loader(_context).SOID(voucherID).loadList();
		for (ECO_MatEstimateVoucherDtl voucherDtl : voucherDtlList) {
			ECO_StaCostEstimResHierarchyDtl_Rpt staCostEstimResHierarchyDtl_Hie_Rpt = hierarchyRpt.newECO_StaCostEstimResHierarchyDtl_Rpt();
			staCostEstimResHierarchyDtl_Hie_Rpt.setOID(voucherDtl.getOID());
			// All lines of this estimate hang under the parent line passed in, not under this
			// estimate's header.
			staCostEstimResHierarchyDtl_Hie_Rpt.setForeignID(foreignID);
			staCostEstimResHierarchyDtl_Hie_Rpt.setBaseUnitID(voucherDtl.getBaseUnitID());
			staCostEstimResHierarchyDtl_Hie_Rpt.setObjectType(voucherDtl.getObjectType());
			staCostEstimResHierarchyDtl_Hie_Rpt.setObjectResource(voucherDtl.getObjectResource());
			staCostEstimResHierarchyDtl_Hie_Rpt.setProcessNo(voucherDtl.getProcessNo());
			staCostEstimResHierarchyDtl_Hie_Rpt.setActivityTypeID(voucherDtl.getActivityTypeID());
			staCostEstimResHierarchyDtl_Hie_Rpt.setCostElementID(voucherDtl.getCostElementID());
			staCostEstimResHierarchyDtl_Hie_Rpt.setTotalPrice(voucherDtl.getTotalPrice());
			// Scales by the parent row's rounded quantity and the root lot size, for example line
			// quantity 3, parent quantity 2.00 and root lot size 100 give 0.06.
			BigDecimal baseQuantity = voucherDtl.getQuantity().multiply(preBaseQuantity).divide(preLotSize, 2,
					BigDecimal.ROUND_HALF_UP);
			staCostEstimResHierarchyDtl_Hie_Rpt.setBaseQuantity(baseQuantity);
			staCostEstimResHierarchyDtl_Hie_Rpt.setTotalMoney(voucherDtl.getTotalPrice().multiply(baseQuantity));
			String objectType = voucherDtl.getObjectType();
			if ("M".equalsIgnoreCase(objectType)) {
				Long materialID = voucherDtl.getMaterialID();
				staCostEstimResHierarchyDtl_Hie_Rpt.setCostingStructure(BK_Material.load(_context, materialID).getName());
				// batchID is the batch of the estimate being expanded, so the lookup for deeper
				// components starts from that batch.
				ECO_MatEstimateVoucherH voucherH2 = findEstimateVoucher(batchID, materialID);
				if (!ObjectUtils.isEmpty(voucherH2)) {
					if (voucherH2.getMaterialBOMID() > 0) {
						// Passes preLotSize on unchanged, so each level divides by the root
						// voucher's lot size and not by the component estimate's own lot size.
						this.expandResHierarchy(voucherH2.getOID(), hierarchyRpt, voucherDtl.getOID(),
								voucherH2.getBatchID(), baseQuantity, preLotSize);
					}
				}
			} else if ("E".equalsIgnoreCase(objectType)) {
				staCostEstimResHierarchyDtl_Hie_Rpt.setCostingStructure(voucherDtl.getProcessNo());
			} else if ("A".equalsIgnoreCase(objectType)) {
				Long materialID = voucherDtl.getMaterialID();
				staCostEstimResHierarchyDtl_Hie_Rpt.setCostingStructure(BK_Material.load(_context, materialID).getName());
				ECO_MatEstimateVoucherH voucherH2 = findEstimateVoucher(batchID, materialID);

				if (!ObjectUtils.isEmpty(voucherH2)) {
					if (voucherH2.getMaterialBOMID() > 0) {
						// As at the top level, an A line adds only one further level of rows.
						this.expandResHierarchyLeaves(voucherH2.getOID(), hierarchyRpt, voucherDtl.getOID(),
								voucherH2.getBatchID(), baseQuantity, preLotSize);
					}
				}
			} else if ("G".equalsIgnoreCase(objectType)) {
				staCostEstimResHierarchyDtl_Hie_Rpt.setCostingStructure(voucherDtl.getObjectResource());
			} else if ("L".equalsIgnoreCase(objectType)) {
				staCostEstimResHierarchyDtl_Hie_Rpt.setCostingStructure(voucherDtl.getObjectResource());
			} else if ("V".equalsIgnoreCase(objectType)) {
				staCostEstimResHierarchyDtl_Hie_Rpt.setCostingStructure(voucherDtl.getObjectResource());
			} else {
				// An unknown type raises error 001 at any depth, which stops the whole report.
				MessageFacade.throwException("CO_STANDARDCOSTESTIMATEREFFORMULA001",objectType);
			}

		}
	}

	/**
	 * Adds one level of rows below foreignID with the same quantity scaling and CostingStructure
	 * text as the recursive walk, but never looks up component estimates, so these rows are always
	 * leaves.
	 */
	private void expandResHierarchyLeaves(Long voucherID, CO_StaCostEstimResHierarchy_Rpt hierarchyRpt, Long foreignID,
			Long batchID, BigDecimal preBaseQuantity, BigDecimal preLotSize) throws Throwable {

		List<ECO_MatEstimateVoucherDtl> voucherDtlList = ECO_MatEstimateVoucherDtl.loader(_context).SOID(voucherID).loadList();
		for (ECO_MatEstimateVoucherDtl voucherDtl : voucherDtlList) {
			ECO_StaCostEstimResHierarchyDtl_Rpt staCostEstimResHierarchyDtl_Hie_Rpt = hierarchyRpt.newECO_StaCostEstimResHierarchyDtl_Rpt();
			staCostEstimResHierarchyDtl_Hie_Rpt.setOID(voucherDtl.getOID());
			staCostEstimResHierarchyDtl_Hie_Rpt.setForeignID(foreignID);
			staCostEstimResHierarchyDtl_Hie_Rpt.setBaseUnitID(voucherDtl.getBaseUnitID());
			staCostEstimResHierarchyDtl_Hie_Rpt.setObjectType(voucherDtl.getObjectType());
			staCostEstimResHierarchyDtl_Hie_Rpt.setObjectResource(voucherDtl.getObjectResource());
			staCostEstimResHierarchyDtl_Hie_Rpt.setProcessNo(voucherDtl.getProcessNo());
			staCostEstimResHierarchyDtl_Hie_Rpt.setActivityTypeID(voucherDtl.getActivityTypeID());
			staCostEstimResHierarchyDtl_Hie_Rpt.setCostElementID(voucherDtl.getCostElementID());
			staCostEstimResHierarchyDtl_Hie_Rpt.setTotalPrice(voucherDtl.getTotalPrice());
			BigDecimal baseQuantity = voucherDtl.getQuantity().multiply(preBaseQuantity).divide(preLotSize, 2,
					BigDecimal.ROUND_HALF_UP);
			staCostEstimResHierarchyDtl_Hie_Rpt.setBaseQuantity(baseQuantity);
			staCostEstimResHierarchyDtl_Hie_Rpt.setTotalMoney(voucherDtl.getTotalPrice().multiply(baseQuantity));
			String objectType = voucherDtl.getObjectType();
			// M and A rows only show the material name here; neither goes any deeper.
			if ("M".equalsIgnoreCase(objectType)) {
				Long materialID = voucherDtl.getMaterialID();
				staCostEstimResHierarchyDtl_Hie_Rpt.setCostingStructure(BK_Material.load(_context, materialID).getName());
			} else if ("E".equalsIgnoreCase(objectType)) {
				staCostEstimResHierarchyDtl_Hie_Rpt.setCostingStructure(voucherDtl.getProcessNo());
			} else if ("A".equalsIgnoreCase(objectType)) {
				Long materialID = voucherDtl.getMaterialID();
				staCostEstimResHierarchyDtl_Hie_Rpt.setCostingStructure(BK_Material.load(_context, materialID).getName());
			} else if ("G".equalsIgnoreCase(objectType)) {
				staCostEstimResHierarchyDtl_Hie_Rpt.setCostingStructure(voucherDtl.getObjectResource());
			} else if ("L".equalsIgnoreCase(objectType)) {
				staCostEstimResHierarchyDtl_Hie_Rpt.setCostingStructure(voucherDtl.getObjectResource());
			} else if ("V".equalsIgnoreCase(objectType)) {
				staCostEstimResHierarchyDtl_Hie_Rpt.setCostingStructure(voucherDtl.getObjectResource());
			} else {
				MessageFacade.throwException("CO_STANDARDCOSTESTIMATEREFFORMULA001",objectType);
			}

		}
	}

	/**
	 * Keeps only the vouchers of the given costing version; a version of null or 0 keeps them all.
	 */
	private void retainVersion(List<ECO_MatEstimateVoucherH> voucherHList, Integer version) throws Throwable {
		if (version != null && version > 0 && voucherHList != null) {
			for (int i = voucherHList.size() - 1; i >= 0; i--) {
				// Walks backwards so that removing element i does not move the elements still to
				// be checked.
				if (voucherHList.get(i).getCostingVersion() != version) {
					voucherHList.remove(i);
				}
			}
		}
	}

	/**
	 * Builds the cost detail report, where depth is kept in a Level column instead of parent
	 * links, and the rows are sorted after filling.
	 */
	public void costDetailQuery(Long plantID, Long estimateMaterialID, Long costingVariantID, Long validDate,
			Integer version, BigDecimal calLotSize) throws Throwable {
		List<ECO_MatEstimateVoucherH> voucherHList = ECO_MatEstimateVoucherH.loader(_context).IsValid(1)
				.PlantID(plantID).MaterialID(estimateMaterialID).CostingVariantID(costingVariantID)
				.CostingValidStartDate("<=", validDate).CostingValidEndDate(">=", validDate)
				.orderBy("CostingValidStartDate").desc().loadList();
		// Uses the same voucher selection and version filter as resHierarchyQuery, so both reports
		// read the same estimate for equal inputs.
		retainVersion(voucherHList, version);
		if (ObjectUtils.isEmpty(voucherHList)) {
			MessageFacade.throwException("CO_STANDARDCOSTESTIMATEREFFORMULA000");
		}
		ECO_MatEstimateVoucherH voucherH = voucherHList.get(0);
		RichDocument doc = this.getDocument();
		CO_StaCostEstimCostDetail_Rpt costDetailRpt = CO_StaCostEstimCostDetail_Rpt.parseDocument(doc);
		List<ECO_StaCostEstimCostDDtl_Rpt> costDDtlList = costDetailRpt.eco_staCostEstimCostDDtl_Rpts();
		// Deletes from the end for the same reason as in the hierarchy report.
		for (int i = costDDtlList.size() - 1; i >= 0; i--) {
			costDetailRpt.deleteECO_StaCostEstimCostDDtl_Rpt(costDDtlList.get(i));
		}
		this.fillCostDetail(voucherH, costDetailRpt, calLotSize);
		// The sort works on the raw data table, so it has to come after all rows are added by
		// fillCostDetail.
		DataTable dt = doc.getDataTable("ECO_StaCostEstimCostDDtl_Rpt");
		// Orders the rows by Level, then ObjectType, then ObjectResource; ObjectType is sorted
		// with the opposite flag to the other two columns.
		dt.setSort(
				new SortCriteria[] { new SortCriteria("Level", true),
						new SortCriteria("ObjectType", false),
						new SortCriteria("ObjectResource", true) });
		dt.sort();
		JSONObject params = new JSONObject();
		params.put("formKey", "CO_StaCostEstimCostDetail_Rpt");
		params.put("doc", doc.toJSON());
		this.getDocument().appendUICommand(new UICommand("FormShow", params, new Object[0]));
	}

	/**
	 * Writes the header, a level-0 row for the estimated material and level-1 rows for its lines;
	 * only M and A lines with a component estimate go deeper, starting at level 2.
	 */
	private void fillCostDetail(ECO_MatEstimateVoucherH voucherH, CO_StaCostEstimCostDetail_Rpt costDetailRpt,
			BigDecimal calLotSize) throws Throwable {

		ECO_StaCostEstimCostDH_Rpt staCostEstimCostDH_Rpt = costDetailRpt.eco_staCostEstimCostDH_Rpt();
		staCostEstimCostDH_Rpt.setPlantID(voucherH.getPlantID());
		staCostEstimCostDH_Rpt.setEstimateMaterialID(voucherH.getMaterialID());
		staCostEstimCostDH_Rpt.setCostingVariantID(voucherH.getCostingVariantID());
		staCostEstimCostDH_Rpt.setCostingVersion(voucherH.getCostingVersion());
		staCostEstimCostDH_Rpt.setCostingValidStartDate(voucherH.getCostingValidStartDate());
		staCostEstimCostDH_Rpt.setCostingValidEndDate(voucherH.getCostingValidEndDate());
		staCostEstimCostDH_Rpt.setLotSize(calLotSize);

		Long voucherID = voucherH.getOID();
		Long materialID = voucherH.getMaterialID();
		BK_Material material = BK_Material.load(_context, materialID);
		String code = material.getCode();
		Long baseUnitID = material.getBaseUnitID();
		Long plantID = voucherH.getPlantID();
		BK_Plant plant = BK_Plant.load(_context, plantID);
		String plantCode = plant.getCode();
		ECO_StaCostEstimCostDDtl_Rpt staCostEstimCostDDtl_Rpt = costDetailRpt.newECO_StaCostEstimCostDDtl_Rpt();
		// The root row is typed M so it sorts among material rows.
		staCostEstimCostDDtl_Rpt.setOID(voucherID);
		staCostEstimCostDDtl_Rpt.setObjectType("M");
		staCostEstimCostDDtl_Rpt.setLevel(0);
		staCostEstimCostDDtl_Rpt.setBaseUnitID(baseUnitID);
		staCostEstimCostDDtl_Rpt.setObjectResource(plantCode + " " + code);
		staCostEstimCostDDtl_Rpt.setQuantity(calLotSize);
		staCostEstimCostDDtl_Rpt.setTotalPrice(voucherH.getPrice());
		staCostEstimCostDDtl_Rpt.setTotalMoney(voucherH.getPrice().multiply(calLotSize));
		// As in the hierarchy report, this voucher lot size stays the divisor at every level
		// below.
		BigDecimal lotSize = voucherH.getLotSize();

		// Stays 1 for this loop; deeper levels get level + 1 through expandCostDetail.
		int level = 1;
		List<ECO_MatEstimateVoucherDtl> voucherDtlList = ECO_MatEstimateVoucherDtl.loader(_context)
				.SOID(voucherH.getOID()).loadList();
		for (ECO_MatEstimateVoucherDtl voucherDtl : voucherDtlList) {
			ECO_StaCostEstimCostDDtl_Rpt staCostEstimCostDDtl_Rpt_Dtl = costDetailRpt
					.newECO_StaCostEstimCostDDtl_Rpt();

			staCostEstimCostDDtl_Rpt_Dtl.setOID(voucherDtl.getOID());
			staCostEstimCostDDtl_Rpt_Dtl.setBaseUnitID(voucherDtl.getBaseUnitID());
			staCostEstimCostDDtl_Rpt_Dtl.setObjectResource(voucherDtl.getObjectResource());
			staCostEstimCostDDtl_Rpt_Dtl.setProcessNo(voucherDtl.getProcessNo());
			staCostEstimCostDDtl_Rpt_Dtl.setActivityTypeID(voucherDtl.getActivityTypeID());
			staCostEstimCostDDtl_Rpt_Dtl.setCostElementID(voucherDtl.getCostElementID());

			String objectType = voucherDtl.getObjectType();
			staCostEstimCostDDtl_Rpt_Dtl.setObjectType(objectType);
			staCostEstimCostDDtl_Rpt_Dtl.setLevel(level);
			// Same scaling as in the hierarchy report: quantity 4, requested lot size 50 and
			// voucher lot size 100 give 2.00.
			BigDecimal baseQuantity = voucherDtl.getQuantity().multiply(calLotSize).divide(lotSize, 2,
					BigDecimal.ROUND_HALF_UP);
			staCostEstimCostDDtl_Rpt_Dtl.setQuantity(baseQuantity);
			staCostEstimCostDDtl_Rpt_Dtl.setTotalPrice(voucherDtl.getTotalPrice());
			staCostEstimCostDDtl_Rpt_Dtl.setTotalMoney(voucherDtl.getTotalPrice().multiply(baseQuantity));

			// Other line types, and any type not handled here, simply stay as level-1 rows and
			// raise no error in this report.
			if ("M".equalsIgnoreCase(objectType)) {
				Long materialDtlID = voucherDtl.getMaterialID();
				ECO_MatEstimateVoucherH voucherH2 = findEstimateVoucher(voucherH.getBatchID(), materialDtlID);
				if (!ObjectUtils.isEmpty(voucherH2)) {
					if (voucherH2.getMaterialBOMID() > 0) {
						this.expandCostDetail(voucherH2.getOID(), costDetailRpt, level + 1, voucherH2.getBatchID(),
								baseQuantity, lotSize);
					}
				}
			} else if ("A".equalsIgnoreCase(objectType)) {
				// Unlike the hierarchy report, an A line is expanded fully with expandCostDetail,
				// and not by one level only.
				Long materialDtlID = voucherDtl.getMaterialID();
				ECO_MatEstimateVoucherH voucherH2 = findEstimateVoucher(voucherH.getBatchID(), materialDtlID);
				if (!ObjectUtils.isEmpty(voucherH2)) {
					if (voucherH2.getMaterialBOMID() > 0) {
						this.expandCostDetail(voucherH2.getOID(), costDetailRpt, level + 1, voucherH2.getBatchID(),
								baseQuantity, lotSize);
					}

				}
			}
		}
	}

	/**
	 * Adds the lines of one component estimate at the given level and goes one level deeper for
	 * each M line whose estimate has a MaterialBOMID above zero.
	 */
	private void expandCostDetail(Long voucherID, CO_StaCostEstimCostDetail_Rpt costDetailRpt, int level, Long batchID,
			BigDecimal preBaseQuantity, BigDecimal preLotSize) throws Throwable {

		List<ECO_MatEstimateVoucherDtl> voucherDtlList = ECO_MatEstimateVoucherDtl.loader(_context).SOID(voucherID).loadList();
		for (ECO_MatEstimateVoucherDtl voucherDtl : voucherDtlList) {
			ECO_StaCostEstimCostDDtl_Rpt staCostEstimCostDDtl_Rpt_Hie_ = costDetailRpt.newECO_StaCostEstimCostDDtl_Rpt();
			staCostEstimCostDDtl_Rpt_Hie_.setOID(voucherDtl.getOID());
			staCostEstimCostDDtl_Rpt_Hie_.setBaseUnitID(voucherDtl.getBaseUnitID());
			staCostEstimCostDDtl_Rpt_Hie_.setObjectResource(voucherDtl.getObjectResource());
			staCostEstimCostDDtl_Rpt_Hie_.setProcessNo(voucherDtl.getProcessNo());
			staCostEstimCostDDtl_Rpt_Hie_.setActivityTypeID((voucherDtl.getActivityTypeID()));
			staCostEstimCostDDtl_Rpt_Hie_.setCostElementID(voucherDtl.getCostElementID());
			String objectType = voucherDtl.getObjectType();
			staCostEstimCostDDtl_Rpt_Hie_.setObjectType(objectType);
			// The level grows by one per recursion step, so a component of a component of the root
			// ends up at level 2.
			staCostEstimCostDDtl_Rpt_Hie_.setLevel(level);
			// Divides by the root lot size passed down as preLotSize, for example quantity 5,
			// parent quantity 0.50 and lot size 10 give 0.25.
			BigDecimal baseQuantity = voucherDtl.getQuantity().multiply(preBaseQuantity).divide(preLotSize, 2,
					BigDecimal.ROUND_HALF_UP);
			staCostEstimCostDDtl_Rpt_Hie_.setQuantity(baseQuantity);
			staCostEstimCostDDtl_Rpt_Hie_.setTotalPrice(voucherDtl.getTotalPrice());
			staCostEstimCostDDtl_Rpt_Hie_.setTotalMoney(voucherDtl.getTotalPrice().multiply(baseQuantity));
			// Below level 1 only M lines go deeper; A lines stay as plain rows here.
			if ("M".equalsIgnoreCase(objectType)) {
				ECO_MatEstimateVoucherH voucherH2 = findEstimateVoucher(batchID, voucherDtl.getMaterialID());
				if (!ObjectUtils.isEmpty(voucherH2)) {
					if (voucherH2.getMaterialBOMID() > 0) {
						this.expandCostDetail(voucherH2.getOID(), costDetailRpt, level + 1, voucherH2.getBatchID(),
								baseQuantity, preLotSize);
					}
				}
			}
		}
	}

	/**
	 * Adds the lines of one estimate at a single level, with the same quantity and money scaling
	 * as expandCostDetail but without any component lookup.
	 */
	private void expandCostDetailLeaves(Long voucherID, CO_StaCostEstimCostDetail_Rpt costDetailRpt, int level,
			Long batchID, BigDecimal preBaseQuantity, BigDecimal preLotSize) throws Throwable {

		List<ECO_MatEstimateVoucherDtl> voucherDtlList = ECO_MatEstimateVoucherDtl.loader(_context).SOID(voucherID).loadList();
		for (ECO_MatEstimateVoucherDtl voucherDtl : voucherDtlList) {
			ECO_StaCostEstimCostDDtl_Rpt staCostEstimCostDDtl_Rpt_Hie_ = costDetailRpt
					.newECO_StaCostEstimCostDDtl_Rpt();
			staCostEstimCostDDtl_Rpt_Hie_.setOID(voucherDtl.getOID());
			staCostEstimCostDDtl_Rpt_Hie_.setBaseUnitID(voucherDtl.getBaseUnitID());
			staCostEstimCostDDtl_Rpt_Hie_.setObjectResource(voucherDtl.getObjectResource());
			staCostEstimCostDDtl_Rpt_Hie_.setProcessNo(voucherDtl.getProcessNo());
			staCostEstimCostDDtl_Rpt_Hie_.setActivityTypeID((voucherDtl.getActivityTypeID()));
			staCostEstimCostDDtl_Rpt_Hie_.setCostElementID(voucherDtl.getCostElementID());
			staCostEstimCostDDtl_Rpt_Hie_.setObjectType(voucherDtl.getObjectType());
			staCostEstimCostDDtl_Rpt_Hie_.setLevel(level);
			BigDecimal baseQuantity = voucherDtl.getQuantity().multiply(preBaseQuantity).divide(preLotSize, 2,
					BigDecimal.ROUND_HALF_UP);
			staCostEstimCostDDtl_Rpt_Hie_.setQuantity(baseQuantity);
			staCostEstimCostDDtl_Rpt_Hie_.setTotalPrice(voucherDtl.getTotalPrice());
			staCostEstimCostDDtl_Rpt_Hie_.setTotalMoney(voucherDtl.getTotalPrice().multiply(baseQuantity));
		}

	}

	/**
	 * Builds the cost component report from stored component totals per estimate voucher, scaled
	 * to the requested lot size, and then sets up the component captions.
	 */
	public void costCompQuery(Long plantID, Long materialID, Long costingVariantID, Long validDate, Integer version,
			BigDecimal lotSize) throws Throwable {
		BK_Plant bkPlant = BK_Plant.load(_context, plantID);
		Long ccID = bkPlant.getCompanyCodeID();
		// Picks the cost component structure assigned to the plant's company code, the plant and
		// the variant that has the latest start date not after validDate.
		ECO_AssignCostCompStruct assignCCS = ECO_AssignCostCompStruct.loader(_context).CompanyCodeID(ccID)
				.PlantID(plantID).CostingVariantID(costingVariantID).StartDate("<=", validDate)
				.orderBy("StartDate").desc().loadFirst();
		if (ObjectUtils.isEmpty(assignCCS)) {
			MessageFacade.throwException("CO_STANDARDCOSTESTIMATEREFFORMULA002");
		}
		Long costCompStructureID = assignCCS.getCostCompStructureID();
		// Fixed key columns of the component rows, read through the alias c.
		String selectSql = String.format(" c.%s,c.%s,c.%s,c.%s", "OID", "SOID", "PlantID", "MaterialID");
		// The substring keeps the first 13 characters, giving the prefix CompTotalCost.
		String caseSql = "CompTotalCostMoney1".substring(0, 13);
		List<ECO_CostComponent> costList = ECO_CostComponent.loader(_context)
				.CostCompStructureID(costCompStructureID).loadListNotNull();
		for (ECO_CostComponent costComponent : costList) {
			int locationNo = costComponent.getLocationNo();
			// One column per component of the structure, named by its location number, for example
			// CompTotalCost3.
			String field = caseSql + locationNo;
			// Each stored total is rescaled from the voucher lot size to the requested one, for
			// example 50 with requested lot size 10 and voucher lot size 100 gives 5; the lot size
			// is written into the SQL text rather than passed as a parameter.
			selectSql += String.format(" ,%s*%s/vh.%s as %s", field, lotSize, "LotSize", field);
		}
		// Keeps only valid component rows with IsSubCost 0 whose voucher is in the subquery
		// result.
		SqlString sql = new SqlString();
		sql.append("select ").append(selectSql)
				.append(" from ", "ECO_MatEstimateCostCompStruct", " c join ", "ECO_MaterialEstimateVoucherH", " vh on c.",
						"EstimateVoucherID", " = vh.", "OID", " where")
				.append(" c.", "IsValid", " = ").appendPara(1)
				.append(" and c.", "IsSubCost", " = ").appendPara(0)
				.append(" and c.", "EstimateVoucherID", " in");
		// Selects the valid vouchers of the plant and variant whose validity range contains
		// validDate.
		SqlString subSql = new SqlString();
		subSql.append("select ", "OID", " from ", "ECO_MaterialEstimateVoucherH", " where")
				.append(" IsValid= ").appendPara(1)
				.append(" and ", "PlantID", " = ").appendPara(plantID)
				.append(" and ", "CostingVariantID", " = ").appendPara(costingVariantID)
				.append(" and ", "CostingValidDateFrom", "<= ").appendPara(validDate)
				.append(" and ").appendPara(validDate).append(" <= CostingValidDateTo");
		// A materialID of zero or less leaves the material filter out, so all materials of the
		// plant qualify.
		if (materialID > 0) {
			subSql.append(" and ", "EstimateMaterialID", " = ").appendPara(materialID);
		}
		// Likewise a version of zero or less returns every costing version.
		if (version > 0) {
			subSql.append(" and ", "CostingVersion", " = ").appendPara(version);
		}
		sql.append("(").append(new Object[] { subSql }).append(")");
		DataTable dt = getResultSet(sql);
		RichDocument doc = this.getDocument();
		// Clears the old table and then puts the query result in its place.
		doc.getDataTable("ECO_StaCostEstimCostComposition_Rpt").clear();
		doc.setDataTable("ECO_StaCostEstimCostComposition_Rpt", dt);
		JSONObject params = new JSONObject();
		params.put("formKey", "CO_StaCostEstimCostComposition_Rpt");
		params.put("doc", doc.toJSON());
		doc.appendUICommand(new UICommand("FormShow", params, new Object[0]));
		// The controlling area comes from the company code's controlling area assignment and is
		// needed by the caption formula together with the structure.
		Long coArea = EGS_COACAssignCpyCodeDtl.loader(_context).CompanyCodeID(ccID).load().getControllingAreaID();
		CostComponentStructureFormula fml = new CostComponentStructureFormula(_context, costCompStructureID, coArea);
		fml.setParaForCostCompCaption();
	}

	/**
	 * Runs the same structure lookup as costCompQuery, and the same error 002 when none is
	 * assigned, but only sets the component captions without querying any data.
	 */
	public void setParaForCostCompCaption(Long plantID, Long costingVariantID, Long validDate) throws Throwable {
		BK_Plant bkPlant = BK_Plant.load(_context, plantID);
		Long ccID = bkPlant.getCompanyCodeID();
		ECO_AssignCostCompStruct assignCCS = ECO_AssignCostCompStruct.loader(_context).CompanyCodeID(ccID)
				.PlantID(plantID).CostingVariantID(costingVariantID).StartDate("<=", validDate)
				.orderBy("StartDate").desc().loadFirst();
		if (ObjectUtils.isEmpty(assignCCS)) {
			MessageFacade.throwException("CO_STANDARDCOSTESTIMATEREFFORMULA002");
		}
		Long costCompStructureID = assignCCS.getCostCompStructureID();
		Long coArea = EGS_COACAssignCpyCodeDtl.loader(_context).CompanyCodeID(ccID).load().getControllingAreaID();
		CostComponentStructureFormula fml = new CostComponentStructureFormula(_context, costCompStructureID, coArea);
		fml.setParaForCostCompCaption();
	}

	/**
	 * Returns the lot size stored for the material's valuation area, or 1 when no row exists or
	 * the stored value is zero.
	 */
	public BigDecimal genDefLotSize(Long valuationAreaID, Long soid) throws Throwable {
		BigDecimal lotSize = BigDecimal.ONE;
		SqlString sql = new SqlString();
		// The column is named LostOfSize in this table.
		sql.append(" select ").append("LostOfSize");
		sql.append(" from ").append("EGS_MaterialValuationArea");
		sql.append(" where ").append("SOID", " = ").appendPara(soid)
				.append(" and ", "ValuationAreaID", " = ").appendPara(valuationAreaID);
		DataTable dt = getResultSet(sql);
		// Only the first row is read if several rows match.
		if (!dt.isEmpty()) {
			BigDecimal lotSize1 = dt.getNumeric(0, "LostOfSize");
			// compareTo is used so that a zero with any scale, such as 0.00, also falls back to
			// the default of 1.
			if (lotSize1.compareTo(BigDecimal.ZERO) != 0) {
				lotSize = lotSize1;
			}
		}
		return lotSize;
	}

}

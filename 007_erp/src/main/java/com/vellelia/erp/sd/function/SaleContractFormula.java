/*
 * Keeps the schedule lines and customer-material defaults of a sale contract's detail rows in
 * step, working on the SD_SaleContract parsed from the current context. The two mutating
 * schedule-line methods do nothing when the detail's item category disallows schedule lines
 * (addScheduleLine) or when no lines exist (deleteAllScheduleLine); otherwise they finish by
 * flagging the schedule line table as dirty. addScheduleLine creates a first line from the detail
 * or syncs a single existing line, and deleteAllScheduleLine clears every line under a detail.
 * checkScheduleLineIsValid validates the whole contract, and setCustomerMaterialInfoByMaterial
 * copies a customer-material record's settings into one detail row.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.ESD_CustomerMaterialInfo;
import com.vellelia.erp.billentity.ESD_SaleContractDtl;
import com.vellelia.erp.billentity.ESD_SaleContract_ScheduleLine;
import com.vellelia.erp.billentity.SD_ItemCategory;
import com.vellelia.erp.billentity.SD_SaleContract;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

public class SaleContractFormula extends EntityContextAction {

	public SaleContractFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Schedule lines belong to a detail through their POID, so every line whose POID equals the
	 * given detail OID is removed.
	 */
	public void deleteAllScheduleLine(Long dtlOID) throws Throwable {
		SD_SaleContract saleContractEntity = SD_SaleContract.parseEntity(this._context);
		List<ESD_SaleContract_ScheduleLine> ESD_SaleContract_ScheduleLines = saleContractEntity
				.esd_saleContract_ScheduleLines("POID", dtlOID);
		if (ESD_SaleContract_ScheduleLines == null || ESD_SaleContract_ScheduleLines.size() == 0) {
			return;
		}
		for (ESD_SaleContract_ScheduleLine esd_SaleContract_ScheduleLine : ESD_SaleContract_ScheduleLines) {
			saleContractEntity.deleteESD_SaleContract_ScheduleLine(esd_SaleContract_ScheduleLine);
		}
		// Only reached when at least one line was removed; an empty list returns above without
		// flagging the table.
		this.getDocument().addDirtyTableFlag("ESD_SaleContract_ScheduleLine");
	}

	public void addScheduleLine(Long dtlOID) throws Throwable {
		// Zero or negative OIDs return before anything is loaded.
		if (dtlOID <= 0L) {
			return;
		}
		SD_SaleContract saleContract = SD_SaleContract.parseEntity(this._context);
		ESD_SaleContractDtl saleContractDtl = saleContract.esd_saleContractDtl(dtlOID);
		Long itmCategoryID = saleContractDtl.getItemCategoryID();
		SD_ItemCategory itmCategoryEntity = SD_ItemCategory.load(_context, itmCategoryID);
		// An item category with schedule lines switched off gets no lines created or updated.
		if (itmCategoryEntity.getIsScheduleLineAllowed() == 0) {
			return;
		}

		List<ESD_SaleContract_ScheduleLine> scheduleLineList = saleContract.esd_saleContract_ScheduleLines("POID",
				dtlOID);
		// With no lines yet, one is created with the detail's first delivery date and unit, and
		// the detail quantity copied into quantity, round quantity and confirmed quantity alike.
		if (scheduleLineList.size() == 0) {
			ESD_SaleContract_ScheduleLine scheduleLine = saleContract.newESD_SaleContract_ScheduleLine();
			scheduleLine.setPOID(dtlOID);
			scheduleLine.setDeliveryDate(saleContractDtl.getFirstDeliveryDate());
			scheduleLine.setQuantity(saleContractDtl.getQuantity());
			scheduleLine.setRoundQuantity(saleContractDtl.getQuantity());
			scheduleLine.setConfirmQuantity(saleContractDtl.getQuantity());
			scheduleLine.setUnitID(saleContractDtl.getUnitID());
		} else if (scheduleLineList.size() == 1) {
			ESD_SaleContract_ScheduleLine scheduleLine = scheduleLineList.get(0);
			scheduleLine.setQuantity(saleContractDtl.getQuantity());
			scheduleLine.setRoundQuantity(saleContractDtl.getQuantity());
		}
		// Flagged even when no line was created or changed, such as when two or more lines exist.
		this.getDocument().addDirtyTableFlag("ESD_SaleContract_ScheduleLine");
	}

	/**
	 * Throws SALECONTRACTFORMULA000 with the row's sequence at the first detail whose schedule
	 * lines do not all share one schedule line category ID; detail rows whose category disallows
	 * schedule lines are skipped.
	 */
	public void checkScheduleLineIsValid() throws Throwable {
		SD_SaleContract saleContractEntity = SD_SaleContract.parseEntity(_context);
		List<ESD_SaleContractDtl> saleContractDtls = saleContractEntity.esd_saleContractDtls();
		for (ESD_SaleContractDtl saleContractDtl : saleContractDtls) {
			Long itmCategoryID = saleContractDtl.getItemCategoryID();
			SD_ItemCategory itmCategoryEntity = SD_ItemCategory.load(_context, itmCategoryID);
			if (itmCategoryEntity.getIsScheduleLineAllowed() == 0) {
				continue;
			}
			List<ESD_SaleContract_ScheduleLine> scheduleLineList = saleContractEntity
					.esd_saleContract_ScheduleLines("POID", saleContractDtl.getOID());
			// Fewer than two lines cannot disagree, so null, empty and single-line lists pass.
			if (scheduleLineList == null || scheduleLineList.size() < 2) {
				continue;
			}

			// Compares every pair: with categories A, A, B the pair (0,2) differs first and
			// throws, so only one message is raised per call.
			for (int i = 0; i < scheduleLineList.size(); i++) {
				for (int j = i + 1; j < scheduleLineList.size(); j++) {
					if (!scheduleLineList.get(i).getScheduleLineCategoryID()
							.equals(scheduleLineList.get(j).getScheduleLineCategoryID())) {
						MessageFacade.throwException("SALECONTRACTFORMULA000", saleContractDtl.getSequence());
					}
				}
			}
		}
	}

	public void setCustomerMaterialInfoByMaterial(Long saleOrgID, Long distributionChannelID, Long customerID,
			Long materialID, Long SaleContractDtlOID) throws Throwable {
		// All four keys must be non-zero, since they together select the customer-material record;
		// otherwise the detail is left untouched.
		if (saleOrgID.equals(0L) || distributionChannelID.equals(0L) || customerID.equals(0L) || materialID.equals(0L)) {
			return;
		}
		ESD_CustomerMaterialInfo customerMatInfo = ESD_CustomerMaterialInfo.loader(_context)
				.SaleOrganizationID(saleOrgID).DistributionChannelID(distributionChannelID).CustomerID(customerID)
				.MaterialID(materialID).load();
		if (customerMatInfo != null) {
			SD_SaleContract saleContract = SD_SaleContract.parseEntity(_context);
			ESD_SaleContractDtl saleContractDtl = saleContract.esd_saleContractDtl(SaleContractDtlOID);
			// The customer material code is written through the document by column key and detail
			// OID, not through the detail entity's setters.
			saleContract.document.setValueNoChanged("CustomerMaterialCode", SaleContractDtlOID,
					customerMatInfo.getCode());
			// Short text and plant are only overwritten when the record has a non-blank name or a
			// positive plant, while the partial-delivery and tolerance fields are always copied.
			if (!StringUtil.isBlankOrNull(customerMatInfo.getName())) {
				saleContractDtl.setShortText(customerMatInfo.getName());
			}
			if (customerMatInfo.getPlantID() > 0) {
				saleContractDtl.setPlantID(customerMatInfo.getPlantID());
			}
			saleContractDtl.setPartialDeliveryAtItemLevel(customerMatInfo.getPartialDeliveryAtItemLevel());
			saleContractDtl.setOverDeliveryLimit(customerMatInfo.getOverDeliveryLimit());
			saleContractDtl.setUnderDeliveryLimit(customerMatInfo.getUnderDeliveryLimit());
			saleContractDtl.setIsUnLimitedTolerance(customerMatInfo.getIsUnLimitedTolerance());
		}
	}
}

/*
 * Keeps a sale contract's schedule lines and item-level partners consistent with its items, always
 * working on the contract entity parsed from the current context. deleteAllScheduleLine and
 * addScheduleLine remove or create and sync the schedule lines belonging to one item, identified
 * by POID. checkScheduleLineIsValid enforces one schedule-line category per item.
 * partnerDetermination4ItemCategories rebuilds an item's partners from the header partners and
 * then adds any roles the partner schema marks mandatory. The schedule-line methods flag
 * ESD_SaleContract_ScheduleLine dirty after changing it.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.EMM_PartnerRoles;
import com.vellelia.erp.billentity.EMM_PartnerSchemasDtl;
import com.vellelia.erp.billentity.ESD_SaleContractDtl;
import com.vellelia.erp.billentity.ESD_SaleContract_ScheduleLine;
import com.vellelia.erp.billentity.ESD_SalePartnersHead;
import com.vellelia.erp.billentity.ESD_SalePartnersItem;
import com.vellelia.erp.billentity.SD_ItemCategories;
import com.vellelia.erp.billentity.SD_SaleContract;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.mm.masterdata.PartnersFormula;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.Hashtable;
import java.util.List;

public class SaleContractFormula extends EntityContextAction {

	public SaleContractFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Removes every schedule line whose POID matches the given item. If the item has no schedule
	 * lines, it returns without setting the dirty flag.
	 */
	public void deleteAllScheduleLine(Long poid) throws Throwable {
		SD_SaleContract entity = SD_SaleContract.parseEntity(_context);
		List<ESD_SaleContract_ScheduleLine> scheduleLine = entity.esd_saleContract_ScheduleLines();
		List<ESD_SaleContract_ScheduleLine> poidScheduleLine = EntityUtil.filter(scheduleLine, "POID", poid);
		if (poidScheduleLine == null || poidScheduleLine.size() == 0) {
			return;
		}
		for (ESD_SaleContract_ScheduleLine line : poidScheduleLine) {
			entity.deleteESD_SaleContract_ScheduleLine(line);
		}
		this.getDocument().addDirtyTableFlag("ESD_SaleContract_ScheduleLine");
	}

	@FunctionSetValue
	public void addScheduleLine(Long poid) throws Throwable {
		if (poid <= 0) {
			return;
		}
		SD_SaleContract saleContract = SD_SaleContract.parseEntity(_context);
		List<ESD_SaleContract_ScheduleLine> poidScheduleLineList = EntityUtil.filter(saleContract.esd_saleContract_ScheduleLines(), "POID", poid);
		ESD_SaleContractDtl esd_saleContractDtl = saleContract.esd_saleContractDtl(poid);
		if (poidScheduleLineList.size() == 0) {
			ESD_SaleContract_ScheduleLine newLine = saleContract.newESD_SaleContract_ScheduleLine();
			newLine.setPOID(poid);
			newLine.setDeliveryDate(esd_saleContractDtl.getFirstDeliveryDate());
			newLine.setOrderQuantity(esd_saleContractDtl.getQuantity());
			newLine.setRoundedQuantity(esd_saleContractDtl.getQuantity());
			newLine.setConfirmedQuantity(esd_saleContractDtl.getQuantity());
			newLine.setSalesUnitID(esd_saleContractDtl.getUnitID());
		} else if (poidScheduleLineList.size() == 1) {
			ESD_SaleContract_ScheduleLine line = poidScheduleLineList.get(0);
			line.setOrderQuantity(esd_saleContractDtl.getQuantity());
			line.setRoundedQuantity(esd_saleContractDtl.getQuantity());
		}
		this.getDocument().addDirtyTableFlag("ESD_SaleContract_ScheduleLine");
	}

	@FunctionSetValue
	public void checkScheduleLineIsValid() throws Throwable {
		SD_SaleContract saleContract = SD_SaleContract.parseEntity(_context);
		List<ESD_SaleContractDtl> saleContractDtl = saleContract.esd_saleContractDtls();
		for (ESD_SaleContractDtl dd: saleContractDtl) {
			Long itemCategoriesID = dd.getItemCategoriesID();
			SD_ItemCategories saleItemCategory = SD_ItemCategories.load(_context, itemCategoriesID);
			if (saleItemCategory.getScheduleLinesAllowed() == 0) {
				continue;
			}
			List<ESD_SaleContract_ScheduleLine> scheduleLine = saleContract.esd_saleContract_ScheduleLines();
			List<ESD_SaleContract_ScheduleLine> linePOID = EntityUtil.filter(scheduleLine, EntityUtil
					.toMap("POID", dd.getOID()));
			if (linePOID == null
					|| linePOID.size() < 2) {
				continue;
			}
			for(int i=0; i<linePOID.size(); i++) {
				for(int j=i + 1;j<linePOID.size(); j++) {
					if (!linePOID.get(i).getScheduleLineCategory().equals(linePOID.get(j).getScheduleLineCategory())) {
						throw new Exception(String.format("第 %s 行项目中的计划行明细存在不同的计划行类别。", dd.getSequence()));
					}
				}
			}
			
		}
	}

	/**
	 * The method returns without changes when the schema ID is not positive, or when the item's
	 * first existing partner already uses this schema. Otherwise the item's current partners are
	 * deleted and rebuilt in two passes.
	 */
	public void partnerDetermination4ItemCategories(Long partnerSchemasID,Long POID) throws Throwable{
		if(partnerSchemasID <= 0) {
			return;
		}
		SD_SaleContract saleContract = SD_SaleContract.parseEntity(_context);
		List<ESD_SalePartnersItem> esd_SalePartnersItems = saleContract.esd_salePartnersItems("POID",POID);
		if (esd_SalePartnersItems != null && esd_SalePartnersItems.size()>0) {
			if(esd_SalePartnersItems.get(0).getPartnerSchemasID().longValue() == partnerSchemasID) {
				return;
			}
		}
		for(ESD_SalePartnersItem item : esd_SalePartnersItems) {
			saleContract.deleteESD_SalePartnersItem(item);
		}
		PartnersFormula partnersFormula = new PartnersFormula(_context);
		Hashtable<Long, ESD_SalePartnersItem> partnerRolesIDSalePartnersItem = new Hashtable<Long, ESD_SalePartnersItem>();
		// First pass: each header partner with a positive role ID becomes an item partner carrying
		// the same partner number, with the header row's OID kept as SrcPRBillDtlID. Roles that
		// isDefineInItemPartnerRoles rejects are flagged mandatory and not changeable. The table
		// is keyed by role, so if two header rows share a role, the later one wins the table
		// entry.
		for(ESD_SalePartnersHead esd_SalePartnersHead : saleContract.esd_salePartnersHeads()) {
			Long partnerRolesID = esd_SalePartnersHead.getPartnerRolesID();
			if (partnerRolesID > 0) {
				ESD_SalePartnersItem esd_SalePartnersItem = saleContract.newESD_SalePartnersItem();
				esd_SalePartnersItem.setPOID(POID);
				esd_SalePartnersItem.setPartnerSchemasID(partnerSchemasID);
				esd_SalePartnersItem.setPartnerRolesID(partnerRolesID);
				esd_SalePartnersItem.setPartnerNumberID(esd_SalePartnersHead.getPartnerNumberID());
				esd_SalePartnersItem.setSrcPartnerNumberID(esd_SalePartnersHead.getPartnerNumberID());
				esd_SalePartnersItem.setSrcPRBillDtlID(esd_SalePartnersHead.getOID());
				boolean isDefine = partnersFormula.isDefineInItemPartnerRoles(partnerRolesID,partnerSchemasID);
				if (!isDefine) {
					esd_SalePartnersItem.setIsMandatory_Item_NODB(1);
					esd_SalePartnersItem.setNoChange_Item_NODB(1);
				}
				partnerRolesIDSalePartnersItem.put(partnerRolesID, esd_SalePartnersItem);
			}
		}
		// Second pass: the schema's mandatory roles are loaded, and each role not already filled
		// from the header gets a new item partner numbered with the contract's sold-to party.
		List<EMM_PartnerSchemasDtl> schemasDtls = EMM_PartnerSchemasDtl.loader(_context).SOID(partnerSchemasID)
				.PartnerIsMandatory(1).loadList();
		if (schemasDtls == null) {
			return;

		}
		long soldToPartyID = saleContract.getSoldToPartyID();
		for (EMM_PartnerSchemasDtl schemasDtl : schemasDtls) {
			Long partnerRolesID = schemasDtl.getPartnerFunctionID();
			if (!partnerRolesIDSalePartnersItem.containsKey(partnerRolesID)) {
				EMM_PartnerRoles partnerRoles = EMM_PartnerRoles.loader(_context).load(partnerRolesID);
				ESD_SalePartnersItem esd_SalePartnersItem = saleContract.newESD_SalePartnersItem();
				esd_SalePartnersItem.setPOID(POID);
				esd_SalePartnersItem.setPartnerSchemasID(partnerSchemasID);
				esd_SalePartnersItem.setPartnerRolesID(partnerRolesID);
				// Only partner types KU and LI are accepted for these added roles. Any other type
				// throws after the new item partner has already been created.
				if (!partnerRoles.getPartnerType().equals("KU")
						&& !partnerRoles.getPartnerType().equals("LI")) {
					throw new Exception("不支持的伙伴功能类型：" + partnerRoles.getPartnerType());
				}
				esd_SalePartnersItem.setPartnerNumberID(soldToPartyID);
			}
		}
	}
}

package com.vellelia.erp.mm.purchase;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_ContractDtl;
import com.vellelia.erp.billentity.EMM_ContractHead;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EMM_PR_SourceDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordCondDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordValid;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_SourceList;
import com.vellelia.erp.billentity.MM_PRAutomaticSupplier;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

public class PurchaseRequisitionFormula extends EntityContextAction {

	/**
	 * Returns the OID of the info record condition row for the vendor and material. The row must
	 * be valid on ValidDate for the purchasing organisation passed as PurGroupID, with info type
	 * ConditionType and condition type A_M_PB00. Returns 0 when the head, a valid row, a usable
	 * detail or the condition row is missing.
	 */
	private Long findPurchaseInfoRecordCondID(Long VendorID,Long PlantID,Long MaterialID,Long ValidDate,Long PurGroupID,int ConditionType) throws Throwable {
		Long result = 0L;
		
		EGS_ConditionType conditionType = EGS_ConditionType.loader(this.getMidContext()).Code("A_M_PB00").load();
		EMM_PurchaseInfoRecordHead infoRecordHead = null;
		infoRecordHead = EMM_PurchaseInfoRecordHead.loader(this.getMidContext()).VendorID(VendorID).MaterialID(MaterialID).load();
		if(infoRecordHead==null){
			return result;
		}
		
		List<EMM_PurchaseInfoRecordValid> infoRecordValids = null;
		infoRecordValids = EMM_PurchaseInfoRecordValid.loader(this.getMidContext()).ValidPurchasingOrgID(PurGroupID).SOID(infoRecordHead.getOID()).ValidInfoType(ConditionType)
					      .ValidDateFrom("<=", ValidDate).ValidDateEnd(">=", ValidDate).loadList();
		 
		if(infoRecordValids==null||infoRecordValids.size()==0)
		{
			return result;
		}
		
		Long OrganPurValidID = new Long(0L);
		Long PlantPurValidID = new Long(0L);
		Long purchaseInfoRecordCondDtlID=new Long(0L);		
		
		for(EMM_PurchaseInfoRecordValid infor : infoRecordValids){
			// Validity rows tied to another plant are skipped. Rows with plant ID 0 or less stay
			// as organisation-level candidates.
			if((Long)infor.getValidPlantID()>0&&!infor.getValidPlantID().equals(PlantID)){
				continue;
			} 
			EMM_PurchaseInfoRecordDtl infoDtl = null;
			infoDtl = EMM_PurchaseInfoRecordDtl.loader(this.getMidContext()).SOID(infoRecordHead.getOID()).PlantID(infor.getValidPlantID()).InfoType(ConditionType).load();			
			// A missing detail row, or an IsDelete value above 1, drops this validity row.
			// IsDelete values of 0 and 1 both pass.
			if(infoDtl==null||infoDtl.getIsDelete()>1)
			{
				continue;
			}
			// Rows for other plants were skipped above, so a row reaching here is either
			// organisation-level or for PlantID. If several qualify, the last one in list order
			// wins its slot.
			if(infor.getValidPlantID()<=0){
				OrganPurValidID=(Long)infor.getOID();
			} 
			if(infor.getValidPlantID().equals(PlantID)){
				PlantPurValidID=(Long)infor.getOID();
			}
		}		
		
		if(OrganPurValidID<=0&&PlantPurValidID<=0){
			return result;
		}
		
		// A validity row for the requesting plant beats an organisation-level row (plant ID 0 or
		// less). The organisation-level row is used only when no plant row qualified.
		if(PlantPurValidID>0){
			OrganPurValidID = PlantPurValidID;
		}
		
		if (OrganPurValidID > 0) {
			EMM_PurchaseInfoRecordCondDtl infoCondDtl = null;
			infoCondDtl = EMM_PurchaseInfoRecordCondDtl.loader(this.getMidContext()).POID(OrganPurValidID)
					        .ConditionTypeID(conditionType.getOID()).ItemInfoType(ConditionType).load();
			if (infoCondDtl != null) {
				purchaseInfoRecordCondDtlID = (Long) infoCondDtl.getOID();
			}
		}
		result = purchaseInfoRecordCondDtlID;
		return result;
	}

	/**
	 * The ID gets the same two lookups as in addSourceDtlFromRecordOrContract, but the row is
	 * appended before either lookup, so a row is added even when the ID matches neither. When both
	 * match, the contract values overwrite the info record values.
	 */
	private void fillAutoSupplierSourceDtl(int ConditionType,Long PurchaseInfoRecordCondDtlID, MM_PRAutomaticSupplier prAutomaticSupplier,Long POID) throws Throwable {
		EMM_PR_SourceDtl prSourceDtl = prAutomaticSupplier.newEMM_PR_SourceDtl();
		EMM_PurchaseInfoRecordCondDtl infoCondDtl = EMM_PurchaseInfoRecordCondDtl.loader(this.getMidContext()).OID(PurchaseInfoRecordCondDtlID).load();
		if (infoCondDtl != null) {
			EMM_PurchaseInfoRecordHead infoRecordHead = EMM_PurchaseInfoRecordHead.load(this.getMidContext(),infoCondDtl.getSOID());
			prSourceDtl.setPOID(POID);
			prSourceDtl.setVendorID(infoRecordHead.getVendorID());
			prSourceDtl.setPurchaseInfoRecordID(infoRecordHead.getOID());
			prSourceDtl.setPlantID(infoCondDtl.getItemPlantID());
			prSourceDtl.setPurchaseOrganizationID(infoCondDtl.getItemPurchasingOrgID());
			prSourceDtl.setNetPrice(infoCondDtl.getNetPrice());
			prSourceDtl.setCurrencyID(infoCondDtl.getNetPriceCurrencyID());
			prSourceDtl.setOrderUnitID(infoCondDtl.getNetPriceAmountUnitID());
		}
		EMM_ContractDtl contractDtl = EMM_ContractDtl.loader(this.getMidContext()).OID(PurchaseInfoRecordCondDtlID).load();
		if (contractDtl != null) {
			EMM_ContractHead contractHead = EMM_ContractHead.load(this.getMidContext(),contractDtl.getSOID());
			prSourceDtl.setPOID(POID);
			prSourceDtl.setVendorID(contractHead.getVendorID());
			prSourceDtl.setAgreementID(contractHead.getOID());
			prSourceDtl.setPlantID(contractDtl.getPlantID());
			prSourceDtl.setPurchaseOrganizationID(contractDtl.getPurchasingOrganizationID());
			prSourceDtl.setNetPrice(contractDtl.getNetPrice());
			prSourceDtl.setCurrencyID(contractDtl.getCurrencyID());
			prSourceDtl.setOrderUnitID(contractDtl.getUnitID());
			prSourceDtl.setAgreementItemNo(contractDtl.getSequence());
		}
	}

	/**
	 * The ID is looked up both as an info record condition row and as a contract detail row. An
	 * info record source is added only when no source row under ItemRowOID already has that
	 * vendor. A contract source is always added, without that check.
	 */
	private void addSourceDtlFromRecordOrContract(int ConditionType,Long PurchaseInfoRecordCondDtlID, MM_PurchaseRequisition prBillObject,Long ItemRowOID) throws Throwable {
		EMM_PR_SourceDtl EMM_PR_SourceDtl = null;
		List<EMM_PR_SourceDtl> prSourceDtls = prBillObject.emm_pR_SourceDtls("POID", ItemRowOID);
		
		EMM_PurchaseInfoRecordCondDtl infoCondDtl = EMM_PurchaseInfoRecordCondDtl.loader(this.getMidContext()).OID(PurchaseInfoRecordCondDtlID).load();
		boolean bflag = false;
		if (infoCondDtl != null) {
			EMM_PurchaseInfoRecordHead infoRecordHead = EMM_PurchaseInfoRecordHead.load(this.getMidContext(),infoCondDtl.getSOID());
			for (EMM_PR_SourceDtl prSrcDtlObject : prSourceDtls) {
				if (prSrcDtlObject.getVendorID().equals(infoRecordHead.getVendorID())) {
					bflag = true;
					break;
				}
			}
			if (bflag == false) {
				EMM_PR_SourceDtl = prBillObject.newEMM_PR_SourceDtl();
				EMM_PR_SourceDtl.setPOID(ItemRowOID);
				EMM_PR_SourceDtl.setVendorID(infoRecordHead.getVendorID());
				EMM_PR_SourceDtl.setPurchaseInfoRecordID(infoRecordHead.getOID());
				EMM_PR_SourceDtl.setPlantID(infoCondDtl.getItemPlantID());
				EMM_PR_SourceDtl.setPurchaseOrganizationID(infoCondDtl.getItemPurchasingOrgID());
				EMM_PR_SourceDtl.setNetPrice(infoCondDtl.getNetPrice());
				EMM_PR_SourceDtl.setCurrencyID(infoCondDtl.getNetPriceCurrencyID());
				EMM_PR_SourceDtl.setOrderUnitID(infoCondDtl.getNetPriceAmountUnitID());
			}
		}
		EMM_ContractDtl contractDtl = EMM_ContractDtl.loader(this.getMidContext()).OID(PurchaseInfoRecordCondDtlID).load();
		if (contractDtl != null) {
			EMM_ContractHead contractHead = EMM_ContractHead.load(this.getMidContext(),contractDtl.getSOID());
			EMM_PR_SourceDtl = prBillObject.newEMM_PR_SourceDtl();
			EMM_PR_SourceDtl.setPOID(ItemRowOID);
			EMM_PR_SourceDtl.setVendorID(contractHead.getVendorID());
			EMM_PR_SourceDtl.setAgreementID(contractHead.getOID());
			EMM_PR_SourceDtl.setPlantID(contractDtl.getPlantID());
			EMM_PR_SourceDtl.setPurchaseOrganizationID(contractDtl.getPurchasingOrganizationID());
			EMM_PR_SourceDtl.setNetPrice(contractDtl.getNetPrice());
			EMM_PR_SourceDtl.setCurrencyID(contractDtl.getCurrencyID());
			EMM_PR_SourceDtl.setOrderUnitID(contractDtl.getUnitID());
			EMM_PR_SourceDtl.setAgreementItemNo(contractDtl.getSequence());
		}

	}

	@SuppressWarnings("unchecked")
	public void allocateVendor() throws Throwable {
		RichDocument document = getDocument();	
		MM_PurchaseRequisition prBillObject = MM_PurchaseRequisition.parseEntity(this.getMidContext());
		int isSourceDetermination = TypeConvertor.toInteger(document.getHeadFieldValue("IsSourceDetermination"));
		if(isSourceDetermination <=0){
			return;
		}
		Long currentID = this.getDocument().getCurrentOID( "EMM_PurchaseRequisitionDtl");
		if(currentID<=0){
			return;
		}
		if(prBillObject.emm_pR_SourceDtls("POID", currentID).size()!=1){
			return;
		}
		this.setVendorID(
				prBillObject.emm_pR_SourceDtls("POID", currentID).get(0).getVendorID(),
				prBillObject.emm_pR_SourceDtls("POID", currentID).get(0).getPurchaseOrganizationID(),
				prBillObject.emm_pR_SourceDtls("POID", currentID).get(0).getPurchaseInfoRecordID(), 
				prBillObject.emm_pR_SourceDtls("POID", currentID).get(0).getOrderUnitID(), 
				prBillObject.emm_pR_SourceDtls("POID", currentID).get(0).getAgreementID(), 
				new Long(prBillObject.emm_pR_SourceDtls("POID", currentID).get(0).getAgreementItemNo()));

	}

	/**
	 * Rebuilds the source rows of one requisition item from the source list and returns how many
	 * were added. With ItemRowOID above 0 the requisition is loaded by that row's SOID; otherwise
	 * the open document and its selected row are used.
	 */
	private int createVendorSourcesForItem(Long ItemRowOID, Long PlantID,Long MaterialID, Long DeliveryDate, Long PurchaseOrgID,Long ItemCategoryID, Long EMM_PR_SourceDtlsPOID) throws Throwable {
		int result = 0;
		Long recordCondDtlID = 0L;

		// item category "K" searches contract conditions (2), otherwise schedule line conditions (3)
		int condType = 3;
		if (ItemCategoryID>0) {
			EMM_ItemCategories itemCategories = EMM_ItemCategories.load(this.getMidContext(), ItemCategoryID);			
			if (itemCategories.getCode().equals("K")) {
				condType = 2;
			}
		}

		List<EMM_SourceList> sourceLists = null;
		sourceLists = EMM_SourceList.loader(this.getMidContext())
				.BlockedSrceForApply(0).PlantID(PlantID)
				.MaterialID(MaterialID).ValidFrom("<=", DeliveryDate).ValidTo(">=", DeliveryDate).loadList();
		
		Long currentID = null;
		if(ItemRowOID > 0){
			currentID = ItemRowOID;
		} else {
			currentID = this.getDocument().getCurrentOID( "EMM_PurchaseRequisitionDtl");
		}
		if (currentID <= 0) {
			throw new Exception("\u8bf7\u5148\u9009\u62e9\u660e\u7ec6\u884c");
		}
		
		EMM_PurchaseRequisitionDtl EMM_PurchaseRequisitionDtl = null;
		// The loaded row is only used when ItemRowOID is above 0.
		EMM_PurchaseRequisitionDtl = EMM_PurchaseRequisitionDtl.loader(_context).OID(ItemRowOID).load();
		
		MM_PurchaseRequisition prBillObject = null;
		if(ItemRowOID > 0){
			prBillObject = MM_PurchaseRequisition.load(_context, EMM_PurchaseRequisitionDtl.getSOID());
		}else{
			prBillObject = MM_PurchaseRequisition.parseEntity(_context);
		}

		// Existing source rows of the item are removed before the search. An item with no valid
		// source list entry ends up with none, and 0 is returned.
		List<EMM_PR_SourceDtl> prSourceDtls = prBillObject.emm_pR_SourceDtls("POID", currentID);
		for(EMM_PR_SourceDtl ebj :prSourceDtls){
			prBillObject.deleteEMM_PR_SourceDtl(ebj);
		}
		
		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(this.getMidContext()).SOID(MaterialID).PlantID(PlantID).load();
		// When the material-plant record requires a source list, at least one entry must exist for
		// plant and material, whatever its validity or block. Otherwise the call throws after the
		// old sources were already removed from the bill object.
		if(materialPlant.getSourceList()>0){
			List<EMM_SourceList> sourceList1 = EMM_SourceList.loader(this.getMidContext()).PlantID(PlantID).MaterialID(MaterialID).loadList();
			if(sourceList1==null||sourceList1.size()==0){
				throw new Exception("\u8be5\u7269\u6599\u542f\u7528\u4e86\u8d27\u6e90\u6e05\u5355\uff0c\u8bf7\u5148\u7ef4\u62a4\u8d27\u6e90\u6e05\u5355");
			}
		}

		int ConditionType = 1;
		if (sourceLists != null && sourceLists.size() != 0) {
			List<EMM_SourceList> fixSourceLists = null;
			fixSourceLists = EMM_SourceList.loader(this.getMidContext())
					.FixSource(1).BlockedSrceForApply(0)
					.PlantID(PlantID).MaterialID(MaterialID)
					.ValidFrom("<=", DeliveryDate).ValidTo(">=", DeliveryDate).loadList();
			Long sourceListPurchasingOrgID = new Long(0L);
			// A fixed source wins outright. If the first fixed entry yields a condition, exactly
			// one source is added and 1 is returned. Otherwise all valid entries are tried below,
			// the fixed one included.
			if (fixSourceLists != null && fixSourceLists.size() > 0) {
				sourceListPurchasingOrgID = fixSourceLists.get(0).getPurchasingOrganizationID();
				// With a purchasing organisation on the entry, only info records valid for that
				// organisation are searched.
				if (sourceListPurchasingOrgID > 0)
				{
					recordCondDtlID = findPurchaseInfoRecordCondID(fixSourceLists.get(0).getVendorID(), PlantID,MaterialID, DeliveryDate,sourceListPurchasingOrgID, condType);
				} else {
					recordCondDtlID = findPurchaseInfoRecordCondDtlID(fixSourceLists.get(0).getVendorID(), PlantID,MaterialID, DeliveryDate, condType);
				}
				if (recordCondDtlID > 0) {
					result = result + 1;
					// New rows go under EMM_PR_SourceDtlsPOID while the deletion above used
					// currentID. They refer to the same item only when the caller passes matching
					// IDs.
					addSourceDtlFromRecordOrContract(ConditionType,recordCondDtlID, prBillObject,EMM_PR_SourceDtlsPOID);
					return result;
				}
			}
			// Every valid entry with a condition adds a source and raises the count. This holds
			// even when addSourceDtlFromRecordOrContract skips an info record source because its
			// vendor is already present.
			for (EMM_SourceList sourceList : sourceLists) {
				sourceListPurchasingOrgID = sourceList.getPurchasingOrganizationID();
				recordCondDtlID = new Long(0L);
				if (sourceListPurchasingOrgID > 0) {
					recordCondDtlID = findPurchaseInfoRecordCondID(sourceList.getVendorID(), PlantID, MaterialID,DeliveryDate, sourceListPurchasingOrgID, condType);
				} else {
					recordCondDtlID = findPurchaseInfoRecordCondDtlID(sourceList.getVendorID(), PlantID, MaterialID, DeliveryDate, condType);
				}
				if (recordCondDtlID > 0)
				{
					result = result + 1;
					addSourceDtlFromRecordOrContract(ConditionType,recordCondDtlID, prBillObject, EMM_PR_SourceDtlsPOID);
				}
			}
			return result;
		}
			
		else {
			return result;
		}
	}
	
	@SuppressWarnings("unchecked")
	private int createVendorSourcesForCurrentItem(Long PlantID,Long MaterialID, Long DeliveryDate, Long PurchaseOrgID,Long ItemCategoryID, Long EMM_PR_SourceDtlsPOID) throws Throwable {
		int result = 0;
		Long recordCondDtlID = 0L;

		// item category "K" searches contract conditions (2), otherwise schedule line conditions (3)
		int condType = 3;
		if (ItemCategoryID>0) {
			EMM_ItemCategories itemCategories = EMM_ItemCategories.load(this.getMidContext(), ItemCategoryID);			
			if (itemCategories.getCode().equals("K")) {
				condType = 2;
			}
		}

		List<EMM_SourceList> sourceLists = null;
		sourceLists = EMM_SourceList.loader(this.getMidContext())
				.BlockedSrceForApply(0).PlantID(PlantID)
				.MaterialID(MaterialID).ValidFrom("<=", DeliveryDate).ValidTo(">=", DeliveryDate).loadList();
		
		Long currentID = this.getDocument().getCurrentOID( "EMM_PurchaseRequisitionDtl");
		if (currentID <= 0) {
			throw new Exception("\u8bf7\u5148\u9009\u62e9\u660e\u7ec6\u884c");
		}
		
		MM_PurchaseRequisition prBillObject = MM_PurchaseRequisition.parseEntity(_context);

		List<EMM_PR_SourceDtl> prSourceDtls = prBillObject.emm_pR_SourceDtls("POID", currentID);
		for(EMM_PR_SourceDtl ebj :prSourceDtls){
			prBillObject.deleteEMM_PR_SourceDtl(ebj);
		}
		
		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(this.getMidContext()).SOID(MaterialID).PlantID(PlantID).load();
		if(materialPlant.getSourceList()>0){
			List<EMM_SourceList> sourceList1 = EMM_SourceList.loader(this.getMidContext()).PlantID(PlantID).MaterialID(MaterialID).loadList();
			if(sourceList1==null||sourceList1.size()==0){
				throw new Exception("\u8be5\u7269\u6599\u542f\u7528\u4e86\u8d27\u6e90\u6e05\u5355\uff0c\u8bf7\u5148\u7ef4\u62a4\u8d27\u6e90\u6e05\u5355");
			}
		}

		int ConditionType = 1;
		if (sourceLists != null && sourceLists.size() != 0) {
			List<EMM_SourceList> fixSourceLists = null;
			fixSourceLists = EMM_SourceList.loader(this.getMidContext())
					.FixSource(1).BlockedSrceForApply(0)
					.PlantID(PlantID).MaterialID(MaterialID)
					.ValidFrom("<=", DeliveryDate).ValidTo(">=", DeliveryDate).loadList();
			Long sourceListPurchasingOrgID = new Long(0L);
			if (fixSourceLists != null && fixSourceLists.size() > 0) {
				sourceListPurchasingOrgID = fixSourceLists.get(0).getPurchasingOrganizationID();
				if (sourceListPurchasingOrgID > 0)
				{
					recordCondDtlID = findPurchaseInfoRecordCondID(fixSourceLists.get(0).getVendorID(), PlantID,MaterialID, DeliveryDate,sourceListPurchasingOrgID, condType);
				} else {
					recordCondDtlID = findPurchaseInfoRecordCondDtlID(fixSourceLists.get(0).getVendorID(), PlantID,MaterialID, DeliveryDate, condType);
				}
				if (recordCondDtlID > 0) {
					result = result + 1;
					addSourceDtlFromRecordOrContract(ConditionType,recordCondDtlID, prBillObject,EMM_PR_SourceDtlsPOID);
					return result;
				}
			}
			for (EMM_SourceList sourceList : sourceLists) {
				sourceListPurchasingOrgID = sourceList.getPurchasingOrganizationID();
				recordCondDtlID = new Long(0L);
				if (sourceListPurchasingOrgID > 0) {
					recordCondDtlID = findPurchaseInfoRecordCondID(sourceList.getVendorID(), PlantID, MaterialID,DeliveryDate, sourceListPurchasingOrgID, condType);
				} else {
					recordCondDtlID = findPurchaseInfoRecordCondDtlID(sourceList.getVendorID(), PlantID, MaterialID, DeliveryDate, condType);
				}
				if (recordCondDtlID > 0)
				{
					result = result + 1;
					addSourceDtlFromRecordOrContract(ConditionType,recordCondDtlID, prBillObject, EMM_PR_SourceDtlsPOID);
				}
			}
			return result;
		}
			
		else {
			return result;
		}
	}

	@SuppressWarnings("unused")
	private Long allocateQuotaVendor(Long PlantID,Long MaterialID, Long DeliveryDate, BigDecimal RequQty,Long EMM_PR_SourceDtlsPOID, Long ItemCategoryID) throws Throwable {
		Long recordCondDtlID = 0L;
		// item category "K" searches contract conditions (2), otherwise schedule line conditions (3)
		int condType = 3;
		if (ItemCategoryID>0) {
			EMM_ItemCategories itemCategories = EMM_ItemCategories.load(this.getMidContext(), ItemCategoryID);			
			if (itemCategories.getCode().equals("K")) {
				condType = 2;
			}
		}
		DataTable quotaArrangementTable = this.getResultSet(new SqlString().append("Select * from EMM_QuotaArrangement where PlantID=").appendPara(PlantID)
				.append(" and MaterialID=").appendPara(MaterialID)
				.append(" and ").appendPara(DeliveryDate).append(" between ValidFrom and validto"));
		Long quotaArrangementType = new Long(0L);
		if (quotaArrangementTable.size() == 0) {
			return 0L;
		}
		quotaArrangementType = (Long) quotaArrangementTable.getLong(0,"OID");
		// Ratio example: allocated 300, base 0, quota 3 gives 100, while allocated 100, base 0,
		// quota 2 gives 50. The second vendor is tried first.
		DataTable quotaArrangementDtlTable = this.getResultSet(new SqlString().append("Select vendorid,(AllocateQty+QuotaBaseQty)/Quota as ratio,MaxLotSize,MinLotSize from EMM_QuotaArrangementDtl where POID=")
				.appendPara(quotaArrangementType).append(" order by ratio asc"));
		Long vendorid = new Long(0L);
		if (quotaArrangementDtlTable.size() == 0) {
			return 0L;
		}
		for (int i = 0; i < quotaArrangementDtlTable.size(); i++) {
			vendorid = (Long) quotaArrangementDtlTable.getLong(i, "VendorID");
			recordCondDtlID = findPurchaseInfoRecordCondDtlID(vendorid, PlantID, MaterialID, DeliveryDate, condType);
			// A vendor whose source list is not available is skipped even when a condition was
			// found.
			Boolean flag = this.isSourceListAvailable(vendorid, PlantID, MaterialID, DeliveryDate);
			if (!flag) {
				recordCondDtlID = new Long(0L);
			}
			if (recordCondDtlID > 0) {
				refreshSourceDtls(recordCondDtlID, EMM_PR_SourceDtlsPOID);
				return recordCondDtlID;
			}
		}
		return 0L;
	}

	@SuppressWarnings("unchecked")
	private void refreshSourceDtls(Long purchaseInfoRecordCondDtlID, Long EMM_PR_SourceDtlsPOID) throws Throwable {
		MM_PurchaseRequisition prBillObject = MM_PurchaseRequisition.parseEntity(this.getMidContext());
		List<EMM_PR_SourceDtl> prSourceDtls = prBillObject.emm_pR_SourceDtls();
		for (EMM_PR_SourceDtl ebj : prSourceDtls) {			
			if (ebj.getPOID().equals(EMM_PR_SourceDtlsPOID)) {
				prBillObject.deleteEMM_PR_SourceDtl(ebj);
			}
		}
		addSourceDtlFromRecordOrContract(1,purchaseInfoRecordCondDtlID, prBillObject, EMM_PR_SourceDtlsPOID);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setVendorID(Long VendorID, Long PurchaseOrganizationID,
			Long PurchaseInfoRecordID, Long OrderUnitID, Long AgreementID,
			Long AgreementItemNo) throws Throwable {
		Long currentID = this.getDocument().getCurrentOID("EMM_PurchaseRequisitionDtl");
		MM_PurchaseRequisition prBill = MM_PurchaseRequisition.parseDocument(this.getDocument());
		// The delivery date is read before the other setters run and written back last, so the row
		// keeps its date from before the call.
		Long DeliveryDate = prBill.getDeliveryDate(currentID);
		prBill.setPurchasingOrganizationID(currentID, PurchaseOrganizationID);
		prBill.setInfoRecordID(currentID, PurchaseInfoRecordID);
		prBill.setFixedVendorID(currentID, VendorID);
		prBill.setOrderUnitID(currentID, OrderUnitID);
		prBill.setAgreementID(currentID, AgreementID);
		// AgreementItemNo must not be null, since it is unboxed here.
		prBill.setAgreementItem(currentID, AgreementItemNo.intValue());
		
		// Assigning a vendor clears the RFQ marker and the assisting fixed vendor on the row.
		prBill.setRfqIdentifying(currentID, 0);
		prBill.setAssistFixedVendorID(currentID, 0L);
		
		prBill.setDeliveryDate(currentID, DeliveryDate);
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setVendorID(Long PRPOID,Long VendorID, Long PurchaseOrganizationID,
			Long PurchaseInfoRecordID, Long OrderUnitID, Long AgreementID,
			Long AgreementItemNo) throws Throwable {
		MM_PurchaseRequisition prBill = MM_PurchaseRequisition.parseDocument(this.getDocument());
		
		Long DeliveryDate = prBill.getDeliveryDate(PRPOID);
		prBill.setPurchasingOrganizationID(PRPOID, PurchaseOrganizationID);
		prBill.setFixedVendorID(PRPOID, VendorID);
		prBill.setInfoRecordID(PRPOID, PurchaseInfoRecordID);
		prBill.setOrderUnitID(PRPOID, OrderUnitID);
		prBill.setAgreementID(PRPOID, AgreementID);
		prBill.setAgreementItem(PRPOID, AgreementItemNo.intValue());
		
		prBill.setRfqIdentifying(PRPOID, 0);
		
		prBill.setAssistFixedVendorID(PRPOID, 0L);
		
		prBill.setDeliveryDate(PRPOID, DeliveryDate);
	}

}

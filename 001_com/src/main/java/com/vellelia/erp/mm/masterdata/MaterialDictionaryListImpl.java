/*
 * Describes how the material dictionary's organization data is laid out. It supplies the
 * V_Material form, item and main table keys, and lazily builds two static arrays of
 * OrganizationDataIdentity entries from that form. Each entry ties a flag field and one or more
 * source key fields to detail key fields and two status fields. getOrgDatas serves the full list
 * and getOrgDatasDel a shorter one, and each array is kept for the class once built. load sets the
 * valuation type field to 0 before the base load, then adds that field to the document's rebuild
 * list.
 */
package com.vellelia.erp.mm.masterdata;

import com.vellelia.erp.dictionary.OrgDataDictionaryListImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.env.Env;

public class MaterialDictionaryListImpl extends OrgDataDictionaryListImpl {

	public MaterialDictionaryListImpl(RichDocumentContext parent) {
		super(parent);
	}

	/**
	 * Shared by every instance and null until the first getOrgDatas call. After that, all
	 * instances get the same array, built from the form of whichever instance called first.
	 */
	private static volatile OrganizationDataIdentity[] orgDatas = null;
	private static volatile OrganizationDataIdentity[] orgDatasDel = null;

	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		if (orgDatas == null) {
			MetaForm mtfm = this.getMidContext().getMetaFactory().getMetaForm(this.getMetaFormKey());
			
			// A single sub-entry with empty status keys, passed as the nested array argument of
			// the InspectionSetupQM_PlantID entry below.
			OrganizationDataIdentity[] inspectionsetupDetailQM = {
					new OrganizationDataIdentity(mtfm,
							"IsQM_NODB4Other",
							"PlantID_NODB4Other",
							"InspectionSetupDtlQM_PlantID",
							"",
							""),
			};
			
			// Repeats the parent's flag and both key pairs with empty status keys, and is nested
			// under the SDText entry.
			OrganizationDataIdentity[] sdMaterial = {
					new OrganizationDataIdentity(mtfm, 
							"IsSDText_NODB4Other",
							new String[]{"SaleOrganizationID_NODB4Other","DistributionChannelID_NODB4Other"},
							new String[]{"SDMaterialT_SaleOrganizationID","SDMaterialT_DistributionChannelID"},
							"",
							"")
			};

			// Two MRP3 detail plant fields under the MRP flag, nested under the MRP3_PlantID
			// entry.
			OrganizationDataIdentity[] mrp = {
					new OrganizationDataIdentity(mtfm, 
							"IsMRP_NODB4Other", 
							"PlantID_NODB4Other",
							"MRP3_ConfigVarPlantID",
							"",
							""),
					new OrganizationDataIdentity(mtfm, 
							"IsMRP_NODB4Other", 
							"PlantID_NODB4Other",
							"MRP3_PlanPlantID",
							"",
							""),
			};
			// Arguments run form, flag field, source key or keys, detail key or keys, then
			// optionally nested entries or a boolean array, then two status fields. Multi-key
			// entries pair fields by position, e.g. PlantID_NODB4Other with FIPlantID and
			// GlobalValuationTypeID_NODB4Other with GlobalValuationTypeID. Four entries share the
			// IsMRP_NODB4Other flag.
			orgDatas = new OrganizationDataIdentity[] {
					new OrganizationDataIdentity(mtfm,"IsPurchase_NODB4Other","PlantID_NODB4Other","TMPurchase_Purchase_PlantID","Status_Purchase","Status_Plant"),
					new OrganizationDataIdentity(mtfm,"IsSD_NODB4Other",new String[]{ "SaleOrganizationID_NODB4Other","DistributionChannelID_NODB4Other" },new String[]{ "SaleOrg_SaleOrganizationID","SaleOrg_DistributionChannelID" },"Status_VSD","Status_SD"),
					new OrganizationDataIdentity(mtfm, 
							"IsSDText_NODB4Other",
							new String[]{"SaleOrganizationID_NODB4Other","DistributionChannelID_NODB4Other"},
							new String[]{"SDMaterialT_SaleOrganizationID","SDMaterialT_DistributionChannelID"},									sdMaterial,"Status_VSDText_T","Status_SDText"),
					new OrganizationDataIdentity(mtfm,"IsSDPlant_NODB4Other","PlantID_NODB4Other","SaleOrg_PlantID","Status_SDPlant","Status_SDPlant_T"),
					new OrganizationDataIdentity(mtfm,"IsMRP_NODB4Other","PlantID_NODB4Other","MRP_PlantID","StatusMRP","Status_Plant"),
					new OrganizationDataIdentity(mtfm,"IsMRP_NODB4Other","PlantID_NODB4Other","MRP2_PlantID","StatusMRP","Status_Plant"),
					new OrganizationDataIdentity(mtfm,"IsMRP_NODB4Other","PlantID_NODB4Other","MRP3_PlantID",mrp,"StatusMRP","Status_Plant"),
					new OrganizationDataIdentity(mtfm,"IsMRP_NODB4Other","PlantID_NODB4Other","MRP4_PlantID","StatusMRP","Status_Plant"),
					new OrganizationDataIdentity(mtfm,"ISForcast_NODB4Other","PlantID_NODB4Other","PredictPlantID","Status_Forcast","Status_Forcase_T"),
					new OrganizationDataIdentity(mtfm,"IsWorkingPlan_NODB4Other","PlantID_NODB4Other","WorkingPlan_PlantID","StatusWorkingPlan","Status_WorkingPlan_T"),
					new OrganizationDataIdentity(mtfm,"IsInventory_NODB4Other","PlantID_NODB4Other","TMI_Inventory_PlantID","Status_Inventory","Status_Inventory_T"),
					new OrganizationDataIdentity(mtfm,"IsFI_NODB4Other",new String[]{ "PlantID_NODB4Other","GlobalValuationTypeID_NODB4Other" },new String[]{ "FIPlantID","GlobalValuationTypeID" },new boolean[]{ false,true },null,"Status_FI","Status_VA"),
					new OrganizationDataIdentity(mtfm,"IsCO_NODB4Other",new String[]{ "PlantID_NODB4Other","GlobalValuationTypeID_NODB4Other" },new String[]{ "CO_PlantID","GlobalValuationTypeID" },new boolean[]{ false,true },null,"Status_CO","Status_VA"),
					new OrganizationDataIdentity(mtfm,"IsQM_NODB4Other","PlantID_NODB4Other","QM_PlantID","Status_QM","Status_QM_T"),
					new OrganizationDataIdentity(mtfm, 
							"IsQM_NODB4Other",
							"PlantID_NODB4Other",
							"InspectionSetupQM_PlantID",
							inspectionsetupDetailQM,
							"Status_QM",
							"Status_QM_T"),
					
			};
		}
		return orgDatas;
	}

	public void preload() {
	}

	/**
	 * Passes the message key to MessageFacade.throwException; false is returned only if that call
	 * comes back normally.
	 */
	public boolean isValuationCategories(Env _ctx) {
		MessageFacade.throwException("MATERIALDICTIONARYLISTIMPL001");
		return false;
	}

	@Override
	public OrganizationDataIdentity[] getOrgDatasDel() throws Throwable {
		// Cached the same way as orgDatas. Its three entries pass an empty string as the first
		// status field.
		if (orgDatasDel == null) {
			MetaForm mtfm = this.getMidContext().getMetaFactory().getMetaForm(this.getMetaFormKey());
			orgDatasDel = new OrganizationDataIdentity[] {
					new OrganizationDataIdentity(mtfm,"IsPurchase_NODB4Other","PlantID_NODB4Other","TMPurchase_Purchase_PlantID","","Status_Plant"),
					new OrganizationDataIdentity(mtfm, 
							"IsSD_NODB4Other",
							new String[]{"SaleOrganizationID_NODB4Other","DistributionChannelID_NODB4Other"},
							new String[]{"SaleOrg_SaleOrganizationID","SaleOrg_DistributionChannelID"},"","Status_SD"),
					new OrganizationDataIdentity(
							mtfm,
							"IsFI_NODB4Other",
							new String[]{"PlantID_NODB4Other","GlobalValuationTypeID_NODB4Other"},		
							new String[]{"FIPlantID","GlobalValuationTypeID"},			
							new boolean[]{false, true},
							null,
							"",
							"Status_VA"),
			};
		}
		return orgDatasDel;
	}

	@Override
	public String getMetaFormKey() {
		// Used by both getters to fetch the MetaForm their entries are built from.
		return "V_Material";
	}

	@Override
	public String getItemKey() {
		return "Material";
	}

	@Override
	public String getMetaMainTableKey() {
		return "BK_Material";
	}

	@Override
	public void load() throws Throwable {
		RichDocument doc = this.getDocument();
		
		// The valuation type field is set to 0 before super.load runs, so the base load starts
		// from that value.
		doc.setValueNoChanged("GlobalValuationTypeID_NODB4Other", -1, 0);
		super.load();
		
		// The rebuild list is comma-delimited. An empty list becomes
		// ",GlobalValuationTypeID_NODB4Other,". A list such as ",A," is passed on as
		// ",A,GlobalValuationTypeID_NODB4Other,", which relies on the existing text ending in a
		// comma.
		String rebuild = doc.getNeedRebuildComp();
		if(rebuild=="" || rebuild.length()==0){
			doc.addNeedRebuildComp(",GlobalValuationTypeID_NODB4Other,");
		}else{
			doc.addNeedRebuildComp(rebuild + "GlobalValuationTypeID_NODB4Other" + ",");
		}
	}
}

/*
 * Describes the material master (form "V_Material", main table "BK_Material") to the
 * organization-data dictionary base class as two fixed arrays of OrganizationDataIdentity entries.
 * Each entry ties a flag field and one or more header fields to grid column keys and two status
 * keys. getOrgDatas builds a 15-entry array and getOrgDatasDel a 3-entry array. Both are built
 * once, on first call, into static fields that every instance then shares. load resets
 * GlobalValuationTypeID_NODB4Other to 0 before the base load and then appends that field to the
 * document's comma-delimited rebuild list.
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

	/**
	 * Static, so one array serves every instance. It stays null until the first getOrgDatas call
	 * and is then built from the MetaForm reached through that first caller's context.
	 */
	private static volatile OrganizationDataIdentity[] orgDatas = null;
	/**
	 * Same sharing rule as orgDatas, filled by getOrgDatasDel with its own 3-entry array.
	 */
	private static volatile OrganizationDataIdentity[] orgDatasDel = null;

	public MaterialDictionaryListImpl(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Builds the array only while the static field is null and returns the cached array after
	 * that. The MetaForm comes from getMetaFormKey, so every entry is bound to "V_Material".
	 */
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		if (orgDatas == null) {
			MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(this.getMetaFormKey());
			// 质量
			OrganizationDataIdentity qmPlantIn = new OrganizationDataIdentity(metaForm, "IsQM_NODB4Other",
					"PlantID_NODB4Other", "InspectionSetupDtlQM_PlantID", "", "");
			// The three one- or two-element arrays built here are not entries of the result. Each
			// is passed as an extra argument into one entry: sdTextIns into inNodes[2], mrpIns
			// into inNodes[6] and qmPlantIns into inNodes[14].
			OrganizationDataIdentity[] qmPlantIns = { qmPlantIn };
			OrganizationDataIdentity sdTextIn = new OrganizationDataIdentity(metaForm, "IsSDText_NODB4Other",
					new String[] { "SaleOrganizationID_NODB4Other", "DistributionChannelID_NODB4Other" },
					new String[] { "SDMaterialT_SaleOrganizationID", "SDMaterialT_DistributionChannelID" }, "", "");
			OrganizationDataIdentity[] sdTextIns = { sdTextIn };
			OrganizationDataIdentity mrpIn1 = new OrganizationDataIdentity(metaForm, "IsMRP_NODB4Other",
					"PlantID_NODB4Other", "MRP3_ConfigVarPlantID", "", "");
			OrganizationDataIdentity mrpIn2 = new OrganizationDataIdentity(metaForm, "IsMRP_NODB4Other",
					"PlantID_NODB4Other", "MRP3_PlanPlantID", "", "");
			OrganizationDataIdentity[] mrpIns = { mrpIn1, mrpIn2 };
			// Each entry passes a flag field, header key or keys, column key or keys and two
			// status keys. Multi-key entries pair their arrays by position, so
			// SaleOrganizationID_NODB4Other goes with SaleOrg_SaleOrganizationID. Slots 4 to 7
			// share the flag and the plant header but name different columns (MRP_, MRP2_, MRP3_,
			// MRP4_PlantID).
			OrganizationDataIdentity[] inNodes = new OrganizationDataIdentity[15];
			inNodes[0] = new OrganizationDataIdentity(metaForm, "IsPurchase_NODB4Other", "PlantID_NODB4Other",
					"TMPurchase_Purchase_PlantID", "Status_Purchase", "Status_Plant");
			inNodes[1] = new OrganizationDataIdentity(metaForm, "IsSD_NODB4Other",
					new String[] { "SaleOrganizationID_NODB4Other", "DistributionChannelID_NODB4Other" },
					new String[] { "SaleOrg_SaleOrganizationID", "SaleOrg_DistributionChannelID" }, "Status_VSD",
					"Status_SD");
			inNodes[2] = new OrganizationDataIdentity(metaForm, "IsSDText_NODB4Other",
					new String[] { "SaleOrganizationID_NODB4Other", "DistributionChannelID_NODB4Other" },
					new String[] { "SDMaterialT_SaleOrganizationID", "SDMaterialT_DistributionChannelID" }, sdTextIns,
					"Status_VSDText_T", "Status_SDText");
			inNodes[3] = new OrganizationDataIdentity(metaForm, "IsSDPlant_NODB4Other", "PlantID_NODB4Other",
					"SaleOrg_PlantID", "Status_SDPlant", "Status_SDPlant_T");
			inNodes[4] = new OrganizationDataIdentity(metaForm, "IsMRP_NODB4Other", "PlantID_NODB4Other",
					"MRP_PlantID", "StatusMRP", "Status_Plant");
			inNodes[5] = new OrganizationDataIdentity(metaForm, "IsMRP_NODB4Other", "PlantID_NODB4Other",
					"MRP2_PlantID", "StatusMRP", "Status_Plant");
			inNodes[6] = new OrganizationDataIdentity(metaForm, "IsMRP_NODB4Other", "PlantID_NODB4Other",
					"MRP3_PlantID", mrpIns, "StatusMRP", "Status_Plant");
			inNodes[7] = new OrganizationDataIdentity(metaForm, "IsMRP_NODB4Other", "PlantID_NODB4Other",
					"MRP4_PlantID", "StatusMRP", "Status_Plant");
			inNodes[8] = new OrganizationDataIdentity(metaForm, "ISForcast_NODB4Other", "PlantID_NODB4Other",
					"PredictPlantID", "Status_Forcast", "Status_Forcase_T");
			inNodes[9] = new OrganizationDataIdentity(metaForm, "IsWorkingPlan_NODB4Other", "PlantID_NODB4Other",
					"WorkingPlan_PlantID", "StatusWorkingPlan", "Status_WorkingPlan_T");
			inNodes[10] = new OrganizationDataIdentity(metaForm, "IsInventory_NODB4Other", "PlantID_NODB4Other",
					"TMI_Inventory_PlantID", "Status_Inventory", "Status_Inventory_T");
			// The FI entry here and the CO entry below also pass a boolean array paired by
			// position with their two keys: false for the plant and true for
			// GlobalValuationTypeID. They pass null where other entries pass a nested array.
			inNodes[11] = new OrganizationDataIdentity(metaForm, "IsFI_NODB4Other", new String[] {"PlantID_NODB4Other", "GlobalValuationTypeID_NODB4Other"}, 
					new String[] {"FIPlantID", "GlobalValuationTypeID"}, new boolean[] {false, true}, null, "Status_FI", "Status_VA");
			inNodes[12] = new OrganizationDataIdentity(metaForm, "IsCO_NODB4Other", new String[] {"PlantID_NODB4Other", "GlobalValuationTypeID_NODB4Other"}, 
					new String[] {"CO_PlantID", "GlobalValuationTypeID"}, new boolean[] {false, true}, null, "Status_CO", "Status_VA");
			inNodes[13] = new OrganizationDataIdentity(metaForm, "IsQM_NODB4Other", "PlantID_NODB4Other", "QM_PlantID",
					"Status_QM", "Status_QM_T");
			inNodes[14] = new OrganizationDataIdentity(metaForm, "IsQM_NODB4Other", "PlantID_NODB4Other",
					"InspectionSetupQM_PlantID", qmPlantIns, "Status_QM", "Status_QM_T");

			// The static field is written only after all 15 slots are set, so a caller that finds
			// it non-null gets a complete array.
			orgDatas = inNodes;
		}
		return orgDatas;
	}

	public void preload() {
	}

	/**
	 * Does not answer the question. It raises message MATERIALDICTIONARYLISTIMPL001 through
	 * MessageFacade, and false comes back only if that call returns normally.
	 */
	public boolean isValuationCategories(Env env) {
		MessageFacade.throwException("MATERIALDICTIONARYLISTIMPL001");
		return false;
	}

	public OrganizationDataIdentity[] getOrgDatasDel() throws Throwable {

		// Holds the same purchase, sales and FI entries as getOrgDatas slots 0, 1 and 11, with the
		// same keys but an empty first status key. For example, purchase passes "" and
		// "Status_Plant" instead of "Status_Purchase" and "Status_Plant".
		if (orgDatasDel == null) {
			MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(this.getMetaFormKey());
			OrganizationDataIdentity[] inNodes = new OrganizationDataIdentity[3];

			inNodes[0] = new OrganizationDataIdentity(metaForm, "IsPurchase_NODB4Other", "PlantID_NODB4Other",
					"TMPurchase_Purchase_PlantID", "", "Status_Plant");
			inNodes[1] = new OrganizationDataIdentity(metaForm, "IsSD_NODB4Other",
					new String[] { "SaleOrganizationID_NODB4Other", "DistributionChannelID_NODB4Other" },
					new String[] { "SaleOrg_SaleOrganizationID", "SaleOrg_DistributionChannelID" }, "", "Status_SD");
			inNodes[2] = new OrganizationDataIdentity(metaForm, "IsFI_NODB4Other", new String[] {"PlantID_NODB4Other", "GlobalValuationTypeID_NODB4Other"}, 
					new String[] {"FIPlantID", "GlobalValuationTypeID"}, new boolean[] {false, true}, null, "", "Status_VA");

			orgDatasDel = inNodes;
		}
		return orgDatasDel;
	}

	/**
	 * Both static arrays load their MetaForm with this key, so changing it changes the form they
	 * are bound to.
	 */
	public String getMetaFormKey() {
		return "V_Material";
	}

	public String getItemKey() {
		return "Material";
	}

	public String getMetaMainTableKey() {
		return "BK_Material";
	}

	@Override
	public void load() throws Throwable {
		RichDocument document = this.getDocument();
		// Puts 0 into the valuation type header field through setValueNoChanged before the base
		// load runs.
		document.setValueNoChanged("GlobalValuationTypeID_NODB4Other", -1, 0);
		super.load();
		String compKey = document.getNeedRebuildComp();
		// The rebuild list is a comma-delimited string. An empty list becomes
		// ",GlobalValuationTypeID_NODB4Other,", and ",A," becomes
		// ",A,GlobalValuationTypeID_NODB4Other,". The whole list is passed each time.
		if (compKey == "" || compKey.length() == 0) {
			document.addNeedRebuildComp(",GlobalValuationTypeID_NODB4Other,");
		} else {
			document.addNeedRebuildComp(compKey + "GlobalValuationTypeID_NODB4Other" + ",");
		}
	}
}

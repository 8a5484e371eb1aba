/*
 * Supplies the purchase info record form with the organization-data fields that drive its
 * dictionary, and orders its validity rows after each load. getOrgDatas builds the field mappings
 * once and keeps them in a static field, so every instance shares the first result. loadDic runs
 * the inherited load, then sorts the loaded validity table.
 */
package com.vellelia.erp.mm.masterdata;

import com.vellelia.erp.dictionary.OrgDataDictionaryListImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

public class PurchaseInfoRecordDictionaryTreeImpl extends OrgDataDictionaryListImpl {

	public PurchaseInfoRecordDictionaryTreeImpl(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Static and filled lazily, so it is built from the meta form of whichever instance calls
	 * getOrgDatas first.
	 */
	private static OrganizationDataIdentity[] orgDatas = null;

	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		if (orgDatas == null) {
			MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(this.getMetaFormKey());
			// Both parents read the same three head fields but map them onto different column
			// sets, matched by position.
			OrganizationDataIdentity[] parents = new OrganizationDataIdentity[] {
					new OrganizationDataIdentity(metaForm, "IsPurchase_NODB4Other",
							new String[] { "Head_InfoType_NODB4Other", "Head_PurchasingOrganizationID_NODB4Other",
									"Head_PlantID_NODB4Other" },
							new String[] { "PV_ValidInfoType", "PV_PurchasingOrganizationID", "PV_ValidPlantID" }, "",
							""),
					new OrganizationDataIdentity(metaForm, "IsPurchase_NODB4Other",
							new String[] { "Head_InfoType_NODB4Other", "Head_PurchasingOrganizationID_NODB4Other",
									"Head_PlantID_NODB4Other" },
							new String[] { "PC_ItemInfoType", "PC_PurchasingOrganizationID", "PC_PlantID" }, "",
							"") };
			// Maps the head fields to InfoType, PurchasingOrganizationID and PlantID in order; the
			// boolean array sets its flag only for the third field, the plant.
			orgDatas = new OrganizationDataIdentity[] { new OrganizationDataIdentity(metaForm, "IsPurchase_NODB4Other",
					new String[] { "Head_InfoType_NODB4Other", "Head_PurchasingOrganizationID_NODB4Other",
							"Head_PlantID_NODB4Other" },
					new String[] { "InfoType", "PurchasingOrganizationID", "PlantID" }, parents, "",
					"Status_PO", new boolean[] { false, false, true }) };
		}
		return orgDatas;
	}

	public String getMetaFormKey() {
		return "MM_PurchaseInfoRecord";
	}

	public OrganizationDataIdentity[] getOrgDatasDel() {
		return null;
	}

	@Override
	public void loadDic(Long parentBookEntryID) throws Throwable {
		// The inherited load must run first so the validity table exists before it is sorted.
		super.loadDic(parentBookEntryID);

		DataTable dataTable = this.getRichDocument().getDataTable("EMM_PurchaseInfoRecordValid");
		// When the document has no validity table, the sort is skipped.
		if (dataTable != null) {
			dataTable.setSort(new SortCriteria[] { new SortCriteria("ValidStartDate", true) });
			dataTable.sort();
		}
	}

	/**
	 * Same key as getMetaFormKey.
	 */
	public String getItemKey() {
		return "MM_PurchaseInfoRecord";
	}

	public String getMetaMainTableKey() {
		return "EMM_PurchaseInfoRecordHead";
	}
}

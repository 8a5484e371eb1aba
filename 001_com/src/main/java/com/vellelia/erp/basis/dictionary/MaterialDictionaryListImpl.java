/*
 * Supplies the material dictionary's organization-data descriptors to the
 * OrgDataDictionaryListImpl base class, reading field metadata from the V_Material form.
 * getOrgDatas and getOrgDatasDel each build an array of OrganizationDataIdentity on first call and
 * keep it in a static field, so every instance and every later call gets that same array. Each
 * descriptor is built from a flag field key, header field keys paired with detail field keys,
 * optional nested descriptor or boolean arrays, and two status field keys. load seeds
 * HeadValuationTypeID_NODB4Other with 0, runs the base load, then adds that field to the
 * document's rebuild-component list.
 */
package com.vellelia.erp.basis.dictionary;

import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

public class MaterialDictionaryListImpl extends OrgDataDictionaryListImpl {
	public MaterialDictionaryListImpl(RichDocumentContext _context) {
		super(_context);
	}
	
    /**
     * Static and null until the first getOrgDatas call, so the metadata read through whichever
     * instance calls first serves all later instances.
     */
    private static volatile OrganizationDataIdentity[] cachedOrgDatas = null;
    /**
     * Holds the smaller descriptor set returned by getOrgDatasDel; it is built separately from
     * cachedOrgDatas and also stays null until its first call.
     */
    private static volatile OrganizationDataIdentity[] cachedOrgDatasDel = null;

    @Override
    public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
        // The array is built only while the field is still null; after that the metadata factory
        // is not consulted again for this class.
        if (null == cachedOrgDatas) {
            MetaForm meta = this.getMidContext().getMetaFactory().getMetaForm(getMetaFormKey());
            
            // Nested detail for quality inspection setup. It is attached through orgDetail8 to the
            // InspectionSetupQM_PlantID entry below, and both of its status keys are empty
            // strings.
            OrganizationDataIdentity orgPart8col = new OrganizationDataIdentity(meta, "IsQM_NODB4Other"
                    , "HeadPlantID_NODB4Other"
                    , "InspectionSetupDtlQM_PlantID"
                    , "", "");
            
            OrganizationDataIdentity[] orgDetail8 = { orgPart8col };
            
            // Tax detail for sales: two header keys map onto two detail keys, so both arrays have
            // length two. It is nested under the SaleOrganizationID/DistributionChannelID entry.
            OrganizationDataIdentity orgPart1col = new OrganizationDataIdentity(meta, "IsSD_NODB4Other"
                    , new String[] { "HeadSaleOrganizationID_NODB4Other", "HeadDistributionChannelID_NODB4Other" }
                    , new String[] { "TaxSaleOrganizationID", "TaxDistributionChannelID" }
                    , "", "");
            
            OrganizationDataIdentity[] orgDetail1 = { orgPart1col };
            
            // Same header keys as the tax detail, but it targets the SD text head fields and is
            // nested under the IsSDText_NODB4Other entry.
            OrganizationDataIdentity textPart1col = new OrganizationDataIdentity(meta, "IsSDText_NODB4Other"
                    , new String[] { "HeadSaleOrganizationID_NODB4Other", "HeadDistributionChannelID_NODB4Other" }
    				, new String[] { "SaleOrganizationID_SDTextHead", "DistributionChannelID_SDTextHead" }
    				, "", "");
            
            OrganizationDataIdentity[] textDetail1 = { textPart1col };
            
            // The two classification details share the flag and header key and differ only in the
            // detail field, ParentCategoryTypeID versus CategoryTypeID. Both are nested together
            // under the MM_CategoryTypeID entry.
            OrganizationDataIdentity orgPart5col_1 = new OrganizationDataIdentity(meta, "IsClassification_NODB4Other"
                    , "HeadCategoryTypeID_NODB4Other"
                    , "ParentCategoryTypeID"
                    , "", "");
            
            OrganizationDataIdentity orgPart5col_2 = new OrganizationDataIdentity(meta, "IsClassification_NODB4Other"
                    , "HeadCategoryTypeID_NODB4Other"
                    , "CategoryTypeID"
                    , "", "");
            
            OrganizationDataIdentity[] orgDetail5= { orgPart5col_1, orgPart5col_2 };
            
            // Sixteen top-level entries. The four IsMRP_NODB4Other entries share their flag,
            // header key and status keys, and differ only in the MRP, MRP2, MRP3 or MRP4 plant
            // field. The FI and CO entries pass a boolean array {false, true} with a null nested
            // array and share Status_VA as the second status key.
            cachedOrgDatas = new OrganizationDataIdentity[] {
                new OrganizationDataIdentity(meta, "IsPurchase_NODB4Other"
                    , "HeadPlantID_NODB4Other"
                    , "Purchase_PlantID"
                    , "Status_Purchase", "Status_Plant"),
                new OrganizationDataIdentity(meta, "IsSD_NODB4Other"
                    , new String[] { "HeadSaleOrganizationID_NODB4Other", "HeadDistributionChannelID_NODB4Other" }
                    , new String[] { "SaleOrganizationID", "DistributionChannelID" }
                    , orgDetail1
                    , "Status_VSD", "Status_SD"),
                new OrganizationDataIdentity(meta, "IsSDText_NODB4Other"
                    , new String[] { "HeadSaleOrganizationID_NODB4Other", "HeadDistributionChannelID_NODB4Other" }
                    , new String[] { "SaleOrganizationID_SDTextHead", "DistributionChannelID_SDTextHead" }  
					, textDetail1
                    , "Status_VSDText", "Status_SDText"),
                new OrganizationDataIdentity(meta, "IsSDPlantID_NODB4Other"
                    , "HeadPlantID_NODB4Other"
                    , "SDPlantID"
                    , "Status_SDPlant", "Status_SDPlant_T"),
                // 物料MRP1
                new OrganizationDataIdentity(meta, "IsMRP_NODB4Other"
                    , "HeadPlantID_NODB4Other"
                    , "MRP_PlantID"
                    , "Status_MRP", "Status_Plant"),
                // 物料MRP2
                new OrganizationDataIdentity(meta, "IsMRP_NODB4Other"
                    , "HeadPlantID_NODB4Other"
                    , "MRP2_PlantID"
                    , "Status_MRP", "Status_Plant"),
                // 物料MRP3
                new OrganizationDataIdentity(meta, "IsMRP_NODB4Other"
                    , "HeadPlantID_NODB4Other"
                    , "MRP3_PlantID"
                    , "Status_MRP", "Status_Plant"),
                // 物料MRP4
                new OrganizationDataIdentity(meta, "IsMRP_NODB4Other"
                    , "HeadPlantID_NODB4Other"
                    , "MRP4_PlantID"
                    , "Status_MRP", "Status_Plant"),
                // MM/PP:物料计划页面
                new OrganizationDataIdentity(meta, "ISForcast_NODB4Other"
                    , "HeadPlantID_NODB4Other"
                    , "PredictPlantID"
                    , "Status_Forcast", "Status_Forcase_T"),
                new OrganizationDataIdentity(meta,"IsWorkingPlan_NODB4Other"     
                	, "HeadPlantID_NODB4Other"
                	, "WorkingPlan_PlantID"
                	, "Status_WorkingPlan" , "Status_WorkingPlan_T"),
                new OrganizationDataIdentity(meta, "IsInventory_NODB4Other"
                    , "HeadPlantID_NODB4Other"
                    , "MM_Inventory_PlantID"
                    , "Status_Inventory", "Status_Inventory_T"),
                new OrganizationDataIdentity(meta, "IsFI_NODB4Other"
                    , new String[] { "HeadPlantID_NODB4Other","HeadValuationTypeID_NODB4Other" }
                    , new String[] { "FIPlantID","ValuationTypeID" }
                    , new boolean[] { false, true }
                    , null
                    , "Status_FI","Status_VA"),
                new OrganizationDataIdentity(meta, "IsCO_NODB4Other"
                    , new String[] { "HeadPlantID_NODB4Other","HeadValuationTypeID_NODB4Other" }
                    , new String[] { "COPlantID","ValuationTypeID" }
                    , new boolean[] { false, true }
                    , null
                    , "Status_CO","Status_VA"),
                /* 质检页面,长短文本页面 */
                new OrganizationDataIdentity(meta,"IsQM_NODB4Other"
                	, "HeadPlantID_NODB4Other"
                	, "QM_PlantID"
                	, "Status_QM","Status_QM_T"),
                // 质检数据
                new OrganizationDataIdentity(meta,"IsQM_NODB4Other"
                	, "HeadPlantID_NODB4Other"
                	, "InspectionSetupQM_PlantID"
                	, orgDetail8 ,"Status_QM","Status_QM_T"),
                	
                 // 页面分类
                new OrganizationDataIdentity(meta,"IsClassification_NODB4Other"
                   	, "HeadCategoryTypeID_NODB4Other"
                   	, "MM_CategoryTypeID"
                   	, orgDetail5 ,"Status_Classification","TStatus_Classification"),
            };
        }
        // Returns the shared static array itself, so any change a caller makes to it is seen by
        // every instance.
        return cachedOrgDatas;
    }
    
    /**
     * Has an empty body, so calling it loads nothing and leaves both cached arrays untouched.
     */
    public void preload() throws Throwable{
    	
    }

    /**
     * Always throws, so no caller can get a boolean from it.
     */
    public boolean isValuationCategories() throws Throwable {
    	throw new Exception("未实现");
    }

    @Override
    public OrganizationDataIdentity[] getOrgDatasDel() throws Throwable {
        // Only three entries: purchase, sales and FI. Each passes an empty string as its first
        // status key and keeps the second one, for example Status_Plant for purchase.
        if (null == cachedOrgDatasDel) {
            MetaForm meta = this.getMidContext().getMetaFactory().getMetaForm(getMetaFormKey());            
            cachedOrgDatasDel = new OrganizationDataIdentity[] {
                new OrganizationDataIdentity(meta, "IsPurchase_NODB4Other"
                    , "HeadPlantID_NODB4Other"
                    , "Purchase_PlantID"
                    , "", "Status_Plant"),
                new OrganizationDataIdentity(meta, "IsSD_NODB4Other"
                    , new String[] { "HeadSaleOrganizationID_NODB4Other", "HeadDistributionChannelID_NODB4Other" }
                    , new String[] { "SaleOrganizationID", "DistributionChannelID" }
                    , "", "Status_SD"),
                new OrganizationDataIdentity(meta, "IsFI_NODB4Other"
                    , new String[] { "HeadPlantID_NODB4Other","HeadValuationTypeID_NODB4Other" }
                    , new String[] { "FIPlantID","ValuationTypeID" }
                    , new boolean[] { false, true }
                    , null
                    , "","Status_VA")               
            };
        }
        return cachedOrgDatasDel;
    }

    /**
     * getOrgDatas and getOrgDatasDel both load their metadata from the form named here.
     */
    @Override
    public String getMetaFormKey() {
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
    	RichDocument document = getDocument();
    	
    	// Writes 0 into HeadValuationTypeID_NODB4Other before the base load runs, so the base load
    	// starts from that value.
    	document.setValueNoChanged("HeadValuationTypeID_NODB4Other", -1, 0);
    	
    	super.load();
    	
    	// The field name is wrapped in commas, for example ",HeadValuationTypeID_NODB4Other," when
    	// the list is empty. If the current list is ",A,", the argument becomes
    	// ",A,HeadValuationTypeID_NODB4Other,".
    	String needRebuildComp = document.getNeedRebuildComp();
    	if(needRebuildComp == "" || needRebuildComp.length() == 0){
    		document.addNeedRebuildComp(",HeadValuationTypeID_NODB4Other,");
    	}else{
    		document.addNeedRebuildComp(needRebuildComp+"HeadValuationTypeID_NODB4Other"+",");
    	}
	}
}

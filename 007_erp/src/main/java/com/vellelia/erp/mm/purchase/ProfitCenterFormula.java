/*
 * Derives profit center and business area IDs for material-document (MM_MSEG) rows.
 * getProfitCenterID reads the material-plant record, and getBusinessAreaID maps a plant plus the
 * material's division to a business area; both return 0 instead of failing when inputs are
 * non-positive or nothing matches. The two "4MSEG" readers parse the current document and pick a
 * source by transaction code, movement type and order links. The "4Allocate" and "4GoodsReceipt"
 * setters build on the two lookups and write their results straight onto an EMM_MaterialDocument
 * row. 0 means "not determined" throughout.
 */
package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.EGS_BusinessAreaTOPlant;
import com.vellelia.erp.billentity.EGS_COACAssignCpyCodeDtl;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.EMM_GoodsReceiptDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.co.common.COCostObjectUtil;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields of its own, so every method works only from the context given to the
 * constructor, the current document or its arguments.
 */
public class ProfitCenterFormula extends EntityContextAction
{
    public ProfitCenterFormula(RichDocumentContext context)
    {
        super(context);
    }

    /**
     * Keyed by material SOID plus plant; 0 comes back when either ID is zero or negative or no
     * material-plant row exists, so callers treat 0 as "no profit center".
     */
    public Long getProfitCenterID(Long plantID, Long materialID) throws Throwable
    {
        if(plantID <= 0 || materialID <= 0) return 0L;
        
		EGS_Material_Plant egsMaterialPlant = EGS_Material_Plant.loader(this._context).SOID(materialID).PlantID(plantID).load();
		return egsMaterialPlant == null ? 0L : egsMaterialPlant.getProfitCenterID();
    }

    public Long getBusinessAreaID(Long plantID, Long materialID) throws Throwable
    {
    	if(plantID <= 0) return 0L;
	    // With no material the division stays 0, so the plant-to-business-area lookup runs for
	    // division 0 rather than for a material's division.
	    Long divisionID = 0L;
	       if(materialID > 0)
	       {
	            divisionID = BK_Material.load(this.getMidContext(),materialID).getDivisionID();
	       }
	      
        EGS_BusinessAreaTOPlant egsBusinessAreaTOPlant = EGS_BusinessAreaTOPlant.loader(this.getMidContext()).PlantID(plantID).DivisionID(divisionID).load();
        return egsBusinessAreaTOPlant != null ? egsBusinessAreaTOPlant.getBusinessAreaID() : 0L;
    }

    /**
     * Chooses the partner profit center for row oid from the header transaction code: MB1C gives
     * 0, MIGO and MB1B take the row's partner profit center, and MB31 and MB1A look through to a
     * maintenance order, production order or cost center. Every branch or sub-branch that finds
     * nothing falls through to the final 0.
     */
    public Long getPartnerProfitCenterID4MSEG(Long oid) throws Throwable{
        MM_MSEG mseg = MM_MSEG.parseDocument(getDocument());
        Long tCodeID = mseg.getHeadTCodeID();
        EGS_TCode tCode = EGS_TCode.load(getMidContext(), tCodeID);
        if(tCode.getCode().equalsIgnoreCase("MB1C"))
        {
            return 0L;
        }
        else if(tCode.getCode().equalsIgnoreCase("MIGO")||tCode.getCode().equalsIgnoreCase("MB1B"))
        {
            return mseg.getPartnerProfitCenterID(oid);
        }
        else if(tCode.getCode().equalsIgnoreCase("MB31"))
        {
            // For MB31 maintenance rows the order header's profit center wins and the row's own
            // profit center is the fallback; a row with no positive source maintenance order drops
            // out to the final 0.
            if(mseg.getIsMaintenanceOrder(oid) == 1)
            {
                Long srcMaintenanceSOID = mseg.getSrcMaintenanceSOID(oid);
                if(srcMaintenanceSOID > 0)
                {
                    EPM_MaintenanceOrderHead epmMaintenanceOrderHead = EPM_MaintenanceOrderHead.load(getMidContext(), srcMaintenanceSOID);
                    if(epmMaintenanceOrderHead.getProfitCenterID() > 0)
                    {
                        return epmMaintenanceOrderHead.getProfitCenterID();
                    }
                    return mseg.getProfitCenterID(oid);
                }
            }
            else
            {
                Long srcProductionOrderSOID = mseg.getSrcProductionOrderSOID(oid);
                // The production-order path needs both a positive source SOID and order category
                // "10"; otherwise nothing is returned here and the method ends with 0.
                if(srcProductionOrderSOID > 0 && mseg.getOrderCategory(oid).equalsIgnoreCase("10"))
                {
                    EPP_ProductionOrder epp_ProductionOrder = EPP_ProductionOrder.load(this.getMidContext(), srcProductionOrderSOID);
                    if(epp_ProductionOrder.getProfitCenterID() > 0)
                    {
                        return epp_ProductionOrder.getProfitCenterID();
                    }
                    return mseg.getProfitCenterID(oid);
                }
            }
            
        }
        else if(tCode.getCode().equalsIgnoreCase("MB1A"))
        {
            EMM_MoveType emm_MoveType = EMM_MoveType.load(this.getMidContext(),mseg.getDtl_MoveTypeID(oid));
            // Only movement inner codes 201 (cost center) and 261 (production or maintenance
            // order) yield a value; any other movement type gives 0.
            if(emm_MoveType.getMoveTypeInnerCode().equalsIgnoreCase("201"))
            {
                Long dtl_CostCenterID = mseg.getDtl_CostCenterID(oid);
                if(dtl_CostCenterID <= 0)
                {
                    return 0L;
                }
                BK_CostCenter bk_costCenter = BK_CostCenter.load(getMidContext(), dtl_CostCenterID);
                return bk_costCenter.getProfitCenterID();
            }
            else if(emm_MoveType.getMoveTypeInnerCode().equalsIgnoreCase("261"))
            {
                // The scan covers every row of the document, not only row oid, so one
                // production-order row elsewhere sends this row down the production branch.
                // Example: row 1 has a source production order and row oid has dynOrderID 0, so
                // the result is 0 and the maintenance branch is never tried.
                List<EMM_MaterialDocument> emm_MaterialDocuments = mseg.emm_materialDocuments();
                boolean existProductionOrder = false;
                for(EMM_MaterialDocument dtl: emm_MaterialDocuments){
                    if(dtl.getSrcProductionOrderSOID() > 0){
                        existProductionOrder = true;
                        break;
                    }
                }
                if(existProductionOrder || (mseg.getDynOrderID(oid) > 0 && mseg.getOrderCategory(oid).equalsIgnoreCase("10")))
                {
                    Long dynOrderID = mseg.getDynOrderID(oid);
                    if(dynOrderID <= 0)
                    {
                        return 0L;
                    }
                    return EPP_ProductionOrder.load(getMidContext(), dynOrderID).getProfitCenterID();
                }
                else if(mseg.getIsMaintenanceOrder(oid) == 1)
                {
                    Long srcMaintenanceSOID = mseg.getSrcMaintenanceSOID(oid);
                    if(srcMaintenanceSOID <= 0)
                    {
                        return 0L;
                    }
                    return EPM_MaintenanceOrderHead.load(getMidContext(), srcMaintenanceSOID).getProfitCenterID();
                }
            }
        }
        
        // Reached for unlisted transaction codes and for any branch above that matched no source.
        return 0L;
    }
    
    /**
     * Returns [profit center, business area] for row oid, choosing the source by the row's detail
     * transaction code, whereas getPartnerProfitCenterID4MSEG uses the header code. MIGO and MB1B
     * use the row's partner values, MI07 its own values, and every other code the cost object
     * resolved from the row's account assignment.
     */
    public List<Long> getPartnerProfitCenterIDAndBusinessAreaID4MSEG(Long oid) throws Throwable
    {
        MM_MSEG mseg = MM_MSEG.parseDocument(getDocument());
        Long DTL_TCodeID = mseg.getDtl_TCodeID(oid);
        EGS_TCode tCode = EGS_TCode.load(getMidContext(), DTL_TCodeID);
        
        // Each path adds exactly two entries, profit center first and business area second, so
        // callers can read index 0 and 1.
        List<Long> disList = new ArrayList<Long>(2);
        
        // These assignment fields are read up front but only the default branch below uses them.
        Long companyCodeID = mseg.getCompanyCodeID(oid);
        Long plantID = mseg.getPlantID(oid);
        Long glAccountID = mseg.getGLAccountID(oid);
        Long costCenterID = mseg.getDtl_CostCenterID(oid);
        String orderCategory = mseg.getOrderCategory(oid);
        Long dynOrderID = mseg.getDynOrderID(oid);
        Long wbsElementID = mseg.getWBSElementID(oid);
        Long networkID = mseg.getNetworkID(oid);
        Long activityID = mseg.getActivityID(oid);
        Long profitSegmentSOID = mseg.getProfitSegmentSOID(oid);
        if(tCode.getCode().equalsIgnoreCase("MIGO") || tCode.getCode().equalsIgnoreCase("MB1B"))
        {
            disList.add(mseg.getPartnerProfitCenterID(oid));
            disList.add(mseg.getPartnerBusinessAreaID(oid));
            return disList;
        }
        else if(tCode.getCode().equalsIgnoreCase("MI07"))
        {
            disList.add(mseg.getProfitCenterID(oid));
            disList.add(mseg.getBusinessAreaID(oid));
            return disList;
        }
        else
        {
            ECO_CostElement costElement = null;
            // A cost element is looked up only for a positive GL account; with a positive company
            // code the search is limited to that code's controlling area, otherwise it goes by
            // account alone. With no account, cost element OID 0 is passed on.
            if(glAccountID > 0)
            {
                if(companyCodeID.compareTo(0L) > 0)
                {
                	BK_CompanyCode companyCodeEnt = BK_CompanyCode.load(this.getMidContext(),companyCodeID);
                	EGS_COACAssignCpyCodeDtl dtl = EGS_COACAssignCpyCodeDtl.loader(this.getMidContext()).CompanyCodeID(companyCodeID).load();
                	// A company code with no controlling-area assignment is reported through
                	// MessageFacade as PROFITCENTERFORMULA001, with the company code and name as
                	// arguments.
                	if(dtl == null)
                	{
                		 MessageFacade.throwException("PROFITCENTERFORMULA001", new Object[] {companyCodeEnt.getCode(),companyCodeEnt.getName()});
                	}
					Long controllingAreaID = dtl.getControllingAreaID();
                	costElement = ECO_CostElement.loader(this.getMidContext()).AccountID(glAccountID).ControllingAreaID(controllingAreaID).load();
                }
                else
                {
                    costElement = ECO_CostElement.loader(this.getMidContext()).AccountID(glAccountID).load();
                }
            }
            // When the cost object resolves, its ProfitCenterID and BusinessAreaID fields are
            // converted to Long; when it does not, the row's partner values are used, the same as
            // for MIGO.
            AbstractTableEntity costObject = COCostObjectUtil.getActualCOObject(this.getMidContext(), companyCodeID, plantID, costElement == null ? 0L : costElement.getOID(), costCenterID, orderCategory, dynOrderID, wbsElementID, networkID, activityID, profitSegmentSOID);
            if(costObject != null)
            {
                disList.add(TypeConvertor.toLong(costObject.valueByFieldKey("ProfitCenterID")));
                disList.add(TypeConvertor.toLong(costObject.valueByFieldKey("BusinessAreaID")));
            }
            else
            {
                disList.add(mseg.getPartnerProfitCenterID(oid));
                disList.add(mseg.getPartnerBusinessAreaID(oid));
            }
            
        }
        return disList;
    }
    
    /**
     * Sets the row's profit center from its own material and plant. The partner profit center
     * comes from the from-material and from-plant when they differ, and is a copy of the row's own
     * otherwise. Rows without a positive plant and material are left unchanged.
     */
    public void setProfitCenterIDtoMSEG4Allocate(EMM_MaterialDocument materialDocument) throws Throwable
	{
		Long materialID = materialDocument.getMaterialID();
		Long plantID = materialDocument.getPlantID();
		Long fromMaterialID = materialDocument.getFromMaterialID();
		Long fromPlantID = materialDocument.getFromPlantID();
		
		if (plantID <= 0 || materialID <= 0)
		{
			return;
		}

		Long profitCenterID = this.getProfitCenterID(plantID, materialID);
		
		materialDocument.setProfitCenterID(profitCenterID);
		
		// && binds tighter than ||, so the partner lookup runs when the from-material is positive
		// and differs, or whenever the from-plant differs. Example: from-material 0, from-plant 7,
		// plant 5 gives getProfitCenterID(7, 0), which returns 0.
		if (fromMaterialID > 0 && !fromMaterialID.equals(materialID) || !fromPlantID.equals(plantID))
		{
			materialDocument.setPartnerProfitCenterID(this.getProfitCenterID(fromPlantID, fromMaterialID));
		}
		else
		{
			materialDocument.setPartnerProfitCenterID(profitCenterID);
		}
	}
    
    /**
     * Same as setProfitCenterIDtoMSEG4Allocate but also sets business areas. On the same-material
     * path, partner values already on the row are kept unless non-positive, and AutoCreate 1 then
     * overwrites them with the row's own values.
     */
    public void setProfitIDAndBusinessIDtoMSEG4Allocate(EMM_MaterialDocument materialDocument) throws Throwable
    {
        Long materialID = materialDocument.getMaterialID();
        Long plantID = materialDocument.getPlantID();
        Long fromMaterialID = materialDocument.getFromMaterialID();
        Long fromPlantID = materialDocument.getFromPlantID();
        if (plantID <= 0 || materialID <= 0)
        {
            return;
        }
        Long profitCenterID = this.getProfitCenterID(plantID, materialID);
        Long businessAreaID = this.getBusinessAreaID(plantID, materialID);
        materialDocument.setProfitCenterID(profitCenterID);
        materialDocument.setBusinessAreaID(businessAreaID);
        
        if (fromMaterialID > 0 && !fromMaterialID.equals(materialID) || !fromPlantID.equals(plantID))
        {
            Long partnerProfitCenterID = this.getProfitCenterID(fromPlantID, fromMaterialID);
            Long partnerBusinessAreaID = this.getBusinessAreaID(fromPlantID, fromMaterialID);
            materialDocument.setPartnerProfitCenterID(partnerProfitCenterID);
            materialDocument.setPartnerBusinessAreaID(partnerBusinessAreaID);
        }
        else
        {
            if(materialDocument.getPartnerProfitCenterID() <= 0)
            {
                materialDocument.setPartnerProfitCenterID(profitCenterID);
            }
            if(materialDocument.getPartnerBusinessAreaID() <= 0)
            {
                materialDocument.setPartnerBusinessAreaID(businessAreaID);
            }
            
            //业务区域配置——拆分-自动创建合作伙伴业务范围 
            if(materialDocument.getAutoCreate() == 1)
            {
                materialDocument.setPartnerProfitCenterID(profitCenterID);
                materialDocument.setPartnerBusinessAreaID(businessAreaID);
            }
        }
    }
    
    /**
     * With an account assignment category, the partner profit center comes from the receipt detail
     * and the row's own comes from the material-plant record. Without one, a positive receipt
     * profit center is used for both, and otherwise the material-plant value is used for both.
     * Both setters run on every path, so earlier values on the row are overwritten, with 0 when
     * plant or material is missing.
     */
    public void setProfitCenterIDtoMSEG4GoodsReceipt(EMM_MaterialDocument materialDocument, EMM_GoodsReceiptDtl goodsReciptDtl) throws Throwable 
    {
		Long profitCenterID = 0L; 
		Long partnerProfitCenterID = 0L;
		if (goodsReciptDtl.getAccountAssignmentCategoryID() > 0)
        {
            partnerProfitCenterID = goodsReciptDtl.getProfitCenterID();
        	
            if (materialDocument.getPlantID() > 0 && materialDocument.getMaterialID() > 0) 
            {
        		profitCenterID = this.getProfitCenterID(materialDocument.getPlantID(), materialDocument.getMaterialID());
                // Example: receipt profit center 0 and material-plant 40 give 40 for both; receipt
                // 30 gives own 40 and partner 30.
                if(partnerProfitCenterID <= 0 ){partnerProfitCenterID = profitCenterID;}
    		}
        }
        else
        {
        	if (goodsReciptDtl.getProfitCenterID() > 0) 
        	{
        		profitCenterID = goodsReciptDtl.getProfitCenterID();
        		partnerProfitCenterID = goodsReciptDtl.getProfitCenterID();
			}
        	else
        	{
        		if (materialDocument.getPlantID() > 0 && materialDocument.getMaterialID() > 0) 
        		{
        			profitCenterID = this.getProfitCenterID(materialDocument.getPlantID(), materialDocument.getMaterialID());
					partnerProfitCenterID = profitCenterID;
				}
			}
        }
		materialDocument.setProfitCenterID(profitCenterID);
		materialDocument.setPartnerProfitCenterID(partnerProfitCenterID);
    }

    /**
     * Mirrors setProfitCenterIDtoMSEG4GoodsReceipt with business areas carried beside each profit
     * center; all four fields are written on every path.
     */
    public void setProfitIDAndBusinessIDtoMSEG4GoodsReceipt(EMM_MaterialDocument materialDocument, EMM_GoodsReceiptDtl goodsReciptDtl) throws Throwable 
    {
        Long profitCenterID = 0L;
        Long partnerProfitCenterID = 0L;
        Long businessAreaID = 0L;
        Long partnerbusinessAreaID = 0L;
        if (goodsReciptDtl.getAccountAssignmentCategoryID() > 0)
        {
            partnerProfitCenterID = goodsReciptDtl.getProfitCenterID();
            partnerbusinessAreaID = goodsReciptDtl.getBusinessAreaID();
            if (materialDocument.getPlantID() > 0 && materialDocument.getMaterialID() > 0) 
            {
                profitCenterID = this.getProfitCenterID(materialDocument.getPlantID(), materialDocument.getMaterialID());
                businessAreaID = this.getBusinessAreaID(materialDocument.getPlantID(), materialDocument.getMaterialID());
                // Only the partner profit center is tested: a receipt with profit center 30 and
                // business area 0 keeps partner business area 0 even when the material mapping
                // gives one.
                if(partnerProfitCenterID <= 0 )
                {
                    partnerProfitCenterID = profitCenterID;
                    partnerbusinessAreaID = businessAreaID;
                }
            }
        }
        else
        {
            if (goodsReciptDtl.getProfitCenterID() > 0) 
            {
                // The receipt's business area is copied here even when it is 0, because only its
                // profit center is checked.
                profitCenterID = goodsReciptDtl.getProfitCenterID();
                partnerProfitCenterID = goodsReciptDtl.getProfitCenterID();
                businessAreaID = goodsReciptDtl.getBusinessAreaID();
                partnerbusinessAreaID = goodsReciptDtl.getBusinessAreaID();
            }
            else
            {
                if (materialDocument.getPlantID() > 0 && materialDocument.getMaterialID() > 0) 
                {
                    profitCenterID = this.getProfitCenterID(materialDocument.getPlantID(), materialDocument.getMaterialID());
                    partnerProfitCenterID = profitCenterID;
                    businessAreaID = this.getBusinessAreaID(materialDocument.getPlantID(), materialDocument.getMaterialID());
                    partnerbusinessAreaID = businessAreaID;
                }
            }
        }
        materialDocument.setProfitCenterID(profitCenterID);
        materialDocument.setPartnerProfitCenterID(partnerProfitCenterID);
        materialDocument.setBusinessAreaID(businessAreaID);
        materialDocument.setPartnerBusinessAreaID(partnerbusinessAreaID);
    }
}

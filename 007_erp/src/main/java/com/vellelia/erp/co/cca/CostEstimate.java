/*
 * Provides cost-estimate lookups tied to the current document context. Three methods each pass
 * their arguments to a new MaterialCostEstimateWithQuantityStructrue built on the same mid context
 * and return its voucher ID. A fourth method resolves a requirement type to the assessment string
 * of its requirement class.
 */
package com.vellelia.erp.co.cca;

import com.vellelia.erp.billentity.PP_RequirementClass;
import com.vellelia.erp.billentity.PP_RequirementType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class CostEstimate extends EntityContextAction {

	public CostEstimate(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * Each call builds its own delegate, so no state carries over between calls.
	 */
	public Long GetSaleOrderDtlEstimateVchID(Long SaleOrderDtlID, Long SaleOrderHeadID) throws Throwable{
		MaterialCostEstimateWithQuantityStructrue costEstimateObject = new MaterialCostEstimateWithQuantityStructrue(this.getMidContext());
		return(costEstimateObject.GetSaleOrderDtlEstimateVchID(SaleOrderDtlID, SaleOrderHeadID));
	}
	
	public Long  GetSubEstimateVchID(Long I_SubOID, Long I_PlantID, int I_Type)  throws Throwable{
		MaterialCostEstimateWithQuantityStructrue costEstimateObject = new MaterialCostEstimateWithQuantityStructrue(this.getMidContext());
		return costEstimateObject.GetSubEstimateVchID(I_SubOID, I_PlantID, I_Type);
	}
	
    public Long  SaleOrderItemMaterialEstimate(Long SaleOrderHeadID)  throws Throwable{
    	MaterialCostEstimateWithQuantityStructrue costEstimateObject = new MaterialCostEstimateWithQuantityStructrue(this.getMidContext());
		return costEstimateObject.SaleOrderItemMaterialEstimate(SaleOrderHeadID);
	}
    
    public String GetAssessmentByRequirementTypeID(Long RequirementTypeID) throws Throwable{
    	// IDs of zero or below return an empty string before any load. A null ID fails with
    	// NullPointerException when it is unboxed for this comparison.
    	if(RequirementTypeID <= 0){
    		return "";
    	}
    	// The assessment is stored on the requirement class, so two loads are chained: the type
    	// gives the class ID, and the class gives its assessment.
    	Long requirementClassID = PP_RequirementType.load(this.getMidContext(), RequirementTypeID).getRequirementClassID();
    	String assessment= PP_RequirementClass.load(this.getMidContext(), requirementClassID).getAssessment();
    	return assessment;
    }
	
}

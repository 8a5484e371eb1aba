/*
 * Exposes cost estimate lookups for use in document formulas. Three methods each build a new
 * MaterialCostEstimateWithQuantityStructrue on the same mid context and return its result
 * unchanged. The fourth method reads an assessment value by going from a requirement type to its
 * requirement class.
 */
package com.vellelia.erp.co.cca;

import com.vellelia.erp.billentity.PP_RequirementClass;
import com.vellelia.erp.billentity.PP_RequirementType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class CostEstimate extends EntityContextAction {

	/**
	 * 构造函数
	 * @param paramRichDocumentContext
	 */
	public CostEstimate(RichDocumentContext paramRichDocumentContext) {
		super(paramRichDocumentContext);
	}

	/**
	 * 获取销售订单行项目的成本最新版本
	 * @param saleOrderID
	 * @param saleOrderDtlID
	 * @return
	 * @throws Throwable 
	 */
	public Long GetSaleOrderDtlEstimateVchID(Long saleOrderID, Long saleOrderDtlID) throws Throwable{
		// A new helper is built on every call, so no state carries over between calls or between
		// the three forwarding methods.
		return new MaterialCostEstimateWithQuantityStructrue(this.getMidContext()).GetSaleOrderDtlEstimateVchID(saleOrderID, saleOrderDtlID);
	}
	
	/**
	 * 获取下级产品的成本核算
	 * @param parentVoucherID
	 * @param subMaterialID
	 * @return
	 * @throws Throwable 
	 */
	public Long GetSubEstimateVchID(Long parentVoucherID, Long subMaterialID) throws Throwable{
		return new MaterialCostEstimateWithQuantityStructrue(this.getMidContext()).GetSubEstimateVchID(parentVoucherID, subMaterialID);
	}
	
	/**
	 * 销售订单行项目的物料核算
	 * @param saleOrderDtlID
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long SaleOrderItemMaterialEstimate(Long saleOrderDtlID) throws Throwable{
		// The annotation sets the scope that formulas use to evaluate this method; the work itself
		// is done by the helper's method of the same name.
		return new MaterialCostEstimateWithQuantityStructrue(this.getMidContext()).SaleOrderItemMaterialEstimate(saleOrderDtlID);
	}

	/**
	 * 成本对象分析级别
	 * @param requirementTypeID 需求类型ID
	 * @return
	 * @throws Throwable
	 */
	public String  GetAssessmentByRequirementTypeID(Long requirementTypeID) throws Throwable {		
		// Zero or negative ids return an empty string without any load. Callers must pass a
		// non-null id, because this comparison unboxes it.
		if(requirementTypeID <=0 ) {
			return "";
		}
		// Two loads are needed: the requirement type only stores the id of its requirement class,
		// and the returned assessment is read from that class.
		Long assessmentId = PP_RequirementType.load(this.getMidContext(),requirementTypeID).getPPRequirementClassID();
		return  PP_RequirementClass.load(this.getMidContext(),assessmentId).getAssessment();
	}
}

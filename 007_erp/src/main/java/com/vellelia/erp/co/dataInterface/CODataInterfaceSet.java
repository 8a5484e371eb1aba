/*
 * Exposes cost-order, budget and production-order operations as data-interface entry points. Each
 * public method forwards the row object and target form key to the inherited newForm or
 * modifyForm, and its GetOperationType annotation tags it as New or Modify. The status methods
 * first add a "SaveFomula" entry naming a macro to the row, but only when the row is a JSONObject;
 * any other row is forwarded unchanged. setInnerPara picks per-form initialisation hooks, and both
 * hooks are currently empty.
 */
package com.vellelia.erp.co.dataInterface;

import com.vellelia.erp.dataInterface.DataInterfaceSet;
import com.vellelia.erp.dataInterface.GetOperationType;
import com.vellelia.erp.dataInterface.IDataInterface;
import com.vellelia.erp.dataInterface.OperationType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import org.json.JSONObject;

public class CODataInterfaceSet extends DataInterfaceSet implements IDataInterface{
	public CODataInterfaceSet(RichDocumentContext _context, Object rowobj, String returnType, String downStream) throws Throwable {
		super(_context,rowobj,returnType,downStream);
	}
	/**
	 * Unlike the other constructor, this one passes no context, row, return type or downstream
	 * values to the superclass.
	 */
	public CODataInterfaceSet() throws Throwable {

	}

	/**
	 * This hook is reached from setInnerPara for "PS_Budget" and has no body.
	 */
	protected void initBudgetParas() {

	}

	protected void initCostOrderParas() {
		
	}

	@Override
	public String[] relevantFormKeys() {
		return new String []{
			"CO_CostOrder",
			"PS_Budget",
			"CO_ProductionOrder"
		};
	}

	@Override
	protected void setInnerPara(String formKey) {
		// Keys are matched without regard to case, and any key other than these two leaves
		// setInnerPara doing nothing.
		if (formKey.equalsIgnoreCase("PS_Budget")) {
			initBudgetParas();
		} else if (formKey.equalsIgnoreCase("CO_CostOrder")) {
			initCostOrderParas();
		}
	}

	/**
	 * 新增自制生产成本对象
	 * @param rowObj
	 * @param newFormKey
	 * @throws Throwable
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newCostOrder(Object rowObj, String newFormKey) throws Throwable {
		return super.newForm(rowObj,newFormKey);
	}
	
	/**
	 * 修改自制生产成本对象
	 * @param rowObj
	 * @param newFormKey
	 * @throws Throwable
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyCostOrder(Object rowObj, String newFormKey) throws Throwable {
		return super.modifyForm(rowObj,newFormKey);
	}
	
	/**
	 * 生产成本对象状态设置为已释放
	 * @param rowObj
	 * @param newFormKey
	 * @throws Throwable
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject COStatusREL(Object rowObj, String newFormKey) throws Throwable {
		// The macro is attached through the "SaveFomula" key exactly as spelled here; rows that
		// are not a JSONObject reach modifyForm with no macro.
		if(rowObj instanceof JSONObject){ 
			((JSONObject) rowObj).put("SaveFomula", "Macro_StatusREL()");  
		}
		return super.modifyForm(rowObj,newFormKey);
	}
	
	/**
	 * 生产成本对象状态设置为已关闭
	 * @param rowObj
	 * @param newFormKey
	 * @throws Throwable
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject COStatusClose(Object rowObj, String newFormKey) throws Throwable {
		if(rowObj instanceof JSONObject){ 
			((JSONObject) rowObj).put("SaveFomula", "Macro_StatusCLOSE()");  
		}
		return super.modifyForm(rowObj,newFormKey);
	}

	
	
	/**
	 * 新增生产成本对象预算
	 * @param rowObj
	 * @param newFormKey
	 * @throws Throwable
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newCostOrderBudget(Object rowObj, String newFormKey) throws Throwable {
		return super.newForm(rowObj,newFormKey);
	}
	
	/**
	 * 修改生产成本对象预算
	 * @param rowObj
	 * @param newFormKey
	 * @throws Throwable
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyCostOrderBudget(Object rowObj, String newFormKey) throws Throwable {
		return super.modifyForm(rowObj,newFormKey);
	}
	
	
	/**
	 * 新增生产成本对象并释放
	 * @param rowObj
	 * @param newFormKey
	 * @throws Throwable
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newCOOrderAndStatusREL(Object rowObj, String newFormKey) throws Throwable {
		// Unlike COStatusREL, this path creates a new form and attaches
		// Macro_SysStatusRelease_Exp() rather than Macro_StatusREL().
		if(rowObj instanceof JSONObject){
			((JSONObject) rowObj).put("SaveFomula", "Macro_SysStatusRelease_Exp()");
		}
		return super.newForm(rowObj,newFormKey);
	}
}

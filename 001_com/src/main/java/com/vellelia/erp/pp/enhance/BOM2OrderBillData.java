/*
 * Implements IEnhance around a RichDocumentContext kept from construction, with three more entry
 * points whose targets are a production order BOM, a component bill and a material BOM detail.
 * Each one returns null without touching its arguments, as exec does, and exec calls none of them.
 * Go by the types, not the names: exec_BOM2ComponentBillData takes the EMM_ComponentBill first and
 * the DataTable second, and exec_BOM2RstDevelopBOMDtl takes the DataTable first.
 */
package com.vellelia.erp.pp.enhance;

import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.basis.enhance.IEnhance;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * BOM导入生产订单扩展示例（BOM2ProductionOrderEnhance）
 */
public class BOM2OrderBillData implements IEnhance {

	private RichDocumentContext context;

	//TODO:需要自行补充增强实现

	public BOM2OrderBillData(RichDocumentContext context){
		this.context = context;
	}
	
	@Override
	public Object exec() throws Throwable {
		return null;
	}	
	
	/**
	 * BOM数据导入生产订单专用BOM
	 * @param destObject
	 * @param destBillDataTable
	 * @return
	 */
	public Object exec_BOM2ProdutionOrderBOM(EPP_ProductionOrder_BOM destObject, DataTable destBillDataTable) {
		//TODO:需要自行补充增强实现
		return null;
	}

	/**
	 * BOM数据导入物料组件需求
	 * @param destBillDataTable
	 * @param destObject
	 * @return
	 */
	public Object exec_BOM2ComponentBillData(EMM_ComponentBill destBillDataTable, DataTable destObject) {
		//TODO:需要自行补充增强实现
		return null;
	}
	
	/**
	 * BOM数据导入研发BOM
	 * @param destBillDataTable
	 * @param destObject
	 * @return
	 */
	public Object exec_BOM2RstDevelopBOMDtl(DataTable destBillDataTable, EPP_MaterialBOMDtl destObject) {
		//TODO:需要自行补充增强实现
		return null;
	}
}

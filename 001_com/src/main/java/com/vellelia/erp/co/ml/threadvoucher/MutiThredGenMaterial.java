/*
 * Bulk-creates material master records by copying a template material and its valuation-area row,
 * both found by codes held in MLBatchMaterialGlobalVar, through the RichDocumentContext passed to
 * the constructor. run loads the templates and stops early if code Z100000 already exists.
 * Otherwise it fills two empty clones of the template tables with one row per new code and saves
 * each table once after the loop.
 */
package com.vellelia.erp.co.ml.threadvoucher;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public class MutiThredGenMaterial implements IBatchMLVoucherConst,Runnable {
	RichDocumentContext midContext = null;

	public MutiThredGenMaterial(RichDocumentContext _context) {
		midContext = _context;
	}
	
	public RichDocumentContext getMidContext() {
		return midContext;
	}

	@Override
	public void run() {
		try {
			BK_Material valuationAreaMaterial = BK_Material.loader(getMidContext())
																.Code(MLBatchMaterialGlobalVar._CopyMaterialCode).loadNotNull(); 

			BK_Plant plant = BK_Plant.loader(getMidContext()).Code(MLBatchMaterialGlobalVar._CopyPlantCode).loadNotNull();

			EGS_MaterialValuationArea copyValuationArea = EGS_MaterialValuationArea
															 .loader(getMidContext())
															 .SOID(valuationAreaMaterial.getOID())
															 .ValuationAreaID(plant.getOID()).loadNotNull();
			// An existing Z100000 material ends the run before any row is built or saved.
			BK_Material  bkMaterial = BK_Material.loader(getMidContext()).Code("Z100000").load();
			if(bkMaterial != null)
				return;
			
			// cloneEmpty keeps the template columns but no rows, so each row added below starts as
			// a copy of template row 0.
			DataTable dtMaterial = valuationAreaMaterial.rst.cloneEmpty();
			DataTable dtValuationArea = copyValuationArea.rst.cloneEmpty();	
			
			String code = "";
			int maxLine = MLBatchMakeMLVoucher.getMaterialLine();
			// Builds 1000 rows, for i from maxLine-1000 to maxLine-1, and uses i+1 zero-padded to
			// six digits. With maxLine 5000 the codes run from Z004001 to Z005000.
			for(int i=(maxLine - 1000);i<maxLine;i++){
				MLBatchMakeMLVoucher.copyDataToTag(0, valuationAreaMaterial.rst, dtMaterial);
				//物料主键
				Long oid = getMidContext().applyNewOID();
				dtMaterial.setLong("OID", oid);
				dtMaterial.setLong("SOID", oid);
				//物料编码及名称
				code = "Z" + String.format("%06d", i + 1);
				dtMaterial.setString("Code", code); 
				dtMaterial.setString("Name", code);
				// 评估范围默认的信息
				MLBatchMakeMLVoucher.copyDataToTag(0, copyValuationArea.rst, dtValuationArea);
				dtValuationArea.setLong("OID", getMidContext().applyNewOID());
				// SOID ties the valuation row to the material created in the same iteration.
				dtValuationArea.setLong("SOID", oid);
				dtValuationArea.setNumeric("StockQuantity", _QTY);
				dtValuationArea.setNumeric("StockValue", _Money);
				dtValuationArea.setNumeric("StandardPrice", _Price);
			}
			
			//保存物料主数据
			if(dtMaterial.size() > 0)
				MidContextTool.saveDataTableData(getMidContext(), dtMaterial, "BK_Material", "OID", "V_Material");
			if(dtValuationArea.size() > 0)
				MidContextTool.saveDataTableData(getMidContext(), dtValuationArea, "EGS_MaterialValuationArea", "OID", "V_Material");
		} catch (Throwable e) {
			// Any Throwable is rethrown unchecked with only its message, so the original
			// exception's stack trace is not passed on.
			throw new RuntimeException(e.getMessage());
		}
	}
}

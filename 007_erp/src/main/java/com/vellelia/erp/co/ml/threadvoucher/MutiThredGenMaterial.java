/*
 * Creates a block of material master records by cloning one template material and its
 * valuation-area row, then saves both sets together. run loads the template material, the template
 * plant and their valuation area, and returns early if material Z100000 already exists; otherwise
 * it fills two empty tables shaped like the templates. Each generated material gets a fresh OID
 * and a matching valuation row whose SOID points back to it. That row takes its stock quantity,
 * value and price from the interface constants.
 */
package com.vellelia.erp.co.ml.threadvoucher;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

//处理商品属性,生成1000个商品主数据
public class MutiThredGenMaterial implements IBatchMLVoucherConst,Runnable {

	RichDocumentContext midContext;

	public MutiThredGenMaterial(RichDocumentContext context) {
		this.midContext = context;
	}
	
	public RichDocumentContext getMidContext() {
		return midContext;
	}

	@Override
	public void run() {
		try {
			BK_Material mMld = BK_Material.loader(getMidContext()).Code(MLBatchMaterialGlobalVar._CopyMaterialCode).loadNotNull();
			BK_Plant mPlant = BK_Plant.loader(getMidContext()).Code(MLBatchMaterialGlobalVar._CopyPlantCode).loadNotNull();
			EGS_MaterialValuationArea matValArea = EGS_MaterialValuationArea.loader(getMidContext()).SOID(mMld.getOID()).ValuationAreaID(mPlant.getOID()).loadNotNull();
			
			BK_Material oMld = BK_Material.loader(getMidContext()).Code("Z100000").load();
			if (oMld != null) return; //商品Z100000已经存在 则跳过
			
			DataTable dt = mMld.getDataTable().cloneEmpty();
			DataTable dtArea = matValArea.getDataTable().cloneEmpty();
			
			String str = "";
			// The loop covers the 1000 numbers just below this value. With 1000 it yields codes
			// Z000001 to Z001000, since i+1 is zero-padded to six digits.
			int MAIN = MLBatchMakeMLVoucher.getMaterialLine();
			for (int i = MAIN - 1000; i < MAIN; i++) {
				MLBatchMakeMLVoucher.copyDataToTag(0, mMld.getDataTable(), dt);
				Long oOid = getMidContext().applyNewOID();
				dt.setLong("OID", oOid);
				dt.setLong("SOID", oOid);
				str="Z"+String.format("%06d", i+1);
				dt.setString("Code", str);
				dt.setString("Name", str);
				
				MLBatchMakeMLVoucher.copyDataToTag(0, matValArea.getDataTable(), dtArea);
				dtArea.setLong("OID", getMidContext().applyNewOID());
				// SOID links the valuation row to the material just created, while the row gets
				// its own new OID.
				dtArea.setLong("SOID", oOid);
				//估价数据,数量金额单价
				dtArea.setNumeric("StockQuantity", _QTY);
				dtArea.setNumeric("StockValue", _Money);
				dtArea.setNumeric("StandardPrice", _Price);
			}
			if (dt.size()>0) {
				MidContextTool.saveDataTableData(getMidContext(),dt, "BK_Material", "OID", "V_Material");
			}
			if (dtArea.size()>0) {
				MidContextTool.saveDataTableData(getMidContext(),dtArea, "EGS_MaterialValuationArea", "OID", "V_Material");
			}
		}
		catch (Throwable e) { //捕获异常
			throw new RuntimeException(e.getMessage());
		}
	}
}

/*
 * Builds material ledger documents from the head and first detail row of the template document
 * "000001". For each index in a 10000-wide window reserved through
 * MLBatchMakeMLVoucher.getMLVoucherLine, it appends one head row and a fixed set of detail rows
 * for material Z(index % 10000 + 1). Each material gets five base rows and four consumption rows.
 * A material whose number leaves 1 when divided by 5 also gets 24 rows that chain it to the next
 * four materials. All rows stay in memory and are saved in two calls at the end, and
 * MLBatchMakeMLVoucher's shared material map must be loaded before run.
 */
package com.vellelia.erp.co.ml.threadvoucher;

import com.vellelia.erp.billentity.CO_MaterialLedger;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

/*
 * 物料分类帐创建物料分类账凭证
 */
public class MutiThredGenMLVoucher implements IBatchMLVoucherConst, Runnable{
	/**
	 * Used to load the template, allocate every new OID and save the results.
	 */
	RichDocumentContext _context;
	
	public MutiThredGenMLVoucher(RichDocumentContext context) {
		this._context = context;
	}
	@Override
	public void run() {
		try {
			//设置线程异常处理
			Thread.currentThread().setUncaughtExceptionHandler(new MLBatchException());
			//批量生成物料分类帐凭证
			this.genMLVoucher();//创建物料分类帐凭证
		} catch (Throwable e) {
			// Only the message survives; the original exception is not attached as the cause.
			throw new RuntimeException(e.getMessage());
		}
	}
	//创建物料分类帐凭证
	private void genMLVoucher() throws Throwable {
		//1.得到配置表物料分类帐单据内容
		MLBatchMaterialGlobalVar._CopyMLDocumentNumber = "000001";
		// Resets the shared setting before reading it, so a value set earlier elsewhere is
		// overwritten for every later reader, MutiThredGenFIVoucher included.
		String copyMLDocumentNumber = MLBatchMaterialGlobalVar._CopyMLDocumentNumber;
		CO_MaterialLedger mlVoucher = CO_MaterialLedger.loader(_context).DocumentNumber(copyMLDocumentNumber).loadNotNull();
		DataTable mlVoucherHead = mlVoucher.eco_materialLedgerHead().rst;
		// Only this first detail row serves as the pattern for every new detail row.
		DataTable mlVoucherDtl = ((ECO_MaterialLedgerDtl)mlVoucher.eco_materialLedgerDtls().get(0)).rst;
		
		DataTable dtNewMLVHead = mlVoucherHead.cloneEmpty();
		DataTable dtNewMLVDtl = mlVoucherDtl.cloneEmpty();
		
		int beginMatLine = MLBatchMakeMLVoucher.getMLVoucherLine();
		// The first call returns 10000, so i runs from 0 to 9999; the second returns 20000, giving
		// 10000 to 19999.
		int endMatLine = beginMatLine - _MLVoucherDataCount;
		Long MaterialID = 0L;
		Long headOID = 0L;
		String MaterialCode = "";
		
		// The template's plant is reused for every generated row.
		Long MLPlantID = mlVoucherDtl.getLong("PlantID");
		Long PlantID = 0L;
		String mlDocumentNumber = "";
		for (int i = endMatLine; i < beginMatLine; i++){
			//i=1--》Z000001
			int ml_i  = i % 10000 + 1;
			MaterialCode = _MTBefore + String.format("%06d", ml_i);//按行号取物料编码
			//第 i 个物料的ID
			MaterialID = MLBatchMakeMLVoucher.getMTCode4ID().get(MaterialCode);
			//放入物料分类帐抬头
			MLBatchMakeMLVoucher.copyDataToTag(0, mlVoucherHead, dtNewMLVHead);
			headOID = _context.applyNewOID();
			dtNewMLVHead.setLong("OID", headOID);
			dtNewMLVHead.setLong("SOID", headOID);
			// Not wrapped: i = 0 gives ML000000001 and i = 10000 gives ML000010001, so successive
			// windows get distinct document numbers.
			dtNewMLVHead.setString("DocumentNumber", _MLVoucherBefore + String.format("%09d", (i + 1)));
			PlantID = MLPlantID;
			//期初，采购，生产收货，订单结算
			appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID, 0L, "100", "10000", "1000", MaterialCode, "", "B+", "ZU", "初始化入库");
			appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID, 0L, "10", "1000", "100", MaterialCode, "", "BB", "ZU", "采购入库");
			appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID, 0L, "0", "0", "200", MaterialCode, "", "BB", "ZU", "采购开票");
			appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID, 0L, "1", "100", "0", MaterialCode, "", "BF", "ZU", "生产收货");
			appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID, 0L, "0", "0", "200", MaterialCode, "", "BF", "ZU", "订单结算");
			// True for Z000001, Z000006 and so on up to Z009996, whose partners Z009997 to Z010000
			// are the highest codes this loop reaches.
			if (ml_i % 5 == 1) {
				int ml_i2  = i % 10000 + 2;
				String MaterialCode2 = _MTBefore + String.format("%06d", ml_i2);
				Long MaterialID2 = MLBatchMakeMLVoucher.getMTCode4ID().get(MaterialCode2);
				
				int ml_i3  = i % 10000 + 3;
				String MaterialCode3 = _MTBefore + String.format("%06d", ml_i3);
				Long MaterialID3 = MLBatchMakeMLVoucher.getMTCode4ID().get(MaterialCode3);
				
				int ml_i4  = i % 10000 + 4;
				String MaterialCode4 = _MTBefore + String.format("%06d", ml_i4);
				Long MaterialID4 = MLBatchMakeMLVoucher.getMTCode4ID().get(MaterialCode4);
				
				int ml_i5  = i % 10000 + 5;
				String MaterialCode5 = _MTBefore + String.format("%06d", ml_i5);
				Long MaterialID5 = MLBatchMakeMLVoucher.getMTCode4ID().get(MaterialCode5);
				
				//生产发料
				appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID, MaterialID2, "1", "100", "0", MaterialCode, MaterialCode2, "VF", "VN", "生产发料");
				appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID2, MaterialID3, "1", "100", "0", MaterialCode2, MaterialCode3, "VF", "VN", "生产发料");
				appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID3, MaterialID4, "1", "100", "0", MaterialCode3, MaterialCode4, "VF", "VN", "生产发料");
				appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID4, MaterialID5, "1", "100", "0", MaterialCode4, MaterialCode5, "VF", "VN", "生产发料");
				
				// Matching receipt rows for materials 2 to 5 name themselves as product material;
				// their notes show the next code, and the last row passes an empty code, so its
				// note has no arrow.
				appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID2, MaterialID2, "1", "100", "200", MaterialCode2, MaterialCode3, "BF", "ZU", "生产发料");
				appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID3, MaterialID3, "1", "100", "200", MaterialCode3, MaterialCode4, "BF", "ZU", "生产发料");
				appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID4, MaterialID4, "1", "100", "200", MaterialCode4, MaterialCode5, "BF", "ZU", "生产发料");
				appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID5, MaterialID5, "1", "100", "200", MaterialCode5, "", "BF", "ZU", "生产发料");
				
				//转储
				appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID, MaterialID2, "1", "100", "0", MaterialCode, MaterialCode2, "VU", "VN", "转储");
				appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID2, MaterialID3, "1", "100", "0", MaterialCode2, MaterialCode3, "VU", "VN", "转储");
				appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID3, MaterialID4, "1", "100", "0", MaterialCode3, MaterialCode4, "VU", "VN", "转储");
				appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID4, MaterialID5, "1", "100", "0", MaterialCode4, MaterialCode5, "VU", "VN", "转储");
				
				appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID2, MaterialID2, "1", "100", "300", MaterialCode2, MaterialCode3, "BU", "ZU", "转储");
				appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID3, MaterialID3, "1", "100", "300", MaterialCode3, MaterialCode4, "BU", "ZU", "转储");
				appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID4, MaterialID4, "1", "100", "300", MaterialCode4, MaterialCode5, "BU", "ZU", "转储");
				appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID5, MaterialID5, "1", "100", "300", MaterialCode5, "", "BU", "ZU", "转储");
				
				//外协
				appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID, MaterialID2, "1", "100", "0", MaterialCode, MaterialCode2, "VL", "VN", "外协");
				appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID2, MaterialID3, "1", "100", "0", MaterialCode2, MaterialCode3, "VL", "VN", "外协");
				appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID3, MaterialID4, "1", "100", "0", MaterialCode3, MaterialCode4, "VL", "VN", "外协");
				appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID4, MaterialID5, "1", "100", "0", MaterialCode4, MaterialCode5, "VL", "VN", "外协");
				
				appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID2, MaterialID2, "1", "100", "400", MaterialCode2, MaterialCode3, "BL", "ZU", "外协");
				appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID3, MaterialID3, "1", "100", "400", MaterialCode3, MaterialCode4, "BL", "ZU", "外协");
				appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID4, MaterialID4, "1", "100", "400", MaterialCode4, MaterialCode5, "BL", "ZU", "外协");
				appendLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID5, MaterialID5, "1", "100", "400", MaterialCode5, "", "BL", "ZU", "外协");
			}
			/////////////凭证明细循环
			//1.成本中心领料
			fillLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID, 0L, "1", "100", "0", MaterialCode, "", "VK", "VN", "成本中心领料", MLBatchMaterialGlobalVar._MLAccountID, MLBatchMaterialGlobalVar._MLCostCenterID, 0L, 0L);
			//2.未分类消耗
			fillLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID, 0L, "1", "100", "0", MaterialCode, "", "V+", "VN", "成本中心领料", MLBatchMaterialGlobalVar._MLAccountID, 0L, 0L, 0L);
			//3.项目领料
			fillLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID, 0L, "1", "100", "0", MaterialCode, "", "VP", "VN", "WBS项目领料", MLBatchMaterialGlobalVar._MLAccountID, 0L, 0L, MLBatchMaterialGlobalVar._MLWBSID);
			//4.内部订单领料
			fillLedgerRow(dtNewMLVDtl, mlVoucherDtl, headOID, PlantID, MaterialID, 0L, "1", "100", "0", MaterialCode, "", "V+", "VN", "内部订单领料", MLBatchMaterialGlobalVar._MLAccountID, 0L, MLBatchMaterialGlobalVar._MLInnerOrderID, 0L);
			////////////凭证明细循环结束
		}
		
		//保存
		if (dtNewMLVHead.size() > 0) {
			MidContextTool.saveDataTableData(_context, dtNewMLVHead, "ECO_MaterialLedgerHead", "OID", "CO_MaterialLedger");
		}
		if (dtNewMLVDtl.size() > 0) {
			MidContextTool.saveDataTableData(_context, dtNewMLVDtl, "ECO_MaterialLedgerDtl", "OID", "CO_MaterialLedger");
		}
	}
	
	/**
	 * Shorthand for fillLedgerRow with all four optional IDs set to 0, so none of them is written.
	 */
	private void appendLedgerRow(DataTable rstNew, DataTable rstMoveFrom, Long headOID, Long PlantID, Long MaterialID, Long ProductMaterialID, String BaseQuantity, String StockValue, String PriceDifference, String MaterialCode, String ProductMaterialCode, String AnalysisCate, String SourceBusiness, String Notes) throws Throwable {
		fillLedgerRow(rstNew, rstMoveFrom, headOID, PlantID, MaterialID, ProductMaterialID, BaseQuantity, StockValue, PriceDifference, MaterialCode, ProductMaterialCode, AnalysisCate, SourceBusiness, Notes, 0L, 0L, 0L, 0L);
	}

	private void fillLedgerRow(DataTable rstNew, DataTable rstMoveFrom, Long headOID, Long PlantID, Long MaterialID, Long ProductMaterialID, String BaseQuantity, String StockValue, String PriceDifference, String MaterialCode, String ProductMaterialCode, String AnalysisCate, String SourceBusiness, String Notes, Long AccountID, Long CostCenterID, Long ProductID, Long DisplayWBSElementID) throws Throwable {
		// Each call appends a fresh copy of template row 0, so any column not set below keeps the
		// template's value.
		MLBatchMakeMLVoucher.copyDataToTag(0, rstMoveFrom, rstNew);
		rstNew.setLong("OID", _context.applyNewOID());
		rstNew.setLong("SOID", headOID);
		rstNew.setLong("MaterialID", MaterialID);
		rstNew.setString("MtlUpdateStructureCategory", SourceBusiness);
		rstNew.setString("OrgProcessCategory", AnalysisCate);
		//VN-》负数
		if (SourceBusiness.equalsIgnoreCase("VN")) {
			rstNew.setNumeric("BaseQuantity", (new BigDecimal(BaseQuantity)).negate());
			rstNew.setNumeric("ValueOfTotalStock", (new BigDecimal(StockValue)).negate());
		} else {
			rstNew.setNumeric("BaseQuantity", new BigDecimal(BaseQuantity));
			rstNew.setNumeric("ValueOfTotalStock", new BigDecimal(StockValue));
		}
		
		// Unboxes the ID, so a null from a code missing from the map makes this comparison throw.
		if (ProductMaterialID > 0) {
			rstNew.setLong("ProductionPlantID", PlantID);
 			rstNew.setLong("ProductionMaterialID", ProductMaterialID);
		} 
 		// Produces notes such as the text plus "Z000002->Z000003", or just the text plus "Z000005"
 		// when no product code is given.
 		if (ProductMaterialCode.length() > 0) {
 			rstNew.setString("Notes", Notes + MaterialCode + "->" +ProductMaterialCode);
 		} else {
 			rstNew.setString("Notes", Notes + MaterialCode);
 		}
		rstNew.setNumeric("PriceDifference", new BigDecimal(PriceDifference));
 		// Only positive IDs are written; zero leaves the template's value in place.
 		if (AccountID > 0) {
			rstNew.setLong("AccountID", AccountID);
		}
		if (CostCenterID > 0) {
			rstNew.setLong("CostCenterID", CostCenterID);
		}
		if (ProductID > 0) {
			rstNew.setLong("ProductID", ProductID);
		}
		if (DisplayWBSElementID > 0) {
			rstNew.setLong("DisplayWBSElementID", DisplayWBSElementID);
		}
	}

}

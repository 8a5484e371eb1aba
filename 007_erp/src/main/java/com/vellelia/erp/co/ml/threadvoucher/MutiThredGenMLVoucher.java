/*
 * Builds 10000 material ledger vouchers per call by cloning the head and detail template of source
 * document 000001, one voucher per generated material code, and saves all heads and detail rows in
 * two batches. genMLVoucher takes a block of line numbers from MLBatchMakeMLVoucher's shared
 * counter and maps each line to a material code and OID. It then calls addMLItem or
 * addMLItemDetailed to append each posting line. addMLItemDetailed fills every row: the sign by
 * structure category, the production material, the notes and the optional account assignments. The
 * code-to-OID map must be loaded before run().
 */
package com.vellelia.erp.co.ml.threadvoucher;

import com.vellelia.erp.billentity.CO_MaterialLedger;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public class MutiThredGenMLVoucher implements IBatchMLVoucherConst, Runnable {

    /**
     * Supplies new OIDs and is the context for loading and saving.
     */
    RichDocumentContext _context;

    public MutiThredGenMLVoucher(RichDocumentContext context) {
        this._context = context;
    }

    @Override
    public void run() {

        try {

            // The handler is set on whichever thread calls run(). Because
            // MLBatchMakeMLVoucher.genMLVoucher calls run() directly, that is the caller's thread,
            // and the rethrown exception reaches that caller first.
            Thread t = Thread.currentThread();
            t.setUncaughtExceptionHandler(new MLBatchException());

            genMLVoucher();

        } catch (Throwable e) {
            // Any failure is rethrown unchecked with the failure's message, since run() cannot
            // throw checked exceptions.
            throw new RuntimeException(e.getMessage());
        }
    }

    private void genMLVoucher() throws Throwable {
        // 取源库存记账凭证
        MLBatchMaterialGlobalVar._CopyMLDocumentNumber = "000001";

        // The source document number is written to the shared global first, and
        // MutiThredGenFIVoucher also reads it. loadNotNull is used, so this document is required
        // to exist.
        CO_MaterialLedger srcMaterialLedger = CO_MaterialLedger.loader(_context)
                .DocumentNumber(MLBatchMaterialGlobalVar._CopyMLDocumentNumber).loadNotNull();

        DataTable inMLVoucherDataTable = srcMaterialLedger.eco_materialLedgerHead().getDataTable();
        DataTable outMLVoucherDataTableHead = inMLVoucherDataTable.cloneEmpty();

        // Only the first detail's table is used as the template for every posting line.
        DataTable inMLVoucherDataTableDtl = srcMaterialLedger.eco_materialLedgerDtls().get(0).getDataTable();
        DataTable outMLVoucherDataTableDtl = inMLVoucherDataTableDtl.cloneEmpty();

        String MaterialCodeStr = "";
        Long OID_Material = 0l;
        // The plant is read once from the template detail table and reused on every line.
        Long PlantID = inMLVoucherDataTableDtl.getLong("PlantID");
        // The first call returns 10000, so i runs from 0 to 9999; the second returns 20000, and i
        // runs from 10000 to 19999.
        int counterIndex = MLBatchMakeMLVoucher.getMLVoucherLine();

        for(int i = counterIndex - 10000; i < counterIndex; i++) {

            // The modulo keeps codes within Z000001 to Z010000 on every call; for example, i =
            // 10005 gives tmpLine 5, materialIndex 6 and code Z000006.
            int tmpLine = i % 10000;
            int materialIndex = tmpLine + 1;

            MaterialCodeStr = "Z" + String.format("%06d", materialIndex);
            OID_Material = MLBatchMakeMLVoucher.getMTCode4ID().get(MaterialCodeStr);

            // Appends one head row per material, copied from the first source head row; the
            // setters that follow give it a fresh OID used as both OID and SOID.
            MLBatchMakeMLVoucher.copyDataToTag(0, inMLVoucherDataTable, outMLVoucherDataTableHead);

            Long OID_MLHeadID = _context.applyNewOID();
            outMLVoucherDataTableHead.setLong("OID", OID_MLHeadID);
            outMLVoucherDataTableHead.setLong("SOID", OID_MLHeadID);
            // Document numbers follow the global line, not the material: i = 0 gives ML000000001
            // and i = 10000 gives ML000010001, so successive calls do not repeat them.
            outMLVoucherDataTableHead.setString("DocumentNumber", "ML" + String.format("%09d", i + 1));

            // 第一行

            addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material, 0l, "100","10000","1000", MaterialCodeStr, "", "B+", "ZU", "初始化入库");

            // Together with the preceding call, these five lines are added for every material with
            // son OID 0, so none of them sets production fields.
            addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material, 0l, "10","1000","100", MaterialCodeStr, "", "BB", "ZU", "采购入库");

            addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material, 0l, "0","0","200", MaterialCodeStr, "", "BB", "ZU", "采购开票");
            addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material, 0l, "1","100","0", MaterialCodeStr, "", "BF", "ZU", "生产收货");
            addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material, 0l, "0","0","200", MaterialCodeStr, "", "BF", "ZU", "订单结算");
            // 第二行

            if(materialIndex % 5 == 1) {

                // This block runs for materialIndex 1, 6, 11 and so on up to 9996, which is 2000
                // of the 10000 materials per call. The four next codes are materialIndex+1 to +4:
                // for Z000001 they are Z000002 to Z000005, and for Z009996 they end at Z010000,
                // still inside the loaded range.
                String MaterialCodeStr1 = "Z" + String.format("%06d", i % 10000 + 2);
                Long OID_Material1 = MLBatchMakeMLVoucher.getMTCode4ID().get(MaterialCodeStr1);
                String MaterialCodeStr2 = "Z" + String.format("%06d", i % 10000 + 3);
                Long OID_Material2 = MLBatchMakeMLVoucher.getMTCode4ID().get(MaterialCodeStr2);
                String MaterialCodeStr3 = "Z" + String.format("%06d", i % 10000 + 4);
                Long OID_Material3 = MLBatchMakeMLVoucher.getMTCode4ID().get(MaterialCodeStr3);
                String MaterialCodeStr4 = "Z" + String.format("%06d", i % 10000 + 5);
                Long OID_Material4 = MLBatchMakeMLVoucher.getMTCode4ID().get(MaterialCodeStr4);

                // 1 生产发料 VF VN
                addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material, OID_Material1, "1","100","0", MaterialCodeStr, MaterialCodeStr1, "VF", "VN", "生产发料");
                // Together with the preceding call, the VF lines chain the five materials, each
                // father pointing at the next code as its son material; the same pattern repeats
                // below for VU and VL.
                addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material1, OID_Material2, "1","100","0", MaterialCodeStr1, MaterialCodeStr2, "VF", "VN", "生产发料");
                addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material2, OID_Material3, "1","100","0", MaterialCodeStr2, MaterialCodeStr3, "VF", "VN", "生产发料");
                addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material3, OID_Material4, "1","100","0", MaterialCodeStr3, MaterialCodeStr4, "VF", "VN", "生产发料");
                // 2 生产发料 BF ZU
                addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material1, OID_Material1, "1","100","200", MaterialCodeStr1, MaterialCodeStr2, "BF", "ZU", "生产发料");
                // The BF lines pass the same OID as father and son, so ProductionMaterialID equals
                // MaterialID, while the son code only feeds the note. The last BF line has an
                // empty son code, so its note has no arrow.
                addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material2, OID_Material2, "1","100","200", MaterialCodeStr2, MaterialCodeStr3, "BF", "ZU", "生产发料");
                addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material3, OID_Material3, "1","100","200", MaterialCodeStr3, MaterialCodeStr4, "BF", "ZU", "生产发料");
                addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material4, OID_Material4, "1","100","200", MaterialCodeStr4, "", "BF", "ZU", "生产发料");

                // 1 转储 VU VN
                addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material, OID_Material1, "1","100","0", MaterialCodeStr, MaterialCodeStr1, "VU", "VN", "转储");
                addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material1, OID_Material2, "1","100","0", MaterialCodeStr1, MaterialCodeStr2, "VU", "VN", "转储");
                addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material2, OID_Material3, "1","100","0", MaterialCodeStr2, MaterialCodeStr3, "VU", "VN", "转储");
                addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material3, OID_Material4, "1","100","0", MaterialCodeStr3, MaterialCodeStr4, "VU", "VN", "转储");
                // 2 转储 BU ZU
                addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material1, OID_Material1, "1","100","300", MaterialCodeStr1, MaterialCodeStr2, "BU", "ZU", "转储");
                // The BU and BL lines carry price differences of 300 and 400, where the BF lines
                // carry 200.
                addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material2, OID_Material2, "1","100","300", MaterialCodeStr2, MaterialCodeStr3, "BU", "ZU", "转储");
                addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material3, OID_Material3, "1","100","300", MaterialCodeStr3, MaterialCodeStr4, "BU", "ZU", "转储");
                addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material4, OID_Material4, "1","100","300", MaterialCodeStr4, "", "BU", "ZU", "转储");

                // 1 外协 VL VN
                addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material, OID_Material1, "1","100","0", MaterialCodeStr, MaterialCodeStr1, "VL", "VN", "外协");
                addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material1, OID_Material2, "1","100","0", MaterialCodeStr1, MaterialCodeStr2, "VL", "VN", "外协");
                addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material2, OID_Material3, "1","100","0", MaterialCodeStr2, MaterialCodeStr3, "VL", "VN", "外协");
                addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material3, OID_Material4, "1","100","0", MaterialCodeStr3, MaterialCodeStr4, "VL", "VN", "外协");
                // 2 外协 BL ZU
                addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material1, OID_Material1, "1","100","400", MaterialCodeStr1, MaterialCodeStr2, "BL", "ZU", "外协");
                addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material2, OID_Material2, "1","100","400", MaterialCodeStr2, MaterialCodeStr3, "BL", "ZU", "外协");
                addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material3, OID_Material3, "1","100","400", MaterialCodeStr3, MaterialCodeStr4, "BL", "ZU", "外协");
                addMLItem(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl, OID_MLHeadID, PlantID, OID_Material4, OID_Material4, "1","100","400", MaterialCodeStr4, "", "BL", "ZU", "外协");
            }

            // 第三行

            // 成本中心领料 VK VN
            addMLItemDetailed(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl,
                    OID_MLHeadID, PlantID, OID_Material, 0l, "1","100","0",
                    MaterialCodeStr, "", "VK", "VN", "成本中心领料",
                    MLBatchMaterialGlobalVar._MLAccountID, MLBatchMaterialGlobalVar._MLCostCenterID, 0l, 0l);
            // 成本中心领料 V+ VN
            addMLItemDetailed(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl,
                    OID_MLHeadID, PlantID, OID_Material, 0l, "1","100","0",
                    MaterialCodeStr, "", "V+", "VN", "成本中心领料",
                    MLBatchMaterialGlobalVar._MLAccountID, 0l, 0l, 0l);

            // WBS项目领料
            addMLItemDetailed(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl,
                    OID_MLHeadID, PlantID, OID_Material, 0l, "1","100","0",
                    MaterialCodeStr, "", "VP", "VN", "WBS项目领料",
                    MLBatchMaterialGlobalVar._MLAccountID, 0l, 0l, MLBatchMaterialGlobalVar._MLWBSID);
            // 内部订单领料
            addMLItemDetailed(outMLVoucherDataTableDtl, inMLVoucherDataTableDtl,
                    OID_MLHeadID, PlantID, OID_Material, 0l, "1","100","0",
                    MaterialCodeStr, "", "V+", "VN", "内部订单领料",
                    MLBatchMaterialGlobalVar._MLAccountID, 0l, MLBatchMaterialGlobalVar._MLInnerOrderID, 0l);
        }

        // 保存库存记账凭证表头、表体
        if(outMLVoucherDataTableHead.size() > 0) {
            // Each call saves 10000 heads and 138000 detail rows: 9 lines for every material plus
            // 24 more for each of the 2000 chained ones. The four lines added just above for every
            // material use VN, so they are negative. Only those four carry account, cost center,
            // order or WBS IDs from MLBatchMaterialGlobalVar.
            MidContextTool.saveDataTableData(_context, outMLVoucherDataTableHead, "ECO_MaterialLedgerHead", "OID", "CO_MaterialLedger");
        }

        // Heads are saved before details, and each table is skipped if it is empty.
        if(outMLVoucherDataTableDtl.size() > 0) {
            MidContextTool.saveDataTableData(_context, outMLVoucherDataTableDtl, "ECO_MaterialLedgerDtl", "OID", "CO_MaterialLedger");
        }
    }

    /**
     * Shorthand for addMLItemDetailed with all four account assignment IDs set to 0, so none of
     * them is written.
     */
    private void addMLItem(DataTable outMLDataTableDtl, DataTable inMLDataTableDtl, Long headOID, Long headFatherMaterialPlantID, Long headFatherMaterialOID,
                           Long headSonMaterialOID, String qty, String amount, String priceDiff, String fatherCode, String sonCode,
                           String typeKey, String structCategory, String note) throws Throwable {

        addMLItemDetailed(outMLDataTableDtl, inMLDataTableDtl,
                headOID, headFatherMaterialPlantID, headFatherMaterialOID, headSonMaterialOID,
                qty, amount, priceDiff, fatherCode, sonCode, typeKey, structCategory, note,
                0l, 0l, 0l, 0l);
    }

    // 设置明细数据
    private void addMLItemDetailed(DataTable outMLDataTableDtl, DataTable inMLDataTableDtl,
                                   Long headOID, Long headFatherMaterialPlantID, Long headFatherMaterialOID, Long headSonMaterialOID,
                                   String qty, String amount, String priceDiff, String fatherCode, String sonCode, String typeKey,
                                   String structCategory, String note, Long _accountID, Long _costCenterID, Long _innerOrderID, Long _wbsID) throws Throwable {

        // Every detail row starts as a copy of the template's first row, and any field not
        // overwritten below keeps the source voucher's value.
        MLBatchMakeMLVoucher.copyDataToTag(0, inMLDataTableDtl, outMLDataTableDtl);

        Long OID_MLdtl = _context.applyNewOID();
        outMLDataTableDtl.setLong("OID", OID_MLdtl);
        // SOID links the line to its head row.
        outMLDataTableDtl.setLong("SOID", headOID);

        outMLDataTableDtl.setLong("MaterialID", headFatherMaterialOID);            // 过账原物料
        outMLDataTableDtl.setString("MtlUpdateStructureCategory", structCategory);     // 正负
        outMLDataTableDtl.setString("OrgProcessCategory", typeKey);    // 过账类型

        // VN lines are stored negated, so qty "1" and amount "100" become -1 and -100; any other
        // category keeps the signs given.
        if(structCategory.equalsIgnoreCase("VN")) {
            outMLDataTableDtl.setNumeric("BaseQuantity", new BigDecimal(qty).negate());    // 数量
            outMLDataTableDtl.setNumeric("StockChangeMoney", new BigDecimal(amount).negate());    // 金额
        } else {
            outMLDataTableDtl.setNumeric("BaseQuantity", new BigDecimal(qty));    // 数量
            outMLDataTableDtl.setNumeric("StockChangeMoney", new BigDecimal(amount));    // 金额
        }

        // A son OID of 0 means no production material, and both production fields then stay as
        // copied from the template.
        if(headSonMaterialOID > 0) {
            outMLDataTableDtl.setLong("ProductionPlantID", headFatherMaterialPlantID);
            outMLDataTableDtl.setLong("ProductionMaterialID", headSonMaterialOID);
        }

        // For example, note text N with father Z000001 and son Z000002 gives NZ000001->Z000002;
        // with an empty son it gives NZ000001.
        if(sonCode.length() > 0) {
            outMLDataTableDtl.setString("Notes", note + fatherCode + "->" + sonCode);
        } else {
            outMLDataTableDtl.setString("Notes", note + fatherCode);
        }

        // The price difference is never negated, even on VN lines.
        outMLDataTableDtl.setNumeric("PriceDifference", new BigDecimal(priceDiff));    // 抵加 抵减

        // Each assignment ID is written only when it is positive, so 0 leaves the template value
        // in place.
        if(_accountID > 0)
            outMLDataTableDtl.setLong("AccountID", _accountID);

        if(_costCenterID > 0)
            outMLDataTableDtl.setLong("CostCenterID", _costCenterID);

        if(_innerOrderID > 0)
            outMLDataTableDtl.setLong("OrderID", _innerOrderID);

        if(_wbsID > 0)
            outMLDataTableDtl.setLong("DisplayWBSElementID", _wbsID);
    }
}

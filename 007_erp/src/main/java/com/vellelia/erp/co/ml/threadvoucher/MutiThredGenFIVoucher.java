/*
 * Copies one existing general ledger voucher into a new one whose detail lines are repeated across
 * generated materials, then saves the new head, entry and detail tables. The source voucher is
 * found by the document number that MutiThredGenMLVoucher stores in MLBatchMaterialGlobalVar.
 * Material OIDs come from the map that MLBatchMakeMLVoucher loads, so both must be set up first.
 * Each entry gets a new OID, and an old-to-new OID map lets every copied detail line point at its
 * new entry.
 */
package com.vellelia.erp.co.ml.threadvoucher;

import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class MutiThredGenFIVoucher implements IBatchMLVoucherConst, Runnable {

    /**
     * Static, so all instances draw from one counter; with the default step, each call returns the
     * next multiple of 10000.
     */
    private static AtomicInteger atomicFIVoucherInt = new AtomicInteger(0);

    private int genVoucherListCount = 10000;            // 默认此值
    /**
     * Material indexes are taken modulo this count, so they run from 1 to 100000.
     */
    private int genVoucherMaterialCount = 100000;

    RichDocumentContext _context;

    public MutiThredGenFIVoucher(RichDocumentContext context) {
        this._context = context;
    }

    @Override
    public void run() {
        try {

            genFIVoucher();

        } catch (Throwable e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public void setGenVoucherListCount(int custVoucherListCount) {

        this.genVoucherListCount = custVoucherListCount;
    }

    public int getGenVoucherListCount() {

        return this.genVoucherListCount;
    }

    public int getGenVoucherMaterialCount() {

        return this.genVoucherMaterialCount;
    }

    public int getFIVoucherLine() {

        return atomicFIVoucherInt.addAndGet(genVoucherListCount);
    }

    private void genFIVoucher() throws Throwable {
        // 取源总账凭证
        String _CopyMLDocNumber = MLBatchMaterialGlobalVar._CopyMLDocumentNumber;
        // The head is loaded twice here, the first time only for its OID, which keys the detail
        // and entry queries below.
        Long oidFIVoucher = EFI_VoucherHead.loader(_context).DocumentNumber(_CopyMLDocNumber).loadFirstNotNull().getOID();

        EFI_VoucherHead srcFIVoucherHeadEFI = EFI_VoucherHead.loader(_context)
                .DocumentNumber(_CopyMLDocNumber).loadFirstNotNull();

        EFI_VoucherDtl rcFIVoucherDtlEfi = EFI_VoucherDtl.loader(_context).SOID(oidFIVoucher).loadListNotNull().get(0);
        java.util.List<EFI_VoucherDtl_Entry> coFIVoucherDtlEntryList = EFI_VoucherDtl_Entry.loader(_context).SOID(oidFIVoucher).loadListNotNull();

        DataTable mlDataTable = rcFIVoucherDtlEfi.getDataTable();

        DataTable inFIVoucherDataTable = srcFIVoucherHeadEFI.getDataTable();
        DataTable outFIVoucherDataTable = inFIVoucherDataTable.cloneEmpty();
        MLBatchMakeMLVoucher.copyDataToTag(0, inFIVoucherDataTable, outFIVoucherDataTable);

        // One new OID serves as the new head's OID and as the SOID of every copied entry and
        // detail row.
        Long oidDtl = _context.applyNewOID();
        outFIVoucherDataTable.setLong(0, "SOID", oidDtl);
        outFIVoucherDataTable.setLong(0, "OID", oidDtl);

        String oldDocNumber = outFIVoucherDataTable.getString(0, "DocumentNumber");
        // Appending the new OID keeps the copied document number distinct from the source's.
        outFIVoucherDataTable.setString(0, "DocumentNumber", oldDocNumber + "_" + oidDtl);
        outFIVoucherDataTable.setInt(0, "Status", 2);

        DataTable outFIVoucherDataTableDtl = mlDataTable.cloneEmpty();

        DataTable inFIVoucherDataTableDtlEntry = coFIVoucherDtlEntryList.get(0).getDataTable();
        DataTable outFIVoucherDataTableDtlEntry = inFIVoucherDataTableDtlEntry.cloneEmpty();

        // 旧分录OID -> 新分录OID
        java.util.HashMap<Long, Long> entry_OID = new java.util.HashMap<Long, Long>();

        // Rows are read from the table of the first loaded entry. Each copy gets a new OID, and
        // its old OID is remembered so detail rows can be remapped.
        for(int i = 0; i < inFIVoucherDataTableDtlEntry.size(); i++) {
            Long entry_oldOid = inFIVoucherDataTableDtlEntry.getLong(i, "OID");

            int newEntryRow = MLBatchMakeMLVoucher.copyDataToTagIndex(i, inFIVoucherDataTableDtlEntry, outFIVoucherDataTableDtlEntry);

            outFIVoucherDataTableDtlEntry.setLong(newEntryRow, "SOID", oidDtl);
            Long entry_newOid = _context.applyNewOID();
            outFIVoucherDataTableDtlEntry.setLong(newEntryRow, "OID", entry_newOid);
            entry_OID.put(entry_oldOid, entry_newOid);

        }

        java.util.List<String> analysisInfo = new ArrayList<String>();
        String strAnalysisString = "";

        int counterIndex = getFIVoucherLine();
        Long FIVoucherEntryDtlOID = 0L;

        for (int i = 0; i < mlDataTable.size(); i++) {
            Long oidFIVoucherEntryDtlOID = mlDataTable.getLong(i, "FIVoucherEntryDtlOID");
            // A detail row whose entry OID is not among the copied entries gets null here.
            FIVoucherEntryDtlOID = entry_OID.get(oidFIVoucherEntryDtlOID);

            int recordCount = getGenVoucherListCount();    // 每行几条记录
            int materialCount = getGenVoucherMaterialCount();    // 每批次物料数
            int startLine = counterIndex - recordCount;

            for (int j = startLine; j < counterIndex; j++) {

                int tmpLine = j % materialCount;
                int materialIndex = tmpLine + 1;

                String MaterialCodeStr = "Z" + String.format("%06d", materialIndex);
                // Every generated code must be in the shared map; otherwise OID_Material is null
                // and the toString call below throws.
                Long OID_Material = MLBatchMakeMLVoucher.getMTCode4ID().get(MaterialCodeStr);

                int newRow = MLBatchMakeMLVoucher.copyDataToTagIndex(i, mlDataTable, outFIVoucherDataTableDtl);

                Long OID_Dtl = _context.applyNewOID();
                outFIVoucherDataTableDtl.setLong(newRow, "OID", OID_Dtl);
                outFIVoucherDataTableDtl.setLong(newRow, "SOID", oidDtl);

                Long oldMaterial = outFIVoucherDataTableDtl.getLong(newRow, "MaterialID");
                outFIVoucherDataTableDtl.setLong(newRow, "MaterialID", OID_Material);

                // Replaces the source material's OID with the new one wherever it occurs inside
                // the analysis string.
                strAnalysisString = outFIVoucherDataTableDtl.getString(newRow, "AnalysisString").replace
                        (oldMaterial.toString(),OID_Material.toString() );

                outFIVoucherDataTableDtl.setString(newRow, "AnalysisString", strAnalysisString);

                if (!analysisInfo.contains(strAnalysisString)) {
                    analysisInfo.add(strAnalysisString);
                }

                outFIVoucherDataTableDtl.setLong(newRow, "FIVoucherEntryDtlOID", FIVoucherEntryDtlOID);
            }
        }

        // Each table is saved only when it has rows, in the order head, entries, details.
        if(outFIVoucherDataTable.size() > 0)
            MidContextTool.saveDataTableData(_context, outFIVoucherDataTable, "EFI_VoucherHead", "OID", "FI_Voucher");

        if(outFIVoucherDataTableDtlEntry.size() > 0)
            MidContextTool.saveDataTableData(_context, outFIVoucherDataTableDtlEntry, "EFI_VoucherDtl_Entry", "OID", "FI_Voucher");

        if(outFIVoucherDataTableDtl.size() > 0)
            MidContextTool.saveDataTableData(_context, outFIVoucherDataTableDtl, "EFI_VoucherDtl", "OID", "FI_ActualVoucher");

    }
}

/*
 * Loads the generated material master codes into a static code-to-OID map, starts the material
 * generation tasks on a thread pool, and runs the material ledger voucher generator. Static
 * counters hand out disjoint blocks of line numbers to the workers. The voucher generators read
 * the map filled by getBatchMaterial through getMTCode4ID, so it must be loaded before they run,
 * as genMLVoucher does. The copy helpers clone one DataTable row into another table by the
 * target's column keys.
 */
package com.vellelia.erp.co.ml.threadvoucher;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.CO_MLBatchCreateVoucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MLBatchMakeMLVoucher extends EntityContextAction implements IBatchMLVoucherConst {

    /**
     * Each call to getMaterialLine advances this by 1000 and returns the new total, so successive
     * callers get 1000, 2000, 3000 and so on.
     */
    private static AtomicInteger atomicInt = new AtomicInteger(0);
    /**
     * Shared by all instances and threads, keyed by material code and holding that material's OID.
     */
    private static java.util.HashMap<String, Long> _MTCode4ID = new java.util.HashMap<String, Long>();
    private static AtomicInteger atomicMLVoucherInt = new AtomicInteger(0);
    private static AtomicInteger atomicFIVoucherInt = new AtomicInteger(0);

    private static int _MaterialThredCount = 101;    // 物料主数据线程数

    public MLBatchMakeMLVoucher(RichDocumentContext context) {
        super(context);
    }

    // 物料主数据线程池版本，线程中调用
    public static int getMaterialLine() {

        return atomicInt.addAndGet(1000);
    }

    public static int getMLVoucherLine() {

        // Returns 10000 on the first call and 20000 on the second; MutiThredGenMLVoucher treats
        // the result as the exclusive end of its 10000-line block.
        return atomicMLVoucherInt.addAndGet(10000);
    }

    public static int getFIVoucherLine() {

        return atomicFIVoucherInt.addAndGet(10000);
    }

    public static java.util.HashMap<String, Long> getMTCode4ID() {

        return _MTCode4ID;
    }

    public void genMaterial(CO_MLBatchCreateVoucher coMlBatchCreateVoucher) throws Throwable {

        genMaterial();
    }

    // 物料主数据，使用线程池
    public void genMaterial() throws Throwable {

        getBatchMaterial();

        // If any material in the code range already exists, nothing is generated.
        if(_MTCode4ID.size() > 0) return;

        // 创建一个线程池
        ExecutorService pool = Executors.newCachedThreadPool();

        for(int i = 0; i < _MaterialThredCount; i++)
        {
            pool.execute(new MutiThredGenMaterial(_context));
        }

        // 关闭线程池，等待所有线程执行完成
        pool.shutdown();
        try {
            // Polls every two seconds until all 101 tasks have finished, so the call blocks until
            // generation is complete.
            while (!pool.awaitTermination(2, TimeUnit.SECONDS)) {
            }
        } catch (InterruptedException e) {
            throw new Exception(e.getMessage());
        }
    }

    // 库存记账凭证
    public void genMLVoucher(CO_MLBatchCreateVoucher coMlBatchCreateVoucher) throws Throwable {
        getBatchMaterial();

        MutiThredGenMLVoucher mlVoucher = new MutiThredGenMLVoucher(_context);
        // run() executes here on the calling thread, without a pool.
        mlVoucher.run();
    }

    public void getBatchMaterial() throws Throwable{
        // Codes are compared as strings from Z000001 to Z100000 inclusive; a duplicate code
        // overwrites the earlier OID.
        java.util.List<BK_Material> list = BK_Material.loader(this.getMidContext()).Code(">=", "Z000001").Code("<=","Z100000").loadList();
        if(list != null) {
            for(BK_Material material : list) {
                _MTCode4ID.put(material.getCode(), material.getOID());
            }
        }
    }

    // 复制DataTable（源、目标）
    public static void copyDataToTag(int intRow, DataTable intTable, DataTable outTable) {
        int irow = outTable.append();

        for(int i = 0; i < outTable.getMetaData().getColumnCount(); i++) {
            String fieldKey = outTable.getMetaData().getColumnInfo(i).getColumnKey();
            outTable.setObject(irow, fieldKey, intTable.getObject(intRow, fieldKey));
        }
    }

    // 复制DataTable（源、目标），返回本行号
    public static int copyDataToTagIndex(int intRow, DataTable intTable, DataTable outTable) {
        int irow = outTable.append();

        for(int i = 0; i < outTable.getMetaData().getColumnCount(); i++) {
            String fieldKey = outTable.getMetaData().getColumnInfo(i).getColumnKey();
            outTable.setObject(irow, fieldKey, intTable.getObject(intRow, fieldKey));
        }

        return irow;
    }
}

/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * MM_AutoCreatePOBillFromPR(MM_AutoCreatePOBillFromPR)<br>
 * 
 * @author 示例团队
 */
public class MM_AutoCreatePOBillFromPR extends AbstractBillEntity {
    /**
     * Protected, so code outside the package and its subclasses gets an instance only through
     * parseEntity or parseDocument, which also attach the document.
     */
    protected MM_AutoCreatePOBillFromPR() {}

    /**
     * The form key that parseDocument compares with the source key of the document's form. The
     * other constants are the field keys passed to the inherited value_ readers.
     */
    public static final String MM_AutoCreatePOBillFromPR = "MM_AutoCreatePOBillFromPR";
    public static final String IsCheckRequisition = "IsCheckRequisition";
    public static final String IsCheckRequisitionItem = "IsCheckRequisitionItem";
    public static final String IsGenerateScheduleLine = "IsGenerateScheduleLine";
    public static final String IsSetRequisitionClosed = "IsSetRequisitionClosed";
    public static final String IsTestRun = "IsTestRun";
    public static final String TestRun = "TestRun";
    /**
     * A lazily built cache of detail row entities. It stays null until
     * initEMM_AutoCreatePOBillFromPRTests or newEMM_AutoCreatePOBillFromPRTest first runs.
     */
    private List<EMM_AutoCreatePOBillFromPRTest> emm_autoCreatePOBillFromPRTests;
    /**
     * Rows handed to deleteEMM_AutoCreatePOBillFromPRTest. They stay in the cached list until
     * deleteALLTmp removes them at the start of the next list accessor or new-row call.
     */
    private List<EMM_AutoCreatePOBillFromPRTest> emm_autoCreatePOBillFromPRTest_tmp;
    /**
     * The same rows keyed by OID. Delete removes an entry here at once, unlike the list, which is
     * purged later.
     */
    private Map<Long, EMM_AutoCreatePOBillFromPRTest> emm_autoCreatePOBillFromPRTestMap;
    /**
     * Set only by initEMM_AutoCreatePOBillFromPRTests. Creating a row while the cache is unloaded
     * leaves it false.
     */
    private boolean emm_autoCreatePOBillFromPRTest_init;
    
    /**
     * Loads once. After the first call the flag short-circuits, so later changes reach the cache
     * only through the new and delete methods, not by reloading.
     */
    public void initEMM_AutoCreatePOBillFromPRTests() throws Throwable {
        if (emm_autoCreatePOBillFromPRTest_init) {
            return;
        }
        // A fresh map is passed to getTableEntities along with this entity and the table key. The
        // returned list replaces any list that newEMM_AutoCreatePOBillFromPRTest built earlier.
        emm_autoCreatePOBillFromPRTestMap = new HashMap<>();
        emm_autoCreatePOBillFromPRTests = EMM_AutoCreatePOBillFromPRTest.getTableEntities(this.document.getContext(), this, EMM_AutoCreatePOBillFromPRTest.EMM_AutoCreatePOBillFromPRTest, EMM_AutoCreatePOBillFromPRTest.class, emm_autoCreatePOBillFromPRTestMap);
        emm_autoCreatePOBillFromPRTest_init = true;
    }
    
    /**
     * Takes the rich document out of the context and defers to parseDocument, so the same form
     * check applies.
     */
    public static MM_AutoCreatePOBillFromPR parseEntity(RichDocumentContext _context) throws Throwable {
        MM_AutoCreatePOBillFromPR result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static MM_AutoCreatePOBillFromPR parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document whose form has a different source key, such as one built for MM_BatchCode, is
        // rejected here with a RuntimeException instead of being wrapped.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_AutoCreatePOBillFromPR)) {
            throw new RuntimeException("数据对象不是MM_AutoCreatePOBillFromPR(MM_AutoCreatePOBillFromPR)的数据对象,无法生成MM_AutoCreatePOBillFromPR(MM_AutoCreatePOBillFromPR)实体.");
        }
        MM_AutoCreatePOBillFromPR result = new MM_AutoCreatePOBillFromPR();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies queued deletions only when the list has been loaded and at least one row is queued.
     * The queue is then dropped. If the list was never loaded, queued rows stay queued.
     */
    private void deleteALLTmp() {
        if (emm_autoCreatePOBillFromPRTests != null && emm_autoCreatePOBillFromPRTest_tmp != null && emm_autoCreatePOBillFromPRTest_tmp.size() > 0) {
            emm_autoCreatePOBillFromPRTests.removeAll(emm_autoCreatePOBillFromPRTest_tmp);
            emm_autoCreatePOBillFromPRTest_tmp.clear();
            emm_autoCreatePOBillFromPRTest_tmp = null;
        }
    }
    
    /**
     * Purges queued deletions, loads if needed, and returns a copy. Adding to or removing from the
     * copy changes neither the cache nor the document.
     */
    public List<EMM_AutoCreatePOBillFromPRTest> emm_autoCreatePOBillFromPRTests() throws Throwable {
        deleteALLTmp();
        initEMM_AutoCreatePOBillFromPRTests();
        return new ArrayList<EMM_AutoCreatePOBillFromPRTest>(emm_autoCreatePOBillFromPRTests);
    }
    
    public EMM_AutoCreatePOBillFromPRTest newEMM_AutoCreatePOBillFromPRTest() throws Throwable {
        deleteALLTmp();
        // The row is appended to the document first, passing the inherited runValueChanged flag
        // through. The returned index is then used to read the new row's OID from the same table.
        int rowIndex = document.appendDetail(EMM_AutoCreatePOBillFromPRTest.EMM_AutoCreatePOBillFromPRTest, runValueChanged);
        DataTable rst = document.get_impl(EMM_AutoCreatePOBillFromPRTest.EMM_AutoCreatePOBillFromPRTest);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_AutoCreatePOBillFromPRTest dtl = new EMM_AutoCreatePOBillFromPRTest(this.document.getContext(), this, rst, oid, rowIndex, EMM_AutoCreatePOBillFromPRTest.EMM_AutoCreatePOBillFromPRTest);
        // With an unloaded cache this starts an empty list and map so the add below works. The
        // flag stays false, so the next init call rebuilds both from the document table.
        if (!emm_autoCreatePOBillFromPRTest_init) {
            emm_autoCreatePOBillFromPRTests = new ArrayList<>();
            emm_autoCreatePOBillFromPRTestMap = new HashMap<>();
        }
        emm_autoCreatePOBillFromPRTests.add(dtl);
        emm_autoCreatePOBillFromPRTestMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Order: queue the entity, call initAll when the list is an EntityArrayList, drop the OID from
     * the map, then delete the document row by OID. The list entry goes only on the next
     * deleteALLTmp.
     */
    public void deleteEMM_AutoCreatePOBillFromPRTest(EMM_AutoCreatePOBillFromPRTest dtl) throws Throwable {
        if (emm_autoCreatePOBillFromPRTest_tmp == null) {
            emm_autoCreatePOBillFromPRTest_tmp = new ArrayList<>();
        }
        emm_autoCreatePOBillFromPRTest_tmp.add(dtl);

        if (emm_autoCreatePOBillFromPRTests instanceof EntityArrayList) {
            ((EntityArrayList<EMM_AutoCreatePOBillFromPRTest>)emm_autoCreatePOBillFromPRTests).initAll();
        }
        if (emm_autoCreatePOBillFromPRTestMap != null) {
            emm_autoCreatePOBillFromPRTestMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_AutoCreatePOBillFromPRTest.EMM_AutoCreatePOBillFromPRTest, dtl.oid);
    }
    
    /**
     * Each flag field is read as an int through value_Int under its key constant. TestRun is the
     * one field in this class read as a String.
     */
    public int getIsCheckRequisition() throws Throwable {
        return value_Int(IsCheckRequisition);
    }
    
    public int getIsCheckRequisitionItem() throws Throwable {
        return value_Int(IsCheckRequisitionItem);
    }
    
    public int getIsGenerateScheduleLine() throws Throwable {
        return value_Int(IsGenerateScheduleLine);
    }
    
    public int getIsSetRequisitionClosed() throws Throwable {
        return value_Int(IsSetRequisitionClosed);
    }
    
    public int getIsTestRun() throws Throwable {
        return value_Int(IsTestRun);
    }
    
    public String getTestRun() throws Throwable {
        return value_String(TestRun);
    }
    
    /**
     * Generic access through the base type. It returns the cached list itself rather than a copy,
     * and any other class gets a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_AutoCreatePOBillFromPRTest.class) {
            initEMM_AutoCreatePOBillFromPRTests();
            return (List<T>)emm_autoCreatePOBillFromPRTests;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The only table class handled, so new rows go through newEMM_AutoCreatePOBillFromPRTest
        // and get its OID bookkeeping. Any other class throws "table type does not exist".
        if (tableEntityClass == EMM_AutoCreatePOBillFromPRTest.class) {
            return (T)this.newEMM_AutoCreatePOBillFromPRTest();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Routes the one detail class to the typed delete, so the deferred list purge applies. Any
        // other entity throws.
        if (tableEntity instanceof EMM_AutoCreatePOBillFromPRTest) {
            this.deleteEMM_AutoCreatePOBillFromPRTest((EMM_AutoCreatePOBillFromPRTest)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the single table class this entity manages; the capacity of 1 matches the one add.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_AutoCreatePOBillFromPRTest.class);
        return result;
    }
    
}

/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * BC_InventoryIUEliminateRst(BC_InventoryIUEliminateRst)<br>
 * 
 * @author 示例团队
 */
public class BC_InventoryIUEliminateRst extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument after the form key has
     * been checked.
     */
    protected BC_InventoryIUEliminateRst() {}

    /**
     * This is the form key compared in parseDocument, and it differs from the detail table key
     * that EBC_InventoryIUEliminateRst supplies.
     */
    public static final String BC_InventoryIUEliminateRst = "BC_InventoryIUEliminateRst";
    /**
     * These header field keys are used only by the setters below, so this entity writes the header
     * but doesn't read it back.
     */
    public static final String GroupCurrencyID = "GroupCurrencyID";
    public static final String Head_AccountChartID = "Head_AccountChartID";
    public static final String Head_ConsGroupID = "Head_ConsGroupID";
    public static final String Head_DimensionID = "Head_DimensionID";
    public static final String Head_FiscalPeriod = "Head_FiscalPeriod";
    public static final String Head_FiscalYear = "Head_FiscalYear";
    public static final String Head_IsTest = "Head_IsTest";
    public static final String Head_TaskID = "Head_TaskID";
    public static final String Head_VersionID = "Head_VersionID";
    public static final String Head_VoucherTypeID = "Head_VoucherTypeID";
    /**
     * This holds cached wrappers for the detail rows. It is filled either by
     * initEBC_InventoryIUEliminateRsts from the document or by newEBC_InventoryIUEliminateRst as
     * rows are appended.
     */
    private List<EBC_InventoryIUEliminateRst> ebc_inventoryIUEliminateRsts;
    /**
     * These are rows waiting to be taken out of the cached list. deleteALLTmp strips them before a
     * new row is appended.
     */
    private List<EBC_InventoryIUEliminateRst> ebc_inventoryIUEliminateRst_tmp;
    /**
     * This maps each detail row's OID to its wrapper and is filled alongside the list, with both
     * created in the same places.
     */
    private Map<Long, EBC_InventoryIUEliminateRst> ebc_inventoryIUEliminateRstMap;
    /**
     * This is set only after a successful load from the document. It stops a second load from
     * replacing the list and map that callers may already hold.
     */
    private boolean ebc_inventoryIUEliminateRst_init;
    
    /**
     * Loads the detail wrappers once. A fresh map is passed with the document context, this entity
     * and the table key to getTableEntities, which returns the list. The flag is set last, so if
     * the load throws, the flag stays false and a later call tries again.
     */
    public void initEBC_InventoryIUEliminateRsts() throws Throwable {
        if (ebc_inventoryIUEliminateRst_init) {
            return;
        }
        ebc_inventoryIUEliminateRstMap = new HashMap<>();
        ebc_inventoryIUEliminateRsts = EBC_InventoryIUEliminateRst.getTableEntities(this.document.getContext(), this, EBC_InventoryIUEliminateRst.EBC_InventoryIUEliminateRst, EBC_InventoryIUEliminateRst.class, ebc_inventoryIUEliminateRstMap);
        ebc_inventoryIUEliminateRst_init = true;
    }
    
    public static BC_InventoryIUEliminateRst parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_InventoryIUEliminateRst)) {
            throw new RuntimeException("数据对象不是BC_InventoryIUEliminateRst(BC_InventoryIUEliminateRst)的数据对象,无法生成BC_InventoryIUEliminateRst(BC_InventoryIUEliminateRst)实体.");
        }
        BC_InventoryIUEliminateRst result = new BC_InventoryIUEliminateRst();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes every row held in the pending list from the cached list, then clears the pending
     * list and drops it. It does nothing while either list is null or the pending list is empty.
     */
    private void deleteALLTmp() {
        if (ebc_inventoryIUEliminateRsts != null && ebc_inventoryIUEliminateRst_tmp != null && ebc_inventoryIUEliminateRst_tmp.size() > 0) {
            ebc_inventoryIUEliminateRsts.removeAll(ebc_inventoryIUEliminateRst_tmp);
            ebc_inventoryIUEliminateRst_tmp.clear();
            ebc_inventoryIUEliminateRst_tmp = null;
        }
    }
    
    /**
     * Adds a row to the document's detail table and wraps it. Pending removals are applied first,
     * so the new row isn't appended to a list that still holds rows marked for removal.
     */
    public EBC_InventoryIUEliminateRst newEBC_InventoryIUEliminateRst() throws Throwable {
        deleteALLTmp();
        // appendDetail adds a row to the table with this key and returns its index. That index is
        // then used to read the row back from the DataTable returned by get_impl.
        int rowIndex = document.appendDetail(EBC_InventoryIUEliminateRst.EBC_InventoryIUEliminateRst, runValueChanged);
        DataTable rst = document.get_impl(EBC_InventoryIUEliminateRst.EBC_InventoryIUEliminateRst);
        // The new row's OID is read from the system OID column at that index. It becomes the key
        // under which the wrapper is stored in the map.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_InventoryIUEliminateRst dtl = new EBC_InventoryIUEliminateRst(this.document.getContext(), this, rst, oid, rowIndex, EBC_InventoryIUEliminateRst.EBC_InventoryIUEliminateRst);
        // If the cache was never loaded, a new list and map are started so the add below has a
        // target. The init flag stays false, so a later initEBC_InventoryIUEliminateRsts call
        // loads from the document and replaces both.
        if (!ebc_inventoryIUEliminateRst_init) {
            ebc_inventoryIUEliminateRsts = new ArrayList<>();
            ebc_inventoryIUEliminateRstMap = new HashMap<>();
        }
        ebc_inventoryIUEliminateRsts.add(dtl);
        ebc_inventoryIUEliminateRstMap.put(oid, dtl);
        return dtl;
    }
    
    public BC_InventoryIUEliminateRst setGroupCurrencyID(Long value) throws Throwable {
        setValue(GroupCurrencyID, value);
        return this;
    }
    
    public BC_InventoryIUEliminateRst setHead_AccountChartID(Long value) throws Throwable {
        setValue(Head_AccountChartID, value);
        return this;
    }
    
    public BC_InventoryIUEliminateRst setHead_ConsGroupID(Long value) throws Throwable {
        setValue(Head_ConsGroupID, value);
        return this;
    }
    
    public BC_InventoryIUEliminateRst setHead_DimensionID(Long value) throws Throwable {
        setValue(Head_DimensionID, value);
        return this;
    }
    
    /**
     * Head fiscal period and fiscal year take a Long here, whereas BC_InventoryIUEliminate returns
     * them as int. Java won't pass an int where a Long is expected, so the caller must convert it
     * first, for example with Long.valueOf.
     */
    public BC_InventoryIUEliminateRst setHead_FiscalPeriod(Long value) throws Throwable {
        setValue(Head_FiscalPeriod, value);
        return this;
    }
    
    public BC_InventoryIUEliminateRst setHead_FiscalYear(Long value) throws Throwable {
        setValue(Head_FiscalYear, value);
        return this;
    }
    
    /**
     * Head_IsTest takes an int flag, unlike the Long-typed head fields around it.
     */
    public BC_InventoryIUEliminateRst setHead_IsTest(int value) throws Throwable {
        setValue(Head_IsTest, value);
        return this;
    }
    
    public BC_InventoryIUEliminateRst setHead_TaskID(Long value) throws Throwable {
        setValue(Head_TaskID, value);
        return this;
    }
    
    public BC_InventoryIUEliminateRst setHead_VersionID(Long value) throws Throwable {
        setValue(Head_VersionID, value);
        return this;
    }
    
    public BC_InventoryIUEliminateRst setHead_VoucherTypeID(Long value) throws Throwable {
        setValue(Head_VoucherTypeID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The class is compared by identity, so only EBC_InventoryIUEliminateRst.class itself
        // matches. The live cached list is returned rather than a copy, so changes the caller
        // makes alter the cache.
        if (tableEntityClass == EBC_InventoryIUEliminateRst.class) {
            initEBC_InventoryIUEliminateRsts();
            return (List<T>)ebc_inventoryIUEliminateRsts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_InventoryIUEliminateRst.class) {
            // This delegates to newEBC_InventoryIUEliminateRst, so generic callers get the same
            // row append, OID lookup and cache update.
            return (T)this.newEBC_InventoryIUEliminateRst();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_InventoryIUEliminateRst) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Exactly one table class is listed, which matches the single class accepted by
        // tableEntities and newTableEntity.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_InventoryIUEliminateRst.class);
        return result;
    }
    
}

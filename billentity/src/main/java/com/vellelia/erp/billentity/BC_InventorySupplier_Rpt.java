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
 * BC_InventorySupplier_Rpt(BC_InventorySupplier_Rpt)<br>
 * 
 * @author 示例团队
 */
public class BC_InventorySupplier_Rpt extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument once the form key
     * matches.
     */
    protected BC_InventorySupplier_Rpt() {}

    /**
     * This is the form key compared in parseDocument with the source key that IDLookup returns for
     * the MetaForm.
     */
    public static final String BC_InventorySupplier_Rpt = "BC_InventorySupplier_Rpt";
    /**
     * These are the field keys for the report's selection values. The getters below read them
     * through value_Long or value_Int.
     */
    public static final String ConsGroupID = "ConsGroupID";
    public static final String DimensionID = "DimensionID";
    public static final String EndFiscalPeriod = "EndFiscalPeriod";
    public static final String EndFiscalYear = "EndFiscalYear";
    public static final String InventoryConsUnitID = "InventoryConsUnitID";
    public static final String ProductGroupID = "ProductGroupID";
    public static final String StartFiscalPeriod = "StartFiscalPeriod";
    public static final String StartFiscalYear = "StartFiscalYear";
    public static final String SupplierConsUnitID = "SupplierConsUnitID";
    public static final String VersionID = "VersionID";
    /**
     * This holds the lazily loaded detail wrappers and also receives rows appended by
     * newEBC_InventorySupplier_Rpt.
     */
    private List<EBC_InventorySupplier_Rpt> ebc_inventorySupplier_Rpts;
    /**
     * These are rows waiting for removal from the cached list. deleteALLTmp applies them before
     * the list is returned or grown.
     */
    private List<EBC_InventorySupplier_Rpt> ebc_inventorySupplier_Rpt_tmp;
    /**
     * This maps each detail row's OID to its wrapper and is created in the same places as the
     * list.
     */
    private Map<Long, EBC_InventorySupplier_Rpt> ebc_inventorySupplier_RptMap;
    /**
     * This becomes true only after getTableEntities has returned, and it stops later calls from
     * reloading and replacing the list and map.
     */
    private boolean ebc_inventorySupplier_Rpt_init;
    
    /**
     * Loads once per entity. A fresh map, the document context, this entity and the table key go
     * to getTableEntities, which returns the list. The flag is set after the call, so a load that
     * throws leaves it false and can be retried.
     */
    public void initEBC_InventorySupplier_Rpts() throws Throwable {
        if (ebc_inventorySupplier_Rpt_init) {
            return;
        }
        ebc_inventorySupplier_RptMap = new HashMap<>();
        ebc_inventorySupplier_Rpts = EBC_InventorySupplier_Rpt.getTableEntities(this.document.getContext(), this, EBC_InventorySupplier_Rpt.EBC_InventorySupplier_Rpt, EBC_InventorySupplier_Rpt.class, ebc_inventorySupplier_RptMap);
        ebc_inventorySupplier_Rpt_init = true;
    }
    
    /**
     * Keeps a reference to the passed document only when its form's source key equals
     * BC_InventorySupplier_Rpt exactly. Otherwise it throws a RuntimeException before any entity
     * exists.
     */
    public static BC_InventorySupplier_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_InventorySupplier_Rpt)) {
            throw new RuntimeException("数据对象不是BC_InventorySupplier_Rpt(BC_InventorySupplier_Rpt)的数据对象,无法生成BC_InventorySupplier_Rpt(BC_InventorySupplier_Rpt)实体.");
        }
        BC_InventorySupplier_Rpt result = new BC_InventorySupplier_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Takes every pending row out of the cached list, then clears the pending list and sets it to
     * null. It skips all of this while either list is null or the pending list is empty.
     */
    private void deleteALLTmp() {
        if (ebc_inventorySupplier_Rpts != null && ebc_inventorySupplier_Rpt_tmp != null && ebc_inventorySupplier_Rpt_tmp.size() > 0) {
            ebc_inventorySupplier_Rpts.removeAll(ebc_inventorySupplier_Rpt_tmp);
            ebc_inventorySupplier_Rpt_tmp.clear();
            ebc_inventorySupplier_Rpt_tmp = null;
        }
    }
    
    /**
     * Applies pending removals, loads if needed, and returns a new ArrayList copy. The caller can
     * add to or remove from the result without touching the cache, though the wrapper objects
     * inside are shared.
     */
    public List<EBC_InventorySupplier_Rpt> ebc_inventorySupplier_Rpts() throws Throwable {
        deleteALLTmp();
        initEBC_InventorySupplier_Rpts();
        return new ArrayList<EBC_InventorySupplier_Rpt>(ebc_inventorySupplier_Rpts);
    }
    
    /**
     * Appends a detail row to the document first and then wraps it. Pending removals are applied
     * before the append.
     */
    public EBC_InventorySupplier_Rpt newEBC_InventorySupplier_Rpt() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the new row's index in the table with this key. That index is used
        // next to read the OID from the DataTable returned by get_impl.
        int rowIndex = document.appendDetail(EBC_InventorySupplier_Rpt.EBC_InventorySupplier_Rpt, runValueChanged);
        DataTable rst = document.get_impl(EBC_InventorySupplier_Rpt.EBC_InventorySupplier_Rpt);
        // The OID read from the system key column identifies the new row and becomes its key in
        // the map.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_InventorySupplier_Rpt dtl = new EBC_InventorySupplier_Rpt(this.document.getContext(), this, rst, oid, rowIndex, EBC_InventorySupplier_Rpt.EBC_InventorySupplier_Rpt);
        // If the cache was never loaded, a new list and map are started. The init flag stays
        // false, so a later load from the document replaces them.
        if (!ebc_inventorySupplier_Rpt_init) {
            ebc_inventorySupplier_Rpts = new ArrayList<>();
            ebc_inventorySupplier_RptMap = new HashMap<>();
        }
        ebc_inventorySupplier_Rpts.add(dtl);
        ebc_inventorySupplier_RptMap.put(oid, dtl);
        return dtl;
    }
    
    public Long getConsGroupID() throws Throwable {
        return value_Long(ConsGroupID);
    }
    
    public Long getDimensionID() throws Throwable {
        return value_Long(DimensionID);
    }
    
    /**
     * The end and start year and period fields are read as primitive int through value_Int.
     */
    public int getEndFiscalPeriod() throws Throwable {
        return value_Int(EndFiscalPeriod);
    }
    
    public int getEndFiscalYear() throws Throwable {
        return value_Int(EndFiscalYear);
    }
    
    /**
     * The inventory and supplier consolidation unit IDs are read as Long through value_Long.
     */
    public Long getInventoryConsUnitID() throws Throwable {
        return value_Long(InventoryConsUnitID);
    }
    
    public Long getProductGroupID() throws Throwable {
        return value_Long(ProductGroupID);
    }
    
    public int getStartFiscalPeriod() throws Throwable {
        return value_Int(StartFiscalPeriod);
    }
    
    public int getStartFiscalYear() throws Throwable {
        return value_Int(StartFiscalYear);
    }
    
    public Long getSupplierConsUnitID() throws Throwable {
        return value_Long(SupplierConsUnitID);
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Only the exact class EBC_InventorySupplier_Rpt.class matches. This returns the live
        // cached list, unlike ebc_inventorySupplier_Rpts, which returns a copy.
        if (tableEntityClass == EBC_InventorySupplier_Rpt.class) {
            initEBC_InventorySupplier_Rpts();
            return (List<T>)ebc_inventorySupplier_Rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_InventorySupplier_Rpt.class) {
            // This delegates to newEBC_InventorySupplier_Rpt, so the same append and caching steps
            // apply.
            return (T)this.newEBC_InventorySupplier_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_InventorySupplier_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One class is listed, which matches the single class that tableEntities and
        // newTableEntity accept.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_InventorySupplier_Rpt.class);
        return result;
    }
    
}

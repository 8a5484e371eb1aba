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
 * FM_PurchaseObjCode(FM_PurchaseObjCode)<br>
 * 
 * @author 示例团队
 */
public class FM_PurchaseObjCode extends AbstractBillEntity {
    /**
     * Protected, so entities come from parseDocument, which sets the backing document.
     */
    protected FM_PurchaseObjCode() {}

    /**
     * Form key that parseDocument compares with the source key of the document's form.
     */
    public static final String FM_PurchaseObjCode = "FM_PurchaseObjCode";
    /**
     * Row entities of the EFM_PurchaseObjCode table, loaded once by initEFM_PurchaseObjCodes or
     * started empty by newEFM_PurchaseObjCode.
     */
    private List<EFM_PurchaseObjCode> efm_purchaseObjCodes;
    private List<EFM_PurchaseObjCode> efm_purchaseObjCode_tmp;
    /**
     * OID-to-entity index that stays in step with the list through loading and appending.
     */
    private Map<Long, EFM_PurchaseObjCode> efm_purchaseObjCodeMap;
    /**
     * True only after rows are loaded from the table; newEFM_PurchaseObjCode never sets it.
     */
    private boolean efm_purchaseObjCode_init;
    
    /**
     * Builds the list and its map once through getTableEntities; every later call returns at once.
     */
    public void initEFM_PurchaseObjCodes() throws Throwable {
        if (efm_purchaseObjCode_init) {
            return;
        }
        efm_purchaseObjCodeMap = new HashMap<>();
        efm_purchaseObjCodes = EFM_PurchaseObjCode.getTableEntities(this.document.getContext(), this, EFM_PurchaseObjCode.EFM_PurchaseObjCode, EFM_PurchaseObjCode.class, efm_purchaseObjCodeMap);
        efm_purchaseObjCode_init = true;
    }
    
    public static FM_PurchaseObjCode parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form is rejected before an entity is created.
        if (!IDLookup.getSourceKey(metaForm).equals(FM_PurchaseObjCode)) {
            throw new RuntimeException("数据对象不是FM_PurchaseObjCode(FM_PurchaseObjCode)的数据对象,无法生成FM_PurchaseObjCode(FM_PurchaseObjCode)实体.");
        }
        FM_PurchaseObjCode result = new FM_PurchaseObjCode();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (efm_purchaseObjCodes != null && efm_purchaseObjCode_tmp != null && efm_purchaseObjCode_tmp.size() > 0) {
            efm_purchaseObjCodes.removeAll(efm_purchaseObjCode_tmp);
            efm_purchaseObjCode_tmp.clear();
            efm_purchaseObjCode_tmp = null;
        }
    }
    
    public EFM_PurchaseObjCode newEFM_PurchaseObjCode() throws Throwable {
        deleteALLTmp();
        // Appends the row to the document table first, passing runValueChanged on to appendDetail.
        // The returned row index is used to read the new OID.
        int rowIndex = document.appendDetail(EFM_PurchaseObjCode.EFM_PurchaseObjCode, runValueChanged);
        DataTable rst = document.get_impl(EFM_PurchaseObjCode.EFM_PurchaseObjCode);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        // The entity is bound to the table, its OID and its row index, so it reads and writes that
        // row of the document.
        EFM_PurchaseObjCode dtl = new EFM_PurchaseObjCode(this.document.getContext(), this, rst, oid, rowIndex, EFM_PurchaseObjCode.EFM_PurchaseObjCode);
        // If rows were never loaded, empty collections are started here; the flag stays false, so
        // the first initEFM_PurchaseObjCodes call replaces them with collections built from the
        // table.
        if (!efm_purchaseObjCode_init) {
            efm_purchaseObjCodes = new ArrayList<>();
            efm_purchaseObjCodeMap = new HashMap<>();
        }
        // Adds the new entity to the list and to the OID map.
        efm_purchaseObjCodes.add(dtl);
        efm_purchaseObjCodeMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Loads on first use and hands back the internal list itself, not the copy-free view of a
        // fresh list.
        if (tableEntityClass == EFM_PurchaseObjCode.class) {
            initEFM_PurchaseObjCodes();
            return (List<T>)efm_purchaseObjCodes;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Generic row creation is routed to newEFM_PurchaseObjCode, so both paths append the same
        // way.
        if (tableEntityClass == EFM_PurchaseObjCode.class) {
            return (T)this.newEFM_PurchaseObjCode();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFM_PurchaseObjCode) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Declares the single table class, so the list is sized for one entry.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFM_PurchaseObjCode.class);
        return result;
    }
    
}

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
 * FI_OpenBalanceCheck_Query(FI_OpenBalanceCheck_Query)<br>
 * 
 * @author 示例团队
 */
public class FI_OpenBalanceCheck_Query extends AbstractBillEntity {
    /**
     * Instances come only from parseDocument, which sets the document after construction; the
     * constructor leaves it unset.
     */
    protected FI_OpenBalanceCheck_Query() {}

    /**
     * Form key compared with the form's source key in parseDocument.
     */
    public static final String FI_OpenBalanceCheck_Query = "FI_OpenBalanceCheck_Query";
    /**
     * Field keys read by the getters below through the inherited value helpers.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsShowALLStatus = "IsShowALLStatus";
    /**
     * Cached detail entities; null until a load or an append creates it.
     */
    private List<EFI_OpenBalanceCheck_Query> efi_openBalanceCheck_Querys;
    /**
     * Entities already deleted from the document but still held in the cached list; deleteALLTmp
     * drops them before the next read or append.
     */
    private List<EFI_OpenBalanceCheck_Query> efi_openBalanceCheck_Query_tmp;
    /**
     * Index from OID to entity, filled by getTableEntities during a load and updated by the new
     * and delete methods.
     */
    private Map<Long, EFI_OpenBalanceCheck_Query> efi_openBalanceCheck_QueryMap;
    /**
     * True only after a full load succeeds; appending a row leaves it false.
     */
    private boolean efi_openBalanceCheck_Query_init;
    
    /**
     * The map must exist before getTableEntities runs because that call fills it as it builds the
     * list. The flag is set last, so a failed load is retried on the next call.
     */
    public void initEFI_OpenBalanceCheck_Querys() throws Throwable {
        if (efi_openBalanceCheck_Query_init) {
            return;
        }
        efi_openBalanceCheck_QueryMap = new HashMap<>();
        efi_openBalanceCheck_Querys = EFI_OpenBalanceCheck_Query.getTableEntities(this.document.getContext(), this, EFI_OpenBalanceCheck_Query.EFI_OpenBalanceCheck_Query, EFI_OpenBalanceCheck_Query.class, efi_openBalanceCheck_QueryMap);
        efi_openBalanceCheck_Query_init = true;
    }
    
    /**
     * Throws unless the document's form maps to this form key, so the entity only wraps this
     * form's data; no object is created until the check passes.
     */
    public static FI_OpenBalanceCheck_Query parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_OpenBalanceCheck_Query)) {
            throw new RuntimeException("数据对象不是FI_OpenBalanceCheck_Query(FI_OpenBalanceCheck_Query)的数据对象,无法生成FI_OpenBalanceCheck_Query(FI_OpenBalanceCheck_Query)实体.");
        }
        FI_OpenBalanceCheck_Query result = new FI_OpenBalanceCheck_Query();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies queued deletions: with three entities queued, for example, all three are removed
     * from the cached list in one removeAll and tmp is reset to null. If the list has not been
     * loaded, the queue is left untouched.
     */
    private void deleteALLTmp() {
        if (efi_openBalanceCheck_Querys != null && efi_openBalanceCheck_Query_tmp != null && efi_openBalanceCheck_Query_tmp.size() > 0) {
            efi_openBalanceCheck_Querys.removeAll(efi_openBalanceCheck_Query_tmp);
            efi_openBalanceCheck_Query_tmp.clear();
            efi_openBalanceCheck_Query_tmp = null;
        }
    }
    
    /**
     * Flushes queued deletions, loads if needed, and returns a copy, so changes to the returned
     * list never reach the cache.
     */
    public List<EFI_OpenBalanceCheck_Query> efi_openBalanceCheck_Querys() throws Throwable {
        deleteALLTmp();
        initEFI_OpenBalanceCheck_Querys();
        return new ArrayList<EFI_OpenBalanceCheck_Query>(efi_openBalanceCheck_Querys);
    }
    
    /**
     * Queued deletions are flushed first so the new row is not appended alongside entities already
     * gone from the document.
     */
    public EFI_OpenBalanceCheck_Query newEFI_OpenBalanceCheck_Query() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the index of the new row; that index is used to read the row's OID
        // from the same table.
        int rowIndex = document.appendDetail(EFI_OpenBalanceCheck_Query.EFI_OpenBalanceCheck_Query, runValueChanged);
        DataTable rst = document.get_impl(EFI_OpenBalanceCheck_Query.EFI_OpenBalanceCheck_Query);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        // The entity addresses the new row by both its OID and its row index.
        EFI_OpenBalanceCheck_Query dtl = new EFI_OpenBalanceCheck_Query(this.document.getContext(), this, rst, oid, rowIndex, EFI_OpenBalanceCheck_Query.EFI_OpenBalanceCheck_Query);
        // Without a prior load, a list and map with only the new row are created; the flag stays
        // false, so the next initEFI_OpenBalanceCheck_Querys replaces both with the result of
        // getTableEntities.
        if (!efi_openBalanceCheck_Query_init) {
            efi_openBalanceCheck_Querys = new ArrayList<>();
            efi_openBalanceCheck_QueryMap = new HashMap<>();
        }
        efi_openBalanceCheck_Querys.add(dtl);
        efi_openBalanceCheck_QueryMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the entity in tmp instead of removing it from the cached list at once; the list
     * shrinks on the next read or append.
     */
    public void deleteEFI_OpenBalanceCheck_Query(EFI_OpenBalanceCheck_Query dtl) throws Throwable {
        if (efi_openBalanceCheck_Query_tmp == null) {
            efi_openBalanceCheck_Query_tmp = new ArrayList<>();
        }
        efi_openBalanceCheck_Query_tmp.add(dtl);

        // initAll runs while the row is still in the document, before deleteDetail removes it.
        if (efi_openBalanceCheck_Querys instanceof EntityArrayList) {
            ((EntityArrayList<EFI_OpenBalanceCheck_Query>)efi_openBalanceCheck_Querys).initAll();
        }
        // The map is null if rows were neither loaded nor appended yet, hence the guard.
        if (efi_openBalanceCheck_QueryMap != null) {
            efi_openBalanceCheck_QueryMap.remove(dtl.oid);
        }
        // Removes the row from the document by its OID, whatever the state of the cached list.
        document.deleteDetail(EFI_OpenBalanceCheck_Query.EFI_OpenBalanceCheck_Query, dtl.oid);
    }
    
    /**
     * Reads CompanyCodeID as a Long through the inherited value_Long helper.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * Reads FiscalPeriod as an int through the inherited value_Int helper.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    /**
     * Reads FiscalYear as an int through the inherited value_Int helper.
     */
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    /**
     * Reads IsShowALLStatus as an int through the inherited value_Int helper.
     */
    public int getIsShowALLStatus() throws Throwable {
        return value_Int(IsShowALLStatus);
    }
    
    /**
     * Hands back the cached list itself, not a copy, and without flushing tmp, so entities queued
     * for deletion may still be in it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_OpenBalanceCheck_Query.class) {
            initEFI_OpenBalanceCheck_Querys();
            return (List<T>)efi_openBalanceCheck_Querys;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only the detail table class is known; creation goes through newEFI_OpenBalanceCheck_Query so
     * the cache and map are updated with the row.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_OpenBalanceCheck_Query.class) {
            return (T)this.newEFI_OpenBalanceCheck_Query();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion goes through deleteEFI_OpenBalanceCheck_Query so the queue, map and document change
     * together; other entity types throw.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_OpenBalanceCheck_Query) {
            this.deleteEFI_OpenBalanceCheck_Query((EFI_OpenBalanceCheck_Query)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The detail class is the only table of this bill, the same one the other table methods
     * accept.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_OpenBalanceCheck_Query.class);
        return result;
    }
    
}

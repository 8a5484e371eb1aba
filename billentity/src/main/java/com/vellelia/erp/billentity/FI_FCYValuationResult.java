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
 * FI_FCYValuationResult(FI_FCYValuationResult)<br>
 * 
 * @author 示例团队
 */
public class FI_FCYValuationResult extends AbstractBillEntity {
    /**
     * Protected constructor; parseDocument creates the entity and binds it to the document.
     */
    protected FI_FCYValuationResult() {}

    /**
     * This form key is checked in parseDocument. The other constants are head field keys written
     * by the setters.
     */
    public static final String FI_FCYValuationResult = "FI_FCYValuationResult";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String IsReset = "IsReset";
    public static final String ValuationAreaID = "ValuationAreaID";
    public static final String ValuationDate = "ValuationDate";
    public static final String ValuationID = "ValuationID";
    /**
     * The single detail table has a cached list, a pending-delete list, an OID-to-entity map and a
     * loaded flag, used in the same way as in the other entities.
     */
    private List<EFI_FCYValuationResultDtl> efi_fCYValuationResultDtls;
    private List<EFI_FCYValuationResultDtl> efi_fCYValuationResultDtl_tmp;
    private Map<Long, EFI_FCYValuationResultDtl> efi_fCYValuationResultDtlMap;
    private boolean efi_fCYValuationResultDtl_init;
    
    /**
     * Loads the detail rows from the document only on the first call. The flag is set after the
     * load returns, so a load that throws is tried again on the next call.
     */
    public void initEFI_FCYValuationResultDtls() throws Throwable {
        if (efi_fCYValuationResultDtl_init) {
            return;
        }
        efi_fCYValuationResultDtlMap = new HashMap<>();
        efi_fCYValuationResultDtls = EFI_FCYValuationResultDtl.getTableEntities(this.document.getContext(), this, EFI_FCYValuationResultDtl.EFI_FCYValuationResultDtl, EFI_FCYValuationResultDtl.class, efi_fCYValuationResultDtlMap);
        efi_fCYValuationResultDtl_init = true;
    }
    
    public static FI_FCYValuationResult parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form is rejected with a RuntimeException before an entity is
        // created.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_FCYValuationResult)) {
            throw new RuntimeException("数据对象不是FI_FCYValuationResult(FI_FCYValuationResult)的数据对象,无法生成FI_FCYValuationResult(FI_FCYValuationResult)实体.");
        }
        FI_FCYValuationResult result = new FI_FCYValuationResult();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes entities on the pending list from the cached list, then clears and drops the pending
     * list. It does nothing if either list is null or the pending list is empty.
     */
    private void deleteALLTmp() {
        if (efi_fCYValuationResultDtls != null && efi_fCYValuationResultDtl_tmp != null && efi_fCYValuationResultDtl_tmp.size() > 0) {
            efi_fCYValuationResultDtls.removeAll(efi_fCYValuationResultDtl_tmp);
            efi_fCYValuationResultDtl_tmp.clear();
            efi_fCYValuationResultDtl_tmp = null;
        }
    }
    
    /**
     * Appends a document row first, then wraps it using the OID read from that row's system key
     * column. This keeps the entity's index and OID in step with the table.
     */
    public EFI_FCYValuationResultDtl newEFI_FCYValuationResultDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_FCYValuationResultDtl.EFI_FCYValuationResultDtl, runValueChanged);
        DataTable rst = document.get_impl(EFI_FCYValuationResultDtl.EFI_FCYValuationResultDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_FCYValuationResultDtl dtl = new EFI_FCYValuationResultDtl(this.document.getContext(), this, rst, oid, rowIndex, EFI_FCYValuationResultDtl.EFI_FCYValuationResultDtl);
        // If the table has not been loaded yet, an empty list and map are created to hold the new
        // row.
        if (!efi_fCYValuationResultDtl_init) {
            efi_fCYValuationResultDtls = new ArrayList<>();
            efi_fCYValuationResultDtlMap = new HashMap<>();
        }
        efi_fCYValuationResultDtls.add(dtl);
        efi_fCYValuationResultDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Each setter writes one head field by key and returns this, so calls can be chained.
     */
    public FI_FCYValuationResult setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public FI_FCYValuationResult setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    /**
     * IsReset takes an int, not a boolean.
     */
    public FI_FCYValuationResult setIsReset(int value) throws Throwable {
        setValue(IsReset, value);
        return this;
    }
    
    public FI_FCYValuationResult setValuationAreaID(Long value) throws Throwable {
        setValue(ValuationAreaID, value);
        return this;
    }
    
    public FI_FCYValuationResult setValuationDate(Long value) throws Throwable {
        setValue(ValuationDate, value);
        return this;
    }
    
    public FI_FCYValuationResult setValuationID(Long value) throws Throwable {
        setValue(ValuationID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the cached list itself, not a copy, after a lazy load. deleteALLTmp is not
        // called on this path.
        if (tableEntityClass == EFI_FCYValuationResultDtl.class) {
            initEFI_FCYValuationResultDtls();
            return (List<T>)efi_fCYValuationResultDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Only the detail class can be created; any other class throws.
        if (tableEntityClass == EFI_FCYValuationResultDtl.class) {
            return (T)this.newEFI_FCYValuationResultDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting a detail row through this entity throws, the same as deleting an unknown type.
        if (tableEntity instanceof EFI_FCYValuationResultDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the one detail table class, with capacity one.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_FCYValuationResultDtl.class);
        return result;
    }
    
}

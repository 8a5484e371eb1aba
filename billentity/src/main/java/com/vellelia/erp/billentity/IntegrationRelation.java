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
 * IntegrationRelation(IntegrationRelation)<br>
 * 
 * @author 示例团队
 */
public class IntegrationRelation extends AbstractBillEntity {
    protected IntegrationRelation() {}

    /**
     * Key string of this bill. parseDocument compares the form's source key with it. Because it
     * has the same name as the class, a bare IntegrationRelation inside this class means this
     * string.
     */
    public static final String IntegrationRelation = "IntegrationRelation";
    /**
     * Cached wrappers for the EFI_IntegrationRelation rows. The list stays null until
     * initEFI_IntegrationRelations or newEFI_IntegrationRelation creates it.
     */
    private List<EFI_IntegrationRelation> efi_integrationRelations;
    /**
     * Rows listed here are removed from efi_integrationRelations by deleteALLTmp, which runs
     * before each new row is appended.
     */
    private List<EFI_IntegrationRelation> efi_integrationRelation_tmp;
    /**
     * Indexes the same wrappers as the list by row OID. It is filled both by the initial load and
     * by each newEFI_IntegrationRelation call.
     */
    private Map<Long, EFI_IntegrationRelation> efi_integrationRelationMap;
    /**
     * Set only after a full load from the document. It lets later init calls return at once, and
     * it tells newEFI_IntegrationRelation whether the list and map already exist.
     */
    private boolean efi_integrationRelation_init;
    
    /**
     * Loads the detail rows once. A fresh map is created and handed to getTableEntities together
     * with the owning entity before the list is built, and only then is the flag set. If
     * getTableEntities throws, the flag stays false and the next call tries again.
     */
    public void initEFI_IntegrationRelations() throws Throwable {
        if (efi_integrationRelation_init) {
            return;
        }
        efi_integrationRelationMap = new HashMap<>();
        efi_integrationRelations = EFI_IntegrationRelation.getTableEntities(this.document.getContext(), this, EFI_IntegrationRelation.EFI_IntegrationRelation, EFI_IntegrationRelation.class, efi_integrationRelationMap);
        efi_integrationRelation_init = true;
    }
    
    /**
     * Wraps the given RichDocument by reference, with no copy. A form whose source key is not
     * IntegrationRelation raises a RuntimeException, so a document of another bill can't be read
     * through this class.
     */
    public static IntegrationRelation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(IntegrationRelation)) {
            throw new RuntimeException("数据对象不是IntegrationRelation(IntegrationRelation)的数据对象,无法生成IntegrationRelation(IntegrationRelation)实体.");
        }
        IntegrationRelation result = new IntegrationRelation();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the rows held in the _tmp list from the main list and then drops the _tmp list. It
     * does nothing while either list is null or the _tmp list is empty.
     */
    private void deleteALLTmp() {
        if (efi_integrationRelations != null && efi_integrationRelation_tmp != null && efi_integrationRelation_tmp.size() > 0) {
            efi_integrationRelations.removeAll(efi_integrationRelation_tmp);
            efi_integrationRelation_tmp.clear();
            efi_integrationRelation_tmp = null;
        }
    }
    
    /**
     * Appends a row to the document's detail table and wraps the row at the index that
     * appendDetail returns, using that row's OID. For example, if appendDetail returns 3, the
     * wrapper is built on row 3 and stored in the map under row 3's OID.
     */
    public EFI_IntegrationRelation newEFI_IntegrationRelation() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_IntegrationRelation.EFI_IntegrationRelation, runValueChanged);
        DataTable rst = document.get_impl(EFI_IntegrationRelation.EFI_IntegrationRelation);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_IntegrationRelation dtl = new EFI_IntegrationRelation(this.document.getContext(), this, rst, oid, rowIndex, EFI_IntegrationRelation.EFI_IntegrationRelation);
        // When the rows were never loaded, an empty list and map are created here so the new row
        // can be tracked. The init flag stays false.
        if (!efi_integrationRelation_init) {
            efi_integrationRelations = new ArrayList<>();
            efi_integrationRelationMap = new HashMap<>();
        }
        efi_integrationRelations.add(dtl);
        efi_integrationRelationMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns the cached list itself, not a copy, after making sure it is loaded. Any class other
     * than EFI_IntegrationRelation raises a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_IntegrationRelation.class) {
            initEFI_IntegrationRelations();
            return (List<T>)efi_integrationRelations;
        }
        throw new RuntimeException();
    }
    
    /**
     * EFI_IntegrationRelation is the only class for which the generic call creates a row, by
     * delegating to newEFI_IntegrationRelation. Every other class raises "table type does not
     * exist".
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_IntegrationRelation.class) {
            return (T)this.newEFI_IntegrationRelation();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws for every argument, including EFI_IntegrationRelation rows, so rows can't be deleted
     * through this method.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_IntegrationRelation) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single detail-table class that this entity handles.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_IntegrationRelation.class);
        return result;
    }
    
}

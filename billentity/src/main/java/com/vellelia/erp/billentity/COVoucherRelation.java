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
 * COVoucherRelation(COVoucherRelation)<br>
 * 
 * @author 示例团队
 */
public class COVoucherRelation extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument after the form key has
     * been checked.
     */
    protected COVoucherRelation() {}

    /**
     * This is the form key that parseDocument requires as the document form's source key.
     */
    public static final String COVoucherRelation = "COVoucherRelation";
    /**
     * The cache of relation row wrappers. It stays null until initECO_VoucherRelations or
     * newECO_VoucherRelation creates it.
     */
    private List<ECO_VoucherRelation> eco_voucherRelations;
    /**
     * Rows that deleteALLTmp removes from the cached list, before it empties this list and resets
     * it to null.
     */
    private List<ECO_VoucherRelation> eco_voucherRelation_tmp;
    /**
     * Maps cached relation rows by OID. It is filled during loading and extended by each appended
     * row.
     */
    private Map<Long, ECO_VoucherRelation> eco_voucherRelationMap;
    /**
     * Only initECO_VoucherRelations sets this flag. Appending a row before any load leaves it
     * false.
     */
    private boolean eco_voucherRelation_init;
    
    /**
     * Loads the relation rows from the document once. Once the flag is true, later calls keep the
     * cached list and any rows appended since.
     */
    public void initECO_VoucherRelations() throws Throwable {
        if (eco_voucherRelation_init) {
            return;
        }
        // The map is created before the load call, because getTableEntities fills it while
        // building the list.
        eco_voucherRelationMap = new HashMap<>();
        eco_voucherRelations = ECO_VoucherRelation.getTableEntities(this.document.getContext(), this, ECO_VoucherRelation.ECO_VoucherRelation, ECO_VoucherRelation.class, eco_voucherRelationMap);
        // The flag is set only after the load returns, so a failed load is tried again on the next
        // call.
        eco_voucherRelation_init = true;
    }
    
    /**
     * Accepts only a document whose form source key is COVoucherRelation, and throws a
     * RuntimeException otherwise. The relation table is read later, on first access.
     */
    public static COVoucherRelation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(COVoucherRelation)) {
            throw new RuntimeException("数据对象不是COVoucherRelation(COVoucherRelation)的数据对象,无法生成COVoucherRelation(COVoucherRelation)实体.");
        }
        COVoucherRelation result = new COVoucherRelation();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the temp rows from the cached list, then empties and drops the temp list. It does
     * nothing unless the list is loaded and there is at least one temp row.
     */
    private void deleteALLTmp() {
        if (eco_voucherRelations != null && eco_voucherRelation_tmp != null && eco_voucherRelation_tmp.size() > 0) {
            eco_voucherRelations.removeAll(eco_voucherRelation_tmp);
            eco_voucherRelation_tmp.clear();
            eco_voucherRelation_tmp = null;
        }
    }
    
    /**
     * Appends a row to the relation table in the document and returns a wrapper that shares the
     * table and knows the row's index and OID.
     */
    public ECO_VoucherRelation newECO_VoucherRelation() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_VoucherRelation.ECO_VoucherRelation, runValueChanged);
        DataTable rst = document.get_impl(ECO_VoucherRelation.ECO_VoucherRelation);
        // The OID is taken from the appended row's index in the table fetched after the append, so
        // it matches the new row.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_VoucherRelation dtl = new ECO_VoucherRelation(this.document.getContext(), this, rst, oid, rowIndex, ECO_VoucherRelation.ECO_VoucherRelation);
        // If the rows were never loaded, this starts a list and a map holding only the new row.
        // Because the flag stays false, a later initECO_VoucherRelations replaces them with a full
        // load.
        if (!eco_voucherRelation_init) {
            eco_voucherRelations = new ArrayList<>();
            eco_voucherRelationMap = new HashMap<>();
        }
        eco_voucherRelations.add(dtl);
        eco_voucherRelationMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns the cached list itself, not a copy, so changes the caller makes alter the entity's
     * list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_VoucherRelation.class) {
            initECO_VoucherRelations();
            return (List<T>)eco_voucherRelations;
        }
        // Any class other than ECO_VoucherRelation, subclasses included, ends in a
        // RuntimeException that has no message.
        throw new RuntimeException();
    }
    
    /**
     * Only relation rows can be created. Any other class is refused with a message that the table
     * type does not exist.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_VoucherRelation.class) {
            return (T)this.newECO_VoucherRelation();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every path throws. A relation row and any other entity get the same message.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_VoucherRelation) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single table class, with capacity 1.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_VoucherRelation.class);
        return result;
    }
    
}

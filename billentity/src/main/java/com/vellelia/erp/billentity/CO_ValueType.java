/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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
 * CO_ValueType(CO_ValueType)<br>
 * 
 * @author 示例团队
 */
public class CO_ValueType extends AbstractBillEntity {
    /**
     * Protected, so code outside the package gets instances through parseDocument, which binds the
     * document first.
     */
    protected CO_ValueType() {}

    /**
     * Form key that parseDocument compares with the form's source key.
     */
    public static final String CO_ValueType = "CO_ValueType";
    /**
     * Column keys passed to value_Long and value_String in the getters below.
     */
    public static final String CostElementGroupID = "CostElementGroupID";
    public static final String SrcCostElementUseCode = "SrcCostElementUseCode";
    /**
     * Head-table entity, built lazily. It stays null until initECO_ValueType finds a row.
     */
    private ECO_ValueType eco_valueType;
    
    /**
     * Builds the head entity from the first row of the ECO_ValueType table, using that row's OID
     * and row index 0, and returns early once built. If the table has no row, the field stays null
     * and the next call tries again.
     */
    private void initECO_ValueType() throws Throwable {
        if (eco_valueType != null) {
            return;
        }
        DataTable rst = document.get_impl(ECO_ValueType.ECO_ValueType);
        if (rst.first()) {
            eco_valueType = new ECO_ValueType(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_ValueType.ECO_ValueType);
        }
    }
    
    /**
     * Pulls the rich document out of the context and defers to parseDocument.
     */
    public static CO_ValueType parseEntity(RichDocumentContext _context) throws Throwable {
        CO_ValueType result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static CO_ValueType parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any document from another form is rejected here, so the value lookups below always read
        // CO_ValueType columns.
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ValueType)) {
            throw new RuntimeException("数据对象不是CO_ValueType(CO_ValueType)的数据对象,无法生成CO_ValueType(CO_ValueType)实体.");
        }
        // The new entity only wraps the document; no column is read until a getter is called.
        CO_ValueType result = new CO_ValueType();
        result.document = doc;
        return result;
    }
    
    /**
     * Triggers the lazy build, so this returns null when the head table is empty.
     */
    public ECO_ValueType eco_valueType() throws Throwable {
        initECO_ValueType();
        return eco_valueType;
    }
    
    public Long getCostElementGroupID() throws Throwable {
        return value_Long(CostElementGroupID);
    }
    
    public String getSrcCostElementUseCode() throws Throwable {
        return value_String(SrcCostElementUseCode);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The head table yields a one-element list whose single element is null if the table had
        // no row.
        if (tableEntityClass == ECO_ValueType.class) {
            initECO_ValueType();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eco_valueType);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The head table is not allowed new rows, and any other class is an unknown table, so
        // every call ends in an exception.
        if (tableEntityClass == ECO_ValueType.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion follows the same rule: the head table refuses it and any other entity is an
        // unknown table.
        if (tableEntity instanceof ECO_ValueType) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists ECO_ValueType as the single table class of this entity.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_ValueType.class);
        return result;
    }
    
}

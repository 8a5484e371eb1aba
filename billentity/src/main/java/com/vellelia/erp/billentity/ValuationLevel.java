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
 * ValuationLevel(ValuationLevel)<br>
 * 
 * @author 示例团队
 */
public class ValuationLevel extends AbstractBillEntity {
    /**
     * Protected; parseDocument is the way to obtain an instance bound to a document.
     */
    protected ValuationLevel() {}

    /**
     * Form key that parseDocument compares with the document's source key.
     */
    public static final String ValuationLevel = "ValuationLevel";
    /**
     * Field keys for three int flags, each read on demand through value_Int.
     */
    public static final String IsCompanyCodeValuationLevel = "IsCompanyCodeValuationLevel";
    public static final String IsPlantValuationLevel = "IsPlantValuationLevel";
    public static final String IsValuationLevelIsCompanyCode = "IsValuationLevelIsCompanyCode";
    /**
     * Lazily created wrapper for the first row of the EGS_ValuationLevel table. It remains null if
     * that table is empty.
     */
    private EGS_ValuationLevel egs_valuationLevel;
    
    private void initEGS_ValuationLevel() throws Throwable {
        // Returns early once the wrapper exists, so every caller shares the same instance. An
        // empty table leaves it null, and the table is fetched again on the next call.
        if (egs_valuationLevel != null) {
            return;
        }
        // Retrieves the header data table from the document using the EGS_ValuationLevel table
        // key.
        DataTable rst = document.get_impl(EGS_ValuationLevel.EGS_ValuationLevel);
        // A header has at most one relevant row, so only the first is considered. When first()
        // returns false, no entity is made.
        if (rst.first()) {
            // The wrapper receives the context, this bill, the data table, the row OID read from
            // SystemField.OID_SYS_KEY, the literal 0 and the table key.
            egs_valuationLevel = new EGS_ValuationLevel(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EGS_ValuationLevel.EGS_ValuationLevel);
        }
    }
    
    public static ValuationLevel parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A form source key other than "ValuationLevel", for example "ValuationControl", triggers
        // a RuntimeException and no entity is returned.
        if (!IDLookup.getSourceKey(metaForm).equals(ValuationLevel)) {
            throw new RuntimeException("数据对象不是ValuationLevel(ValuationLevel)的数据对象,无法生成ValuationLevel(ValuationLevel)实体.");
        }
        ValuationLevel result = new ValuationLevel();
        result.document = doc;
        return result;
    }
    
    /**
     * Initializes on first use and may hand back null if the header table has no row.
     */
    public EGS_ValuationLevel egs_valuationLevel() throws Throwable {
        initEGS_ValuationLevel();
        return egs_valuationLevel;
    }
    
    /**
     * No caching: each call reads the current value from the document.
     */
    public int getIsCompanyCodeValuationLevel() throws Throwable {
        return value_Int(IsCompanyCodeValuationLevel);
    }
    
    public int getIsPlantValuationLevel() throws Throwable {
        return value_Int(IsPlantValuationLevel);
    }
    
    public int getIsValuationLevelIsCompanyCode() throws Throwable {
        return value_Int(IsValuationLevelIsCompanyCode);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // An identity check on the Class object, so a subclass of EGS_ValuationLevel does not
        // match.
        if (tableEntityClass == EGS_ValuationLevel.class) {
            initEGS_ValuationLevel();
            // Always one element: the cached header, or null when the table had no row.
            List<T> result = new ArrayList<T>(1);
            result.add((T)egs_valuationLevel);
            return result;
        }
        // Classes other than the header are not part of this bill.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Rows cannot be added to the header table.
        if (tableEntityClass == EGS_ValuationLevel.class) {
            throw new RuntimeException("头表不能新增");
        }
        // Reached for any class other than EGS_ValuationLevel.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // instanceof matches the header entity and its subclasses. Either way, deletion is
        // refused.
        if (tableEntity instanceof EGS_ValuationLevel) {
            throw new RuntimeException("头表不能删除");
        }
        // Any other entity type is unknown here.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // A single entry, the header class EGS_ValuationLevel.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_ValuationLevel.class);
        return result;
    }
    
}

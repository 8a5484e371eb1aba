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
 * ValuationControl(ValuationControl)<br>
 * 
 * @author 示例团队
 */
public class ValuationControl extends AbstractBillEntity {
    /**
     * Protected; instances are built by parseDocument, which then attaches the document.
     */
    protected ValuationControl() {}

    /**
     * Form key checked in parseDocument against the document's source key.
     */
    public static final String ValuationControl = "ValuationControl";
    /**
     * Field keys read as ints by the two flag getters.
     */
    public static final String IsValuationActive = "IsValuationActive";
    public static final String IsValuationNotActive = "IsValuationNotActive";
    /**
     * Cached header-table entity, filled lazily by initEGS_ValuationControl. It stays null while
     * the header table has no row.
     */
    private EGS_ValuationControl egs_valuationControl;
    
    private void initEGS_ValuationControl() throws Throwable {
        // Once built, the entity is reused, so repeated calls share one instance. While the field
        // is still null, the table lookup runs again on the next call.
        if (egs_valuationControl != null) {
            return;
        }
        // Fetches the EGS_ValuationControl data table from the document by its table key.
        DataTable rst = document.get_impl(EGS_ValuationControl.EGS_ValuationControl);
        // Only the first row is wrapped, since this is a header table. If first() finds no row,
        // nothing is created.
        if (rst.first()) {
            // Passes the context, this bill as owner, the data table, the row's OID from
            // SystemField.OID_SYS_KEY, the literal 0 and the table key.
            egs_valuationControl = new EGS_ValuationControl(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EGS_ValuationControl.EGS_ValuationControl);
        }
    }
    
    public static ValuationControl parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any form other than "ValuationControl" is rejected with a
        // RuntimeException before an entity is built.
        if (!IDLookup.getSourceKey(metaForm).equals(ValuationControl)) {
            throw new RuntimeException("数据对象不是ValuationControl(ValuationControl)的数据对象,无法生成ValuationControl(ValuationControl)实体.");
        }
        ValuationControl result = new ValuationControl();
        result.document = doc;
        return result;
    }
    
    /**
     * Lazy accessor. It returns null when the header table holds no row.
     */
    public EGS_ValuationControl egs_valuationControl() throws Throwable {
        initEGS_ValuationControl();
        return egs_valuationControl;
    }
    
    /**
     * Read straight from the document by field key through value_Int, with no caching.
     */
    public int getIsValuationActive() throws Throwable {
        return value_Int(IsValuationActive);
    }
    
    public int getIsValuationNotActive() throws Throwable {
        return value_Int(IsValuationNotActive);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This compares Class objects by reference, so only exactly EGS_ValuationControl.class
        // matches, not a subclass.
        if (tableEntityClass == EGS_ValuationControl.class) {
            initEGS_ValuationControl();
            // A one-element list around the cached header. With no header row it holds a single
            // null.
            List<T> result = new ArrayList<T>(1);
            result.add((T)egs_valuationControl);
            return result;
        }
        // Any other class is unknown to this bill.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The header table is known but cannot gain rows. Unknown classes fall through to the next
        // throw.
        if (tableEntityClass == EGS_ValuationControl.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Uses instanceof, so subclasses also match. In every case the header cannot be removed.
        if (tableEntity instanceof EGS_ValuationControl) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports exactly one table entity class, the header EGS_ValuationControl.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_ValuationControl.class);
        return result;
    }
    
}

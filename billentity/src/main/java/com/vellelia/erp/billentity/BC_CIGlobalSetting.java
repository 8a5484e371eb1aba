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
 * BC_CIGlobalSetting(BC_CIGlobalSetting)<br>
 * 
 * @author 示例团队
 */
public class BC_CIGlobalSetting extends AbstractBillEntity {
    /**
     * Instances here are made only by parseDocument.
     */
    protected BC_CIGlobalSetting() {}

    public static final String BC_CIGlobalSetting = "BC_CIGlobalSetting";
    /**
     * The single header-row entity. It stays null until initEBC_CIGlobalSetting finds a row.
     */
    private EBC_CIGlobalSetting ebc_cIGlobalSetting;
    
    /**
     * If first() finds a row, this builds the entity with row index 0 and the OID read at that
     * cursor. If the table is empty, the field stays null and each later call checks again.
     */
    private void initEBC_CIGlobalSetting() throws Throwable {
        if (ebc_cIGlobalSetting != null) {
            return;
        }
        DataTable rst = document.get_impl(EBC_CIGlobalSetting.EBC_CIGlobalSetting);
        if (rst.first()) {
            ebc_cIGlobalSetting = new EBC_CIGlobalSetting(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EBC_CIGlobalSetting.EBC_CIGlobalSetting);
        }
    }
    
    /**
     * Throws a RuntimeException unless the form's source key equals BC_CIGlobalSetting. Otherwise
     * it wraps the document with no reads.
     */
    public static BC_CIGlobalSetting parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_CIGlobalSetting)) {
            throw new RuntimeException("数据对象不是BC_CIGlobalSetting(BC_CIGlobalSetting)的数据对象,无法生成BC_CIGlobalSetting(BC_CIGlobalSetting)实体.");
        }
        BC_CIGlobalSetting result = new BC_CIGlobalSetting();
        result.document = doc;
        return result;
    }
    
    /**
     * Returns null when the header table has no row.
     */
    public EBC_CIGlobalSetting ebc_cIGlobalSetting() throws Throwable {
        initEBC_CIGlobalSetting();
        return ebc_cIGlobalSetting;
    }
    
    /**
     * The result always holds exactly one element, and that element is null when no header row
     * exists. Any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_CIGlobalSetting.class) {
            initEBC_CIGlobalSetting();
            List<T> result = new ArrayList<T>(1);
            result.add((T)ebc_cIGlobalSetting);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * A header row cannot be created here. The header class and unknown classes both throw, each
     * with its own message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_CIGlobalSetting.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * A header row cannot be removed. Both paths throw, with different messages.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_CIGlobalSetting) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns a one-element list naming the header class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_CIGlobalSetting.class);
        return result;
    }
    
    /**
     * Each call builds a new loader and loads by key. A key that finds no bill leads to
     * throwBillEntityNotNullError.
     */
    public static BC_CIGlobalSetting load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BC_CIGlobalSetting_Loader(context).load(primaryValue);
    }
    
}

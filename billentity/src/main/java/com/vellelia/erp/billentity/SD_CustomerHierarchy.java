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
 * SD_CustomerHierarchy(SD_CustomerHierarchy)<br>
 * 
 * @author 示例团队
 */
public class SD_CustomerHierarchy extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, the only factory in this class, which
     * attaches the document.
     */
    protected SD_CustomerHierarchy() {}

    public static final String SD_CustomerHierarchy = "SD_CustomerHierarchy";
    public static final String HigherLevelCustomerID = "HigherLevelCustomerID";
    /**
     * Caches the single header row entity. It stays null until initESD_CustomerHierarchy finds a
     * row in the header table.
     */
    private ESD_CustomerHierarchy esd_customerHierarchy;
    
    /**
     * Returns at once when the cache is already set. Otherwise it fetches the header table from
     * the document and, when first() reports a row, wraps that row. If the table is empty, the
     * field stays null and the lookup runs again on the next call.
     */
    private void initESD_CustomerHierarchy() throws Throwable {
        if (esd_customerHierarchy != null) {
            return;
        }
        DataTable rst = document.get_impl(ESD_CustomerHierarchy.ESD_CustomerHierarchy);
        if (rst.first()) {
            // getLong is called with no row index right after first(), and the constructor
            // receives the fixed row index 0, so the wrapped entity is bound to the first row of
            // the header table.
            esd_customerHierarchy = new ESD_CustomerHierarchy(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ESD_CustomerHierarchy.ESD_CustomerHierarchy);
        }
    }
    
    public static SD_CustomerHierarchy parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_CustomerHierarchy)) {
            throw new RuntimeException("数据对象不是SD_CustomerHierarchy(SD_CustomerHierarchy)的数据对象,无法生成SD_CustomerHierarchy(SD_CustomerHierarchy)实体.");
        }
        SD_CustomerHierarchy result = new SD_CustomerHierarchy();
        result.document = doc;
        return result;
    }
    
    /**
     * This public accessor triggers the lazy load first. It returns null when the header table has
     * no row.
     */
    public ESD_CustomerHierarchy esd_customerHierarchy() throws Throwable {
        initESD_CustomerHierarchy();
        return esd_customerHierarchy;
    }
    
    public Long getHigherLevelCustomerID() throws Throwable {
        return value_Long(HigherLevelCustomerID);
    }
    
    /**
     * Wraps the header entity in a new one-element list, and that element is null when the header
     * table is empty. Any other class throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_CustomerHierarchy.class) {
            initESD_CustomerHierarchy();
            List<T> result = new ArrayList<T>(1);
            result.add((T)esd_customerHierarchy);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The header table cannot be added to here, nor removed from in deleteTableEntity. Those
        // cases throw "头表不能新增" and "头表不能删除", and unknown types throw "不存在的表类型".
        if (tableEntityClass == ESD_CustomerHierarchy.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ESD_CustomerHierarchy) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * ESD_CustomerHierarchy is listed as the only table entity class, and it is the one class that
     * tableEntities accepts.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ESD_CustomerHierarchy.class);
        return result;
    }
    
}

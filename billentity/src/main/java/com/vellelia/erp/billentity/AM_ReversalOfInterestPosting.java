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
 * AM_ReversalOfInterestPosting(AM_ReversalOfInterestPosting)<br>
 * 
 * @author 示例团队
 */
public class AM_ReversalOfInterestPosting extends AbstractBillEntity {
    /**
     * Protected constructor; parseDocument builds instances and then sets the document.
     */
    protected AM_ReversalOfInterestPosting() {}

    public static final String AM_ReversalOfInterestPosting = "AM_ReversalOfInterestPosting";
    public static final String CompanyCodeID = "CompanyCodeID";
    /**
     * Wrapper for the single head-table row, created on first use and then reused; it stays null
     * while the head table has no rows.
     */
    private EAM_RevOfInterestPosting eam_revOfInterestPosting;
    
    /**
     * Reads the EAM_RevOfInterestPosting table and wraps its first row at index 0 with that row's
     * OID; if first() finds no row the field stays null and the next call tries again.
     */
    private void initEAM_RevOfInterestPosting() throws Throwable {
        if (eam_revOfInterestPosting != null) {
            return;
        }
        DataTable rst = document.get_impl(EAM_RevOfInterestPosting.EAM_RevOfInterestPosting);
        if (rst.first()) {
            eam_revOfInterestPosting = new EAM_RevOfInterestPosting(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EAM_RevOfInterestPosting.EAM_RevOfInterestPosting);
        }
    }
    
    /**
     * Rejects any document whose form source key is not AM_ReversalOfInterestPosting by throwing a
     * RuntimeException.
     */
    public static AM_ReversalOfInterestPosting parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_ReversalOfInterestPosting)) {
            throw new RuntimeException("数据对象不是AM_ReversalOfInterestPosting(AM_ReversalOfInterestPosting)的数据对象,无法生成AM_ReversalOfInterestPosting(AM_ReversalOfInterestPosting)实体.");
        }
        AM_ReversalOfInterestPosting result = new AM_ReversalOfInterestPosting();
        result.document = doc;
        return result;
    }
    
    /**
     * Can return null when the head table holds no row.
     */
    public EAM_RevOfInterestPosting eam_revOfInterestPosting() throws Throwable {
        initEAM_RevOfInterestPosting();
        return eam_revOfInterestPosting;
    }
    
    /**
     * Reads the company code through value_Long; it is the only head field this entity exposes.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns a one-element list holding the head row; when the table is empty that element is
        // null, so the list still has size 1.
        if (tableEntityClass == EAM_RevOfInterestPosting.class) {
            initEAM_RevOfInterestPosting();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eam_revOfInterestPosting);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The head table is a single row owned by the document, so asking for a new one throws;
        // any other class is rejected as an unknown table type.
        if (tableEntityClass == EAM_RevOfInterestPosting.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Same rule for deletion: the head row cannot be removed, and any other entity is an
        // unknown table type.
        if (tableEntity instanceof EAM_RevOfInterestPosting) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports exactly one table class, the head table wrapped by eam_revOfInterestPosting.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_RevOfInterestPosting.class);
        return result;
    }
    
}

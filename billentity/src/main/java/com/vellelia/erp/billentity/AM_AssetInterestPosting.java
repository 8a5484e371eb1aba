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
 * AM_AssetInterestPosting(AM_AssetInterestPosting)<br>
 * 
 * @author 示例团队
 */
public class AM_AssetInterestPosting extends AbstractBillEntity {
    /**
     * The constructor is protected, so code outside the package and subclasses gets an instance
     * through parseDocument, which binds it to a document.
     */
    protected AM_AssetInterestPosting() {}

    /**
     * parseDocument compares the source key of the document's meta form with this value and
     * rejects any document built on another form.
     */
    public static final String AM_AssetInterestPosting = "AM_AssetInterestPosting";
    /**
     * Header field keys that the getters pass to the inherited value_Long and value_Int.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsTestRun = "IsTestRun";
    /**
     * Cached header-table entity. It stays null until initEAM_AssetInterestPosting finds a first
     * row in the header table.
     */
    private EAM_AssetInterestPosting eam_assetInterestPosting;
    
    /**
     * Builds the header entity at most once, from the first row of the header table, using that
     * row's OID and row index 0. If the table has no first row, the field stays null and the next
     * call tries again.
     */
    private void initEAM_AssetInterestPosting() throws Throwable {
        if (eam_assetInterestPosting != null) {
            return;
        }
        DataTable rst = document.get_impl(EAM_AssetInterestPosting.EAM_AssetInterestPosting);
        if (rst.first()) {
            eam_assetInterestPosting = new EAM_AssetInterestPosting(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EAM_AssetInterestPosting.EAM_AssetInterestPosting);
        }
    }
    
    /**
     * Only checks the form and wraps the document. No table is read here; the header entity is
     * created lazily on first access.
     */
    public static AM_AssetInterestPosting parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_AssetInterestPosting)) {
            throw new RuntimeException("数据对象不是AM_AssetInterestPosting(AM_AssetInterestPosting)的数据对象,无法生成AM_AssetInterestPosting(AM_AssetInterestPosting)实体.");
        }
        AM_AssetInterestPosting result = new AM_AssetInterestPosting();
        result.document = doc;
        return result;
    }
    
    /**
     * Creates the header entity lazily and then returns the same instance on every call. It is
     * null while the header table has no row.
     */
    public EAM_AssetInterestPosting eam_assetInterestPosting() throws Throwable {
        initEAM_AssetInterestPosting();
        return eam_assetInterestPosting;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    /**
     * The test-run flag is read as an int, not a boolean.
     */
    public int getIsTestRun() throws Throwable {
        return value_Int(IsTestRun);
    }
    
    /**
     * Only the header class is supported. Each call returns a new one-element list around the
     * cached header entity. Any other class throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_AssetInterestPosting.class) {
            initEAM_AssetInterestPosting();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eam_assetInterestPosting);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * Never creates anything. The header class is rejected with a message that the header table
     * cannot be added, and every other class is rejected as an unknown table type.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_AssetInterestPosting.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Never deletes anything. A header entity is rejected as a header that cannot be deleted, and
     * anything else as an unknown table type.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EAM_AssetInterestPosting) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports exactly one table class, the header, in a list sized for one.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_AssetInterestPosting.class);
        return result;
    }
    
}

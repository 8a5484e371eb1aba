/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.Collection;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * AM_SpecCond4SyncAssetAndEqui(AM_SpecCond4SyncAssetAndEqui)<br>
 * 
 * @author 示例团队
 */
public class AM_SpecCond4SyncAssetAndEqui extends AbstractBillEntity {
    /**
     * Wraps a RichDocument of form AM_SpecCond4SyncAssetAndEqui and reads two header values,
     * AssetsClassID and BillID, as Longs. parseDocument checks the form's source key before it
     * attaches the document. No detail tables are declared, so the table-entity overrides throw or
     * return an empty collection.
     */
    protected AM_SpecCond4SyncAssetAndEqui() {}

    public static final String AM_SpecCond4SyncAssetAndEqui = "AM_SpecCond4SyncAssetAndEqui";
    public static final String AssetsClassID = "AssetsClassID";
    public static final String BillID = "BillID";
    
    /**
     * Only a document whose IDLookup source key equals AM_SpecCond4SyncAssetAndEqui is accepted.
     * Any other form raises a RuntimeException, and no entity is built.
     */
    public static AM_SpecCond4SyncAssetAndEqui parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_SpecCond4SyncAssetAndEqui)) {
            throw new RuntimeException("数据对象不是AM_SpecCond4SyncAssetAndEqui(AM_SpecCond4SyncAssetAndEqui)的数据对象,无法生成AM_SpecCond4SyncAssetAndEqui(AM_SpecCond4SyncAssetAndEqui)实体.");
        }
        AM_SpecCond4SyncAssetAndEqui result = new AM_SpecCond4SyncAssetAndEqui();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads through the inherited value_Long, keyed by the field-name constant, so the value comes
     * from the attached document.
     */
    public Long getAssetsClassID() throws Throwable {
        return value_Long(AssetsClassID);
    }
    
    /**
     * Uses the same lookup as getAssetsClassID, with the key BillID.
     */
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This bill has no tables, so every class argument is rejected.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Nothing is added, so the caller gets no table classes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}

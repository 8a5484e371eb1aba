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
 * AM_ReverseCIPSettlement(AM_ReverseCIPSettlement)<br>
 * 
 * @author 示例团队
 */
public class AM_ReverseCIPSettlement extends AbstractBillEntity {
    /**
     * Protected constructor; parseDocument creates instances and then sets the document.
     */
    protected AM_ReverseCIPSettlement() {}

    /**
     * Form key checked by parseDocument; the four constants after it are field keys for the
     * getters.
     */
    public static final String AM_ReverseCIPSettlement = "AM_ReverseCIPSettlement";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String PostingDate = "PostingDate";
    public static final String PostingPeriod = "PostingPeriod";
    
    /**
     * Throws a RuntimeException unless the source key of the document's MetaForm equals
     * AM_ReverseCIPSettlement.
     */
    public static AM_ReverseCIPSettlement parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_ReverseCIPSettlement)) {
            throw new RuntimeException("数据对象不是AM_ReverseCIPSettlement(AM_ReverseCIPSettlement)的数据对象,无法生成AM_ReverseCIPSettlement(AM_ReverseCIPSettlement)实体.");
        }
        AM_ReverseCIPSettlement result = new AM_ReverseCIPSettlement();
        result.document = doc;
        return result;
    }
    
    /**
     * Getters only; card SOID, company code and posting date are read through value_Long.
     */
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    /**
     * The posting period is the one int field, read through value_Int.
     */
    public int getPostingPeriod() throws Throwable {
        return value_Int(PostingPeriod);
    }
    
    /**
     * No table entities exist for this form, so every class throws.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creation and deletion are rejected for every argument with the nonexistent-table-type
     * message.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Empty list, in line with the table methods above.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}

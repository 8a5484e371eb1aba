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
 * Cond_AM_AssetLeaseCal(Cond_AM_AssetLeaseCal)<br>
 * 
 * @author 示例团队
 */
public class Cond_AM_AssetLeaseCal extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which attaches the document.
     */
    protected Cond_AM_AssetLeaseCal() {}

    /**
     * Form key that parseDocument requires the metadata source key to equal.
     */
    public static final String Cond_AM_AssetLeaseCal = "Cond_AM_AssetLeaseCal";
    /**
     * Head field keys read by the getters below.
     */
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String LeasePaymentFrequency = "LeasePaymentFrequency";
    
    /**
     * Throws RuntimeException if doc belongs to a form whose source key is not
     * Cond_AM_AssetLeaseCal. Otherwise it wraps doc without reading any values.
     */
    public static Cond_AM_AssetLeaseCal parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(Cond_AM_AssetLeaseCal)) {
            throw new RuntimeException("数据对象不是Cond_AM_AssetLeaseCal(Cond_AM_AssetLeaseCal)的数据对象,无法生成Cond_AM_AssetLeaseCal(Cond_AM_AssetLeaseCal)实体.");
        }
        Cond_AM_AssetLeaseCal result = new Cond_AM_AssetLeaseCal();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads the AssetCardSOID head value as a Long through value_Long.
     */
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * Returns a primitive int through value_Int, unlike the two Long getters above.
     */
    public int getLeasePaymentFrequency() throws Throwable {
        return value_Int(LeasePaymentFrequency);
    }
    
    /**
     * There are no child tables here, so every request throws a RuntimeException with no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Always throws, because this form has no table type to create rows in.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Always throws, because this form has no table type to delete rows from.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns an empty list because the form declares no child tables.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}

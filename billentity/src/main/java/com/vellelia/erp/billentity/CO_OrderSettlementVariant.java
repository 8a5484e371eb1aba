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
 * CO_OrderSettlementVariant(CO_OrderSettlementVariant)<br>
 * 
 * @author 示例团队
 */
public class CO_OrderSettlementVariant extends AbstractBillEntity {
    /**
     * Protected, so instances outside the package and its subclasses come only from parseDocument.
     */
    protected CO_OrderSettlementVariant() {}

    /**
     * Form key checked by parseDocument; the constants below are head field keys read by the
     * matching getters.
     */
    public static final String CO_OrderSettlementVariant = "CO_OrderSettlementVariant";
    public static final String AssetValueDate = "AssetValueDate";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsRunTest = "IsRunTest";
    public static final String PostPeriod = "PostPeriod";
    public static final String ProcessType = "ProcessType";
    public static final String SettlementVariantID = "SettlementVariantID";
    
    /**
     * Verifies the form's source key, then wraps the document as it is; a document of another form
     * makes it throw.
     */
    public static CO_OrderSettlementVariant parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_OrderSettlementVariant)) {
            throw new RuntimeException("数据对象不是CO_OrderSettlementVariant(CO_OrderSettlementVariant)的数据对象,无法生成CO_OrderSettlementVariant(CO_OrderSettlementVariant)实体.");
        }
        CO_OrderSettlementVariant result = new CO_OrderSettlementVariant();
        result.document = doc;
        return result;
    }
    
    /**
     * Read as a Long, not a date type, so its date encoding is decided outside this class.
     */
    public Long getAssetValueDate() throws Throwable {
        return value_Long(AssetValueDate);
    }
    
    /**
     * The fiscal period, the fiscal year and the post period are all read as ints.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    /**
     * Read as an int rather than a boolean.
     */
    public int getIsRunTest() throws Throwable {
        return value_Int(IsRunTest);
    }
    
    public int getPostPeriod() throws Throwable {
        return value_Int(PostPeriod);
    }
    
    /**
     * Read as an int code; its values are not interpreted here.
     */
    public int getProcessType() throws Throwable {
        return value_Int(ProcessType);
    }
    
    /**
     * The settlement variant ID is read as a Long.
     */
    public Long getSettlementVariantID() throws Throwable {
        return value_Long(SettlementVariantID);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // No table entities exist, so every class raises a RuntimeException.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Every call throws, since this entity has no rows to create.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Empty list with capacity 0.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}

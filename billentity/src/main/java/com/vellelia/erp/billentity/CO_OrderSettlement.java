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
 * CO_OrderSettlement(CO_OrderSettlement)<br>
 * 
 * @author 示例团队
 */
public class CO_OrderSettlement extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument, which attaches the document the getters read.
     */
    protected CO_OrderSettlement() {}

    /**
     * Form key that parseDocument checks; the constants below are head field keys, each read by
     * its matching getter through the base class value accessors.
     */
    public static final String CO_OrderSettlement = "CO_OrderSettlement";
    public static final String AssetValueDate = "AssetValueDate";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsRunTest = "IsRunTest";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderID = "OrderID";
    public static final String PostPeriod = "PostPeriod";
    public static final String ProcessType = "ProcessType";
    
    /**
     * Checks the form's source key and wraps the document as it is, with no copy and no load; a
     * document of any other form makes it throw.
     */
    public static CO_OrderSettlement parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_OrderSettlement)) {
            throw new RuntimeException("数据对象不是CO_OrderSettlement(CO_OrderSettlement)的数据对象,无法生成CO_OrderSettlement(CO_OrderSettlement)实体.");
        }
        CO_OrderSettlement result = new CO_OrderSettlement();
        result.document = doc;
        return result;
    }
    
    /**
     * Read as a Long rather than a date type, so how the number encodes a date is decided outside
     * this class.
     */
    public Long getAssetValueDate() throws Throwable {
        return value_Long(AssetValueDate);
    }
    
    /**
     * The fiscal period, the fiscal year and the post period below are all read as plain ints.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    /**
     * Read as an int, not a boolean, so callers compare the number themselves.
     */
    public int getIsRunTest() throws Throwable {
        return value_Int(IsRunTest);
    }
    
    /**
     * The order category is read as text.
     */
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    /**
     * The order ID is read as a Long.
     */
    public Long getOrderID() throws Throwable {
        return value_Long(OrderID);
    }
    
    public int getPostPeriod() throws Throwable {
        return value_Int(PostPeriod);
    }
    
    /**
     * Read as an int code; what each code means is not defined here.
     */
    public int getProcessType() throws Throwable {
        return value_Int(ProcessType);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This entity has no table entities, so every class raises a RuntimeException.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Rows cannot be created; every call throws.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Empty list with capacity 0, matching the absence of table entities.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}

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
 * CO_RevaluateProcessOrdersActualPricesSingle(CO_RevaluateProcessOrdersActualPricesSingle)<br>
 * 
 * @author 示例团队
 */
public class CO_RevaluateProcessOrdersActualPricesSingle extends AbstractBillEntity {
    /**
     * Wraps a RichDocument whose form source key is CO_RevaluateProcessOrdersActualPricesSingle
     * and reads its header for one order: controlling area, fiscal year and period, a test-run
     * field, order category and order ID. parseDocument validates the form key and attaches the
     * document. Each getter then reads one field through an inherited typed reader keyed by its
     * constant. No detail tables are declared, so the table-entity methods throw or return an
     * empty collection.
     */
    protected CO_RevaluateProcessOrdersActualPricesSingle() {}

    /**
     * Source key matched in parseDocument; the bare name in expressions resolves to this string.
     */
    public static final String CO_RevaluateProcessOrdersActualPricesSingle = "CO_RevaluateProcessOrdersActualPricesSingle";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsTestRun = "IsTestRun";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderID = "OrderID";
    
    /**
     * Rejects any document whose form source key differs, and reads nothing up front.
     */
    public static CO_RevaluateProcessOrdersActualPricesSingle parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_RevaluateProcessOrdersActualPricesSingle)) {
            throw new RuntimeException("数据对象不是CO_RevaluateProcessOrdersActualPricesSingle(CO_RevaluateProcessOrdersActualPricesSingle)的数据对象,无法生成CO_RevaluateProcessOrdersActualPricesSingle(CO_RevaluateProcessOrdersActualPricesSingle)实体.");
        }
        CO_RevaluateProcessOrdersActualPricesSingle result = new CO_RevaluateProcessOrdersActualPricesSingle();
        result.document = doc;
        return result;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    /**
     * Read as int through value_Int, not as boolean.
     */
    public int getIsTestRun() throws Throwable {
        return value_Int(IsTestRun);
    }
    
    /**
     * The category is the only header value read as a String here.
     */
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public Long getOrderID() throws Throwable {
        return value_Long(OrderID);
    }
    
    /**
     * Every class argument throws, because this entity has no detail tables.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Any class throws the nonexistent-table-type error.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion throws for any argument too.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Empty, because no table classes are supported.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}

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
 * CO_MLMoneyToSendAccountFilter(CO_MLMoneyToSendAccountFilter)<br>
 * 
 * @author 示例团队
 */
public class CO_MLMoneyToSendAccountFilter extends AbstractBillEntity {
    /**
     * The constructor is protected, so parseDocument is the route that yields an instance bound to
     * its document.
     */
    protected CO_MLMoneyToSendAccountFilter() {}

    /**
     * parseDocument compares this key with the document form's source key.
     */
    public static final String CO_MLMoneyToSendAccountFilter = "CO_MLMoneyToSendAccountFilter";
    /**
     * The three getters below read these field keys from the wrapped document.
     */
    public static final String CostingRunID = "CostingRunID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    
    /**
     * A form whose source key differs from this key is rejected with a RuntimeException. On a
     * match, the entity only stores the document.
     */
    public static CO_MLMoneyToSendAccountFilter parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MLMoneyToSendAccountFilter)) {
            throw new RuntimeException("数据对象不是CO_MLMoneyToSendAccountFilter(CO_MLMoneyToSendAccountFilter)的数据对象,无法生成CO_MLMoneyToSendAccountFilter(CO_MLMoneyToSendAccountFilter)实体.");
        }
        CO_MLMoneyToSendAccountFilter result = new CO_MLMoneyToSendAccountFilter();
        result.document = doc;
        return result;
    }
    
    /**
     * The costing run ID is read as a Long through value_Long.
     */
    public Long getCostingRunID() throws Throwable {
        return value_Long(CostingRunID);
    }
    
    /**
     * The fiscal period is read through value_Int and returned as a primitive int.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    /**
     * The fiscal year is read in the same way, through value_Int.
     */
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    /**
     * This entity has no tables, so tableEntities, newTableEntity and deleteTableEntity all throw
     * for any class they receive.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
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
    
    /**
     * The list is created with capacity zero and returned empty, matching the table methods that
     * refuse every type.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}

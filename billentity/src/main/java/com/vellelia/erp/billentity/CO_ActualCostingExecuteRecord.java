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
 * CO_ActualCostingExecuteRecord(CO_ActualCostingExecuteRecord)<br>
 * 
 * @author 示例团队
 */
public class CO_ActualCostingExecuteRecord extends AbstractBillEntity {
    /**
     * Protected, so callers obtain instances through parseDocument or the loader.
     */
    protected CO_ActualCostingExecuteRecord() {}

    /**
     * Source key shared by parseDocument's check and by the loader's constructor.
     */
    public static final String CO_ActualCostingExecuteRecord = "CO_ActualCostingExecuteRecord";
    /**
     * CostingRunID and FiscalYearPeriod have no getters here; the loader uses them as field keys
     * for its query conditions.
     */
    public static final String CostingRunID = "CostingRunID";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String NextPeriodStartVoucherID = "NextPeriodStartVoucherID";
    public static final String PeriodEndVoucherID = "PeriodEndVoucherID";
    
    public static CO_ActualCostingExecuteRecord parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Refuses a document whose form source key is not this entity's key.
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ActualCostingExecuteRecord)) {
            throw new RuntimeException("数据对象不是CO_ActualCostingExecuteRecord(CO_ActualCostingExecuteRecord)的数据对象,无法生成CO_ActualCostingExecuteRecord(CO_ActualCostingExecuteRecord)实体.");
        }
        CO_ActualCostingExecuteRecord result = new CO_ActualCostingExecuteRecord();
        result.document = doc;
        return result;
    }
    
    /**
     * Both voucher IDs are read as boxed Long through value_Long.
     */
    public Long getNextPeriodStartVoucherID() throws Throwable {
        return value_Long(NextPeriodStartVoucherID);
    }
    
    public Long getPeriodEndVoucherID() throws Throwable {
        return value_Long(PeriodEndVoucherID);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // There are no detail tables, so every class passed in throws.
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
        // Empty list of capacity 0, because this entity declares no table classes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Each call builds a new loader bound to the given context, so conditions added to one loader
     * do not carry over into another.
     */
    public static CO_ActualCostingExecuteRecord_Loader loader(RichDocumentContext context) throws Throwable {
        return new CO_ActualCostingExecuteRecord_Loader(context);
    }
    
}

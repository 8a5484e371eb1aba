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
 * CO_ActualCostingExecute(CO_ActualCostingExecute)<br>
 * 
 * @author 示例团队
 */
public class CO_ActualCostingExecute extends AbstractBillEntity {
    /**
     * Protected so that instances come only from parseDocument, which sets the document
     * afterwards.
     */
    protected CO_ActualCostingExecute() {}

    /**
     * Source key that parseDocument checks against the form of the incoming document.
     */
    public static final String CO_ActualCostingExecute = "CO_ActualCostingExecute";
    /**
     * The keys below are passed to the inherited value_ readers, and each getter uses the key of
     * the same name.
     */
    public static final String CostingRunID = "CostingRunID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsAltPriceStrategy = "IsAltPriceStrategy";
    public static final String IsCutCircleConnect = "IsCutCircleConnect";
    public static final String IsNoChangeSplit = "IsNoChangeSplit";
    public static final String IsStockOverCheck = "IsStockOverCheck";
    public static final String materialCount = "materialCount";
    
    public static CO_ActualCostingExecute parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form is refused here, before an entity is built around it.
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ActualCostingExecute)) {
            throw new RuntimeException("数据对象不是CO_ActualCostingExecute(CO_ActualCostingExecute)的数据对象,无法生成CO_ActualCostingExecute(CO_ActualCostingExecute)实体.");
        }
        CO_ActualCostingExecute result = new CO_ActualCostingExecute();
        // The entity reads every field through this document, so no value is copied at parse time.
        result.document = doc;
        return result;
    }
    
    /**
     * CostingRunID is read as a boxed Long through value_Long, unlike the int fields that follow.
     */
    public Long getCostingRunID() throws Throwable {
        return value_Long(CostingRunID);
    }
    
    /**
     * FiscalPeriod and FiscalYear come back as primitive int through value_Int.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    /**
     * The Is-prefixed fields are read as int, not boolean, so callers compare them with numbers.
     */
    public int getIsAltPriceStrategy() throws Throwable {
        return value_Int(IsAltPriceStrategy);
    }
    
    public int getIsCutCircleConnect() throws Throwable {
        return value_Int(IsCutCircleConnect);
    }
    
    public int getIsNoChangeSplit() throws Throwable {
        return value_Int(IsNoChangeSplit);
    }
    
    public int getIsStockOverCheck() throws Throwable {
        return value_Int(IsStockOverCheck);
    }
    
    /**
     * The getter keeps the key's lower-case spelling, which makes its name getmaterialCount.
     */
    public int getmaterialCount() throws Throwable {
        return value_Int(materialCount);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // There are no detail tables, so any class passed in throws an unchecked exception.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creating a row fails for every class, because there is no table to add it to.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity 0 and no entries, consistent with tableEntities accepting no class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}

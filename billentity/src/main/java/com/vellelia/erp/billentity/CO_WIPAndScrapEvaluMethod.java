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
 * CO_WIPAndScrapEvaluMethod(CO_WIPAndScrapEvaluMethod)<br>
 * 
 * @author 示例团队
 */
public class CO_WIPAndScrapEvaluMethod extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument or load.
     */
    protected CO_WIPAndScrapEvaluMethod() {}

    /**
     * Form key checked in parseDocument and handed to the loader's constructor.
     */
    public static final String CO_WIPAndScrapEvaluMethod = "CO_WIPAndScrapEvaluMethod";
    /**
     * Column keys read as int by the two priority getters.
     */
    public static final String PlannedCostPriority = "PlannedCostPriority";
    public static final String StandardCostPriority = "StandardCostPriority";
    
    /**
     * Wraps the document after checking that its form's source key equals
     * CO_WIPAndScrapEvaluMethod; any other form raises a RuntimeException.
     */
    public static CO_WIPAndScrapEvaluMethod parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_WIPAndScrapEvaluMethod)) {
            throw new RuntimeException("数据对象不是CO_WIPAndScrapEvaluMethod(CO_WIPAndScrapEvaluMethod)的数据对象,无法生成CO_WIPAndScrapEvaluMethod(CO_WIPAndScrapEvaluMethod)实体.");
        }
        CO_WIPAndScrapEvaluMethod result = new CO_WIPAndScrapEvaluMethod();
        result.document = doc;
        return result;
    }
    
    /**
     * Both priorities are read as plain ints from the bound document.
     */
    public int getPlannedCostPriority() throws Throwable {
        return value_Int(PlannedCostPriority);
    }
    
    public int getStandardCostPriority() throws Throwable {
        return value_Int(StandardCostPriority);
    }
    
    /**
     * This entity has no table entities, so listing, adding and deleting all throw.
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
     * Returns an empty list, in line with the throwing table methods above.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Builds a fresh loader on the given context and loads by primary key. Because the loader is
     * new, no condition is set and the key lookup is allowed; a missing record goes to
     * throwBillEntityNotNullError.
     */
    public static CO_WIPAndScrapEvaluMethod load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new CO_WIPAndScrapEvaluMethod_Loader(context).load(primaryValue);
    }
    
}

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
 * MM_StockDeterminationStrategy(MM_StockDeterminationStrategy)<br>
 * 
 * @author 示例团队
 */
public class MM_StockDeterminationStrategy extends AbstractBillEntity {
    protected MM_StockDeterminationStrategy() {}

    public static final String MM_StockDeterminationStrategy = "MM_StockDeterminationStrategy";
    public static final String MM_StockDeterminationGroupID = "MM_StockDeterminationGroupID";
    public static final String MM_StockDeterminationRuleID = "MM_StockDeterminationRuleID";
    public static final String SplitCriterion = "SplitCriterion";
    
    public static MM_StockDeterminationStrategy parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_StockDeterminationStrategy)) {
            throw new RuntimeException("数据对象不是MM_StockDeterminationStrategy(MM_StockDeterminationStrategy)的数据对象,无法生成MM_StockDeterminationStrategy(MM_StockDeterminationStrategy)实体.");
        }
        MM_StockDeterminationStrategy result = new MM_StockDeterminationStrategy();
        result.document = doc;
        return result;
    }
    
    public String getSplitCriterion() throws Throwable {
        return value_String(SplitCriterion);
    }
    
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
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    public static MM_StockDeterminationStrategy_Loader loader(RichDocumentContext context) throws Throwable {
        return new MM_StockDeterminationStrategy_Loader(context);
    }
    
}

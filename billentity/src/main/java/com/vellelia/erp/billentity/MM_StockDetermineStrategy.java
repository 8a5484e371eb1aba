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
 * MM_StockDetermineStrategy(MM_StockDetermineStrategy)<br>
 * 
 * @author 示例团队
 */
public class MM_StockDetermineStrategy extends AbstractBillEntity {
    protected MM_StockDetermineStrategy() {}

    public static final String MM_StockDetermineStrategy = "MM_StockDetermineStrategy";
    public static final String Priority1 = "Priority1";
    public static final String Priority2 = "Priority2";
    public static final String Priority3 = "Priority3";
    public static final String SplitCriterion = "SplitCriterion";
    public static final String StockDetermineGroupID = "StockDetermineGroupID";
    public static final String StockDetermineRuleID = "StockDetermineRuleID";
    
    public static MM_StockDetermineStrategy parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_StockDetermineStrategy)) {
            throw new RuntimeException("数据对象不是MM_StockDetermineStrategy(MM_StockDetermineStrategy)的数据对象,无法生成MM_StockDetermineStrategy(MM_StockDetermineStrategy)实体.");
        }
        MM_StockDetermineStrategy result = new MM_StockDetermineStrategy();
        result.document = doc;
        return result;
    }
    
    public int getPriority1() throws Throwable {
        return value_Int(Priority1);
    }
    
    public MM_StockDetermineStrategy setPriority1(int value) throws Throwable {
        setValue(Priority1, value);
        return this;
    }
    
    public int getPriority2() throws Throwable {
        return value_Int(Priority2);
    }
    
    public MM_StockDetermineStrategy setPriority2(int value) throws Throwable {
        setValue(Priority2, value);
        return this;
    }
    
    public int getPriority3() throws Throwable {
        return value_Int(Priority3);
    }
    
    public MM_StockDetermineStrategy setPriority3(int value) throws Throwable {
        setValue(Priority3, value);
        return this;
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
    
    public static MM_StockDetermineStrategy_Loader loader(RichDocumentContext context) throws Throwable {
        return new MM_StockDetermineStrategy_Loader(context);
    }
    
}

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
 * FI_GlobalPara(FI_GlobalPara)<br>
 * 
 * @author 示例团队
 */
public class FI_GlobalPara extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances normally come from parseDocument after the form
     * check.
     */
    protected FI_GlobalPara() {}

    /**
     * This form key is checked by parseDocument. The two indicator keys name header fields that
     * are read as int.
     */
    public static final String FI_GlobalPara = "FI_GlobalPara";
    public static final String IsProfitCenterIndicator = "IsProfitCenterIndicator";
    public static final String IsSegmentIndicator = "IsSegmentIndicator";
    
    public static FI_GlobalPara parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document whose form source key differs from FI_GlobalPara throws here, and no entity
        // is created.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_GlobalPara)) {
            throw new RuntimeException("数据对象不是FI_GlobalPara(FI_GlobalPara)的数据对象,无法生成FI_GlobalPara(FI_GlobalPara)实体.");
        }
        FI_GlobalPara result = new FI_GlobalPara();
        // The entity only keeps the document reference. The indicator getters read from it each
        // time they are called.
        result.document = doc;
        return result;
    }
    
    /**
     * The indicator is read through value_Int, so callers compare it as a number rather than a
     * boolean.
     */
    public int getIsProfitCenterIndicator() throws Throwable {
        return value_Int(IsProfitCenterIndicator);
    }
    
    public int getIsSegmentIndicator() throws Throwable {
        return value_Int(IsSegmentIndicator);
    }
    
    /**
     * This form has no detail tables. The three table operations throw for any class passed.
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
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The collection is empty, sized with a hint of 0.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}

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
 * PP_ProductionScheduler(PP_ProductionScheduler)<br>
 * 
 * @author 示例团队
 */
public class PP_ProductionScheduler extends AbstractBillEntity {
    /**
     * Protected constructor; instances come from parseDocument or the loader.
     */
    protected PP_ProductionScheduler() {}

    /**
     * Form key checked by parseDocument and passed to the loader.
     */
    public static final String PP_ProductionScheduler = "PP_ProductionScheduler";
    public static final String Code = "Code";
    public static final String Name = "Name";
    public static final String UseCode = "UseCode";
    
    /**
     * Wraps doc only when its form source key equals "PP_ProductionScheduler"; otherwise it throws
     * RuntimeException.
     */
    public static PP_ProductionScheduler parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_ProductionScheduler)) {
            throw new RuntimeException("数据对象不是PP_ProductionScheduler(PP_ProductionScheduler)的数据对象,无法生成PP_ProductionScheduler(PP_ProductionScheduler)实体.");
        }
        PP_ProductionScheduler result = new PP_ProductionScheduler();
        result.document = doc;
        return result;
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    /**
     * Joins code and name with one space, for example "01 Line A". A null part appears as the text
     * "null" under Java string concatenation.
     */
    public String getCodeName() throws Throwable {
        return getCode() + " " + getName();
    }
    
    /**
     * This bill has no detail tables. The three table methods throw for any argument, and
     * allTableEntitieClasss adds no classes.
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
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Returns a new loader for querying by conditions such as UseCode.
     */
    public static PP_ProductionScheduler_Loader loader(RichDocumentContext context) throws Throwable {
        return new PP_ProductionScheduler_Loader(context);
    }
    
    /**
     * Loads by primary key through a fresh loader; a miss goes to that loader's
     * throwBillEntityNotNullError.
     */
    public static PP_ProductionScheduler load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_ProductionScheduler_Loader(context).load(primaryValue);
    }
    
}

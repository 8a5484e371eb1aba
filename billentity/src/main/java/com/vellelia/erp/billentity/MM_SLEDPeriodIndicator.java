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
 * MM_SLEDPeriodIndicator(MM_SLEDPeriodIndicator)<br>
 * 
 * @author 示例团队
 */
public class MM_SLEDPeriodIndicator extends AbstractBillEntity {
    /**
     * The constructor is protected. Instances come from parseDocument or, through the loader, from
     * load.
     */
    protected MM_SLEDPeriodIndicator() {}

    public static final String MM_SLEDPeriodIndicator = "MM_SLEDPeriodIndicator";
    /**
     * Name is the only head field key exposed here, and getName reads it as a String.
     */
    public static final String Name = "Name";
    
    /**
     * The form key of the document's metadata must equal MM_SLEDPeriodIndicator, or this throws
     * before building anything. On success, the new entity simply keeps the document reference.
     */
    public static MM_SLEDPeriodIndicator parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_SLEDPeriodIndicator)) {
            throw new RuntimeException("数据对象不是MM_SLEDPeriodIndicator(MM_SLEDPeriodIndicator)的数据对象,无法生成MM_SLEDPeriodIndicator(MM_SLEDPeriodIndicator)实体.");
        }
        MM_SLEDPeriodIndicator result = new MM_SLEDPeriodIndicator();
        result.document = doc;
        return result;
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    /**
     * There are no table entities, so any requested class is rejected.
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
     * This is a shortcut for loading by primary key. It creates a loader on the context and calls
     * load(Long), which reports a missing bill instead of returning it.
     */
    public static MM_SLEDPeriodIndicator load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_SLEDPeriodIndicator_Loader(context).load(primaryValue);
    }
    
}

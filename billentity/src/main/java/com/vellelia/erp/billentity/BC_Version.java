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
 * BC_Version(BC_Version)<br>
 * 
 * @author 示例团队
 */
public class BC_Version extends AbstractBillEntity {
    /**
     * Instances come from parseDocument or, through BC_Version_Loader, from load.
     */
    protected BC_Version() {}

    public static final String BC_Version = "BC_Version";
    public static final String BaseVersionID = "BaseVersionID";
    
    /**
     * Binds an existing document after checking that its form source key equals BC_Version; any
     * other form raises a RuntimeException.
     */
    public static BC_Version parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_Version)) {
            throw new RuntimeException("数据对象不是BC_Version(BC_Version)的数据对象,无法生成BC_Version(BC_Version)实体.");
        }
        BC_Version result = new BC_Version();
        result.document = doc;
        return result;
    }
    
    /**
     * Read from the document on each call through value_Long; nothing is cached.
     */
    public Long getBaseVersionID() throws Throwable {
        return value_Long(BaseVersionID);
    }
    
    /**
     * No detail tables: every table operation throws, and the class list is empty.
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
     * A fresh loader has no where condition, so the loader's primary-key check passes; a missing
     * bill raises an error instead of returning null.
     */
    public static BC_Version load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BC_Version_Loader(context).load(primaryValue);
    }
    
}

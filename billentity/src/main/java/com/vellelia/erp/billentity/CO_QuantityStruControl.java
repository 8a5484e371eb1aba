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
 * CO_QuantityStruControl(CO_QuantityStruControl)<br>
 * 
 * @author 示例团队
 */
public class CO_QuantityStruControl extends AbstractBillEntity {
    /**
     * The constructor is protected; instances come from parseDocument or from the static load.
     */
    protected CO_QuantityStruControl() {}

    /**
     * Form key that parseDocument checks against the document's source key and that
     * CO_QuantityStruControl_Loader is built with.
     */
    public static final String CO_QuantityStruControl = "CO_QuantityStruControl";
    /**
     * Field key read by getBOMApplicationID.
     */
    public static final String BOMApplicationID = "BOMApplicationID";
    
    /**
     * Wraps a given document after confirming through IDLookup that its MetaForm source key is
     * CO_QuantityStruControl; any other form gets a RuntimeException.
     */
    public static CO_QuantityStruControl parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_QuantityStruControl)) {
            throw new RuntimeException("数据对象不是CO_QuantityStruControl(CO_QuantityStruControl)的数据对象,无法生成CO_QuantityStruControl(CO_QuantityStruControl)实体.");
        }
        CO_QuantityStruControl result = new CO_QuantityStruControl();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads the field from the bound document through value_Long on each call; nothing is cached
     * in the entity.
     */
    public Long getBOMApplicationID() throws Throwable {
        return value_Long(BOMApplicationID);
    }
    
    /**
     * This bill has no detail tables, so every class gets a RuntimeException without a message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Every call throws, because no table type is declared.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every call throws, whatever row is passed.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Adds no classes to the list from EntityUtil.newSmallArrayList, consistent with the table
     * methods above.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Creates a loader on the context and loads by primary key; a missing bill is handled inside
     * the loader's load.
     */
    public static CO_QuantityStruControl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new CO_QuantityStruControl_Loader(context).load(primaryValue);
    }
    
}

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
 * V_ControllingArea(V_ControllingArea)<br>
 * 
 * @author 示例团队
 */
public class V_ControllingArea extends AbstractBillEntity {
    /**
     * Protected; instances come only from parseDocument, which attaches the document.
     */
    protected V_ControllingArea() {}

    /**
     * Form key checked by parseDocument; CurrencyID and PeriodTypeID are field keys read by the
     * getters.
     */
    public static final String V_ControllingArea = "V_ControllingArea";
    public static final String CurrencyID = "CurrencyID";
    public static final String PeriodTypeID = "PeriodTypeID";
    
    /**
     * Throws a RuntimeException when the document belongs to another form, otherwise wraps it
     * without copying fields.
     */
    public static V_ControllingArea parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(V_ControllingArea)) {
            throw new RuntimeException("数据对象不是V_ControllingArea(V_ControllingArea)的数据对象,无法生成V_ControllingArea(V_ControllingArea)实体.");
        }
        V_ControllingArea result = new V_ControllingArea();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads the header field by key from the attached document.
     */
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getPeriodTypeID() throws Throwable {
        return value_Long(PeriodTypeID);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This entity has no table entities, so listing, adding and deleting throw for any
        // argument.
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
        // Returns an empty collection, matching the table methods above.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Returns a fresh loader for a condition-based search.
     */
    public static V_ControllingArea_Loader loader(RichDocumentContext context) throws Throwable {
        return new V_ControllingArea_Loader(context);
    }
    
    /**
     * Shortcut for a primary-key load that raises an error when no bill has the key.
     */
    public static V_ControllingArea load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new V_ControllingArea_Loader(context).load(primaryValue);
    }
    
}

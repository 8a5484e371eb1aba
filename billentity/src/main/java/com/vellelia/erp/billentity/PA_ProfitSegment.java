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
 * PA_ProfitSegment(PA_ProfitSegment)<br>
 * 
 * @author 示例团队
 */
public class PA_ProfitSegment extends AbstractBillEntity {
    /**
     * Protected; in this class instances are made only by parseDocument.
     */
    protected PA_ProfitSegment() {}

    /**
     * Source key that parseDocument requires of the document's form.
     */
    public static final String PA_ProfitSegment = "PA_ProfitSegment";
    public static final String ClientID = "ClientID";
    public static final String ID = "ID";
    public static final String OperatingConcernID = "OperatingConcernID";
    
    /**
     * Rejects a document whose form's source key is not PA_ProfitSegment with a RuntimeException;
     * otherwise wraps it without reading any field.
     */
    public static PA_ProfitSegment parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PA_ProfitSegment)) {
            throw new RuntimeException("数据对象不是PA_ProfitSegment(PA_ProfitSegment)的数据对象,无法生成PA_ProfitSegment(PA_ProfitSegment)实体.");
        }
        PA_ProfitSegment result = new PA_ProfitSegment();
        result.document = doc;
        return result;
    }
    
    /**
     * Setters return this so they chain, e.g. setClientID(c).setOperatingConcernID(oc).
     */
    public PA_ProfitSegment setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    /**
     * ID is the only field with a getter here; client and operating concern can only be set.
     */
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public PA_ProfitSegment setOperatingConcernID(Long value) throws Throwable {
        setValue(OperatingConcernID, value);
        return this;
    }
    
    /**
     * There are no row tables, so any class passed gets a RuntimeException with no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Throws for every class, since there is no row table to add to.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws for every row, since there is no row table to remove from.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns a new empty collection on each call.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}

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
 * OpenItem_ForeignCurrencyValuation(OpenItem_ForeignCurrencyValuation)<br>
 * 
 * @author 示例团队
 */
public class OpenItem_ForeignCurrencyValuation extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which attaches the document that the
     * getters read from.
     */
    protected OpenItem_ForeignCurrencyValuation() {}

    /**
     * Form key that parseDocument compares with the source key of a document's form; the two
     * constants below are field keys passed to the value readers.
     */
    public static final String OpenItem_ForeignCurrencyValuation = "OpenItem_ForeignCurrencyValuation";
    public static final String AccountChartID = "AccountChartID";
    public static final String TransactionKeyID = "TransactionKeyID";
    
    public static OpenItem_ForeignCurrencyValuation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Rejects a document built for any other form, so the getters never read a different field
        // layout; nothing is created before this check passes.
        if (!IDLookup.getSourceKey(metaForm).equals(OpenItem_ForeignCurrencyValuation)) {
            throw new RuntimeException("数据对象不是OpenItem_ForeignCurrencyValuation(OpenItem_ForeignCurrencyValuation)的数据对象,无法生成OpenItem_ForeignCurrencyValuation(OpenItem_ForeignCurrencyValuation)实体.");
        }
        OpenItem_ForeignCurrencyValuation result = new OpenItem_ForeignCurrencyValuation();
        // The entity holds a reference to the caller's document, not a copy, so later changes to
        // that document show up in the getters.
        result.document = doc;
        return result;
    }
    
    public Long getAccountChartID() throws Throwable {
        // Reads the value under the AccountChartID key on every call; nothing is cached in this
        // class.
        return value_Long(AccountChartID);
    }
    
    public Long getTransactionKeyID() throws Throwable {
        // Also read fresh on each call, as a Long under the TransactionKeyID key.
        return value_Long(TransactionKeyID);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This entity exposes no table entities, so every class passed in is rejected.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // With no table types declared, creating a table entity fails for every class.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion fails for every argument, for the same reason that creation does.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // An empty collection, consistent with tableEntities rejecting every class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}

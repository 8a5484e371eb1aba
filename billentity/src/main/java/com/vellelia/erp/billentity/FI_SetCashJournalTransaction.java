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
 * FI_SetCashJournalTransaction(FI_SetCashJournalTransaction)<br>
 * 
 * @author 示例团队
 */
public class FI_SetCashJournalTransaction extends AbstractBillEntity {
    /**
     * Protected, so outside this package and subclasses an instance comes from parseDocument with
     * its document set.
     */
    protected FI_SetCashJournalTransaction() {}

    /**
     * Form key that parseDocument compares with the source key of the document's form.
     */
    public static final String FI_SetCashJournalTransaction = "FI_SetCashJournalTransaction";
    /**
     * Field keys read by the two getters below.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String UseCode = "UseCode";
    
    public static FI_SetCashJournalTransaction parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // equals makes the check exact and case-sensitive, so any other form is refused with a
        // RuntimeException before an entity is created.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_SetCashJournalTransaction)) {
            throw new RuntimeException("数据对象不是FI_SetCashJournalTransaction(FI_SetCashJournalTransaction)的数据对象,无法生成FI_SetCashJournalTransaction(FI_SetCashJournalTransaction)实体.");
        }
        FI_SetCashJournalTransaction result = new FI_SetCashJournalTransaction();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads CompanyCodeID from the wrapped document; value_Long does the conversion.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * Reads UseCode as a string from the same document.
     */
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This entity has no detail tables, so any table class asked for ends in a
        // RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creating rows is refused for every class with the message that the table type does not
        // exist.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting rows is refused the same way.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Nothing is added, so callers find no table classes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}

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
 * FI_SetValuationDifferenceAccount(FI_SetValuationDifferenceAccount)<br>
 * 
 * @author 示例团队
 */
public class FI_SetValuationDifferenceAccount extends AbstractBillEntity {
    /**
     * Protected, so outside this package and subclasses an instance comes from parseDocument,
     * which also attaches the document.
     */
    protected FI_SetValuationDifferenceAccount() {}

    /**
     * Form key that parseDocument compares with the source key of the document's form.
     */
    public static final String FI_SetValuationDifferenceAccount = "FI_SetValuationDifferenceAccount";
    /**
     * Field keys for the two Long values this entity exposes.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String TransactionKeyID = "TransactionKeyID";
    
    public static FI_SetValuationDifferenceAccount parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // The comparison uses equals, so it is exact and case-sensitive; a document of another
        // form raises RuntimeException and no entity is made.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_SetValuationDifferenceAccount)) {
            throw new RuntimeException("数据对象不是FI_SetValuationDifferenceAccount(FI_SetValuationDifferenceAccount)的数据对象,无法生成FI_SetValuationDifferenceAccount(FI_SetValuationDifferenceAccount)实体.");
        }
        FI_SetValuationDifferenceAccount result = new FI_SetValuationDifferenceAccount();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads AccountChartID from the wrapped document through value_Long, so it needs document set
     * by parseDocument.
     */
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    /**
     * Reads TransactionKeyID in the same way.
     */
    public Long getTransactionKeyID() throws Throwable {
        return value_Long(TransactionKeyID);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This entity has no detail tables; asking for any table class ends in a RuntimeException
        // with no message.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creating rows is refused for every class, with the message that the table type does not
        // exist.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting rows is refused with the same message, whatever row is passed.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Nothing is added, so code that iterates table classes finds none.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}

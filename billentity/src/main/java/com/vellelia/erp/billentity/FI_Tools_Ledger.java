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
 * FI_Tools_Ledger(FI_Tools_Ledger)<br>
 * 
 * @author 示例团队
 */
public class FI_Tools_Ledger extends AbstractBillEntity {
    /**
     * Protected, so outside this package and subclasses an instance comes only from parseDocument,
     * which sets its document.
     */
    protected FI_Tools_Ledger() {}

    /**
     * Form key that parseDocument compares with the source key of the document's form.
     */
    public static final String FI_Tools_Ledger = "FI_Tools_Ledger";
    /**
     * Field keys for the company code and the two indicator fields read below.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String IsProfitCenterIndicator = "IsProfitCenterIndicator";
    public static final String IsSegmentIndicator = "IsSegmentIndicator";
    
    public static FI_Tools_Ledger parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // equals makes the check exact and case-sensitive, so a document of any other form raises
        // RuntimeException and no entity is created.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_Tools_Ledger)) {
            throw new RuntimeException("数据对象不是FI_Tools_Ledger(FI_Tools_Ledger)的数据对象,无法生成FI_Tools_Ledger(FI_Tools_Ledger)实体.");
        }
        FI_Tools_Ledger result = new FI_Tools_Ledger();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads CompanyCodeID from the wrapped document; value_Long does any conversion.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * The indicator is read as an int through value_Int, not as a boolean, so callers compare it
     * as a number.
     */
    public int getIsProfitCenterIndicator() throws Throwable {
        return value_Int(IsProfitCenterIndicator);
    }
    
    /**
     * Read the same way as the profit center indicator.
     */
    public int getIsSegmentIndicator() throws Throwable {
        return value_Int(IsSegmentIndicator);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This entity has no detail tables, so asking for any table class ends in a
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
        // Deleting rows is refused in the same way, whatever row is passed.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Nothing is added, so code that iterates table classes finds none.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}

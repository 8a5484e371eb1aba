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
 * FI_PaymentCompanyCode(FI_PaymentCompanyCode)<br>
 * 
 * @author 示例团队
 */
public class FI_PaymentCompanyCode extends AbstractBillEntity {
    /**
     * Instances come from parseDocument, which attaches the RichDocument.
     */
    protected FI_PaymentCompanyCode() {}

    /**
     * Source key that parseDocument checks against the form's source key.
     */
    public static final String FI_PaymentCompanyCode = "FI_PaymentCompanyCode";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ToleranceDays = "ToleranceDays";
    
    /**
     * Rejects a document whose form source key differs from FI_PaymentCompanyCode, throwing a
     * RuntimeException. Otherwise it wraps the document reference as it is.
     */
    public static FI_PaymentCompanyCode parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_PaymentCompanyCode)) {
            throw new RuntimeException("数据对象不是FI_PaymentCompanyCode(FI_PaymentCompanyCode)的数据对象,无法生成FI_PaymentCompanyCode(FI_PaymentCompanyCode)实体.");
        }
        FI_PaymentCompanyCode result = new FI_PaymentCompanyCode();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads ToleranceDays as an int through value_Int. This class has no setter for it.
     */
    public int getToleranceDays() throws Throwable {
        return value_Int(ToleranceDays);
    }
    
    /**
     * This bill has no table entities, so every table request fails here with a bare
     * RuntimeException.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creating a table entity is always rejected because no table type exists.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting a table entity is always rejected for the same reason.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity 0 and no adds, so callers get an empty collection.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Returns a new FI_PaymentCompanyCode_Loader bound to the given context.
     */
    public static FI_PaymentCompanyCode_Loader loader(RichDocumentContext context) throws Throwable {
        return new FI_PaymentCompanyCode_Loader(context);
    }
    
}

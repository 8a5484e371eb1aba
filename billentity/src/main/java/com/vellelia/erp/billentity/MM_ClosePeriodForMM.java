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
 * MM_ClosePeriodForMM(MM_ClosePeriodForMM)<br>
 * 
 * @author 示例团队
 */
public class MM_ClosePeriodForMM extends AbstractBillEntity {
    /**
     * Protected; instances come from parseEntity or parseDocument.
     */
    protected MM_ClosePeriodForMM() {}

    /**
     * Form key that parseDocument compares with the document's source key.
     */
    public static final String MM_ClosePeriodForMM = "MM_ClosePeriodForMM";
    /**
     * Field keys for this bill's header values; each getter below passes its key to the inherited
     * value_Int or value_Long.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FiscalYear = "FiscalYear";
    /**
     * The Is* flags are read as int through value_Int; their values are read here only, not
     * interpreted.
     */
    public static final String IsAllowNegativeQty = "IsAllowNegativeQty";
    public static final String IsAllowNegativeValue = "IsAllowNegativeValue";
    public static final String IsCheckAndClosePeriod = "IsCheckAndClosePeriod";
    public static final String IsCheckOutboundDeliveryAllCreateFI = "IsCheckOutboundDeliveryAllCreateFI";
    public static final String IsCheckPeriodOnly = "IsCheckPeriodOnly";
    public static final String IsClosePeriodOnly = "IsClosePeriodOnly";
    /**
     * Period and FiscalYear are ints; PeriodDate is read as a Long.
     */
    public static final String Period = "Period";
    public static final String PeriodDate = "PeriodDate";
    
    public static MM_ClosePeriodForMM parseEntity(RichDocumentContext _context) throws Throwable {
        // Takes the rich document from the context and runs the form check in parseDocument.
        MM_ClosePeriodForMM result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static MM_ClosePeriodForMM parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document of any other form raises a RuntimeException before an entity is created.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_ClosePeriodForMM)) {
            throw new RuntimeException("数据对象不是MM_ClosePeriodForMM(MM_ClosePeriodForMM)的数据对象,无法生成MM_ClosePeriodForMM(MM_ClosePeriodForMM)实体.");
        }
        MM_ClosePeriodForMM result = new MM_ClosePeriodForMM();
        // The entity wraps the document, and the getters read their values through it.
        result.document = doc;
        return result;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * Read with value_Int, so the caller gets a primitive int rather than a Long.
     */
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public int getIsAllowNegativeQty() throws Throwable {
        return value_Int(IsAllowNegativeQty);
    }
    
    public int getIsAllowNegativeValue() throws Throwable {
        return value_Int(IsAllowNegativeValue);
    }
    
    public int getIsCheckAndClosePeriod() throws Throwable {
        return value_Int(IsCheckAndClosePeriod);
    }
    
    /**
     * Flag read as int, like the other Is* fields.
     */
    public int getIsCheckOutboundDeliveryAllCreateFI() throws Throwable {
        return value_Int(IsCheckOutboundDeliveryAllCreateFI);
    }
    
    public int getIsCheckPeriodOnly() throws Throwable {
        return value_Int(IsCheckPeriodOnly);
    }
    
    public int getIsClosePeriodOnly() throws Throwable {
        return value_Int(IsClosePeriodOnly);
    }
    
    public int getPeriod() throws Throwable {
        return value_Int(Period);
    }
    
    public Long getPeriodDate() throws Throwable {
        // The only date-named field, returned as a Long, not as a date type.
        return value_Long(PeriodDate);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This bill has no table entities, so any class asked for fails with a RuntimeException
        // that has no message.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Nothing can be added, since no table type exists.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Nothing can be deleted, for the same reason.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Empty list, so generic code that walks the table classes does nothing for this bill.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}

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
 * V_PeriodType(V_PeriodType)<br>
 * 
 * @author 示例团队
 */
public class V_PeriodType extends AbstractBillEntity {
    /**
     * The constructor is protected, so code outside the package and its subclasses gets instances
     * only through parseDocument or parseEntity.
     */
    protected V_PeriodType() {}

    /**
     * Source key of the form: parseDocument compares the document's form against it, and the
     * loader is built with it. The remaining constants are the field keys the getters read.
     */
    public static final String V_PeriodType = "V_PeriodType";
    public static final String ClientID = "ClientID";
    public static final String ID = "ID";
    public static final String IsCalendarDependent = "IsCalendarDependent";
    public static final String IsYearDependent = "IsYearDependent";
    public static final String PeriodCount = "PeriodCount";
    public static final String SpecialPeriodCount = "SpecialPeriodCount";
    
    /**
     * Takes the context's rich document and applies the same source-key check as parseDocument, so
     * both entry points accept exactly the same documents.
     */
    public static V_PeriodType parseEntity(RichDocumentContext _context) throws Throwable {
        V_PeriodType result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static V_PeriodType parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Rejects a document whose form belongs to another source, so the getters below only run
        // against a document of this form.
        if (!IDLookup.getSourceKey(metaForm).equals(V_PeriodType)) {
            throw new RuntimeException("数据对象不是V_PeriodType(V_PeriodType)的数据对象,无法生成V_PeriodType(V_PeriodType)实体.");
        }
        V_PeriodType result = new V_PeriodType();
        // The entity holds no field values of its own, only this document reference, which the
        // inherited value_ accessors use.
        result.document = doc;
        return result;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    /**
     * The two flags and both counts come back as primitive int via value_Int, unlike ClientID,
     * which is a boxed Long.
     */
    public int getIsCalendarDependent() throws Throwable {
        return value_Int(IsCalendarDependent);
    }
    
    public int getIsYearDependent() throws Throwable {
        return value_Int(IsYearDependent);
    }
    
    public int getPeriodCount() throws Throwable {
        return value_Int(PeriodCount);
    }
    
    public int getSpecialPeriodCount() throws Throwable {
        return value_Int(SpecialPeriodCount);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creating a table row fails for any class passed in, because no table type exists here.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting fails the same way for any row passed in.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // No classes are added, so callers that walk this entity's table classes find none.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    public static V_PeriodType_Loader loader(RichDocumentContext context) throws Throwable {
        // Each call returns a new loader bound to the context. Filters set on one loader therefore
        // never carry over to the next call.
        return new V_PeriodType_Loader(context);
    }
    
}

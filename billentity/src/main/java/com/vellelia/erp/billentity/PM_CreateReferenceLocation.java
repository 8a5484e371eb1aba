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
 * PM_CreateReferenceLocation(PM_CreateReferenceLocation)<br>
 * 
 * @author 示例团队
 */
public class PM_CreateReferenceLocation extends AbstractBillEntity {
    /**
     * The constructor is protected, so outside callers build instances through parseDocument after
     * the form check.
     */
    protected PM_CreateReferenceLocation() {}

    /**
     * Form key matched against the document form's source key in parseDocument; the nine constants
     * after it are header field keys, each read by one getter.
     */
    public static final String PM_CreateReferenceLocation = "PM_CreateReferenceLocation";
    public static final String EditMask = "EditMask";
    public static final String FunctionalLocationCategoryID = "FunctionalLocationCategoryID";
    public static final String HierLevels = "HierLevels";
    public static final String IsClassification = "IsClassification";
    public static final String IsMeasuringPointCounter = "IsMeasuringPointCounter";
    public static final String ReferenceLocationCode = "ReferenceLocationCode";
    public static final String ReferenceLocationSOID = "ReferenceLocationSOID";
    public static final String StructureIdentificationID = "StructureIdentificationID";
    public static final String SupReferenceLocationSOID = "SupReferenceLocationSOID";
    
    /**
     * Unwraps the context's rich document and delegates to parseDocument, so a wrong form throws
     * here too.
     */
    public static PM_CreateReferenceLocation parseEntity(RichDocumentContext _context) throws Throwable {
        PM_CreateReferenceLocation result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PM_CreateReferenceLocation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any source key other than PM_CreateReferenceLocation aborts with a RuntimeException, so
        // none of the nine getters run against another form's document.
        if (!IDLookup.getSourceKey(metaForm).equals(PM_CreateReferenceLocation)) {
            throw new RuntimeException("数据对象不是PM_CreateReferenceLocation(PM_CreateReferenceLocation)的数据对象,无法生成PM_CreateReferenceLocation(PM_CreateReferenceLocation)实体.");
        }
        // The entity keeps only the document reference, and every getter reads straight from it,
        // so values reflect the document at call time.
        PM_CreateReferenceLocation result = new PM_CreateReferenceLocation();
        result.document = doc;
        return result;
    }
    
    /**
     * EditMask, HierLevels and ReferenceLocationCode are read as String; the category, structure
     * identification and both SOID fields are read as Long.
     */
    public String getEditMask() throws Throwable {
        return value_String(EditMask);
    }
    
    public Long getFunctionalLocationCategoryID() throws Throwable {
        return value_Long(FunctionalLocationCategoryID);
    }
    
    /**
     * HierLevels is read as a String even though its name suggests a count, so numeric use needs
     * the caller to convert it.
     */
    public String getHierLevels() throws Throwable {
        return value_String(HierLevels);
    }
    
    /**
     * IsClassification and IsMeasuringPointCounter are read as int flags rather than booleans, so
     * callers compare them with numbers.
     */
    public int getIsClassification() throws Throwable {
        return value_Int(IsClassification);
    }
    
    public int getIsMeasuringPointCounter() throws Throwable {
        return value_Int(IsMeasuringPointCounter);
    }
    
    public String getReferenceLocationCode() throws Throwable {
        return value_String(ReferenceLocationCode);
    }
    
    /**
     * The document's own location and its superior location are two separate Long fields, each
     * read through its own key.
     */
    public Long getReferenceLocationSOID() throws Throwable {
        return value_Long(ReferenceLocationSOID);
    }
    
    public Long getStructureIdentificationID() throws Throwable {
        return value_Long(StructureIdentificationID);
    }
    
    public Long getSupReferenceLocationSOID() throws Throwable {
        return value_Long(SupReferenceLocationSOID);
    }
    
    /**
     * No detail tables exist on this entity, so any class passed in ends in a RuntimeException
     * with no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating rows of any table type throws with a message saying the table type does not exist.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting rows throws the same message for any argument.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns an empty list of capacity 0, consistent with the absence of table entities.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}

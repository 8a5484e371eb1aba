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
 * PM_CreateFunctionalLocation(PM_CreateFunctionalLocation)<br>
 * 
 * @author 示例团队
 */
public class PM_CreateFunctionalLocation extends AbstractBillEntity {
    /**
     * The constructor is protected. parseDocument is the way to obtain an instance bound to a
     * checked document.
     */
    protected PM_CreateFunctionalLocation() {}

    /**
     * Bill key compared with the form's source key before construction.
     */
    public static final String PM_CreateFunctionalLocation = "PM_CreateFunctionalLocation";
    /**
     * Field keys. Each getter passes exactly one of these strings to a typed value_ reader.
     */
    public static final String EditMask = "EditMask";
    public static final String FunctionalLocationCategoryID = "FunctionalLocationCategoryID";
    public static final String FunctionalLocationCode = "FunctionalLocationCode";
    public static final String FunctionalLocationDocNo = "FunctionalLocationDocNo";
    public static final String FunctionalLocationSOID = "FunctionalLocationSOID";
    public static final String HierLevels = "HierLevels";
    /**
     * IsClassification and IsMeasuringPointCounter are read as ints through value_Int, not as
     * booleans.
     */
    public static final String IsClassification = "IsClassification";
    public static final String IsMeasuringPointCounter = "IsMeasuringPointCounter";
    public static final String ReferenceLocationSOID = "ReferenceLocationSOID";
    /**
     * StrIndicatoID is used as spelled. Its getter reads the field under this exact key.
     */
    public static final String StrIndicatoID = "StrIndicatoID";
    public static final String StructureIdentificationID = "StructureIdentificationID";
    public static final String SupFunctionalLocationSOID = "SupFunctionalLocationSOID";
    
    /**
     * Pulls the rich document from the context and applies the same source-key check.
     */
    public static PM_CreateFunctionalLocation parseEntity(RichDocumentContext _context) throws Throwable {
        PM_CreateFunctionalLocation result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PM_CreateFunctionalLocation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from another form raises a RuntimeException, so no getter reads a foreign
        // bill's fields.
        if (!IDLookup.getSourceKey(metaForm).equals(PM_CreateFunctionalLocation)) {
            throw new RuntimeException("数据对象不是PM_CreateFunctionalLocation(PM_CreateFunctionalLocation)的数据对象,无法生成PM_CreateFunctionalLocation(PM_CreateFunctionalLocation)实体.");
        }
        PM_CreateFunctionalLocation result = new PM_CreateFunctionalLocation();
        // Binds the document. Each getter reads from it at call time, so later edits to the
        // document show up in later calls.
        result.document = doc;
        return result;
    }
    
    /**
     * The edit mask is returned as a String.
     */
    public String getEditMask() throws Throwable {
        return value_String(EditMask);
    }
    
    /**
     * Category ID as a Long.
     */
    public Long getFunctionalLocationCategoryID() throws Throwable {
        return value_Long(FunctionalLocationCategoryID);
    }
    
    /**
     * The code and the document number are both Strings, read from separate keys.
     */
    public String getFunctionalLocationCode() throws Throwable {
        return value_String(FunctionalLocationCode);
    }
    
    public String getFunctionalLocationDocNo() throws Throwable {
        return value_String(FunctionalLocationDocNo);
    }
    
    /**
     * The functional location SOID is read as a Long. So are the reference and superior SOIDs
     * further down.
     */
    public Long getFunctionalLocationSOID() throws Throwable {
        return value_Long(FunctionalLocationSOID);
    }
    
    /**
     * HierLevels is returned as a String, not as a number.
     */
    public String getHierLevels() throws Throwable {
        return value_String(HierLevels);
    }
    
    /**
     * Read as an int through value_Int. A boolean-like check has to compare the int value.
     */
    public int getIsClassification() throws Throwable {
        return value_Int(IsClassification);
    }
    
    /**
     * Also read as an int through value_Int.
     */
    public int getIsMeasuringPointCounter() throws Throwable {
        return value_Int(IsMeasuringPointCounter);
    }
    
    /**
     * Reference SOID, read as a Long.
     */
    public Long getReferenceLocationSOID() throws Throwable {
        return value_Long(ReferenceLocationSOID);
    }
    
    /**
     * Read under the StrIndicatoID key exactly as spelled.
     */
    public Long getStrIndicatoID() throws Throwable {
        return value_Long(StrIndicatoID);
    }
    
    /**
     * Structure identification ID as a Long.
     */
    public Long getStructureIdentificationID() throws Throwable {
        return value_Long(StructureIdentificationID);
    }
    
    /**
     * Superior SOID, read as a Long like the other SOID getters.
     */
    public Long getSupFunctionalLocationSOID() throws Throwable {
        return value_Long(SupFunctionalLocationSOID);
    }
    
    /**
     * This bill declares no table entities. This method throws for any class.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating a table entity always throws with the unknown-table-type message.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting a table entity always throws the same way.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Empty list, consistent with the table methods above that always throw.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}

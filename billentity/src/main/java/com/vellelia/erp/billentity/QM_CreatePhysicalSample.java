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
 * QM_CreatePhysicalSample(QM_CreatePhysicalSample)<br>
 * 
 * @author 示例团队
 */
public class QM_CreatePhysicalSample extends AbstractBillEntity {
    /**
     * The constructor is protected; instances come from parseEntity or parseDocument.
     */
    protected QM_CreatePhysicalSample() {}

    /**
     * Source key the form must carry for parseDocument to accept it.
     */
    public static final String QM_CreatePhysicalSample = "QM_CreatePhysicalSample";
    /**
     * Field keys for the values this entity exposes. Each getter passes exactly one of these to
     * its typed read.
     */
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DrawingNumber = "DrawingNumber";
    public static final String ExtendExistDrawingNumber = "ExtendExistDrawingNumber";
    /**
     * The Is-prefixed keys, like the drawing numbers, are read as int rather than boolean.
     */
    public static final String IsExtendExisting = "IsExtendExisting";
    public static final String IsNewWithCopyModel = "IsNewWithCopyModel";
    public static final String IsNewWithCopyModelDrawing = "IsNewWithCopyModelDrawing";
    /**
     * The ID keys are read as Long through value_Long.
     */
    public static final String PhysicalSampleID = "PhysicalSampleID";
    public static final String PhysicalSampleTypesID = "PhysicalSampleTypesID";
    
    /**
     * Gets the rich document from the context and validates it with parseDocument.
     */
    public static QM_CreatePhysicalSample parseEntity(RichDocumentContext _context) throws Throwable {
        QM_CreatePhysicalSample result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Requires the form's source key to equal "QM_CreatePhysicalSample" exactly; any other form
     * ends in a RuntimeException.
     */
    public static QM_CreatePhysicalSample parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(QM_CreatePhysicalSample)) {
            throw new RuntimeException("数据对象不是QM_CreatePhysicalSample(QM_CreatePhysicalSample)的数据对象,无法生成QM_CreatePhysicalSample(QM_CreatePhysicalSample)实体.");
        }
        QM_CreatePhysicalSample result = new QM_CreatePhysicalSample();
        // Every getter reads from this document, so it is attached before the entity is returned.
        result.document = doc;
        return result;
    }
    
    /**
     * The only String-valued field on this entity.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * Read as int, not String, although the document number above is read as a String.
     */
    public int getDrawingNumber() throws Throwable {
        return value_Int(DrawingNumber);
    }
    
    public int getExtendExistDrawingNumber() throws Throwable {
        return value_Int(ExtendExistDrawingNumber);
    }
    
    /**
     * Returns an int from the document instead of a boolean, so callers compare the number
     * themselves.
     */
    public int getIsExtendExisting() throws Throwable {
        return value_Int(IsExtendExisting);
    }
    
    public int getIsNewWithCopyModel() throws Throwable {
        return value_Int(IsNewWithCopyModel);
    }
    
    public int getIsNewWithCopyModelDrawing() throws Throwable {
        return value_Int(IsNewWithCopyModelDrawing);
    }
    
    /**
     * Returned as a boxed Long, unlike the int getters.
     */
    public Long getPhysicalSampleID() throws Throwable {
        return value_Long(PhysicalSampleID);
    }
    
    public Long getPhysicalSampleTypesID() throws Throwable {
        return value_Long(PhysicalSampleTypesID);
    }
    
    /**
     * The entity has no child tables; every class ends in a RuntimeException with no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating rows always fails, for any class.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion always fails, for any entity passed in.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * An empty list, sized 0, because the entity has no child tables.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}

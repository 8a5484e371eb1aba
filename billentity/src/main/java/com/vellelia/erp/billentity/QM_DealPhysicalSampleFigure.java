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
 * QM_DealPhysicalSampleFigure(QM_DealPhysicalSampleFigure)<br>
 * 
 * @author 示例团队
 */
public class QM_DealPhysicalSampleFigure extends AbstractBillEntity {
    /**
     * The constructor is protected; instances come from parseEntity or parseDocument.
     */
    protected QM_DealPhysicalSampleFigure() {}

    /**
     * Source key that parseDocument compares with the form's source key.
     */
    public static final String QM_DealPhysicalSampleFigure = "QM_DealPhysicalSampleFigure";
    /**
     * Field key that getDrawingNumber_Head reads as an int.
     */
    public static final String DrawingNumber_Head = "DrawingNumber_Head";
    /**
     * Field key that getHeadDrawingNumberApproverID reads as a Long.
     */
    public static final String HeadDrawingNumberApproverID = "HeadDrawingNumberApproverID";
    
    /**
     * Looks up the context's rich document and hands it to parseDocument for validation.
     */
    public static QM_DealPhysicalSampleFigure parseEntity(RichDocumentContext _context) throws Throwable {
        QM_DealPhysicalSampleFigure result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Requires the form's source key to equal "QM_DealPhysicalSampleFigure" exactly. A mismatch
     * ends in a RuntimeException, and no entity is built.
     */
    public static QM_DealPhysicalSampleFigure parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(QM_DealPhysicalSampleFigure)) {
            throw new RuntimeException("数据对象不是QM_DealPhysicalSampleFigure(QM_DealPhysicalSampleFigure)的数据对象,无法生成QM_DealPhysicalSampleFigure(QM_DealPhysicalSampleFigure)实体.");
        }
        QM_DealPhysicalSampleFigure result = new QM_DealPhysicalSampleFigure();
        // The two getters read through this document, so it is attached before the entity is
        // returned.
        result.document = doc;
        return result;
    }
    
    /**
     * Read as an int value.
     */
    public int getDrawingNumber_Head() throws Throwable {
        return value_Int(DrawingNumber_Head);
    }
    
    /**
     * Read as a Long, unlike the int drawing number beside it.
     */
    public Long getHeadDrawingNumberApproverID() throws Throwable {
        return value_Long(HeadDrawingNumberApproverID);
    }
    
    /**
     * The entity has no child tables, so every class ends in a RuntimeException.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating rows always throws, whatever class is passed.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting rows always throws, whatever entity is passed.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * An empty list, sized 0, consistent with the table methods above.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}

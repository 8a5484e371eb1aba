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
 * QM_QualityManagementOrder(QM_QualityManagementOrder)<br>
 * 
 * @author 示例团队
 */
public class QM_QualityManagementOrder extends AbstractBillEntity {
    /**
     * Instances come from parseDocument, which attaches the document that the header getters read
     * from.
     */
    protected QM_QualityManagementOrder() {}

    /**
     * Form key compared by parseDocument and passed to the loader's superclass.
     */
    public static final String QM_QualityManagementOrder = "QM_QualityManagementOrder";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String FunctionAreaID = "FunctionAreaID";
    public static final String ID = "ID";
    public static final String ProfitCenterID = "ProfitCenterID";
    
    public static QM_QualityManagementOrder parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from another form raises RuntimeException instead of producing an entity.
        if (!IDLookup.getSourceKey(metaForm).equals(QM_QualityManagementOrder)) {
            throw new RuntimeException("数据对象不是QM_QualityManagementOrder(QM_QualityManagementOrder)的数据对象,无法生成QM_QualityManagementOrder(QM_QualityManagementOrder)实体.");
        }
        // Only the document is stored; each getter reads its header field on demand.
        QM_QualityManagementOrder result = new QM_QualityManagementOrder();
        result.document = doc;
        return result;
    }
    
    /**
     * Every getter here returns a Long read through value_Long under its field key; there are no
     * setters.
     */
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public Long getFunctionAreaID() throws Throwable {
        return value_Long(FunctionAreaID);
    }
    
    /**
     * Reads the header's ID field through the same helper as the other IDs.
     */
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    /**
     * This bill has no detail tables, so every class raises RuntimeException.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creation is refused for every class with the "nonexistent table type" message.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion is refused the same way for every entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // An empty list with size hint 0, since there are no detail classes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Key lookup through a fresh loader. When nothing matches, the loader reports it through
     * throwBillEntityNotNullError.
     */
    public static QM_QualityManagementOrder load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new QM_QualityManagementOrder_Loader(context).load(primaryValue);
    }
    
}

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
 * CO_MLUnSettle(CO_MLUnSettle)<br>
 * 
 * @author 示例团队
 */
public class CO_MLUnSettle extends AbstractBillEntity {
    protected CO_MLUnSettle() {}

    /**
     * This is the form key that parseDocument compares with the document's source key.
     */
    public static final String CO_MLUnSettle = "CO_MLUnSettle";
    /**
     * Header field keys; each one is read by one of the getters below.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FiscalYear = "FiscalYear";
    public static final String Period = "Period";
    
    public static CO_MLUnSettle parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form is refused with a RuntimeException instead of being
        // wrapped.
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MLUnSettle)) {
            throw new RuntimeException("数据对象不是CO_MLUnSettle(CO_MLUnSettle)的数据对象,无法生成CO_MLUnSettle(CO_MLUnSettle)实体.");
        }
        // The new entity holds only the document, and each getter reads its field from that
        // document when it is called.
        CO_MLUnSettle result = new CO_MLUnSettle();
        result.document = doc;
        return result;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        // Returns the field as a Long object, while FiscalYear and Period come back as primitive
        // ints.
        return value_Long(CompanyCodeID);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public int getPeriod() throws Throwable {
        return value_Int(Period);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This entity exposes no detail tables: each table accessor throws, and
        // allTableEntitieClasss returns an empty collection.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Stays empty, matching the table methods above, which accept no detail type.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}

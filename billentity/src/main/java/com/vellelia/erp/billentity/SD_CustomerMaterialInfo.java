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
 * SD_CustomerMaterialInfo(SD_CustomerMaterialInfo)<br>
 * 
 * @author 示例团队
 */
public class SD_CustomerMaterialInfo extends AbstractBillEntity {
    /**
     * Protected, so parseEntity and parseDocument are the only ways to get an instance bound to a
     * document.
     */
    protected SD_CustomerMaterialInfo() {}

    /**
     * Compared with the form's source key in parseDocument, and any other form makes it throw.
     */
    public static final String SD_CustomerMaterialInfo = "SD_CustomerMaterialInfo";
    /**
     * These header-level keys are all read as Long values through value_Long, and the class offers
     * no setters for them.
     */
    public static final String Head_CustomerID = "Head_CustomerID";
    public static final String Head_DistributionChannelID = "Head_DistributionChannelID";
    public static final String Head_SaleOrganizationID = "Head_SaleOrganizationID";
    
    /**
     * Takes the RichDocument from the context and passes it to parseDocument, so both entry points
     * share the same form check.
     */
    public static SD_CustomerMaterialInfo parseEntity(RichDocumentContext _context) throws Throwable {
        SD_CustomerMaterialInfo result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Once the form check passes, the new entity stores doc in its inherited document field and is
     * returned.
     */
    public static SD_CustomerMaterialInfo parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_CustomerMaterialInfo)) {
            throw new RuntimeException("数据对象不是SD_CustomerMaterialInfo(SD_CustomerMaterialInfo)的数据对象,无法生成SD_CustomerMaterialInfo(SD_CustomerMaterialInfo)实体.");
        }
        SD_CustomerMaterialInfo result = new SD_CustomerMaterialInfo();
        result.document = doc;
        return result;
    }
    
    public Long getHead_CustomerID() throws Throwable {
        return value_Long(Head_CustomerID);
    }
    
    public Long getHead_DistributionChannelID() throws Throwable {
        return value_Long(Head_DistributionChannelID);
    }
    
    public Long getHead_SaleOrganizationID() throws Throwable {
        return value_Long(Head_SaleOrganizationID);
    }
    
    /**
     * With no table entities declared, tableEntities, newTableEntity and deleteTableEntity throw a
     * RuntimeException for any argument. allTableEntitieClasss returns an empty list from
     * EntityUtil.newSmallArrayList(0).
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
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
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}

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
 * A_A_V_304(A_A_V_304)<br>
 * 
 * @author 示例团队
 */
public class A_A_V_304 extends AbstractBillEntity {
    /**
     * The constructor is protected, so callers get an instance from parseDocument, which always
     * attaches a document.
     */
    protected A_A_V_304() {}

    /**
     * This form key is compared with the document's source key in parseDocument and passed to
     * A_A_V_304_Loader. The Dtl_ constants below are the field keys that loader filters on, and
     * this set has no Dtl_SoldToPartyID.
     */
    public static final String A_A_V_304 = "A_A_V_304";
    public static final String Dtl_ConditionTypeID = "Dtl_ConditionTypeID";
    public static final String Dtl_DistributionChannelID = "Dtl_DistributionChannelID";
    public static final String Dtl_IsDeletion = "Dtl_IsDeletion";
    public static final String Dtl_MaterialID = "Dtl_MaterialID";
    public static final String Dtl_SaleOrganizationID = "Dtl_SaleOrganizationID";
    public static final String Dtl_ValidStartDate = "Dtl_ValidStartDate";
    
    /**
     * Only a document whose MetaForm source key equals "A_A_V_304" is accepted; any other form
     * raises a RuntimeException naming this entity. The entity stores the same doc reference it
     * was given.
     */
    public static A_A_V_304 parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(A_A_V_304)) {
            throw new RuntimeException("数据对象不是A_A_V_304(A_A_V_304)的数据对象,无法生成A_A_V_304(A_A_V_304)实体.");
        }
        A_A_V_304 result = new A_A_V_304();
        result.document = doc;
        return result;
    }
    
    /**
     * This entity declares no table entities, so this method throws for any class. The other table
     * methods below also throw, and allTableEntitieClasss returns an empty list.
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
        // The capacity of 0 matches the fact that no table class is registered.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * This factory is the public way to get a loader, because the loader's constructor is
     * protected.
     */
    public static A_A_V_304_Loader loader(RichDocumentContext context) throws Throwable {
        return new A_A_V_304_Loader(context);
    }
    
}

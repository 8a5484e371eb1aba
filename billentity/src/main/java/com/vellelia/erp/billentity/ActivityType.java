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
 * ActivityType(ActivityType)<br>
 * 
 * @author 示例团队
 */
public class ActivityType extends AbstractBillEntity {
    /**
     * The constructor is protected, so callers use parseDocument or load to get an instance.
     */
    protected ActivityType() {}

    /**
     * This form key is checked in parseDocument and used by ActivityType_Loader.
     * AllocationCostElementID and UseCode are field keys read by the getters.
     */
    public static final String ActivityType = "ActivityType";
    public static final String AllocationCostElementID = "AllocationCostElementID";
    public static final String UseCode = "UseCode";
    
    /**
     * Only a document whose MetaForm source key equals "ActivityType" is accepted; any other form
     * throws a RuntimeException. The given doc is kept by reference.
     */
    public static ActivityType parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(ActivityType)) {
            throw new RuntimeException("数据对象不是ActivityType(ActivityType)的数据对象,无法生成ActivityType(ActivityType)实体.");
        }
        ActivityType result = new ActivityType();
        result.document = doc;
        return result;
    }
    
    /**
     * This getter reads the field through value_Long on each call.
     */
    public Long getAllocationCostElementID() throws Throwable {
        return value_Long(AllocationCostElementID);
    }
    
    /**
     * This getter reads the UseCode field as a String through value_String.
     */
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    /**
     * This form has no table entities, so every class throws here, as do newTableEntity and
     * deleteTableEntity.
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
        // The empty list is consistent with the table methods that always throw.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * This shortcut builds a new ActivityType_Loader and calls load(primaryValue), so a key with
     * no record is reported rather than returned as null.
     */
    public static ActivityType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new ActivityType_Loader(context).load(primaryValue);
    }
    
}

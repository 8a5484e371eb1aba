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
 * PS_NetworkProfile(PS_NetworkProfile)<br>
 * 
 * @author 示例团队
 */
public class PS_NetworkProfile extends AbstractBillEntity {
    /**
     * Protected so that instances come only from parseDocument or load, both of which attach a
     * document before any getter reads from it.
     */
    protected PS_NetworkProfile() {}

    /**
     * parseDocument compares this form key with the document's source key, and the loader passes
     * it to its superclass.
     */
    public static final String PS_NetworkProfile = "PS_NetworkProfile";
    /**
     * These are field keys for the getters below. Each getter passes its key to the inherited
     * value_Long and returns the Long it yields.
     */
    public static final String ActivityControlKeyID = "ActivityControlKeyID";
    public static final String ExternalControlKeyID = "ExternalControlKeyID";
    public static final String InternalControlKeyID = "InternalControlKeyID";
    public static final String ProcurementIndicatorID = "ProcurementIndicatorID";
    public static final String ServiceControlKeyID = "ServiceControlKeyID";
    
    /**
     * Wraps an already open document and reads no data yet; the getters read from it on demand. If
     * the form's source key is not PS_NetworkProfile, a RuntimeException is thrown before any
     * entity is created.
     */
    public static PS_NetworkProfile parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_NetworkProfile)) {
            throw new RuntimeException("数据对象不是PS_NetworkProfile(PS_NetworkProfile)的数据对象,无法生成PS_NetworkProfile(PS_NetworkProfile)实体.");
        }
        PS_NetworkProfile result = new PS_NetworkProfile();
        // Setting the document field directly is the only link between the entity and its data.
        result.document = doc;
        return result;
    }
    
    public Long getActivityControlKeyID() throws Throwable {
        return value_Long(ActivityControlKeyID);
    }
    
    public Long getExternalControlKeyID() throws Throwable {
        return value_Long(ExternalControlKeyID);
    }
    
    public Long getInternalControlKeyID() throws Throwable {
        return value_Long(InternalControlKeyID);
    }
    
    public Long getProcurementIndicatorID() throws Throwable {
        return value_Long(ProcurementIndicatorID);
    }
    
    public Long getServiceControlKeyID() throws Throwable {
        return value_Long(ServiceControlKeyID);
    }
    
    /**
     * This entity declares no table types, so this call throws a RuntimeException with no message
     * for every class passed in.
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
        // A size hint of 0 gives an empty collection, which matches the absence of table types
        // above.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Looks the entity up by primary key through a new loader. A key with no match goes to
     * throwBillEntityNotNullError instead of returning normally.
     */
    public static PS_NetworkProfile load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PS_NetworkProfile_Loader(context).load(primaryValue);
    }
    
}

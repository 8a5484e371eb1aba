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
 * PS_ActivateAvailableControl(PS_ActivateAvailableControl)<br>
 * 
 * @author 示例团队
 */
public class PS_ActivateAvailableControl extends AbstractBillEntity {
    /**
     * Instances are built only by parseDocument here, which sets the document before handing the
     * entity out.
     */
    protected PS_ActivateAvailableControl() {}

    /**
     * Form key that parseDocument compares with the document's source key.
     */
    public static final String PS_ActivateAvailableControl = "PS_ActivateAvailableControl";
    /**
     * Key of the source project ID field, read by getFromProjectID.
     */
    public static final String FromProjectID = "FromProjectID";
    /**
     * Key of the target project ID field, read by getToProjectID.
     */
    public static final String ToProjectID = "ToProjectID";
    
    /**
     * Rejects, with a RuntimeException, any document whose form source key is not
     * PS_ActivateAvailableControl. Otherwise it wraps the given document by reference.
     */
    public static PS_ActivateAvailableControl parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_ActivateAvailableControl)) {
            throw new RuntimeException("数据对象不是PS_ActivateAvailableControl(PS_ActivateAvailableControl)的数据对象,无法生成PS_ActivateAvailableControl(PS_ActivateAvailableControl)实体.");
        }
        PS_ActivateAvailableControl result = new PS_ActivateAvailableControl();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads the FromProjectID field as a Long through value_Long.
     */
    public Long getFromProjectID() throws Throwable {
        return value_Long(FromProjectID);
    }
    
    /**
     * Reads the ToProjectID field as a Long in the same way as the from-project getter.
     */
    public Long getToProjectID() throws Throwable {
        return value_Long(ToProjectID);
    }
    
    /**
     * No tables belong to this bill, so any class passed in leads to a RuntimeException with no
     * message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Adding a row is refused for every class, because there is no table to add it to.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting a row is refused for every row, for the same reason.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns an empty collection with size hint 0, matching the three table methods above, which
     * always throw.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}

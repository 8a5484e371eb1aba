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
 * PS_ProjectProfile(PS_ProjectProfile)<br>
 * 
 * @author 示例团队
 */
public class PS_ProjectProfile extends AbstractBillEntity {
    /**
     * Protected, so code outside the package and its subclasses gets instances through
     * parseDocument or load.
     */
    protected PS_ProjectProfile() {}

    /**
     * Form key checked by parseDocument and passed to the loader; the remaining constants are
     * field keys read through value_* and written through setValue.
     */
    public static final String PS_ProjectProfile = "PS_ProjectProfile";
    public static final String Code = "Code";
    public static final String IsSyncSave = "IsSyncSave";
    public static final String PlanningProfileID = "PlanningProfileID";
    public static final String SettlementProfileID = "SettlementProfileID";
    
    /**
     * Wraps an existing document after checking that its form's source key equals
     * PS_ProjectProfile; any other form raises a RuntimeException. The document reference is
     * stored directly, so values read and written later go to that same document object.
     */
    public static PS_ProjectProfile parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_ProjectProfile)) {
            throw new RuntimeException("数据对象不是PS_ProjectProfile(PS_ProjectProfile)的数据对象,无法生成PS_ProjectProfile(PS_ProjectProfile)实体.");
        }
        PS_ProjectProfile result = new PS_ProjectProfile();
        result.document = doc;
        return result;
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * IsSyncSave is held as an int and read through value_Int; each setter returns this, so
     * several field updates can be chained on one entity.
     */
    public int getIsSyncSave() throws Throwable {
        return value_Int(IsSyncSave);
    }
    
    public PS_ProjectProfile setIsSyncSave(int value) throws Throwable {
        setValue(IsSyncSave, value);
        return this;
    }
    
    /**
     * Both profile IDs are Long values, so a field without a value can come back as null rather
     * than a primitive default.
     */
    public Long getPlanningProfileID() throws Throwable {
        return value_Long(PlanningProfileID);
    }
    
    public PS_ProjectProfile setPlanningProfileID(Long value) throws Throwable {
        setValue(PlanningProfileID, value);
        return this;
    }
    
    public Long getSettlementProfileID() throws Throwable {
        return value_Long(SettlementProfileID);
    }
    
    public PS_ProjectProfile setSettlementProfileID(Long value) throws Throwable {
        setValue(SettlementProfileID, value);
        return this;
    }
    
    /**
     * This bill has no detail tables: listing, creating and deleting table rows all end in a
     * RuntimeException, whatever class or row is passed.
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
    
    /**
     * Empty collection with capacity 0, matching the lack of detail tables that the three methods
     * above enforce.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Creates a fresh loader on each call and loads by primary key, so a missing key is reported
     * by PS_ProjectProfile_Loader.load(Long).
     */
    public static PS_ProjectProfile load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PS_ProjectProfile_Loader(context).load(primaryValue);
    }
    
}

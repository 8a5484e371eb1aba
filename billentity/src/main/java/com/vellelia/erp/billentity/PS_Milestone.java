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
 * PS_Milestone(PS_Milestone)<br>
 * 
 * @author 示例团队
 */
public class PS_Milestone extends AbstractBillEntity {
    /**
     * Kept protected; parseDocument creates instances here and attaches their document.
     */
    protected PS_Milestone() {}

    /**
     * Form source key that parseDocument checks and that is handed to PS_Milestone_Loader as its
     * form key.
     */
    public static final String PS_Milestone = "PS_Milestone";
    /**
     * Field keys follow; each string equals the constant's name and is what value_Long,
     * value_String, value_Int and setValue receive.
     */
    public static final String ActivityID = "ActivityID";
    public static final String ActualDate = "ActualDate";
    public static final String BasicFixDate = "BasicFixDate";
    public static final String BasicScheduledDate = "BasicScheduledDate";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String Enable = "Enable";
    public static final String ForecastFixDate = "ForecastFixDate";
    public static final String ForecastScheduledDate = "ForecastScheduledDate";
    public static final String ID = "ID";
    public static final String Name = "Name";
    public static final String UseCode = "UseCode";
    public static final String WBSElementID = "WBSElementID";
    
    public static PS_Milestone parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Only a document whose form source key is exactly PS_Milestone is accepted; any other
        // throws before an entity exists.
        if (!IDLookup.getSourceKey(metaForm).equals(PS_Milestone)) {
            throw new RuntimeException("数据对象不是PS_Milestone(PS_Milestone)的数据对象,无法生成PS_Milestone(PS_Milestone)实体.");
        }
        PS_Milestone result = new PS_Milestone();
        result.document = doc;
        return result;
    }
    
    public Long getActivityID() throws Throwable {
        return value_Long(ActivityID);
    }
    
    /**
     * Setters return this so calls can chain, for example
     * setActivityID(a).setWBSElementID(w).setEnable(1).
     */
    public PS_Milestone setActivityID(Long value) throws Throwable {
        setValue(ActivityID, value);
        return this;
    }
    
    /**
     * ActualDate has a getter but no setter, while BasicFixDate and the other planned and forecast
     * dates below have setters only; all dates are handled as Long values.
     */
    public Long getActualDate() throws Throwable {
        return value_Long(ActualDate);
    }
    
    public PS_Milestone setBasicFixDate(Long value) throws Throwable {
        setValue(BasicFixDate, value);
        return this;
    }
    
    public PS_Milestone setBasicScheduledDate(Long value) throws Throwable {
        setValue(BasicScheduledDate, value);
        return this;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Enable is read and written as an int, unlike the Long keys.
     */
    public int getEnable() throws Throwable {
        return value_Int(Enable);
    }
    
    public PS_Milestone setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    public PS_Milestone setForecastFixDate(Long value) throws Throwable {
        setValue(ForecastFixDate, value);
        return this;
    }
    
    public PS_Milestone setForecastScheduledDate(Long value) throws Throwable {
        setValue(ForecastScheduledDate, value);
        return this;
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    /**
     * WBSElementID can be both read and set, which links the milestone to a WBS element by ID
     * only; no getter returning the element object is declared.
     */
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public PS_Milestone setWBSElementID(Long value) throws Throwable {
        setValue(WBSElementID, value);
        return this;
    }
    
    /**
     * No table entities belong to this form, so listing, creating and deleting them always throws.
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
        // The class list is empty to match.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    public static PS_Milestone load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Shortcut for a key lookup through a fresh PS_Milestone_Loader; a key with no row takes
        // the loader's not-null error path.
        return new PS_Milestone_Loader(context).load(primaryValue);
    }
    
}

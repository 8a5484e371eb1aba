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
 * BC_InvestConsMethod(BC_InvestConsMethod)<br>
 * 
 * @author 示例团队
 */
public class BC_InvestConsMethod extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument or load.
     */
    protected BC_InvestConsMethod() {}

    /**
     * This is the form key compared in parseDocument against the source key that IDLookup returns
     * for the form.
     */
    public static final String BC_InvestConsMethod = "BC_InvestConsMethod";
    /**
     * Each string from here down is the field key for one header field. The accessors below read
     * and write those fields through value_String, value_Int, value_Long and setValue.
     */
    public static final String AccTech = "AccTech";
    public static final String AcqType = "AcqType";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String DimensionID = "DimensionID";
    public static final String Enable = "Enable";
    public static final String GoodwillType = "GoodwillType";
    public static final String IsGoodwillExcept = "IsGoodwillExcept";
    public static final String IsNegGoodwillExcept = "IsNegGoodwillExcept";
    public static final String IsPostToInvesteeConsUnit = "IsPostToInvesteeConsUnit";
    public static final String Name = "Name";
    public static final String NegGoodwillType = "NegGoodwillType";
    public static final String TaskTypeID = "TaskTypeID";
    public static final String UseCode = "UseCode";
    
    /**
     * Binds the given document only when the source key of its MetaForm is exactly
     * BC_InvestConsMethod. Any other key throws a RuntimeException before an entity is created.
     */
    public static BC_InvestConsMethod parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_InvestConsMethod)) {
            throw new RuntimeException("数据对象不是BC_InvestConsMethod(BC_InvestConsMethod)的数据对象,无法生成BC_InvestConsMethod(BC_InvestConsMethod)实体.");
        }
        BC_InvestConsMethod result = new BC_InvestConsMethod();
        result.document = doc;
        return result;
    }
    
    /**
     * AccTech is a string field, read with value_String and written by the setter that follows.
     */
    public String getAccTech() throws Throwable {
        return value_String(AccTech);
    }
    
    public BC_InvestConsMethod setAccTech(String value) throws Throwable {
        setValue(AccTech, value);
        return this;
    }
    
    /**
     * AcqType is an int field, and its setter returns this like every setter here, so calls can be
     * chained.
     */
    public int getAcqType() throws Throwable {
        return value_Int(AcqType);
    }
    
    public BC_InvestConsMethod setAcqType(int value) throws Throwable {
        setValue(AcqType, value);
        return this;
    }
    
    /**
     * ClientID, Code, DimensionID and Enable have setters only, so this entity can write them but
     * not read them back.
     */
    public BC_InvestConsMethod setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public BC_InvestConsMethod setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public BC_InvestConsMethod setDimensionID(Long value) throws Throwable {
        setValue(DimensionID, value);
        return this;
    }
    
    public BC_InvestConsMethod setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    /**
     * GoodwillType and NegGoodwillType are both int fields. Each has its own getter and setter
     * pair.
     */
    public int getGoodwillType() throws Throwable {
        return value_Int(GoodwillType);
    }
    
    public BC_InvestConsMethod setGoodwillType(int value) throws Throwable {
        setValue(GoodwillType, value);
        return this;
    }
    
    /**
     * The IsGoodwillExcept, IsNegGoodwillExcept and IsPostToInvesteeConsUnit flags are read as int
     * through value_Int and written as int.
     */
    public int getIsGoodwillExcept() throws Throwable {
        return value_Int(IsGoodwillExcept);
    }
    
    public BC_InvestConsMethod setIsGoodwillExcept(int value) throws Throwable {
        setValue(IsGoodwillExcept, value);
        return this;
    }
    
    public int getIsNegGoodwillExcept() throws Throwable {
        return value_Int(IsNegGoodwillExcept);
    }
    
    public BC_InvestConsMethod setIsNegGoodwillExcept(int value) throws Throwable {
        setValue(IsNegGoodwillExcept, value);
        return this;
    }
    
    public int getIsPostToInvesteeConsUnit() throws Throwable {
        return value_Int(IsPostToInvesteeConsUnit);
    }
    
    public BC_InvestConsMethod setIsPostToInvesteeConsUnit(int value) throws Throwable {
        setValue(IsPostToInvesteeConsUnit, value);
        return this;
    }
    
    /**
     * Name is read as a String and has a chaining setter.
     */
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public BC_InvestConsMethod setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public int getNegGoodwillType() throws Throwable {
        return value_Int(NegGoodwillType);
    }
    
    public BC_InvestConsMethod setNegGoodwillType(int value) throws Throwable {
        setValue(NegGoodwillType, value);
        return this;
    }
    
    /**
     * TaskTypeID is read as a Long through value_Long and written as a Long.
     */
    public Long getTaskTypeID() throws Throwable {
        return value_Long(TaskTypeID);
    }
    
    public BC_InvestConsMethod setTaskTypeID(Long value) throws Throwable {
        setValue(TaskTypeID, value);
        return this;
    }
    
    /**
     * UseCode is a string field with both a getter and a setter.
     */
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public BC_InvestConsMethod setUseCode(String value) throws Throwable {
        setValue(UseCode, value);
        return this;
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This entity has no detail tables, so any table class request throws a RuntimeException.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // A new table row can't be created here because no table class is defined for this entity.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Nothing is added, so no table classes are reported, which matches the throwing table
        // methods above.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Gets an entity by its primary value instead of wrapping an open document. It builds a
     * BC_InvestConsMethod_Loader on the given context and returns whatever that loader's load
     * gives back.
     */
    public static BC_InvestConsMethod load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BC_InvestConsMethod_Loader(context).load(primaryValue);
    }
    
}

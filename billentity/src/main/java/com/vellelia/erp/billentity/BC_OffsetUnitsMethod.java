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
 * BC_OffsetUnitsMethod(BC_OffsetUnitsMethod)<br>
 * 
 * @author 示例团队
 */
public class BC_OffsetUnitsMethod extends AbstractBillEntity {
    /**
     * Protected constructor: instances come from parseDocument, which attaches a checked document,
     * or from load, which fetches one by primary key.
     */
    protected BC_OffsetUnitsMethod() {}

    /**
     * BC_OffsetUnitsMethod_Loader passes this form key to its base loader, and parseDocument
     * checks it. The remaining constants name header fields for the value_* getters and setValue.
     */
    public static final String BC_OffsetUnitsMethod = "BC_OffsetUnitsMethod";
    public static final String Code = "Code";
    public static final String DifferenceTactic = "DifferenceTactic";
    public static final String DimensionID = "DimensionID";
    public static final String Enable = "Enable";
    public static final String ExchRateIndictorID = "ExchRateIndictorID";
    public static final String IsDifferenceSepapate = "IsDifferenceSepapate";
    public static final String IsPostInitUnit = "IsPostInitUnit";
    public static final String IsUnilateralOffset = "IsUnilateralOffset";
    public static final String Name = "Name";
    public static final String TaskTypeID = "TaskTypeID";
    public static final String UseCode = "UseCode";
    
    /**
     * Accepts the document only when its meta form's source key equals "BC_OffsetUnitsMethod". Any
     * other form raises a RuntimeException before an entity exists; on success the entity keeps
     * the caller's document object.
     */
    public static BC_OffsetUnitsMethod parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_OffsetUnitsMethod)) {
            throw new RuntimeException("数据对象不是BC_OffsetUnitsMethod(BC_OffsetUnitsMethod)的数据对象,无法生成BC_OffsetUnitsMethod(BC_OffsetUnitsMethod)实体.");
        }
        BC_OffsetUnitsMethod result = new BC_OffsetUnitsMethod();
        result.document = doc;
        return result;
    }
    
    /**
     * Code, DimensionID and Enable are write-only in this class: each has a setter, but no getter
     * is declared.
     */
    public BC_OffsetUnitsMethod setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    /**
     * DifferenceTactic is a String field read with value_String.
     */
    public String getDifferenceTactic() throws Throwable {
        return value_String(DifferenceTactic);
    }
    
    public BC_OffsetUnitsMethod setDifferenceTactic(String value) throws Throwable {
        setValue(DifferenceTactic, value);
        return this;
    }
    
    public BC_OffsetUnitsMethod setDimensionID(Long value) throws Throwable {
        setValue(DimensionID, value);
        return this;
    }
    
    /**
     * Enable takes a primitive int, so a caller cannot pass null here the way the Long ID setters
     * can receive it.
     */
    public BC_OffsetUnitsMethod setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    public Long getExchRateIndictorID() throws Throwable {
        return value_Long(ExchRateIndictorID);
    }
    
    public BC_OffsetUnitsMethod setExchRateIndictorID(Long value) throws Throwable {
        setValue(ExchRateIndictorID, value);
        return this;
    }
    
    /**
     * The three Is* flags are typed int in both directions. Each setter returns this, so several
     * flags can be set in one chained expression.
     */
    public int getIsDifferenceSepapate() throws Throwable {
        return value_Int(IsDifferenceSepapate);
    }
    
    public BC_OffsetUnitsMethod setIsDifferenceSepapate(int value) throws Throwable {
        setValue(IsDifferenceSepapate, value);
        return this;
    }
    
    public int getIsPostInitUnit() throws Throwable {
        return value_Int(IsPostInitUnit);
    }
    
    public BC_OffsetUnitsMethod setIsPostInitUnit(int value) throws Throwable {
        setValue(IsPostInitUnit, value);
        return this;
    }
    
    public int getIsUnilateralOffset() throws Throwable {
        return value_Int(IsUnilateralOffset);
    }
    
    public BC_OffsetUnitsMethod setIsUnilateralOffset(int value) throws Throwable {
        setValue(IsUnilateralOffset, value);
        return this;
    }
    
    /**
     * Name and UseCode are String fields with both getter and setter, while Code has only a
     * setter.
     */
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public BC_OffsetUnitsMethod setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    /**
     * TaskTypeID and ExchRateIndictorID are returned as Long, whose type allows null where the int
     * flags cannot.
     */
    public Long getTaskTypeID() throws Throwable {
        return value_Long(TaskTypeID);
    }
    
    public BC_OffsetUnitsMethod setTaskTypeID(Long value) throws Throwable {
        setValue(TaskTypeID, value);
        return this;
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public BC_OffsetUnitsMethod setUseCode(String value) throws Throwable {
        setValue(UseCode, value);
        return this;
    }
    
    /**
     * This form has no detail tables: tableEntities throws a RuntimeException with no message, and
     * creating or deleting any table entity throws as well.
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
     * Nothing is added, so this entity names no detail-table classes.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Each call builds a new loader, so no where condition is set yet and the loader's guard
     * against mixing a key lookup with conditions cannot trip. The loader then looks the bill up
     * by primaryValue in the context and reports a missing one through
     * throwBillEntityNotNullError.
     */
    public static BC_OffsetUnitsMethod load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BC_OffsetUnitsMethod_Loader(context).load(primaryValue);
    }
    
}

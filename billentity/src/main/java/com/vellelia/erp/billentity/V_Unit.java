/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * V_Unit(V_Unit)<br>
 * 
 * @author 示例团队
 */
public class V_Unit extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument or V_Unit_Loader, which bind the document that
     * the value readers work on.
     */
    protected V_Unit() {}

    /**
     * Form key checked by parseDocument and passed to V_Unit_Loader's superclass.
     */
    public static final String V_Unit = "V_Unit";
    /**
     * Field keys read by the getters below; Numerator and Denominator go through value_BigDecimal,
     * UnitSystemID through value_Long.
     */
    public static final String Code = "Code";
    public static final String Denominator = "Denominator";
    public static final String Name = "Name";
    public static final String Numerator = "Numerator";
    public static final String UnitSystemID = "UnitSystemID";
    
    /**
     * Rejects any document whose form's source key is not V_Unit, then binds the document to a new
     * entity without reading any data.
     */
    public static V_Unit parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(V_Unit)) {
            throw new RuntimeException("数据对象不是V_Unit(V_Unit)的数据对象,无法生成V_Unit(V_Unit)实体.");
        }
        V_Unit result = new V_Unit();
        result.document = doc;
        return result;
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Read as BigDecimal, so the stored decimal reaches the caller without passing through a
     * double.
     */
    public BigDecimal getDenominator() throws Throwable {
        return value_BigDecimal(Denominator);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public BigDecimal getNumerator() throws Throwable {
        return value_BigDecimal(Numerator);
    }
    
    public Long getUnitSystemID() throws Throwable {
        return value_Long(UnitSystemID);
    }
    
    /**
     * V_Unit exposes no table entities, so every class requested here ends in a RuntimeException
     * with no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * No table type exists here, so creation fails for any class.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion fails for any row for the same reason.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * An empty list, sized zero, which matches tableEntities accepting no class.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Fresh loader with no conditions.
     */
    public static V_Unit_Loader loader(RichDocumentContext context) throws Throwable {
        return new V_Unit_Loader(context);
    }
    
    /**
     * Primary-key shortcut; the loader is new, so the no-conditions check in load(Long) always
     * passes.
     */
    public static V_Unit load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new V_Unit_Loader(context).load(primaryValue);
    }
    
}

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
 * V_CostCenter(V_CostCenter)<br>
 * 
 * @author 示例团队
 */
public class V_CostCenter extends AbstractBillEntity {
    /**
     * Protected; entities come from parseDocument, which attaches the document.
     */
    protected V_CostCenter() {}

    /**
     * Form key checked by parseDocument; the other constants are field keys for value_Long and
     * value_String.
     */
    public static final String V_CostCenter = "V_CostCenter";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String Code = "Code";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CurrencyID = "CurrencyID";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String ID = "ID";
    public static final String Name = "Name";
    public static final String UseCode = "UseCode";
    
    /**
     * Wraps the document only when its source key equals V_CostCenter; any other form throws a
     * RuntimeException.
     */
    public static V_CostCenter parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(V_CostCenter)) {
            throw new RuntimeException("数据对象不是V_CostCenter(V_CostCenter)的数据对象,无法生成V_CostCenter(V_CostCenter)实体.");
        }
        V_CostCenter result = new V_CostCenter();
        result.document = doc;
        return result;
    }
    
    /**
     * Each getter reads one header field by key from the attached document, as a Long for ID
     * fields and a String for text fields.
     */
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getFunctionalAreaID() throws Throwable {
        return value_Long(FunctionalAreaID);
    }
    
    /**
     * Reads the ID field through value_Long, like any other header field.
     */
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This entity has no table entities, so all three table methods throw for any argument.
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
        // Returns an empty collection, matching the table methods above.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Returns a fresh loader for a condition-based search.
     */
    public static V_CostCenter_Loader loader(RichDocumentContext context) throws Throwable {
        return new V_CostCenter_Loader(context);
    }
    
    /**
     * Shortcut for a primary-key load; an unknown key raises an error rather than returning null.
     */
    public static V_CostCenter load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new V_CostCenter_Loader(context).load(primaryValue);
    }
    
}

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
 * CostOrder(CostOrder)<br>
 * 
 * @author 示例团队
 */
public class CostOrder extends AbstractBillEntity {
    /**
     * Protected so entities come from parseDocument or load.
     */
    protected CostOrder() {}

    /**
     * Form key checked by parseDocument; the following constants are field keys read by the
     * getters.
     */
    public static final String CostOrder = "CostOrder";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String Code = "Code";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CurrencyID = "CurrencyID";
    public static final String FunctionAreaID = "FunctionAreaID";
    public static final String ID = "ID";
    public static final String IsStaticalOrder = "IsStaticalOrder";
    public static final String Name = "Name";
    public static final String ObjectClass = "ObjectClass";
    public static final String ProfitCenterID = "ProfitCenterID";
    
    /**
     * Throws a RuntimeException unless the form's source key is exactly "CostOrder"; on a match it
     * wraps the given document, and all getters read from it.
     */
    public static CostOrder parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CostOrder)) {
            throw new RuntimeException("数据对象不是CostOrder(CostOrder)的数据对象,无法生成CostOrder(CostOrder)实体.");
        }
        CostOrder result = new CostOrder();
        result.document = doc;
        return result;
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getFunctionAreaID() throws Throwable {
        return value_Long(FunctionAreaID);
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    /**
     * The statistical-order flag is read as an int rather than a boolean.
     */
    public int getIsStaticalOrder() throws Throwable {
        return value_Int(IsStaticalOrder);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public String getObjectClass() throws Throwable {
        return value_String(ObjectClass);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    /**
     * Joins the code and the name with one space, e.g. code "4000" and name "Repair" give "4000
     * Repair".
     */
    public String getCodeName() throws Throwable {
        return getCode() + " " + getName();
    }
    
    /**
     * This form declares no table entities, so any table class is rejected.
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
     * Empty list of table classes, matching the rejections above.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Key lookup delegated to CostOrder_Loader.load with the given primary value.
     */
    public static CostOrder load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new CostOrder_Loader(context).load(primaryValue);
    }
    
}

/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * CO_CostElement(CO_CostElement)<br>
 * 
 * @author 示例团队
 */
public class CO_CostElement extends AbstractBillEntity {
    /**
     * Protected; parseDocument is the intended way to create an instance.
     */
    protected CO_CostElement() {}

    /**
     * Form key used by parseDocument; the remaining constants are header field keys for the
     * getters and setters.
     */
    public static final String CO_CostElement = "CO_CostElement";
    public static final String AccountID = "AccountID";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostElementCategory = "CostElementCategory";
    public static final String IsPrimaryCostEle = "IsPrimaryCostEle";
    public static final String Name = "Name";
    public static final String UseCode = "UseCode";
    public static final String ValidEndDate = "ValidEndDate";
    public static final String ValidStartDate = "ValidStartDate";
    /**
     * Wrapper for the single header row; null until initECO_CostElement finds one.
     */
    private ECO_CostElement eco_costElement;
    
    /**
     * Builds the header wrapper once from the first row of the header table, bound to row index 0
     * and that row's OID. If the table has no row, the field stays null and the lookup is repeated
     * on each later call.
     */
    private void initECO_CostElement() throws Throwable {
        if (eco_costElement != null) {
            return;
        }
        DataTable rst = document.get_impl(ECO_CostElement.ECO_CostElement);
        // first() both checks for a row and positions the table there, so getLong reads that row's
        // OID.
        if (rst.first()) {
            eco_costElement = new ECO_CostElement(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_CostElement.ECO_CostElement);
        }
    }
    
    /**
     * Verifies the form's source key against this bill's key, then wraps the document without
     * reading data.
     */
    public static CO_CostElement parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_CostElement)) {
            throw new RuntimeException("数据对象不是CO_CostElement(CO_CostElement)的数据对象,无法生成CO_CostElement(CO_CostElement)实体.");
        }
        CO_CostElement result = new CO_CostElement();
        result.document = doc;
        return result;
    }
    
    /**
     * May return null when the document has no header row.
     */
    public ECO_CostElement eco_costElement() throws Throwable {
        initECO_CostElement();
        return eco_costElement;
    }
    
    /**
     * Header getters read through value_* on every call; setters write through setValue and return
     * this for chaining.
     */
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    public CO_CostElement setAccountID(Long value) throws Throwable {
        setValue(AccountID, value);
        return this;
    }
    
    public CO_CostElement setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public CO_CostElement setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public CO_CostElement setControllingAreaID(Long value) throws Throwable {
        setValue(ControllingAreaID, value);
        return this;
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    /**
     * Category is kept as a plain int; no allowed range is checked here.
     */
    public int getCostElementCategory() throws Throwable {
        return value_Int(CostElementCategory);
    }
    
    public CO_CostElement setCostElementCategory(int value) throws Throwable {
        setValue(CostElementCategory, value);
        return this;
    }
    
    /**
     * The primary-cost flag is written as an int.
     */
    public CO_CostElement setIsPrimaryCostEle(int value) throws Throwable {
        setValue(IsPrimaryCostEle, value);
        return this;
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public CO_CostElement setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public CO_CostElement setUseCode(String value) throws Throwable {
        setValue(UseCode, value);
        return this;
    }
    
    /**
     * The validity dates are carried as Long values, as read by value_Long.
     */
    public Long getValidEndDate() throws Throwable {
        return value_Long(ValidEndDate);
    }
    
    public CO_CostElement setValidEndDate(Long value) throws Throwable {
        setValue(ValidEndDate, value);
        return this;
    }
    
    public Long getValidStartDate() throws Throwable {
        return value_Long(ValidStartDate);
    }
    
    public CO_CostElement setValidStartDate(Long value) throws Throwable {
        setValue(ValidStartDate, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Wraps the header row in a fresh one-element list; if the table had no row, that element
        // is null.
        if (tableEntityClass == ECO_CostElement.class) {
            initECO_CostElement();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eco_costElement);
            return result;
        }
        // Any class other than the header table throws without a message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_CostElement.class) {
            // The header row cannot be added, and unknown types are rejected as well.
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_CostElement) {
            // The header row cannot be deleted; other types fail with the generic message.
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists only the header table class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_CostElement.class);
        return result;
    }
    
    /**
     * Returns a new loader on each call, so conditions set on one loader do not leak into another.
     */
    public static CO_CostElement_Loader loader(RichDocumentContext context) throws Throwable {
        return new CO_CostElement_Loader(context);
    }
    
    /**
     * Shortcut for a key lookup on a fresh loader, so no earlier condition can be present.
     */
    public static CO_CostElement load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new CO_CostElement_Loader(context).load(primaryValue);
    }
    
}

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
 * MM_ExternalServicesDefaultValue(MM_ExternalServicesDefaultValue)<br>
 * 
 * @author 示例团队
 */
public class MM_ExternalServicesDefaultValue extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument, parseEntity or a loader, and none of them has
     * a document until parseDocument sets it.
     */
    protected MM_ExternalServicesDefaultValue() {}

    /**
     * Form key that parseDocument checks and that the loader is bound to.
     */
    public static final String MM_ExternalServicesDefaultValue = "MM_ExternalServicesDefaultValue";
    /**
     * Field keys used by the typed getters and setters below. The Is* keys are read and written as
     * int values, and the ID keys as Long values.
     */
    public static final String ClientID = "ClientID";
    public static final String IsAutoMaticPOForSR = "IsAutoMaticPOForSR";
    public static final String IsConditionUpdateInPO = "IsConditionUpdateInPO";
    public static final String IsConditionUpdateInPR = "IsConditionUpdateInPR";
    public static final String IsConditionUpdateInQuote = "IsConditionUpdateInQuote";
    public static final String IsIgnorePRPriceInPO = "IsIgnorePRPriceInPO";
    public static final String IsReductionOfPRValue = "IsReductionOfPRValue";
    public static final String IsSetUpdateByPurOrder = "IsSetUpdateByPurOrder";
    public static final String IsSetUpdateByQuotation = "IsSetUpdateByQuotation";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String UnitID = "UnitID";
    /**
     * Cached wrapper for the head-table row, built lazily. It is null until
     * initEMM_ExServicesDefaultValue runs, and it stays null when the head table has no row.
     */
    private EMM_ExServicesDefaultValue emm_exServicesDefaultValue;
    
    /**
     * Builds the wrapper at most once. It returns early when the wrapper is already cached.
     * Otherwise it moves the head DataTable to its first row and wraps that row with the row's OID
     * and row index 0. If first() finds no row, the field stays null and the next call tries
     * again.
     */
    private void initEMM_ExServicesDefaultValue() throws Throwable {
        if (emm_exServicesDefaultValue != null) {
            return;
        }
        // Head table fetched from the document by its key; only the first row is ever wrapped.
        DataTable rst = document.get_impl(EMM_ExServicesDefaultValue.EMM_ExServicesDefaultValue);
        if (rst.first()) {
            emm_exServicesDefaultValue = new EMM_ExServicesDefaultValue(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EMM_ExServicesDefaultValue.EMM_ExServicesDefaultValue);
        }
    }
    
    /**
     * Takes the rich document held by the context and passes it through the same form check as
     * parseDocument.
     */
    public static MM_ExternalServicesDefaultValue parseEntity(RichDocumentContext _context) throws Throwable {
        MM_ExternalServicesDefaultValue result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Rejects documents of any other form, so the field keys below always refer to this form's
     * fields.
     */
    public static MM_ExternalServicesDefaultValue parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_ExternalServicesDefaultValue)) {
            throw new RuntimeException("数据对象不是MM_ExternalServicesDefaultValue(MM_ExternalServicesDefaultValue)的数据对象,无法生成MM_ExternalServicesDefaultValue(MM_ExternalServicesDefaultValue)实体.");
        }
        MM_ExternalServicesDefaultValue result = new MM_ExternalServicesDefaultValue();
        result.document = doc;
        return result;
    }
    
    /**
     * Lazy accessor. The first call reads the head table, and the result is null when that table
     * is empty.
     */
    public EMM_ExServicesDefaultValue emm_exServicesDefaultValue() throws Throwable {
        initEMM_ExServicesDefaultValue();
        return emm_exServicesDefaultValue;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    /**
     * Each setter writes straight into the document through setValue and returns this, so calls
     * can chain, as in setClientID(a).setUnitID(b).
     */
    public MM_ExternalServicesDefaultValue setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    /**
     * Flag getters return int through value_Int; the setters accept any int value, for example
     * setIsAutoMaticPOForSR(1).
     */
    public int getIsAutoMaticPOForSR() throws Throwable {
        return value_Int(IsAutoMaticPOForSR);
    }
    
    public MM_ExternalServicesDefaultValue setIsAutoMaticPOForSR(int value) throws Throwable {
        setValue(IsAutoMaticPOForSR, value);
        return this;
    }
    
    public int getIsConditionUpdateInPO() throws Throwable {
        return value_Int(IsConditionUpdateInPO);
    }
    
    public MM_ExternalServicesDefaultValue setIsConditionUpdateInPO(int value) throws Throwable {
        setValue(IsConditionUpdateInPO, value);
        return this;
    }
    
    public int getIsConditionUpdateInPR() throws Throwable {
        return value_Int(IsConditionUpdateInPR);
    }
    
    public MM_ExternalServicesDefaultValue setIsConditionUpdateInPR(int value) throws Throwable {
        setValue(IsConditionUpdateInPR, value);
        return this;
    }
    
    public int getIsConditionUpdateInQuote() throws Throwable {
        return value_Int(IsConditionUpdateInQuote);
    }
    
    public MM_ExternalServicesDefaultValue setIsConditionUpdateInQuote(int value) throws Throwable {
        setValue(IsConditionUpdateInQuote, value);
        return this;
    }
    
    public int getIsIgnorePRPriceInPO() throws Throwable {
        return value_Int(IsIgnorePRPriceInPO);
    }
    
    public MM_ExternalServicesDefaultValue setIsIgnorePRPriceInPO(int value) throws Throwable {
        setValue(IsIgnorePRPriceInPO, value);
        return this;
    }
    
    public int getIsReductionOfPRValue() throws Throwable {
        return value_Int(IsReductionOfPRValue);
    }
    
    public MM_ExternalServicesDefaultValue setIsReductionOfPRValue(int value) throws Throwable {
        setValue(IsReductionOfPRValue, value);
        return this;
    }
    
    public int getIsSetUpdateByPurOrder() throws Throwable {
        return value_Int(IsSetUpdateByPurOrder);
    }
    
    public MM_ExternalServicesDefaultValue setIsSetUpdateByPurOrder(int value) throws Throwable {
        setValue(IsSetUpdateByPurOrder, value);
        return this;
    }
    
    public int getIsSetUpdateByQuotation() throws Throwable {
        return value_Int(IsSetUpdateByQuotation);
    }
    
    public MM_ExternalServicesDefaultValue setIsSetUpdateByQuotation(int value) throws Throwable {
        setValue(IsSetUpdateByQuotation, value);
        return this;
    }
    
    /**
     * MaterialGroupID, PurchasingOrganizationID and UnitID are handled as Long values, the same as
     * ClientID.
     */
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public MM_ExternalServicesDefaultValue setMaterialGroupID(Long value) throws Throwable {
        setValue(MaterialGroupID, value);
        return this;
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    public MM_ExternalServicesDefaultValue setPurchasingOrganizationID(Long value) throws Throwable {
        setValue(PurchasingOrganizationID, value);
        return this;
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public MM_ExternalServicesDefaultValue setUnitID(Long value) throws Throwable {
        setValue(UnitID, value);
        return this;
    }
    
    /**
     * Returns a new one-element list that holds the cached head wrapper. That element is null when
     * the head table has no row. Any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_ExServicesDefaultValue.class) {
            initEMM_ExServicesDefaultValue();
            List<T> result = new ArrayList<T>(1);
            result.add((T)emm_exServicesDefaultValue);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The head table has a fixed single row, so asking for a new one throws instead of
        // appending.
        if (tableEntityClass == EMM_ExServicesDefaultValue.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // The head row cannot be removed either; any other entity type gets the unknown-table
        // error.
        if (tableEntity instanceof EMM_ExServicesDefaultValue) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports the one table class this entity exposes, the same class tableEntities accepts.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_ExServicesDefaultValue.class);
        return result;
    }
    
    /**
     * Returns a fresh loader so that callers can add ClientID or PurchasingOrganizationID values
     * before calling load() or loadNotNull().
     */
    public static MM_ExternalServicesDefaultValue_Loader loader(RichDocumentContext context) throws Throwable {
        return new MM_ExternalServicesDefaultValue_Loader(context);
    }
    
}

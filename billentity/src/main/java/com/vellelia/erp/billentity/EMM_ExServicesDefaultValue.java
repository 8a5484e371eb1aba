/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_ExServicesDefaultValue(EMM_ExServicesDefaultValue)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ExServicesDefaultValue extends AbstractTableEntity {
    /**
     * Table key for this entity. The four-argument constructor sets it as tableKey, and
     * EMM_ExServicesDefaultValue_Loader queries this table.
     */
    public static final String EMM_ExServicesDefaultValue = "EMM_ExServicesDefaultValue";
    protected EMM_ExServicesDefaultValue() {
        super();
    }
    
    /**
     * Used by getTableEntitie to bind a row to its parent bill entity and to the table key the
     * parent's document stores it under.
     */
    public EMM_ExServicesDefaultValue(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader. billEntity is not assigned here, so getBillEntity returns whatever the
     * superclass holds for rows loaded this way.
     */
    public EMM_ExServicesDefaultValue(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_ExServicesDefaultValue;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The owning bill key is the MM_ExternalServicesDefaultValue constant. Rows of this table are
     * read and written against that bill's metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_ExternalServicesDefaultValue.MM_ExternalServicesDefaultValue;
    }
    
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
    public static final String OID = "OID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String UnitID = "UnitID";
    /**
     * Every key maps to an identical column name. ClientID and PurchasingOrganizationID are listed
     * even without getters, because the loader filters on them.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("IsAutoMaticPOForSR", IsAutoMaticPOForSR);
        key2ColumnNames.put("IsConditionUpdateInPO", IsConditionUpdateInPO);
        key2ColumnNames.put("IsConditionUpdateInPR", IsConditionUpdateInPR);
        key2ColumnNames.put("IsConditionUpdateInQuote", IsConditionUpdateInQuote);
        key2ColumnNames.put("IsIgnorePRPriceInPO", IsIgnorePRPriceInPO);
        key2ColumnNames.put("IsReductionOfPRValue", IsReductionOfPRValue);
        key2ColumnNames.put("IsSetUpdateByPurOrder", IsSetUpdateByPurOrder);
        key2ColumnNames.put("IsSetUpdateByQuotation", IsSetUpdateByQuotation);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("UnitID", UnitID);
    }

    /**
     * Resolves a key to its column name through key2ColumnNames. An unlisted key gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The Is… setters take an int and pass it to valueByColumnName unchanged, with no range check
     * here. Each returns this for chaining.
     */
    public EMM_ExServicesDefaultValue setIsAutoMaticPOForSR(int value) throws Throwable {
        valueByColumnName(IsAutoMaticPOForSR, value);
        return this;
    }
    
    public EMM_ExServicesDefaultValue setIsConditionUpdateInPO(int value) throws Throwable {
        valueByColumnName(IsConditionUpdateInPO, value);
        return this;
    }
    
    public EMM_ExServicesDefaultValue setIsConditionUpdateInPR(int value) throws Throwable {
        valueByColumnName(IsConditionUpdateInPR, value);
        return this;
    }
    
    public EMM_ExServicesDefaultValue setIsConditionUpdateInQuote(int value) throws Throwable {
        valueByColumnName(IsConditionUpdateInQuote, value);
        return this;
    }
    
    public EMM_ExServicesDefaultValue setIsIgnorePRPriceInPO(int value) throws Throwable {
        valueByColumnName(IsIgnorePRPriceInPO, value);
        return this;
    }
    
    public EMM_ExServicesDefaultValue setIsReductionOfPRValue(int value) throws Throwable {
        valueByColumnName(IsReductionOfPRValue, value);
        return this;
    }
    
    public EMM_ExServicesDefaultValue setIsSetUpdateByPurOrder(int value) throws Throwable {
        valueByColumnName(IsSetUpdateByPurOrder, value);
        return this;
    }
    
    public EMM_ExServicesDefaultValue setIsSetUpdateByQuotation(int value) throws Throwable {
        valueByColumnName(IsSetUpdateByQuotation, value);
        return this;
    }
    
    /**
     * Reads MaterialGroupID as a Long through value_Long. The setter below writes the same column.
     */
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public EMM_ExServicesDefaultValue setMaterialGroupID(Long value) throws Throwable {
        valueByColumnName(MaterialGroupID, value);
        return this;
    }
    
    /**
     * Returns the OID column. primaryID delegates here, so the row identity and OID stay the same
     * value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads UnitID as a Long. setUnitID writes the same column and returns this.
     */
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public EMM_ExServicesDefaultValue setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a fresh loader with no filter conditions. Each call starts a new query.
     */
    public static EMM_ExServicesDefaultValue_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_ExServicesDefaultValue_Loader(context);
    }
    /**
     * An absent table yields an empty small list, not null. A present table is wrapped lazily in
     * an EntityArrayList over the parent, key, class and caller map.
     */
    public static List<EMM_ExServicesDefaultValue> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_ExServicesDefaultValue> clz, final Map<Long, EMM_ExServicesDefaultValue> map) throws Throwable {
        List<EMM_ExServicesDefaultValue> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_ExServicesDefaultValue>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID in the parent document's table under tableKey. It returns null if
     * the table is missing or empty, or if no row carries that OID.
     */
    public static EMM_ExServicesDefaultValue getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_ExServicesDefaultValue result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the matching row indexes. A null or empty array means no match
            // and returns null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match, bks[0], is wrapped. With duplicate OIDs at rows 2 and 5, the
            // entity refers to row 2.
            result = new EMM_ExServicesDefaultValue(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

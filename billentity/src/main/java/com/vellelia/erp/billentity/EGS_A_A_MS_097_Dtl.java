/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EGS_A_A_MS_097_Dtl(EGS_A_A_MS_097_Dtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_A_A_MS_097_Dtl extends AbstractTableEntity {
    /**
     * Table key constant, the default tableKey for the four-argument constructor and the finder
     * key for the loader.
     */
    public static final String EGS_A_A_MS_097_Dtl = "EGS_A_A_MS_097_Dtl";
    /**
     * No-argument constructor that only calls super.
     */
    protected EGS_A_A_MS_097_Dtl() {
        super();
    }
    
    /**
     * Used by getTableEntitie: keeps the parent bill as billEntity and the caller's tableKey, so
     * the entity is tied to that parent's table instead of this table's default name.
     */
    public EGS_A_A_MS_097_Dtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader: wraps a row fetched on its own, tags it with this table's name and
     * leaves billEntity as inherited.
     */
    public EGS_A_A_MS_097_Dtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_A_A_MS_097_Dtl;
    }
    
    /**
     * Returns the parent set by the six-argument constructor; for loader-built rows it is the
     * inherited value.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the A_A_MS_097 bill as the owner of this table's metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return A_A_MS_097.A_A_MS_097;
    }
    
    public static final String ConditionUnitQuantity = "ConditionUnitQuantity";
    public static final String ConditionValue = "ConditionValue";
    public static final String ConditionValueCurrencyID = "ConditionValueCurrencyID";
    public static final String ConditionValueQuantity = "ConditionValueQuantity";
    public static final String ConditionValueUnitID = "ConditionValueUnitID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String ServiceID = "ServiceID";
    public static final String ValidDateEndDate = "ValidDateEndDate";
    public static final String ValidDateFromDate = "ValidDateFromDate";
    public static final String ValidEndDate = "ValidEndDate";
    public static final String ValidStartDate = "ValidStartDate";
    public static final String VendorID = "VendorID";
    /**
     * Each key maps to an identical column name; getColumnNameByKey reads only this map, so an
     * unlisted key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConditionUnitQuantity", ConditionUnitQuantity);
        key2ColumnNames.put("ConditionValue", ConditionValue);
        key2ColumnNames.put("ConditionValueCurrencyID", ConditionValueCurrencyID);
        key2ColumnNames.put("ConditionValueQuantity", ConditionValueQuantity);
        key2ColumnNames.put("ConditionValueUnitID", ConditionValueUnitID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("ServiceID", ServiceID);
        key2ColumnNames.put("ValidDateEndDate", ValidDateEndDate);
        key2ColumnNames.put("ValidDateFromDate", ValidDateFromDate);
        key2ColumnNames.put("ValidEndDate", ValidEndDate);
        key2ColumnNames.put("ValidStartDate", ValidStartDate);
        key2ColumnNames.put("VendorID", VendorID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the quantity as a primitive int through value_Int; there is no setter for it here.
     */
    public int getConditionUnitQuantity() throws Throwable {
        return value_Int(ConditionUnitQuantity);
    }
    
    /**
     * Condition value is a BigDecimal and has both a getter and the setter below.
     */
    public BigDecimal getConditionValue() throws Throwable {
        return value_BigDecimal(ConditionValue);
    }
    
    /**
     * Every setter writes through valueByColumnName and returns this entity, so a caller can fill
     * value, currency, unit, plant, organization, service, dates and vendor in one chain.
     */
    public EGS_A_A_MS_097_Dtl setConditionValue(BigDecimal value) throws Throwable {
        valueByColumnName(ConditionValue, value);
        return this;
    }
    
    public EGS_A_A_MS_097_Dtl setConditionValueCurrencyID(Long value) throws Throwable {
        valueByColumnName(ConditionValueCurrencyID, value);
        return this;
    }
    
    /**
     * This quantity column is set as a BigDecimal, while ConditionUnitQuantity is read as an int.
     */
    public EGS_A_A_MS_097_Dtl setConditionValueQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ConditionValueQuantity, value);
        return this;
    }
    
    public EGS_A_A_MS_097_Dtl setConditionValueUnitID(Long value) throws Throwable {
        valueByColumnName(ConditionValueUnitID, value);
        return this;
    }
    
    /**
     * Reads OID as a Long; primaryID returns this same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EGS_A_A_MS_097_Dtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public EGS_A_A_MS_097_Dtl setPurchasingOrganizationID(Long value) throws Throwable {
        valueByColumnName(PurchasingOrganizationID, value);
        return this;
    }
    
    public EGS_A_A_MS_097_Dtl setServiceID(Long value) throws Throwable {
        valueByColumnName(ServiceID, value);
        return this;
    }
    
    /**
     * Only ValidEndDate and ValidStartDate have setters; ValidDateEndDate and ValidDateFromDate
     * appear only as keys in the map.
     */
    public EGS_A_A_MS_097_Dtl setValidEndDate(Long value) throws Throwable {
        valueByColumnName(ValidEndDate, value);
        return this;
    }
    
    public EGS_A_A_MS_097_Dtl setValidStartDate(Long value) throws Throwable {
        valueByColumnName(ValidStartDate, value);
        return this;
    }
    
    public EGS_A_A_MS_097_Dtl setVendorID(Long value) throws Throwable {
        valueByColumnName(VendorID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader per call, so conditions never carry over between queries.
     */
    public static EGS_A_A_MS_097_Dtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_A_A_MS_097_Dtl_Loader(context);
    }
    /**
     * If the parent document holds a table under tableKey, returns an EntityArrayList over it with
     * the given class and map; otherwise returns a small list from EntityUtil.newSmallArrayList,
     * so callers always get a list.
     */
    public static List<EGS_A_A_MS_097_Dtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_A_A_MS_097_Dtl> clz, final Map<Long, EGS_A_A_MS_097_Dtl> map) throws Throwable {
        List<EGS_A_A_MS_097_Dtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_A_A_MS_097_Dtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Gives null when the parent has no table under tableKey or it has no rows; otherwise
     * fastFilter collects rows whose OID equals oid, and only the first, bks[0], is wrapped, with
     * null if none match.
     */
    public static EGS_A_A_MS_097_Dtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_A_A_MS_097_Dtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // For example, if the OID occurs in rows 1 and 4, bks is {1, 4} and the entity wraps
            // row 1 of the parent's table.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EGS_A_A_MS_097_Dtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

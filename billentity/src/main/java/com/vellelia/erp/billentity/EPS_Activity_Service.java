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
 * EPS_Activity_Service(EPS_Activity_Service)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_Activity_Service extends AbstractTableEntity {
    /**
     * Table key of this entity. The standalone constructor stores it as tableKey, and the loader
     * passes it to its superclass and to the EntityContext lookups.
     */
    public static final String EPS_Activity_Service = "EPS_Activity_Service";
    /**
     * Protected no-argument constructor, so code outside subclasses and this package cannot create
     * an entity that is not bound to a row.
     */
    protected EPS_Activity_Service() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data, a table held in billEntity's document. tableKey is
     * taken from the caller rather than from this class's constant, and getTableEntitie builds
     * entities through this form.
     */
    public EPS_Activity_Service(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds the entity to a row of a table fetched on its own, as the loader does. tableKey is
     * fixed to this class's constant, and billEntity is not assigned here.
     */
    public EPS_Activity_Service(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_Activity_Service;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the key of the owning bill, PS_Activity, which is not the same as this table's key
     * EPS_Activity_Service.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_Activity.PS_Activity;
    }
    
    /**
     * Each constant below serves both as the lookup key and as the column name that the typed
     * accessors read.
     */
    public static final String CostElementID = "CostElementID";
    public static final String IsPriceChangeAllowed = "IsPriceChangeAllowed";
    public static final String IsUnlimitedOver = "IsUnlimitedOver";
    public static final String IsUpdateCondition = "IsUpdateCondition";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String NetValue = "NetValue";
    public static final String OID = "OID";
    public static final String OverfulfillmentTolerance = "OverfulfillmentTolerance";
    public static final String PerUnitOfMea = "PerUnitOfMea";
    /**
     * SOID is declared and mapped but has no getter in this class; the loader's SOID method
     * filters on it.
     */
    public static final String SOID = "SOID";
    public static final String S_CostElementID = "S_CostElementID";
    public static final String ServiceGrossPrice = "ServiceGrossPrice";
    public static final String ServiceID = "ServiceID";
    public static final String ServiceQuantity = "ServiceQuantity";
    public static final String ServiceUnitID = "ServiceUnitID";
    public static final String ShortText = "ShortText";
    /**
     * Maps every key to an identical column-name string, so a lookup only tests membership:
     * "NetValue" gives back "NetValue", and any unlisted key gives null. The static block fills it
     * once, and all instances share it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("IsPriceChangeAllowed", IsPriceChangeAllowed);
        key2ColumnNames.put("IsUnlimitedOver", IsUnlimitedOver);
        key2ColumnNames.put("IsUpdateCondition", IsUpdateCondition);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("NetValue", NetValue);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OverfulfillmentTolerance", OverfulfillmentTolerance);
        key2ColumnNames.put("PerUnitOfMea", PerUnitOfMea);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("S_CostElementID", S_CostElementID);
        key2ColumnNames.put("ServiceGrossPrice", ServiceGrossPrice);
        key2ColumnNames.put("ServiceID", ServiceID);
        key2ColumnNames.put("ServiceQuantity", ServiceQuantity);
        key2ColumnNames.put("ServiceUnitID", ServiceUnitID);
        key2ColumnNames.put("ShortText", ShortText);
    }

    /**
     * The parameter is a key despite its name. The result is null for any key that the static
     * block did not add.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    /**
     * Flag columns are read as int through value_Int, not as boolean.
     */
    public int getIsPriceChangeAllowed() throws Throwable {
        return value_Int(IsPriceChangeAllowed);
    }
    
    public int getIsUnlimitedOver() throws Throwable {
        return value_Int(IsUnlimitedOver);
    }
    
    public int getIsUpdateCondition() throws Throwable {
        return value_Int(IsUpdateCondition);
    }
    
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public BigDecimal getNetValue() throws Throwable {
        return value_BigDecimal(NetValue);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The tolerance is read as a String, not as a number, so callers must convert it themselves.
     */
    public String getOverfulfillmentTolerance() throws Throwable {
        return value_String(OverfulfillmentTolerance);
    }
    
    public BigDecimal getPerUnitOfMea() throws Throwable {
        return value_BigDecimal(PerUnitOfMea);
    }
    
    public Long getS_CostElementID() throws Throwable {
        return value_Long(S_CostElementID);
    }
    
    public BigDecimal getServiceGrossPrice() throws Throwable {
        return value_BigDecimal(ServiceGrossPrice);
    }
    
    public Long getServiceID() throws Throwable {
        return value_Long(ServiceID);
    }
    
    public BigDecimal getServiceQuantity() throws Throwable {
        return value_BigDecimal(ServiceQuantity);
    }
    
    public Long getServiceUnitID() throws Throwable {
        return value_Long(ServiceUnitID);
    }
    
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    /**
     * Row identity comes from the OID column, so primaryID returns the same value as getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query builder for this table. Add conditions such as SOID before calling load or
     * loadList.
     */
    public static EPS_Activity_Service_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_Activity_Service_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent document's table named tableKey when that table
     * exists, and otherwise the list from EntityUtil.newSmallArrayList, so callers get a list
     * rather than null either way. clz and map are passed to EntityArrayList unchanged.
     */
    public static List<EPS_Activity_Service> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_Activity_Service> clz, final Map<Long, EPS_Activity_Service> map) throws Throwable {
        List<EPS_Activity_Service> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_Activity_Service>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID system column equals oid and wraps it in an entity. Returns null
     * when the table is absent, has no rows, or has no matching row.
     */
    public static EPS_Activity_Service getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_Activity_Service result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the matching rows. Only the first index is used,
            // so a result of {3, 7} binds the entity to row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_Activity_Service(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

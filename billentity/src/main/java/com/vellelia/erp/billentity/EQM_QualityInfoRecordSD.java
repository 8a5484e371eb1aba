/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EQM_QualityInfoRecordSD(EQM_QualityInfoRecordSD)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_QualityInfoRecordSD extends AbstractTableEntity {
    /**
     * Table key, stored as tableKey by the four-argument constructor and passed to the lookup in
     * load.
     */
    public static final String EQM_QualityInfoRecordSD = "EQM_QualityInfoRecordSD";
    protected EQM_QualityInfoRecordSD() {
        super();
    }
    
    /**
     * Binds a row inside a parent bill; billEntity is stored as passed, with no type check.
     */
    public EQM_QualityInfoRecordSD(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row from a direct table read: this constructor assigns no bill and fixes
     * tableKey.
     */
    public EQM_QualityInfoRecordSD(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_QualityInfoRecordSD;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports QM_QualityInfoRecordSD as the owning bill key rather than the quality notification.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return QM_QualityInfoRecordSD.QM_QualityInfoRecordSD;
    }
    
    public static final String CustomerID = "CustomerID";
    public static final String IsAfterDelivery = "IsAfterDelivery";
    public static final String IsByCustomer = "IsByCustomer";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    /**
     * Maps each column key to an identical name and is filled once by the static block; keys
     * outside it resolve to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CustomerID", CustomerID);
        key2ColumnNames.put("IsAfterDelivery", IsAfterDelivery);
        key2ColumnNames.put("IsByCustomer", IsByCustomer);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    /**
     * IsAfterDelivery and IsByCustomer are read as int columns.
     */
    public int getIsAfterDelivery() throws Throwable {
        return value_Int(IsAfterDelivery);
    }
    
    public int getIsByCustomer() throws Throwable {
        return value_Int(IsByCustomer);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    /**
     * MaterialID is the only column with a setter here; it returns this for chaining.
     */
    public EQM_QualityInfoRecordSD setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a fluent query with an EQM_QualityInfoRecordSD_Loader bound to context.
     */
    public static EQM_QualityInfoRecordSD_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_QualityInfoRecordSD_Loader(context);
    }
    
    /**
     * Primary-key load: a null or empty table goes to throwTableEntityNotNullError; otherwise row
     * 0 is wrapped with primaryValue as its OID.
     */
    public static EQM_QualityInfoRecordSD load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EQM_QualityInfoRecordSD, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EQM_QualityInfoRecordSD.class, primaryValue);
        }
        return new EQM_QualityInfoRecordSD(context, data, primaryValue, 0);
    }

    /**
     * Wraps the rows of the parent's table under tableKey, or returns a list from
     * EntityUtil.newSmallArrayList when that table is missing.
     */
    public static List<EQM_QualityInfoRecordSD> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EQM_QualityInfoRecordSD> clz, final Map<Long, EQM_QualityInfoRecordSD> map) throws Throwable {
        List<EQM_QualityInfoRecordSD> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EQM_QualityInfoRecordSD>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for the first row whose OID equals oid, or null when the table is
     * missing, empty or has no match.
     */
    public static EQM_QualityInfoRecordSD getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EQM_QualityInfoRecordSD result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The six-argument constructor ties the entity to parent and keeps the caller's
            // tableKey.
            result = new EQM_QualityInfoRecordSD(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

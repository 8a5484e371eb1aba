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
 * ESD_CreditManagement(ESD_CreditManagement)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_CreditManagement extends AbstractTableEntity {
    /**
     * Key of this table; the four-argument constructor uses it as the tableKey.
     */
    public static final String ESD_CreditManagement = "ESD_CreditManagement";
    /**
     * Protected, so callers get instances from the public constructors or from getTableEntitie.
     */
    protected ESD_CreditManagement() {
        super();
    }
    
    /**
     * Binds row rowIndex of data for a given bill. getTableEntitie passes in the parent bill and
     * the caller's table key.
     */
    public ESD_CreditManagement(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row with no bill. tableKey is fixed to this class's key, and billEntity is not
     * assigned anywhere in this class.
     */
    public ESD_CreditManagement(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_CreditManagement;
    }
    
    /**
     * Returns the bill stored by the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names SD_CreditManagement as the bill whose metadata this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_CreditManagement.SD_CreditManagement;
    }
    
    public static final String OID = "OID";
    public static final String ReasonForRejectionIDHead = "ReasonForRejectionIDHead";
    public static final String Select_NODB = "Select_NODB";
    public static final String SetReasonForRejection_NODB = "SetReasonForRejection_NODB";
    /**
     * Filled once by the static block. Each key maps to itself, so a key outside these four gives
     * null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReasonForRejectionIDHead", ReasonForRejectionIDHead);
        key2ColumnNames.put("Select_NODB", Select_NODB);
        key2ColumnNames.put("SetReasonForRejection_NODB", SetReasonForRejection_NODB);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the OID column as a Long through value_Long.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getReasonForRejectionIDHead() throws Throwable {
        return value_Long(ReasonForRejectionIDHead);
    }
    
    /**
     * Writes through valueByColumnName and returns this so calls can chain.
     */
    public ESD_CreditManagement setReasonForRejectionIDHead(Long value) throws Throwable {
        valueByColumnName(ReasonForRejectionIDHead, value);
        return this;
    }
    
    /**
     * The _NODB getters read int values through value_Int, and their setters take plain int, so
     * null cannot be passed in.
     */
    public int getSelect_NODB() throws Throwable {
        return value_Int(Select_NODB);
    }
    
    /**
     * Returns this, e.g. setSelect_NODB(1).setSetReasonForRejection_NODB(0) sets both columns on
     * the same row.
     */
    public ESD_CreditManagement setSelect_NODB(int value) throws Throwable {
        valueByColumnName(Select_NODB, value);
        return this;
    }
    
    public int getSetReasonForRejection_NODB() throws Throwable {
        return value_Int(SetReasonForRejection_NODB);
    }
    
    public ESD_CreditManagement setSetReasonForRejection_NODB(int value) throws Throwable {
        valueByColumnName(SetReasonForRejection_NODB, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * If the parent bill's document holds a table under tableKey, returns an EntityArrayList over
     * it. Otherwise returns a new small list from EntityUtil, never null. parent must not be null,
     * since parent.document is read.
     */
    public static List<ESD_CreditManagement> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_CreditManagement> clz, final Map<Long, ESD_CreditManagement> map) throws Throwable {
        List<ESD_CreditManagement> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_CreditManagement>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the row whose OID system field equals oid. Returns null when the table is missing, has
     * no rows or has no match.
     */
    public static ESD_CreditManagement getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_CreditManagement result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // When several rows match, the entity binds only the first index, e.g. bks = {2, 7}
            // binds row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_CreditManagement(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

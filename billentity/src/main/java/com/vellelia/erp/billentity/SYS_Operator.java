/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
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
 * SYS_Operator(SYS_Operator)数据库表<br>
 * 
 * @author 示例团队
 */
public class SYS_Operator extends AbstractTableEntity {
    /**
     * Table key. The four-argument constructor sets it as tableKey, and load uses it to fetch the
     * row data.
     */
    public static final String SYS_Operator = "SYS_Operator";
    /**
     * Holder class. INSTANCE is built only when getInstance first touches LazyHolder, and JVM
     * class initialization guarantees this happens once, even across threads.
     */
    private static class LazyHolder {
        private static final SYS_Operator INSTANCE = new SYS_Operator();
    }

    /**
     * Returns the shared instance made by the no-argument constructor, which is bound to no data
     * row.
     */
    public static SYS_Operator getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected SYS_Operator() {
        super();
    }
    
    /**
     * Binds row rowIndex of data under the given parent bill and table key. getTableEntitie calls
     * this constructor after locating the row by OID.
     */
    public SYS_Operator(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by load to bind a row fetched outside any bill. tableKey becomes SYS_Operator, and
     * billEntity is not assigned here.
     */
    public SYS_Operator(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = SYS_Operator;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the Operator bill by returning that entity's key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return Operator.Operator;
    }
    
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String CreateTime = "CreateTime";
    public static final String EmployeeID = "EmployeeID";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String Password = "Password";
    public static final String UseCode = "UseCode";
    public static final String UserToleranceGroupID = "UserToleranceGroupID";
    /**
     * Key map with identical keys and values. getColumnNameByKey returns null for any key not
     * listed here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CreateTime", CreateTime);
        key2ColumnNames.put("EmployeeID", EmployeeID);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Password", Password);
        key2ColumnNames.put("UseCode", UseCode);
        key2ColumnNames.put("UserToleranceGroupID", UserToleranceGroupID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so calls can be chained.
     */
    public SYS_Operator setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public SYS_Operator setCode(String value) throws Throwable {
        valueByColumnName(Code, value);
        return this;
    }
    
    public SYS_Operator setCreateTime(Timestamp value) throws Throwable {
        valueByColumnName(CreateTime, value);
        return this;
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public SYS_Operator setName(String value) throws Throwable {
        valueByColumnName(Name, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public SYS_Operator setPassword(String value) throws Throwable {
        valueByColumnName(Password, value);
        return this;
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public SYS_Operator setUseCode(String value) throws Throwable {
        valueByColumnName(UseCode, value);
        return this;
    }
    
    public Long getUserToleranceGroupID() throws Throwable {
        return value_Long(UserToleranceGroupID);
    }
    
    /**
     * The primary key is the OID column, the same value getTableEntitie filters on.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a new loader on every call, so conditions set on one loader never carry over to
     * another.
     */
    public static SYS_Operator_Loader loader(RichDocumentContext context) throws Throwable {
        return new SYS_Operator_Loader(context);
    }
    
    /**
     * Fetches the row data for one OID from EntityContext. A null or empty result is passed to
     * throwTableEntityNotNullError.
     */
    public static SYS_Operator load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, SYS_Operator, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(SYS_Operator.class, primaryValue);
        }
        // Wraps row 0, the first row of the fetched data. It uses the constructor without a parent
        // bill.
        return new SYS_Operator(context, data, primaryValue, 0);
    }

    /**
     * Returns an EntityArrayList when the parent's document has a table under tableKey, even an
     * empty one. A missing table gets a list from EntityUtil.newSmallArrayList() instead.
     */
    public static List<SYS_Operator> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<SYS_Operator> clz, final Map<Long, SYS_Operator> map) throws Throwable {
        List<SYS_Operator> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<SYS_Operator>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID. It returns null for a missing or empty table or for no match, and
     * with several matches it keeps only the first index.
     */
    public static SYS_Operator getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        SYS_Operator result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new SYS_Operator(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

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
 * ECO_ReCalcActualCost(ECO_ReCalcActualCost)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ReCalcActualCost extends AbstractTableEntity {
    /**
     * This table key is the fallback tableKey for standalone rows, and it is both the table
     * searched by load and the table given to the loader.
     */
    public static final String ECO_ReCalcActualCost = "ECO_ReCalcActualCost";
    protected ECO_ReCalcActualCost() {
        super();
    }
    
    /**
     * Builds a row view inside a bill. It stores the parent bill and the caller's tableKey, and
     * getTableEntitie uses this constructor for the row it finds.
     */
    public ECO_ReCalcActualCost(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a standalone row view, as used by load and by the loader. billEntity is not assigned,
     * and tableKey is set to ECO_ReCalcActualCost.
     */
    public ECO_ReCalcActualCost(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ReCalcActualCost;
    }
    
    /**
     * Returns the parent bill only when the six-argument constructor set it, because the
     * four-argument constructor leaves it as it was.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the CO_ReCalcActualCost bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_ReCalcActualCost.CO_ReCalcActualCost;
    }
    
    /**
     * These are the column keys, each equal to its own name, and they also serve as the column
     * names passed to the value accessors.
     */
    public static final String ClientID = "ClientID";
    public static final String ConfirmDate = "ConfirmDate";
    public static final String ConfirmDocNo = "ConfirmDocNo";
    public static final String ConfirmErrID = "ConfirmErrID";
    public static final String ConfirmID = "ConfirmID";
    public static final String ConfirmOperatorID = "ConfirmOperatorID";
    public static final String ConfirmTime = "ConfirmTime";
    public static final String Counter = "Counter";
    public static final String DynOrderID = "DynOrderID";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    public static final String SelectField = "SelectField";
    public static final String SrcOrderDocNo = "SrcOrderDocNo";
    /**
     * Maps every listed key to the identical column name, and getColumnNameByKey returns null for
     * any key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("ConfirmDate", ConfirmDate);
        key2ColumnNames.put("ConfirmDocNo", ConfirmDocNo);
        key2ColumnNames.put("ConfirmErrID", ConfirmErrID);
        key2ColumnNames.put("ConfirmID", ConfirmID);
        key2ColumnNames.put("ConfirmOperatorID", ConfirmOperatorID);
        key2ColumnNames.put("ConfirmTime", ConfirmTime);
        key2ColumnNames.put("Counter", Counter);
        key2ColumnNames.put("DynOrderID", DynOrderID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("SelectField", SelectField);
        key2ColumnNames.put("SrcOrderDocNo", SrcOrderDocNo);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes its column of the current row through valueByColumnName and returns this,
     * so several columns can be set in one chain, for example
     * setConfirmID(id).setConfirmDocNo(no).setConfirmTime(t).
     */
    public ECO_ReCalcActualCost setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public ECO_ReCalcActualCost setConfirmDate(Long value) throws Throwable {
        valueByColumnName(ConfirmDate, value);
        return this;
    }
    
    public ECO_ReCalcActualCost setConfirmDocNo(String value) throws Throwable {
        valueByColumnName(ConfirmDocNo, value);
        return this;
    }
    
    public Long getConfirmErrID() throws Throwable {
        return value_Long(ConfirmErrID);
    }
    
    public ECO_ReCalcActualCost setConfirmErrID(Long value) throws Throwable {
        valueByColumnName(ConfirmErrID, value);
        return this;
    }
    
    public ECO_ReCalcActualCost setConfirmID(Long value) throws Throwable {
        valueByColumnName(ConfirmID, value);
        return this;
    }
    
    public ECO_ReCalcActualCost setConfirmOperatorID(Long value) throws Throwable {
        valueByColumnName(ConfirmOperatorID, value);
        return this;
    }
    
    public ECO_ReCalcActualCost setConfirmTime(String value) throws Throwable {
        valueByColumnName(ConfirmTime, value);
        return this;
    }
    
    /**
     * The int counter is boxed when it is passed to valueByColumnName.
     */
    public ECO_ReCalcActualCost setCounter(int value) throws Throwable {
        valueByColumnName(Counter, value);
        return this;
    }
    
    public ECO_ReCalcActualCost setDynOrderID(Long value) throws Throwable {
        valueByColumnName(DynOrderID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_ReCalcActualCost setOrderCategory(String value) throws Throwable {
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    /**
     * SelectField is read as an int through value_Int rather than as an object.
     */
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    public ECO_ReCalcActualCost setSrcOrderDocNo(String value) throws Throwable {
        valueByColumnName(SrcOrderDocNo, value);
        return this;
    }
    
    /**
     * The primary key is taken from the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * ECO_ReCalcActualCost_Loader has a protected constructor, so this factory is how code outside
     * the package gets a loader for adding filters such as ConfirmID.
     */
    public static ECO_ReCalcActualCost_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_ReCalcActualCost_Loader(context);
    }
    
    /**
     * Fetches the row whose primary value matches. Null or empty data goes to
     * throwTableEntityNotNullError with the class and the key. Otherwise the result wraps row 0
     * and uses primaryValue as its OID.
     */
    public static ECO_ReCalcActualCost load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_ReCalcActualCost, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_ReCalcActualCost.class, primaryValue);
        }
        return new ECO_ReCalcActualCost(context, data, primaryValue, 0);
    }

    /**
     * Returns an EntityArrayList over the parent's table when the parent document holds a table
     * under tableKey, and a list from EntityUtil.newSmallArrayList when it does not. The clz and
     * map arguments are passed straight into the EntityArrayList.
     */
    public static List<ECO_ReCalcActualCost> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_ReCalcActualCost> clz, final Map<Long, ECO_ReCalcActualCost> map) throws Throwable {
        List<ECO_ReCalcActualCost> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_ReCalcActualCost>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Searches the parent's table under tableKey for a matching system OID. It returns null when
     * the table is absent, when it has no rows, or when no row matches.
     */
    public static ECO_ReCalcActualCost getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_ReCalcActualCost result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching row, bks[0], is wrapped, and it is bound to parent and
            // tableKey.
            result = new ECO_ReCalcActualCost(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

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
 * ECO_ReCalcActualCostLogDtl(ECO_ReCalcActualCostLogDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ReCalcActualCostLogDtl extends AbstractTableEntity {
    /**
     * This table key is the fallback tableKey for standalone rows built by the four-argument
     * constructor.
     */
    public static final String ECO_ReCalcActualCostLogDtl = "ECO_ReCalcActualCostLogDtl";
    protected ECO_ReCalcActualCostLogDtl() {
        super();
    }
    
    /**
     * Builds a row view tied to a parent bill, storing both that bill and the table key under
     * which the parent document holds the rows.
     */
    public ECO_ReCalcActualCostLogDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a standalone row view that does not assign billEntity and uses the
     * ECO_ReCalcActualCostLogDtl key as tableKey.
     */
    public ECO_ReCalcActualCostLogDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ReCalcActualCostLogDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the same CO_ReCalcActualCost bill key that ECO_ReCalcActualCost returns.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_ReCalcActualCost.CO_ReCalcActualCost;
    }
    
    public static final String ErrorMessage = "ErrorMessage";
    public static final String OID = "OID";
    /**
     * Maps the two column keys to identical column names, and any other key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ErrorMessage", ErrorMessage);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes the message into the current row's ErrorMessage column and returns this for chaining.
     */
    public ECO_ReCalcActualCostLogDtl setErrorMessage(String value) throws Throwable {
        valueByColumnName(ErrorMessage, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary key is the row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Wraps the parent's table in an EntityArrayList when it exists under tableKey. If it does not
     * exist, the result falls back to EntityUtil.newSmallArrayList.
     */
    public static List<ECO_ReCalcActualCostLogDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_ReCalcActualCostLogDtl> clz, final Map<Long, ECO_ReCalcActualCostLogDtl> map) throws Throwable {
        List<ECO_ReCalcActualCostLogDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_ReCalcActualCostLogDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent's table is missing, when it has no rows, or when no row's
     * system OID equals oid.
     */
    public static ECO_ReCalcActualCostLogDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_ReCalcActualCostLogDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // If several rows share the OID, the first match, bks[0], is the one wrapped.
            result = new ECO_ReCalcActualCostLogDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

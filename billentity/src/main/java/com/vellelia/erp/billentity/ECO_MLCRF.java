/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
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
 * ECO_MLCRF(ECO_MLCRF)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MLCRF extends AbstractTableEntity {
    /**
     * Table key fixed as tableKey by the four-argument constructor, which parseRowset uses for
     * every row.
     */
    public static final String ECO_MLCRF = "ECO_MLCRF";
    /**
     * Only runs the base no-argument constructor, so no row is attached.
     */
    protected ECO_MLCRF() {
        super();
    }
    
    /**
     * Binds to row rowIndex of data under oid, and records the owning bill and the table key.
     * getTableEntitie wraps matches this way.
     */
    public ECO_MLCRF(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by parseRowset. billEntity stays unassigned, and tableKey is this class's name.
     */
    public ECO_MLCRF(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MLCRF;
    }
    
    /**
     * Wraps one row through the four-argument constructor, with no owning bill.
     */
    public static ECO_MLCRF parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new ECO_MLCRF(context, data, oid, rowIndex);
    }
    
    /**
     * A null table returns null, not an empty list. Otherwise there is one entity per row in
     * order, each built from that row's OID, so a 3-row table yields 3 entities.
     */
    public static List<ECO_MLCRF> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<ECO_MLCRF> result = new ArrayList<ECO_MLCRF>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            ECO_MLCRF resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Same as the two-argument form with a null context.
     */
    public static List<ECO_MLCRF> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the constant held by CO_MaterialLedger as the bill key, not this table's own name.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MaterialLedger.CO_MaterialLedger;
    }
    
    public static final String MLBillDtlID = "MLBillDtlID";
    public static final String MLRowNo = "MLRowNo";
    public static final String OID = "OID";
    public static final String PriceDiffType = "PriceDiffType";
    public static final String PriceDifference = "PriceDifference";
    /**
     * Maps the five names to themselves, so getColumnNameByKey returns null for any other name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("MLBillDtlID", MLBillDtlID);
        key2ColumnNames.put("MLRowNo", MLRowNo);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PriceDiffType", PriceDiffType);
        key2ColumnNames.put("PriceDifference", PriceDifference);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getMLBillDtlID() throws Throwable {
        return value_Long(MLBillDtlID);
    }
    
    public ECO_MLCRF setMLBillDtlID(Long value) throws Throwable {
        valueByColumnName(MLBillDtlID, value);
        return this;
    }
    
    /**
     * MLRowNo can be written here but has no getter; the int parameter rules out null.
     */
    public ECO_MLCRF setMLRowNo(int value) throws Throwable {
        valueByColumnName(MLRowNo, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getPriceDiffType() throws Throwable {
        return value_String(PriceDiffType);
    }
    
    public ECO_MLCRF setPriceDiffType(String value) throws Throwable {
        valueByColumnName(PriceDiffType, value);
        return this;
    }
    
    public BigDecimal getPriceDifference() throws Throwable {
        return value_BigDecimal(PriceDifference);
    }
    
    public ECO_MLCRF setPriceDifference(BigDecimal value) throws Throwable {
        valueByColumnName(PriceDifference, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * parent must not be null. An existing table, even with zero rows, gets an EntityArrayList,
     * and a missing one gets the empty list from EntityUtil.newSmallArrayList.
     */
    public static List<ECO_MLCRF> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MLCRF> clz, final Map<Long, ECO_MLCRF> map) throws Throwable {
        List<ECO_MLCRF> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_MLCRF>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty or no row has this OID. Otherwise it wraps
     * the first matching row index from fastFilter.
     */
    public static ECO_MLCRF getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MLCRF result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_MLCRF(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

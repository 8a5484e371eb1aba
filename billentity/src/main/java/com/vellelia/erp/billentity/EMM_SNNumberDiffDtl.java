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
 * EMM_SNNumberDiffDtl(EMM_SNNumberDiffDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_SNNumberDiffDtl extends AbstractTableEntity {
    /**
     * Table key of this entity. The standalone constructor also uses it as tableKey.
     */
    public static final String EMM_SNNumberDiffDtl = "EMM_SNNumberDiffDtl";
    protected EMM_SNNumberDiffDtl() {
        super();
    }
    
    /**
     * Used for rows held inside a bill's document. It keeps the owning bill, which getBillEntity
     * returns, and the key under which the rows sit in that document.
     */
    public EMM_SNNumberDiffDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row over a DataTable. billEntity is not set here, and tableKey is fixed to
     * EMM_SNNumberDiffDtl.
     */
    public EMM_SNNumberDiffDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_SNNumberDiffDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names MM_SNNumberDiff as the bill this table belongs to.
        return MM_SNNumberDiff.MM_SNNumberDiff;
    }
    
    public static final String Equasls = "Equasls";
    public static final String OID = "OID";
    public static final String SerialNumber = "SerialNumber";
    public static final String StockInCalculate = "StockInCalculate";
    public static final String StockInRecord = "StockInRecord";
    /**
     * Maps each field key to its column name, and here every key maps to the same string.
     * getColumnNameByKey yields null for a key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Equasls", Equasls);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SerialNumber", SerialNumber);
        key2ColumnNames.put("StockInCalculate", StockInCalculate);
        key2ColumnNames.put("StockInRecord", StockInRecord);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName and return this entity for chaining. Equasls,
     * StockInCalculate and StockInRecord take a primitive int, so they cannot be set to null
     * through these methods.
     */
    public EMM_SNNumberDiffDtl setEquasls(int value) throws Throwable {
        valueByColumnName(Equasls, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EMM_SNNumberDiffDtl setSerialNumber(String value) throws Throwable {
        valueByColumnName(SerialNumber, value);
        return this;
    }
    
    public EMM_SNNumberDiffDtl setStockInCalculate(int value) throws Throwable {
        valueByColumnName(StockInCalculate, value);
        return this;
    }
    
    public EMM_SNNumberDiffDtl setStockInRecord(int value) throws Throwable {
        valueByColumnName(StockInRecord, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent document holds a table under tableKey, the result is an EntityArrayList tied
     * to the parent, key, class and map. Otherwise it is a small list from EntityUtil.
     */
    public static List<EMM_SNNumberDiffDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_SNNumberDiffDtl> clz, final Map<Long, EMM_SNNumberDiffDtl> map) throws Throwable {
        List<EMM_SNNumberDiffDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_SNNumberDiffDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EMM_SNNumberDiffDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_SNNumberDiffDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Returns null when the table is absent, the table is empty, or no row has this OID. If
        // several rows match, the entity uses the first index that fastFilter returns.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_SNNumberDiffDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

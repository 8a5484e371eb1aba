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
 * ECO_CostingRun(ECO_CostingRun)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_CostingRun extends AbstractTableEntity {
    /**
     * Table key for this entity. It is used as the tableKey in the four-argument constructor and
     * as the lookup key in load. Inside this class, the bare name ECO_CostingRun in an expression
     * resolves to this String constant. The class itself is reached only through
     * ECO_CostingRun.class.
     */
    public static final String ECO_CostingRun = "ECO_CostingRun";
    /**
     * Passes nothing to the superclass and, unlike the public constructors, sets no tableKey.
     */
    protected ECO_CostingRun() {
        super();
    }
    
    /**
     * Binds the entity to one row of a table that belongs to a bill document. It keeps the owning
     * bill and the caller's tableKey, so the same class can sit over a table that the document
     * registers under another key. getTableEntitie builds entities this way.
     */
    public ECO_CostingRun(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by load and by ECO_CostingRun_Loader. No owning bill is assigned here,
     * and the table key is fixed to ECO_CostingRun.
     */
    public ECO_CostingRun(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_CostingRun;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the key of the CO_CostingRun bill, which ties this table to that bill's metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_CostingRun.CO_CostingRun;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String MLStatus = "MLStatus";
    public static final String OID = "OID";
    /**
     * Maps a field key to its column name, and each key here maps to an identical string.
     * getColumnNameByKey returns null for any key that is not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("MLStatus", MLStatus);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads the named column of the bound row through the superclass's typed accessor.
     * This class has no setters.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public String getMLStatus() throws Throwable {
        return value_String(MLStatus);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The OID column doubles as the primary key, so primaryID and getOID return the same value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static ECO_CostingRun_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_CostingRun_Loader(context);
    }
    
    /**
     * Looks up rows by primary key. When the lookup finds no table or an empty one,
     * throwTableEntityNotNullError is called. The entity is always built on row 0 of the returned
     * table.
     */
    public static ECO_CostingRun load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_CostingRun, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_CostingRun.class, primaryValue);
        }
        return new ECO_CostingRun(context, data, primaryValue, 0);
    }

    /**
     * When the parent document holds a table under tableKey, returns an EntityArrayList over it
     * that gets the context, parent, class and the caller's map. When the table is absent, returns
     * a fresh list from EntityUtil.newSmallArrayList rather than null, so callers can iterate
     * without a null check.
     */
    public static List<ECO_CostingRun> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_CostingRun> clz, final Map<Long, ECO_CostingRun> map) throws Throwable {
        List<ECO_CostingRun> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_CostingRun>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent document's table. fastFilter on the system OID key yields
     * the matching row indexes, and the first index becomes the entity's row. Returns null when
     * the table is missing, empty or has no row with that OID. If several rows share the OID, only
     * bks[0] is used.
     */
    public static ECO_CostingRun getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_CostingRun result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_CostingRun(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

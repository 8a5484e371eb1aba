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
 * ECO_MLCostStructureDtl(ECO_MLCostStructureDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MLCostStructureDtl extends AbstractTableEntity {
    /**
     * Table key; the four-argument constructor stores it as tableKey, and
     * ECO_MLCostStructureDtl_Loader passes it to its superclass.
     */
    public static final String ECO_MLCostStructureDtl = "ECO_MLCostStructureDtl";
    protected ECO_MLCostStructureDtl() {
        super();
    }
    
    /**
     * Binds a row of a parent bill's table, keeping the parent for getBillEntity and the caller's
     * table key; getTableEntitie builds entities this way.
     */
    public ECO_MLCostStructureDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row, as produced by parseRowset and the loader: billEntity is not set and
     * tableKey is this table's constant.
     */
    public ECO_MLCostStructureDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MLCostStructureDtl;
    }
    
    /**
     * Static factory that wraps one row of a DataTable by calling the four-argument constructor.
     */
    public static ECO_MLCostStructureDtl parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new ECO_MLCostStructureDtl(context, data, oid, rowIndex);
    }
    
    /**
     * Same as the four-argument parseRowset but with a null context.
     */
    public static ECO_MLCostStructureDtl parseRowset(DataTable data, Long oid, int rowIndex) {
        return parseRowset(null, data, oid, rowIndex);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * This table belongs to the bill keyed by CO_MaterialLedger's constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MaterialLedger.CO_MaterialLedger;
    }
    
    public static final String CostCompMoneyType = "CostCompMoneyType";
    public static final String MLBillDtlID = "MLBillDtlID";
    public static final String MLRowNo = "MLRowNo";
    public static final String MLSpliteMoneyType = "MLSpliteMoneyType";
    public static final String Marklowerlayer = "Marklowerlayer";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String SplitMoneyType = "SplitMoneyType";
    /**
     * Key-to-column map; each of the eight keys maps to equal text, and it backs
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CostCompMoneyType", CostCompMoneyType);
        key2ColumnNames.put("MLBillDtlID", MLBillDtlID);
        key2ColumnNames.put("MLRowNo", MLRowNo);
        key2ColumnNames.put("MLSpliteMoneyType", MLSpliteMoneyType);
        key2ColumnNames.put("Marklowerlayer", Marklowerlayer);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("SplitMoneyType", SplitMoneyType);
    }

    /**
     * Returns the column name for a key, or null when the key is not among the eight in
     * key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCostCompMoneyType() throws Throwable {
        return value_String(CostCompMoneyType);
    }
    
    public ECO_MLCostStructureDtl setCostCompMoneyType(String value) throws Throwable {
        valueByColumnName(CostCompMoneyType, value);
        return this;
    }
    
    public Long getMLBillDtlID() throws Throwable {
        return value_Long(MLBillDtlID);
    }
    
    public ECO_MLCostStructureDtl setMLBillDtlID(Long value) throws Throwable {
        valueByColumnName(MLBillDtlID, value);
        return this;
    }
    
    /**
     * MLRowNo can only be written here, and takes an int.
     */
    public ECO_MLCostStructureDtl setMLRowNo(int value) throws Throwable {
        valueByColumnName(MLRowNo, value);
        return this;
    }
    
    /**
     * MLSpliteMoneyType and SplitMoneyType are distinct columns; the first has a getter and
     * setter, the second only a setter.
     */
    public String getMLSpliteMoneyType() throws Throwable {
        return value_String(MLSpliteMoneyType);
    }
    
    public ECO_MLCostStructureDtl setMLSpliteMoneyType(String value) throws Throwable {
        valueByColumnName(MLSpliteMoneyType, value);
        return this;
    }
    
    public String getMarklowerlayer() throws Throwable {
        return value_String(Marklowerlayer);
    }
    
    public ECO_MLCostStructureDtl setMarklowerlayer(String value) throws Throwable {
        valueByColumnName(Marklowerlayer, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * POID can only be read on the entity; the loader filters by it.
     */
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public ECO_MLCostStructureDtl setSplitMoneyType(String value) throws Throwable {
        valueByColumnName(SplitMoneyType, value);
        return this;
    }
    
    /**
     * The primary ID is the row's OID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query on this table; chain conditions such as POID on the returned loader, then
     * call load or loadList.
     */
    public static ECO_MLCostStructureDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_MLCostStructureDtl_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent's table named tableKey when the document has one,
     * else a new small list from EntityUtil.
     */
    public static List<ECO_MLCostStructureDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MLCostStructureDtl> clz, final Map<Long, ECO_MLCostStructureDtl> map) throws Throwable {
        List<ECO_MLCostStructureDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_MLCostStructureDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for the first row in the parent's tableKey table whose OID equals oid, or
     * null when the table is absent, empty or has no such row.
     */
    public static ECO_MLCostStructureDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MLCostStructureDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Row indexes matching oid; bks[0] below picks the first when there are several.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_MLCostStructureDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

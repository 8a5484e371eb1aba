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
 * ECO_CostingRunDtl(ECO_CostingRunDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_CostingRunDtl extends AbstractTableEntity {
    /**
     * Table key. The four-argument constructor stores it as tableKey, and the loader passes it to
     * its superclass.
     */
    public static final String ECO_CostingRunDtl = "ECO_CostingRunDtl";
    protected ECO_CostingRunDtl() {
        super();
    }
    
    /**
     * Row bound inside a bill document. The caller's tableKey is kept instead of the constant, and
     * the parent bill is kept for getBillEntity.
     */
    public ECO_CostingRunDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Row read on its own by ECO_CostingRunDtl_Loader. No bill is assigned here, and the key is
     * fixed to ECO_CostingRunDtl.
     */
    public ECO_CostingRunDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_CostingRunDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the same bill key as ECO_CostingRun, so both tables resolve against the metadata of
     * CO_CostingRun.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_CostingRun.CO_CostingRun;
    }
    
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String SOID = "SOID";
    /**
     * Field key to column name map. SOID has a column entry but no getter; it is used only as a
     * filter through ECO_CostingRunDtl_Loader.SOID. An unlisted key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the PlantID column of the bound row as a Long through value_Long.
     */
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * The primary key of a row is its OID value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The only way to get a loader, because the loader's constructor is protected.
     */
    public static ECO_CostingRunDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_CostingRunDtl_Loader(context);
    }
    /**
     * If the parent document has a table under tableKey, wraps it in an EntityArrayList with the
     * caller's class and map. Otherwise returns a fresh small list from EntityUtil instead of
     * null.
     */
    public static List<ECO_CostingRunDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_CostingRunDtl> clz, final Map<Long, ECO_CostingRunDtl> map) throws Throwable {
        List<ECO_CostingRunDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_CostingRunDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Uses fastFilter on the system OID key to find the row, and takes the first matching index.
     * Returns null for a missing or empty table or when no row carries that OID.
     */
    public static ECO_CostingRunDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_CostingRunDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_CostingRunDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

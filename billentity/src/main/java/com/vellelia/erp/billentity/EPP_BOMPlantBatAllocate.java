/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EPP_BOMPlantBatAllocate(EPP_BOMPlantBatAllocate)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_BOMPlantBatAllocate extends AbstractTableEntity {
    /**
     * Table key constant; the four-argument constructor falls back to it as tableKey when no key
     * is supplied.
     */
    public static final String EPP_BOMPlantBatAllocate = "EPP_BOMPlantBatAllocate";
    /**
     * Protected no-argument form that only delegates to the superclass and assigns neither
     * tableKey nor billEntity, so only this package and subclasses can create such a bare
     * instance.
     */
    protected EPP_BOMPlantBatAllocate() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data and records the owning bill entity and the caller's
     * tableKey, so one class can wrap rows under whichever key the parent used; getTableEntitie
     * builds entities this way.
     */
    public EPP_BOMPlantBatAllocate(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: no owning bill entity is stored here, and tableKey defaults to the
     * EPP_BOMPlantBatAllocate constant.
     */
    public EPP_BOMPlantBatAllocate(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_BOMPlantBatAllocate;
    }
    
    /**
     * Returns the owner recorded by the six-argument constructor; an entity built with the
     * four-argument constructor returns whatever the inherited field already held.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the PP_BOMPlantBatchAllocate bill by returning that class's key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_BOMPlantBatchAllocate.PP_BOMPlantBatchAllocate;
    }
    
    public static final String BOMALLOID = "BOMALLOID";
    public static final String LotSizeFrom = "LotSizeFrom";
    public static final String LotSizeTo = "LotSizeTo";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String PlantID = "PlantID";
    /**
     * Each entry maps a name to the identical string, so a lookup changes nothing for the six
     * listed keys and yields null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BOMALLOID", BOMALLOID);
        key2ColumnNames.put("LotSizeFrom", LotSizeFrom);
        key2ColumnNames.put("LotSizeTo", LotSizeTo);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PlantID", PlantID);
    }

    /**
     * Resolves a field key through key2ColumnNames; a key outside the six listed gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads from the row this entity is bound to; LotSizeFrom and LotSizeTo come back as
     * BigDecimal and the ID columns as Long.
     */
    public Long getBOMALLOID() throws Throwable {
        return value_Long(BOMALLOID);
    }
    
    public BigDecimal getLotSizeFrom() throws Throwable {
        return value_BigDecimal(LotSizeFrom);
    }
    
    public BigDecimal getLotSizeTo() throws Throwable {
        return value_BigDecimal(LotSizeTo);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * The primary key is the OID column, read again through getOID on each call.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a row-backed EntityArrayList over the parent's table when parent.document holds
     * tableKey, passing clz and map through unchanged. When the table is absent it returns a new
     * list from EntityUtil.newSmallArrayList with nothing added, so callers get a list rather than
     * null.
     */
    public static List<EPP_BOMPlantBatAllocate> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_BOMPlantBatAllocate> clz, final Map<Long, EPP_BOMPlantBatAllocate> map) throws Throwable {
        List<EPP_BOMPlantBatAllocate> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_BOMPlantBatAllocate>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent's table and wraps it with the parent as
     * owner. Returns null when the table is missing, has no rows, or no row matches.
     */
    public static EPP_BOMPlantBatAllocate getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_BOMPlantBatAllocate result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // A null and an empty index array are both treated as no match; when several rows
            // share the oid only the first index is used, e.g. matches [3, 7] give row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_BOMPlantBatAllocate(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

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
 * EMM_MoveType_StockType(EMM_MoveType_StockType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_MoveType_StockType extends AbstractTableEntity {
    /**
     * This is the table key. The four-argument constructor uses it as the default tableKey, and
     * the loader passes it to its superclass.
     */
    public static final String EMM_MoveType_StockType = "EMM_MoveType_StockType";
    /**
     * The no-argument constructor only calls super and sets no row data, context or table key.
     */
    protected EMM_MoveType_StockType() {
        super();
    }
    
    /**
     * This form binds the row to a parent bill entity and to a given table key, which may differ
     * from the default. getTableEntitie builds rows this way.
     */
    public EMM_MoveType_StockType(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * This standalone form is used by the loader. It sets tableKey to the default constant and
     * does not assign billEntity.
     */
    public EMM_MoveType_StockType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_MoveType_StockType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key reported for this table is MoveType.MoveType, whatever tableKey the instance
     * holds.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MoveType.MoveType;
    }
    
    public static final String BatchCodeConfirm = "BatchCodeConfirm";
    public static final String BillDirection = "BillDirection";
    public static final String Direction = "Direction";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String StockType = "StockType";
    /**
     * Each key maps to an equal column name. HashMap.get gives null for any key not put in the
     * block below.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BatchCodeConfirm", BatchCodeConfirm);
        key2ColumnNames.put("BillDirection", BillDirection);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("StockType", StockType);
    }

    /**
     * A key is resolved through key2ColumnNames, so a key with no entry yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The typed getters read the current row through value_Int and value_Long, using the column
     * constants as keys.
     */
    public int getBatchCodeConfirm() throws Throwable {
        return value_Int(BatchCodeConfirm);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getStockType() throws Throwable {
        return value_Int(StockType);
    }
    
    /**
     * The primary id is the OID column value read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EMM_MoveType_StockType_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_MoveType_StockType_Loader(context);
    }
    /**
     * When the parent document holds a table under tableKey, this returns an EntityArrayList built
     * from the context, parent, key, class and map. Otherwise it returns a fresh list from
     * EntityUtil.newSmallArrayList, so the result is not null.
     */
    public static List<EMM_MoveType_StockType> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_MoveType_StockType> clz, final Map<Long, EMM_MoveType_StockType> map) throws Throwable {
        List<EMM_MoveType_StockType> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_MoveType_StockType>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * This returns null when the table is missing, when it has zero rows, or when no row has this
     * oid.
     */
    public static EMM_MoveType_StockType getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_MoveType_StockType result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID equals oid. Only bks[0] is used, so
            // if OIDs repeat, the first match wins.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_MoveType_StockType(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

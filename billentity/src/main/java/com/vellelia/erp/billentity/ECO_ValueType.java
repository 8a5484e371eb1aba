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
 * ECO_ValueType(ECO_ValueType)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ValueType extends AbstractTableEntity {
    /**
     * Table key of this entity. The standalone constructor uses it as tableKey, and the loader
     * passes it to its base so that queries target this table.
     */
    public static final String ECO_ValueType = "ECO_ValueType";
    protected ECO_ValueType() {
        super();
    }
    
    /**
     * Binds the row to a parent bill and to the table key the caller supplies, so getBillEntity
     * returns that bill. getTableEntitie builds rows found inside a bill document this way.
     */
    public ECO_ValueType(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row read on its own, as ECO_ValueType_Loader does. It fixes tableKey to
     * ECO_ValueType and leaves the billEntity field unassigned.
     */
    public ECO_ValueType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ValueType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names CO_ValueType as the owning bill, whichever constructor built the instance.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_ValueType.CO_ValueType;
    }
    
    public static final String Code = "Code";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostElementGroupID = "CostElementGroupID";
    public static final String Module = "Module";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String SrcCostElementUseCode = "SrcCostElementUseCode";
    public static final String TgtCostElementUseCode = "TgtCostElementUseCode";
    /**
     * Maps each field key to its column name, and here every key maps to the identical string. The
     * loader's orderBy resolves sort keys through this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostElementGroupID", CostElementGroupID);
        key2ColumnNames.put("Module", Module);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SrcCostElementUseCode", SrcCostElementUseCode);
        key2ColumnNames.put("TgtCostElementUseCode", TgtCostElementUseCode);
    }

    /**
     * Returns null for any key not put into key2ColumnNames in the static block above.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads the bound row through a base-class typed reader, value_String or
     * value_Long, addressed by the column-name constant.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getCostElementGroupID() throws Throwable {
        return value_Long(CostElementGroupID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getSrcCostElementUseCode() throws Throwable {
        return value_String(SrcCostElementUseCode);
    }
    
    public String getTgtCostElementUseCode() throws Throwable {
        return value_String(TgtCostElementUseCode);
    }
    
    /**
     * The OID column doubles as the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static ECO_ValueType_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_ValueType_Loader(context);
    }
    /**
     * The DataTable fetched by tableKey from the parent's document is only checked for presence.
     * If it exists, the result is an EntityArrayList built from context, parent, tableKey, the
     * class and the map. If the document has no such table, the result is an EntityUtil small
     * list.
     */
    public static List<ECO_ValueType> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_ValueType> clz, final Map<Long, ECO_ValueType> map) throws Throwable {
        List<ECO_ValueType> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_ValueType>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up the row with a given OID in the parent document's table. Returns null when the
     * table is missing, empty, or has no row with that OID.
     */
    public static ECO_ValueType getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_ValueType result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of rows whose system OID equals oid. When several rows
            // match, only the first one, bks[0], is wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_ValueType(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

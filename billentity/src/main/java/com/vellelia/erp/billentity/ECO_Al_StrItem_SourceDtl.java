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
 * ECO_Al_StrItem_SourceDtl(ECO_Al_StrItem_SourceDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_Al_StrItem_SourceDtl extends AbstractTableEntity {
    /**
     * Default table key; getTableEntitie instead passes the caller's tableKey to the six-argument
     * constructor.
     */
    public static final String ECO_Al_StrItem_SourceDtl = "ECO_Al_StrItem_SourceDtl";
    /**
     * No-argument constructor, unbound to any row.
     */
    protected ECO_Al_StrItem_SourceDtl() {
        super();
    }
    
    /**
     * Binds a row to its parent bill and to the table key under which that bill's document holds
     * it.
     */
    public ECO_Al_StrItem_SourceDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row loaded without a bill, such as one from the loader; billEntity keeps the base
     * class default.
     */
    public ECO_Al_StrItem_SourceDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_Al_StrItem_SourceDtl;
    }
    
    /**
     * Returns the bill set by the six-argument constructor, or the inherited default otherwise.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the owning bill by the key constant of CO_AllocationStrItem.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_AllocationStrItem.CO_AllocationStrItem;
    }
    
    public static final String AssCostElementID = "AssCostElementID";
    public static final String AssignCostElementID = "AssignCostElementID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String FromSourceCostElementCode = "FromSourceCostElementCode";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String SourceCostEleGroupID = "SourceCostEleGroupID";
    public static final String SourceCostElementCodeFrom = "SourceCostElementCodeFrom";
    public static final String SourceCostElementCodeTo = "SourceCostElementCodeTo";
    public static final String ToSourceCostElementCode = "ToSourceCostElementCode";
    /**
     * Identity map of the ten field keys, filled once in the static block; getColumnNameByKey
     * returns null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssCostElementID", AssCostElementID);
        key2ColumnNames.put("AssignCostElementID", AssignCostElementID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("FromSourceCostElementCode", FromSourceCostElementCode);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SourceCostEleGroupID", SourceCostEleGroupID);
        key2ColumnNames.put("SourceCostElementCodeFrom", SourceCostElementCodeFrom);
        key2ColumnNames.put("SourceCostElementCodeTo", SourceCostElementCodeTo);
        key2ColumnNames.put("ToSourceCostElementCode", ToSourceCostElementCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Both AssCostElementID and AssignCostElementID are mapped and read separately, so each getter
     * returns its own column.
     */
    public Long getAssCostElementID() throws Throwable {
        return value_Long(AssCostElementID);
    }
    
    public Long getAssignCostElementID() throws Throwable {
        return value_Long(AssignCostElementID);
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    /**
     * FromSourceCostElementCode and SourceCostElementCodeFrom are separate keys and columns, as
     * are ToSourceCostElementCode and SourceCostElementCodeTo, so use the getter matching the
     * column you need.
     */
    public String getFromSourceCostElementCode() throws Throwable {
        return value_String(FromSourceCostElementCode);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getSourceCostEleGroupID() throws Throwable {
        return value_Long(SourceCostEleGroupID);
    }
    
    public String getSourceCostElementCodeFrom() throws Throwable {
        return value_String(SourceCostElementCodeFrom);
    }
    
    public String getSourceCostElementCodeTo() throws Throwable {
        return value_String(SourceCostElementCodeTo);
    }
    
    public String getToSourceCostElementCode() throws Throwable {
        return value_String(ToSourceCostElementCode);
    }
    
    /**
     * The primary key is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a standalone query on this table, apart from any bill.
     */
    public static ECO_Al_StrItem_SourceDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_Al_StrItem_SourceDtl_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the named table of the parent's document when that table
     * exists. Otherwise it returns a list from EntityUtil.newSmallArrayList, so callers never
     * receive null.
     */
    public static List<ECO_Al_StrItem_SourceDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_Al_StrItem_SourceDtl> clz, final Map<Long, ECO_Al_StrItem_SourceDtl> map) throws Throwable {
        List<ECO_Al_StrItem_SourceDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_Al_StrItem_SourceDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has no rows, or has no row with this OID. With
     * several matches, only the first index from fastFilter is used; for example, [2, 5] gives row
     * 2.
     */
    public static ECO_Al_StrItem_SourceDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_Al_StrItem_SourceDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Keeps the parent bill and the caller's tableKey on the entity, so getBillEntity
            // returns that parent.
            result = new ECO_Al_StrItem_SourceDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

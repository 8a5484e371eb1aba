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
 * EPP_GenBOMDataToMRP_Dtl(EPP_GenBOMDataToMRP_Dtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_GenBOMDataToMRP_Dtl extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor assigns; the six-argument form uses the
     * caller's key.
     */
    public static final String EPP_GenBOMDataToMRP_Dtl = "EPP_GenBOMDataToMRP_Dtl";
    /**
     * Sends nothing to the superclass; protected, so only subclasses and classes in this package
     * can call it.
     */
    protected EPP_GenBOMDataToMRP_Dtl() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data for record oid and keeps the owner and the caller's
     * table key; getTableEntitie uses this form.
     */
    public EPP_GenBOMDataToMRP_Dtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * No owner is assigned here, so getBillEntity returns only what the superclass holds, and
     * tableKey is fixed to this class's own table name.
     */
    public EPP_GenBOMDataToMRP_Dtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_GenBOMDataToMRP_Dtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the same bill key as EPP_GenBOMDataToMRP, so header and detail rows belong to one
     * bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_GenBOMDataToMRP.PP_GenBOMDataToMRP;
    }
    
    /**
     * BOMDtl_BOMLevel_NODB and BOMDtl_Level_NODB are two distinct columns with their own
     * accessors; writing one does not change the other.
     */
    public static final String BOMDtl_BOMLevel_NODB = "BOMDtl_BOMLevel_NODB";
    public static final String BOMDtl_ComAmount_NODB = "BOMDtl_ComAmount_NODB";
    public static final String BOMDtl_Level_NODB = "BOMDtl_Level_NODB";
    public static final String BOMDtl_Num_NODB = "BOMDtl_Num_NODB";
    public static final String OID = "OID";
    public static final String POID = "POID";
    /**
     * Six identity entries; any unregistered key maps to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BOMDtl_BOMLevel_NODB", BOMDtl_BOMLevel_NODB);
        key2ColumnNames.put("BOMDtl_ComAmount_NODB", BOMDtl_ComAmount_NODB);
        key2ColumnNames.put("BOMDtl_Level_NODB", BOMDtl_Level_NODB);
        key2ColumnNames.put("BOMDtl_Num_NODB", BOMDtl_Num_NODB);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
    }

    /**
     * Resolves a key through key2ColumnNames and returns null for anything not registered above.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BOMDtl_BOMLevel_NODB can only be written here; there is no getter for it in this class.
     */
    public EPP_GenBOMDataToMRP_Dtl setBOMDtl_BOMLevel_NODB(int value) throws Throwable {
        valueByColumnName(BOMDtl_BOMLevel_NODB, value);
        return this;
    }
    
    /**
     * value_Int returns a primitive int, so callers of these getters never receive null.
     */
    public int getBOMDtl_ComAmount_NODB() throws Throwable {
        return value_Int(BOMDtl_ComAmount_NODB);
    }
    
    /**
     * Each int setter takes a primitive, so null cannot be written through it, and each returns
     * this for chaining.
     */
    public EPP_GenBOMDataToMRP_Dtl setBOMDtl_ComAmount_NODB(int value) throws Throwable {
        valueByColumnName(BOMDtl_ComAmount_NODB, value);
        return this;
    }
    
    public int getBOMDtl_Level_NODB() throws Throwable {
        return value_Int(BOMDtl_Level_NODB);
    }
    
    public EPP_GenBOMDataToMRP_Dtl setBOMDtl_Level_NODB(int value) throws Throwable {
        valueByColumnName(BOMDtl_Level_NODB, value);
        return this;
    }
    
    public int getBOMDtl_Num_NODB() throws Throwable {
        return value_Int(BOMDtl_Num_NODB);
    }
    
    public EPP_GenBOMDataToMRP_Dtl setBOMDtl_Num_NODB(int value) throws Throwable {
        valueByColumnName(BOMDtl_Num_NODB, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * POID is read-only here, through value_Long.
     */
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    /**
     * Returns the OID column as the row's identity, the value getTableEntitie matches on.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Wraps the document's table under tableKey in an EntityArrayList when it exists, else returns
     * a fresh small list tied to no table; one branch always assigns result. parent must not be
     * null.
     */
    public static List<EPP_GenBOMDataToMRP_Dtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_GenBOMDataToMRP_Dtl> clz, final Map<Long, EPP_GenBOMDataToMRP_Dtl> map) throws Throwable {
        List<EPP_GenBOMDataToMRP_Dtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_GenBOMDataToMRP_Dtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent or empty or no row has this oid; otherwise binds to
     * the first matching index, so with {1, 6} the entity uses row 1.
     */
    public static EPP_GenBOMDataToMRP_Dtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_GenBOMDataToMRP_Dtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_GenBOMDataToMRP_Dtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

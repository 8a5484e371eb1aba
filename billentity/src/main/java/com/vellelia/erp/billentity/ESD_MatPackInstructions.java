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
 * ESD_MatPackInstructions(ESD_MatPackInstructions)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_MatPackInstructions extends AbstractTableEntity {
    /**
     * Table key string; only the four-argument constructor uses it directly.
     */
    public static final String ESD_MatPackInstructions = "ESD_MatPackInstructions";
    protected ESD_MatPackInstructions() {
        super();
    }
    
    /**
     * Row view for a bill that owns this table: it keeps the bill entity for getBillEntity and the
     * tableKey given by the caller.
     */
    public ESD_MatPackInstructions(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Row view with no owning bill assigned; tableKey is fixed to the class constant.
     */
    public ESD_MatPackInstructions(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_MatPackInstructions;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The owning bill key is SD_DefinePackIns4AllMat.SD_DefinePackIns4AllMat.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_DefinePackIns4AllMat.SD_DefinePackIns4AllMat;
    }
    
    public static final String DefinePackInstr = "DefinePackInstr";
    public static final String OID = "OID";
    /**
     * DefinePackInstr and OID map to identical column names. getColumnNameByKey("DefinePackInstr")
     * returns "DefinePackInstr", and an unknown key returns null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DefinePackInstr", DefinePackInstr);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * DefinePackInstr is read as a Long through value_Long.
     */
    public Long getDefinePackInstr() throws Throwable {
        return value_Long(DefinePackInstr);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Identity is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * If the parent document has a table under tableKey, returns an EntityArrayList over it, with
     * clz and map passed through. Otherwise returns EntityUtil.newSmallArrayList().
     */
    public static List<ESD_MatPackInstructions> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_MatPackInstructions> clz, final Map<Long, ESD_MatPackInstructions> map) throws Throwable {
        List<ESD_MatPackInstructions> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_MatPackInstructions>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent's table is missing, has zero rows, or has no row with the given
     * OID.
     */
    public static ESD_MatPackInstructions getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_MatPackInstructions result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first index from fastFilter is used. For {0, 6}, the entity views row 0.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_MatPackInstructions(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

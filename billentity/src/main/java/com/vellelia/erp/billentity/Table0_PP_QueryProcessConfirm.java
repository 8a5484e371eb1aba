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
 * Table0_PP_QueryProcessConfirm(Table0_PP_QueryProcessConfirm)数据库表<br>
 * 
 * @author 示例团队
 */
public class Table0_PP_QueryProcessConfirm extends AbstractTableEntity {
    /**
     * Default table key for the four-argument constructor; it equals the class name.
     */
    public static final String Table0_PP_QueryProcessConfirm = "Table0_PP_QueryProcessConfirm";
    protected Table0_PP_QueryProcessConfirm() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data and stores the owning bill and table key.
     * getTableEntitie uses this form with the first matching row.
     */
    public Table0_PP_QueryProcessConfirm(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Without a bill argument, the key falls back to the class constant and billEntity keeps the
     * value the superclass constructor gave it.
     */
    public Table0_PP_QueryProcessConfirm(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = Table0_PP_QueryProcessConfirm;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key is taken from the PP_QueryProcessConfirmByMES class, whose name differs from
     * this table's, so neither name can be derived from the other.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_QueryProcessConfirmByMES.PP_QueryProcessConfirmByMES;
    }
    
    /**
     * Column keys for this table; each string equals its field name.
     */
    public static final String MES_ProductionOrderID = "MES_ProductionOrderID";
    public static final String MES_R_LotID = "MES_R_LotID";
    public static final String MES_R_SOURCEROUTESTEPID = "MES_R_SOURCEROUTESTEPID";
    public static final String MES_R_WORKCENTERID = "MES_R_WORKCENTERID";
    public static final String OID = "OID";
    public static final String Select_NODB = "Select_NODB";
    /**
     * Identity map from the six keys to identical column names; any other key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("MES_ProductionOrderID", MES_ProductionOrderID);
        key2ColumnNames.put("MES_R_LotID", MES_R_LotID);
        key2ColumnNames.put("MES_R_SOURCEROUTESTEPID", MES_R_SOURCEROUTESTEPID);
        key2ColumnNames.put("MES_R_WORKCENTERID", MES_R_WORKCENTERID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Select_NODB", Select_NODB);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The four MES_ prefixed columns are all read as Long.
     */
    public Long getMES_ProductionOrderID() throws Throwable {
        return value_Long(MES_ProductionOrderID);
    }
    
    public Long getMES_R_LotID() throws Throwable {
        return value_Long(MES_R_LotID);
    }
    
    public Long getMES_R_SOURCEROUTESTEPID() throws Throwable {
        return value_Long(MES_R_SOURCEROUTESTEPID);
    }
    
    public Long getMES_R_WORKCENTERID() throws Throwable {
        return value_Long(MES_R_WORKCENTERID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Select_NODB is read as String here, whereas Table0_SD_MassExportGold reads a column of the
     * same name as int, so the type is fixed per table.
     */
    public String getSelect_NODB() throws Throwable {
        return value_String(Select_NODB);
    }
    
    /**
     * Reads the OID column of the bound row, not the oid passed at construction.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Yields an EntityArrayList when the document holds a table under tableKey, even an empty one,
     * and a small EntityUtil list when it does not. A null parent or document throws
     * NullPointerException at the lookup.
     */
    public static List<Table0_PP_QueryProcessConfirm> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<Table0_PP_QueryProcessConfirm> clz, final Map<Long, Table0_PP_QueryProcessConfirm> map) throws Throwable {
        List<Table0_PP_QueryProcessConfirm> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<Table0_PP_QueryProcessConfirm>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null if the table is absent or empty or no row matches oid; otherwise it wraps the
     * first matching row index from fastFilter in a new entity.
     */
    public static Table0_PP_QueryProcessConfirm getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        Table0_PP_QueryProcessConfirm result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new Table0_PP_QueryProcessConfirm(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

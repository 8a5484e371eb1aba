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
 * BK_Rerport_InitData(BK_Rerport_InitData)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_Rerport_InitData extends AbstractTableEntity {
    /**
     * Table key constant, spelled as the table name stands. The constructor without a parent
     * assigns it as tableKey.
     */
    public static final String BK_Rerport_InitData = "BK_Rerport_InitData";
    protected BK_Rerport_InitData() {
        super();
    }
    
    /**
     * Constructor for a row owned by a bill. The tableKey given by the caller is kept as is, not
     * replaced by the class constant.
     */
    public BK_Rerport_InitData(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor with no parent bill. Only the class table key is set, and billEntity is left
     * unassigned.
     */
    public BK_Rerport_InitData(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_Rerport_InitData;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Rows of this table are tied to the ReportModel bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return ReportModel.ReportModel;
    }
    
    public static final String Formula = "Formula";
    public static final String FormulaCaption = "FormulaCaption";
    public static final String OID = "OID";
    /**
     * Maps Formula, FormulaCaption and OID to identical column names. Any other key resolves to
     * null in getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Formula", Formula);
        key2ColumnNames.put("FormulaCaption", FormulaCaption);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Formula and FormulaCaption are both read as strings from the current row.
     */
    public String getFormula() throws Throwable {
        return value_String(Formula);
    }
    
    public String getFormulaCaption() throws Throwable {
        return value_String(FormulaCaption);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Identity comes from the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a list bound to the parent's table under tableKey when that table exists. When it is
     * missing, it returns a new empty list from EntityUtil, so callers always get a list.
     */
    public static List<BK_Rerport_InitData> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<BK_Rerport_InitData> clz, final Map<Long, BK_Rerport_InitData> map) throws Throwable {
        List<BK_Rerport_InitData> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<BK_Rerport_InitData>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up a row by oid in the OID system field. It returns null for an absent or empty table
     * or for no match, and otherwise wraps the first matching row index: for {3, 8}, row 3.
     */
    public static BK_Rerport_InitData getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        BK_Rerport_InitData result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new BK_Rerport_InitData(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

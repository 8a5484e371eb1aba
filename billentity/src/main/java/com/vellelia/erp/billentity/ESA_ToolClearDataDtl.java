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
 * ESA_ToolClearDataDtl(ESA_ToolClearDataDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESA_ToolClearDataDtl extends AbstractTableEntity {
    /**
     * Table name constant, used as tableKey by the four-argument constructor.
     */
    public static final String ESA_ToolClearDataDtl = "ESA_ToolClearDataDtl";
    protected ESA_ToolClearDataDtl() {
        // Runs only the superclass's no-argument constructor; nothing is bound to a row here.
        super();
    }
    
    public ESA_ToolClearDataDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        // Records the caller's bill entity and table key after super has bound the row at rowIndex
        // in data.
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public ESA_ToolClearDataDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        // billEntity stays unassigned and tableKey is fixed to ESA_ToolClearDataDtl.
        super(context, data, oid, rowIndex);
        this.tableKey = ESA_ToolClearDataDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Holds a bill only when the six-argument constructor was used.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The owning bill key is taken from ToolClearData.
        return ToolClearData.ToolClearData;
    }
    
    public static final String CleanScope = "CleanScope";
    public static final String FormKey = "FormKey";
    public static final String FormModule = "FormModule";
    public static final String FormType = "FormType";
    public static final String OID = "OID";
    public static final String SqlStatement = "SqlStatement";
    /**
     * Identity map of six keys to column names, filled in the static block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CleanScope", CleanScope);
        key2ColumnNames.put("FormKey", FormKey);
        key2ColumnNames.put("FormModule", FormModule);
        key2ColumnNames.put("FormType", FormType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SqlStatement", SqlStatement);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A key outside the six entries gives null.
        return key2ColumnNames.get(columnName);
    }
    
    public String getCleanScope() throws Throwable {
        // CleanScope, FormKey, FormModule, FormType and SqlStatement are all read as Strings
        // through value_String; only OID is read as a Long.
        return value_String(CleanScope);
    }
    
    public String getFormKey() throws Throwable {
        return value_String(FormKey);
    }
    
    public String getFormModule() throws Throwable {
        return value_String(FormModule);
    }
    
    public String getFormType() throws Throwable {
        return value_String(FormType);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getSqlStatement() throws Throwable {
        return value_String(SqlStatement);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column of the bound row.
        return getOID();
    }
    
    public static List<ESA_ToolClearDataDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESA_ToolClearDataDtl> clz, final Map<Long, ESA_ToolClearDataDtl> map) throws Throwable {
        List<ESA_ToolClearDataDtl> result = null;

        // The document is searched for the table by the caller's tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // When the table is found, clz and map go to EntityArrayList along with parent and
            // tableKey.
            result = new EntityArrayList<ESA_ToolClearDataDtl>(context, parent, tableKey, clz, map);
        } else {
            // When it is not found, a list from EntityUtil.newSmallArrayList() is returned
            // instead.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ESA_ToolClearDataDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESA_ToolClearDataDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The OID search runs only on a present table with at least one row; otherwise null is
        // returned.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter matches oid against the OID system column and returns row indexes.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                // An empty or null result means no row has this OID, so null is returned.
                return result;
            }
            // The entity wraps the first matching index; with {1, 6}, row 1.
            result = new ESA_ToolClearDataDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

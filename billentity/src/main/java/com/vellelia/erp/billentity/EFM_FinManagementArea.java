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
 * EFM_FinManagementArea(EFM_FinManagementArea)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFM_FinManagementArea extends AbstractTableEntity {
    /**
     * Default table key. The four-argument constructor stores it in tableKey, and the loader is
     * built on it.
     */
    public static final String EFM_FinManagementArea = "EFM_FinManagementArea";
    protected EFM_FinManagementArea() {
        super();
    }
    
    /**
     * Binds the row to a parent bill entity and the caller's table key. getTableEntitie uses this
     * form.
     */
    public EFM_FinManagementArea(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Parentless form used by the loader. billEntity is not assigned here and tableKey becomes the
     * class constant.
     */
    public EFM_FinManagementArea(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFM_FinManagementArea;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names FM_FinManagementArea as the owning bill's key.
        return FM_FinManagementArea.FM_FinManagementArea;
    }
    
    public static final String Code = "Code";
    public static final String ManagementPlan = "ManagementPlan";
    public static final String Name = "Name";
    public static final String OID = "OID";
    /**
     * Field-key-to-column lookup. Every key maps to an identical string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("ManagementPlan", ManagementPlan);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A key absent from key2ColumnNames gives null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Code, ManagementPlan and Name are each read as text through value_String.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getManagementPlan() throws Throwable {
        return value_String(ManagementPlan);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a loader query on this table. Conditions are chained on it before load or loadList.
     */
    public static EFM_FinManagementArea_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFM_FinManagementArea_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent document's table named tableKey, given clz and
     * the Long-keyed map. If the document has no such table, it uses the
     * EntityUtil.newSmallArrayList() result instead.
     */
    public static List<EFM_FinManagementArea> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFM_FinManagementArea> clz, final Map<Long, EFM_FinManagementArea> map) throws Throwable {
        List<EFM_FinManagementArea> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFM_FinManagementArea>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row with the given OID in the parent document's table. Returns null when the table
     * is absent or empty, or when no row matches.
     */
    public static EFM_FinManagementArea getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFM_FinManagementArea result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose OID equals oid. A null or zero-length
            // result means no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first reported index is wrapped. For {2, 6}, the entity is bound to row 2.
            result = new EFM_FinManagementArea(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

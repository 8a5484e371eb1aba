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
 * EGS_ValuationControl(EGS_ValuationControl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ValuationControl extends AbstractTableEntity {
    /**
     * Table key used by the standalone constructor to set tableKey.
     */
    public static final String EGS_ValuationControl = "EGS_ValuationControl";
    protected EGS_ValuationControl() {
        super();
    }
    
    /**
     * Constructor for a row inside a bill's document. It stores the owning bill, so getBillEntity
     * returns it, and it uses the caller's tableKey rather than the constant.
     */
    public EGS_ValuationControl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor: it fixes tableKey to this table and does not assign billEntity.
     */
    public EGS_ValuationControl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ValuationControl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Links this table to the ValuationControl bill through that class's key constant.
        return ValuationControl.ValuationControl;
    }
    
    public static final String ClientID = "ClientID";
    public static final String IsValuationActive = "IsValuationActive";
    public static final String IsValuationNotActive = "IsValuationNotActive";
    public static final String OID = "OID";
    /**
     * Field-key-to-column map. Each key equals its column, so getColumnNameByKey echoes the four
     * keys and returns null for any other.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("IsValuationActive", IsValuationActive);
        key2ColumnNames.put("IsValuationNotActive", IsValuationNotActive);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes one column through valueByColumnName and returns this, so writes chain,
     * for example e.setClientID(id).setIsValuationActive(a).setIsValuationNotActive(b).
     */
    public EGS_ValuationControl setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public EGS_ValuationControl setIsValuationActive(int value) throws Throwable {
        valueByColumnName(IsValuationActive, value);
        return this;
    }
    
    public EGS_ValuationControl setIsValuationNotActive(int value) throws Throwable {
        valueByColumnName(IsValuationNotActive, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the row list for tableKey from the parent bill's document. If that table exists, an
     * EntityArrayList bound to context, parent, tableKey, clz and map is returned. Otherwise a new
     * list from EntityUtil.newSmallArrayList is returned, so the result is never null.
     */
    public static List<EGS_ValuationControl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_ValuationControl> clz, final Map<Long, EGS_ValuationControl> map) throws Throwable {
        List<EGS_ValuationControl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_ValuationControl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EGS_ValuationControl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_ValuationControl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing table and an empty table both give null, as does an OID with no matching row.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID system column equals oid. Only bks[0]
            // is used, so duplicate OIDs resolve to the first index returned.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity is built with parent and tableKey, so it stays bound to the owning bill.
            result = new EGS_ValuationControl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

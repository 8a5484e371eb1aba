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
 * EFM_PurBussObjCode(EFM_PurBussObjCode)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFM_PurBussObjCode extends AbstractTableEntity {
    /**
     * Table key; standalone instances and the loader both refer to the table through it.
     */
    public static final String EFM_PurBussObjCode = "EFM_PurBussObjCode";
    protected EFM_PurBussObjCode() {
        super();
    }
    
    /**
     * Binds a row of a bill document's table under the caller's tableKey, letting the class read
     * rows stored under another key.
     */
    public EFM_PurBussObjCode(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row; billEntity stays unassigned and tableKey is the class's own constant.
     */
    public EFM_PurBussObjCode(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFM_PurBussObjCode;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names the owning bill through FM_PurBussObjCode's key constant.
        return FM_PurBussObjCode.FM_PurBussObjCode;
    }
    
    public static final String BussScope = "BussScope";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String OID = "OID";
    /**
     * Identity map for the three columns, built once statically; unknown keys give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BussScope", BussScope);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BussScope is written as a Long and returns this for chaining; no getter for it is declared.
     */
    public EFM_PurBussObjCode setBussScope(Long value) throws Throwable {
        valueByColumnName(BussScope, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * DocumentNumber can be both read and written, with the setter returning this, e.g.
     * setBussScope(...).setDocumentNumber(...).
     */
    public EFM_PurBussObjCode setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary key is the bound row's OID.
        return getOID();
    }
    
    /**
     * Starts a query builder whose only condition method in this code is BussScope.
     */
    public static EFM_PurBussObjCode_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFM_PurBussObjCode_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent document's table under tableKey, even when it is
     * empty; if the table is missing, a new list from EntityUtil.newSmallArrayList is returned.
     */
    public static List<EFM_PurBussObjCode> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFM_PurBussObjCode> clz, final Map<Long, EFM_PurBussObjCode> map) throws Throwable {
        List<EFM_PurBussObjCode> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFM_PurBussObjCode>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Null results come back when the table is missing, empty, or holds no row with this OID.
     */
    public static EFM_PurBussObjCode getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFM_PurBussObjCode result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching row is used: matches {1, 4} bind the entity to row 1.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFM_PurBussObjCode(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

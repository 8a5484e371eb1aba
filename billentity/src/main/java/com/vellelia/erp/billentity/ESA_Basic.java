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
 * ESA_Basic(ESA_Basic)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESA_Basic extends AbstractTableEntity {
    /**
     * Table key used by the four-argument constructor.
     */
    public static final String ESA_Basic = "ESA_Basic";
    protected ESA_Basic() {
        super();
    }
    
    /**
     * The six-argument form keeps both the parent bill and the caller's tableKey.
     */
    public ESA_Basic(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * The four-argument form sets no parent and uses ESA_Basic as the table key.
     */
    public ESA_Basic(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESA_Basic;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // This table reports MaterialSingleRequest as its owning bill key, not its own name.
        return MaterialSingleRequest.MaterialSingleRequest;
    }
    
    public static final String OID = "OID";
    /**
     * Holds only the OID column, mapped to itself, so any other key resolves to null in
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static List<ESA_Basic> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESA_Basic> clz, final Map<Long, ESA_Basic> map) throws Throwable {
        List<ESA_Basic> result = null;

        // A table found under tableKey is wrapped in an EntityArrayList, and otherwise a new list
        // from EntityUtil is returned.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESA_Basic>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ESA_Basic getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESA_Basic result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing or empty table gives null.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // No row with this OID also gives null.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The first matching row index is used, e.g. {1, 4} yields row 1.
            result = new ESA_Basic(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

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
 * EFM_DocumentTypeDtl(EFM_DocumentTypeDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFM_DocumentTypeDtl extends AbstractTableEntity {
    /**
     * Default table key. The four-argument constructor stores it in tableKey.
     */
    public static final String EFM_DocumentTypeDtl = "EFM_DocumentTypeDtl";
    protected EFM_DocumentTypeDtl() {
        super();
    }
    
    /**
     * Attaches the row to its parent bill entity and keeps the caller's table key. getTableEntitie
     * uses this form.
     */
    public EFM_DocumentTypeDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a row with no parent assigned here. tableKey becomes the class constant.
     */
    public EFM_DocumentTypeDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFM_DocumentTypeDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names FM_DocumentType as the bill this detail table belongs to.
        return FM_DocumentType.FM_DocumentType;
    }
    
    public static final String OID = "OID";
    public static final String ProcessCode = "ProcessCode";
    /**
     * Key-to-column lookup used by getColumnNameByKey. Both entries map a key to the same string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProcessCode", ProcessCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // An unknown key returns null from the map rather than raising an error here.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getProcessCode() throws Throwable {
        return value_String(ProcessCode);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a list view over the parent document's table named tableKey, or the
     * EntityUtil.newSmallArrayList() result when the document has no such table.
     */
    public static List<EFM_DocumentTypeDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFM_DocumentTypeDtl> clz, final Map<Long, EFM_DocumentTypeDtl> map) throws Throwable {
        List<EFM_DocumentTypeDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFM_DocumentTypeDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null in three cases: the table is missing, the table is empty, or fastFilter finds
     * no row with this OID. Otherwise it wraps the first matching row.
     */
    public static EFM_DocumentTypeDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFM_DocumentTypeDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // fastFilter may report no match as either null or a zero-length array, so both are
            // checked before bks[0] is read.
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFM_DocumentTypeDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

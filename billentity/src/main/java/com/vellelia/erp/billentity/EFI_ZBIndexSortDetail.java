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
 * EFI_ZBIndexSortDetail(EFI_ZBIndexSortDetail)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_ZBIndexSortDetail extends AbstractTableEntity {
    /**
     * Table key used as tableKey by the stand-alone constructor.
     */
    public static final String EFI_ZBIndexSortDetail = "EFI_ZBIndexSortDetail";
    protected EFI_ZBIndexSortDetail() {
        super();
    }
    
    /**
     * Binds to a row of a bill's table: super takes the data, oid and row index, then the owning
     * bill and caller's table key are kept. getTableEntitie creates entities this way.
     */
    public EFI_ZBIndexSortDetail(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form: no owning bill is assigned here, and tableKey is set to
     * EFI_ZBIndexSortDetail.
     */
    public EFI_ZBIndexSortDetail(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_ZBIndexSortDetail;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_ZBIndexSort.FI_ZBIndexSort;
    }
    
    public static final String OID = "OID";
    public static final String ZBIndexID = "ZBIndexID";
    /**
     * Field-key to column-name map consulted by getColumnNameByKey. Every entry maps a name to
     * itself, and unlisted keys give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ZBIndexID", ZBIndexID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes the value into the ZBIndexID column of the bound row and returns this so calls can be
     * chained.
     */
    public EFI_ZBIndexSortDetail setZBIndexID(Long value) throws Throwable {
        valueByColumnName(ZBIndexID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Lists the rows of table tableKey in the parent's document. When that table is absent, a list
     * from EntityUtil.newSmallArrayList is returned in place of null; when it is present, even
     * with no rows, an EntityArrayList over it is returned.
     */
    public static List<EFI_ZBIndexSortDetail> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_ZBIndexSortDetail> clz, final Map<Long, EFI_ZBIndexSortDetail> map) throws Throwable {
        List<EFI_ZBIndexSortDetail> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_ZBIndexSortDetail>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose system OID matches oid. Null comes back for a missing table, an empty
     * table or no match. If fastFilter reports rows {1, 6}, the entity wraps row 1.
     */
    public static EFI_ZBIndexSortDetail getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_ZBIndexSortDetail result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_ZBIndexSortDetail(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

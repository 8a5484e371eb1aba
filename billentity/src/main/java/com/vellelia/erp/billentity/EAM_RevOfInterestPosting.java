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
 * EAM_RevOfInterestPosting(EAM_RevOfInterestPosting)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_RevOfInterestPosting extends AbstractTableEntity {
    /**
     * Default table key for entities made by the four-argument constructor.
     */
    public static final String EAM_RevOfInterestPosting = "EAM_RevOfInterestPosting";
    protected EAM_RevOfInterestPosting() {
        super();
    }
    
    /**
     * Used by getTableEntitie to wrap a located row together with its parent bill and the table
     * key the caller searched.
     */
    public EAM_RevOfInterestPosting(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: no bill entity is set and the key falls back to the class constant.
     */
    public EAM_RevOfInterestPosting(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_RevOfInterestPosting;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names the key constant of AM_ReversalOfInterestPosting as the owning bill.
        return AM_ReversalOfInterestPosting.AM_ReversalOfInterestPosting;
    }
    
    public static final String OID = "OID";
    public static final String ReversalDetailID = "ReversalDetailID";
    /**
     * Two entries, OID and ReversalDetailID, each mapped to itself; getColumnNameByKey answers
     * null for anything else.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReversalDetailID", ReversalDetailID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes by column name and returns this, so further setters can be chained on the same row.
     */
    public EAM_RevOfInterestPosting setReversalDetailID(Long value) throws Throwable {
        valueByColumnName(ReversalDetailID, value);
        return this;
    }
    
    /**
     * The row's OID doubles as its primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * An absent table yields an empty EntityUtil list rather than null; a present one, even with
     * zero rows, is wrapped in an EntityArrayList carrying clz and map unchanged.
     */
    public static List<EAM_RevOfInterestPosting> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_RevOfInterestPosting> clz, final Map<Long, EAM_RevOfInterestPosting> map) throws Throwable {
        List<EAM_RevOfInterestPosting> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_RevOfInterestPosting>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * The size check skips filtering an empty table; the result is null for a missing table, no
     * rows, or no OID match, and otherwise an entity on the first matching row index.
     */
    public static EAM_RevOfInterestPosting getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_RevOfInterestPosting result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_RevOfInterestPosting(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EBC_GroupSharesRstDtl(EBC_GroupSharesRstDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_GroupSharesRstDtl extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor; the six-argument one takes the key
     * from the caller.
     */
    public static final String EBC_GroupSharesRstDtl = "EBC_GroupSharesRstDtl";
    protected EBC_GroupSharesRstDtl() {
        super();
    }
    
    /**
     * Used when the row belongs to a loaded bill: keeps the parent bill entity, which
     * getBillEntity returns, and the table key under which the parent's document holds the rows.
     */
    public EBC_GroupSharesRstDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: no parent bill is set and the table key is fixed to EBC_GroupSharesRstDtl.
     */
    public EBC_GroupSharesRstDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_GroupSharesRstDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names BC_GroupSharesRst as the bill this detail table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_GroupSharesRst.BC_GroupSharesRst;
    }
    
    public static final String ConsGroupID = "ConsGroupID";
    public static final String ConsUnitCode = "ConsUnitCode";
    public static final String ConsUnitID = "ConsUnitID";
    public static final String DirectShare = "DirectShare";
    public static final String GroupShare = "GroupShare";
    public static final String IsPU = "IsPU";
    public static final String OID = "OID";
    public static final String ParentTreeRowIndex = "ParentTreeRowIndex";
    public static final String TreeRowIndex = "TreeRowIndex";
    /**
     * Identity map from column key to column name, read by getColumnNameByKey; an unknown key
     * gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConsGroupID", ConsGroupID);
        key2ColumnNames.put("ConsUnitCode", ConsUnitCode);
        key2ColumnNames.put("ConsUnitID", ConsUnitID);
        key2ColumnNames.put("DirectShare", DirectShare);
        key2ColumnNames.put("GroupShare", GroupShare);
        key2ColumnNames.put("IsPU", IsPU);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentTreeRowIndex", ParentTreeRowIndex);
        key2ColumnNames.put("TreeRowIndex", TreeRowIndex);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName into the wrapped row and returns this entity,
     * so values can be chained, e.g. dtl.setConsUnitID(u).setDirectShare(d).setGroupShare(g).
     */
    public EBC_GroupSharesRstDtl setConsGroupID(Long value) throws Throwable {
        valueByColumnName(ConsGroupID, value);
        return this;
    }
    
    public EBC_GroupSharesRstDtl setConsUnitCode(String value) throws Throwable {
        valueByColumnName(ConsUnitCode, value);
        return this;
    }
    
    public EBC_GroupSharesRstDtl setConsUnitID(Long value) throws Throwable {
        valueByColumnName(ConsUnitID, value);
        return this;
    }
    
    /**
     * Shares are passed as BigDecimal and handed to valueByColumnName without any scaling by this
     * class.
     */
    public EBC_GroupSharesRstDtl setDirectShare(BigDecimal value) throws Throwable {
        valueByColumnName(DirectShare, value);
        return this;
    }
    
    public EBC_GroupSharesRstDtl setGroupShare(BigDecimal value) throws Throwable {
        valueByColumnName(GroupShare, value);
        return this;
    }
    
    /**
     * IsPU is an int flag column, written the same way as the int columns TreeRowIndex and
     * ParentTreeRowIndex.
     */
    public EBC_GroupSharesRstDtl setIsPU(int value) throws Throwable {
        valueByColumnName(IsPU, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * ParentTreeRowIndex and TreeRowIndex are plain int columns here; this class does not check
     * that a parent index points at an existing row.
     */
    public EBC_GroupSharesRstDtl setParentTreeRowIndex(int value) throws Throwable {
        valueByColumnName(ParentTreeRowIndex, value);
        return this;
    }
    
    public EBC_GroupSharesRstDtl setTreeRowIndex(int value) throws Throwable {
        valueByColumnName(TreeRowIndex, value);
        return this;
    }
    
    /**
     * Primary key is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent's document table named tableKey, built with the
     * class and the caller's map; if the document has no such table, a new small list from
     * EntityUtil is returned instead of null, so callers can iterate either way.
     */
    public static List<EBC_GroupSharesRstDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_GroupSharesRstDtl> clz, final Map<Long, EBC_GroupSharesRstDtl> map) throws Throwable {
        List<EBC_GroupSharesRstDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_GroupSharesRstDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds rows whose OID system column equals oid via fastFilter and wraps the first match, e.g.
     * matches at rows {4} give an entity at rowIndex 4. Returns null when the table is missing,
     * has zero rows, or no row matches.
     */
    public static EBC_GroupSharesRstDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_GroupSharesRstDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_GroupSharesRstDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

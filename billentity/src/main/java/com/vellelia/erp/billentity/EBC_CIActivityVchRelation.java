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
 * EBC_CIActivityVchRelation(EBC_CIActivityVchRelation)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_CIActivityVchRelation extends AbstractTableEntity {
    /**
     * Default table key. Rows built through the six-argument constructor may use a different key
     * supplied by the caller.
     */
    public static final String EBC_CIActivityVchRelation = "EBC_CIActivityVchRelation";
    protected EBC_CIActivityVchRelation() {
        super();
    }
    
    /**
     * Used by getTableEntitie to wrap a row of a parent bill's table. Both the parent billEntity
     * and the caller's tableKey are kept, so getBillEntity returns that parent.
     */
    public EBC_CIActivityVchRelation(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row wrapper used by EBC_CIActivityVchRelation_Loader. The billEntity field is
     * left as the super constructor set it, and tableKey is the default constant.
     */
    public EBC_CIActivityVchRelation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_CIActivityVchRelation;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names BC_CIActivityVchRelation as the bill this table belongs to. The other tables in these
     * files return null here.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_CIActivityVchRelation.BC_CIActivityVchRelation;
    }
    
    public static final String AddInvestDataDocNo = "AddInvestDataDocNo";
    public static final String AddInvestDataSOID = "AddInvestDataSOID";
    public static final String CIActivityID = "CIActivityID";
    public static final String ClientID = "ClientID";
    public static final String ConsGroupID = "ConsGroupID";
    public static final String OID = "OID";
    public static final String VoucherDocNo = "VoucherDocNo";
    public static final String VoucherSOID = "VoucherSOID";
    /**
     * Field key to column name map for all eight columns, each key identical to its column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AddInvestDataDocNo", AddInvestDataDocNo);
        key2ColumnNames.put("AddInvestDataSOID", AddInvestDataSOID);
        key2ColumnNames.put("CIActivityID", CIActivityID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("ConsGroupID", ConsGroupID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("VoucherDocNo", VoucherDocNo);
        key2ColumnNames.put("VoucherSOID", VoucherSOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes its column through valueByColumnName and returns this, so calls chain,
     * e.g. setCIActivityID(a).setConsGroupID(g).setVoucherSOID(v).
     */
    public EBC_CIActivityVchRelation setAddInvestDataDocNo(String value) throws Throwable {
        valueByColumnName(AddInvestDataDocNo, value);
        return this;
    }
    
    public EBC_CIActivityVchRelation setAddInvestDataSOID(Long value) throws Throwable {
        valueByColumnName(AddInvestDataSOID, value);
        return this;
    }
    
    public EBC_CIActivityVchRelation setCIActivityID(Long value) throws Throwable {
        valueByColumnName(CIActivityID, value);
        return this;
    }
    
    public EBC_CIActivityVchRelation setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public EBC_CIActivityVchRelation setConsGroupID(Long value) throws Throwable {
        valueByColumnName(ConsGroupID, value);
        return this;
    }
    
    /**
     * OID is read-only here; there is no setter for it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EBC_CIActivityVchRelation setVoucherDocNo(String value) throws Throwable {
        valueByColumnName(VoucherDocNo, value);
        return this;
    }
    
    /**
     * VoucherSOID is the only column besides OID with a getter; the others can only be written.
     */
    public Long getVoucherSOID() throws Throwable {
        return value_Long(VoucherSOID);
    }
    
    public EBC_CIActivityVchRelation setVoucherSOID(Long value) throws Throwable {
        valueByColumnName(VoucherSOID, value);
        return this;
    }
    
    /**
     * Uses the OID column as the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader over the default table key.
     */
    public static EBC_CIActivityVchRelation_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_CIActivityVchRelation_Loader(context);
    }
    /**
     * If the parent's document holds a table under tableKey, the result is an EntityArrayList over
     * it that carries map. Otherwise it is a small list from EntityUtil. A present table with zero
     * rows still takes the EntityArrayList path.
     */
    public static List<EBC_CIActivityVchRelation> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_CIActivityVchRelation> clz, final Map<Long, EBC_CIActivityVchRelation> map) throws Throwable {
        List<EBC_CIActivityVchRelation> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_CIActivityVchRelation>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, when it has no rows, or when no row's OID equals oid.
     * Otherwise it wraps the first matching row.
     */
    public static EBC_CIActivityVchRelation getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_CIActivityVchRelation result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indices of rows whose OID system field equals oid. A null or
            // empty result means no match, and bks[0] picks the first one.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_CIActivityVchRelation(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

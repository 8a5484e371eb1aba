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
 * EQM_SelectedSetsDtl(EQM_SelectedSetsDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_SelectedSetsDtl extends AbstractTableEntity {
    /**
     * Table key used by the standalone row constructor and by the loader; a bill can pass a
     * different tableKey through the other constructor.
     */
    public static final String EQM_SelectedSetsDtl = "EQM_SelectedSetsDtl";
    protected EQM_SelectedSetsDtl() {
        super();
    }
    
    /**
     * Used when rows belong to a parent bill document: the parent and the table key supplied by
     * the caller are stored, so getBillEntity returns that parent.
     */
    public EQM_SelectedSetsDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor used by the loader: the table key is fixed to the class constant and
     * no parent bill is set.
     */
    public EQM_SelectedSetsDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_SelectedSetsDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Declares QM_SelectedSets as the bill this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return QM_SelectedSets.QM_SelectedSets;
    }
    
    public static final String Code = "Code";
    public static final String CodeGroup = "CodeGroup";
    public static final String DefectClassID = "DefectClassID";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String ShortTextForCode = "ShortTextForCode";
    public static final String ValuationCode = "ValuationCode";
    /**
     * Maps each column key to an identically named column; getColumnNameByKey answers only from
     * this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CodeGroup", CodeGroup);
        key2ColumnNames.put("DefectClassID", DefectClassID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ShortTextForCode", ShortTextForCode);
        key2ColumnNames.put("ValuationCode", ValuationCode);
    }

    /**
     * A key not in key2ColumnNames yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getCodeGroup() throws Throwable {
        return value_String(CodeGroup);
    }
    
    public Long getDefectClassID() throws Throwable {
        return value_Long(DefectClassID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getShortTextForCode() throws Throwable {
        return value_String(ShortTextForCode);
    }
    
    public String getValuationCode() throws Throwable {
        return value_String(ValuationCode);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EQM_SelectedSetsDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_SelectedSetsDtl_Loader(context);
    }
    /**
     * The result is never null: with the table present it is an EntityArrayList over the parent,
     * key, class and shared map, and without it a list from EntityUtil.newSmallArrayList.
     */
    public static List<EQM_SelectedSetsDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EQM_SelectedSetsDtl> clz, final Map<Long, EQM_SelectedSetsDtl> map) throws Throwable {
        List<EQM_SelectedSetsDtl> result = null;

        // Looks up the table in the parent's document by tableKey, which must match the key the
        // document uses for these rows.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EQM_SelectedSetsDtl>(context, parent, tableKey, clz, map);
        } else {
            // A missing table gives a fresh list from EntityUtil.newSmallArrayList, not an
            // EntityArrayList bound to the parent.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the single row whose OID equals oid and wraps it with the parent attached; gives null
     * if the table is missing, has no rows, or has no match.
     */
    public static EQM_SelectedSetsDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EQM_SelectedSetsDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Checking size first skips the filter on a table with no rows.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indices of rows whose OID column equals oid; a null or empty
            // array means no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used, so if two rows shared an oid, as in indices
            // {3, 7}, the entity is bound to row 3.
            result = new EQM_SelectedSetsDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

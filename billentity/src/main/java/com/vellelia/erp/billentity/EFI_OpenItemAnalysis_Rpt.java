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
 * EFI_OpenItemAnalysis_Rpt(EFI_OpenItemAnalysis_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_OpenItemAnalysis_Rpt extends AbstractTableEntity {
    /**
     * Table key for this entity. The four-argument constructor assigns it as tableKey. Because it
     * shares the class's simple name, a bare use of the identifier inside the class refers to this
     * string.
     */
    public static final String EFI_OpenItemAnalysis_Rpt = "EFI_OpenItemAnalysis_Rpt";
    /**
     * No-argument constructor. It is protected, so outside code builds rows through the public
     * constructors or the static lookups below.
     */
    protected EFI_OpenItemAnalysis_Rpt() {
        super();
    }
    
    /**
     * Binds the row to an owning bill entity and an explicit table key. getTableEntitie uses this
     * form, so rows found there report the parent through getBillEntity.
     */
    public EFI_OpenItemAnalysis_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row form. This constructor does not assign billEntity, so getBillEntity returns
     * whatever the superclass field already holds. The table key is fixed to
     * EFI_OpenItemAnalysis_Rpt.
     */
    public EFI_OpenItemAnalysis_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_OpenItemAnalysis_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports the bill key taken from the FI_OpenItemAnalysisQuery constant, not from the row
        // data.
        return FI_OpenItemAnalysisQuery.FI_OpenItemAnalysisQuery;
    }
    
    public static final String CheckText = "CheckText";
    public static final String ClearingDate = "ClearingDate";
    public static final String ClearingStatus = "ClearingStatus";
    public static final String FIVoucherSOID = "FIVoucherSOID";
    public static final String FirstClearHistoryBanlance = "FirstClearHistoryBanlance";
    public static final String OID = "OID";
    /**
     * Key-to-column lookup filled once by the static block. Every entry maps a key to the
     * identical string, so lookup acts as identity for the six registered keys.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CheckText", CheckText);
        key2ColumnNames.put("ClearingDate", ClearingDate);
        key2ColumnNames.put("ClearingStatus", ClearingStatus);
        key2ColumnNames.put("FIVoucherSOID", FIVoucherSOID);
        key2ColumnNames.put("FirstClearHistoryBanlance", FirstClearHistoryBanlance);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Any key not put into key2ColumnNames yields null here.
        return key2ColumnNames.get(columnName);
    }
    
    public String getCheckText() throws Throwable {
        return value_String(CheckText);
    }
    
    public EFI_OpenItemAnalysis_Rpt setCheckText(String value) throws Throwable {
        valueByColumnName(CheckText, value);
        return this;
    }
    
    public Long getClearingDate() throws Throwable {
        return value_Long(ClearingDate);
    }
    
    /**
     * Returns a primitive int from value_Int, so a missing cell comes back in whatever form
     * value_Int gives it, never as null.
     */
    public int getClearingStatus() throws Throwable {
        return value_Int(ClearingStatus);
    }
    
    public Long getFIVoucherSOID() throws Throwable {
        return value_Long(FIVoucherSOID);
    }
    
    public BigDecimal getFirstClearHistoryBanlance() throws Throwable {
        return value_BigDecimal(FirstClearHistoryBanlance);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Wraps the parent document's table under tableKey as an EntityArrayList sharing the given
     * class and map. If the document has no such table, it falls back to
     * EntityUtil.newSmallArrayList() instead of returning null itself.
     */
    public static List<EFI_OpenItemAnalysis_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_OpenItemAnalysis_Rpt> clz, final Map<Long, EFI_OpenItemAnalysis_Rpt> map) throws Throwable {
        List<EFI_OpenItemAnalysis_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_OpenItemAnalysis_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID and returns null in three cases: the table is missing, it has zero
     * rows, or no row carries that OID. If fastFilter returns several indexes, e.g. [3, 7], only
     * row 3 is wrapped.
     */
    public static EFI_OpenItemAnalysis_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_OpenItemAnalysis_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips filtering on an empty table, so an empty table gives null just like
        // a missing one.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_OpenItemAnalysis_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

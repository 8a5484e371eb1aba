/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_ProcessConfirm(EPP_ProcessConfirm)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ProcessConfirm extends AbstractTableEntity {
    /**
     * Table key constant; it is the default tableKey of standalone rows and the table searched by
     * the static load.
     */
    public static final String EPP_ProcessConfirm = "EPP_ProcessConfirm";
    protected EPP_ProcessConfirm() {
        super();
    }
    
    /**
     * Constructor for rows that live inside a bill document: it keeps the owning bill entity and
     * the caller's table key, which getTableEntitie passes through unchanged.
     */
    public EPP_ProcessConfirm(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row constructor used by EPP_ProcessConfirm_Loader and the static load; tableKey
     * is fixed to EPP_ProcessConfirm and billEntity is left unassigned.
     */
    public EPP_ProcessConfirm(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ProcessConfirm;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names PP_ProcessConfirm.PP_ProcessConfirm as the bill key for this table, the same key
        // EPP_ProcessConfirm_ActiveType reports.
        return PP_ProcessConfirm.PP_ProcessConfirm;
    }
    
    /**
     * Column-key constants; IsReversed, SourceBillID_CancelProcess, SrcConfirmBillID,
     * SrcDocumentNumber and SrcSOID have no getter here and are used only as filter columns by
     * EPP_ProcessConfirm_Loader.
     */
    public static final String BusinessConfirmQuantity = "BusinessConfirmQuantity";
    public static final String BusinessScrapQuantity = "BusinessScrapQuantity";
    public static final String ConfirmDate = "ConfirmDate";
    public static final String ConfirmQuantity = "ConfirmQuantity";
    public static final String ConfirmStatus = "ConfirmStatus";
    public static final String ConfirmType = "ConfirmType";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FromReverse = "FromReverse";
    public static final String IsReversed = "IsReversed";
    public static final String NeedConfirmQuantity = "NeedConfirmQuantity";
    public static final String OID = "OID";
    public static final String ProcessIndex = "ProcessIndex";
    public static final String ProductionOrderID = "ProductionOrderID";
    public static final String RoutingID = "RoutingID";
    public static final String ScrapQuantity = "ScrapQuantity";
    public static final String SourceBillID_CancelProcess = "SourceBillID_CancelProcess";
    public static final String SrcConfirmBillID = "SrcConfirmBillID";
    public static final String SrcDocumentNumber = "SrcDocumentNumber";
    public static final String SrcSOID = "SrcSOID";
    public static final String WorkCenterID = "WorkCenterID";
    /**
     * Identity map from field key to column name, filled once in the static block;
     * EPP_ProcessConfirm_Loader.orderBy also reads it to translate sort keys.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessConfirmQuantity", BusinessConfirmQuantity);
        key2ColumnNames.put("BusinessScrapQuantity", BusinessScrapQuantity);
        key2ColumnNames.put("ConfirmDate", ConfirmDate);
        key2ColumnNames.put("ConfirmQuantity", ConfirmQuantity);
        key2ColumnNames.put("ConfirmStatus", ConfirmStatus);
        key2ColumnNames.put("ConfirmType", ConfirmType);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("FromReverse", FromReverse);
        key2ColumnNames.put("IsReversed", IsReversed);
        key2ColumnNames.put("NeedConfirmQuantity", NeedConfirmQuantity);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProcessIndex", ProcessIndex);
        key2ColumnNames.put("ProductionOrderID", ProductionOrderID);
        key2ColumnNames.put("RoutingID", RoutingID);
        key2ColumnNames.put("ScrapQuantity", ScrapQuantity);
        key2ColumnNames.put("SourceBillID_CancelProcess", SourceBillID_CancelProcess);
        key2ColumnNames.put("SrcConfirmBillID", SrcConfirmBillID);
        key2ColumnNames.put("SrcDocumentNumber", SrcDocumentNumber);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("WorkCenterID", WorkCenterID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // The parameter is a field key despite its name; any key missing from key2ColumnNames
        // gives null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Every quantity column, business, confirmed, needed and scrap, is read as BigDecimal through
     * value_BigDecimal.
     */
    public BigDecimal getBusinessConfirmQuantity() throws Throwable {
        return value_BigDecimal(BusinessConfirmQuantity);
    }
    
    public BigDecimal getBusinessScrapQuantity() throws Throwable {
        return value_BigDecimal(BusinessScrapQuantity);
    }
    
    public Long getConfirmDate() throws Throwable {
        // ConfirmDate is read as a Long value, not as a date object, so callers convert it
        // themselves.
        return value_Long(ConfirmDate);
    }
    
    public BigDecimal getConfirmQuantity() throws Throwable {
        return value_BigDecimal(ConfirmQuantity);
    }
    
    public String getConfirmStatus() throws Throwable {
        // ConfirmStatus is a string column, unlike the int ConfirmType read below.
        return value_String(ConfirmStatus);
    }
    
    public int getConfirmType() throws Throwable {
        // ConfirmType is an int, matching the int and operator-with-int filters of the same name
        // in the loader.
        return value_Int(ConfirmType);
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public int getFromReverse() throws Throwable {
        // FromReverse is read as an int, the same type the loader's FromReverse filter takes.
        return value_Int(FromReverse);
    }
    
    public BigDecimal getNeedConfirmQuantity() throws Throwable {
        return value_BigDecimal(NeedConfirmQuantity);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getProcessIndex() throws Throwable {
        // ProcessIndex is a string column, so the loader's ProcessIndex filter also takes a
        // String.
        return value_String(ProcessIndex);
    }
    
    public Long getProductionOrderID() throws Throwable {
        return value_Long(ProductionOrderID);
    }
    
    public Long getRoutingID() throws Throwable {
        return value_Long(RoutingID);
    }
    
    public BigDecimal getScrapQuantity() throws Throwable {
        return value_BigDecimal(ScrapQuantity);
    }
    
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is simply the OID column of the wrapped row.
        return getOID();
    }
    
    public static EPP_ProcessConfirm_Loader loader(RichDocumentContext context) throws Throwable {
        // Entry point for building a filtered query; each call returns a fresh loader holding no
        // conditions yet.
        return new EPP_ProcessConfirm_Loader(context);
    }
    
    public static EPP_ProcessConfirm load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Looks up one row by primary value; null or empty data goes to
        // throwTableEntityNotNullError with that value, otherwise row 0 is wrapped using
        // primaryValue as its OID.
        DataTable data = EntityContext.findTableEntityData(context, EPP_ProcessConfirm, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_ProcessConfirm.class, primaryValue);
        }
        return new EPP_ProcessConfirm(context, data, primaryValue, 0);
    }

    public static List<EPP_ProcessConfirm> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_ProcessConfirm> clz, final Map<Long, EPP_ProcessConfirm> map) throws Throwable {
        List<EPP_ProcessConfirm> result = null;

        // The parent's document table for tableKey is only checked for presence; the
        // EntityArrayList is built from context, parent, tableKey, clz and map, not from curRst,
        // and without a table EntityUtil.newSmallArrayList supplies the list.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_ProcessConfirm>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EPP_ProcessConfirm getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_ProcessConfirm result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The result stays null when the table is absent, has no rows, or no row carries the
        // requested OID.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose system OID equals oid; only the first
            // is used, so for a result of [3, 7] the entity wraps row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the bill-bound constructor, so the entity keeps parent and the caller's
            // tableKey rather than the class constant.
            result = new EPP_ProcessConfirm(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

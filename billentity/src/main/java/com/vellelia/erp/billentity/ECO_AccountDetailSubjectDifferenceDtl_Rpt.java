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
 * ECO_AccountDetailSubjectDifferenceDtl_Rpt(ECO_AccountDetailSubjectDifferenceDtl_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_AccountDetailSubjectDifferenceDtl_Rpt extends AbstractTableEntity {
    /**
     * Table key, used as the default tableKey by the four-argument constructor.
     */
    public static final String ECO_AccountDetailSubjectDifferenceDtl_Rpt = "ECO_AccountDetailSubjectDifferenceDtl_Rpt";
    protected ECO_AccountDetailSubjectDifferenceDtl_Rpt() {
        super();
    }
    
    /**
     * Binds the entity to a row of the parent bill's table under the caller's key and keeps the
     * parent for getBillEntity. getTableEntitie builds entities this way.
     */
    public ECO_AccountDetailSubjectDifferenceDtl_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form, with tableKey fixed to ECO_AccountDetailSubjectDifferenceDtl_Rpt and
     * billEntity not assigned.
     */
    public ECO_AccountDetailSubjectDifferenceDtl_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_AccountDetailSubjectDifferenceDtl_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Uses the same bill key as ECO_AccDetailSubjectDiffHead_Rpt, tying the two tables to one
     * bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_AccountDetailSubjectDifferenceDtl_Rpt.CO_AccountDetailSubjectDifferenceDtl_Rpt;
    }
    
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String PriceDifference = "PriceDifference";
    public static final String SaleOrderDtlOID = "SaleOrderDtlOID";
    public static final String SaleOrderItemNumber = "SaleOrderItemNumber";
    public static final String SaleOrderSOID = "SaleOrderSOID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Static identity map of the twelve column keys, filled once in the static block. Any other
     * key returns null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PriceDifference", PriceDifference);
        key2ColumnNames.put("SaleOrderDtlOID", SaleOrderDtlOID);
        key2ColumnNames.put("SaleOrderItemNumber", SaleOrderItemNumber);
        key2ColumnNames.put("SaleOrderSOID", SaleOrderSOID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Every setter writes through valueByColumnName into the bound row and returns this, so a row
     * can be filled in one chain, for example
     * dtl.setFiscalYear(y).setFiscalPeriod(p).setMaterialID(m).
     */
    public ECO_AccountDetailSubjectDifferenceDtl_Rpt setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ECO_AccountDetailSubjectDifferenceDtl_Rpt setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * FiscalYearPeriod is stored as given. Nothing here derives it from FiscalYear and
     * FiscalPeriod or checks it against them.
     */
    public ECO_AccountDetailSubjectDifferenceDtl_Rpt setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * The Long setters accept a null reference, while the int setters always write a number.
     */
    public ECO_AccountDetailSubjectDifferenceDtl_Rpt setGlobalValuationTypeID(Long value) throws Throwable {
        valueByColumnName(GlobalValuationTypeID, value);
        return this;
    }
    
    public ECO_AccountDetailSubjectDifferenceDtl_Rpt setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_AccountDetailSubjectDifferenceDtl_Rpt setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * PriceDifference is the only column in this class with both a getter and a setter.
     */
    public BigDecimal getPriceDifference() throws Throwable {
        return value_BigDecimal(PriceDifference);
    }
    
    public ECO_AccountDetailSubjectDifferenceDtl_Rpt setPriceDifference(BigDecimal value) throws Throwable {
        valueByColumnName(PriceDifference, value);
        return this;
    }
    
    public ECO_AccountDetailSubjectDifferenceDtl_Rpt setSaleOrderDtlOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderDtlOID, value);
        return this;
    }
    
    /**
     * SaleOrderItemNumber is an int, while the sale-order links SaleOrderSOID and SaleOrderDtlOID
     * are Long.
     */
    public ECO_AccountDetailSubjectDifferenceDtl_Rpt setSaleOrderItemNumber(int value) throws Throwable {
        valueByColumnName(SaleOrderItemNumber, value);
        return this;
    }
    
    public ECO_AccountDetailSubjectDifferenceDtl_Rpt setSaleOrderSOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderSOID, value);
        return this;
    }
    
    public ECO_AccountDetailSubjectDifferenceDtl_Rpt setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * OID is the primary key, returned through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList backed by the parent's table under tableKey and by the caller's
     * map. When get_impl finds no such table, EntityUtil.newSmallArrayList provides the list
     * instead.
     */
    public static List<ECO_AccountDetailSubjectDifferenceDtl_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_AccountDetailSubjectDifferenceDtl_Rpt> clz, final Map<Long, ECO_AccountDetailSubjectDifferenceDtl_Rpt> map) throws Throwable {
        List<ECO_AccountDetailSubjectDifferenceDtl_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_AccountDetailSubjectDifferenceDtl_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID in the parent's table. It returns null when the table is absent or
     * empty, or when nothing matches.
     */
    public static ECO_AccountDetailSubjectDifferenceDtl_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_AccountDetailSubjectDifferenceDtl_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose OID system field equals oid. A null or
            // empty array means there is no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only bks[0] is used: matches at rows 4 and 9 bind row 4, under the caller's tableKey
            // and parent.
            result = new ECO_AccountDetailSubjectDifferenceDtl_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

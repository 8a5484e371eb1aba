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
 * ECO_MLMaterialPriceUpdateResult_Rpt(ECO_MLMaterialPriceUpdateResult_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MLMaterialPriceUpdateResult_Rpt extends AbstractTableEntity {
    /**
     * Default table key, used only by the four-argument constructor; the other constructor and the
     * static lookups take a key from the caller.
     */
    public static final String ECO_MLMaterialPriceUpdateResult_Rpt = "ECO_MLMaterialPriceUpdateResult_Rpt";
    protected ECO_MLMaterialPriceUpdateResult_Rpt() {
        super();
    }
    
    /**
     * Binds the entity to a parent bill and to a caller-supplied table key; getTableEntitie builds
     * its result through this constructor.
     */
    public ECO_MLMaterialPriceUpdateResult_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form with the default table key and no parent bill assigned.
     */
    public ECO_MLMaterialPriceUpdateResult_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MLMaterialPriceUpdateResult_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports CO_MLMaterialPriceUpdateResult_Rpt as the bill that owns this table.
        return CO_MLMaterialPriceUpdateResult_Rpt.CO_MLMaterialPriceUpdateResult_Rpt;
    }
    
    public static final String ChangeSOID = "ChangeSOID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String IsActualCosting = "IsActualCosting";
    public static final String MaterialID = "MaterialID";
    public static final String MaterialPrice = "MaterialPrice";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String PreStandardPrice = "PreStandardPrice";
    public static final String Reason = "Reason";
    public static final String Result = "Result";
    /**
     * Identity map from key to column name, read by getColumnNameByKey; a key not put here
     * resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ChangeSOID", ChangeSOID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("IsActualCosting", IsActualCosting);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MaterialPrice", MaterialPrice);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PreStandardPrice", PreStandardPrice);
        key2ColumnNames.put("Reason", Reason);
        key2ColumnNames.put("Result", Result);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write into the bound row through valueByColumnName and return this for chaining.
     * Apart from OID, this class has no getters for these columns.
     */
    public ECO_MLMaterialPriceUpdateResult_Rpt setChangeSOID(Long value) throws Throwable {
        valueByColumnName(ChangeSOID, value);
        return this;
    }
    
    public ECO_MLMaterialPriceUpdateResult_Rpt setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * IsActualCosting takes a primitive int rather than a boolean, so callers pass whatever
     * integer encoding the column stores.
     */
    public ECO_MLMaterialPriceUpdateResult_Rpt setIsActualCosting(int value) throws Throwable {
        valueByColumnName(IsActualCosting, value);
        return this;
    }
    
    public ECO_MLMaterialPriceUpdateResult_Rpt setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * MaterialPrice and PreStandardPrice are separate BigDecimal columns; neither is computed from
     * the other here.
     */
    public ECO_MLMaterialPriceUpdateResult_Rpt setMaterialPrice(BigDecimal value) throws Throwable {
        valueByColumnName(MaterialPrice, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_MLMaterialPriceUpdateResult_Rpt setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public ECO_MLMaterialPriceUpdateResult_Rpt setPreStandardPrice(BigDecimal value) throws Throwable {
        valueByColumnName(PreStandardPrice, value);
        return this;
    }
    
    /**
     * Reason is the only String column; nothing in this class checks or trims its length.
     */
    public ECO_MLMaterialPriceUpdateResult_Rpt setReason(String value) throws Throwable {
        valueByColumnName(Reason, value);
        return this;
    }
    
    /**
     * Result takes a primitive int, like IsActualCosting.
     */
    public ECO_MLMaterialPriceUpdateResult_Rpt setResult(int value) throws Throwable {
        valueByColumnName(Result, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is the OID column of the bound row.
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList tied to the parent whenever the document holds tableKey, even
     * with zero rows. Otherwise it returns the list from EntityUtil.newSmallArrayList instead of
     * the null initial value.
     */
    public static List<ECO_MLMaterialPriceUpdateResult_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MLMaterialPriceUpdateResult_Rpt> clz, final Map<Long, ECO_MLMaterialPriceUpdateResult_Rpt> map) throws Throwable {
        List<ECO_MLMaterialPriceUpdateResult_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_MLMaterialPriceUpdateResult_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, empty, or has no row with this OID. If several rows
     * match, fastFilter's first index is used, e.g. {2, 7} binds to row 2.
     */
    public static ECO_MLMaterialPriceUpdateResult_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MLMaterialPriceUpdateResult_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_MLMaterialPriceUpdateResult_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

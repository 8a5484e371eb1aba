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
 * ECO_CostCompStructPriceDtl(ECO_CostCompStructPriceDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_CostCompStructPriceDtl extends AbstractTableEntity {
    /**
     * Table key under which these rows are stored; the four-argument constructor assigns it to
     * tableKey.
     */
    public static final String ECO_CostCompStructPriceDtl = "ECO_CostCompStructPriceDtl";
    /**
     * No-argument constructor that binds no row and sets no table key. The public constructors are
     * the ones that attach a DataTable row.
     */
    protected ECO_CostCompStructPriceDtl() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data inside a bill. It keeps the owning bill entity,
     * which getBillEntity returns later, and the caller's tableKey, which may differ from this
     * class's own table key. getTableEntitie builds entities this way.
     */
    public ECO_CostCompStructPriceDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row without a bill: billEntity is not assigned here, and tableKey is fixed to this
     * class's own table key.
     */
    public ECO_CostCompStructPriceDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_CostCompStructPriceDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the bill this detail table belongs to by returning CO_CostCompStructPrice's key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_CostCompStructPrice.CO_CostCompStructPrice;
    }
    
    /**
     * Each constant serves as both the field key and the column name, so key2ColumnNames below
     * maps each one to itself.
     */
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String Marklowerlayer = "Marklowerlayer";
    public static final String MaterialID = "MaterialID";
    public static final String MtlUpdateStructureCategory = "MtlUpdateStructureCategory";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String SaleOrderDtlOID = "SaleOrderDtlOID";
    public static final String SaleOrderItemNumber = "SaleOrderItemNumber";
    public static final String SaleOrderSOID = "SaleOrderSOID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Lookup from field key to column name. The static block fills it once, mapping each of the
     * thirteen fields to itself.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("Marklowerlayer", Marklowerlayer);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MtlUpdateStructureCategory", MtlUpdateStructureCategory);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SaleOrderDtlOID", SaleOrderDtlOID);
        key2ColumnNames.put("SaleOrderItemNumber", SaleOrderItemNumber);
        key2ColumnNames.put("SaleOrderSOID", SaleOrderSOID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Resolves a field key through key2ColumnNames. A key not in the map yields null; for example
     * "Name" returns null because this table has no such field.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes its column on this entity's row through valueByColumnName and returns
     * this, so calls chain, e.g. setClientID(a).setPlantID(b).setMaterialID(m).
     */
    public ECO_CostCompStructPriceDtl setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public ECO_CostCompStructPriceDtl setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public ECO_CostCompStructPriceDtl setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public ECO_CostCompStructPriceDtl setGlobalValuationTypeID(Long value) throws Throwable {
        valueByColumnName(GlobalValuationTypeID, value);
        return this;
    }
    
    public ECO_CostCompStructPriceDtl setMarklowerlayer(String value) throws Throwable {
        valueByColumnName(Marklowerlayer, value);
        return this;
    }
    
    public ECO_CostCompStructPriceDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public ECO_CostCompStructPriceDtl setMtlUpdateStructureCategory(int value) throws Throwable {
        valueByColumnName(MtlUpdateStructureCategory, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_CostCompStructPriceDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public ECO_CostCompStructPriceDtl setSaleOrderDtlOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderDtlOID, value);
        return this;
    }
    
    public ECO_CostCompStructPriceDtl setSaleOrderItemNumber(int value) throws Throwable {
        valueByColumnName(SaleOrderItemNumber, value);
        return this;
    }
    
    public ECO_CostCompStructPriceDtl setSaleOrderSOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderSOID, value);
        return this;
    }
    
    public ECO_CostCompStructPriceDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The primary key is the OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a list over the parent bill's table tableKey, or a separate list from EntityUtil
     * when the parent's document has no such table. clz fixes the element class, and map is handed
     * to EntityArrayList unchanged.
     */
    public static List<ECO_CostCompStructPriceDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_CostCompStructPriceDtl> clz, final Map<Long, ECO_CostCompStructPriceDtl> map) throws Throwable {
        List<ECO_CostCompStructPriceDtl> result = null;

        // Only the table's presence is checked here, so an existing but empty table still gets an
        // EntityArrayList.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_CostCompStructPriceDtl>(context, parent, tableKey, clz, map);
        } else {
            // Fallback when the document has no table under tableKey; the list is then not tied to
            // the parent bill.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row of the parent's table tableKey whose OID system column equals oid and wraps it
     * as an entity of that bill. Returns null when the table is missing, is empty, or holds no
     * such row.
     */
    public static ECO_CostCompStructPriceDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_CostCompStructPriceDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of the matching rows; a result of {4} makes the entity
            // wrap row 4. When several rows match, only the first index is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the bill-bound constructor, so getBillEntity returns parent and the entity
            // keeps the caller's tableKey.
            result = new ECO_CostCompStructPriceDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

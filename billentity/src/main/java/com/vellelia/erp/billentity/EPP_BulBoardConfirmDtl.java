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
 * EPP_BulBoardConfirmDtl(EPP_BulBoardConfirmDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_BulBoardConfirmDtl extends AbstractTableEntity {
    /**
     * Default table key. Only the four-argument constructor uses it; the six-argument constructor
     * takes tableKey from its caller.
     */
    public static final String EPP_BulBoardConfirmDtl = "EPP_BulBoardConfirmDtl";
    protected EPP_BulBoardConfirmDtl() {
        super();
    }
    
    /**
     * Binds a row to its parent bill: billEntity is stored so getBillEntity returns it. tableKey
     * comes from the caller, as getTableEntitie passes the key it searched.
     */
    public EPP_BulBoardConfirmDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row: billEntity is not set here, and the table key is fixed to
     * EPP_BulBoardConfirmDtl.
     */
    public EPP_BulBoardConfirmDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_BulBoardConfirmDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The bill key reported for this table is the PP_BulBoardConfirm constant.
        return PP_BulBoardConfirm.PP_BulBoardConfirm;
    }
    
    public static final String ActQuantity = "ActQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BulBoardIdentiNumber = "BulBoardIdentiNumber";
    public static final String BulBoardNumber = "BulBoardNumber";
    public static final String BusinessStatus = "BusinessStatus";
    public static final String ControlCycleDtlID = "ControlCycleDtlID";
    public static final String IsBacklash = "IsBacklash";
    public static final String OID = "OID";
    public static final String PlanOrderSOID = "PlanOrderSOID";
    public static final String ProductionVersionID = "ProductionVersionID";
    public static final String ScrapQuantity = "ScrapQuantity";
    public static final String SupplyAreaID = "SupplyAreaID";
    /**
     * Maps each key to a column name of the same text. getColumnNameByKey reads it, and unknown
     * keys give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActQuantity", ActQuantity);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BulBoardIdentiNumber", BulBoardIdentiNumber);
        key2ColumnNames.put("BulBoardNumber", BulBoardNumber);
        key2ColumnNames.put("BusinessStatus", BusinessStatus);
        key2ColumnNames.put("ControlCycleDtlID", ControlCycleDtlID);
        key2ColumnNames.put("IsBacklash", IsBacklash);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanOrderSOID", PlanOrderSOID);
        key2ColumnNames.put("ProductionVersionID", ProductionVersionID);
        key2ColumnNames.put("ScrapQuantity", ScrapQuantity);
        key2ColumnNames.put("SupplyAreaID", SupplyAreaID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public BigDecimal getActQuantity() throws Throwable {
        return value_BigDecimal(ActQuantity);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so calls chain, e.g.
     * dtl.setActQuantity(q).setBaseUnitID(u).setBusinessStatus(s).
     */
    public EPP_BulBoardConfirmDtl setActQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ActQuantity, value);
        return this;
    }
    
    public EPP_BulBoardConfirmDtl setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    /**
     * BulBoardIdentiNumber, BulBoardNumber and BusinessStatus are written as int values, unlike
     * the Long ID columns.
     */
    public EPP_BulBoardConfirmDtl setBulBoardIdentiNumber(int value) throws Throwable {
        valueByColumnName(BulBoardIdentiNumber, value);
        return this;
    }
    
    public EPP_BulBoardConfirmDtl setBulBoardNumber(int value) throws Throwable {
        valueByColumnName(BulBoardNumber, value);
        return this;
    }
    
    public EPP_BulBoardConfirmDtl setBusinessStatus(int value) throws Throwable {
        valueByColumnName(BusinessStatus, value);
        return this;
    }
    
    public Long getControlCycleDtlID() throws Throwable {
        return value_Long(ControlCycleDtlID);
    }
    
    public EPP_BulBoardConfirmDtl setControlCycleDtlID(Long value) throws Throwable {
        valueByColumnName(ControlCycleDtlID, value);
        return this;
    }
    
    public int getIsBacklash() throws Throwable {
        return value_Int(IsBacklash);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlanOrderSOID() throws Throwable {
        return value_Long(PlanOrderSOID);
    }
    
    public EPP_BulBoardConfirmDtl setPlanOrderSOID(Long value) throws Throwable {
        valueByColumnName(PlanOrderSOID, value);
        return this;
    }
    
    public Long getProductionVersionID() throws Throwable {
        return value_Long(ProductionVersionID);
    }
    
    public EPP_BulBoardConfirmDtl setProductionVersionID(Long value) throws Throwable {
        valueByColumnName(ProductionVersionID, value);
        return this;
    }
    
    public BigDecimal getScrapQuantity() throws Throwable {
        return value_BigDecimal(ScrapQuantity);
    }
    
    /**
     * A SupplyAreaID of 0 returns EPP_SupplyArea.getInstance() without any lookup. Any other ID is
     * re-read and passed to EPP_SupplyArea.load with the context cast to RichDocumentContext.
     */
    public EPP_SupplyArea getSupplyArea() throws Throwable {
        if (value_Long(SupplyAreaID).equals(0L)) {
            return EPP_SupplyArea.getInstance();
        } else {
            return EPP_SupplyArea.load((RichDocumentContext)context, value_Long(SupplyAreaID));
        }
    }
    
    public EPP_BulBoardConfirmDtl setSupplyAreaID(Long value) throws Throwable {
        valueByColumnName(SupplyAreaID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Looks up tableKey in the parent's document. When that table exists, the result is an
     * EntityArrayList built from the context, parent, key, class and map. When it does not, the
     * result comes from EntityUtil.newSmallArrayList().
     */
    public static List<EPP_BulBoardConfirmDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_BulBoardConfirmDtl> clz, final Map<Long, EPP_BulBoardConfirmDtl> map) throws Throwable {
        List<EPP_BulBoardConfirmDtl> result = null;

        // parent and its document must be non-null, since both are dereferenced before any check.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_BulBoardConfirmDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row of tableKey whose OID equals oid. It returns null when the table is missing or
     * has no rows, or when no row matches.
     */
    public static EPP_BulBoardConfirmDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_BulBoardConfirmDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the matching row indexes. Only the first is used: for {3, 7}, row
            // 3 is wrapped and row 7 is ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the six-argument constructor, so the entity keeps parent as its bill and the
            // searched tableKey.
            result = new EPP_BulBoardConfirmDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

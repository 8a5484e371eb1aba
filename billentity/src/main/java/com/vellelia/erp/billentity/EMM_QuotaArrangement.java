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
 * EMM_QuotaArrangement(EMM_QuotaArrangement)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_QuotaArrangement extends AbstractTableEntity {
    /**
     * Table key; the four-argument constructor stores it as tableKey.
     */
    public static final String EMM_QuotaArrangement = "EMM_QuotaArrangement";
    /**
     * Protected no-argument constructor; it passes no context, data, OID or row to the superclass.
     */
    protected EMM_QuotaArrangement() {
        super();
    }
    
    /**
     * Binds to row rowIndex of a parent bill's table; billEntity and tableKey are assigned after
     * super so getBillEntity and tableKey reflect the caller's bill and key.
     */
    public EMM_QuotaArrangement(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: tableKey is fixed to EMM_QuotaArrangement and billEntity is left to the
     * superclass.
     */
    public EMM_QuotaArrangement(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_QuotaArrangement;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Bill key is MM_QuotaArrangement.MM_QuotaArrangement; EMM_QuotaArrangementDtl reports the
     * same key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_QuotaArrangement.MM_QuotaArrangement;
    }
    
    /**
     * Ten columns, each value matching its identifier. MinSplitQty and MinSplitQuantity are
     * separate columns, as are ValidFrom and ValidStartDate and ValidTo and ValidEndDate, so
     * reading one never reads the other.
     */
    public static final String MaterialID = "MaterialID";
    public static final String MinSplitQty = "MinSplitQty";
    public static final String MinSplitQuantity = "MinSplitQuantity";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String Sequence = "Sequence";
    public static final String ValidEndDate = "ValidEndDate";
    public static final String ValidFrom = "ValidFrom";
    public static final String ValidStartDate = "ValidStartDate";
    public static final String ValidTo = "ValidTo";
    /**
     * Identity map filled by the static block; unknown keys give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MinSplitQty", MinSplitQty);
        key2ColumnNames.put("MinSplitQuantity", MinSplitQuantity);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("ValidEndDate", ValidEndDate);
        key2ColumnNames.put("ValidFrom", ValidFrom);
        key2ColumnNames.put("ValidStartDate", ValidStartDate);
        key2ColumnNames.put("ValidTo", ValidTo);
    }

    /**
     * The argument is used as a map key: "Sequence" gives "Sequence", "Seq" gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    /**
     * Both minimum-split getters return BigDecimal from their own column.
     */
    public BigDecimal getMinSplitQty() throws Throwable {
        return value_BigDecimal(MinSplitQty);
    }
    
    public BigDecimal getMinSplitQuantity() throws Throwable {
        return value_BigDecimal(MinSplitQuantity);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * Sequence is a primitive int read through value_Int.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    /**
     * Each of the four validity columns is read as a Long through value_Long.
     */
    public Long getValidEndDate() throws Throwable {
        return value_Long(ValidEndDate);
    }
    
    public Long getValidFrom() throws Throwable {
        return value_Long(ValidFrom);
    }
    
    public Long getValidStartDate() throws Throwable {
        return value_Long(ValidStartDate);
    }
    
    public Long getValidTo() throws Throwable {
        return value_Long(ValidTo);
    }
    
    /**
     * Primary ID delegates to the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds a new EMM_QuotaArrangement_Loader over the context on every call; nothing is cached
     * between calls.
     */
    public static EMM_QuotaArrangement_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_QuotaArrangement_Loader(context);
    }
    /**
     * Returns EntityArrayList when the parent document holds a table under tableKey, present but
     * empty included; otherwise a fresh small list from EntityUtil, so the result is never null.
     */
    public static List<EMM_QuotaArrangement> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_QuotaArrangement> clz, final Map<Long, EMM_QuotaArrangement> map) throws Throwable {
        List<EMM_QuotaArrangement> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_QuotaArrangement>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null for an absent or empty table or an OID with no row; otherwise it wraps the
     * first matching row, e.g. {0, 3} gives row 0.
     */
    public static EMM_QuotaArrangement getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_QuotaArrangement result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter on the system OID key returns row indices; null and an empty array both
            // mean no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_QuotaArrangement(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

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
 * EAM_ConstructionRuleRelation(EAM_ConstructionRuleRelation)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_ConstructionRuleRelation extends AbstractTableEntity {
    /**
     * Default table key. The four-argument constructor stores it, and the six-argument constructor
     * takes a caller-supplied key instead.
     */
    public static final String EAM_ConstructionRuleRelation = "EAM_ConstructionRuleRelation";
    protected EAM_ConstructionRuleRelation() {
        super();
    }
    
    /**
     * Binds a row that belongs to a parent bill entity. It keeps the caller's tableKey, which need
     * not equal the default constant. getTableEntitie builds entities this way.
     */
    public EAM_ConstructionRuleRelation(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Row constructor without a parent bill entity. tableKey is set to the default constant.
     */
    public EAM_ConstructionRuleRelation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_ConstructionRuleRelation;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports AM_ConstructionRuleRelation as the bill key of this table, unlike the standalone
        // tables that return null.
        return AM_ConstructionRuleRelation.AM_ConstructionRuleRelation;
    }
    
    public static final String AssetsCardID = "AssetsCardID";
    public static final String ChangeDetailID = "ChangeDetailID";
    public static final String DepreciationArea = "DepreciationArea";
    public static final String OID = "OID";
    public static final String RowStatus = "RowStatus";
    public static final String RuleID = "RuleID";
    /**
     * Maps each of the six field keys to the column of the same name. Keys not in the map give
     * null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssetsCardID", AssetsCardID);
        key2ColumnNames.put("ChangeDetailID", ChangeDetailID);
        key2ColumnNames.put("DepreciationArea", DepreciationArea);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RowStatus", RowStatus);
        key2ColumnNames.put("RuleID", RuleID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The getters read the named column of the bound row with value_Long.
     */
    public Long getAssetsCardID() throws Throwable {
        return value_Long(AssetsCardID);
    }
    
    /**
     * The setters write through valueByColumnName into the bound row of the shared DataTable. They
     * return this so several fields can be set in one chain.
     */
    public EAM_ConstructionRuleRelation setAssetsCardID(Long value) throws Throwable {
        valueByColumnName(AssetsCardID, value);
        return this;
    }
    
    public Long getChangeDetailID() throws Throwable {
        return value_Long(ChangeDetailID);
    }
    
    public EAM_ConstructionRuleRelation setChangeDetailID(Long value) throws Throwable {
        valueByColumnName(ChangeDetailID, value);
        return this;
    }
    
    public EAM_ConstructionRuleRelation setDepreciationArea(Long value) throws Throwable {
        valueByColumnName(DepreciationArea, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * RowStatus is written as an int, so it cannot be cleared to null through this setter.
     */
    public EAM_ConstructionRuleRelation setRowStatus(int value) throws Throwable {
        valueByColumnName(RowStatus, value);
        return this;
    }
    
    public Long getRuleID() throws Throwable {
        return value_Long(RuleID);
    }
    
    public EAM_ConstructionRuleRelation setRuleID(Long value) throws Throwable {
        valueByColumnName(RuleID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column of the bound row.
        return getOID();
    }
    
    public static EAM_ConstructionRuleRelation_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_ConstructionRuleRelation_Loader(context);
    }
    /**
     * Looks up the table under tableKey in the parent's document. If it is present, the result is
     * an EntityArrayList over that table, built with clz and the caller's map. If it is absent,
     * the result is a new list from EntityUtil.newSmallArrayList. Null is never returned.
     */
    public static List<EAM_ConstructionRuleRelation> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_ConstructionRuleRelation> clz, final Map<Long, EAM_ConstructionRuleRelation> map) throws Throwable {
        List<EAM_ConstructionRuleRelation> result = null;

        // A null here means the parent's document holds no table under this key.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_ConstructionRuleRelation>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the entity for one OID in the parent's table. It returns null when the table is
     * missing, has no rows, or has no row with that OID.
     */
    public static EAM_ConstructionRuleRelation getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_ConstructionRuleRelation result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the rows whose OID column equals oid. If several
            // rows match, only the first is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity is tied to the parent and to the first matching row index, under the
            // caller's tableKey.
            result = new EAM_ConstructionRuleRelation(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

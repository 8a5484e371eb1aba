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
 * ECO_SourceStrItem_CtrAreaDtl(ECO_SourceStrItem_CtrAreaDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_SourceStrItem_CtrAreaDtl extends AbstractTableEntity {
    /**
     * Table key used as tableKey by the four-argument constructor.
     */
    public static final String ECO_SourceStrItem_CtrAreaDtl = "ECO_SourceStrItem_CtrAreaDtl";
    /**
     * No-arg constructor leaves all state to the base class.
     */
    protected ECO_SourceStrItem_CtrAreaDtl() {
        super();
    }
    
    /**
     * Row inside a bill document: stores the parent for getBillEntity and the caller's tableKey,
     * which getTableEntitie passes through.
     */
    public ECO_SourceStrItem_CtrAreaDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row; tableKey is fixed to the class constant and billEntity is left unset.
     */
    public ECO_SourceStrItem_CtrAreaDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_SourceStrItem_CtrAreaDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_SourceStrItem.CO_SourceStrItem;
    }
    
    /**
     * Each constant's value equals its name; SOID and SourceControllingAreaID have keys but no
     * getters in this class.
     */
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String SourceControllingAreaID = "SourceControllingAreaID";
    public static final String SourceCostCenterGroupID = "SourceCostCenterGroupID";
    public static final String SourceCostElementCodeFrom = "SourceCostElementCodeFrom";
    public static final String SourceCostElementCodeTo = "SourceCostElementCodeTo";
    /**
     * Static lookup filled once and shared by all instances, mapping each key to itself.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SourceControllingAreaID", SourceControllingAreaID);
        key2ColumnNames.put("SourceCostCenterGroupID", SourceCostCenterGroupID);
        key2ColumnNames.put("SourceCostElementCodeFrom", SourceCostElementCodeFrom);
        key2ColumnNames.put("SourceCostElementCodeTo", SourceCostElementCodeTo);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Group reference read as a Long ID.
     */
    public Long getSourceCostCenterGroupID() throws Throwable {
        return value_Long(SourceCostCenterGroupID);
    }
    
    /**
     * The From and To cost element codes are read as strings, not IDs.
     */
    public String getSourceCostElementCodeFrom() throws Throwable {
        return value_String(SourceCostElementCodeFrom);
    }
    
    public String getSourceCostElementCodeTo() throws Throwable {
        return value_String(SourceCostElementCodeTo);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a new loader for the given context on each call.
     */
    public static ECO_SourceStrItem_CtrAreaDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_SourceStrItem_CtrAreaDtl_Loader(context);
    }
    /**
     * Fetches the table named tableKey from the parent's document, so parent must be non-null. If
     * the table exists, the result is an EntityArrayList tied to parent, tableKey, class and map;
     * otherwise it is an empty list from EntityUtil.
     */
    public static List<ECO_SourceStrItem_CtrAreaDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_SourceStrItem_CtrAreaDtl> clz, final Map<Long, ECO_SourceStrItem_CtrAreaDtl> map) throws Throwable {
        List<ECO_SourceStrItem_CtrAreaDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_SourceStrItem_CtrAreaDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Yields null when the table is absent, has zero rows, or has no row whose OID equals oid.
     */
    public static ECO_SourceStrItem_CtrAreaDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_SourceStrItem_CtrAreaDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Indices of the rows whose system OID matches; with duplicates, bks[0], the first
            // match, is the one wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_SourceStrItem_CtrAreaDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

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
 * ECO_PeriodDistributeWIPVchDtl(ECO_PeriodDistributeWIPVchDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_PeriodDistributeWIPVchDtl extends AbstractTableEntity {
    /**
     * Table key of the voucher detail table; the four-argument constructor uses it as tableKey.
     */
    public static final String ECO_PeriodDistributeWIPVchDtl = "ECO_PeriodDistributeWIPVchDtl";
    /**
     * Only calls the base constructor; billEntity and tableKey are not set.
     */
    protected ECO_PeriodDistributeWIPVchDtl() {
        super();
    }
    
    /**
     * Wraps one row of a bill's table; getTableEntitie passes the first row matching the OID,
     * along with the caller's tableKey.
     */
    public ECO_PeriodDistributeWIPVchDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Entity not tied to a bill; billEntity is not assigned, and tableKey is fixed to the table
     * constant.
     */
    public ECO_PeriodDistributeWIPVchDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_PeriodDistributeWIPVchDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key comes from CO_PeriodDistributeWIPVoucher's constant, not from this table's key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_PeriodDistributeWIPVoucher.CO_PeriodDistributeWIPVoucher;
    }
    
    /**
     * Each constant's value equals its name; the setters below pass them to valueByColumnName.
     */
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostElementID = "CostElementID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String ObjResource = "ObjResource";
    public static final String ObjectType = "ObjectType";
    public static final String ProcessNo = "ProcessNo";
    public static final String Sequence = "Sequence";
    public static final String UntID = "UntID";
    public static final String WIPMoney = "WIPMoney";
    public static final String WIPQuantity = "WIPQuantity";
    /**
     * Identity map of the twelve keys above; getColumnNameByKey returns null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjResource", ObjResource);
        key2ColumnNames.put("ObjectType", ObjectType);
        key2ColumnNames.put("ProcessNo", ProcessNo);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("UntID", UntID);
        key2ColumnNames.put("WIPMoney", WIPMoney);
        key2ColumnNames.put("WIPQuantity", WIPQuantity);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Every setter here writes one column and returns this, e.g.
     * setCostCenterID(c).setCostElementID(e).setWIPMoney(m).
     */
    public ECO_PeriodDistributeWIPVchDtl setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    public ECO_PeriodDistributeWIPVchDtl setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public ECO_PeriodDistributeWIPVchDtl setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    public ECO_PeriodDistributeWIPVchDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * OID is the only column this class reads through a dedicated getter; primaryID relies on it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_PeriodDistributeWIPVchDtl setObjResource(String value) throws Throwable {
        valueByColumnName(ObjResource, value);
        return this;
    }
    
    public ECO_PeriodDistributeWIPVchDtl setObjectType(String value) throws Throwable {
        valueByColumnName(ObjectType, value);
        return this;
    }
    
    public ECO_PeriodDistributeWIPVchDtl setProcessNo(String value) throws Throwable {
        valueByColumnName(ProcessNo, value);
        return this;
    }
    
    /**
     * Sequence is stored from a primitive int, so this setter cannot be passed null.
     */
    public ECO_PeriodDistributeWIPVchDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public ECO_PeriodDistributeWIPVchDtl setUntID(Long value) throws Throwable {
        valueByColumnName(UntID, value);
        return this;
    }
    
    /**
     * WIPMoney and WIPQuantity are both BigDecimal.
     */
    public ECO_PeriodDistributeWIPVchDtl setWIPMoney(BigDecimal value) throws Throwable {
        valueByColumnName(WIPMoney, value);
        return this;
    }
    
    public ECO_PeriodDistributeWIPVchDtl setWIPQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(WIPQuantity, value);
        return this;
    }
    
    /**
     * The row is identified by the value in its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList when the parent's document has the table, else an empty small
     * list; only the first case uses clz and map.
     */
    public static List<ECO_PeriodDistributeWIPVchDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_PeriodDistributeWIPVchDtl> clz, final Map<Long, ECO_PeriodDistributeWIPVchDtl> map) throws Throwable {
        List<ECO_PeriodDistributeWIPVchDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_PeriodDistributeWIPVchDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Null when the table is missing or empty, or when fastFilter finds no row with this OID;
     * among several matches, the lowest returned index is used.
     */
    public static ECO_PeriodDistributeWIPVchDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_PeriodDistributeWIPVchDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Row indices whose system OID equals oid; a null and an empty array are handled
            // alike.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_PeriodDistributeWIPVchDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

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
 * EFM_BudgetDeskPeriod(EFM_BudgetDeskPeriod)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFM_BudgetDeskPeriod extends AbstractTableEntity {
    /**
     * Default table key; the four-argument constructor stores it as tableKey.
     */
    public static final String EFM_BudgetDeskPeriod = "EFM_BudgetDeskPeriod";
    protected EFM_BudgetDeskPeriod() {
        super();
    }
    
    /**
     * Binds the row at rowIndex in data, with OID oid, to the owning bill entity and the caller's
     * table key.
     */
    public EFM_BudgetDeskPeriod(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * This constructor does not assign billEntity, and tableKey becomes EFM_BudgetDeskPeriod.
     */
    public EFM_BudgetDeskPeriod(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFM_BudgetDeskPeriod;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports FM_BudgetDesk, the same bill EFM_BudgetDeskDetail reports, so both tables are
     * described by one bill's metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FM_BudgetDesk.FM_BudgetDesk;
    }
    
    public static final String BudgetAmount = "BudgetAmount";
    public static final String LVALAmount = "LVALAmount";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String Period = "Period";
    /**
     * Identity map from field key to column name for the five columns below. Any other key
     * resolves to null in getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BudgetAmount", BudgetAmount);
        key2ColumnNames.put("LVALAmount", LVALAmount);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("Period", Period);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so a row can be filled in one
     * chain, as in setPeriod(p).setBudgetAmount(a).setLVALAmount(b).
     */
    public EFM_BudgetDeskPeriod setBudgetAmount(BigDecimal value) throws Throwable {
        valueByColumnName(BudgetAmount, value);
        return this;
    }
    
    public EFM_BudgetDeskPeriod setLVALAmount(BigDecimal value) throws Throwable {
        valueByColumnName(LVALAmount, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    /**
     * POID is the one column here with both a getter and a setter; this write also returns this
     * for chaining.
     */
    public EFM_BudgetDeskPeriod setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public int getPeriod() throws Throwable {
        return value_Int(Period);
    }
    
    public EFM_BudgetDeskPeriod setPeriod(int value) throws Throwable {
        valueByColumnName(Period, value);
        return this;
    }
    
    /**
     * Identity comes from the OID column via getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent's table when get_impl finds it. Otherwise it
     * returns EntityUtil.newSmallArrayList(), so the result is never left null by this method.
     */
    public static List<EFM_BudgetDeskPeriod> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFM_BudgetDeskPeriod> clz, final Map<Long, EFM_BudgetDeskPeriod> map) throws Throwable {
        List<EFM_BudgetDeskPeriod> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFM_BudgetDeskPeriod>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty, or when no row carries the given OID. When
     * several rows match, the first index from fastFilter is used.
     */
    public static EFM_BudgetDeskPeriod getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFM_BudgetDeskPeriod result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFM_BudgetDeskPeriod(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

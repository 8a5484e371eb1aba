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
 * EFI_IntervalAgingDtl(EFI_IntervalAgingDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_IntervalAgingDtl extends AbstractTableEntity {
    /**
     * Default table key used by the four-argument constructor and by the loader; the six-argument
     * constructor takes its tableKey from the caller instead.
     */
    public static final String EFI_IntervalAgingDtl = "EFI_IntervalAgingDtl";
    protected EFI_IntervalAgingDtl() {
        super();
    }
    
    /**
     * Builds a row bound to an owning bill: billEntity and the caller's tableKey are both stored,
     * as getTableEntitie does with the parent and its table key.
     */
    public EFI_IntervalAgingDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by the loader: tableKey is this table's own key, and billEntity is not
     * set here.
     */
    public EFI_IntervalAgingDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_IntervalAgingDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the FI_IntervalAging key as the owning bill form of these detail rows.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_IntervalAging.FI_IntervalAging;
    }
    
    public static final String ExpireDay = "ExpireDay";
    public static final String IntervalDay = "IntervalDay";
    public static final String OID = "OID";
    public static final String Percent = "Percent";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    /**
     * Key-to-column map read by getColumnNameByKey; each of the six keys maps to identical text,
     * and an unknown key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ExpireDay", ExpireDay);
        key2ColumnNames.put("IntervalDay", IntervalDay);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Percent", Percent);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public int getExpireDay() throws Throwable {
        return value_Int(ExpireDay);
    }
    
    /**
     * IntervalDay is read as a String, while ExpireDay and Sequence are read as int and Percent as
     * BigDecimal.
     */
    public String getIntervalDay() throws Throwable {
        return value_String(IntervalDay);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getPercent() throws Throwable {
        return value_BigDecimal(Percent);
    }
    
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EFI_IntervalAgingDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_IntervalAgingDtl_Loader(context);
    }
    /**
     * Looks up tableKey in the parent's document; if that DataTable exists, the result is an
     * EntityArrayList tied to context, parent, tableKey, clz and map, and otherwise it is a new
     * small list from EntityUtil.
     */
    public static List<EFI_IntervalAgingDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_IntervalAgingDtl> clz, final Map<Long, EFI_IntervalAgingDtl> map) throws Throwable {
        List<EFI_IntervalAgingDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_IntervalAgingDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent's table is missing, is empty or has no row with that OID;
     * otherwise it wraps the first index returned by fastFilter on the system OID column, e.g.
     * indexes {4, 9} give an entity over row 4 bound to parent and tableKey.
     */
    public static EFI_IntervalAgingDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_IntervalAgingDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_IntervalAgingDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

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
 * ESD_SaleOrderDtl2OutboundDelivery(ESD_SaleOrderDtl2OutboundDelivery)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_SaleOrderDtl2OutboundDelivery extends AbstractTableEntity {
    /**
     * Table key constant. The two-argument-less standalone constructor below uses it as the
     * default tableKey, so rows built without a bill carry this key.
     */
    public static final String ESD_SaleOrderDtl2OutboundDelivery = "ESD_SaleOrderDtl2OutboundDelivery";
    /**
     * Protected no-argument constructor; billEntity and tableKey stay as the superclass leaves
     * them.
     */
    protected ESD_SaleOrderDtl2OutboundDelivery() {
        super();
    }
    
    /**
     * Binds the row to a parent bill and keeps the caller's tableKey, so this class can wrap a
     * table held under any key in that bill's document, not only the class constant.
     */
    public ESD_SaleOrderDtl2OutboundDelivery(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row with no parent bill: billEntity is not assigned here, and tableKey falls back
     * to the class constant.
     */
    public ESD_SaleOrderDtl2OutboundDelivery(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_SaleOrderDtl2OutboundDelivery;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the key of the SD_SaleOrderDtl2OutboundDelivery bill rather than this table's own
     * key, tying the row to that bill's metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_SaleOrderDtl2OutboundDelivery.SD_SaleOrderDtl2OutboundDelivery;
    }
    
    public static final String OID = "OID";
    public static final String SaleOrderDtlOID = "SaleOrderDtlOID";
    public static final String SelectField = "SelectField";
    /**
     * Field key to column name lookup used by getColumnNameByKey; every entry maps a key to the
     * identical string, so a known key returns itself and an unknown key returns null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SaleOrderDtlOID", SaleOrderDtlOID);
        key2ColumnNames.put("SelectField", SelectField);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getSaleOrderDtlOID() throws Throwable {
        return value_Long(SaleOrderDtlOID);
    }
    
    /**
     * SelectField is read as an int, unlike the two Long id columns.
     */
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    /**
     * Identity of the row is its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives an EntityArrayList built from context, parent, tableKey, clz and map when the parent's
     * document holds a table under tableKey; when it does not, a new empty small list is returned
     * instead of null, so callers can iterate either way.
     */
    public static List<ESD_SaleOrderDtl2OutboundDelivery> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_SaleOrderDtl2OutboundDelivery> clz, final Map<Long, ESD_SaleOrderDtl2OutboundDelivery> map) throws Throwable {
        List<ESD_SaleOrderDtl2OutboundDelivery> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_SaleOrderDtl2OutboundDelivery>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by system OID. Returns null when the table is missing, empty, or holds no
     * match; if fastFilter returns several indexes, only the first is wrapped, e.g. bks = {3, 7}
     * wraps row 3.
     */
    public static ESD_SaleOrderDtl2OutboundDelivery getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_SaleOrderDtl2OutboundDelivery result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_SaleOrderDtl2OutboundDelivery(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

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
 * EFI_InvoiceIdentification(EFI_InvoiceIdentification)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_InvoiceIdentification extends AbstractTableEntity {
    /**
     * Table name of this entity. The four-argument constructor uses it as the default tableKey.
     */
    public static final String EFI_InvoiceIdentification = "EFI_InvoiceIdentification";
    protected EFI_InvoiceIdentification() {
        super();
    }
    
    /**
     * Builds the entity for one row of a table that belongs to a bill. The row is picked by
     * rowIndex within data. The owning bill and the caller's tableKey are kept, so getBillEntity
     * and later table lookups go back to that bill's document rather than to a table of this
     * class's own name.
     */
    public EFI_InvoiceIdentification(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a row entity without setting an owning bill, so getBillEntity returns whatever the
     * inherited field holds. The table key falls back to this class's own table name.
     */
    public EFI_InvoiceIdentification(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_InvoiceIdentification;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports which bill this table belongs to by returning the key constant of
     * FI_InvoiceIdentification.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_InvoiceIdentification.FI_InvoiceIdentification;
    }
    
    public static final String InvoiceTypeID = "InvoiceTypeID";
    public static final String OID = "OID";
    public static final String SelectField = "SelectField";
    /**
     * Maps each field key to its column name. Here every key maps to the identical string, and
     * getColumnNameByKey gives null for any key not put in the map below.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("InvoiceTypeID", InvoiceTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SelectField", SelectField);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * An InvoiceTypeID of 0 is treated as no linked type, so the shared EFI_InvoiceType instance
     * from getInstance is returned with no database read. Any other ID goes to
     * EFI_InvoiceType.load, which calls the not-found error helper when no row has that ID. So an
     * ID of 0 gives an empty entity, while an ID of 42 that no row has gives an error.
     */
    public EFI_InvoiceType getInvoiceType() throws Throwable {
        if (value_Long(InvoiceTypeID).equals(0L)) {
            return EFI_InvoiceType.getInstance();
        } else {
            return EFI_InvoiceType.load((RichDocumentContext)context, value_Long(InvoiceTypeID));
        }
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    /**
     * The row's OID column serves as its identity for the inherited entity logic.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Looks up the table under tableKey in the parent bill's document. If that table exists, the
     * result is an EntityArrayList bound to it, with clz and map passed on as given. If it does
     * not exist, the result comes from EntityUtil.newSmallArrayList instead.
     */
    public static List<EFI_InvoiceIdentification> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_InvoiceIdentification> clz, final Map<Long, EFI_InvoiceIdentification> map) throws Throwable {
        List<EFI_InvoiceIdentification> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_InvoiceIdentification>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has no rows, or has no row whose OID matches. If
     * fastFilter yields several indexes, only the first is used: for example [3, 7] gives an
     * entity on row 3.
     */
    public static EFI_InvoiceIdentification getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_InvoiceIdentification result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_InvoiceIdentification(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

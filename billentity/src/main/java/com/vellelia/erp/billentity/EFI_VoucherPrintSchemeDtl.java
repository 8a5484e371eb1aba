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
 * EFI_VoucherPrintSchemeDtl(EFI_VoucherPrintSchemeDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_VoucherPrintSchemeDtl extends AbstractTableEntity {
    /**
     * Table key string. It is used as the stand-alone tableKey and also by
     * EFI_VoucherPrintSchemeDtl_Loader to name the table it queries.
     */
    public static final String EFI_VoucherPrintSchemeDtl = "EFI_VoucherPrintSchemeDtl";
    protected EFI_VoucherPrintSchemeDtl() {
        super();
    }
    
    /**
     * Bill-bound form: super gets the table, oid and row index, then the owning bill and
     * caller-given table key are kept. getTableEntitie builds entities this way.
     */
    public EFI_VoucherPrintSchemeDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Form used by the loader: no owning bill is assigned here, and tableKey is set to this
     * table's own key.
     */
    public EFI_VoucherPrintSchemeDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_VoucherPrintSchemeDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_VoucherPrintScheme.FI_VoucherPrintScheme;
    }
    
    public static final String OID = "OID";
    public static final String PrintVoucherTypeID = "PrintVoucherTypeID";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Identity map from field key to column name. getColumnNameByKey and the loader's orderBy both
     * look up keys here, and an unlisted key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PrintVoucherTypeID", PrintVoucherTypeID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("VoucherTypeID", VoucherTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the PrintVoucherTypeID column of the bound row as a Long through the inherited
     * value_Long.
     */
    public Long getPrintVoucherTypeID() throws Throwable {
        return value_Long(PrintVoucherTypeID);
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    /**
     * Stores the value in the VoucherTypeID column of the bound row and returns this for chaining.
     */
    public EFI_VoucherPrintSchemeDtl setVoucherTypeID(Long value) throws Throwable {
        valueByColumnName(VoucherTypeID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for queries on this table: returns a new loader, whose constructor is protected,
     * for adding conditions before load or loadList.
     */
    public static EFI_VoucherPrintSchemeDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_VoucherPrintSchemeDtl_Loader(context);
    }
    /**
     * Gives a list over table tableKey in the parent's document. A missing table yields a list
     * from EntityUtil.newSmallArrayList rather than null, while a present table, even an empty
     * one, yields an EntityArrayList built from the context, parent, class and map.
     */
    public static List<EFI_VoucherPrintSchemeDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_VoucherPrintSchemeDtl> clz, final Map<Long, EFI_VoucherPrintSchemeDtl> map) throws Throwable {
        List<EFI_VoucherPrintSchemeDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_VoucherPrintSchemeDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by system OID. Returns null if the table is absent, has zero rows, or has
     * no match. With matches at rows {2, 5}, the entity wraps row 2.
     */
    public static EFI_VoucherPrintSchemeDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_VoucherPrintSchemeDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_VoucherPrintSchemeDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

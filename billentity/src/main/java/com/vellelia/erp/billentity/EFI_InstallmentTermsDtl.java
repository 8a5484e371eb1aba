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
 * EFI_InstallmentTermsDtl(EFI_InstallmentTermsDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_InstallmentTermsDtl extends AbstractTableEntity {
    /**
     * Key of this table. The four-argument constructor stores it as tableKey, and the static
     * loader binds to it too.
     */
    public static final String EFI_InstallmentTermsDtl = "EFI_InstallmentTermsDtl";
    /**
     * Protected no-argument constructor with nothing bound.
     */
    protected EFI_InstallmentTermsDtl() {
        super();
    }
    
    /**
     * Row belonging to a parent bill under the caller's table key. getTableEntitie uses it for
     * lookups by OID.
     */
    public EFI_InstallmentTermsDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Row read without a bill, as EFI_InstallmentTermsDtl_Loader does. billEntity is not assigned
     * here, and tableKey is EFI_InstallmentTermsDtl.
     */
    public EFI_InstallmentTermsDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_InstallmentTermsDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns billEntity, which the six-argument constructor sets and the four-argument one
        // leaves unassigned.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports FI_InstallmentTermsDict as the owning bill key.
        return FI_InstallmentTermsDict.FI_InstallmentTermsDict;
    }
    
    public static final String CollectionTermsID = "CollectionTermsID";
    public static final String OID = "OID";
    public static final String PaymentTermsDtlID = "PaymentTermsDtlID";
    public static final String Percentage = "Percentage";
    /**
     * Maps each of the four keys to the same column name. PaymentTermsDtlID appears here and in
     * the loader's condition but has no accessor in this class.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CollectionTermsID", CollectionTermsID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PaymentTermsDtlID", PaymentTermsDtlID);
        key2ColumnNames.put("Percentage", Percentage);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Returns null for any key not among the four above.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read-only accessors: this class defines no setters.
     */
    public Long getCollectionTermsID() throws Throwable {
        return value_Long(CollectionTermsID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Percentage comes back as a BigDecimal through value_BigDecimal.
     */
    public BigDecimal getPercentage() throws Throwable {
        return value_BigDecimal(Percentage);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column value.
        return getOID();
    }
    
    public static EFI_InstallmentTermsDtl_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a new loader bound to this context; conditions are then added to it before
        // calling load or loadList.
        return new EFI_InstallmentTermsDtl_Loader(context);
    }
    public static List<EFI_InstallmentTermsDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_InstallmentTermsDtl> clz, final Map<Long, EFI_InstallmentTermsDtl> map) throws Throwable {
        List<EFI_InstallmentTermsDtl> result = null;

        // Uses the caller's table key to pick the table from the parent's document.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // An existing table is wrapped in an EntityArrayList over the parent, the key, the
            // class and the map.
            result = new EntityArrayList<EFI_InstallmentTermsDtl>(context, parent, tableKey, clz, map);
        } else {
            // No table gives an empty small list, so callers never receive null here.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EFI_InstallmentTermsDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_InstallmentTermsDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A null or empty table returns null without filtering.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter on the system OID column gives the matching row indices. An empty or null
            // result returns null below.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used; e.g. {6, 9} gives row 6.
            result = new EFI_InstallmentTermsDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

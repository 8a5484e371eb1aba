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
 * EFI_BankFieldRelation(EFI_BankFieldRelation)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_BankFieldRelation extends AbstractTableEntity {
    /**
     * Maps a row of the EFI_BankFieldRelation table. It exposes an ERPField string, integer
     * settings named for sheet, column and start row indexes, counts of head and tail lines to
     * exclude, an IsSingleValue flag, and an ItemPostingDateFormat string. An entity either stands
     * alone, as built by the loader with the default table key, or is bound to a parent bill
     * entity and a caller-chosen table key through getTableEntities and getTableEntitie. Every
     * getter resolves its column through key2ColumnNames. The map also lists BankGroupID and
     * InputType, which the loader filters on. metaTablePropItem_getBillKey ties the table to the
     * FI_BankFieldRelation bill key.
     */
    public static final String EFI_BankFieldRelation = "EFI_BankFieldRelation";
    protected EFI_BankFieldRelation() {
        super();
    }
    
    /**
     * Form for rows inside a parent bill document: the caller supplies both billEntity and
     * tableKey, so getBillEntity returns that parent.
     */
    public EFI_BankFieldRelation(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by the loader. tableKey defaults to this table's name, and billEntity
     * stays as the base class leaves it.
     */
    public EFI_BankFieldRelation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_BankFieldRelation;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_BankFieldRelation.FI_BankFieldRelation;
    }
    
    public static final String BankGroupID = "BankGroupID";
    public static final String ColumnIndex = "ColumnIndex";
    public static final String ERPField = "ERPField";
    public static final String ExcludeHeadLineNumber = "ExcludeHeadLineNumber";
    public static final String ExcludeTailLineNumber = "ExcludeTailLineNumber";
    public static final String InputType = "InputType";
    public static final String IsSingleValue = "IsSingleValue";
    public static final String ItemPostingDateFormat = "ItemPostingDateFormat";
    public static final String OID = "OID";
    public static final String SheetIndex = "SheetIndex";
    public static final String StartRowIndex = "StartRowIndex";
    /**
     * Identity map from field key to column name. The loader's orderBy also uses it to turn a
     * field key into a column, so an unlisted key yields null there.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BankGroupID", BankGroupID);
        key2ColumnNames.put("ColumnIndex", ColumnIndex);
        key2ColumnNames.put("ERPField", ERPField);
        key2ColumnNames.put("ExcludeHeadLineNumber", ExcludeHeadLineNumber);
        key2ColumnNames.put("ExcludeTailLineNumber", ExcludeTailLineNumber);
        key2ColumnNames.put("InputType", InputType);
        key2ColumnNames.put("IsSingleValue", IsSingleValue);
        key2ColumnNames.put("ItemPostingDateFormat", ItemPostingDateFormat);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SheetIndex", SheetIndex);
        key2ColumnNames.put("StartRowIndex", StartRowIndex);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read through value_Int, so the stored column value arrives as a primitive int.
     */
    public int getColumnIndex() throws Throwable {
        return value_Int(ColumnIndex);
    }
    
    public String getERPField() throws Throwable {
        return value_String(ERPField);
    }
    
    public int getExcludeHeadLineNumber() throws Throwable {
        return value_Int(ExcludeHeadLineNumber);
    }
    
    public int getExcludeTailLineNumber() throws Throwable {
        return value_Int(ExcludeTailLineNumber);
    }
    
    /**
     * The flag comes back as an int from value_Int, so callers compare it with a number rather
     * than test a boolean.
     */
    public int getIsSingleValue() throws Throwable {
        return value_Int(IsSingleValue);
    }
    
    /**
     * Returns the stored format string as it is. Nothing here parses or checks it.
     */
    public String getItemPostingDateFormat() throws Throwable {
        return value_String(ItemPostingDateFormat);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getSheetIndex() throws Throwable {
        return value_Int(SheetIndex);
    }
    
    public int getStartRowIndex() throws Throwable {
        return value_Int(StartRowIndex);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EFI_BankFieldRelation_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_BankFieldRelation_Loader(context);
    }
    /**
     * When parent.document holds the tableKey table, returns an EntityArrayList over it, with clz
     * and map passed through. Otherwise returns a list from EntityUtil.newSmallArrayList, so the
     * result is never null. parent and its document must be non-null.
     */
    public static List<EFI_BankFieldRelation> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_BankFieldRelation> clz, final Map<Long, EFI_BankFieldRelation> map) throws Throwable {
        List<EFI_BankFieldRelation> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_BankFieldRelation>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent's tableKey table. Returns null if the table is missing or
     * empty, or if no row has that OID.
     */
    public static EFI_BankFieldRelation getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_BankFieldRelation result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows with a matching OID. Given [2, 5], the entity
            // is bound to row 2, and later matches are ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_BankFieldRelation(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

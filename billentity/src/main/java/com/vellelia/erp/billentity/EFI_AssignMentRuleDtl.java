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
 * EFI_AssignMentRuleDtl(EFI_AssignMentRuleDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_AssignMentRuleDtl extends AbstractTableEntity {
    /**
     * Default table key, fixed by the four-argument constructor.
     */
    public static final String EFI_AssignMentRuleDtl = "EFI_AssignMentRuleDtl";
    protected EFI_AssignMentRuleDtl() {
        super();
    }
    
    /**
     * Used for rows that belong to a parent bill. It keeps the owning bill entity and the caller's
     * tableKey, which may differ from EFI_AssignMentRuleDtl.
     */
    public EFI_AssignMentRuleDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: the table key is fixed to EFI_AssignMentRuleDtl and no parent bill is
     * assigned here.
     */
    public EFI_AssignMentRuleDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_AssignMentRuleDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this detail table to the FI_AssignMentRule bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_AssignMentRule.FI_AssignMentRule;
    }
    
    public static final String FieldKey = "FieldKey";
    public static final String Length = "Length";
    public static final String OID = "OID";
    /**
     * Identity map from key to column name; getColumnNameByKey returns null for any key not listed
     * here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FieldKey", FieldKey);
        key2ColumnNames.put("Length", Length);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getFieldKey() throws Throwable {
        return value_String(FieldKey);
    }
    
    /**
     * Read as an int through value_Int, unlike the String FieldKey and the Long OID.
     */
    public int getLength() throws Throwable {
        return value_Int(Length);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the list for the parent document's table named tableKey. If that table exists, even
     * with zero rows, the result is an EntityArrayList built from context, parent, tableKey, clz
     * and map. If it does not exist, a small list from EntityUtil is returned, so the result is
     * never null.
     */
    public static List<EFI_AssignMentRuleDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_AssignMentRuleDtl> clz, final Map<Long, EFI_AssignMentRuleDtl> map) throws Throwable {
        List<EFI_AssignMentRuleDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_AssignMentRuleDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent's table tableKey. Returns null when the
     * table is absent or empty, or when no row has that OID.
     */
    public static EFI_AssignMentRuleDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_AssignMentRuleDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used: if fastFilter returned [4, 7], the entity wraps row 4.
            result = new EFI_AssignMentRuleDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

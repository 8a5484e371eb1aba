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
 * EMM_SelectSSCItem_Rpt(EMM_SelectSSCItem_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_SelectSSCItem_Rpt extends AbstractTableEntity {
    /**
     * Table key constant, used as tableKey by the four-argument constructor.
     */
    public static final String EMM_SelectSSCItem_Rpt = "EMM_SelectSSCItem_Rpt";
    protected EMM_SelectSSCItem_Rpt() {
        super();
    }
    
    /**
     * Wraps one row with a parent bill and with the table key under which getTableEntitie found
     * it.
     */
    public EMM_SelectSSCItem_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone wrapper without a parent bill; the table key is fixed to EMM_SelectSSCItem_Rpt.
     */
    public EMM_SelectSSCItem_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_SelectSSCItem_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports MM_SelectSSCItem_Rpt's key as the bill key of this table's metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_SelectSSCItem_Rpt.MM_SelectSSCItem_Rpt;
    }
    
    public static final String IsSkip = "IsSkip";
    public static final String Level = "Level";
    public static final String OID = "OID";
    public static final String ParentItemID = "ParentItemID";
    public static final String ShortText = "ShortText";
    public static final String TextNum = "TextNum";
    /**
     * Maps the six column keys, each to the same name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsSkip", IsSkip);
        key2ColumnNames.put("Level", Level);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentItemID", ParentItemID);
        key2ColumnNames.put("ShortText", ShortText);
        key2ColumnNames.put("TextNum", TextNum);
    }

    /**
     * Returns null for any key outside the six listed above.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * IsSkip and Level are read as int through value_Int. The class has getters only, so it cannot
     * write any of its columns.
     */
    public int getIsSkip() throws Throwable {
        return value_Int(IsSkip);
    }
    
    public int getLevel() throws Throwable {
        return value_Int(Level);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * ParentItemID is returned as a raw Long; this class does not turn it into another row entity.
     */
    public Long getParentItemID() throws Throwable {
        return value_Long(ParentItemID);
    }
    
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    public String getTextNum() throws Throwable {
        return value_String(TextNum);
    }
    
    /**
     * The primary ID is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent document's table under tableKey. If the document
     * has no table under that key it returns the list from EntityUtil.newSmallArrayList.
     */
    public static List<EMM_SelectSSCItem_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_SelectSSCItem_Rpt> clz, final Map<Long, EMM_SelectSSCItem_Rpt> map) throws Throwable {
        List<EMM_SelectSSCItem_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_SelectSSCItem_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null unless the parent's table exists, has at least one row, and fastFilter finds
     * the OID. In that case the first matching row is wrapped.
     */
    public static EMM_SelectSSCItem_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_SelectSSCItem_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips fastFilter on an empty table; the result is null either way.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_SelectSSCItem_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

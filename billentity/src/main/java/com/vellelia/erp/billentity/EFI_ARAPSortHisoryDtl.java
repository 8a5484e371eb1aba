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
 * EFI_ARAPSortHisoryDtl(EFI_ARAPSortHisoryDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_ARAPSortHisoryDtl extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor. Callers of the six-argument
     * constructor supply their own key.
     */
    public static final String EFI_ARAPSortHisoryDtl = "EFI_ARAPSortHisoryDtl";
    protected EFI_ARAPSortHisoryDtl() {
        super();
    }
    
    /**
     * Keeps the owning billEntity, later returned by getBillEntity, and the caller's tableKey.
     * This is the form used by getTableEntitie.
     */
    public EFI_ARAPSortHisoryDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Row wrapper with no bill entity assigned and the fixed key EFI_ARAPSortHisoryDtl.
     */
    public EFI_ARAPSortHisoryDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_ARAPSortHisoryDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names the key constant of FI_ARAPSortHisory as the owning bill.
        return FI_ARAPSortHisory.FI_ARAPSortHisory;
    }
    
    public static final String OID = "OID";
    /**
     * Holds only OID, so getColumnNameByKey resolves "OID" and returns null for every other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column value from getOID.
        return getOID();
    }
    
    /**
     * Wraps the parent document's table named tableKey in an EntityArrayList using clz and map.
     * When get_impl finds no such table, a list from EntityUtil.newSmallArrayList is returned in
     * its place.
     */
    public static List<EFI_ARAPSortHisoryDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_ARAPSortHisoryDtl> clz, final Map<Long, EFI_ARAPSortHisoryDtl> map) throws Throwable {
        List<EFI_ARAPSortHisoryDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_ARAPSortHisoryDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row of table tableKey whose OID equals oid and wraps it with parent and tableKey,
     * or returns null.
     */
    public static EFI_ARAPSortHisoryDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_ARAPSortHisoryDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A null table or one with size 0 leaves result null without calling fastFilter.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null or empty index array means no row has this OID.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The first matching index wins. With matches {1, 3} the entity wraps row 1.
            result = new EFI_ARAPSortHisoryDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

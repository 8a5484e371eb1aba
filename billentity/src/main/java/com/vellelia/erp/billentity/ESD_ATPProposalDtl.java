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
 * ESD_ATPProposalDtl(ESD_ATPProposalDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_ATPProposalDtl extends AbstractTableEntity {
    /**
     * Table name, the tableKey set by the four-argument constructor.
     */
    public static final String ESD_ATPProposalDtl = "ESD_ATPProposalDtl";
    protected ESD_ATPProposalDtl() {
        // Only super() runs; no row or key is set.
        super();
    }
    
    public ESD_ATPProposalDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        // Keeps the caller's bill entity and table key once super has bound row rowIndex.
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public ESD_ATPProposalDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        // No bill entity is set, and tableKey is the class's own table name.
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_ATPProposalDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // SD_ATPcheck is the owning bill, the same key ESD_ATPcheckDtl reports.
        return SD_ATPcheck.SD_ATPcheck;
    }
    
    public static final String ATPProposalDate = "ATPProposalDate";
    public static final String ATPProposalQuantity = "ATPProposalQuantity";
    public static final String OID = "OID";
    /**
     * Three identity entries, each key equal to its column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ATPProposalDate", ATPProposalDate);
        key2ColumnNames.put("ATPProposalQuantity", ATPProposalQuantity);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Returns null for keys not in the map.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getATPProposalDate() throws Throwable {
        // The date column is held and read as a Long, not as a date type.
        return value_Long(ATPProposalDate);
    }
    
    public ESD_ATPProposalDtl setATPProposalDate(Long value) throws Throwable {
        // Writes the value into the bound row through valueByColumnName and returns this, so
        // setters chain, as in setATPProposalDate(d).setATPProposalQuantity(q).
        valueByColumnName(ATPProposalDate, value);
        return this;
    }
    
    public BigDecimal getATPProposalQuantity() throws Throwable {
        // The quantity is read as a BigDecimal.
        return value_BigDecimal(ATPProposalQuantity);
    }
    
    public ESD_ATPProposalDtl setATPProposalQuantity(BigDecimal value) throws Throwable {
        // Stores the BigDecimal into the quantity column of the bound row and returns this.
        valueByColumnName(ATPProposalQuantity, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID comes from the OID column.
        return getOID();
    }
    
    public static List<ESD_ATPProposalDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_ATPProposalDtl> clz, final Map<Long, ESD_ATPProposalDtl> map) throws Throwable {
        List<ESD_ATPProposalDtl> result = null;

        // The table is found in the parent's document by tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // Present table: EntityArrayList over parent and tableKey, with clz and map.
            result = new EntityArrayList<ESD_ATPProposalDtl>(context, parent, tableKey, clz, map);
        } else {
            // Missing table: EntityUtil.newSmallArrayList() is used rather than null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ESD_ATPProposalDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_ATPProposalDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A null or empty table returns null without searching.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                // No row with this OID returns null.
                return result;
            }
            // Only the first matching row is bound; with indexes {3, 8}, row 3.
            result = new ESD_ATPProposalDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

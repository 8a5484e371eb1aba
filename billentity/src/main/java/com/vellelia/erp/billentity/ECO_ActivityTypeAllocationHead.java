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
 * ECO_ActivityTypeAllocationHead(ECO_ActivityTypeAllocationHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ActivityTypeAllocationHead extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor stores it as tableKey, and the
     * loader passes it when it looks up rows.
     */
    public static final String ECO_ActivityTypeAllocationHead = "ECO_ActivityTypeAllocationHead";
    /**
     * Only calls super(). No context, data table or row index is bound here.
     */
    protected ECO_ActivityTypeAllocationHead() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data inside a bill. It records the owning bill, which
     * getBillEntity returns, and the key of the table the row came from, which can differ from
     * this table's own name.
     */
    public ECO_ActivityTypeAllocationHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binding used by the loader. It takes row rowIndex of data and tags the row with this table's
     * own name as tableKey. It does not assign billEntity.
     */
    public ECO_ActivityTypeAllocationHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ActivityTypeAllocationHead;
    }
    
    /**
     * Returns the bill stored by the six-argument constructor. The four-argument constructor
     * leaves this field unassigned.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Table metadata for this entity is tied to the bill key held by
     * CO_ActivityTypeDirectionAllocation, not to a key of this class.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_ActivityTypeDirectionAllocation.CO_ActivityTypeDirectionAllocation;
    }
    
    public static final String DocumentNumber = "DocumentNumber";
    public static final String OID = "OID";
    public static final String ReversalDocumentNumber = "ReversalDocumentNumber";
    /**
     * Each of the three field keys maps to an identical column name. The map therefore also acts
     * as the set of keys this entity knows.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReversalDocumentNumber", ReversalDocumentNumber);
    }

    /**
     * A key that was not put in the static block yields null, because HashMap.get returns null for
     * an absent key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getReversalDocumentNumber() throws Throwable {
        return value_String(ReversalDocumentNumber);
    }
    
    /**
     * The OID column is the primary key, so primaryID and getOID return the same value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a fresh loader, so filters added to one loader never carry over to
     * another.
     */
    public static ECO_ActivityTypeAllocationHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_ActivityTypeAllocationHead_Loader(context);
    }
    /**
     * When the parent bill's document holds the table tableKey, returns an EntityArrayList over
     * it, built with the class and map passed in. Otherwise returns a list from
     * EntityUtil.newSmallArrayList, so the result is never null.
     */
    public static List<ECO_ActivityTypeAllocationHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_ActivityTypeAllocationHead> clz, final Map<Long, ECO_ActivityTypeAllocationHead> map) throws Throwable {
        List<ECO_ActivityTypeAllocationHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_ActivityTypeAllocationHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has no rows, or has no row with this OID. When
     * several rows match, the first index from fastFilter wins: matches {4, 7} bind row 4.
     */
    public static ECO_ActivityTypeAllocationHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_ActivityTypeAllocationHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_ActivityTypeAllocationHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

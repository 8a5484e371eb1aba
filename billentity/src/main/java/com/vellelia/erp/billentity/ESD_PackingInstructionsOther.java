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
 * ESD_PackingInstructionsOther(ESD_PackingInstructionsOther)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_PackingInstructionsOther extends AbstractTableEntity {
    /**
     * Wraps one row of the packing-instructions-other table as an entity that belongs to the bill
     * keyed by SD_PackingInstructions. Two static finders read the table from a parent bill's
     * document: getTableEntities returns a list over the whole table, and getTableEntitie picks
     * the row whose OID matches. Setters write through the inherited valueByColumnName and return
     * this, so calls can be chained, and primaryID reports the OID column.
     */
    public static final String ESD_PackingInstructionsOther = "ESD_PackingInstructionsOther";
    protected ESD_PackingInstructionsOther() {
        super();
    }
    
    /**
     * getTableEntitie uses this form. It keeps the owning bill and the caller's table key, so the
     * class can sit under a table key other than its own name.
     */
    public ESD_PackingInstructionsOther(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: tableKey falls back to the table's own name, and this class leaves
     * billEntity unassigned.
     */
    public ESD_PackingInstructionsOther(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_PackingInstructionsOther;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_PackingInstructions.SD_PackingInstructions;
    }
    
    public static final String NumOfHUsInMainPackInstr = "NumOfHUsInMainPackInstr";
    public static final String OID = "OID";
    public static final String UpperLevPackInstruction = "UpperLevPackInstruction";
    /**
     * Each key maps to an identical column name. getColumnNameByKey returns null for a key not
     * listed here, such as "Price".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("NumOfHUsInMainPackInstr", NumOfHUsInMainPackInstr);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("UpperLevPackInstruction", UpperLevPackInstruction);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public ESD_PackingInstructionsOther setNumOfHUsInMainPackInstr(BigDecimal value) throws Throwable {
        valueByColumnName(NumOfHUsInMainPackInstr, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ESD_PackingInstructionsOther setUpperLevPackInstruction(Long value) throws Throwable {
        valueByColumnName(UpperLevPackInstruction, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static List<ESD_PackingInstructionsOther> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_PackingInstructionsOther> clz, final Map<Long, ESD_PackingInstructionsOther> map) throws Throwable {
        List<ESD_PackingInstructionsOther> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Only a missing table falls back to the small empty list. A table that is present but has
        // zero rows still gets an EntityArrayList.
        if (curRst != null) {
            result = new EntityArrayList<ESD_PackingInstructionsOther>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ESD_PackingInstructionsOther getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_PackingInstructionsOther result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing table, an empty table or an OID with no matching row all give null.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // If several rows carry the OID, the first index wins: for bks = {3, 7} the entity
            // wraps row 3.
            result = new ESD_PackingInstructionsOther(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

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
 * EFM_BudgetTypeDtl(EFM_BudgetTypeDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFM_BudgetTypeDtl extends AbstractTableEntity {
    /**
     * Default table key, assigned by the four-argument constructor.
     */
    public static final String EFM_BudgetTypeDtl = "EFM_BudgetTypeDtl";
    protected EFM_BudgetTypeDtl() {
        super();
    }
    
    /**
     * Attaches the row at rowIndex, with OID oid, to billEntity and records the caller's tableKey.
     */
    public EFM_BudgetTypeDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: billEntity is not assigned here, and tableKey is EFM_BudgetTypeDtl.
     */
    public EFM_BudgetTypeDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFM_BudgetTypeDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names FM_BudgetType as the bill that describes this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FM_BudgetType.FM_BudgetType;
    }
    
    public static final String BCSValType = "BCSValType";
    public static final String FMAreaID = "FMAreaID";
    public static final String OID = "OID";
    public static final String ProcessCode = "ProcessCode";
    /**
     * Identity map for the four columns below. An unknown key makes getColumnNameByKey return
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BCSValType", BCSValType);
        key2ColumnNames.put("FMAreaID", FMAreaID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProcessCode", ProcessCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write via valueByColumnName and return this, as in
     * setFMAreaID(a).setBCSValType(t).setProcessCode(p).
     */
    public EFM_BudgetTypeDtl setBCSValType(int value) throws Throwable {
        valueByColumnName(BCSValType, value);
        return this;
    }
    
    public EFM_BudgetTypeDtl setFMAreaID(Long value) throws Throwable {
        valueByColumnName(FMAreaID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * ProcessCode is the one column here with both a read and a write; the read goes through
     * value_String.
     */
    public String getProcessCode() throws Throwable {
        return value_String(ProcessCode);
    }
    
    public EFM_BudgetTypeDtl setProcessCode(String value) throws Throwable {
        valueByColumnName(ProcessCode, value);
        return this;
    }
    
    /**
     * Identity is taken from the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Wraps the parent's table in an EntityArrayList when get_impl returns it. Otherwise it
     * substitutes EntityUtil.newSmallArrayList() rather than leaving the result null.
     */
    public static List<EFM_BudgetTypeDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFM_BudgetTypeDtl> clz, final Map<Long, EFM_BudgetTypeDtl> map) throws Throwable {
        List<EFM_BudgetTypeDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFM_BudgetTypeDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Null for a missing or empty table, or for an OID with no match. With several matching rows,
     * only the first index from fastFilter is used.
     */
    public static EFM_BudgetTypeDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFM_BudgetTypeDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFM_BudgetTypeDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

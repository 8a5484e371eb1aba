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
 * EPP_GenPlanIndeReqDataDtl(EPP_GenPlanIndeReqDataDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_GenPlanIndeReqDataDtl extends AbstractTableEntity {
    /**
     * Table key of this detail entity; the four-argument constructor uses it as the default
     * tableKey.
     */
    public static final String EPP_GenPlanIndeReqDataDtl = "EPP_GenPlanIndeReqDataDtl";
    /**
     * Calls the inherited no-argument constructor without binding a context, table or row.
     */
    protected EPP_GenPlanIndeReqDataDtl() {
        super();
    }
    
    /**
     * Binds the row at rowIndex and records both the owning bill and the key the table was found
     * under.
     */
    public EPP_GenPlanIndeReqDataDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row without a parent bill; tableKey is always EPP_GenPlanIndeReqDataDtl and
     * billEntity is left as inherited.
     */
    public EPP_GenPlanIndeReqDataDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_GenPlanIndeReqDataDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Shares its bill key with EPP_GenPlanIndeReqDataToMRP: both point at the constant on
     * PP_GenPlanIndeReqDataToMRP.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_GenPlanIndeReqDataToMRP.PP_GenPlanIndeReqDataToMRP;
    }
    
    /**
     * Each key's value equals its name. POID is declared and mapped but has no getter in this
     * class.
     */
    public static final String IsAddOldReq_NODB = "IsAddOldReq_NODB";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String PeriodDate_NODB = "PeriodDate_NODB";
    public static final String PlanQuantity_NODB = "PlanQuantity_NODB";
    public static final String RequirementDate_NODB = "RequirementDate_NODB";
    /**
     * Maps each key to an identical string; getColumnNameByKey answers null for any key not
     * listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsAddOldReq_NODB", IsAddOldReq_NODB);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PeriodDate_NODB", PeriodDate_NODB);
        key2ColumnNames.put("PlanQuantity_NODB", PlanQuantity_NODB);
        key2ColumnNames.put("RequirementDate_NODB", RequirementDate_NODB);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The flag is read and written as int, not boolean.
     */
    public int getIsAddOldReq_NODB() throws Throwable {
        return value_Int(IsAddOldReq_NODB);
    }
    
    /**
     * Setters write through the inherited valueByColumnName and return this, so calls can be
     * chained, e.g. setPeriodDate_NODB(p).setPlanQuantity_NODB(q).
     */
    public EPP_GenPlanIndeReqDataDtl setIsAddOldReq_NODB(int value) throws Throwable {
        valueByColumnName(IsAddOldReq_NODB, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The period date is an int column, while RequirementDate_NODB below is a Long; the two cannot
     * be swapped without changing types.
     */
    public int getPeriodDate_NODB() throws Throwable {
        return value_Int(PeriodDate_NODB);
    }
    
    public EPP_GenPlanIndeReqDataDtl setPeriodDate_NODB(int value) throws Throwable {
        valueByColumnName(PeriodDate_NODB, value);
        return this;
    }
    
    public BigDecimal getPlanQuantity_NODB() throws Throwable {
        return value_BigDecimal(PlanQuantity_NODB);
    }
    
    /**
     * Takes a BigDecimal and passes it unchanged to valueByColumnName, so the quantity is handed
     * over without rounding.
     */
    public EPP_GenPlanIndeReqDataDtl setPlanQuantity_NODB(BigDecimal value) throws Throwable {
        valueByColumnName(PlanQuantity_NODB, value);
        return this;
    }
    
    public Long getRequirementDate_NODB() throws Throwable {
        return value_Long(RequirementDate_NODB);
    }
    
    public EPP_GenPlanIndeReqDataDtl setRequirementDate_NODB(Long value) throws Throwable {
        valueByColumnName(RequirementDate_NODB, value);
        return this;
    }
    
    /**
     * The identity is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * If the parent document has a table under tableKey, this returns an EntityArrayList over it.
     * Otherwise it falls back to EntityUtil.newSmallArrayList instead of returning null.
     */
    public static List<EPP_GenPlanIndeReqDataDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_GenPlanIndeReqDataDtl> clz, final Map<Long, EPP_GenPlanIndeReqDataDtl> map) throws Throwable {
        List<EPP_GenPlanIndeReqDataDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_GenPlanIndeReqDataDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null if the table is missing, has zero rows, or has no row with this OID. With
     * several matches, only the first index is used.
     */
    public static EPP_GenPlanIndeReqDataDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_GenPlanIndeReqDataDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_GenPlanIndeReqDataDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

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
 * ESD_PricingReportHead(ESD_PricingReportHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_PricingReportHead extends AbstractTableEntity {
    public static final String ESD_PricingReportHead = "ESD_PricingReportHead";
    public static final String[] metaFormKeys = {"SD_PricingReport"};
    public static final String[] dataObjectKeys = {};
    protected ESD_PricingReportHead() {
        super();
    }
    
    public ESD_PricingReportHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public ESD_PricingReportHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_PricingReportHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_PricingReport.SD_PricingReport;
    }
    
    public static final String AtEndOfValidityPeriod = "AtEndOfValidityPeriod";
    public static final String AtStartOfValidityPeriod = "AtStartOfValidityPeriod";
    public static final String ConditionTableKey = "ConditionTableKey";
    public static final String ConditionTypeID = "ConditionTypeID";
    public static final String OID = "OID";
    public static final String ValidityRangeFrom = "ValidityRangeFrom";
    public static final String ValidityRangeTo = "ValidityRangeTo";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AtEndOfValidityPeriod", AtEndOfValidityPeriod);
        key2ColumnNames.put("AtStartOfValidityPeriod", AtStartOfValidityPeriod);
        key2ColumnNames.put("ConditionTableKey", ConditionTableKey);
        key2ColumnNames.put("ConditionTypeID", ConditionTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ValidityRangeFrom", ValidityRangeFrom);
        key2ColumnNames.put("ValidityRangeTo", ValidityRangeTo);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public int getAtEndOfValidityPeriod() throws Throwable {
        return value_Int(AtEndOfValidityPeriod);
    }
    
    public int getAtStartOfValidityPeriod() throws Throwable {
        return value_Int(AtStartOfValidityPeriod);
    }
    
    public String getConditionTableKey() throws Throwable {
        return value_String(ConditionTableKey);
    }
    
    public Long getConditionTypeID() throws Throwable {
        return value_Long(ConditionTypeID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getValidityRangeFrom() throws Throwable {
        return value_Long(ValidityRangeFrom);
    }
    
    public Long getValidityRangeTo() throws Throwable {
        return value_Long(ValidityRangeTo);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static List<ESD_PricingReportHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_PricingReportHead> clz, final Map<Long, ESD_PricingReportHead> map) throws Throwable {
        List<ESD_PricingReportHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_PricingReportHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ESD_PricingReportHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_PricingReportHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_PricingReportHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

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
 * EPP_DelPlanReqData_Dtl(EPP_DelPlanReqData_Dtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_DelPlanReqData_Dtl extends AbstractTableEntity {
    /**
     * Default table key for the four-argument constructor; the six-argument constructor uses the
     * caller's key.
     */
    public static final String EPP_DelPlanReqData_Dtl = "EPP_DelPlanReqData_Dtl";
    protected EPP_DelPlanReqData_Dtl() {
        super();
    }
    
    /**
     * Wraps a row held in a parent bill's document, storing both the parent and the given
     * tableKey. getTableEntitie builds entities this way.
     */
    public EPP_DelPlanReqData_Dtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row with no parent bill. billEntity is left unset, and tableKey is the class
     * constant.
     */
    public EPP_DelPlanReqData_Dtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_DelPlanReqData_Dtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this detail table to the PP_DelPlanIndeReqDataToMRP bill key.
        return PP_DelPlanIndeReqDataToMRP.PP_DelPlanIndeReqDataToMRP;
    }
    
    public static final String DelNum_NODB = "DelNum_NODB";
    public static final String OID = "OID";
    public static final String PlanDate_NODB = "PlanDate_NODB";
    public static final String PlanReqNum_NODB = "PlanReqNum_NODB";
    /**
     * Field key to column name map for the four fields, each key equal to its column name;
     * getColumnNameByKey returns null for other keys.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DelNum_NODB", DelNum_NODB);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanDate_NODB", PlanDate_NODB);
        key2ColumnNames.put("PlanReqNum_NODB", PlanReqNum_NODB);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read as an int through value_Int.
     */
    public int getDelNum_NODB() throws Throwable {
        return value_Int(DelNum_NODB);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The plan date is stored and read as a Long through value_Long, not as a date type, and the
     * setter below takes a Long the same way.
     */
    public Long getPlanDate_NODB() throws Throwable {
        return value_Long(PlanDate_NODB);
    }
    
    public EPP_DelPlanReqData_Dtl setPlanDate_NODB(Long value) throws Throwable {
        valueByColumnName(PlanDate_NODB, value);
        return this;
    }
    
    /**
     * Writes through valueByColumnName and returns this entity so calls chain, for example
     * row.setPlanDate_NODB(d).setPlanReqNum_NODB(4).
     */
    public EPP_DelPlanReqData_Dtl setPlanReqNum_NODB(int value) throws Throwable {
        valueByColumnName(PlanReqNum_NODB, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Primary id is the OID column.
        return getOID();
    }
    
    /**
     * Looks up the table for tableKey in the parent's document. A present table gives an
     * EntityArrayList over it; a missing one gives an EntityUtil small list. The method never
     * returns null.
     */
    public static List<EPP_DelPlanReqData_Dtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_DelPlanReqData_Dtl> clz, final Map<Long, EPP_DelPlanReqData_Dtl> map) throws Throwable {
        List<EPP_DelPlanReqData_Dtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_DelPlanReqData_Dtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID matches. It returns null if the table is absent, empty, or has no
     * such row.
     */
    public static EPP_DelPlanReqData_Dtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_DelPlanReqData_Dtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first index from fastFilter is used; with matches {0, 5}, row 0 is wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity is built over the parent's own table with the caller's tableKey, so it
            // refers to that row in the document.
            result = new EPP_DelPlanReqData_Dtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

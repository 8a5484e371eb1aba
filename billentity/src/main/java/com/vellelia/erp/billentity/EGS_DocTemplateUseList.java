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
 * EGS_DocTemplateUseList(EGS_DocTemplateUseList)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_DocTemplateUseList extends AbstractTableEntity {
    /**
     * Key of this table; the four-argument constructor uses it as tableKey, so it is the default
     * when no caller key is given.
     */
    public static final String EGS_DocTemplateUseList = "EGS_DocTemplateUseList";
    protected EGS_DocTemplateUseList() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as part of billEntity and keeps the caller's tableKey as given,
     * so the parent's table can be stored under a key other than the class constant.
     */
    public EGS_DocTemplateUseList(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Leaves the parent bill unassigned and fixes tableKey to the class constant.
     */
    public EGS_DocTemplateUseList(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_DocTemplateUseList;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the bill key held by DocTemplateUseList as the bill this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return DocTemplateUseList.DocTemplateUseList;
    }
    
    public static final String ComponentKey = "ComponentKey";
    public static final String DocFormKey = "DocFormKey";
    public static final String DocTemplate = "DocTemplate";
    public static final String OID = "OID";
    /**
     * Each entry maps a key to the identical string, so getColumnNameByKey gives back the key
     * itself for the four listed columns and null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ComponentKey", ComponentKey);
        key2ColumnNames.put("DocFormKey", DocFormKey);
        key2ColumnNames.put("DocTemplate", DocTemplate);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes the value into the bound row under the column name and returns this, so setters can
     * be chained, e.g. setComponentKey(a).setDocFormKey(b).setDocTemplate(c).
     */
    public EGS_DocTemplateUseList setComponentKey(String value) throws Throwable {
        valueByColumnName(ComponentKey, value);
        return this;
    }
    
    public EGS_DocTemplateUseList setDocFormKey(String value) throws Throwable {
        valueByColumnName(DocFormKey, value);
        return this;
    }
    
    public EGS_DocTemplateUseList setDocTemplate(String value) throws Throwable {
        valueByColumnName(DocTemplate, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent document holds a table under tableKey, even one with zero rows, the result
     * is an EntityArrayList bound to that table, the class and map. Otherwise it is a new small
     * list from EntityUtil. The result is never null.
     */
    public static List<EGS_DocTemplateUseList> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_DocTemplateUseList> clz, final Map<Long, EGS_DocTemplateUseList> map) throws Throwable {
        List<EGS_DocTemplateUseList> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_DocTemplateUseList>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the row whose OID equals oid. Returns null in three cases: there is no table under
     * tableKey, the table has zero rows, or no row matches. Only the first index from fastFilter
     * is used, e.g. bks = {2, 5} wraps row 2.
     */
    public static EGS_DocTemplateUseList getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_DocTemplateUseList result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EGS_DocTemplateUseList(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

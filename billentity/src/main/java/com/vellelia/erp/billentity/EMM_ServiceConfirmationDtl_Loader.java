/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_ServiceConfirmationDtl(EMM_ServiceConfirmationDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ServiceConfirmationDtl_Loader extends AbstractTableLoader<EMM_ServiceConfirmationDtl_Loader> {

    /**
     * Builds a query over the EMM_ServiceConfirmationDtl table by chaining column conditions and
     * an optional sort, then turns the rows it gets back into EMM_ServiceConfirmationDtl entities.
     * Each condition method hands its column key and value to the base loader and returns this.
     * load and loadList later pass the loader itself, with everything set on it, to EntityContext
     * to fetch the data. The NotNull variants wrap load and loadList and route a null result to
     * the base class's error helpers.
     */
    protected EMM_ServiceConfirmationDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ServiceConfirmationDtl.EMM_ServiceConfirmationDtl);
    }
    
    /**
     * Hands the EntrySheets key and value to addMetaColumnValue and returns this, so calls chain,
     * as in EntrySheets(a).SOID(b).loadList().
     */
    public EMM_ServiceConfirmationDtl_Loader EntrySheets(String value) throws Throwable {
        addMetaColumnValue(EMM_ServiceConfirmationDtl.EntrySheets, value);
        return this;
    }
    
    /**
     * The operator string goes unchanged to addMetaColumnValueObjectOperator alongside the column
     * key, so the caller chooses the comparison instead of the one-argument form.
     */
    public EMM_ServiceConfirmationDtl_Loader EntrySheets(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_ServiceConfirmationDtl.EntrySheets, operator, value);
        return this;
    }
    
    /**
     * The int and Long conditions below follow the same pattern: every condition set before load
     * or loadList is held by the loader object that those calls pass to EntityContext.
     */
    public EMM_ServiceConfirmationDtl_Loader IsPlanService(int value) throws Throwable {
        addMetaColumnValue(EMM_ServiceConfirmationDtl.IsPlanService, value);
        return this;
    }
    
    public EMM_ServiceConfirmationDtl_Loader MaintenancePlanCallNo(int value) throws Throwable {
        addMetaColumnValue(EMM_ServiceConfirmationDtl.MaintenancePlanCallNo, value);
        return this;
    }
    
    public EMM_ServiceConfirmationDtl_Loader MaintenancePlanID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ServiceConfirmationDtl.MaintenancePlanID, value);
        return this;
    }
    
    public EMM_ServiceConfirmationDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ServiceConfirmationDtl.SOID, value);
        return this;
    }
    
    public EMM_ServiceConfirmationDtl_Loader SheetStatus(int value) throws Throwable {
        addMetaColumnValue(EMM_ServiceConfirmationDtl.SheetStatus, value);
        return this;
    }
    
    public EMM_ServiceConfirmationDtl_Loader SrcPOBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ServiceConfirmationDtl.SrcPOBillDtlID, value);
        return this;
    }
    
    public EMM_ServiceConfirmationDtl_Loader SrcPOBillID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ServiceConfirmationDtl.SrcPOBillID, value);
        return this;
    }
    
    public EMM_ServiceConfirmationDtl_Loader SrcPurchaseOrderDtlOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ServiceConfirmationDtl.SrcPurchaseOrderDtlOID, value);
        return this;
    }
    
    @Override
    public EMM_ServiceConfirmationDtl load() throws Throwable {
        // Passing this hands the conditions set above to the lookup; a null table is returned to
        // the caller as null instead of raising an error.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ServiceConfirmationDtl.EMM_ServiceConfirmationDtl);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, so any further rows in the table are not turned into entities
        // here; the OID is read by the system key column name.
        return new EMM_ServiceConfirmationDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_ServiceConfirmationDtl loadNotNull() throws Throwable {
        EMM_ServiceConfirmationDtl result = load();
        if (result == null) {
            // The null case goes to throwTableEntityNotNullError with this entity class, so
            // callers that need a result can use this method instead of checking load for null.
            throwTableEntityNotNullError(EMM_ServiceConfirmationDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_ServiceConfirmationDtl> loadList() throws Throwable {
        // Unlike load, this call passes orderBys explicitly, so sorting set through orderBy, asc
        // and desc is handed to the list lookup.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ServiceConfirmationDtl.EMM_ServiceConfirmationDtl);
        int length = rst == null ? 0 : rst.size();
        // A null table and an empty one both give null, not an empty list, so callers must check
        // for null or use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EMM_ServiceConfirmationDtl> resultList = new ArrayList<EMM_ServiceConfirmationDtl>(length);
        // The OID column index is found once before the loop; every entity shares rst and is given
        // its own row, so three rows give entities at rowIndex 0, 1 and 2 over the same table.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_ServiceConfirmationDtl tmp = new EMM_ServiceConfirmationDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_ServiceConfirmationDtl> loadListNotNull() throws Throwable {
        List<EMM_ServiceConfirmationDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ServiceConfirmationDtl.class);
        }
        return result;
    }
    
    public EMM_ServiceConfirmationDtl_Loader orderBy(String fieldKey) {
        // The field key is translated to a column name through
        // EMM_ServiceConfirmationDtl.key2ColumnNames before the sort expression is built.
        super.orderBy(new OrderByExpression(EMM_ServiceConfirmationDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EMM_ServiceConfirmationDtl_Loader desc() {
        // Overridden to return this subtype, so chains such as orderBy(k).desc().loadList() keep
        // access to this loader's own methods.
        super.desc();
        return this;
    }
    
    @Override
    public EMM_ServiceConfirmationDtl_Loader asc() {
        super.asc();
        return this;
    }
}

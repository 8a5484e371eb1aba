/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_PurchaseInfoRecordValid(EMM_PurchaseInfoRecordValid)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PurchaseInfoRecordValid_Loader extends AbstractTableLoader<EMM_PurchaseInfoRecordValid_Loader> {

    /**
     * Binds the loader to the EMM_PurchaseInfoRecordValid table key. Instances are created through
     * EMM_PurchaseInfoRecordValid.loader.
     */
    protected EMM_PurchaseInfoRecordValid_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PurchaseInfoRecordValid.EMM_PurchaseInfoRecordValid);
    }
    
    /**
     * Each filter passes its column key and value to addMetaColumnValue and returns this, so
     * conditions build up in a chain before load, loadList or loadFirst passes the loader to
     * EntityContext.
     */
    public EMM_PurchaseInfoRecordValid_Loader PurchasingOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordValid.PurchasingOrganizationID, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordValid_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordValid.SOID, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordValid_Loader ValidDateEnd(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordValid.ValidDateEnd, value);
        return this;
    }
    
    /**
     * Operator forms hand the given operator string, with the column and value, to
     * addMetaColumnValueObjectOperator, so date columns such as ValidDateEnd can be bounded rather
     * than matched exactly. The string is passed on without a check.
     */
    public EMM_PurchaseInfoRecordValid_Loader ValidDateEnd(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_PurchaseInfoRecordValid.ValidDateEnd, operator, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordValid_Loader ValidDateFrom(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordValid.ValidDateFrom, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordValid_Loader ValidDateFrom(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_PurchaseInfoRecordValid.ValidDateFrom, operator, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordValid_Loader ValidEndDate(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordValid.ValidEndDate, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordValid_Loader ValidEndDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_PurchaseInfoRecordValid.ValidEndDate, operator, value);
        return this;
    }
    
    /**
     * ValidInfoType filters on a primitive int and so cannot be null.
     */
    public EMM_PurchaseInfoRecordValid_Loader ValidInfoType(int value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordValid.ValidInfoType, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordValid_Loader ValidPlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordValid.ValidPlantID, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordValid_Loader ValidPurchasingOrgID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordValid.ValidPurchasingOrgID, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordValid_Loader ValidStartDate(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordValid.ValidStartDate, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordValid_Loader ValidStartDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_PurchaseInfoRecordValid.ValidStartDate, operator, value);
        return this;
    }
    
    /**
     * Fetches through findTableEntityData and returns null when it finds nothing. Otherwise it
     * wraps only row 0, reading its OID by OID_SYS_KEY, and no orderBys are passed to this call.
     */
    @Override
    public EMM_PurchaseInfoRecordValid load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PurchaseInfoRecordValid.EMM_PurchaseInfoRecordValid);
        if (rst == null) {
            return null;
        }
        return new EMM_PurchaseInfoRecordValid(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls throwTableEntityNotNullError with the entity class when load returns null.
     */
    @Override
    public EMM_PurchaseInfoRecordValid loadNotNull() throws Throwable {
        EMM_PurchaseInfoRecordValid result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PurchaseInfoRecordValid.class);
        }
        return result;
    }
    
    /**
     * Passes the inherited orderBys with the filters, and returns null, not an empty list, for a
     * null or zero-row table. The OID column index is looked up once, and each entity shares the
     * same DataTable at its own row, so two rows yield entities at rows 0 and 1.
     */
    @Override
    public List<EMM_PurchaseInfoRecordValid> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PurchaseInfoRecordValid.EMM_PurchaseInfoRecordValid);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_PurchaseInfoRecordValid> resultList = new ArrayList<EMM_PurchaseInfoRecordValid>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_PurchaseInfoRecordValid tmp = new EMM_PurchaseInfoRecordValid(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns the null from loadList into a throwTableEntityListNotNullError call.
     */
    @Override
    public List<EMM_PurchaseInfoRecordValid> loadListNotNull() throws Throwable {
        List<EMM_PurchaseInfoRecordValid> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PurchaseInfoRecordValid.class);
        }
        return result;
    }
    
    /**
     * Built on loadList, so the first element follows the sort in orderBys, and every row is
     * wrapped before the first is taken. Returns null when no rows match.
     */
    public EMM_PurchaseInfoRecordValid loadFirst() throws Throwable {
        List<EMM_PurchaseInfoRecordValid> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}

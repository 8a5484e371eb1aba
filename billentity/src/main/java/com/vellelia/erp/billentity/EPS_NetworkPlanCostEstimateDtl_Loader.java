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
 * EPS_NetworkPlanCostEstimateDtl(EPS_NetworkPlanCostEstimateDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_NetworkPlanCostEstimateDtl_Loader extends AbstractTableLoader<EPS_NetworkPlanCostEstimateDtl_Loader> {

    /**
     * Gives the superclass the detail table key; instances come from
     * EPS_NetworkPlanCostEstimateDtl.loader.
     */
    protected EPS_NetworkPlanCostEstimateDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_NetworkPlanCostEstimateDtl.EPS_NetworkPlanCostEstimateDtl);
    }
    
    /**
     * Each one-argument filter records its column and value with addMetaColumnValue and returns
     * this, so filters chain before the query, for example
     * NetworkID(n).VersionID(v).FiscalYear(y).loadList().
     */
    public EPS_NetworkPlanCostEstimateDtl_Loader ActivityID(Long value) throws Throwable {
        addMetaColumnValue(EPS_NetworkPlanCostEstimateDtl.ActivityID, value);
        return this;
    }
    
    public EPS_NetworkPlanCostEstimateDtl_Loader BusinessTransactionID(Long value) throws Throwable {
        addMetaColumnValue(EPS_NetworkPlanCostEstimateDtl.BusinessTransactionID, value);
        return this;
    }
    
    public EPS_NetworkPlanCostEstimateDtl_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(EPS_NetworkPlanCostEstimateDtl.FiscalPeriod, value);
        return this;
    }
    
    /**
     * Operator overload: the operator string, the column and the value go to
     * addMetaColumnValueObjectOperator, whereas the one-argument FiscalPeriod uses
     * addMetaColumnValue.
     */
    public EPS_NetworkPlanCostEstimateDtl_Loader FiscalPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_NetworkPlanCostEstimateDtl.FiscalPeriod, operator, value);
        return this;
    }
    
    public EPS_NetworkPlanCostEstimateDtl_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EPS_NetworkPlanCostEstimateDtl.FiscalYear, value);
        return this;
    }
    
    /**
     * Same operator form for FiscalYear; the operator string is passed along unchanged.
     */
    public EPS_NetworkPlanCostEstimateDtl_Loader FiscalYear(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_NetworkPlanCostEstimateDtl.FiscalYear, operator, value);
        return this;
    }
    
    public EPS_NetworkPlanCostEstimateDtl_Loader MaterialComponentID(Long value) throws Throwable {
        addMetaColumnValue(EPS_NetworkPlanCostEstimateDtl.MaterialComponentID, value);
        return this;
    }
    
    public EPS_NetworkPlanCostEstimateDtl_Loader NetworkID(Long value) throws Throwable {
        addMetaColumnValue(EPS_NetworkPlanCostEstimateDtl.NetworkID, value);
        return this;
    }
    
    /**
     * Array overload: the whole Long[] is passed as a single value to addMetaColumnValue, which
     * decides how the array is matched.
     */
    public EPS_NetworkPlanCostEstimateDtl_Loader NetworkID(Long[] value) throws Throwable {
        addMetaColumnValue(EPS_NetworkPlanCostEstimateDtl.NetworkID, value);
        return this;
    }
    
    public EPS_NetworkPlanCostEstimateDtl_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EPS_NetworkPlanCostEstimateDtl.VersionID, value);
        return this;
    }
    
    public EPS_NetworkPlanCostEstimateDtl_Loader WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(EPS_NetworkPlanCostEstimateDtl.WBSElementID, value);
        return this;
    }
    
    /**
     * Returns null when there is no data; otherwise only row 0 becomes the entity, with its OID
     * taken from OID_SYS_KEY, and further matches are ignored.
     */
    @Override
    public EPS_NetworkPlanCostEstimateDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_NetworkPlanCostEstimateDtl.EPS_NetworkPlanCostEstimateDtl);
        if (rst == null) {
            return null;
        }
        return new EPS_NetworkPlanCostEstimateDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null from load is turned into the error from throwTableEntityNotNullError for the detail
     * class.
     */
    @Override
    public EPS_NetworkPlanCostEstimateDtl loadNotNull() throws Throwable {
        EPS_NetworkPlanCostEstimateDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_NetworkPlanCostEstimateDtl.class);
        }
        return result;
    }
    
    /**
     * Returns null for no table or zero rows, so a returned list is never empty. The OID column
     * index is resolved once, and each row becomes an entity over the shared DataTable. orderBys
     * is passed to the query.
     */
    @Override
    public List<EPS_NetworkPlanCostEstimateDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_NetworkPlanCostEstimateDtl.EPS_NetworkPlanCostEstimateDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_NetworkPlanCostEstimateDtl> resultList = new ArrayList<EPS_NetworkPlanCostEstimateDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_NetworkPlanCostEstimateDtl tmp = new EPS_NetworkPlanCostEstimateDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * List counterpart of loadNotNull, using throwTableEntityListNotNullError.
     */
    @Override
    public List<EPS_NetworkPlanCostEstimateDtl> loadListNotNull() throws Throwable {
        List<EPS_NetworkPlanCostEstimateDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_NetworkPlanCostEstimateDtl.class);
        }
        return result;
    }
    
}

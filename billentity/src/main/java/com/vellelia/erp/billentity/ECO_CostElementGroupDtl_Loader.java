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
 * ECO_CostElementGroupDtl(ECO_CostElementGroupDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_CostElementGroupDtl_Loader extends AbstractTableLoader<ECO_CostElementGroupDtl_Loader> {

    /**
     * Created through ECO_CostElementGroupDtl.loader; binds the loader to the detail table key.
     */
    protected ECO_CostElementGroupDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_CostElementGroupDtl.ECO_CostElementGroupDtl);
    }
    
    /**
     * Each single-value method registers its value under the matching ECO_CostElementGroupDtl
     * column key and returns this loader for chaining.
     */
    public ECO_CostElementGroupDtl_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostElementGroupDtl.ControllingAreaID, value);
        return this;
    }
    
    public ECO_CostElementGroupDtl_Loader CostElementID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostElementGroupDtl.CostElementID, value);
        return this;
    }
    
    public ECO_CostElementGroupDtl_Loader CostElementRegionOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostElementGroupDtl.CostElementRegionOID, value);
        return this;
    }
    
    /**
     * Operator form: passes the operator string with the value to the base loader.
     * CostElementRegionOID, SrcCostElementCode and TgtCostElementCode each offer this form beside
     * the plain one.
     */
    public ECO_CostElementGroupDtl_Loader CostElementRegionOID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_CostElementGroupDtl.CostElementRegionOID, operator, value);
        return this;
    }
    
    /**
     * SOID can be given as a criterion even though the entity class has no SOID getter.
     */
    public ECO_CostElementGroupDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostElementGroupDtl.SOID, value);
        return this;
    }
    
    public ECO_CostElementGroupDtl_Loader SrcCostElementCode(String value) throws Throwable {
        addMetaColumnValue(ECO_CostElementGroupDtl.SrcCostElementCode, value);
        return this;
    }
    
    public ECO_CostElementGroupDtl_Loader SrcCostElementCode(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_CostElementGroupDtl.SrcCostElementCode, operator, value);
        return this;
    }
    
    public ECO_CostElementGroupDtl_Loader TgtCostElementCode(String value) throws Throwable {
        addMetaColumnValue(ECO_CostElementGroupDtl.TgtCostElementCode, value);
        return this;
    }
    
    public ECO_CostElementGroupDtl_Loader TgtCostElementCode(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_CostElementGroupDtl.TgtCostElementCode, operator, value);
        return this;
    }
    
    @Override
    public ECO_CostElementGroupDtl load() throws Throwable {
        // A null table means null from load. Otherwise only row 0 is wrapped, with its OID read
        // via SystemField.OID_SYS_KEY.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_CostElementGroupDtl.ECO_CostElementGroupDtl);
        if (rst == null) {
            return null;
        }
        return new ECO_CostElementGroupDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_CostElementGroupDtl loadNotNull() throws Throwable {
        // Delegates to load and calls the not-null error helper when load yields null.
        ECO_CostElementGroupDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_CostElementGroupDtl.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_CostElementGroupDtl> loadList() throws Throwable {
        // Applies the inherited orderBys, so the list order follows what was requested on this
        // loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_CostElementGroupDtl.ECO_CostElementGroupDtl);
        // A null table and a zero-row table both make loadList return null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_CostElementGroupDtl> resultList = new ArrayList<ECO_CostElementGroupDtl>(length);
        // The column index is resolved once. Each row then gives an entity over the shared rst
        // with its own row index, so rows 0 to n-1 map to list positions 0 to n-1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_CostElementGroupDtl tmp = new ECO_CostElementGroupDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_CostElementGroupDtl> loadListNotNull() throws Throwable {
        // Reports through the list error helper when loadList returns null.
        List<ECO_CostElementGroupDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_CostElementGroupDtl.class);
        }
        return result;
    }
    
}

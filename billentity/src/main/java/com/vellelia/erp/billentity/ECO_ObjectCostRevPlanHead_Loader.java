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
 * ECO_ObjectCostRevPlanHead(ECO_ObjectCostRevPlanHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_ObjectCostRevPlanHead_Loader extends AbstractTableLoader<ECO_ObjectCostRevPlanHead_Loader> {

    /**
     * Binds the loader to the context and to the ECO_ObjectCostRevPlanHead table key. The
     * constructor is protected and is reached through ECO_ObjectCostRevPlanHead.loader.
     */
    protected ECO_ObjectCostRevPlanHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_ObjectCostRevPlanHead.ECO_ObjectCostRevPlanHead);
    }
    
    /**
     * Condition methods pass their column key and value to addMetaColumnValue and return this
     * loader for chaining; the methods below do the same.
     */
    public ECO_ObjectCostRevPlanHead_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ObjectCostRevPlanHead.ControllingAreaID, value);
        return this;
    }
    
    public ECO_ObjectCostRevPlanHead_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ObjectCostRevPlanHead.OID, value);
        return this;
    }
    
    public ECO_ObjectCostRevPlanHead_Loader PlanType(String value) throws Throwable {
        addMetaColumnValue(ECO_ObjectCostRevPlanHead.PlanType, value);
        return this;
    }
    
    public ECO_ObjectCostRevPlanHead_Loader ProjectID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ObjectCostRevPlanHead.ProjectID, value);
        return this;
    }
    
    /**
     * Array overload: the whole ProjectID array is handed over under the same column in a single
     * call.
     */
    public ECO_ObjectCostRevPlanHead_Loader ProjectID(Long[] value) throws Throwable {
        addMetaColumnValue(ECO_ObjectCostRevPlanHead.ProjectID, value);
        return this;
    }
    
    public ECO_ObjectCostRevPlanHead_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ObjectCostRevPlanHead.VersionID, value);
        return this;
    }
    
    /**
     * Primary-key lookup. It throws if whereExpression is already non-null, and the message says
     * no other condition may be set before loading by primary key, so call it on a fresh loader.
     */
    public ECO_ObjectCostRevPlanHead load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // Adds the OID condition through the same path as the OID method. It then uses
        // loadNotNull, so a missing row goes to throwTableEntityNotNullError instead of coming
        // back as null.
        OID(primaryValue);
        return loadNotNull();
    }
    
    @Override
    public ECO_ObjectCostRevPlanHead load() throws Throwable {
        // Uses the conditions only, not orderBys; a non-null result is wrapped from row 0 alone.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_ObjectCostRevPlanHead.ECO_ObjectCostRevPlanHead);
        if (rst == null) {
            return null;
        }
        return new ECO_ObjectCostRevPlanHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_ObjectCostRevPlanHead loadNotNull() throws Throwable {
        ECO_ObjectCostRevPlanHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_ObjectCostRevPlanHead.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_ObjectCostRevPlanHead> loadList() throws Throwable {
        // Ordering set through orderBy, asc and desc applies here. A null or zero-row table gives
        // null, not an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_ObjectCostRevPlanHead.ECO_ObjectCostRevPlanHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_ObjectCostRevPlanHead> resultList = new ArrayList<ECO_ObjectCostRevPlanHead>(length);
        // The OID column index is resolved once; every entity built in the loop shares rst at its
        // own row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_ObjectCostRevPlanHead tmp = new ECO_ObjectCostRevPlanHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_ObjectCostRevPlanHead> loadListNotNull() throws Throwable {
        List<ECO_ObjectCostRevPlanHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_ObjectCostRevPlanHead.class);
        }
        return result;
    }
    
    public ECO_ObjectCostRevPlanHead_Loader orderBy(String fieldKey) {
        // Field keys go through the entity's key2ColumnNames, so an unlisted key reaches
        // OrderByExpression as null.
        super.orderBy(new OrderByExpression(ECO_ObjectCostRevPlanHead.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * desc and asc call the base versions and return this, keeping the loader's own type for
     * further chained calls.
     */
    @Override
    public ECO_ObjectCostRevPlanHead_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public ECO_ObjectCostRevPlanHead_Loader asc() {
        super.asc();
        return this;
    }
}

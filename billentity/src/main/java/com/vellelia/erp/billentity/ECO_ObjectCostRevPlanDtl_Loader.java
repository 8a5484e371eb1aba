/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_ObjectCostRevPlanDtl(ECO_ObjectCostRevPlanDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_ObjectCostRevPlanDtl_Loader extends AbstractTableLoader<ECO_ObjectCostRevPlanDtl_Loader> {

    /**
     * Binds the loader to the given context and to the ECO_ObjectCostRevPlanDtl table key. The
     * constructor is protected, so callers get a loader through code in this package or through a
     * subclass.
     */
    protected ECO_ObjectCostRevPlanDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_ObjectCostRevPlanDtl.ECO_ObjectCostRevPlanDtl);
    }
    
    /**
     * Each single-value condition method hands its column key and value to addMetaColumnValue and
     * returns this same loader. That lets conditions be chained before a final load call, and the
     * other plain condition methods below follow the same pattern.
     */
    public ECO_ObjectCostRevPlanDtl_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ObjectCostRevPlanDtl.ControllingAreaID, value);
        return this;
    }
    
    public ECO_ObjectCostRevPlanDtl_Loader CostIncomePlanMoney(BigDecimal value) throws Throwable {
        addMetaColumnValue(ECO_ObjectCostRevPlanDtl.CostIncomePlanMoney, value);
        return this;
    }
    
    /**
     * The operator overload goes through addMetaColumnValueObjectOperator instead, passing the
     * operator string along unchanged with the column key and the value.
     */
    public ECO_ObjectCostRevPlanDtl_Loader CostIncomePlanMoney(String operator, BigDecimal value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_ObjectCostRevPlanDtl.CostIncomePlanMoney, operator, value);
        return this;
    }
    
    public ECO_ObjectCostRevPlanDtl_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_ObjectCostRevPlanDtl.FiscalYear, value);
        return this;
    }
    
    /**
     * The int is boxed when passed on; the plain FiscalYear overload above does the same without
     * an operator.
     */
    public ECO_ObjectCostRevPlanDtl_Loader FiscalYear(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_ObjectCostRevPlanDtl.FiscalYear, operator, value);
        return this;
    }
    
    public ECO_ObjectCostRevPlanDtl_Loader PlanCategory(String value) throws Throwable {
        addMetaColumnValue(ECO_ObjectCostRevPlanDtl.PlanCategory, value);
        return this;
    }
    
    public ECO_ObjectCostRevPlanDtl_Loader PlanType(String value) throws Throwable {
        addMetaColumnValue(ECO_ObjectCostRevPlanDtl.PlanType, value);
        return this;
    }
    
    public ECO_ObjectCostRevPlanDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ObjectCostRevPlanDtl.SOID, value);
        return this;
    }
    
    public ECO_ObjectCostRevPlanDtl_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ObjectCostRevPlanDtl.VersionID, value);
        return this;
    }
    
    public ECO_ObjectCostRevPlanDtl_Loader WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ObjectCostRevPlanDtl.WBSElementID, value);
        return this;
    }
    
    /**
     * Array overload: the whole array is handed to addMetaColumnValue under the same WBSElementID
     * column in a single call.
     */
    public ECO_ObjectCostRevPlanDtl_Loader WBSElementID(Long[] value) throws Throwable {
        addMetaColumnValue(ECO_ObjectCostRevPlanDtl.WBSElementID, value);
        return this;
    }
    
    @Override
    public ECO_ObjectCostRevPlanDtl load() throws Throwable {
        // Only the loader's accumulated conditions travel with this query. orderBys is passed only
        // by loadList, so ordering calls have no effect on which row load returns.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_ObjectCostRevPlanDtl.ECO_ObjectCostRevPlanDtl);
        if (rst == null) {
            return null;
        }
        // When a table comes back, only row 0 is wrapped, with its OID read from the system OID
        // column; any further rows are ignored.
        return new ECO_ObjectCostRevPlanDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_ObjectCostRevPlanDtl loadNotNull() throws Throwable {
        // Delegates to load and hands a null result to throwTableEntityNotNullError, naming this
        // entity class.
        ECO_ObjectCostRevPlanDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_ObjectCostRevPlanDtl.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_ObjectCostRevPlanDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_ObjectCostRevPlanDtl.ECO_ObjectCostRevPlanDtl);
        // A null table and a table with zero rows are both treated as empty, and empty gives null
        // rather than an empty list. loadListNotNull is the variant for callers that need a list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_ObjectCostRevPlanDtl> resultList = new ArrayList<ECO_ObjectCostRevPlanDtl>(length);
        // The OID column index is looked up once from the metadata and reused for every row. Each
        // entity wraps the same DataTable at its own row index, so a three-row result yields
        // entities for rows 0, 1 and 2 that share one table.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_ObjectCostRevPlanDtl tmp = new ECO_ObjectCostRevPlanDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_ObjectCostRevPlanDtl> loadListNotNull() throws Throwable {
        List<ECO_ObjectCostRevPlanDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_ObjectCostRevPlanDtl.class);
        }
        return result;
    }
    
    public ECO_ObjectCostRevPlanDtl_Loader orderBy(String fieldKey) {
        // The field key is translated to a column name through the entity's key2ColumnNames. A key
        // missing from that map gives null, which is passed into OrderByExpression as is.
        super.orderBy(new OrderByExpression(ECO_ObjectCostRevPlanDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * desc and asc only call the base versions and return this. This narrows the return type, so
     * chained calls keep this loader's own methods.
     */
    @Override
    public ECO_ObjectCostRevPlanDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public ECO_ObjectCostRevPlanDtl_Loader asc() {
        super.asc();
        return this;
    }
}

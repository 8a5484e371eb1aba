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
 * ECO_COACActiveSettingDtl(ECO_COACActiveSettingDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_COACActiveSettingDtl_Loader extends AbstractTableLoader<ECO_COACActiveSettingDtl_Loader> {

    /**
     * Binds the loader to the ECO_COACActiveSettingDtl table key, the table that load and loadList
     * query.
     */
    protected ECO_COACActiveSettingDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_COACActiveSettingDtl.ECO_COACActiveSettingDtl);
    }
    
    /**
     * Adds ControllingAreaID as a lookup value and returns this for chaining. The values travel
     * inside this loader into EntityContext, so add them before load or loadList.
     */
    public ECO_COACActiveSettingDtl_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_COACActiveSettingDtl.ControllingAreaID, value);
        return this;
    }
    
    public ECO_COACActiveSettingDtl_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_COACActiveSettingDtl.FiscalYear, value);
        return this;
    }
    
    /**
     * The operator form hands the operator string and the year to
     * addMetaColumnValueObjectOperator, rather than the plain helper used by the single-argument
     * overload.
     */
    public ECO_COACActiveSettingDtl_Loader FiscalYear(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_COACActiveSettingDtl.FiscalYear, operator, value);
        return this;
    }
    
    /**
     * POID and SOID take Long values through the same plain helper.
     */
    public ECO_COACActiveSettingDtl_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(ECO_COACActiveSettingDtl.POID, value);
        return this;
    }
    
    public ECO_COACActiveSettingDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_COACActiveSettingDtl.SOID, value);
        return this;
    }
    
    @Override
    public ECO_COACActiveSettingDtl load() throws Throwable {
        // Single-row lookup; any ordering set through orderBy is not passed here.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_COACActiveSettingDtl.ECO_COACActiveSettingDtl);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, reading its OID from the system OID column.
        return new ECO_COACActiveSettingDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_COACActiveSettingDtl loadNotNull() throws Throwable {
        ECO_COACActiveSettingDtl result = load();
        // No table found: reported through throwTableEntityNotNullError.
        if (result == null) {
            throwTableEntityNotNullError(ECO_COACActiveSettingDtl.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_COACActiveSettingDtl> loadList() throws Throwable {
        // The orderBys built by orderBy, asc and desc reach the lookup only here.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_COACActiveSettingDtl.ECO_COACActiveSettingDtl);
        // Zero rows and a missing table both return null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_COACActiveSettingDtl> resultList = new ArrayList<ECO_COACActiveSettingDtl>(length);
        // Each entity shares rst; for two rows, the loop creates entities bound to rows 0 and 1,
        // each with its own OID.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_COACActiveSettingDtl tmp = new ECO_COACActiveSettingDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_COACActiveSettingDtl> loadListNotNull() throws Throwable {
        List<ECO_COACActiveSettingDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_COACActiveSettingDtl.class);
        }
        return result;
    }
    
    /**
     * Translates the field key through key2ColumnNames, so "FiscalYear" becomes column
     * "FiscalYear"; a key absent from the map gives OrderByExpression a null column name.
     */
    public ECO_COACActiveSettingDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ECO_COACActiveSettingDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public ECO_COACActiveSettingDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public ECO_COACActiveSettingDtl_Loader asc() {
        super.asc();
        return this;
    }
}

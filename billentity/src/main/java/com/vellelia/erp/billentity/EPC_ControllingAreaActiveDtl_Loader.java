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
 * EPC_ControllingAreaActiveDtl(EPC_ControllingAreaActiveDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPC_ControllingAreaActiveDtl_Loader extends AbstractTableLoader<EPC_ControllingAreaActiveDtl_Loader> {

    /**
     * Protected constructor that binds the loader to the EPC_ControllingAreaActiveDtl table;
     * conditions and ordering are added afterwards.
     */
    protected EPC_ControllingAreaActiveDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPC_ControllingAreaActiveDtl.EPC_ControllingAreaActiveDtl);
    }
    
    /**
     * Adds a plain FiscalYear condition with the int value and returns this loader.
     */
    public EPC_ControllingAreaActiveDtl_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EPC_ControllingAreaActiveDtl.FiscalYear, value);
        return this;
    }
    
    /**
     * Adds a FiscalYear condition that uses the caller's operator string, passed on unchanged to
     * addMetaColumnValueObjectOperator, so a comparison other than a plain match can be requested.
     */
    public EPC_ControllingAreaActiveDtl_Loader FiscalYear(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EPC_ControllingAreaActiveDtl.FiscalYear, operator, value);
        return this;
    }
    
    /**
     * Adds a POID condition and returns this loader, so rows can be narrowed by POID and
     * FiscalYear together.
     */
    public EPC_ControllingAreaActiveDtl_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EPC_ControllingAreaActiveDtl.POID, value);
        return this;
    }
    
    /**
     * Passes the loader's conditions to the lookup; a null table becomes a null result.
     */
    @Override
    public EPC_ControllingAreaActiveDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPC_ControllingAreaActiveDtl.EPC_ControllingAreaActiveDtl);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by the system key column name.
        return new EPC_ControllingAreaActiveDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and turns a null result into the base class's not-null error.
     */
    @Override
    public EPC_ControllingAreaActiveDtl loadNotNull() throws Throwable {
        EPC_ControllingAreaActiveDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPC_ControllingAreaActiveDtl.class);
        }
        return result;
    }
    
    /**
     * Rows follow the orderBys built through orderBy, asc and desc; a null table and an empty
     * table both return null, not an empty list.
     */
    @Override
    public List<EPC_ControllingAreaActiveDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPC_ControllingAreaActiveDtl.EPC_ControllingAreaActiveDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPC_ControllingAreaActiveDtl> resultList = new ArrayList<EPC_ControllingAreaActiveDtl>(length);
        // The OID column index is resolved once, before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Entities share the one DataTable, each at its own row index, so list order matches
            // row order.
            EPC_ControllingAreaActiveDtl tmp = new EPC_ControllingAreaActiveDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Throws the base class's list not-null error where loadList would return null.
     */
    @Override
    public List<EPC_ControllingAreaActiveDtl> loadListNotNull() throws Throwable {
        List<EPC_ControllingAreaActiveDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPC_ControllingAreaActiveDtl.class);
        }
        return result;
    }
    
    /**
     * Turns a field key into its column name through key2ColumnNames before building the
     * OrderByExpression; only FiscalYear, OID and POID are in that map.
     */
    public EPC_ControllingAreaActiveDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPC_ControllingAreaActiveDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Delegates to the base class but returns this loader's own type, so a chain such as
     * orderBy("FiscalYear").desc().loadList() keeps access to this class's methods.
     */
    @Override
    public EPC_ControllingAreaActiveDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Delegates to the base class and returns this loader's own type, so the chain can continue
     * with this class's conditions and load methods.
     */
    @Override
    public EPC_ControllingAreaActiveDtl_Loader asc() {
        super.asc();
        return this;
    }
}

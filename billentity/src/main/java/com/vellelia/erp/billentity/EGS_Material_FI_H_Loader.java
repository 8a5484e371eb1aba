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
 * EGS_Material_FI_H(EGS_Material_FI_H)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_Material_FI_H_Loader extends AbstractTableLoader<EGS_Material_FI_H_Loader> {

    /**
     * Binds the loader to the context and to the EGS_Material_FI_H table key used by every query
     * below.
     */
    protected EGS_Material_FI_H_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_Material_FI_H.EGS_Material_FI_H);
    }
    
    /**
     * Filter methods pass a column key and value to addMetaColumnValue and return this; they take
     * effect only when called before load, loadList or their NotNull forms.
     */
    public EGS_Material_FI_H_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_FI_H.CompanyCodeID, value);
        return this;
    }
    
    public EGS_Material_FI_H_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(EGS_Material_FI_H.FiscalPeriod, value);
        return this;
    }
    
    public EGS_Material_FI_H_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EGS_Material_FI_H.FiscalYear, value);
        return this;
    }
    
    public EGS_Material_FI_H_Loader FiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(EGS_Material_FI_H.FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * Carries the operator string with the value through addMetaColumnValueObjectOperator, unlike
     * FiscalYearPeriod(int), which passes only the value.
     */
    public EGS_Material_FI_H_Loader FiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EGS_Material_FI_H.FiscalYearPeriod, operator, value);
        return this;
    }
    
    public EGS_Material_FI_H_Loader GlobalValuationTypeID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_FI_H.GlobalValuationTypeID, value);
        return this;
    }
    
    public EGS_Material_FI_H_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_FI_H.MaterialID, value);
        return this;
    }
    
    /**
     * Array form, putting several materials into one condition.
     */
    public EGS_Material_FI_H_Loader MaterialID(Long[] value) throws Throwable {
        addMetaColumnValue(EGS_Material_FI_H.MaterialID, value);
        return this;
    }
    
    public EGS_Material_FI_H_Loader PS_WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_FI_H.PS_WBSElementID, value);
        return this;
    }
    
    public EGS_Material_FI_H_Loader SRCDTLID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_FI_H.SRCDTLID, value);
        return this;
    }
    
    public EGS_Material_FI_H_Loader ValuationAreaID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_FI_H.ValuationAreaID, value);
        return this;
    }
    
    public EGS_Material_FI_H_Loader ValuationAreaID(Long[] value) throws Throwable {
        addMetaColumnValue(EGS_Material_FI_H.ValuationAreaID, value);
        return this;
    }
    
    public EGS_Material_FI_H_Loader ValuationClassID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_FI_H.ValuationClassID, value);
        return this;
    }
    
    public EGS_Material_FI_H_Loader ValuationStock(String value) throws Throwable {
        addMetaColumnValue(EGS_Material_FI_H.ValuationStock, value);
        return this;
    }
    
    public EGS_Material_FI_H_Loader ValuationTypeID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_FI_H.ValuationTypeID, value);
        return this;
    }
    
    /**
     * WBSElementID and PS_WBSElementID filter different columns.
     */
    public EGS_Material_FI_H_Loader WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_FI_H.WBSElementID, value);
        return this;
    }
    
    @Override
    public EGS_Material_FI_H load() throws Throwable {
        // A null table means no row matched; otherwise only row 0 becomes an entity, built with
        // the OID read from that row.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_Material_FI_H.EGS_Material_FI_H);
        if (rst == null) {
            return null;
        }
        return new EGS_Material_FI_H(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but when no row is found the class goes to throwTableEntityNotNullError
     * instead of a null return.
     */
    @Override
    public EGS_Material_FI_H loadNotNull() throws Throwable {
        EGS_Material_FI_H result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_Material_FI_H.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_Material_FI_H> loadList() throws Throwable {
        // orderBys holds the terms added by orderBy together with desc or asc, so those must be
        // set before this call.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_Material_FI_H.EGS_Material_FI_H);
        int length = rst == null ? 0 : rst.size();
        // No rows, whether the table is null or empty, gives null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EGS_Material_FI_H> resultList = new ArrayList<EGS_Material_FI_H>(length);
        // The OID column index is found once by key and then read per row; every entity shares rst
        // and keeps its own row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_Material_FI_H tmp = new EGS_Material_FI_H(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_Material_FI_H> loadListNotNull() throws Throwable {
        List<EGS_Material_FI_H> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_Material_FI_H.class);
        }
        return result;
    }
    
    /**
     * Translates a field key to its column name through EGS_Material_FI_H.key2ColumnNames; a key
     * missing from that map gives OrderByExpression a null column name.
     */
    public EGS_Material_FI_H_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EGS_Material_FI_H.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return this loader's own type, so a chain such as
     * orderBy("FiscalYearPeriod").desc().loadList() keeps compiling; the direction itself is
     * recorded by the base class.
     */
    @Override
    public EGS_Material_FI_H_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same as desc, for ascending order.
     */
    @Override
    public EGS_Material_FI_H_Loader asc() {
        super.asc();
        return this;
    }
}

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
 * EBC_ConsGroup_VersionYear(EBC_ConsGroup_VersionYear)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_ConsGroup_VersionYear_Loader extends AbstractTableLoader<EBC_ConsGroup_VersionYear_Loader> {

    /**
     * Protected, so callers get loaders through EBC_ConsGroup_VersionYear.loader(context); the
     * table key passed up fixes which table the conditions apply to.
     */
    protected EBC_ConsGroup_VersionYear_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_ConsGroup_VersionYear.EBC_ConsGroup_VersionYear);
    }
    
    /**
     * Each condition method adds an equality condition on its column and returns this, so
     * conditions build up across chained calls before load or loadList runs.
     */
    public EBC_ConsGroup_VersionYear_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsGroup_VersionYear.SOID, value);
        return this;
    }
    
    public EBC_ConsGroup_VersionYear_Loader StartFiscalYear(int value) throws Throwable {
        addMetaColumnValue(EBC_ConsGroup_VersionYear.StartFiscalYear, value);
        return this;
    }
    
    /**
     * Same column with a caller-chosen comparison; the operator string goes unchanged to
     * addMetaColumnValueObjectOperator.
     */
    public EBC_ConsGroup_VersionYear_Loader StartFiscalYear(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_ConsGroup_VersionYear.StartFiscalYear, operator, value);
        return this;
    }
    
    @Override
    public EBC_ConsGroup_VersionYear load() throws Throwable {
        // Returns null when no data is found; otherwise it reads the OID from row 0 and wraps that
        // row, so if several rows match, only the first is returned. Unlike loadList, it does not
        // pass orderBys.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_ConsGroup_VersionYear.EBC_ConsGroup_VersionYear);
        if (rst == null) {
            return null;
        }
        return new EBC_ConsGroup_VersionYear(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_ConsGroup_VersionYear loadNotNull() throws Throwable {
        // Calls throwTableEntityNotNullError when load found nothing; otherwise it returns the
        // same result as load.
        EBC_ConsGroup_VersionYear result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_ConsGroup_VersionYear.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_ConsGroup_VersionYear> loadList() throws Throwable {
        // Applies the sort order collected by orderBy, asc and desc. When there are no rows it
        // returns null, not an empty list, so callers must check for null.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_ConsGroup_VersionYear.EBC_ConsGroup_VersionYear);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_ConsGroup_VersionYear> resultList = new ArrayList<EBC_ConsGroup_VersionYear>(length);
        // The OID column index is resolved once, before the loop, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable rst and differ only by row index.
            EBC_ConsGroup_VersionYear tmp = new EBC_ConsGroup_VersionYear(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_ConsGroup_VersionYear> loadListNotNull() throws Throwable {
        // Calls throwTableEntityListNotNullError when loadList returned null, which happens for
        // zero rows.
        List<EBC_ConsGroup_VersionYear> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_ConsGroup_VersionYear.class);
        }
        return result;
    }
    
    /**
     * Translates the field key through key2ColumnNames before building the sort expression; a key
     * not in that map produces an expression with a null column.
     */
    public EBC_ConsGroup_VersionYear_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EBC_ConsGroup_VersionYear.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * desc and asc defer to the base class and are overridden only so the chain keeps this
     * loader's concrete type.
     */
    @Override
    public EBC_ConsGroup_VersionYear_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EBC_ConsGroup_VersionYear_Loader asc() {
        super.asc();
        return this;
    }
}

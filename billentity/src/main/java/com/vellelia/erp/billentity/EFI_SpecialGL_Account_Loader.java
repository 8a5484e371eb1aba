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
 * EFI_SpecialGL_Account(EFI_SpecialGL_Account)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_SpecialGL_Account_Loader extends AbstractTableLoader<EFI_SpecialGL_Account_Loader> {

    /**
     * Binds the loader to the EFI_SpecialGL_Account table through its name constant.
     */
    protected EFI_SpecialGL_Account_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_SpecialGL_Account.EFI_SpecialGL_Account);
    }
    
    /**
     * Adds an equality filter on AccountChartID and returns this loader for chaining. The filters
     * for ReconAccountID, SpecialGLAccountID and SpecialGLID work the same way.
     */
    public EFI_SpecialGL_Account_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EFI_SpecialGL_Account.AccountChartID, value);
        return this;
    }
    
    public EFI_SpecialGL_Account_Loader ReconAccountID(Long value) throws Throwable {
        addMetaColumnValue(EFI_SpecialGL_Account.ReconAccountID, value);
        return this;
    }
    
    public EFI_SpecialGL_Account_Loader SpecialGLAccountID(Long value) throws Throwable {
        addMetaColumnValue(EFI_SpecialGL_Account.SpecialGLAccountID, value);
        return this;
    }
    
    public EFI_SpecialGL_Account_Loader SpecialGLID(Long value) throws Throwable {
        addMetaColumnValue(EFI_SpecialGL_Account.SpecialGLID, value);
        return this;
    }
    
    /**
     * Single-row query. A null result returns null; otherwise the OID is read from row 0 and that
     * row is wrapped.
     */
    @Override
    public EFI_SpecialGL_Account load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_SpecialGL_Account.EFI_SpecialGL_Account);
        if (rst == null) {
            return null;
        }
        return new EFI_SpecialGL_Account(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_SpecialGL_Account loadNotNull() throws Throwable {
        EFI_SpecialGL_Account result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_SpecialGL_Account.class);
        }
        return result;
    }
    
    /**
     * Runs the filtered query with orderBys and wraps each row as an entity that shares rst.
     */
    @Override
    public List<EFI_SpecialGL_Account> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_SpecialGL_Account.EFI_SpecialGL_Account);
        // A null table and an empty table both count as length 0, and the method then returns null
        // instead of an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_SpecialGL_Account> resultList = new ArrayList<EFI_SpecialGL_Account>(length);
        // The OID column index is resolved once, outside the per-row loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_SpecialGL_Account tmp = new EFI_SpecialGL_Account(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Converts loadList's null result into a call to the list not-null error helper.
     */
    @Override
    public List<EFI_SpecialGL_Account> loadListNotNull() throws Throwable {
        List<EFI_SpecialGL_Account> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_SpecialGL_Account.class);
        }
        return result;
    }
    
    /**
     * Takes element 0 of the ordered list, so the order set through orderBy, asc and desc decides
     * which row is returned. With no rows, loadList gives null and so does this method.
     */
    public EFI_SpecialGL_Account loadFirst() throws Throwable {
        List<EFI_SpecialGL_Account> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Maps fieldKey to a column through EFI_SpecialGL_Account.key2ColumnNames, so only the five
     * known keys resolve; any other key passes null to OrderByExpression.
     */
    public EFI_SpecialGL_Account_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EFI_SpecialGL_Account.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Override that only narrows the return type, so chains such as
     * orderBy("SpecialGLID").desc().loadFirst() keep this loader's own methods.
     */
    @Override
    public EFI_SpecialGL_Account_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same as desc: calls the base asc and returns this loader typed as the subclass.
     */
    @Override
    public EFI_SpecialGL_Account_Loader asc() {
        super.asc();
        return this;
    }
}

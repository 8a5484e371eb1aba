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
 * EAM_AssetInterestPosting(EAM_AssetInterestPosting)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetInterestPosting_Loader extends AbstractTableLoader<EAM_AssetInterestPosting_Loader> {

    /**
     * Binds the loader to the EAM_AssetInterestPosting table key that every query here passes to
     * EntityContext.
     */
    protected EAM_AssetInterestPosting_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_AssetInterestPosting.EAM_AssetInterestPosting);
    }
    
    /**
     * Condition methods pass a column key and its value to addMetaColumnValue and return this,
     * e.g. CompanyCodeID(c).FiscalYear(y).IsReversalSign(r).
     */
    public EAM_AssetInterestPosting_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssetInterestPosting.CompanyCodeID, value);
        return this;
    }
    
    public EAM_AssetInterestPosting_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EAM_AssetInterestPosting.FiscalYear, value);
        return this;
    }
    
    public EAM_AssetInterestPosting_Loader IsReversalSign(int value) throws Throwable {
        addMetaColumnValue(EAM_AssetInterestPosting.IsReversalSign, value);
        return this;
    }
    
    @Override
    public EAM_AssetInterestPosting load() throws Throwable {
        // A null table gives null; otherwise row 0 is wrapped, with its OID read by key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_AssetInterestPosting.EAM_AssetInterestPosting);
        if (rst == null) {
            return null;
        }
        return new EAM_AssetInterestPosting(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_AssetInterestPosting loadNotNull() throws Throwable {
        // Same as load, except that a null result is reported via throwTableEntityNotNullError.
        EAM_AssetInterestPosting result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_AssetInterestPosting.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_AssetInterestPosting> loadList() throws Throwable {
        // Rows come back according to orderBys. Zero rows give null, not an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_AssetInterestPosting.EAM_AssetInterestPosting);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_AssetInterestPosting> resultList = new ArrayList<EAM_AssetInterestPosting>(length);
        // The OID column index is resolved once, and each row becomes one entity sharing rst; e.g.
        // 2 rows give entities at row 0 and row 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_AssetInterestPosting tmp = new EAM_AssetInterestPosting(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_AssetInterestPosting> loadListNotNull() throws Throwable {
        List<EAM_AssetInterestPosting> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_AssetInterestPosting.class);
        }
        return result;
    }
    
    /**
     * Builds the whole list and returns its first element, so every row is wrapped even though
     * only one is used. Combined with orderBy, it picks the first row in that order; no rows give
     * null.
     */
    public EAM_AssetInterestPosting loadFirst() throws Throwable {
        List<EAM_AssetInterestPosting> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Not an override: it takes a field key, maps it through
     * EAM_AssetInterestPosting.key2ColumnNames to the column name, and wraps that name in an
     * OrderByExpression for the inherited orderBy.
     */
    public EAM_AssetInterestPosting_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EAM_AssetInterestPosting.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EAM_AssetInterestPosting_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EAM_AssetInterestPosting_Loader asc() {
        super.asc();
        return this;
    }
}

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
 * EAM_AssetsCard(EAM_AssetsCard)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetsCard_Loader extends AbstractTableLoader<EAM_AssetsCard_Loader> {

    /**
     * The constructor is protected. The table key handed to super selects the EAM_AssetsCard table
     * for every finder below.
     */
    protected EAM_AssetsCard_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_AssetsCard.EAM_AssetsCard);
    }
    
    /**
     * Each condition method passes the column to addMetaColumnValue and returns this, so
     * conditions chain, as in CompanyCodeID(c).AssetsNo(no).loadList().
     */
    public EAM_AssetsCard_Loader AssetsNo(String value) throws Throwable {
        addMetaColumnValue(EAM_AssetsCard.AssetsNo, value);
        return this;
    }
    
    public EAM_AssetsCard_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssetsCard.CompanyCodeID, value);
        return this;
    }
    
    public EAM_AssetsCard_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssetsCard.OID, value);
        return this;
    }
    
    public EAM_AssetsCard_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssetsCard.SOID, value);
        return this;
    }
    
    public EAM_AssetsCard_Loader UniqueNumber(String value) throws Throwable {
        addMetaColumnValue(EAM_AssetsCard.UniqueNumber, value);
        return this;
    }
    
    /**
     * Rejects the call if whereExpression already holds a condition, so the lookup filters by OID
     * alone. It then goes through loadNotNull, so a missing row raises an error rather than
     * returning null.
     */
    public EAM_AssetsCard load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        OID(primaryValue);
        return loadNotNull();
    }
    
    @Override
    public EAM_AssetsCard load() throws Throwable {
        // Null from findTableEntityData means no match. Otherwise only row 0 is wrapped, with its
        // OID read through the system OID key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_AssetsCard.EAM_AssetsCard);
        if (rst == null) {
            return null;
        }
        return new EAM_AssetsCard(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_AssetsCard loadNotNull() throws Throwable {
        // A null result from load is turned into the error from throwTableEntityNotNullError.
        EAM_AssetsCard result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_AssetsCard.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_AssetsCard> loadList() throws Throwable {
        // Rows come back in the order given by orderBys. A null table and a table with zero rows
        // both return null rather than an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_AssetsCard.EAM_AssetsCard);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_AssetsCard> resultList = new ArrayList<EAM_AssetsCard>(length);
        // The OID column index is found once and reused for each row. Entity k wraps row k of the
        // same rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_AssetsCard tmp = new EAM_AssetsCard(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_AssetsCard> loadListNotNull() throws Throwable {
        // Converts loadList's null, meaning zero rows, into the error from
        // throwTableEntityListNotNullError.
        List<EAM_AssetsCard> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_AssetsCard.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and returns element 0. With no rows it returns null, because
     * loadList returned null.
     */
    public EAM_AssetsCard loadFirst() throws Throwable {
        List<EAM_AssetsCard> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * The field key is translated through EAM_AssetsCard.key2ColumnNames before the
     * OrderByExpression is built. The column name is then appended to the inherited ordering.
     */
    public EAM_AssetsCard_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EAM_AssetsCard.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EAM_AssetsCard_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EAM_AssetsCard_Loader asc() {
        super.asc();
        return this;
    }
}

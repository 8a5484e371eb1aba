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
 * EFI_BankFieldRelation(EFI_BankFieldRelation)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_BankFieldRelation_Loader extends AbstractTableLoader<EFI_BankFieldRelation_Loader> {

    /**
     * Builds queries against the EFI_BankFieldRelation table and turns the matching rows into
     * EFI_BankFieldRelation entities. BankGroupID and InputType add column conditions, and orderBy
     * followed by asc or desc sets the sorting. The load methods run the query through
     * EntityContext and wrap the rows as entities that share one DataTable. Conditions and
     * ordering must be set before loading, because loadList reads the inherited criteria and
     * orderBys when it is called. loadFirst builds on loadList, so the chosen ordering decides
     * which row it returns, e.g.
     * EFI_BankFieldRelation.loader(ctx).BankGroupID(g).orderBy("ColumnIndex").asc().loadFirst().
     */
    protected EFI_BankFieldRelation_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_BankFieldRelation.EFI_BankFieldRelation);
    }
    
    public EFI_BankFieldRelation_Loader BankGroupID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankFieldRelation.BankGroupID, value);
        return this;
    }
    
    /**
     * Records the int value as the InputType condition and returns this for chaining with the
     * other condition methods.
     */
    public EFI_BankFieldRelation_Loader InputType(int value) throws Throwable {
        addMetaColumnValue(EFI_BankFieldRelation.InputType, value);
        return this;
    }
    
    @Override
    public EFI_BankFieldRelation load() throws Throwable {
        // A null table gives null. Otherwise only row 0 is wrapped, regardless of how many rows
        // match.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_BankFieldRelation.EFI_BankFieldRelation);
        if (rst == null) {
            return null;
        }
        return new EFI_BankFieldRelation(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_BankFieldRelation loadNotNull() throws Throwable {
        EFI_BankFieldRelation result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_BankFieldRelation.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_BankFieldRelation> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_BankFieldRelation.EFI_BankFieldRelation);
        // No table and an empty table both return null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_BankFieldRelation> resultList = new ArrayList<EFI_BankFieldRelation>(length);
        // The OID column position is resolved once and reused in the loop. With 3 rows, the list
        // holds entities for rows 0, 1 and 2 in query order.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_BankFieldRelation tmp = new EFI_BankFieldRelation(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_BankFieldRelation> loadListNotNull() throws Throwable {
        List<EFI_BankFieldRelation> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_BankFieldRelation.class);
        }
        return result;
    }
    
    /**
     * Loads the full list and returns its first element, or null when nothing matches. Which
     * entity comes first depends on any orderBy set beforehand.
     */
    public EFI_BankFieldRelation loadFirst() throws Throwable {
        List<EFI_BankFieldRelation> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    public EFI_BankFieldRelation_Loader orderBy(String fieldKey) {
        // Translates the field key to a column name through key2ColumnNames before building the
        // OrderByExpression. For example, orderBy("SheetIndex") sorts by the SheetIndex column.
        super.orderBy(new OrderByExpression(EFI_BankFieldRelation.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EFI_BankFieldRelation_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EFI_BankFieldRelation_Loader asc() {
        super.asc();
        return this;
    }
}

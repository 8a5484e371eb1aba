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
 * EGS_Object_Classification(EGS_Object_Classification)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_Object_Classification_Loader extends AbstractTableLoader<EGS_Object_Classification_Loader> {

    /**
     * Binds the loader to the context and to the EGS_Object_Classification table key, so every
     * query this loader later runs targets that table.
     */
    protected EGS_Object_Classification_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_Object_Classification.EGS_Object_Classification);
    }
    
    /**
     * Passes the CategoryTypeID column and value to the inherited addMetaColumnValue and returns
     * this loader, so filter calls can chain before load or loadList.
     */
    public EGS_Object_Classification_Loader CategoryTypeID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Object_Classification.CategoryTypeID, value);
        return this;
    }
    
    public EGS_Object_Classification_Loader ClassificationID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Object_Classification.ClassificationID, value);
        return this;
    }
    
    /**
     * Follows the same chaining pattern as the other filters, keyed on the SOID column.
     */
    public EGS_Object_Classification_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Object_Classification.SOID, value);
        return this;
    }
    
    @Override
    public EGS_Object_Classification load() throws Throwable {
        // Hands this loader, with whatever filters were added, to EntityContext; a null result
        // means no data was found and is returned as null rather than as an error.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_Object_Classification.EGS_Object_Classification);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by column key, so when several rows match, the
        // others are ignored here; loadList returns them all.
        return new EGS_Object_Classification(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_Object_Classification loadNotNull() throws Throwable {
        // Delegates to load and calls the inherited not-null error helper for this entity class
        // when load gives null.
        EGS_Object_Classification result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_Object_Classification.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_Object_Classification> loadList() throws Throwable {
        // Unlike load, this query also receives the orderBys collected through orderBy, desc and
        // asc.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_Object_Classification.EGS_Object_Classification);
        int length = rst == null ? 0 : rst.size();
        // A missing table and a table with zero rows both yield null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EGS_Object_Classification> resultList = new ArrayList<EGS_Object_Classification>(length);
        // The OID column index is looked up once, so each row in the loop is read by index; every
        // entity wraps the same DataTable and keeps only its own row index and OID.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_Object_Classification tmp = new EGS_Object_Classification(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_Object_Classification> loadListNotNull() throws Throwable {
        List<EGS_Object_Classification> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_Object_Classification.class);
        }
        return result;
    }
    
    public EGS_Object_Classification_Loader orderBy(String fieldKey) {
        // The field key is translated into a column name through the entity's key2ColumnNames
        // before it is wrapped in an OrderByExpression.
        super.orderBy(new OrderByExpression(EGS_Object_Classification.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EGS_Object_Classification_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EGS_Object_Classification_Loader asc() {
        super.asc();
        return this;
    }
}

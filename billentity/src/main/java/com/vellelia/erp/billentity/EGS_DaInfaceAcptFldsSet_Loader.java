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
 * EGS_DaInfaceAcptFldsSet(EGS_DaInfaceAcptFldsSet)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_DaInfaceAcptFldsSet_Loader extends AbstractTableLoader<EGS_DaInfaceAcptFldsSet_Loader> {

    /**
     * Protected; obtained through EGS_DaInfaceAcptFldsSet.loader and bound to that table's key.
     */
    protected EGS_DaInfaceAcptFldsSet_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_DaInfaceAcptFldsSet.EGS_DaInfaceAcptFldsSet);
    }
    
    /**
     * Records the column-value condition and returns this for chaining.
     */
    public EGS_DaInfaceAcptFldsSet_Loader DataInterfaceCode(String value) throws Throwable {
        addMetaColumnValue(EGS_DaInfaceAcptFldsSet.DataInterfaceCode, value);
        return this;
    }
    
    public EGS_DaInfaceAcptFldsSet_Loader FormKey(String value) throws Throwable {
        addMetaColumnValue(EGS_DaInfaceAcptFldsSet.FormKey, value);
        return this;
    }
    
    /**
     * Builds a standalone entity with no parent bill through the four-argument constructor, using
     * row 0 and its OID system value.
     */
    @Override
    public EGS_DaInfaceAcptFldsSet load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_DaInfaceAcptFldsSet.EGS_DaInfaceAcptFldsSet);
        if (rst == null) {
            return null;
        }
        return new EGS_DaInfaceAcptFldsSet(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and reports a null result through throwTableEntityNotNullError.
     */
    @Override
    public EGS_DaInfaceAcptFldsSet loadNotNull() throws Throwable {
        EGS_DaInfaceAcptFldsSet result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_DaInfaceAcptFldsSet.class);
        }
        return result;
    }
    
    /**
     * Returns null when no rows match; for n rows it returns n entities with rowIndex 0 to n-1
     * over the same DataTable, in orderBys order.
     */
    @Override
    public List<EGS_DaInfaceAcptFldsSet> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_DaInfaceAcptFldsSet.EGS_DaInfaceAcptFldsSet);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_DaInfaceAcptFldsSet> resultList = new ArrayList<EGS_DaInfaceAcptFldsSet>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_DaInfaceAcptFldsSet tmp = new EGS_DaInfaceAcptFldsSet(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns the null that loadList gives for no rows into a call to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EGS_DaInfaceAcptFldsSet> loadListNotNull() throws Throwable {
        List<EGS_DaInfaceAcptFldsSet> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_DaInfaceAcptFldsSet.class);
        }
        return result;
    }
    
    /**
     * Resolves the field key through EGS_DaInfaceAcptFldsSet.key2ColumnNames, so only keys present
     * there, such as "Sequence" or "SequenceNumber", give a column name.
     */
    public EGS_DaInfaceAcptFldsSet_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EGS_DaInfaceAcptFldsSet.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overrides only to return this loader type; the ordering work stays in the superclass.
     */
    @Override
    public EGS_DaInfaceAcptFldsSet_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same as desc: calls super.asc and returns this for chaining.
     */
    @Override
    public EGS_DaInfaceAcptFldsSet_Loader asc() {
        super.asc();
        return this;
    }
}

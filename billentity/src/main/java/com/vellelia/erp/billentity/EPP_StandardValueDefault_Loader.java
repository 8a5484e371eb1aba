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
 * EPP_StandardValueDefault(EPP_StandardValueDefault)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_StandardValueDefault_Loader extends AbstractTableLoader<EPP_StandardValueDefault_Loader> {

    /**
     * Hands the EPP_StandardValueDefault table key to the base loader.
     */
    protected EPP_StandardValueDefault_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_StandardValueDefault.EPP_StandardValueDefault);
    }
    
    /**
     * Records an SOID condition and returns this loader for chaining, for example
     * SOID(s).orderBy("Sequence").asc().loadList().
     */
    public EPP_StandardValueDefault_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_StandardValueDefault.SOID, value);
        return this;
    }
    
    @Override
    public EPP_StandardValueDefault load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_StandardValueDefault.EPP_StandardValueDefault);
        if (rst == null) {
            return null;
        }
        // Only row 0 of the result is wrapped; further rows are not returned.
        return new EPP_StandardValueDefault(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_StandardValueDefault loadNotNull() throws Throwable {
        // A null from load means nothing matched, and that case is reported through
        // throwTableEntityNotNullError.
        EPP_StandardValueDefault result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_StandardValueDefault.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_StandardValueDefault> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_StandardValueDefault.EPP_StandardValueDefault);
        // Both a null and an empty result give zero rows, and loadList then returns null, not an
        // empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_StandardValueDefault> resultList = new ArrayList<EPP_StandardValueDefault>(length);
        // The OID column index is found once and reused for every row. All the entities share the
        // one DataTable.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_StandardValueDefault tmp = new EPP_StandardValueDefault(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_StandardValueDefault> loadListNotNull() throws Throwable {
        List<EPP_StandardValueDefault> result = loadList();
        // A null from loadList means zero rows, which is reported through
        // throwTableEntityListNotNullError.
        if (result == null) {
            throwTableEntityListNotNullError(EPP_StandardValueDefault.class);
        }
        return result;
    }
    
    /**
     * Maps the field key through key2ColumnNames before building the OrderByExpression, so
     * orderBy("Sequence") orders by column "Sequence". A key outside the map yields a null column
     * name.
     */
    public EPP_StandardValueDefault_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPP_StandardValueDefault.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * desc is overridden to return this loader's own type, so later calls such as SOID stay
     * available in the chain.
     */
    @Override
    public EPP_StandardValueDefault_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * asc likewise calls the base version and keeps the subclass type for chaining.
     */
    @Override
    public EPP_StandardValueDefault_Loader asc() {
        super.asc();
        return this;
    }
}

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
 * EPP_MRPElementText(EPP_MRPElementText)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_MRPElementText_Loader extends AbstractTableLoader<EPP_MRPElementText_Loader> {

    /**
     * Obtained through EPP_MRPElementText.loader(context); unlike the other loaders here it can
     * also sort.
     */
    protected EPP_MRPElementText_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_MRPElementText.EPP_MRPElementText);
    }
    
    /**
     * Filter methods add a column condition and return this so they chain, e.g.
     * loader(ctx).ClientID(c).Code(codes).orderBy(Code).asc().loadList().
     */
    public EPP_MRPElementText_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MRPElementText.ClientID, value);
        return this;
    }
    
    public EPP_MRPElementText_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EPP_MRPElementText.Code, value);
        return this;
    }
    
    /**
     * This overload passes the whole String array to addMetaColumnValue as one condition on Code.
     */
    public EPP_MRPElementText_Loader Code(String[] value) throws Throwable {
        addMetaColumnValue(EPP_MRPElementText.Code, value);
        return this;
    }
    
    @Override
    public EPP_MRPElementText load() throws Throwable {
        // Only null counts as no match; otherwise row 0 and its OID back the entity, and other
        // matching rows are ignored.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_MRPElementText.EPP_MRPElementText);
        if (rst == null) {
            return null;
        }
        return new EPP_MRPElementText(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_MRPElementText loadNotNull() throws Throwable {
        // A null from load goes to throwTableEntityNotNullError with this class.
        EPP_MRPElementText result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_MRPElementText.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_MRPElementText> loadList() throws Throwable {
        // orderBys, built up by orderBy, desc and asc, is passed along so the query order becomes
        // the list order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_MRPElementText.EPP_MRPElementText);
        int length = rst == null ? 0 : rst.size();
        // A missing table and an empty one both give null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EPP_MRPElementText> resultList = new ArrayList<EPP_MRPElementText>(length);
        // The OID column index is found once; each entity shares rst and keeps its own row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_MRPElementText tmp = new EPP_MRPElementText(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_MRPElementText> loadListNotNull() throws Throwable {
        List<EPP_MRPElementText> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_MRPElementText.class);
        }
        return result;
    }
    
    /**
     * Translates the field key to a column through key2ColumnNames before building the
     * OrderByExpression; a key not in the map gives a null column name.
     */
    public EPP_MRPElementText_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPP_MRPElementText.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * desc and asc are overridden only to return this loader type, so direction can be set
     * mid-chain; what they act on is left to the base class.
     */
    @Override
    public EPP_MRPElementText_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EPP_MRPElementText_Loader asc() {
        super.asc();
        return this;
    }
}

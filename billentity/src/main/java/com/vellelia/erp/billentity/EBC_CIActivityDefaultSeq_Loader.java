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
 * EBC_CIActivityDefaultSeq(EBC_CIActivityDefaultSeq)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_CIActivityDefaultSeq_Loader extends AbstractTableLoader<EBC_CIActivityDefaultSeq_Loader> {

    /**
     * Protected, so callers obtain it through EBC_CIActivityDefaultSeq.loader. Passes the table
     * key so every query below targets EBC_CIActivityDefaultSeq.
     */
    protected EBC_CIActivityDefaultSeq_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_CIActivityDefaultSeq.EBC_CIActivityDefaultSeq);
    }
    
    /**
     * Adds a match on the DimensionID column to this loader and returns this for chaining. The
     * loader itself is what load and loadList hand to EntityContext.
     */
    public EBC_CIActivityDefaultSeq_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_CIActivityDefaultSeq.DimensionID, value);
        return this;
    }
    
    /**
     * A null result gives null. Otherwise the OID is read from row 0 by system key and only row 0
     * is wrapped, so when several rows match, the others are ignored.
     */
    @Override
    public EBC_CIActivityDefaultSeq load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_CIActivityDefaultSeq.EBC_CIActivityDefaultSeq);
        if (rst == null) {
            return null;
        }
        return new EBC_CIActivityDefaultSeq(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but a null result is passed to throwTableEntityNotNullError instead of being
     * returned.
     */
    @Override
    public EBC_CIActivityDefaultSeq loadNotNull() throws Throwable {
        EBC_CIActivityDefaultSeq result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_CIActivityDefaultSeq.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when the query finds nothing. Otherwise it returns one
     * entity per row, in the order given by any orderBy calls. All entities share the same
     * DataTable, distinguished by row index.
     */
    @Override
    public List<EBC_CIActivityDefaultSeq> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_CIActivityDefaultSeq.EBC_CIActivityDefaultSeq);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_CIActivityDefaultSeq> resultList = new ArrayList<EBC_CIActivityDefaultSeq>(length);
        // The OID column index is looked up once, before the loop, and each row's OID is then read
        // by that index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_CIActivityDefaultSeq tmp = new EBC_CIActivityDefaultSeq(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_CIActivityDefaultSeq> loadListNotNull() throws Throwable {
        List<EBC_CIActivityDefaultSeq> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_CIActivityDefaultSeq.class);
        }
        return result;
    }
    
    /**
     * fieldKey is translated through EBC_CIActivityDefaultSeq.key2ColumnNames, so only its five
     * keys name a column. Follow with asc or desc to set the direction.
     */
    public EBC_CIActivityDefaultSeq_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EBC_CIActivityDefaultSeq.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return this loader's own type, so chains like
     * orderBy(Sequence).desc().loadList() compile.
     */
    @Override
    public EBC_CIActivityDefaultSeq_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EBC_CIActivityDefaultSeq_Loader asc() {
        super.asc();
        return this;
    }
}

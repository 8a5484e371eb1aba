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
 * ECO_MLExecuteLevel(ECO_MLExecuteLevel)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_MLExecuteLevel_Loader extends AbstractTableLoader<ECO_MLExecuteLevel_Loader> {

    /**
     * Protected; loaders are obtained through ECO_MLExecuteLevel.loader, which passes the context.
     */
    protected ECO_MLExecuteLevel_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_MLExecuteLevel.ECO_MLExecuteLevel);
    }
    
    /**
     * The MinDagID condition takes an int, records it with addMetaColumnValue and returns this for
     * chaining.
     */
    public ECO_MLExecuteLevel_Loader MinDagID(int value) throws Throwable {
        addMetaColumnValue(ECO_MLExecuteLevel.MinDagID, value);
        return this;
    }
    
    /**
     * The SOID condition takes a Long and is recorded the same way.
     */
    public ECO_MLExecuteLevel_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MLExecuteLevel.SOID, value);
        return this;
    }
    
    /**
     * Wraps row 0 of the found data with the OID read from that row; returns null when no data is
     * found, and ignores any other rows.
     */
    @Override
    public ECO_MLExecuteLevel load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_MLExecuteLevel.ECO_MLExecuteLevel);
        if (rst == null) {
            return null;
        }
        return new ECO_MLExecuteLevel(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Gives ECO_MLExecuteLevel.class to throwTableEntityNotNullError when load finds nothing.
     */
    @Override
    public ECO_MLExecuteLevel loadNotNull() throws Throwable {
        ECO_MLExecuteLevel result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_MLExecuteLevel.class);
        }
        return result;
    }
    
    /**
     * Passes the collected orderBys to the query; returns null instead of an empty list when
     * nothing matches.
     */
    @Override
    public List<ECO_MLExecuteLevel> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_MLExecuteLevel.ECO_MLExecuteLevel);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_MLExecuteLevel> resultList = new ArrayList<ECO_MLExecuteLevel>(length);
        // The OID column index is found once, then row i gives an entity on row i of the shared
        // table.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_MLExecuteLevel tmp = new ECO_MLExecuteLevel(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Gives ECO_MLExecuteLevel.class to throwTableEntityListNotNullError when loadList returns
     * null.
     */
    @Override
    public List<ECO_MLExecuteLevel> loadListNotNull() throws Throwable {
        List<ECO_MLExecuteLevel> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_MLExecuteLevel.class);
        }
        return result;
    }
    
    /**
     * Turns a field key into a column name through ECO_MLExecuteLevel.key2ColumnNames before
     * building the OrderByExpression; a key outside that map yields a null column name.
     */
    public ECO_MLExecuteLevel_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ECO_MLExecuteLevel.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return the concrete loader type, so the chain keeps access to this
     * loader's condition methods.
     */
    @Override
    public ECO_MLExecuteLevel_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public ECO_MLExecuteLevel_Loader asc() {
        super.asc();
        return this;
    }
}

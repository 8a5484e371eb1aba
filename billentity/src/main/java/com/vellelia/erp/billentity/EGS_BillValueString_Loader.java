/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_BillValueString(EGS_BillValueString)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_BillValueString_Loader extends AbstractTableLoader<EGS_BillValueString_Loader> {

    /**
     * Only reachable inside the package, normally through EGS_BillValueString.loader. The table
     * key passed up is the one the EntityContext queries use.
     */
    protected EGS_BillValueString_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_BillValueString.EGS_BillValueString);
    }
    
    /**
     * Adds a BillKey condition and returns this. Combined with Code, as in
     * loader(ctx).BillKey(k).Code(c), both conditions sit on the loader before it is handed to
     * EntityContext.
     */
    public EGS_BillValueString_Loader BillKey(String value) throws Throwable {
        addMetaColumnValue(EGS_BillValueString.BillKey, value);
        return this;
    }
    
    /**
     * Same chaining contract as BillKey, for the Code column. Call it before load or loadList,
     * since those read the conditions.
     */
    public EGS_BillValueString_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EGS_BillValueString.Code, value);
        return this;
    }
    
    @Override
    public EGS_BillValueString load() throws Throwable {
        // When the query yields a table, its row 0 becomes the entity, with the oid taken from the
        // system OID column. A null table is returned as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_BillValueString.EGS_BillValueString);
        if (rst == null) {
            return null;
        }
        return new EGS_BillValueString(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_BillValueString loadNotNull() throws Throwable {
        // Wraps load so that a missing row raises the not-null error for EGS_BillValueString
        // instead of returning null.
        EGS_BillValueString result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_BillValueString.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_BillValueString> loadList() throws Throwable {
        // Matches by the recorded conditions and forwards orderBys, so the list follows any
        // ordering set on this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_BillValueString.EGS_BillValueString);
        // Zero rows, whether from a null or an empty table, yield null and never an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_BillValueString> resultList = new ArrayList<EGS_BillValueString>(length);
        // Looked up once outside the loop. Each row index then reads its OID from that column and
        // is wrapped in an entity over the shared rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_BillValueString tmp = new EGS_BillValueString(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_BillValueString> loadListNotNull() throws Throwable {
        List<EGS_BillValueString> result = loadList();
        // Converts the null from loadList into the list-not-null error for this class.
        if (result == null) {
            throwTableEntityListNotNullError(EGS_BillValueString.class);
        }
        return result;
    }
    
}

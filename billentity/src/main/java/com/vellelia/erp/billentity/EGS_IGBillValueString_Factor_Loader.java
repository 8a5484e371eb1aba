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
 * EGS_IGBillValueString_Factor(EGS_IGBillValueString_Factor)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_IGBillValueString_Factor_Loader extends AbstractTableLoader<EGS_IGBillValueString_Factor_Loader> {

    /**
     * Binds the loader to the context and the EGS_IGBillValueString_Factor table name.
     */
    protected EGS_IGBillValueString_Factor_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_IGBillValueString_Factor.EGS_IGBillValueString_Factor);
    }
    
    /**
     * Hands SOID and the value to addMetaColumnValue and returns this, so the condition is in
     * place before a load method is called.
     */
    public EGS_IGBillValueString_Factor_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_IGBillValueString_Factor.SOID, value);
        return this;
    }
    
    @Override
    public EGS_IGBillValueString_Factor load() throws Throwable {
        // A null table gives null. Otherwise only row 0 is wrapped, with its OID taken from the
        // system OID column, even when several rows match.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_IGBillValueString_Factor.EGS_IGBillValueString_Factor);
        if (rst == null) {
            return null;
        }
        return new EGS_IGBillValueString_Factor(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_IGBillValueString_Factor loadNotNull() throws Throwable {
        // Delegates to load, and sends a null result to the inherited not-found error for this
        // class.
        EGS_IGBillValueString_Factor result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_IGBillValueString_Factor.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_IGBillValueString_Factor> loadList() throws Throwable {
        // The inherited orderBys go with the SOID condition, so the list keeps the query's sort
        // order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_IGBillValueString_Factor.EGS_IGBillValueString_Factor);
        int length = rst == null ? 0 : rst.size();
        // No rows gives null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EGS_IGBillValueString_Factor> resultList = new ArrayList<EGS_IGBillValueString_Factor>(length);
        // The OID column index is looked up once. Each row becomes an entity that shares rst at
        // its own index, so four rows give indices 0 to 3.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_IGBillValueString_Factor tmp = new EGS_IGBillValueString_Factor(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_IGBillValueString_Factor> loadListNotNull() throws Throwable {
        // Sends a null list to the inherited list not-found error instead of returning it.
        List<EGS_IGBillValueString_Factor> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_IGBillValueString_Factor.class);
        }
        return result;
    }
    
}

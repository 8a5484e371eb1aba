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
 * ESD_AccountGroupsFunctionAss(ESD_AccountGroupsFunctionAss)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_AccountGroupsFunctionAss_Loader extends AbstractTableLoader<ESD_AccountGroupsFunctionAss_Loader> {

    /**
     * The constructor is protected, so instances come from ESD_AccountGroupsFunctionAss.loader. It
     * passes the table key so the superclass knows which table this loader queries.
     */
    protected ESD_AccountGroupsFunctionAss_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_AccountGroupsFunctionAss.ESD_AccountGroupsFunctionAss);
    }
    
    /**
     * Takes a primitive int, so unlike the Long setters it can never receive null. Like them, it
     * hands the column key and value to addMetaColumnValue and returns this loader so setters can
     * be chained.
     */
    public ESD_AccountGroupsFunctionAss_Loader AssignmentType(int value) throws Throwable {
        addMetaColumnValue(ESD_AccountGroupsFunctionAss.AssignmentType, value);
        return this;
    }
    
    /**
     * The Long setters may be given null; what that means is left to addMetaColumnValue. Calling
     * several setters adds one column value per call.
     */
    public ESD_AccountGroupsFunctionAss_Loader CustomerAccountGroupID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AccountGroupsFunctionAss.CustomerAccountGroupID, value);
        return this;
    }
    
    public ESD_AccountGroupsFunctionAss_Loader MM_PartnerRolesID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AccountGroupsFunctionAss.MM_PartnerRolesID, value);
        return this;
    }
    
    public ESD_AccountGroupsFunctionAss_Loader VendorAccountGroupID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AccountGroupsFunctionAss.VendorAccountGroupID, value);
        return this;
    }
    
    /**
     * Single-row query. EntityContext.findTableEntityData receives the context, this loader with
     * its collected column values, and the table key. A null result is returned to the caller as
     * null.
     */
    @Override
    public ESD_AccountGroupsFunctionAss load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_AccountGroupsFunctionAss.ESD_AccountGroupsFunctionAss);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, and its OID is read by the system key. If the table holds more
        // rows, the others are ignored here.
        return new ESD_AccountGroupsFunctionAss(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Works like load, except that a missing row goes to throwTableEntityNotNullError with this
     * entity class instead of a null being handed back.
     */
    @Override
    public ESD_AccountGroupsFunctionAss loadNotNull() throws Throwable {
        ESD_AccountGroupsFunctionAss result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_AccountGroupsFunctionAss.class);
        }
        return result;
    }
    
    /**
     * Multi-row query that also passes the inherited orderBys, so row order follows whatever
     * ordering was set on this loader.
     */
    @Override
    public List<ESD_AccountGroupsFunctionAss> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_AccountGroupsFunctionAss.ESD_AccountGroupsFunctionAss);
        // A null table and an empty table both give length 0. In both cases null is returned, not
        // an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_AccountGroupsFunctionAss> resultList = new ArrayList<ESD_AccountGroupsFunctionAss>(length);
        // The OID column index is found once and reused for every row, instead of looking up the
        // key row by row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // Every entity shares the same DataTable and is given its own row index. For a 3-row
        // result, the list holds entities for rows 0, 1 and 2 in table order, each carrying that
        // row's OID.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_AccountGroupsFunctionAss tmp = new ESD_AccountGroupsFunctionAss(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns a null from loadList, whether from no table or no rows, into a call to
     * throwTableEntityListNotNullError with this entity class.
     */
    @Override
    public List<ESD_AccountGroupsFunctionAss> loadListNotNull() throws Throwable {
        List<ESD_AccountGroupsFunctionAss> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_AccountGroupsFunctionAss.class);
        }
        return result;
    }
    
}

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
 * EMM_StocktypeAndMovement(EMM_StocktypeAndMovement)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_StocktypeAndMovement_Loader extends AbstractTableLoader<EMM_StocktypeAndMovement_Loader> {

    /**
     * Binds the loader to the EMM_StocktypeAndMovement table; the constructor is protected, so
     * callers use EMM_StocktypeAndMovement.loader.
     */
    protected EMM_StocktypeAndMovement_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_StocktypeAndMovement.EMM_StocktypeAndMovement);
    }
    
    /**
     * Adopt takes a primitive int, so this filter can never be given null.
     */
    public EMM_StocktypeAndMovement_Loader Adopt(int value) throws Throwable {
        addMetaColumnValue(EMM_StocktypeAndMovement.Adopt, value);
        return this;
    }
    
    /**
     * SpecialIdentity is the only String filter on this loader; the value goes unchanged to
     * addMetaColumnValue.
     */
    public EMM_StocktypeAndMovement_Loader SpecialIdentity(String value) throws Throwable {
        addMetaColumnValue(EMM_StocktypeAndMovement.SpecialIdentity, value);
        return this;
    }
    
    /**
     * StockType takes a primitive int and, like the other filters, returns this loader for
     * chaining.
     */
    public EMM_StocktypeAndMovement_Loader StockType(int value) throws Throwable {
        addMetaColumnValue(EMM_StocktypeAndMovement.StockType, value);
        return this;
    }
    
    @Override
    public EMM_StocktypeAndMovement load() throws Throwable {
        // Runs the query with the collected conditions; a null table becomes a null result.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_StocktypeAndMovement.EMM_StocktypeAndMovement);
        if (rst == null) {
            return null;
        }
        // Builds the entity from row 0 only, using that row's system OID as its id.
        return new EMM_StocktypeAndMovement(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_StocktypeAndMovement loadNotNull() throws Throwable {
        // Delegates to load and raises the base loader's not-null error when no row matched.
        EMM_StocktypeAndMovement result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_StocktypeAndMovement.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_StocktypeAndMovement> loadList() throws Throwable {
        // Also passes the inherited orderBys, so list order follows whatever ordering the base
        // loader holds.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_StocktypeAndMovement.EMM_StocktypeAndMovement);
        // A null or empty result is reported as null, never as an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_StocktypeAndMovement> resultList = new ArrayList<EMM_StocktypeAndMovement>(length);
        // Finds the OID column index once; each entity then shares the DataTable and keeps its own
        // row index, 0 up to length minus 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_StocktypeAndMovement tmp = new EMM_StocktypeAndMovement(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_StocktypeAndMovement> loadListNotNull() throws Throwable {
        List<EMM_StocktypeAndMovement> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_StocktypeAndMovement.class);
        }
        return result;
    }
    
}

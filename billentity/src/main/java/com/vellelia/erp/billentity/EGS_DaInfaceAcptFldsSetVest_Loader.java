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
 * EGS_DaInfaceAcptFldsSetVest(EGS_DaInfaceAcptFldsSetVest)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_DaInfaceAcptFldsSetVest_Loader extends AbstractTableLoader<EGS_DaInfaceAcptFldsSetVest_Loader> {

    /**
     * Reached only through EGS_DaInfaceAcptFldsSetVest.loader, since the constructor is protected.
     */
    protected EGS_DaInfaceAcptFldsSetVest_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_DaInfaceAcptFldsSetVest.EGS_DaInfaceAcptFldsSetVest);
    }
    
    /**
     * Adds an equality condition and returns this, so calls chain as
     * DataInterfaceCode(code).FormKey(form).loadList().
     */
    public EGS_DaInfaceAcptFldsSetVest_Loader DataInterfaceCode(String value) throws Throwable {
        addMetaColumnValue(EGS_DaInfaceAcptFldsSetVest.DataInterfaceCode, value);
        return this;
    }
    
    public EGS_DaInfaceAcptFldsSetVest_Loader FormKey(String value) throws Throwable {
        addMetaColumnValue(EGS_DaInfaceAcptFldsSetVest.FormKey, value);
        return this;
    }
    
    /**
     * Wraps the first row of the result and takes its oid from the OID system column; null comes
     * back only when the lookup itself returns null.
     */
    @Override
    public EGS_DaInfaceAcptFldsSetVest load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_DaInfaceAcptFldsSetVest.EGS_DaInfaceAcptFldsSetVest);
        if (rst == null) {
            return null;
        }
        return new EGS_DaInfaceAcptFldsSetVest(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Converts load's null into an error from throwTableEntityNotNullError.
     */
    @Override
    public EGS_DaInfaceAcptFldsSetVest loadNotNull() throws Throwable {
        EGS_DaInfaceAcptFldsSetVest result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_DaInfaceAcptFldsSetVest.class);
        }
        return result;
    }
    
    /**
     * Passes the loader's orderBys so rows come back in the requested order; an empty or null
     * result gives null, not an empty list, and each entity points at its own row of one shared
     * DataTable.
     */
    @Override
    public List<EGS_DaInfaceAcptFldsSetVest> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_DaInfaceAcptFldsSetVest.EGS_DaInfaceAcptFldsSetVest);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_DaInfaceAcptFldsSetVest> resultList = new ArrayList<EGS_DaInfaceAcptFldsSetVest>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_DaInfaceAcptFldsSetVest tmp = new EGS_DaInfaceAcptFldsSetVest(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Callers that need a list use this to get an error instead of null.
     */
    @Override
    public List<EGS_DaInfaceAcptFldsSetVest> loadListNotNull() throws Throwable {
        List<EGS_DaInfaceAcptFldsSetVest> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_DaInfaceAcptFldsSetVest.class);
        }
        return result;
    }
    
    /**
     * Maps the field key through key2ColumnNames before building the OrderByExpression, so a key
     * missing from the map reaches OrderByExpression as null.
     */
    public EGS_DaInfaceAcptFldsSetVest_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EGS_DaInfaceAcptFldsSetVest.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Delegates to the superclass and only narrows the return type, so desc chains after orderBy,
     * for example orderBy("SequenceNumber").desc().
     */
    @Override
    public EGS_DaInfaceAcptFldsSetVest_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same narrowing as desc, keeping calls like orderBy("SequenceNumber").asc().loadList() typed
     * to this loader.
     */
    @Override
    public EGS_DaInfaceAcptFldsSetVest_Loader asc() {
        super.asc();
        return this;
    }
}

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
 * ECO_SettleMentHead(ECO_SettleMentHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_SettleMentHead_Loader extends AbstractTableLoader<ECO_SettleMentHead_Loader> {

    /**
     * The constructor binds this loader to the ECO_SettleMentHead table key, so lookups, listing
     * and deletion all target that table. It is protected, so only this package or a subclass can
     * create one.
     */
    protected ECO_SettleMentHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_SettleMentHead.ECO_SettleMentHead);
    }
    
    /**
     * Each filter method records one column condition through addMetaColumnValue and returns this,
     * so filters chain, e.g. DynCostObjectID(a).OrderID(b).load(). The conditions build up in the
     * base loader until a load or delete call uses them.
     */
    public ECO_SettleMentHead_Loader DynCostObjectID(Long value) throws Throwable {
        addMetaColumnValue(ECO_SettleMentHead.DynCostObjectID, value);
        return this;
    }
    
    public ECO_SettleMentHead_Loader DynOrderID(Long value) throws Throwable {
        addMetaColumnValue(ECO_SettleMentHead.DynOrderID, value);
        return this;
    }
    
    public ECO_SettleMentHead_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ECO_SettleMentHead.OID, value);
        return this;
    }
    
    public ECO_SettleMentHead_Loader OrderID(Long value) throws Throwable {
        addMetaColumnValue(ECO_SettleMentHead.OrderID, value);
        return this;
    }
    
    /**
     * This array overload hands the whole Long[] unchanged to addMetaColumnValue for the OrderID
     * column, so how a set of ids is matched is decided there.
     */
    public ECO_SettleMentHead_Loader OrderID(Long[] value) throws Throwable {
        addMetaColumnValue(ECO_SettleMentHead.OrderID, value);
        return this;
    }
    
    public ECO_SettleMentHead_Loader ProjectID(Long value) throws Throwable {
        addMetaColumnValue(ECO_SettleMentHead.ProjectID, value);
        return this;
    }
    
    public ECO_SettleMentHead_Loader WBSID(Long value) throws Throwable {
        addMetaColumnValue(ECO_SettleMentHead.WBSID, value);
        return this;
    }
    
    /**
     * Unlike WBSID(Long), this passes a caller-supplied operator string with the value through
     * addMetaColumnValueObjectOperator, instead of the plain condition that addMetaColumnValue
     * records.
     */
    public ECO_SettleMentHead_Loader WBSID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_SettleMentHead.WBSID, operator, value);
        return this;
    }
    
    @Override
    public ECO_SettleMentHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_SettleMentHead.ECO_SettleMentHead);
        if (rst == null) {
            return null;
        }
        return new ECO_SettleMentHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_SettleMentHead loadNotNull() throws Throwable {
        ECO_SettleMentHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_SettleMentHead.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_SettleMentHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_SettleMentHead.ECO_SettleMentHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_SettleMentHead> resultList = new ArrayList<ECO_SettleMentHead>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_SettleMentHead tmp = new ECO_SettleMentHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_SettleMentHead> loadListNotNull() throws Throwable {
        List<ECO_SettleMentHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_SettleMentHead.class);
        }
        return result;
    }
    
    @Override
    public void delete() throws Throwable {
        EntityContext.deleteTableEntities(context, ECO_SettleMentHead.class, whereExpression, this);
    }
    
}

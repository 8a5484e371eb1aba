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
 * EMM_SNNumberHead(EMM_SNNumberHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_SNNumberHead_Loader extends AbstractTableLoader<EMM_SNNumberHead_Loader> {

    /**
     * Created through EMM_SNNumberHead.loader(context). Binds the loader to the EMM_SNNumberHead
     * table key.
     */
    protected EMM_SNNumberHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_SNNumberHead.EMM_SNNumberHead);
    }
    
    /**
     * Each condition records its value under the matching EMM_SNNumberHead column key and returns
     * this loader, so conditions chain, for example
     * loader(ctx).SerialNumber(s).MaterialID(m).loadFirst().
     */
    public EMM_SNNumberHead_Loader BatchCode(String value) throws Throwable {
        addMetaColumnValue(EMM_SNNumberHead.BatchCode, value);
        return this;
    }
    
    public EMM_SNNumberHead_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EMM_SNNumberHead.DocumentNumber, value);
        return this;
    }
    
    public EMM_SNNumberHead_Loader EquipmentCode(String value) throws Throwable {
        addMetaColumnValue(EMM_SNNumberHead.EquipmentCode, value);
        return this;
    }
    
    public EMM_SNNumberHead_Loader EquipmentSOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_SNNumberHead.EquipmentSOID, value);
        return this;
    }
    
    /**
     * Array overload that hands the whole Long[] to addMetaColumnValue under the same column key
     * as the single-value form.
     */
    public EMM_SNNumberHead_Loader EquipmentSOID(Long[] value) throws Throwable {
        addMetaColumnValue(EMM_SNNumberHead.EquipmentSOID, value);
        return this;
    }
    
    public EMM_SNNumberHead_Loader FunctionalLocationID(Long value) throws Throwable {
        addMetaColumnValue(EMM_SNNumberHead.FunctionalLocationID, value);
        return this;
    }
    
    public EMM_SNNumberHead_Loader FunctionalLocationSOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_SNNumberHead.FunctionalLocationSOID, value);
        return this;
    }
    
    /**
     * Array overload for FunctionalLocationSOID, parallel to the EquipmentSOID pair.
     */
    public EMM_SNNumberHead_Loader FunctionalLocationSOID(Long[] value) throws Throwable {
        addMetaColumnValue(EMM_SNNumberHead.FunctionalLocationSOID, value);
        return this;
    }
    
    public EMM_SNNumberHead_Loader IdentityID(Long value) throws Throwable {
        addMetaColumnValue(EMM_SNNumberHead.IdentityID, value);
        return this;
    }
    
    public EMM_SNNumberHead_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EMM_SNNumberHead.MaterialID, value);
        return this;
    }
    
    /**
     * This condition uses the same OID column that primaryID reads on the entity.
     */
    public EMM_SNNumberHead_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_SNNumberHead.OID, value);
        return this;
    }
    
    public EMM_SNNumberHead_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_SNNumberHead.PlantID, value);
        return this;
    }
    
    public EMM_SNNumberHead_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_SNNumberHead.SOID, value);
        return this;
    }
    
    public EMM_SNNumberHead_Loader SerialNumber(String value) throws Throwable {
        addMetaColumnValue(EMM_SNNumberHead.SerialNumber, value);
        return this;
    }
    
    public EMM_SNNumberHead_Loader SpecialIdentity(String value) throws Throwable {
        addMetaColumnValue(EMM_SNNumberHead.SpecialIdentity, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so a null stock type cannot be passed as a condition.
     */
    public EMM_SNNumberHead_Loader StockType(int value) throws Throwable {
        addMetaColumnValue(EMM_SNNumberHead.StockType, value);
        return this;
    }
    
    public EMM_SNNumberHead_Loader StorageLocationID(Long value) throws Throwable {
        addMetaColumnValue(EMM_SNNumberHead.StorageLocationID, value);
        return this;
    }
    
    public EMM_SNNumberHead_Loader SupEquipmentID(Long value) throws Throwable {
        addMetaColumnValue(EMM_SNNumberHead.SupEquipmentID, value);
        return this;
    }
    
    public EMM_SNNumberHead_Loader UII(String value) throws Throwable {
        addMetaColumnValue(EMM_SNNumberHead.UII, value);
        return this;
    }
    
    @Override
    public EMM_SNNumberHead load() throws Throwable {
        // A null lookup result means no match. Otherwise row 0 is wrapped with its OID read from
        // that row, unlike EMM_SNNumberHead.load, which uses the key it was given.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_SNNumberHead.EMM_SNNumberHead);
        if (rst == null) {
            return null;
        }
        return new EMM_SNNumberHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_SNNumberHead loadNotNull() throws Throwable {
        // Delegates to load and calls throwTableEntityNotNullError with the entity class when
        // nothing is found.
        EMM_SNNumberHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_SNNumberHead.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_SNNumberHead> loadList() throws Throwable {
        // A null or empty result gives length 0 and a null return rather than an empty list.
        // loadListNotNull and loadFirst both test for that null.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_SNNumberHead.EMM_SNNumberHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_SNNumberHead> resultList = new ArrayList<EMM_SNNumberHead>(length);
        // The OID column index is found once before the loop. Each row becomes an entity sharing
        // the DataTable, so three rows yield entities at row indexes 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_SNNumberHead tmp = new EMM_SNNumberHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_SNNumberHead> loadListNotNull() throws Throwable {
        List<EMM_SNNumberHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_SNNumberHead.class);
        }
        return result;
    }
    
    public EMM_SNNumberHead loadFirst() throws Throwable {
        // Runs the whole list query and keeps its first entity, so any orderBy decides which one
        // that is. Returns null when nothing matched.
        List<EMM_SNNumberHead> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    public EMM_SNNumberHead_Loader orderBy(String fieldKey) {
        // Translates a field key through key2ColumnNames before building the OrderByExpression, so
        // a key not in the map gives a null column name. For example, orderBy("SerialNumber")
        // orders by the SerialNumber column, and desc() or asc() can follow.
        super.orderBy(new OrderByExpression(EMM_SNNumberHead.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EMM_SNNumberHead_Loader desc() {
        // Calls the base desc and returns this loader, so further conditions or load calls can
        // follow in the same chain.
        super.desc();
        return this;
    }
    
    @Override
    public EMM_SNNumberHead_Loader asc() {
        // Works like desc: calls the base asc, then returns this loader for chaining.
        super.asc();
        return this;
    }
}

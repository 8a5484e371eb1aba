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
 * EGS_MoveTypeAccountGroup(EGS_MoveTypeAccountGroup)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_MoveTypeAccountGroup_Loader extends AbstractTableLoader<EGS_MoveTypeAccountGroup_Loader> {

    /**
     * Binds the loader to the context and to the EGS_MoveTypeAccountGroup table key used by every
     * load method.
     */
    protected EGS_MoveTypeAccountGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_MoveTypeAccountGroup.EGS_MoveTypeAccountGroup);
    }
    
    /**
     * Each column method passes the column key from EGS_MoveTypeAccountGroup and the value to
     * addMetaColumnValue, then returns this. ConsecutiveCounter, IsPriceUpdate and
     * IsQuantityUpdate take primitive ints, so they cannot be given null.
     */
    public EGS_MoveTypeAccountGroup_Loader ConsecutiveCounter(int value) throws Throwable {
        addMetaColumnValue(EGS_MoveTypeAccountGroup.ConsecutiveCounter, value);
        return this;
    }
    
    public EGS_MoveTypeAccountGroup_Loader ConsumeIndicator(String value) throws Throwable {
        addMetaColumnValue(EGS_MoveTypeAccountGroup.ConsumeIndicator, value);
        return this;
    }
    
    public EGS_MoveTypeAccountGroup_Loader IsPriceUpdate(int value) throws Throwable {
        addMetaColumnValue(EGS_MoveTypeAccountGroup.IsPriceUpdate, value);
        return this;
    }
    
    public EGS_MoveTypeAccountGroup_Loader IsQuantityUpdate(int value) throws Throwable {
        addMetaColumnValue(EGS_MoveTypeAccountGroup.IsQuantityUpdate, value);
        return this;
    }
    
    /**
     * The ID columns take boxed Long values, and the indicator columns take Strings.
     */
    public EGS_MoveTypeAccountGroup_Loader MoveTypeID(Long value) throws Throwable {
        addMetaColumnValue(EGS_MoveTypeAccountGroup.MoveTypeID, value);
        return this;
    }
    
    public EGS_MoveTypeAccountGroup_Loader MovementIndicator(String value) throws Throwable {
        addMetaColumnValue(EGS_MoveTypeAccountGroup.MovementIndicator, value);
        return this;
    }
    
    public EGS_MoveTypeAccountGroup_Loader SpecialIdentity(String value) throws Throwable {
        addMetaColumnValue(EGS_MoveTypeAccountGroup.SpecialIdentity, value);
        return this;
    }
    
    public EGS_MoveTypeAccountGroup_Loader TransactionKeyID(Long value) throws Throwable {
        addMetaColumnValue(EGS_MoveTypeAccountGroup.TransactionKeyID, value);
        return this;
    }
    
    public EGS_MoveTypeAccountGroup_Loader ValueStringID(Long value) throws Throwable {
        addMetaColumnValue(EGS_MoveTypeAccountGroup.ValueStringID, value);
        return this;
    }
    
    @Override
    public EGS_MoveTypeAccountGroup load() throws Throwable {
        // Looks the data up with the context, this loader and the table key; a null result is
        // passed back as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_MoveTypeAccountGroup.EGS_MoveTypeAccountGroup);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, even if the table holds more rows; its OID is read by the column
        // key SystemField.OID_SYS_KEY.
        return new EGS_MoveTypeAccountGroup(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_MoveTypeAccountGroup loadNotNull() throws Throwable {
        // Wraps load and turns a null result into the error from throwTableEntityNotNullError.
        EGS_MoveTypeAccountGroup result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_MoveTypeAccountGroup.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_MoveTypeAccountGroup> loadList() throws Throwable {
        // Unlike load, this lookup also passes along the inherited orderBys.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_MoveTypeAccountGroup.EGS_MoveTypeAccountGroup);
        // Null and zero-row tables both yield null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_MoveTypeAccountGroup> resultList = new ArrayList<EGS_MoveTypeAccountGroup>(length);
        // The OID column index is found once; each entity then shares the DataTable and keeps its
        // own row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_MoveTypeAccountGroup tmp = new EGS_MoveTypeAccountGroup(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_MoveTypeAccountGroup> loadListNotNull() throws Throwable {
        // Wraps loadList and turns null, meaning no rows, into the error from
        // throwTableEntityListNotNullError.
        List<EGS_MoveTypeAccountGroup> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_MoveTypeAccountGroup.class);
        }
        return result;
    }
    
    public EGS_MoveTypeAccountGroup loadFirst() throws Throwable {
        // Runs the full list query and keeps only its first entity. loadList gives null instead of
        // an empty list, so get(0) is reached only when there is at least one element; two rows
        // return the entity on row 0.
        List<EGS_MoveTypeAccountGroup> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}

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
 * EGS_MoveTypeSY(EGS_MoveTypeSY)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_MoveTypeSY_Loader extends AbstractTableLoader<EGS_MoveTypeSY_Loader> {

    /**
     * Binds the loader to the context and to the EGS_MoveTypeSY table key.
     */
    protected EGS_MoveTypeSY_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_MoveTypeSY.EGS_MoveTypeSY);
    }
    
    /**
     * Each column method passes its column key from EGS_MoveTypeSY, with the value, to
     * addMetaColumnValue and returns this for chaining. IsPriceUpdate and IsQuantityUpdate take
     * primitive ints; the others take Strings.
     */
    public EGS_MoveTypeSY_Loader ConsumeIndicator(String value) throws Throwable {
        addMetaColumnValue(EGS_MoveTypeSY.ConsumeIndicator, value);
        return this;
    }
    
    public EGS_MoveTypeSY_Loader IsPriceUpdate(int value) throws Throwable {
        addMetaColumnValue(EGS_MoveTypeSY.IsPriceUpdate, value);
        return this;
    }
    
    public EGS_MoveTypeSY_Loader IsQuantityUpdate(int value) throws Throwable {
        addMetaColumnValue(EGS_MoveTypeSY.IsQuantityUpdate, value);
        return this;
    }
    
    public EGS_MoveTypeSY_Loader MoveTypeReferCode(String value) throws Throwable {
        addMetaColumnValue(EGS_MoveTypeSY.MoveTypeReferCode, value);
        return this;
    }
    
    public EGS_MoveTypeSY_Loader MovementIndicator(String value) throws Throwable {
        addMetaColumnValue(EGS_MoveTypeSY.MovementIndicator, value);
        return this;
    }
    
    public EGS_MoveTypeSY_Loader ReceivingIndicator(String value) throws Throwable {
        addMetaColumnValue(EGS_MoveTypeSY.ReceivingIndicator, value);
        return this;
    }
    
    public EGS_MoveTypeSY_Loader SpecialIdentity(String value) throws Throwable {
        addMetaColumnValue(EGS_MoveTypeSY.SpecialIdentity, value);
        return this;
    }
    
    public EGS_MoveTypeSY_Loader SpecialStockType(String value) throws Throwable {
        addMetaColumnValue(EGS_MoveTypeSY.SpecialStockType, value);
        return this;
    }
    
    @Override
    public EGS_MoveTypeSY load() throws Throwable {
        // Asks EntityContext for the data with this loader's settings; a null table means no
        // entity and is returned as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_MoveTypeSY.EGS_MoveTypeSY);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, reading its OID by SystemField.OID_SYS_KEY; any further rows are
        // ignored.
        return new EGS_MoveTypeSY(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_MoveTypeSY loadNotNull() throws Throwable {
        // Same as load, except that no match raises the error from throwTableEntityNotNullError.
        EGS_MoveTypeSY result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_MoveTypeSY.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_MoveTypeSY> loadList() throws Throwable {
        // Passes the inherited orderBys so that rows come back in the requested order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_MoveTypeSY.EGS_MoveTypeSY);
        // Null and empty tables both end in a null return, so callers must test for null rather
        // than for an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_MoveTypeSY> resultList = new ArrayList<EGS_MoveTypeSY>(length);
        // Resolves the OID column index once; each entity shares the DataTable at its own row
        // index, so four rows give rows 0 to 3.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_MoveTypeSY tmp = new EGS_MoveTypeSY(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_MoveTypeSY> loadListNotNull() throws Throwable {
        // Turns the null that loadList gives for no rows into the error from
        // throwTableEntityListNotNullError.
        List<EGS_MoveTypeSY> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_MoveTypeSY.class);
        }
        return result;
    }
    
    public EGS_MoveTypeSY loadFirst() throws Throwable {
        // Builds the whole list and returns its first element. Because loadList never returns an
        // empty list, get(0) cannot hit an empty one.
        List<EGS_MoveTypeSY> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}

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
 * ECO_CostObjectElemRepostHead(ECO_CostObjectElemRepostHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_CostObjectElemRepostHead_Loader extends AbstractTableLoader<ECO_CostObjectElemRepostHead_Loader> {

    /**
     * Binds the loader to the head table key, which every query built by the base class targets.
     */
    protected ECO_CostObjectElemRepostHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_CostObjectElemRepostHead.ECO_CostObjectElemRepostHead);
    }
    
    /**
     * Records a DocumentNumber condition through addMetaColumnValue and returns this, so it can be
     * followed directly by load or loadList.
     */
    public ECO_CostObjectElemRepostHead_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(ECO_CostObjectElemRepostHead.DocumentNumber, value);
        return this;
    }
    
    @Override
    public ECO_CostObjectElemRepostHead load() throws Throwable {
        // The result is null only when no table comes back. Otherwise row 0 becomes the entity,
        // and other matches are not used.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_CostObjectElemRepostHead.ECO_CostObjectElemRepostHead);
        if (rst == null) {
            return null;
        }
        return new ECO_CostObjectElemRepostHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_CostObjectElemRepostHead loadNotNull() throws Throwable {
        // Delegates to load and passes a null result to throwTableEntityNotNullError with the head
        // entity class.
        ECO_CostObjectElemRepostHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_CostObjectElemRepostHead.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_CostObjectElemRepostHead> loadList() throws Throwable {
        // Uses the orderBys list inherited from AbstractTableLoader. A null table and a table with
        // zero rows both give null instead of an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_CostObjectElemRepostHead.ECO_CostObjectElemRepostHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_CostObjectElemRepostHead> resultList = new ArrayList<ECO_CostObjectElemRepostHead>(length);
        // The OID column index is found once. Each entity then shares the DataTable and is bound
        // to its own row, so two rows yield entities for rows 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_CostObjectElemRepostHead tmp = new ECO_CostObjectElemRepostHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_CostObjectElemRepostHead> loadListNotNull() throws Throwable {
        // Same null-to-error rule as loadNotNull, using the list variant of the helper.
        List<ECO_CostObjectElemRepostHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_CostObjectElemRepostHead.class);
        }
        return result;
    }
    
}

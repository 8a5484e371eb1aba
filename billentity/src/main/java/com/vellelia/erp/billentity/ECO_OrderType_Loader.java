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
 * ECO_OrderType(ECO_OrderType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_OrderType_Loader extends AbstractTableLoader<ECO_OrderType_Loader> {

    /**
     * Ties the loader to the ECO_OrderType table key that is used by every query it runs.
     */
    protected ECO_OrderType_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_OrderType.ECO_OrderType);
    }
    
    /**
     * Records a plain condition on Code and returns this loader for chaining.
     */
    public ECO_OrderType_Loader Code(String value) throws Throwable {
        addMetaColumnValue(ECO_OrderType.Code, value);
        return this;
    }
    
    /**
     * Records a Code condition whose comparison is given by the operator string. The operator and
     * value are passed unchanged to addMetaColumnValueObjectOperator.
     */
    public ECO_OrderType_Loader Code(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_OrderType.Code, operator, value);
        return this;
    }
    
    @Override
    public ECO_OrderType load() throws Throwable {
        // Sends this loader's collected conditions to the lookup and returns null only when the
        // lookup itself returns null. On a match it wraps row 0 with that row's OID.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_OrderType.ECO_OrderType);
        if (rst == null) {
            return null;
        }
        return new ECO_OrderType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_OrderType loadNotNull() throws Throwable {
        // Calls load and, when nothing matched, calls throwTableEntityNotNullError with the class
        // rather than returning null.
        ECO_OrderType result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_OrderType.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_OrderType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_OrderType.ECO_OrderType);
        // Both a null table and an empty one give length 0, so loadList returns null, not an empty
        // list, when no rows match.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_OrderType> resultList = new ArrayList<ECO_OrderType>(length);
        // The OID column position is found once. Each loop pass reads that column for its row and
        // wraps the row in the shared DataTable.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_OrderType tmp = new ECO_OrderType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_OrderType> loadListNotNull() throws Throwable {
        // Turns the null that loadList returns for no matches into a call to
        // throwTableEntityListNotNullError.
        List<ECO_OrderType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_OrderType.class);
        }
        return result;
    }
    
}

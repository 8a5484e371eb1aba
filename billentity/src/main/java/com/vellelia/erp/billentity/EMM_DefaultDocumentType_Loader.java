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
 * EMM_DefaultDocumentType(EMM_DefaultDocumentType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_DefaultDocumentType_Loader extends AbstractTableLoader<EMM_DefaultDocumentType_Loader> {

    /**
     * Obtained through EMM_DefaultDocumentType.loader(context); the base class is given this
     * table's name.
     */
    protected EMM_DefaultDocumentType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_DefaultDocumentType.EMM_DefaultDocumentType);
    }
    
    /**
     * Adds an equality condition on the TCodeCode column and returns this for chaining.
     */
    public EMM_DefaultDocumentType_Loader TCodeCode(String value) throws Throwable {
        addMetaColumnValue(EMM_DefaultDocumentType.TCodeCode, value);
        return this;
    }
    
    @Override
    public EMM_DefaultDocumentType load() throws Throwable {
        // Builds the entity on row 0 of the result, reading its OID from that row; a null result
        // gives null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_DefaultDocumentType.EMM_DefaultDocumentType);
        if (rst == null) {
            return null;
        }
        return new EMM_DefaultDocumentType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_DefaultDocumentType loadNotNull() throws Throwable {
        // A null load result is passed to the not-found error helper.
        EMM_DefaultDocumentType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_DefaultDocumentType.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_DefaultDocumentType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_DefaultDocumentType.EMM_DefaultDocumentType);
        // Null and zero-row results are handled alike, making loadList return null instead of an
        // empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_DefaultDocumentType> resultList = new ArrayList<EMM_DefaultDocumentType>(length);
        // The OID column index is looked up once; each row i becomes an entity bound to row i of
        // the shared result table, e.g. two rows yield entities at 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_DefaultDocumentType tmp = new EMM_DefaultDocumentType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_DefaultDocumentType> loadListNotNull() throws Throwable {
        // A null list is passed to the list not-found error helper.
        List<EMM_DefaultDocumentType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_DefaultDocumentType.class);
        }
        return result;
    }
    
}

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
 * ECO_ObjectClass(ECO_ObjectClass)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_ObjectClass_Loader extends AbstractTableLoader<ECO_ObjectClass_Loader> {

    /**
     * Protected, so callers go through ECO_ObjectClass.loader; binds the loader to the
     * ECO_ObjectClass table key.
     */
    protected ECO_ObjectClass_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_ObjectClass.ECO_ObjectClass);
    }
    
    /**
     * Records value against the Code column and returns this. load and loadList pass this loader
     * to EntityContext, which is how the recorded value reaches the lookup.
     */
    public ECO_ObjectClass_Loader Code(String value) throws Throwable {
        addMetaColumnValue(ECO_ObjectClass.Code, value);
        return this;
    }
    
    /**
     * Returns null when EntityContext finds no data. Otherwise it wraps row 0 only, reading that
     * row's OID by the system OID key.
     */
    @Override
    public ECO_ObjectClass load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_ObjectClass.ECO_ObjectClass);
        if (rst == null) {
            return null;
        }
        return new ECO_ObjectClass(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Passes ECO_ObjectClass.class to throwTableEntityNotNullError when load gives null.
     */
    @Override
    public ECO_ObjectClass loadNotNull() throws Throwable {
        ECO_ObjectClass result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_ObjectClass.class);
        }
        return result;
    }
    
    /**
     * A null table and a table of zero rows both give length 0 and return null rather than an
     * empty list. The OID column index is looked up once before the loop, and each entity shares
     * rst with its own row index. For example, 3 rows give entities for rows 0, 1 and 2 in the
     * order EntityContext returned them, with orderBys passed along.
     */
    @Override
    public List<ECO_ObjectClass> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_ObjectClass.ECO_ObjectClass);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_ObjectClass> resultList = new ArrayList<ECO_ObjectClass>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_ObjectClass tmp = new ECO_ObjectClass(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes ECO_ObjectClass.class to throwTableEntityListNotNullError when loadList gives null,
     * which covers both no table and zero rows.
     */
    @Override
    public List<ECO_ObjectClass> loadListNotNull() throws Throwable {
        List<ECO_ObjectClass> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_ObjectClass.class);
        }
        return result;
    }
    
}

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
 * ESD_PackagingMaterialTypes(ESD_PackagingMaterialTypes)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_PackagingMaterialTypes_Loader extends AbstractTableLoader<ESD_PackagingMaterialTypes_Loader> {

    /**
     * Ties the loader to ESD_PackagingMaterialTypes' table key, which the load methods pass again
     * to their lookups.
     */
    protected ESD_PackagingMaterialTypes_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_PackagingMaterialTypes.ESD_PackagingMaterialTypes);
    }
    
    /**
     * OID is the only condition method here. It records the value with addMetaColumnValue and
     * returns this loader for chaining, as in OID(id).load().
     */
    public ESD_PackagingMaterialTypes_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_PackagingMaterialTypes.OID, value);
        return this;
    }
    
    @Override
    public ESD_PackagingMaterialTypes load() throws Throwable {
        // A null table gives null. Otherwise only row 0 is wrapped, so if the lookup returns more
        // rows, the rest are not seen.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_PackagingMaterialTypes.ESD_PackagingMaterialTypes);
        if (rst == null) {
            return null;
        }
        return new ESD_PackagingMaterialTypes(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_PackagingMaterialTypes loadNotNull() throws Throwable {
        // Goes through load, so the null check and the call to throwTableEntityNotNullError stay
        // in one place.
        ESD_PackagingMaterialTypes result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_PackagingMaterialTypes.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_PackagingMaterialTypes> loadList() throws Throwable {
        // The list query passes the inherited orderBys, which load leaves out.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_PackagingMaterialTypes.ESD_PackagingMaterialTypes);
        // Treats a null table and a zero-row table alike and returns null rather than an empty
        // list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_PackagingMaterialTypes> resultList = new ArrayList<ESD_PackagingMaterialTypes>(length);
        // The OID column position is resolved once by key, then reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity wraps the same shared table at its own row index, so rows 0 to length
            // minus 1 each get one entity.
            ESD_PackagingMaterialTypes tmp = new ESD_PackagingMaterialTypes(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_PackagingMaterialTypes> loadListNotNull() throws Throwable {
        // A null from loadList is passed to throwTableEntityListNotNullError with this entity
        // class.
        List<ESD_PackagingMaterialTypes> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_PackagingMaterialTypes.class);
        }
        return result;
    }
    
}

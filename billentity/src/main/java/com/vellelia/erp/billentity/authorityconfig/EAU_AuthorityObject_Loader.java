/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.authorityconfig;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAU_AuthorityObject(EAU_AuthorityObject)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAU_AuthorityObject_Loader extends AbstractTableLoader<EAU_AuthorityObject_Loader> {

    /**
     * Protected, so it is created through EAU_AuthorityObject.loader with the context and the
     * table key.
     */
    protected EAU_AuthorityObject_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAU_AuthorityObject.EAU_AuthorityObject);
    }
    
    /**
     * Passes the Code column and a String value to addMetaColumnValue. It returns this loader, so
     * it can be chained with the OID setters.
     */
    public EAU_AuthorityObject_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EAU_AuthorityObject.Code, value);
        return this;
    }
    
    /**
     * Single-value OID setter. It returns this loader for chaining.
     */
    public EAU_AuthorityObject_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EAU_AuthorityObject.OID, value);
        return this;
    }
    
    /**
     * Array OID setter. The array is handed over in one addMetaColumnValue call.
     */
    public EAU_AuthorityObject_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(EAU_AuthorityObject.OID, value);
        return this;
    }
    
    /**
     * Asks findTableEntityData for rows using this loader, carrying any Code and OID values set.
     * Null yields null. Otherwise only the first row becomes the entity, so a Code value that
     * matches several rows returns just one.
     */
    @Override
    public EAU_AuthorityObject load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EAU_AuthorityObject.EAU_AuthorityObject);
        if (rst == null) {
            return null;
        }
        return new EAU_AuthorityObject(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null from load is not returned. throwTableEntityNotNullError is called with the entity
     * class instead.
     */
    @Override
    public EAU_AuthorityObject loadNotNull() throws Throwable {
        EAU_AuthorityObject result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAU_AuthorityObject.class);
        }
        return result;
    }
    
    /**
     * Uses orderBys for ordering. Both a null table and an empty one return null.
     */
    @Override
    public List<EAU_AuthorityObject> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAU_AuthorityObject.EAU_AuthorityObject);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAU_AuthorityObject> resultList = new ArrayList<EAU_AuthorityObject>(length);
        // The OID column index is computed once. For example, rows 0 and 1 each get an entity
        // holding the OID from its own row, both backed by rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAU_AuthorityObject tmp = new EAU_AuthorityObject(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * When loadList finds no rows, throwTableEntityListNotNullError is called with
     * EAU_AuthorityObject.class.
     */
    @Override
    public List<EAU_AuthorityObject> loadListNotNull() throws Throwable {
        List<EAU_AuthorityObject> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAU_AuthorityObject.class);
        }
        return result;
    }
    
}

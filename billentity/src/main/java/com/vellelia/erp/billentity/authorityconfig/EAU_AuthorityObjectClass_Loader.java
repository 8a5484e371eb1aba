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
 * EAU_AuthorityObjectClass(EAU_AuthorityObjectClass)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAU_AuthorityObjectClass_Loader extends AbstractTableLoader<EAU_AuthorityObjectClass_Loader> {

    /**
     * Reached through EAU_AuthorityObjectClass.loader. It fixes the context and the table key for
     * every lookup this loader makes.
     */
    protected EAU_AuthorityObjectClass_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAU_AuthorityObjectClass.EAU_AuthorityObjectClass);
    }
    
    /**
     * Gives addMetaColumnValue the OID column and one value, then returns this loader so more
     * setters or a load call can follow.
     */
    public EAU_AuthorityObjectClass_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EAU_AuthorityObjectClass.OID, value);
        return this;
    }
    
    /**
     * Takes several OIDs in one call. The array goes to addMetaColumnValue as a whole.
     */
    public EAU_AuthorityObjectClass_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(EAU_AuthorityObjectClass.OID, value);
        return this;
    }
    
    /**
     * findTableEntityData receives this loader with its OID values. A null result is returned as
     * null. Otherwise just row 0 is wrapped, its OID read by the system OID key, and any later
     * rows are dropped.
     */
    @Override
    public EAU_AuthorityObjectClass load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EAU_AuthorityObjectClass.EAU_AuthorityObjectClass);
        if (rst == null) {
            return null;
        }
        return new EAU_AuthorityObjectClass(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but a missing row leads to throwTableEntityNotNullError with
     * EAU_AuthorityObjectClass.class.
     */
    @Override
    public EAU_AuthorityObjectClass loadNotNull() throws Throwable {
        EAU_AuthorityObjectClass result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAU_AuthorityObjectClass.class);
        }
        return result;
    }
    
    /**
     * Rows come back in the order set by the inherited orderBys.
     */
    @Override
    public List<EAU_AuthorityObjectClass> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAU_AuthorityObjectClass.EAU_AuthorityObjectClass);
        // Zero rows, or no table at all, returns null and not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAU_AuthorityObjectClass> resultList = new ArrayList<EAU_AuthorityObjectClass>(length);
        // Resolved once before the loop. For example, four rows give four entities at row indexes
        // 0 to 3, each holding its own OID and sharing rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAU_AuthorityObjectClass tmp = new EAU_AuthorityObjectClass(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Converts loadList's null into a throwTableEntityListNotNullError call.
     */
    @Override
    public List<EAU_AuthorityObjectClass> loadListNotNull() throws Throwable {
        List<EAU_AuthorityObjectClass> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAU_AuthorityObjectClass.class);
        }
        return result;
    }
    
}

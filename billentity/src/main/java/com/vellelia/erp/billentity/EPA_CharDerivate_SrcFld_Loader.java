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
 * EPA_CharDerivate_SrcFld(EPA_CharDerivate_SrcFld)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPA_CharDerivate_SrcFld_Loader extends AbstractTableLoader<EPA_CharDerivate_SrcFld_Loader> {

    /**
     * Every query this loader issues targets EPA_CharDerivate_SrcFld.
     */
    protected EPA_CharDerivate_SrcFld_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPA_CharDerivate_SrcFld.EPA_CharDerivate_SrcFld);
    }
    
    /**
     * Adds an SOID condition through addMetaColumnValue and returns this loader, so it can be
     * chained into a load call.
     */
    public EPA_CharDerivate_SrcFld_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPA_CharDerivate_SrcFld.SOID, value);
        return this;
    }
    
    @Override
    public EPA_CharDerivate_SrcFld load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPA_CharDerivate_SrcFld.EPA_CharDerivate_SrcFld);
        // A null table from findTableEntityData means no match, so null is returned.
        if (rst == null) {
            return null;
        }
        // Only row 0 becomes an entity, through the four-argument constructor, so it has no parent
        // bill entity.
        return new EPA_CharDerivate_SrcFld(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPA_CharDerivate_SrcFld loadNotNull() throws Throwable {
        EPA_CharDerivate_SrcFld result = load();
        // An absent row is reported through throwTableEntityNotNullError with the entity class.
        if (result == null) {
            throwTableEntityNotNullError(EPA_CharDerivate_SrcFld.class);
        }
        return result;
    }
    
    @Override
    public List<EPA_CharDerivate_SrcFld> loadList() throws Throwable {
        // The inherited orderBys are passed only on this list path.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPA_CharDerivate_SrcFld.EPA_CharDerivate_SrcFld);
        // A null table and an empty one both give length 0 and a null return, never an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPA_CharDerivate_SrcFld> resultList = new ArrayList<EPA_CharDerivate_SrcFld>(length);
        // OID index resolved once; each loop pass then builds an entity over rst at that row, so
        // row 2 gets rowIndex 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPA_CharDerivate_SrcFld tmp = new EPA_CharDerivate_SrcFld(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPA_CharDerivate_SrcFld> loadListNotNull() throws Throwable {
        // Null from loadList, covering the no-rows case, is handed to
        // throwTableEntityListNotNullError.
        List<EPA_CharDerivate_SrcFld> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPA_CharDerivate_SrcFld.class);
        }
        return result;
    }
    
}

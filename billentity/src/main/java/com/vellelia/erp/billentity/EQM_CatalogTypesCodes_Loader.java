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
 * EQM_CatalogTypesCodes(EQM_CatalogTypesCodes)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_CatalogTypesCodes_Loader extends AbstractTableLoader<EQM_CatalogTypesCodes_Loader> {

    /**
     * The superclass receives the table key; the column setters below add conditions before any
     * load call.
     */
    protected EQM_CatalogTypesCodes_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_CatalogTypesCodes.EQM_CatalogTypesCodes);
    }
    
    /**
     * Each setter records one column condition through addMetaColumnValue and returns this, so
     * conditions chain, e.g. loader(ctx).SOID(id).CatalogCode("A").loadList().
     */
    public EQM_CatalogTypesCodes_Loader CatalogCode(String value) throws Throwable {
        addMetaColumnValue(EQM_CatalogTypesCodes.CatalogCode, value);
        return this;
    }
    
    public EQM_CatalogTypesCodes_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EQM_CatalogTypesCodes.OID, value);
        return this;
    }
    
    public EQM_CatalogTypesCodes_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EQM_CatalogTypesCodes.POID, value);
        return this;
    }
    
    public EQM_CatalogTypesCodes_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EQM_CatalogTypesCodes.SOID, value);
        return this;
    }
    
    @Override
    public EQM_CatalogTypesCodes load() throws Throwable {
        // A null result means nothing matched and load returns null; otherwise only row 0 is
        // wrapped, so if several rows match, the rest are ignored.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_CatalogTypesCodes.EQM_CatalogTypesCodes);
        if (rst == null) {
            return null;
        }
        return new EQM_CatalogTypesCodes(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_CatalogTypesCodes loadNotNull() throws Throwable {
        // Turns the null from load into an error raised through throwTableEntityNotNullError.
        EQM_CatalogTypesCodes result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_CatalogTypesCodes.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_CatalogTypesCodes> loadList() throws Throwable {
        // Applies orderBys kept by the superclass; a null table and an empty table both give
        // length 0.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_CatalogTypesCodes.EQM_CatalogTypesCodes);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            // Returns null rather than an empty list when nothing matched, which loadListNotNull
            // relies on.
            return null;
        }
        List<EQM_CatalogTypesCodes> resultList = new ArrayList<EQM_CatalogTypesCodes>(length);
        // The OID column index is looked up once and reused for each row; with 3 rows, 3 entities
        // are built over the same DataTable at row indexes 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_CatalogTypesCodes tmp = new EQM_CatalogTypesCodes(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_CatalogTypesCodes> loadListNotNull() throws Throwable {
        // Raises the list error when loadList returned null, so the list this returns has at least
        // one entity.
        List<EQM_CatalogTypesCodes> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_CatalogTypesCodes.class);
        }
        return result;
    }
    
}

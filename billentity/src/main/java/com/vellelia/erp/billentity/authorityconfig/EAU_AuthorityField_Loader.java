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
 * EAU_AuthorityField(EAU_AuthorityField)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAU_AuthorityField_Loader extends AbstractTableLoader<EAU_AuthorityField_Loader> {

    /**
     * Protected, so callers obtain it through EAU_AuthorityField.loader. It binds the context and
     * the table key.
     */
    protected EAU_AuthorityField_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAU_AuthorityField.EAU_AuthorityField);
    }
    
    /**
     * Hands the OID column and one value to addMetaColumnValue and returns this loader, so setters
     * can be chained before load or loadList.
     */
    public EAU_AuthorityField_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EAU_AuthorityField.OID, value);
        return this;
    }
    
    /**
     * Array form of the OID setter. The whole array goes to addMetaColumnValue in one call.
     */
    public EAU_AuthorityField_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(EAU_AuthorityField.OID, value);
        return this;
    }
    
    /**
     * This loader, with any values added through OID, is passed to findTableEntityData. A null
     * table gives null. Otherwise only the first row becomes an entity, so a lookup matching
     * several rows still yields one.
     */
    @Override
    public EAU_AuthorityField load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EAU_AuthorityField.EAU_AuthorityField);
        if (rst == null) {
            return null;
        }
        return new EAU_AuthorityField(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A missing row makes this call throwTableEntityNotNullError for EAU_AuthorityField rather
     * than return null.
     */
    @Override
    public EAU_AuthorityField loadNotNull() throws Throwable {
        EAU_AuthorityField result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAU_AuthorityField.class);
        }
        return result;
    }
    
    /**
     * Empty and null tables both return null, not an empty list. Otherwise one entity is made per
     * row in orderBys order, all sharing rst.
     */
    @Override
    public List<EAU_AuthorityField> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAU_AuthorityField.EAU_AuthorityField);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAU_AuthorityField> resultList = new ArrayList<EAU_AuthorityField>(length);
        // Found once outside the loop. For example, with two rows the loop reads the OID at rows 0
        // and 1 from this column.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAU_AuthorityField tmp = new EAU_AuthorityField(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * No rows means throwTableEntityListNotNullError is called with the entity class.
     */
    @Override
    public List<EAU_AuthorityField> loadListNotNull() throws Throwable {
        List<EAU_AuthorityField> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAU_AuthorityField.class);
        }
        return result;
    }
    
}

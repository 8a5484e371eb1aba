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
 * EAU_EntryOptTCodeRelation(EAU_EntryOptTCodeRelation)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAU_EntryOptTCodeRelation_Loader extends AbstractTableLoader<EAU_EntryOptTCodeRelation_Loader> {

    /**
     * Created through EAU_EntryOptTCodeRelation.loader. It binds the context and the table key.
     */
    protected EAU_EntryOptTCodeRelation_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAU_EntryOptTCodeRelation.EAU_EntryOptTCodeRelation);
    }
    
    /**
     * Sends the POID column and one value to addMetaColumnValue. It returns this loader so the
     * call can be chained before loadList or load.
     */
    public EAU_EntryOptTCodeRelation_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EAU_EntryOptTCodeRelation.POID, value);
        return this;
    }
    
    /**
     * Array form of POID. All values go to addMetaColumnValue in one call.
     */
    public EAU_EntryOptTCodeRelation_Loader POID(Long[] value) throws Throwable {
        addMetaColumnValue(EAU_EntryOptTCodeRelation.POID, value);
        return this;
    }
    
    /**
     * findTableEntityData gets this loader with any POID values set. Null is passed through.
     * Otherwise only row 0 is wrapped, so when several rows share a POID, loadList is the way to
     * see them all.
     */
    @Override
    public EAU_EntryOptTCodeRelation load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EAU_EntryOptTCodeRelation.EAU_EntryOptTCodeRelation);
        if (rst == null) {
            return null;
        }
        return new EAU_EntryOptTCodeRelation(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Missing data makes this call throwTableEntityNotNullError for EAU_EntryOptTCodeRelation
     * rather than return null.
     */
    @Override
    public EAU_EntryOptTCodeRelation loadNotNull() throws Throwable {
        EAU_EntryOptTCodeRelation result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAU_EntryOptTCodeRelation.class);
        }
        return result;
    }
    
    /**
     * The inherited orderBys fix the order of the returned entities.
     */
    @Override
    public List<EAU_EntryOptTCodeRelation> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAU_EntryOptTCodeRelation.EAU_EntryOptTCodeRelation);
        // A null table counts as zero rows, and zero rows returns null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAU_EntryOptTCodeRelation> resultList = new ArrayList<EAU_EntryOptTCodeRelation>(length);
        // Looked up once and reused. For example, a POID with three rows gives entities at row
        // indexes 0, 1 and 2, each with its own OID, all sharing rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAU_EntryOptTCodeRelation tmp = new EAU_EntryOptTCodeRelation(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls throwTableEntityListNotNullError when loadList returned null.
     */
    @Override
    public List<EAU_EntryOptTCodeRelation> loadListNotNull() throws Throwable {
        List<EAU_EntryOptTCodeRelation> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAU_EntryOptTCodeRelation.class);
        }
        return result;
    }
    
}

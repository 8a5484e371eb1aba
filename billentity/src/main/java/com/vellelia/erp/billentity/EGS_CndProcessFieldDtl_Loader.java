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
 * EGS_CndProcessFieldDtl(EGS_CndProcessFieldDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_CndProcessFieldDtl_Loader extends AbstractTableLoader<EGS_CndProcessFieldDtl_Loader> {

    /**
     * Builds a query on the EGS_CndProcessFieldDtl table from chained column conditions and turns
     * the matching rows into EGS_CndProcessFieldDtl entities. POID and SOID record conditions on
     * the base loader and return it, so a caller chains them and then calls a load method. The
     * load methods hand this loader, with its conditions, to EntityContext. load and loadList
     * report no match as null, and the NotNull variants pass that case to the base class error
     * helpers instead of returning it.
     */
    protected EGS_CndProcessFieldDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_CndProcessFieldDtl.EGS_CndProcessFieldDtl);
    }
    
    /**
     * Records a condition on the POID column through the base class and returns this, so more
     * conditions or a load call can follow in one chain.
     */
    public EGS_CndProcessFieldDtl_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EGS_CndProcessFieldDtl.POID, value);
        return this;
    }
    
    public EGS_CndProcessFieldDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_CndProcessFieldDtl.SOID, value);
        return this;
    }
    
    @Override
    public EGS_CndProcessFieldDtl load() throws Throwable {
        // The lookup reads the conditions stored on this loader, so they must be set before this
        // call.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_CndProcessFieldDtl.EGS_CndProcessFieldDtl);
        if (rst == null) {
            return null;
        }
        // Only row 0 of the result becomes an entity, and its OID is read by column key.
        return new EGS_CndProcessFieldDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_CndProcessFieldDtl loadNotNull() throws Throwable {
        EGS_CndProcessFieldDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_CndProcessFieldDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_CndProcessFieldDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_CndProcessFieldDtl.EGS_CndProcessFieldDtl);
        // A null result and a zero-row table are treated alike, and either makes this return null
        // rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_CndProcessFieldDtl> resultList = new ArrayList<EGS_CndProcessFieldDtl>(length);
        // The OID column position is found once, so each pass of the loop reads it by index; row i
        // becomes an entity bound to row i of the same table.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_CndProcessFieldDtl tmp = new EGS_CndProcessFieldDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_CndProcessFieldDtl> loadListNotNull() throws Throwable {
        List<EGS_CndProcessFieldDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_CndProcessFieldDtl.class);
        }
        return result;
    }
    
}

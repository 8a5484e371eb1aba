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
 * EFI_BankCheckResultHead(EFI_BankCheckResultHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_BankCheckResultHead_Loader extends AbstractTableLoader<EFI_BankCheckResultHead_Loader> {

    /**
     * Builds queries against the EFI_BankCheckResultHead table and turns the matching rows into
     * EFI_BankCheckResultHead entities. OID adds a column condition to the criteria held by
     * AbstractTableLoader. The load methods run the query through EntityContext and wrap rows as
     * entities that share one DataTable, each bound to its own row index. Conditions must be set
     * before load, loadList or delete, since each of these reads the inherited criteria when it is
     * called. The NotNull variants pass an empty result to the base class error helpers rather
     * than returning null.
     */
    protected EFI_BankCheckResultHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_BankCheckResultHead.EFI_BankCheckResultHead);
    }
    
    /**
     * Records value as the OID column condition and returns this for chaining, e.g.
     * loader(ctx).OID(id).load().
     */
    public EFI_BankCheckResultHead_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankCheckResultHead.OID, value);
        return this;
    }
    
    @Override
    public EFI_BankCheckResultHead load() throws Throwable {
        // A null table gives null. Otherwise only row 0 becomes an entity, so further matches are
        // ignored.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_BankCheckResultHead.EFI_BankCheckResultHead);
        if (rst == null) {
            return null;
        }
        return new EFI_BankCheckResultHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_BankCheckResultHead loadNotNull() throws Throwable {
        EFI_BankCheckResultHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_BankCheckResultHead.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_BankCheckResultHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_BankCheckResultHead.EFI_BankCheckResultHead);
        // No table and an empty table both return null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_BankCheckResultHead> resultList = new ArrayList<EFI_BankCheckResultHead>(length);
        // The OID column position is resolved once and reused for every row. With 2 rows, the two
        // entities read their OID from rows 0 and 1 at that position.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_BankCheckResultHead tmp = new EFI_BankCheckResultHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_BankCheckResultHead> loadListNotNull() throws Throwable {
        List<EFI_BankCheckResultHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_BankCheckResultHead.class);
        }
        return result;
    }
    
    @Override
    public void delete() throws Throwable {
        // Removes the rows selected by the current whereExpression; it does not use any entities
        // loaded earlier.
        EntityContext.deleteTableEntities(context, EFI_BankCheckResultHead.class, whereExpression, this);
    }
    
}

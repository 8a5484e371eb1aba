/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_SettleMentDtl(ECO_SettleMentDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_SettleMentDtl_Loader extends AbstractTableLoader<ECO_SettleMentDtl_Loader> {

    /**
     * Passes the ECO_SettleMentDtl table key to the base loader.
     */
    protected ECO_SettleMentDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_SettleMentDtl.ECO_SettleMentDtl);
    }
    
    /**
     * Passes the SOID key and value to addMetaColumnValue and returns this, for example
     * ECO_SettleMentDtl.loader(ctx).SOID(id).orderBy(ECO_SettleMentDtl.Sequence).loadList().
     */
    public ECO_SettleMentDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_SettleMentDtl.SOID, value);
        return this;
    }
    
    @Override
    public ECO_SettleMentDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_SettleMentDtl.ECO_SettleMentDtl);
        // A null table gives null, and only row 0 is wrapped otherwise.
        if (rst == null) {
            return null;
        }
        return new ECO_SettleMentDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_SettleMentDtl loadNotNull() throws Throwable {
        ECO_SettleMentDtl result = load();
        // On null, the error goes through throwTableEntityNotNullError.
        if (result == null) {
            throwTableEntityNotNullError(ECO_SettleMentDtl.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_SettleMentDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_SettleMentDtl.ECO_SettleMentDtl);
        // Zero rows and a null table both give null, not an empty list. loadListNotNull routes
        // that case to an error.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_SettleMentDtl> resultList = new ArrayList<ECO_SettleMentDtl>(length);
        // The OID column index is resolved once and reused for each row. Every entity shares rst
        // and differs only in rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_SettleMentDtl tmp = new ECO_SettleMentDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_SettleMentDtl> loadListNotNull() throws Throwable {
        List<ECO_SettleMentDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_SettleMentDtl.class);
        }
        return result;
    }
    
    /**
     * Passes the entity class, the inherited whereExpression and this loader to
     * EntityContext.deleteTableEntities. No ordering is passed, unlike loadList.
     */
    @Override
    public void delete() throws Throwable {
        EntityContext.deleteTableEntities(context, ECO_SettleMentDtl.class, whereExpression, this);
    }
    
    public ECO_SettleMentDtl_Loader orderBy(String fieldKey) {
        // The field key goes through ECO_SettleMentDtl.key2ColumnNames before it is wrapped in an
        // OrderByExpression. Only keys present in that map resolve to a column name.
        super.orderBy(new OrderByExpression(ECO_SettleMentDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public ECO_SettleMentDtl_Loader desc() {
        // Delegates to the base desc and returns this loader's own type, so a chain can go on with
        // methods such as SOID.
        super.desc();
        return this;
    }
    
    @Override
    public ECO_SettleMentDtl_Loader asc() {
        // Delegates to the base asc and narrows the return type, as desc does.
        super.asc();
        return this;
    }
}

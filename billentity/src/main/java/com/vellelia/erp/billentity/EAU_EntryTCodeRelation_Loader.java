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
 * EAU_EntryTCodeRelation(EAU_EntryTCodeRelation)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAU_EntryTCodeRelation_Loader extends AbstractTableLoader<EAU_EntryTCodeRelation_Loader> {

    /**
     * Protected constructor, reached through EAU_EntryTCodeRelation.loader. It binds this loader
     * to the EAU_EntryTCodeRelation table key.
     */
    protected EAU_EntryTCodeRelation_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAU_EntryTCodeRelation.EAU_EntryTCodeRelation);
    }
    
    /**
     * Records a value for the EntryKey column on this loader's own state and returns the loader so
     * calls chain. Example: EAU_EntryTCodeRelation.loader(ctx).EntryKey(k).loadList(). Add filters
     * before calling a load method, because those methods read them from this instance.
     */
    public EAU_EntryTCodeRelation_Loader EntryKey(String value) throws Throwable {
        addMetaColumnValue(EAU_EntryTCodeRelation.EntryKey, value);
        return this;
    }
    
    /**
     * Array overload: the whole array goes to addMetaColumnValue under the same EntryKey column.
     */
    public EAU_EntryTCodeRelation_Loader EntryKey(String[] value) throws Throwable {
        addMetaColumnValue(EAU_EntryTCodeRelation.EntryKey, value);
        return this;
    }
    
    @Override
    public EAU_EntryTCodeRelation load() throws Throwable {
        // The loader itself is the query input, so values recorded through EntryKey reach the
        // lookup here. orderBys is not passed.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAU_EntryTCodeRelation.EAU_EntryTCodeRelation);
        if (rst == null) {
            return null;
        }
        // Wraps only the first row, reading its OID by column key. Extra matching rows are
        // dropped.
        return new EAU_EntryTCodeRelation(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAU_EntryTCodeRelation loadNotNull() throws Throwable {
        // Null from load becomes a call to the inherited not-null error helper with the entity
        // class.
        EAU_EntryTCodeRelation result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAU_EntryTCodeRelation.class);
        }
        return result;
    }
    
    @Override
    public List<EAU_EntryTCodeRelation> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAU_EntryTCodeRelation.EAU_EntryTCodeRelation);
        // No table and an empty table both end in null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAU_EntryTCodeRelation> resultList = new ArrayList<EAU_EntryTCodeRelation>(length);
        // The OID column position is looked up once and reused for every row. With two rows,
        // entities are built for rowIndex 0 and 1 over the same rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAU_EntryTCodeRelation tmp = new EAU_EntryTCodeRelation(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAU_EntryTCodeRelation> loadListNotNull() throws Throwable {
        // Null reaches the error helper only when loadList found no rows.
        List<EAU_EntryTCodeRelation> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAU_EntryTCodeRelation.class);
        }
        return result;
    }
    
}

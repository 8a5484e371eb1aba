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
 * EGS_IntegrationCopyControl(EGS_IntegrationCopyControl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_IntegrationCopyControl_Loader extends AbstractTableLoader<EGS_IntegrationCopyControl_Loader> {

    /**
     * Gives the superclass the context and the EGS_IntegrationCopyControl table key. The condition
     * methods below then add column values to this loader.
     */
    protected EGS_IntegrationCopyControl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_IntegrationCopyControl.EGS_IntegrationCopyControl);
    }
    
    /**
     * Adds the value under the BillKey column key through addMetaColumnValue and returns this
     * loader for chaining with the other condition methods.
     */
    public EGS_IntegrationCopyControl_Loader BillKey(String value) throws Throwable {
        addMetaColumnValue(EGS_IntegrationCopyControl.BillKey, value);
        return this;
    }
    
    public EGS_IntegrationCopyControl_Loader FormKey(String value) throws Throwable {
        addMetaColumnValue(EGS_IntegrationCopyControl.FormKey, value);
        return this;
    }
    
    /**
     * Single-value form of the OID condition. Both OID overloads use the same column key, so the
     * value type passed to addMetaColumnValue is what tells them apart.
     */
    public EGS_IntegrationCopyControl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EGS_IntegrationCopyControl.OID, value);
        return this;
    }
    
    /**
     * Array form of the OID condition. The whole Long array goes to addMetaColumnValue under the
     * OID key in one call.
     */
    public EGS_IntegrationCopyControl_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(EGS_IntegrationCopyControl.OID, value);
        return this;
    }
    
    /**
     * The int is boxed when passed to addMetaColumnValue, so this column takes a number, while
     * VoucherTableKey below takes a String.
     */
    public EGS_IntegrationCopyControl_Loader Vch_TableKey(int value) throws Throwable {
        addMetaColumnValue(EGS_IntegrationCopyControl.Vch_TableKey, value);
        return this;
    }
    
    public EGS_IntegrationCopyControl_Loader VoucherTableKey(String value) throws Throwable {
        addMetaColumnValue(EGS_IntegrationCopyControl.VoucherTableKey, value);
        return this;
    }
    
    @Override
    public EGS_IntegrationCopyControl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_IntegrationCopyControl.EGS_IntegrationCopyControl);
        if (rst == null) {
            // No table means nothing matched. The method returns null instead of an entity, and
            // loadNotNull depends on that.
            return null;
        }
        // The entity is built on row 0 only. Its OID is read from that row by the system OID key,
        // so extra rows in the table are not wrapped here.
        return new EGS_IntegrationCopyControl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_IntegrationCopyControl loadNotNull() throws Throwable {
        // Runs load and passes the class to throwTableEntityNotNullError when the result is null.
        // A found entity is returned as is.
        EGS_IntegrationCopyControl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_IntegrationCopyControl.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_IntegrationCopyControl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_IntegrationCopyControl.EGS_IntegrationCopyControl);
        // The ternary keeps rst.size() from being called on a null table. Both missing and empty
        // results return null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_IntegrationCopyControl> resultList = new ArrayList<EGS_IntegrationCopyControl>(length);
        // Looking up the OID column index once avoids resolving the key again on every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity wraps the same table at its own row index. For rows 0 to 4 the list
            // holds five entities in row order.
            EGS_IntegrationCopyControl tmp = new EGS_IntegrationCopyControl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_IntegrationCopyControl> loadListNotNull() throws Throwable {
        // Mirrors loadNotNull for lists. Since loadList gives null for zero rows, an empty result
        // reaches throwTableEntityListNotNullError.
        List<EGS_IntegrationCopyControl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_IntegrationCopyControl.class);
        }
        return result;
    }
    
}

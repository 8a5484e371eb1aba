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
 * EDMS_DocumentVoucherLink(EDMS_DocumentVoucherLink)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EDMS_DocumentVoucherLink_Loader extends AbstractTableLoader<EDMS_DocumentVoucherLink_Loader> {

    /**
     * Created through EDMS_DocumentVoucherLink.loader(context) and bound to the link table's key.
     */
    protected EDMS_DocumentVoucherLink_Loader(RichDocumentContext context) throws Throwable {
        super(context, EDMS_DocumentVoucherLink.EDMS_DocumentVoucherLink);
    }
    
    /**
     * Adds a DocumentTypeID condition and returns this for chaining.
     */
    public EDMS_DocumentVoucherLink_Loader DocumentTypeID(Long value) throws Throwable {
        addMetaColumnValue(EDMS_DocumentVoucherLink.DocumentTypeID, value);
        return this;
    }
    
    /**
     * Adds a condition on SOID, a column that is registered on the entity but has no getter there.
     */
    public EDMS_DocumentVoucherLink_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EDMS_DocumentVoucherLink.SOID, value);
        return this;
    }
    
    /**
     * Returns null when there is no result; otherwise returns an entity over row 0, using that
     * row's system OID as its primary value.
     */
    @Override
    public EDMS_DocumentVoucherLink load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EDMS_DocumentVoucherLink.EDMS_DocumentVoucherLink);
        if (rst == null) {
            return null;
        }
        return new EDMS_DocumentVoucherLink(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Reports through throwTableEntityNotNullError in the case where load would return null.
     */
    @Override
    public EDMS_DocumentVoucherLink loadNotNull() throws Throwable {
        EDMS_DocumentVoucherLink result = load();
        if (result == null) {
            throwTableEntityNotNullError(EDMS_DocumentVoucherLink.class);
        }
        return result;
    }
    
    /**
     * Returns null, never an empty list, when there are no rows. Otherwise it builds one entity
     * per row over the shared DataTable, resolving the OID column index once. This loader declares
     * no orderBy helper, so orderBys holds whatever the superclass has set.
     */
    @Override
    public List<EDMS_DocumentVoucherLink> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EDMS_DocumentVoucherLink.EDMS_DocumentVoucherLink);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EDMS_DocumentVoucherLink> resultList = new ArrayList<EDMS_DocumentVoucherLink>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EDMS_DocumentVoucherLink tmp = new EDMS_DocumentVoucherLink(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Reports a null list through throwTableEntityListNotNullError.
     */
    @Override
    public List<EDMS_DocumentVoucherLink> loadListNotNull() throws Throwable {
        List<EDMS_DocumentVoucherLink> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EDMS_DocumentVoucherLink.class);
        }
        return result;
    }
    
}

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
 * EFI_ZBIndex(EFI_ZBIndex)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_ZBIndex_Loader extends AbstractTableLoader<EFI_ZBIndex_Loader> {

    /**
     * Protected, and obtained through EFI_ZBIndex.loader. The table key sent to super decides
     * which table the conditions apply to.
     */
    protected EFI_ZBIndex_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_ZBIndex.EFI_ZBIndex);
    }
    
    /**
     * Adds an equality condition on NodeType and returns this; OID below works the same way on its
     * column.
     */
    public EFI_ZBIndex_Loader NodeType(int value) throws Throwable {
        addMetaColumnValue(EFI_ZBIndex.NodeType, value);
        return this;
    }
    
    public EFI_ZBIndex_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EFI_ZBIndex.OID, value);
        return this;
    }
    
    /**
     * Equality condition on TLeft. The overload below instead passes a caller-given comparison
     * operator with the value.
     */
    public EFI_ZBIndex_Loader TLeft(int value) throws Throwable {
        addMetaColumnValue(EFI_ZBIndex.TLeft, value);
        return this;
    }
    
    /**
     * Adds a TLeft condition that uses the supplied operator string through
     * addMetaColumnValueObjectOperator, so range conditions can be combined with the TRight
     * overload before loading.
     */
    public EFI_ZBIndex_Loader TLeft(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_ZBIndex.TLeft, operator, value);
        return this;
    }
    
    /**
     * Equality condition on TRight; the next overload takes an operator as well.
     */
    public EFI_ZBIndex_Loader TRight(int value) throws Throwable {
        addMetaColumnValue(EFI_ZBIndex.TRight, value);
        return this;
    }
    
    public EFI_ZBIndex_Loader TRight(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_ZBIndex.TRight, operator, value);
        return this;
    }
    
    @Override
    public EFI_ZBIndex load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_ZBIndex.EFI_ZBIndex);
        if (rst == null) {
            return null;
        }
        return new EFI_ZBIndex(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_ZBIndex loadNotNull() throws Throwable {
        EFI_ZBIndex result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_ZBIndex.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_ZBIndex> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_ZBIndex.EFI_ZBIndex);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_ZBIndex> resultList = new ArrayList<EFI_ZBIndex>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_ZBIndex tmp = new EFI_ZBIndex(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_ZBIndex> loadListNotNull() throws Throwable {
        List<EFI_ZBIndex> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_ZBIndex.class);
        }
        return result;
    }
    
}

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
 * EPS_StandardWBSElement(EPS_StandardWBSElement)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_StandardWBSElement_Loader extends AbstractTableLoader<EPS_StandardWBSElement_Loader> {

    /**
     * Targets the EPS_StandardWBSElement table for every condition and ordering added afterwards.
     */
    protected EPS_StandardWBSElement_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_StandardWBSElement.EPS_StandardWBSElement);
    }
    
    /**
     * Adds an Enable condition. Each condition method returns this, so filters chain before load
     * or loadList.
     */
    public EPS_StandardWBSElement_Loader Enable(int value) throws Throwable {
        addMetaColumnValue(EPS_StandardWBSElement.Enable, value);
        return this;
    }
    
    /**
     * Adds a Hierarchy condition taken as a primitive int.
     */
    public EPS_StandardWBSElement_Loader Hierarchy(int value) throws Throwable {
        addMetaColumnValue(EPS_StandardWBSElement.Hierarchy, value);
        return this;
    }
    
    /**
     * Plain OID condition through addMetaColumnValue.
     */
    public EPS_StandardWBSElement_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPS_StandardWBSElement.OID, value);
        return this;
    }
    
    /**
     * OID condition with a caller-chosen operator string, passed as-is to
     * addMetaColumnValueObjectOperator; the operator strings accepted are decided by that method.
     */
    public EPS_StandardWBSElement_Loader OID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_StandardWBSElement.OID, operator, value);
        return this;
    }
    
    /**
     * Narrows the rows to those of one standard project.
     */
    public EPS_StandardWBSElement_Loader StandardProjectID(Long value) throws Throwable {
        addMetaColumnValue(EPS_StandardWBSElement.StandardProjectID, value);
        return this;
    }
    
    @Override
    public EPS_StandardWBSElement load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_StandardWBSElement.EPS_StandardWBSElement);
        if (rst == null) {
            return null;
        }
        return new EPS_StandardWBSElement(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_StandardWBSElement loadNotNull() throws Throwable {
        EPS_StandardWBSElement result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_StandardWBSElement.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_StandardWBSElement> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_StandardWBSElement.EPS_StandardWBSElement);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_StandardWBSElement> resultList = new ArrayList<EPS_StandardWBSElement>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_StandardWBSElement tmp = new EPS_StandardWBSElement(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_StandardWBSElement> loadListNotNull() throws Throwable {
        List<EPS_StandardWBSElement> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_StandardWBSElement.class);
        }
        return result;
    }
    
    /**
     * Translates fieldKey through EPS_StandardWBSElement.key2ColumnNames before building the
     * OrderByExpression. fieldKey must be one of that map's keys, because a missing key yields a
     * null column name.
     */
    public EPS_StandardWBSElement_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPS_StandardWBSElement.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EPS_StandardWBSElement_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EPS_StandardWBSElement_Loader asc() {
        super.asc();
        return this;
    }
}

/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.Collection;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * PS_CarryForwardCommitment(PS_CarryForwardCommitment)<br>
 * 
 * @author 示例团队
 */
public class PS_CarryForwardCommitment extends AbstractBillEntity {
    protected PS_CarryForwardCommitment() {}

    /**
     * Key of this bill; parseDocument rejects any form whose source key differs.
     */
    public static final String PS_CarryForwardCommitment = "PS_CarryForwardCommitment";
    /**
     * Header field keys; every getter below reads a single value with no OID.
     */
    public static final String CarryForwardFromFiscalYear = "CarryForwardFromFiscalYear";
    public static final String ContainOrder = "ContainOrder";
    public static final String DetailList = "DetailList";
    public static final String NetworkFrom = "NetworkFrom";
    public static final String NetworkFromCode = "NetworkFromCode";
    public static final String NetworkTo = "NetworkTo";
    public static final String NetworkToCode = "NetworkToCode";
    public static final String ProjectFrom = "ProjectFrom";
    public static final String ProjectFromCode = "ProjectFromCode";
    public static final String ProjectTo = "ProjectTo";
    public static final String ProjectToCode = "ProjectToCode";
    public static final String Reversal = "Reversal";
    public static final String TestRun = "TestRun";
    public static final String V_ControllingArea = "V_ControllingArea";
    
    /**
     * Takes the document held by the context and runs it through parseDocument's key check.
     */
    public static PS_CarryForwardCommitment parseEntity(RichDocumentContext _context) throws Throwable {
        PS_CarryForwardCommitment result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps the document directly; a form with another source key raises RuntimeException.
     */
    public static PS_CarryForwardCommitment parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_CarryForwardCommitment)) {
            throw new RuntimeException("数据对象不是PS_CarryForwardCommitment(PS_CarryForwardCommitment)的数据对象,无法生成PS_CarryForwardCommitment(PS_CarryForwardCommitment)实体.");
        }
        PS_CarryForwardCommitment result = new PS_CarryForwardCommitment();
        result.document = doc;
        return result;
    }
    
    /**
     * Read as a primitive int from value_Int, like ContainOrder, Reversal and TestRun.
     */
    public int getCarryForwardFromFiscalYear() throws Throwable {
        return value_Int(CarryForwardFromFiscalYear);
    }
    
    public int getContainOrder() throws Throwable {
        return value_Int(ContainOrder);
    }
    
    public String getDetailList() throws Throwable {
        return value_String(DetailList);
    }
    
    /**
     * NetworkFrom and NetworkTo come back as int, while their Code fields come back as String.
     */
    public int getNetworkFrom() throws Throwable {
        return value_Int(NetworkFrom);
    }
    
    public String getNetworkFromCode() throws Throwable {
        return value_String(NetworkFromCode);
    }
    
    public int getNetworkTo() throws Throwable {
        return value_Int(NetworkTo);
    }
    
    public String getNetworkToCode() throws Throwable {
        return value_String(NetworkToCode);
    }
    
    /**
     * The project range fields ProjectFrom and ProjectTo are read as strings, as are their Code
     * fields.
     */
    public String getProjectFrom() throws Throwable {
        return value_String(ProjectFrom);
    }
    
    public String getProjectFromCode() throws Throwable {
        return value_String(ProjectFromCode);
    }
    
    public String getProjectTo() throws Throwable {
        return value_String(ProjectTo);
    }
    
    public String getProjectToCode() throws Throwable {
        return value_String(ProjectToCode);
    }
    
    public int getReversal() throws Throwable {
        return value_Int(Reversal);
    }
    
    public int getTestRun() throws Throwable {
        return value_Int(TestRun);
    }
    
    /**
     * V_ControllingArea is read through value_Long and returned as a Long.
     */
    public Long getV_ControllingArea() throws Throwable {
        return value_Long(V_ControllingArea);
    }
    
    /**
     * This bill has no detail tables, so a request for any table's entities throws.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Adding or deleting rows throws for every input, as no table type exists here.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // An empty collection, matching the three table methods above, which handle no type.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}

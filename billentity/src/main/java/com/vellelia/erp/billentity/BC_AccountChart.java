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
 * BC_AccountChart(BC_AccountChart)<br>
 * 
 * @author 示例团队
 */
public class BC_AccountChart extends AbstractBillEntity {
    /**
     * Not public; callers get instances from parseDocument or the loader.
     */
    protected BC_AccountChart() {}

    public static final String BC_AccountChart = "BC_AccountChart";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String Enable = "Enable";
    public static final String FSItemLen = "FSItemLen";
    public static final String Name = "Name";
    
    /**
     * Accepts the document only when its form's source key is exactly "BC_AccountChart" and throws
     * a RuntimeException otherwise. The entity keeps a reference to the given document, so reads
     * and writes act on that document.
     */
    public static BC_AccountChart parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_AccountChart)) {
            throw new RuntimeException("数据对象不是BC_AccountChart(BC_AccountChart)的数据对象,无法生成BC_AccountChart(BC_AccountChart)实体.");
        }
        BC_AccountChart result = new BC_AccountChart();
        result.document = doc;
        return result;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Setters write through setValue and return this for chaining.
     */
    public BC_AccountChart setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    /**
     * Enable is read as an int, not as a boolean.
     */
    public int getEnable() throws Throwable {
        return value_Int(Enable);
    }
    
    public BC_AccountChart setFSItemLen(int value) throws Throwable {
        setValue(FSItemLen, value);
        return this;
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public BC_AccountChart setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    /**
     * This bill declares no detail tables, so any class passed here throws. newTableEntity and
     * deleteTableEntity reject every type in the same way.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns a list with no classes, which matches the rejecting overrides above.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Returns a fresh loader for building field conditions before load() or loadNotNull(). The
     * static load shortcut fetches by primary key instead.
     */
    public static BC_AccountChart_Loader loader(RichDocumentContext context) throws Throwable {
        return new BC_AccountChart_Loader(context);
    }
    
    public static BC_AccountChart load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BC_AccountChart_Loader(context).load(primaryValue);
    }
    
}

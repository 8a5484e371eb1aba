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
 * V_AccountChart(V_AccountChart)<br>
 * 
 * @author 示例团队
 */
public class V_AccountChart extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument or from load.
     */
    protected V_AccountChart() {}

    /**
     * Form key checked by parseDocument.
     */
    public static final String V_AccountChart = "V_AccountChart";
    /**
     * The only field key here; getClientID reads it as Long.
     */
    public static final String ClientID = "ClientID";
    
    /**
     * The source key of the document's form must equal V_AccountChart; otherwise a
     * RuntimeException is thrown. On a match a new entity is bound to doc.
     */
    public static V_AccountChart parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(V_AccountChart)) {
            throw new RuntimeException("数据对象不是V_AccountChart(V_AccountChart)的数据对象,无法生成V_AccountChart(V_AccountChart)实体.");
        }
        V_AccountChart result = new V_AccountChart();
        result.document = doc;
        return result;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    /**
     * This entity has no row tables, so any class passed in throws a RuntimeException with no
     * message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creation is refused for every class.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion is refused for every row.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // An empty collection, consistent with tableEntities accepting no class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Loads by primary key through a new V_AccountChart_Loader and returns whatever its load(Long)
     * returns.
     */
    public static V_AccountChart load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new V_AccountChart_Loader(context).load(primaryValue);
    }
    
}

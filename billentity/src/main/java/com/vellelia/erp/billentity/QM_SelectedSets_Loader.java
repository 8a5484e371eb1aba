/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * QM_SelectedSets(QM_SelectedSets)加载器<br>
 * 
 * @author 示例团队
 */
public class QM_SelectedSets_Loader extends AbstractBillLoader<QM_SelectedSets_Loader> {
 
    /**
     * Binds the loader to the given context and to the QM_SelectedSets form key, which the base
     * class uses when the query runs.
     */
    protected QM_SelectedSets_Loader(RichDocumentContext context) throws Throwable {
        super(context, QM_SelectedSets.QM_SelectedSets);
    }
    
    /**
     * Each field method records one field/value condition through addFieldValue and returns this
     * loader, so conditions chain, e.g. loader(ctx).PlantID(p).SelectedSet(s).load().
     */
    public QM_SelectedSets_Loader CatalogID(Long value) throws Throwable {
        addFieldValue(QM_SelectedSets.CatalogID, value);
        return this;
    }
    
    public QM_SelectedSets_Loader ID(Long value) throws Throwable {
        addFieldValue(QM_SelectedSets.ID, value);
        return this;
    }
    
    public QM_SelectedSets_Loader PlantID(Long value) throws Throwable {
        addFieldValue(QM_SelectedSets.PlantID, value);
        return this;
    }
    
    public QM_SelectedSets_Loader SelectedSet(String value) throws Throwable {
        addFieldValue(QM_SelectedSets.SelectedSet, value);
        return this;
    }
    
    /**
     * Key lookup refuses to run once whereExpression is non-null, so a primary key and extra
     * conditions are never mixed; a null result is handed to throwBillEntityNotNullError together
     * with the key.
     */
    public QM_SelectedSets load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        QM_SelectedSets result = EntityContext.findBillEntity(context, QM_SelectedSets.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(QM_SelectedSets.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public QM_SelectedSets load() throws Throwable {
        return EntityContext.findBillEntity(context, QM_SelectedSets.class, this);
    }
    
    @Override
    public QM_SelectedSets loadNotNull() throws Throwable {
        QM_SelectedSets result = load();
        if (result == null) {
            throwBillEntityNotNullError(QM_SelectedSets.class);
        }
        return result;
    }
    
}

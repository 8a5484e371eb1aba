/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.common.classmap;

import java.util.Map;

import com.vellelia.erp.entity.IEntityClassMap;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.Bill2EntityClassReleation;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 
 * @author 示例团队
 */
public class EntityClassMap implements IEntityClassMap {

    /**
     * Each init method forwards to the static init of the matching classmap class, which fills the
     * caller's map in place. This object keeps no state.
     */
    @Override
    public void initTableEntityClassMap(Map<String, String> tableEntityNames) {
        TableEntityClassMap.init(tableEntityNames);
    }

    @Override
    public void initBillEntityClassMap(Map<String, Class<?>> billEntityNames) {
        BillEntityClassMap.init(billEntityNames);
    }

    @Override
    public void initBill2EntityClassReleationMap(Map<String, Bill2EntityClassReleation> bill2EntityClassReleations) {
        Bill2EntityClassReleationMap.init(bill2EntityClassReleations);
    }

    /**
     * The data-object-to-form map stays as the caller passed it, because DataObject2FormMap.init
     * adds no entries.
     */
    @Override
    public void initDataObject2FormMap(Map<String, String> dataObject2Form) {
        DataObject2FormMap.init(dataObject2Form);
    }

    /**
     * Creates a new GeneratorLoader on every call and returns its loader, or null when it does not
     * know the form and table pair.
     */
    @Override
    public AbstractTableLoader<?> getLoader(RichDocumentContext context, String formKey, String tableKey) throws Throwable {
        return new GeneratorLoader().getLoader(context, formKey, tableKey);
    }
}

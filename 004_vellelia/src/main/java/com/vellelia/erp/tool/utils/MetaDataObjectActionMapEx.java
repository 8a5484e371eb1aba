/*
 * Lazily created singleton action map for data-object metadata. Only the "Column" tag is resolved
 * from this class's own table, which yields MetaColumnActionEx; every other tag, and every
 * host-specific lookup, is passed to the standard MetaDataObjectActionMap instance captured in the
 * constructor.
 */
package com.vellelia.erp.tool.utils;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectActionMap;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaAction;

public class MetaDataObjectActionMapEx extends MetaActionMap {

    private static MetaDataObjectActionMapEx instance = null;
    private MetaDataObjectActionMap dataObjectActionMap = null;
    private MetaDataObjectActionMapEx() {
        dataObjectActionMap = MetaDataObjectActionMap.getInstance();
    }

    public static MetaDataObjectActionMapEx getInstance() {
        if (instance == null) {
            instance = new MetaDataObjectActionMapEx();
        }

        return instance;
    }

    /**
     * Pairs tag names with action instances; getAction(tag) reaches this table through super only
     * for "Column".
     */
    protected Object[][] getActionLookupTable() {
        return new Object[][]{
                {"Column", new MetaColumnActionEx()}
        };
    }

    protected Object[][] getHostActionLookupTable() {
        return null;
    }

    @Override
    public IMetaAction<AbstractMetaObject> getAction(String specHostTag, String tag) {
        return dataObjectActionMap.getAction(specHostTag,tag);
    }

    @Override
    public IMetaAction<AbstractMetaObject> getAction(String tag) {
        if ("Column".equals(tag)){
            return super.getAction(tag);
        }
        return dataObjectActionMap.getAction(tag);
    }
}

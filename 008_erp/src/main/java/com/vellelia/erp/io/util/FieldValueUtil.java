/*
 * Turns codes typed as text into numeric dictionary IDs, and loads or creates entity documents by
 * ID. Code lookups go through getDictId, which checks the data object's kind. It then searches the
 * dictionary cache on Code, or hands off to getDictIDByUseCode. That method finds the form
 * control's dictionary settings and filter, searches on UseCode and falls back to Code. It stores
 * hits in a two-level map, which an ExcelHandler can share across calls.
 */
package com.vellelia.erp.io.util;

import com.vellelia.erp.io.handler.ExcelHandler;
import com.vellelia.yes.bpm.i18n.StringTable;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.struct.dict.Item;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FieldValueUtil {
    private static final String Method_load = "load";
    private static final String subfix_loader = "_Loader";

    /**
     * The code "0" short-circuits to ID 0 with no lookup. Other codes go through the form's data
     * object with field "Code", so the use-code path is never taken here.
     */
    public static Long getIDByCode(RichDocumentContext context, String entityKey, String code) throws Throwable {
        Long id = 0L;
        if ("0".equalsIgnoreCase(code)) {
            return id;
        }
        MetaDataObject dataObject = context.getMetaFactory().getMetaForm(entityKey).getDataSource().getDataObject();
        String dataObjectKey = dataObject.getKey();
        id = getDictId(context, dataObjectKey, "Code", code, null);
        return id;
    }

    public static RichDocument getEntityDocByID(RichDocumentContext context, String entityKey, Long oid) throws Throwable {
        RichDocument doc = null;

        // A positive oid loads the existing document; zero or negative creates a fresh one.
        if (oid > 0) {
            doc = MidContextTool.findObject(context, entityKey, oid);
        } else {
            doc = MidContextTool.newDocument(context, entityKey);
        }

        return doc;
    }

    /**
     * Passing no handler means any use-code lookup gets a cache that lasts only for that call.
     */
    public static Long getDictId(RichDocumentContext context, String dataObjectKey, String field, String value) throws Throwable {

        return getDictId(context, dataObjectKey, field, value, null);

    }

    public static Long getDictId(RichDocumentContext context, String dataObjectKey, String field, String value,
            ExcelHandler excelHandler) throws Throwable {
        MetaDataObject dataObject = context.getDefaultContext().getVE().getMetaFactory().getDataObject(dataObjectKey);
        if (dataObject == null) {
            throw new MetaException(25, SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined"), new Object[] { dataObjectKey }));
        }

        // Only secondary types 3 and 5 are accepted; any other type raises the same error as a
        // missing data object.
        if (dataObject.getSecondaryType().intValue() != 3 && dataObject.getSecondaryType().intValue() != 5) {
            throw new MetaException(25, SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined"), new Object[] { dataObjectKey }));
        }

        Long id = 0L;
        // The Code search is used when field is "Code" in any case, or when the main table has no
        // UseCode column. For example, field "UseCode" on an object without that column still
        // searches value as a Code.
        if ("Code".equalsIgnoreCase(field) || !dataObject.contains(dataObject.getMainTableKey(), "UseCode")) {
            Item dictItem = context.getDefaultContext().getVE().getDictCache().locate(dataObject.getKey(), "Code", value, null, null, 7, 0);
            if (dictItem != null) {
                id = dictItem.getID();
            }
        } else {
            // The field name is passed on as the component key, so it must match a control key on
            // the current form.
            id = getDictIDByUseCode(context, field, value, excelHandler);
        }
        // A null ID is turned into 0, so callers get 0, never null, when nothing is found.
        if (id == null) {
            id = 0L;
        }
        return id;
    }

    public static Long getDictIDByUseCode(RichDocumentContext fullContext, String componentKey, String code,
            ExcelHandler excelHandler) throws Throwable {
        // Without an excelHandler, a cache local to this call is used.
        Map filterMap = excelHandler == null ? new ConcurrentHashMap() : excelHandler.getFilter_UseCode_OID();
        IMetaFactory metaFactory = fullContext.getDefaultContext().getVE().getMetaFactory();
        String formKey = fullContext.getFormKey();

        // The control may be a plain component or a grid cell. Both must carry dictionary
        // properties, or the cast below fails.
        AbstractMetaObject itemControl = IDLookup.getIDLookup(metaFactory.getMetaForm(formKey)).getMetaObjectByKey(componentKey);
        AbstractMetaObject properties = null;
        if (itemControl instanceof MetaComponent) {
            properties = ((MetaComponent) itemControl).getProperties();
        } else if (itemControl instanceof MetaGridCell) {
            properties = ((MetaGridCell) itemControl).getProperties();
        } else {
            // Any other control kind raises this message exception.
            MessageFacade.throwException("FIELDVALUEUTIL000");
        }
        MetaDictProperties dictProperties = (MetaDictProperties) properties;

        Long res = 0L;
        RichDocument document = fullContext.getRichDocument();
        BaseItemFilter itemFilter = document.getDictFilter(formKey, componentKey, dictProperties.getItemKey());
        // Cache per filter, or per form and component when there is no filter
        Object key = itemFilter;
        if (key == null) {
            key = formKey + "_" + componentKey;
        }

        // The outer map is keyed by filter, or by form and component. Each key holds an inner map
        // from code to ID, so the same code under different filters is cached apart.
        if (!filterMap.containsKey(key)) {
            filterMap.put(key, new ConcurrentHashMap());
        }
        Map map = (Map) filterMap.get(key);
        if (map.containsKey(code)) {
            return (Long) map.get(code);
        }
        // The UseCode search applies the control's filter, through the document's own context
        // cache.
        Item item = document.getContext().getDictCache().locate(dictProperties.getItemKey(), "UseCode", code, itemFilter, null, 7, null, null, 0);

        if (item == null) {
            // The fallback searches Code with no filter, through the default context's cache.
            item = fullContext.getDefaultContext().getVE().getDictCache().locate(dictProperties.getItemKey(), "Code", code, null, null, 7, 0);
        }

        if (item != null) {
            res = item.getID();
        }

        // Only non-zero IDs are cached, so a code that was not found is searched again on the next
        // call.
        if (res != 0L) {
            map.put(code, res);
        }
        return res;
    }
}

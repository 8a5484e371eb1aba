/*
 * Holds the import/export metadata of a single form field: its caption, owning table key, the tab
 * page it is shown on, whether it is a key field, its layout position and, for list-style
 * controls, its option texts. Both public constructors first run the private constructor, which
 * resolves the shared parts through the form's IDLookup and the owning FieldInfos. Then a form
 * component records its x/y coordinates, and a grid cell records its column index instead. The
 * owning FieldInfos must already have its key-field map and tab-child map filled, since the
 * private constructor reads both.
 */
package com.vellelia.erp.io;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class FieldInfo implements ImportExportConst {

    private final String fieldKey;
    private final String caption;
    private final String tableKey;
    private final boolean gridCell;
    private final boolean keyField;
    private final String viewTabPaneKey;
    private final int tabPanelIndex = 0;
    /**
     * Stays -1 for form components; a grid cell gets its position in its grid's column collection,
     * or -1 when its key is not among the columns.
     */
    private int columnIndex = -1;//starts with 0
    /**
     * Copied from a form component's layout; grid cells keep -1 here and in y.
     */
    private int x = -1;
    private int y = -1;
    private final boolean required;
    /**
     * Null when the control has no combo-box or check-list items; see buildComboboxItems.
     */
    private String[] comboboxItems;
    
    private FieldInfo(FieldInfos fields, String fieldKey, boolean gridCell, boolean required) {
        super();
        this.fieldKey = fieldKey;
        // A field counts as a key field when FieldInfos maps its key to a non-blank head field,
        // which includes RelationalKey on forms of type 2.
        this.keyField = !StringUtil.isBlankOrNull(fields.getKeyField(this.fieldKey));
        MetaForm form = fields.getMetaForm();
        IDLookup lookup = IDLookup.getIDLookup(form);
        this.caption = lookup.getFieldCaption(fieldKey);
        // The tab is resolved in three steps: IDLookup first, then the tab-child map built by
        // FieldInfos.scanComponents, and finally the shared TEMP_TAB page, so viewTabPaneKey is
        // never blank.
        String tempTabKey = lookup.getTabKeyByFieldKey(fieldKey);
        if (StringUtil.isBlankOrNull(tempTabKey)) {
            tempTabKey = fields.getTabByFieldKey(fieldKey);
            if (StringUtil.isBlankOrNull(tempTabKey)) {
                tempTabKey = FieldInfos.temTab;
            }
        }
        this.viewTabPaneKey = tempTabKey;
        // Fields that IDLookup reports as other fields get the main table key plus "_NODB", with
        // the form key used when the main table key is blank; for example, main table "Order"
        // gives "Order_NODB".
        if (IDLookup.isOtherField(fieldKey)) {
            String mainTableKey = form.getDataSource().getDataObject().getMainTableKey();
            if(StringUtil.isBlankOrNull(mainTableKey)) {
            	mainTableKey = form.getKey();
            }
            this.tableKey = new StringBuilder(String.valueOf(mainTableKey)).append("_NODB").toString();
        } else {
            this.tableKey = lookup.getTableKeyByFieldKey(fieldKey);
        }
        this.gridCell = gridCell;
        this.required = required;
    }

    /**
     * Builds the entry for a non-grid control, taking its layout position and option list from the
     * component.
     */
    public FieldInfo(FieldInfos fields, MetaComponent component, boolean required) throws Exception {
        this(fields, component.getKey(), false, required);
        this.x = component.getX();
        this.y = component.getY();
        this.comboboxItems = buildComboboxItems(component.getControlType(), component.getProperties());
    }

    /**
     * Builds the entry for a grid cell; the column index is looked up by the cell key in the grid
     * that IDLookup assigns to it.
     */
    public FieldInfo(FieldInfos fields, MetaGridCell cell, boolean required) throws Exception {
        this(fields, cell.getKey(), true, required);
        this.columnIndex = findColumnIndex(fields, cell.getKey());
        this.comboboxItems = buildComboboxItems(cell.getCellType(), cell.getProperties());
    }

    public boolean isGridCell() {
        return gridCell;
    }

    public boolean isRequired()
    {
    	return required;
    }
    
    public boolean isKeyField() {
        return keyField;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public String getCaption() {
        return caption;
    }

    public String getViewTabPaneKey() {
        return viewTabPaneKey;
    }

    public String getFieldKey() {
        return fieldKey;
    }

    public String[] getComboboxItems() {
        return comboboxItems;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append(this.getCaption()).append(" ");
        b.append("表序号:").append(this.getTableKey()).append(" ");
        b.append("关键字:").append(keyField).append(" ");
        b.append("viewTabPaneKey:").append(viewTabPaneKey).append(" ");
        b.append("tabPanelIndex:").append(tabPanelIndex).append(" ");
        b.append("getGridIndex:").append(this.getGridIndex()).append(" ");
        b.append("getLeft:").append(this.getLeft());
        return b.toString();
    }

    public int getGridIndex() {
        return 1;
    }

    public String getTableKey() {
        return tableKey;
    }

    public int getLeft() {
        return 0;
    }

    /**
     * Control types 201 and 213 get a fixed two-item list. Otherwise, items are read only from
     * combo-box or check-list-box properties, and each becomes "value caption". For value "1" and
     * caption "Open" the result is "1 Open", while a caption already written as "1 Open" is kept
     * unchanged rather than becoming "1 1 Open".
     */
    private String[] buildComboboxItems(int controlType, AbstractMetaObject properties) {
        if (201 == controlType || 213 == controlType) { //这两种控件类型只提供 否/是 两个选项
            return new String[] { "否", "是" };
        }
        MetaListBoxItemCollection items = null;
        if (properties instanceof MetaComboBoxProperties) {
            MetaComboBoxProperties p = (MetaComboBoxProperties) properties;
            items = p.getItems();
        } else if (properties instanceof MetaCheckListBoxProperties) {
            MetaCheckListBoxProperties p = (MetaCheckListBoxProperties) properties;
            items = p.getItems();
        }
        if (items == null) {
            return null;
        }
        String[] result = new String[items.size()];
        for (int row = 0; row < items.size(); ++row) {
            MetaDefaultItem item = items.get(row);
            String itemValue = item.getValue();
            String caption = item.getCaption();
            if (caption.trim().startsWith(itemValue + " ")) {
                result[row] = caption;
            } else {
                result[row] = itemValue + " " + caption;
            }
        }
        return result;
    }

    /**
     * Scans the grid's columns in order and returns the first index whose key equals the field
     * key.
     */
    private int findColumnIndex(FieldInfos fields, String fieldKey) {
        MetaForm form = fields.getMetaForm();
        IDLookup lookup = IDLookup.getIDLookup(form);
        String grid = lookup.getGridKeyByFieldKey(fieldKey);
        MetaGrid metaGrid = lookup.getMetaGridByGridKey(grid);
        for (int i = 0; i < metaGrid.getColumnCollection().size(); ++i) {
            if (fieldKey.equals(metaGrid.getColumnCollection().get(i).getKey())) {
                return i;
            }
        }
        return -1;
    }
}

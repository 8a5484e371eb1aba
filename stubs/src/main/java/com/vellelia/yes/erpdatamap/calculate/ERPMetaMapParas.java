/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erpdatamap.calculate;

import java.util.ArrayList;
import java.util.Iterator;

import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;

/**
 * What a data map works from: its primary source table (the first), that table's target table, the source field the
 * pushed quantity is counted on (the map's FocusField names its key) and the source fields of base quantities (the
 * map's BaseQuantityFocusFields names their keys, separated by commas).
 */
public class ERPMetaMapParas {
	private String primarySourceTableKey;
	private String primaryTgtTableKey;
	private MetaSourceField focusField;
	private final ArrayList<MetaSourceField> baseQuantityFocusFields = new ArrayList<MetaSourceField>();

	public ERPMetaMapParas(ERPMetaMap map) {
		Iterator<ERPMetaSourceTable> it = map.getSourceTableCollection().iterator();
		if (!it.hasNext()) {
			return;
		}
		ERPMetaSourceTable primary = it.next();
		primarySourceTableKey = primary.getKey();
		primaryTgtTableKey = primary.getTargetTableKey();
		String focus = map.getAttribute("FocusField");
		String bases = "," + (map.getAttribute("BaseQuantityFocusFields") == null ? ""
				: map.getAttribute("BaseQuantityFocusFields").replace(" ", "")) + ",";
		Iterator<MetaSourceField> fields = primary.iterator();
		while (fields.hasNext()) {
			MetaSourceField f = fields.next();
			if (f.getKey() != null && f.getKey().equals(focus)) {
				focusField = f;
			}
			if (f.getKey() != null && bases.contains("," + f.getKey() + ",")) {
				baseQuantityFocusFields.add(f);
			}
		}
	}

	public String getPrimarySourceTableKey() {
		return primarySourceTableKey;
	}

	public String getPrimaryTgtTableKey() {
		return primaryTgtTableKey;
	}

	/** the source field the pushed quantity is counted on, or null */
	public MetaSourceField getFocusField() {
		return focusField;
	}

	/** the source fields of base quantities, or null when there are none */
	public ArrayList<MetaSourceField> getBaseQuantityFocusFields() {
		return baseQuantityFocusFields.isEmpty() ? null : baseQuantityFocusFields;
	}
}

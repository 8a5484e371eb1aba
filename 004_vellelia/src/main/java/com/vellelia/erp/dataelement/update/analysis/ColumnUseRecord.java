/*
 * Collects the form fields bound to one column of a table in a data object. DataObjectAnalysis
 * keeps one record per column key inside a MetaTableUseRecord. It appends a RelatedFieldStruct for
 * each field key that a form's ID lookup maps to that table and column.
 */
package com.vellelia.erp.dataelement.update.analysis;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.ArrayList;
import java.util.List;

public class ColumnUseRecord {
	MetaColumn metaColumn;
	MetaTable metaTable;
	MetaDataObject metaDataObject;

	public List<RelatedFieldStruct> getRelatedFieldStructCollection() {
		return relatedFieldStructCollection;
	}
	
	/**
	 * Duplicates are not filtered, so a field that reaches the column twice is stored twice.
	 */
	List<RelatedFieldStruct> relatedFieldStructCollection = new ArrayList<>();

	/**
	 * Keeps the component and grid cell that the lookup returned for one field key, as given,
	 * together with the form that owns them.
	 */
	public static class RelatedFieldStruct {
		private MetaComponent component;
		private MetaGridCell cell;
		private MetaForm metaForm;


		public MetaComponent getComponent() {
			return component;
		}

		public MetaGridCell getCell() {
			return cell;
		}

		public MetaForm getMetaForm() {
			return metaForm;
		}


		public RelatedFieldStruct(MetaComponent component, MetaGridCell cell, MetaForm metaForm) {
			this.component = component;
			this.cell = cell;
			this.metaForm = metaForm;
		}
	}


	public ColumnUseRecord(MetaColumn metaColumn, MetaTable metaTable, MetaDataObject metaDataObject) {
		this.metaColumn = metaColumn;
		this.metaTable = metaTable;
		this.metaDataObject = metaDataObject;
	}

	public void addRelatedFieldStruct(RelatedFieldStruct relatedFieldStruct) {
		relatedFieldStructCollection.add(relatedFieldStruct);
	}

	public String getKey() {
		return metaColumn.getKey();
	}

}

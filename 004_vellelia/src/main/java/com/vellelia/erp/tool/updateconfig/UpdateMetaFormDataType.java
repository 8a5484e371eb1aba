/*
 * Normalises column metadata across a loaded solution, then saves only the forms and data objects
 * it changed. First, every data object with a non-blank resource goes through processDataObject,
 * which resets each column's length, precision and scale to the defaults for its data type. While
 * doing so it records, in static maps keyed by "table.column", the largest scale, length and
 * precision seen among persisted columns. Next, each form's dict fields set the data type of their
 * bound column, and that form's data object is normalised the same way. After every form and data
 * object has been processed, reSetColumnMaxInfo copies the recorded maximum scale and precision
 * back onto every matching persisted column.
 */
package com.vellelia.erp.tool.updateconfig;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class UpdateMetaFormDataType {
	
	/**
	 * Maps a data object key to the keys of forms whose data source carries that object inline,
	 * meaning its reference key is blank; processMetaForm fills it.
	 */
	private static Map<String,List<String>> dataObjectFormKeys = new HashMap<String,List<String>>();
	
	/**
	 * Maps a bound database table name to the keys of data objects that contain it; a key is added
	 * again each time its data object is processed.
	 */
	private static Map<String,List<String>> tableDataObjectKeys = new HashMap<String, List<String>>();
	
	/**
	 * Maps "table.column" to the largest value seen so far; setColumnMaxInfo writes these, and
	 * reSetColumnMaxInfo reads them.
	 */
	private static Map<String,Integer> columnMaxScales = new HashMap<String,Integer>();
	
	private static Map<String,Integer> columnMaxLengths = new HashMap<String,Integer>();
	
	private static Map<String,Integer> columnMaxPrecisions = new HashMap<String,Integer>();
	
	/**
	 * Keyed by form key, so a form that is marked changed more than once is still saved once.
	 */
	private static Map<String, MetaForm> changedForms = new HashMap<String, MetaForm>();
	
	/**
	 * Keyed by data object key, so an object changed both directly and through a referencing form
	 * is saved once.
	 */
	private static Map<String, MetaDataObject> changedDataObjects = new HashMap<String, MetaDataObject>();

	public static void main(String[] args) throws Throwable {
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(null);
		IMetaFactory sourceFactory = MetaUtils.loadSolution(solutionPath);
		
		MetaDataObjectList dataObjectList = sourceFactory.getDataObjectList();
		for (MetaDataObjectProfile metaDataObjectProfile : dataObjectList) {
			String dataObjectKey =  metaDataObjectProfile.getKey();
			String resource = metaDataObjectProfile.getResource();
			metaDataObjectProfile.getDataObject();
			// Objects without a resource are neither processed nor reset; the same filter is
			// applied again in the reset loop below.
			if(StringUtils.isBlank(resource)) {
				continue;
			}
			
			MetaDataObject loadedDataObject = MetaUtils.loadDataObject(sourceFactory, dataObjectKey);
			if(processDataObject(loadedDataObject)) {
				changedDataObjects.put(dataObjectKey, loadedDataObject);
			}
			// Putting the processed instance back on the profile lets processMetaForm and the
			// reset loop below work on this same object.
			metaDataObjectProfile.setDataObject(loadedDataObject);
		}
		
		MetaFormList metaFormList = sourceFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String formKey = metaFormProfile.getKey();
			MetaForm metaForm = MetaUtils.loadMetaForm(sourceFactory, formKey);
			metaFormProfile.setForm(metaForm);
			// Returns true only for forms whose data object is inline; changes to a referenced
			// object are recorded in changedDataObjects instead.
			if(processMetaForm(sourceFactory, metaForm)) {
				changedForms.put(formKey, metaForm);
			}
		}
		
		// This pass must come after every form has been processed, so that the maxima also include
		// columns seen only in inline form data objects.
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String formKey = metaFormProfile.getKey();
			MetaForm metaForm = metaFormProfile.getForm();
			MetaDataSource dataSource = metaForm.getDataSource();
			if(dataSource == null) {
				continue;
			}
			
			MetaDataObject dataObject = dataSource.getDataObject();
			// A form that references its data object had that object detached from its data source
			// in processMetaForm; the referenced object is reset by the data object loop below.
			if(reSetColumnMaxInfo(dataObject)) {
				changedForms.put(formKey, metaForm);
			}
		}
		
		for (MetaDataObjectProfile metaDataObjectProfile : dataObjectList) {
			String dataObjectKey =  metaDataObjectProfile.getKey();
			String resource = metaDataObjectProfile.getResource();
			if(StringUtils.isBlank(resource)) {
				continue;
			}
			
			MetaDataObject dataObject = metaDataObjectProfile.getDataObject();
			if(reSetColumnMaxInfo(dataObject)) {
				changedDataObjects.put(dataObjectKey, dataObject);
			}
		}

		for (MetaForm form : changedForms.values()) {
			MetaUtils.saveMetaForm(sourceFactory, form);
		}
		
		for (MetaDataObject dataObject : changedDataObjects.values()) {
			MetaUtils.saveMetaDataObject(sourceFactory, dataObject);
		}
		
	}

	/**
	 * Returns whether the form itself must be saved. A referenced data object is attached to the
	 * data source while IDLookup resolves the fields, so the lookup sees its tables and columns,
	 * and it is detached again in the finally block even if a lookup throws.
	 */
	private static boolean processMetaForm(IMetaFactory factory, MetaForm metaForm) throws Throwable {
		
		MetaDataSource dataSource = metaForm.getDataSource();
		if(dataSource == null) {
			return false;
		}
		
		String refObjectKey = dataSource.getRefObjectKey();
		MetaDataObject dataObject = dataSource.getDataObject();
		
		if(StringUtils.isBlank(refObjectKey)) {
			List<String> list = dataObjectFormKeys.get(dataObject.getKey());
			if(list == null) {
				list = new ArrayList<String>();
				dataObjectFormKeys.put(dataObject.getKey(), list);
			}
			list.add(metaForm.getKey());
		}else {
			// The profile's data object is the instance that main loaded and stored, so changes
			// made here land on the same object the reset loop later visits.
			dataObject = factory.getDataObjectList().get(refObjectKey).getDataObject();
		}
		
		if(dataObject == null) {
			return false;
		}
		
		boolean isChanged = false;
		
		if(!StringUtils.isBlank(refObjectKey)) {
			dataSource.setDataObject(dataObject);
		}
		
		try {
			IDLookup idLookup = IDLookup.getIDLookup(metaForm);
			Collection<String> fieldKeys = idLookup.getFieldKeys();
			for (String fieldKey : fieldKeys) {
				if(StringUtils.isBlank(fieldKey)) {
					continue;
				}
				// The call is evaluated before the flag is combined, so every field is processed
				// even after one has changed.
				isChanged = processMetaColumnByComponent(idLookup, fieldKey) ? true : isChanged;
			}
		}finally {
			if(!StringUtils.isBlank(refObjectKey)) {
				dataSource.setDataObject(null);
			}
		}
		
		// Normalising after the dict pass applies the length and precision defaults for the new
		// data type; for example, a column switched from 1002 to 1010 with length 255 has its
		// length set to 0 here.
		if(processDataObject(dataObject)) {
			isChanged = true;
		}
		
		if(isChanged) {
			if(!StringUtils.isBlank(refObjectKey)) {
				changedDataObjects.put(refObjectKey, dataObject);
				// A referenced object is saved as a data object, so the form is reported
				// unchanged.
				isChanged = false;
			}
		}
		
		return isChanged;
	}

	/**
	 * Sets the bound column's data type to 1002 when a Dict or DynamicDict field allows
	 * multi-selection, and to 1010 otherwise. Returns true only when the type actually differs, so
	 * a multi-select field whose column is already 1002 reports no change.
	 */
	private static boolean processMetaColumnByComponent(IDLookup idLookup, String fieldKey) throws Throwable {
		MetaColumn column = idLookup.getMetaColumnByFieldKey(fieldKey);
		MetaTable table = idLookup.getTableByFieldKey(fieldKey);
		
		if(table == null || column == null) {
			return false;
		}
		
		AbstractMetaObject meta = idLookup.getComponentByKey(fieldKey);
		if(meta == null) {
			// A field key may belong to a grid cell rather than a form component.
			meta = idLookup.getGridCellByKey(fieldKey);
		}
		
		if(meta == null) {
			return false;
		}
		
		AbstractMetaObject properties = null;
		
		if(meta instanceof MetaComponent) {
			MetaComponent component = (MetaComponent)meta;
			properties = component.getProperties();
		}else {
			MetaGridCell cell = (MetaGridCell)meta;
			properties = cell.getProperties();
		}
		
		String controlType = idLookup.getFieldControlType(fieldKey);
		switch (controlType) {
		case "Dict":
		case "DynamicDict":{
			break;
		}
			
		default:
			return false;
		}
		
		int dataType = column.getDataType();
		
		// Only the Dict and DynamicDict control types reach this cast.
		MetaDictProperties prop = (MetaDictProperties)properties;
		if(prop.isAllowMultiSelection()) {
			column.setDataType(1002);
		}else {
			column.setDataType(1010);
		}
		
		if(dataType != column.getDataType()) {
			return true;
		}
		
		return false;
	}

	private static boolean processDataObject(MetaDataObject dataObject) {
		
		if(dataObject == null) {
			return false;
		}
		
		MetaTableCollection tableCollection = dataObject.getTableCollection();
		if(tableCollection == null || tableCollection.size() == 0) {
			return false;
		}
		
		boolean isChange = false;
		for (MetaTable metaTable : tableCollection) {
			List<String> list = tableDataObjectKeys.get(metaTable.getBindingDBTableName());
			if(list == null) {
				list = new ArrayList<String>();
				tableDataObjectKeys.put(metaTable.getBindingDBTableName(), list);
			}
			list.add(dataObject.getKey());
			// The table is processed before the flag is combined, so every table is visited.
			isChange = processMetaTable(metaTable) ? true : isChange;
		}
		
		return isChange;
	}

	private static boolean processMetaTable(MetaTable metaTable) {
		if(metaTable == null || metaTable.size() == 0) {
			return false;
		}
		
		boolean isChange = false;
		for (MetaColumn metaColumn : metaTable) {
			isChange = processMetaColumn(metaTable, metaColumn) ? true : isChange;
		}
		
		return isChange;
	}

	/**
	 * For any type other than 1005, precision and scale end at 0; for any type other than 1002,
	 * length ends at 0. For example, a 1005 column with precision 10, scale 4 and length 30 keeps
	 * 10 and 4 but has its length set to 0. A 1002 column with length 100 and precision 5 keeps
	 * 100 but has its precision and scale set to 0.
	 */
	private static boolean processMetaColumn(MetaTable metaTable, MetaColumn metaColumn) {
		int dataType = metaColumn.getDataType();
		int defaultLength = dataType == 1002 ? 255 : 0;
		int defaultPrecision = dataType == 1005 ? 16 : 0;
		int defaultScale = dataType == 1005 ? 2 : 0;
		int precision = metaColumn.getPrecision();
		int scale = metaColumn.getScale();
		int length = metaColumn.getLength();
		
		boolean isChanged = false;
		if(dataType != 1005 && (precision != defaultPrecision || scale != defaultScale)) {
			metaColumn.setPrecision(defaultPrecision);
			metaColumn.setScale(defaultScale);
			isChanged = true;
		}
		
		if(dataType != 1002 && length != defaultLength) {
			metaColumn.setLength(defaultLength);
			isChanged = true;
		}
		
		// The maxima are recorded after normalising, so they hold the values as they are after the
		// reset.
		setColumnMaxInfo(metaTable,metaColumn);
		
		return isChanged;
	}

	/**
	 * Only persisted tables and columns count. Using <= means an equal value simply rewrites the
	 * entry; for example, scales 2, 4 and then 3 for "T.C" leave 4 stored.
	 */
	private static void setColumnMaxInfo(MetaTable metaTable, MetaColumn metaColumn) {
		
		if(!metaTable.isPersist() || !metaColumn.isPersist()) {
			return;
		}
		
		String tableName = metaTable.getBindingDBTableName();
		String columnName = metaColumn.getBindingDBColumnName();
		// String.valueOf turns a null table name into "null", so such columns still get a key.
		String key = new StringBuilder(String.valueOf(tableName)).append(".").append(columnName).toString();
		
		Integer maxScale = columnMaxScales.get(key);
		if(maxScale == null || maxScale.compareTo(metaColumn.getScale()) <= 0) {
			columnMaxScales.put(key, metaColumn.getScale());
		}
		
		Integer maxLength = columnMaxLengths.get(key);
		if(maxLength == null || maxLength.compareTo(metaColumn.getLength()) <= 0) {
			columnMaxLengths.put(key, metaColumn.getLength());
		}
		
		Integer maxPrecision = columnMaxPrecisions.get(key);
		if(maxPrecision == null || maxPrecision.compareTo(metaColumn.getPrecision()) <= 0) {
			columnMaxPrecisions.put(key, metaColumn.getPrecision());
		}
		
	}
	
	/**
	 * Every persisted column that shares a "table.column" key receives the same scale and
	 * precision, the largest recorded across the solution. For example, a column with scale 2
	 * where the recorded maximum is 4 is set to 4, and the method reports a change.
	 */
	private static boolean reSetColumnMaxInfo(MetaDataObject dataObject) {
		if(dataObject == null) {
			return false;
		}
		
		boolean isChange = false;
		
		MetaTableCollection tableCollection = dataObject.getTableCollection();
		if(tableCollection == null || tableCollection.size() == 0) {
			return false;
		}
		
		for (MetaTable metaTable : tableCollection) {
			if(!metaTable.isPersist()) {
				continue;
			}
			
			String tableName = metaTable.getBindingDBTableName();
			for (MetaColumn metaColumn : metaTable) {
				if(!metaColumn.isPersist()) {
					continue;
				}
				String columnName = metaColumn.getBindingDBColumnName();
				String key = new StringBuilder(String.valueOf(tableName)).append(".").append(columnName).toString();
				
				Integer maxScale = columnMaxScales.get(key);
				// The stored Integer is unboxed here, so values are compared numerically.
				if(maxScale != null && metaColumn.getScale() != maxScale) {
					metaColumn.setScale(maxScale);
					isChange = true;
				}
				
				Integer maxLength = columnMaxLengths.get(key);
				if(maxLength != null) {
					metaColumn.getLength();
				}
				
				Integer maxPrecision = columnMaxPrecisions.get(key);
				if(maxPrecision != null && metaColumn.getPrecision() != maxPrecision) {
					metaColumn.setPrecision(maxPrecision);
					isChange = true;
				}
			}
		}
		
		return isChange;
	}

}

/*
 * Maps the data objects in the metadata to the forms that use them and records which form fields
 * are bound to each table column. initAllUniqueDataObject fills the static map in two ways.
 * Standalone data objects, which have no form key, go in under their own key. Data objects defined
 * inside a form go in under the form key, the separator and the data object key.
 * linkMetaFormByDataObject runs that step first, then groups each form under its own or referenced
 * data object and under each embedded table's data object. analysisColumnKeyUseRecord walks those
 * groups, fills the table and column use records, and passes each group to a caller-supplied
 * consumer.
 */
package com.vellelia.erp.dataelement.update.analysis;

import com.vellelia.distro.tech.commons.basis.MiscUtil;
import com.vellelia.erp.dataelement.update.excel.helper.MetaContext;
import com.vellelia.erp.dataelement.update.excel.helper.MetaFactoryActionTool;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaEmbedTable;
import com.vellelia.yigo.meta.dataobject.MetaEmbedTableCollection;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaEmbed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.function.FailableBiConsumer;

public class DataObjectAnalysis {
	/**
	 * Static and shared by all methods. initAllUniqueDataObject only puts into it, so an entry
	 * with the same key is replaced and other entries build up across runs.
	 */
	static Map<String, UniqueDataObject> uniqueDataObjectMap = new HashMap<>();

	private static void initAllUniqueDataObject() throws Throwable {
		IMetaFactory metaFactory = MetaContext.getMetaFactory();
		MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
		for(MetaDataObjectProfile metaDataObjectProfile : dataObjectList) {
			// Profiles with a form key belong to a form and are handled in the form loop below, so
			// only standalone data objects are registered here.
			if(!StringUtil.isBlankOrStrNull(metaDataObjectProfile.getFormKey())) {
				continue;
			}
			MetaDataObject refDataObject = MetaFactoryActionTool.getRefDataObject(metaDataObjectProfile.getKey());
			MetaTableCollection tableCollection = refDataObject.getTableCollection();
			// A data object with no tables has nothing to analyse, so it gets no entry.
			if(tableCollection == null) {
				continue;
			}
			uniqueDataObjectMap.put(metaDataObjectProfile.getKey(), new UniqueDataObject("", metaDataObjectProfile.getKey(), true, refDataObject, metaDataObjectProfile.getProject()));
		}

		for(MetaFormProfile metaFormProfile : metaFactory.getMetaFormList()) {
			String formKey = metaFormProfile.getKey();

			// Extended forms and run-time generated report forms are skipped, so their data
			// objects are never registered.
			if(!StringUtil.isBlankOrStrNull(metaFormProfile.getExtend()) || isDynamicGenForm(formKey)) {
				continue;
			}

			MetaForm metaForm = MetaFactoryActionTool.getMetaForm(formKey);
			if(metaForm == null) {
				continue;
			}

			MetaDataSource dataSource = metaForm.getDataSource();
			// Only forms that define their own data object are registered here. A form that
			// references another data object by key uses that object's standalone entry instead.
			if(dataSource != null && StringUtil.isBlankOrStrNull(dataSource.getRefObjectKey())) {
				MetaDataObject dataObject = dataSource.getDataObject();
				MetaTableCollection tableCollection = dataObject.getTableCollection();
				if(tableCollection == null) {
					continue;
				}
				UniqueDataObject uniqueDataObject;
				// The ref key is blank on this branch, so the key is the form key, the separator
				// and the data object key. For example, form "SaleOrder" with data object "SO"
				// gives "SaleOrder", then the separator, then "SO".
				String uniqueDataObjectKey = getUniqueDataObjectKey(metaForm.getKey(), dataObject.getKey(), dataSource.getRefObjectKey());
				uniqueDataObject = new UniqueDataObject(metaForm.getKey(), dataObject.getKey(), false, dataObject, metaForm.getProject());
				uniqueDataObjectMap.put(uniqueDataObjectKey, uniqueDataObject);
			}
		}
	}

	/**
	 * Keys with these prefixes count as generated report forms and are left out of the analysis.
	 * Any other key returns false, "Report_40..." included.
	 */
	public static boolean isDynamicGenForm(String formKey) {
		if (formKey.startsWith("ReportCell_")) {
			return true;
		}
		if (formKey.startsWith("Report_10") || formKey.startsWith("Report_20") || formKey.startsWith("Report_30")) {
			return true;
		}
		return false;
	}

	/**
	 * Standalone and referenced data objects use the bare data object key. Only a form-owned data
	 * object gets the form key in front, so two forms that each define a data object "SO" do not
	 * collide.
	 */
	public static String getUniqueDataObjectKey(String metaFormKey, String dataObjectKey, String refObjectKey) {
		if (StringUtil.isBlankOrStrNull(metaFormKey)) {
			return dataObjectKey;
		}
		if (!StringUtil.isBlankOrStrNull(refObjectKey)) {
			return dataObjectKey;
		}
		return metaFormKey + UniqueDataObject.separator + dataObjectKey;
	}

	public static UniqueDataObject getUniqueDataObject(String key) {
		return uniqueDataObjectMap.get(key);
	}

	/**
	 * Calls initAllUniqueDataObject itself, so the static map is filled before lookups. One form
	 * can land in several groups: once for its own or referenced object, and once for each
	 * embedded table.
	 */
	public static Map<UniqueDataObject, Set<MetaForm>> linkMetaFormByDataObject() throws Throwable {
		initAllUniqueDataObject();
		IMetaFactory metaFactory = MetaContext.getMetaFactory();
		Map<UniqueDataObject, Set<MetaForm>> dataObject2MetaFormMap = new HashMap<>();
		for(MetaFormProfile metaFormProfile : metaFactory.getMetaFormList()) {
			MetaForm metaForm = metaFactory.getMetaForm(metaFormProfile.getKey());
			if(!StringUtil.isBlankOrStrNull(metaFormProfile.getExtend()) || isDynamicGenForm(metaForm.getKey())) {
				continue;
			}

			MetaDataSource dataSource = metaForm.getDataSource();
			if(dataSource == null) {
				continue;
			}

			MetaDataObject dataObject = dataSource.getDataObject();
			MiscUtil.$assert(dataObject == null && !StringUtil.isBlankOrStrNull(dataSource.getRefObjectKey()), "???");

			MetaTableCollection tableCollection = dataObject.getTableCollection();
			if(tableCollection == null) {
				continue;
			}

			if(dataObject == null) {
				continue;
			}

			// A form with its own data object looks up the form-scoped entry built during
			// initialisation. A form that references another object uses the referenced key
			// directly.
			if (StringUtil.isBlankOrStrNull(dataSource.getRefObjectKey())) {
				UniqueDataObject linkDataObject = uniqueDataObjectMap.get(getUniqueDataObjectKey(metaForm.getKey(), dataObject.getKey(), dataSource.getRefObjectKey()));
				MiscUtil.$assert(linkDataObject == null,"???");
				// The value is a HashSet, so a form added twice to the same group is kept once.
				Set<MetaForm> metaForms = dataObject2MetaFormMap.computeIfAbsent(linkDataObject, k -> new HashSet<>());
				metaForms.add(metaForm);

				// Each embedded table names another data object profile. Its entry key is built
				// from that profile's own form key, in the same way the entry was registered.
				MetaEmbedTableCollection embedTables = dataObject.getEmbedTables();
				if(embedTables != null) {
					for(MetaEmbedTable embedTable : embedTables) {
						String objectKey = embedTable.getObjectKey();
						MetaDataObjectProfile embedMetaDataObjectProfile = metaFactory.getDataObjectList().get(objectKey);
						String uniqueDataObjectKey = getUniqueDataObjectKey(embedMetaDataObjectProfile.getFormKey(), embedMetaDataObjectProfile.getDataObject().getKey(), "");
						UniqueDataObject embedLinkDataObject = uniqueDataObjectMap.get(uniqueDataObjectKey);
						MiscUtil.$assert(embedLinkDataObject == null, "???");
						Set<MetaForm> embedMetaForms = dataObject2MetaFormMap.computeIfAbsent(embedLinkDataObject, k -> new HashSet<>());
						embedMetaForms.add(metaForm);
					}
				}
			}
			else {
				UniqueDataObject linkDataObject = uniqueDataObjectMap.get(dataSource.getRefObjectKey());
				MiscUtil.$assert(linkDataObject == null,"???");
				Set<MetaForm> metaForms = dataObject2MetaFormMap.computeIfAbsent(linkDataObject, k -> new HashSet<>());
				metaForms.add(metaForm);
			}
		}
		return dataObject2MetaFormMap;
	}


	/**
	 * Each group is complete before the consumer sees it. All column records for its data object
	 * are filled first, so the consumer can read that object's table use records. An exception
	 * thrown by the consumer ends the loop and leaves later groups unprocessed.
	 */
	public static void analysisColumnKeyUseRecord(FailableBiConsumer<UniqueDataObject, Set<MetaForm>, Throwable> resultConsumer) throws Throwable {
		Map<UniqueDataObject, Set<MetaForm>> uniqueDataObjectSetMap = DataObjectAnalysis.linkMetaFormByDataObject();
		for (Map.Entry<UniqueDataObject, Set<MetaForm>> entry : uniqueDataObjectSetMap.entrySet()) {
			UniqueDataObject uniqueDataObject = entry.getKey();
			Set<MetaForm> metaFormSet = entry.getValue();
			for (MetaForm metaForm : metaFormSet) {
				// The form's own data source object decides which tables count. A table of the
				// group's data object that the form's object does not contain is skipped for that
				// form.
				MetaDataObject dataObject4MetaForm = metaForm.getDataSource().getDataObject();
				for (MetaTable metaTable : uniqueDataObject.getDataObject().getTableCollection()) {
					IDLookup idLookup = IDLookup.getIDLookup(metaForm);
					String tableKey = metaTable.getKey();
					if (dataObject4MetaForm.contains(tableKey)) {
						for (MetaColumn metaColumn : metaTable) {
							String columnKey = metaColumn.getKey();
							// The lookup returns every field key bound to this table and column in
							// the form. An empty list means the form does not use the column, and
							// no record is created.
							List<String> fieldListKey = idLookup.getFieldListKeyByTableColumnKey(tableKey, columnKey);
							if (!fieldListKey.isEmpty()) {
								// Table records are created lazily, so a table appears in the map
								// only when some form uses at least one of its columns.
								MetaTableUseRecord metaTableUseRecord = uniqueDataObject.getMetaTableUseRecordMap().computeIfAbsent(tableKey, k -> new MetaTableUseRecord(metaTable));
								// Forms that reach the same column share one record holding all
								// their related fields.
								ColumnUseRecord columnUseRecord = metaTableUseRecord.getColumnUseRecord(columnKey);
								if (columnUseRecord == null) {
									columnUseRecord = new ColumnUseRecord(metaColumn, metaTable, uniqueDataObject.getDataObject());
									metaTableUseRecord.addColumnUseRecord(columnUseRecord);
								}
								// Adds one entry per field key; for example, a column bound to
								// both a header field and a grid cell gets two entries for this
								// form.
								for (String fieldKey : fieldListKey) {
									columnUseRecord.addRelatedFieldStruct(new ColumnUseRecord.RelatedFieldStruct(idLookup.getComponentByKey(fieldKey), idLookup.getGridCellByKey(fieldKey), metaForm));
								}
							}
						}
					}
				}
			}
			resultConsumer.accept(uniqueDataObject, metaFormSet);
		}
	}

	/**
	 * Only fills the static map; nothing is printed.
	 */
	public static void main(String[] args) throws Throwable {
		initAllUniqueDataObject();

	}


	/**
	 * Prints a tab-separated line of host form key, embedded form key and field key. It does so
	 * for each embedded form field that names a column key but has no column in the lookup. This
	 * method does not use the static map.
	 */
	public static void embedFromAnalysis() throws Throwable {
		IMetaFactory metaFactory = MetaContext.getMetaFactory();
		for(MetaFormProfile metaFormProfile : metaFactory.getMetaFormList()) {
			MetaForm metaForm = metaFactory.getMetaForm(metaFormProfile.getKey());
			List<MetaEmbed> embeds = metaForm.getEmbeds();
			for(MetaEmbed embed : embeds) {
				String formKey = embed.getFormKey();
				MetaForm embedFrom = metaFactory.getMetaForm(formKey);
				IDLookup idLookup = IDLookup.getIDLookup(embedFrom);
				for(String fieldKey : idLookup.getFieldKeys()) {
					MetaColumn metaColumn = idLookup.getMetaColumnByFieldKey(fieldKey);
					String columnKey = idLookup.getColumnKeyByFieldKey(fieldKey);

					if(metaColumn == null) {
						if (!StringUtil.isBlankOrStrNull(columnKey)) {
							System.out.println(metaForm.getKey() + "\t" + formKey + "\t" + fieldKey);
						}
					}
				}
			}
		}
	}


}

/*
 * A one-off command-line pass over the solution named by the program arguments. Where a data
 * object has an i18n-enabled Name column, it sets Macro_MultilLangText('<table>','Name') as the
 * default formula of the Name control on the matching forms. It saves the changed metadata and
 * lists the affected keys in a text file. It first maps each data object key to one eligible form,
 * then handles data objects through that map, then walks every form directly. Both passes require
 * secondary type 3, 4 or 5.
 */
package com.vellelia.erp.tool.Multilingual;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

public class setDefaultFormulaValue {
	public static void main(String[] args) throws Throwable {
		// Report file, one key per line; FileWriter without append mode overwrites it on each run.
		String filePath = "/Users/user/erp/setDefaultFormulaValue.txt";
		FileWriter fw = null;
		File file = new File(filePath);
		
		if (!file.exists()) {
			file.createNewFile();
		}
	    fw = new FileWriter(filePath);
	    BufferedWriter bw = new BufferedWriter(fw);
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
		MetaFormList metaFormProfiles = metaFactory.getMetaFormList();
		// Maps a data object key to the key of a form; the null lookup in the condition keeps the
		// first form found, so later forms bound to the same data object are ignored.
		HashMap<String, String> map = new HashMap<>();
		for (MetaFormProfile metaFormProfile : metaFormProfiles) {
			if (metaFormProfile.getForm() != null && metaFormProfile.getForm().getDataSource() != null
					&& metaFormProfile.getForm().getDataSource().getDataObject() != null
					&& map.get(metaFormProfile.getForm().getDataSource().getDataObject().getKey()) == null) {
				// Forms whose key ends in _T_F are left out here and again in the final pass.
				if (!metaFormProfile.getKey().endsWith("_T_F")) {
					MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, metaFormProfile.getKey());
					// 只处理表单类型为2、7、6的表单
					if (metaForm != null && (metaForm.getFormType().intValue() == 2
							|| metaForm.getFormType().intValue() == 7
							|| metaForm.getFormType().intValue() == 6)) {
						// Only form types 2, 7 or 6 are stored; if two type-2 forms bind the same
						// data object, the one met first in the form list wins.
						map.put(metaFormProfile.getForm().getDataSource().getDataObject().getKey(), metaFormProfile.getKey());
					}
				}
			}
		}

		for (MetaDataObjectProfile metaDataObjectProfile : metaFactory.getDataObjectList()) {
			boolean isModify = false;
			if (metaDataObjectProfile.getResource() == null) {
				continue;
			}
			MetaDataObject metaDataObject = MetaUtils.loadDataObject(metaFactory, metaDataObjectProfile.getKey());
			if (metaDataObject.getTableCollection() == null) {
				continue;
			}
			// Only the data object keyed Language gets past this test, so this pass touches at
			// most that one data object and its mapped form.
			if (!metaDataObject.getKey().equals("Language")) {
				continue;
			}
			int type = metaDataObject.getSecondaryType();
			if (type == 3 || type == 4 || type == 5) {
				for (MetaTable metaTable : metaDataObject.getTableCollection()) {
					for (MetaColumn metaColumn : metaTable) {
						if (metaColumn.getKey().equals("Name") && metaColumn.isSupportI18n()) {
							// isModify is set as soon as a matching column is found, even when no
							// form is mapped below, so the data object is still saved and
							// reported.
							isModify = true;
							String formKey = map.get(metaDataObjectProfile.getKey());
							if (formKey == null) {
								continue;
							}
							MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
							if (metaForm == null) {
								continue;
							}

							for (Map.Entry<String, AbstractMetaObject> key : metaForm.getAllUIComponents().entrySet()) {
								// Grid cells are skipped before the cast to MetaComponent, so only
								// non-grid components keyed Name receive the formula.
								if (key.getValue() instanceof MetaGridCell) {
									continue;
								}
								MetaComponent m = (MetaComponent) key.getValue();
								if (m.getKey().equals("Name")) {
									MetaDataBinding metaDataBinding = m.getMetaDataBinding();
									// The formula names the table holding the column; for a table
									// keyed ABC it becomes Macro_MultilLangText('ABC','Name').
									metaDataBinding.setDefaultFormulaValue(
											new StringBuilder("Macro_MultilLangText('").append(metaTable.getKey()).append("','Name')").toString());
		                            try {
		                            	// Here the form is saved each time a Name component is
		                            	// set, and any save failure is rethrown as a
		                            	// RuntimeException, ending the run.
		                            	MetaUtils.saveMetaForm(metaFactory, metaForm);
		                            } catch (Throwable e) {
		                                throw new RuntimeException(e);
		                            }
								}
							}
						}
					}
				}
			}
			if (isModify) {
				// The data object is saved and reported once, after all of its tables have been
				// scanned.
				MetaUtils.saveMetaDataObject(metaFactory, metaDataObject);
				bw.write(new StringBuilder().append(metaDataObject.getKey()).append("\n").toString());
			}
		}
		// Covers every form with a data source, not only those in the map, using the form's own
		// data object; there is no form-type filter in this pass.
		for (MetaFormProfile metaFormProfile : metaFormProfiles) {
			if (metaFormProfile.getKey().endsWith("_T_F")) {
				continue;
			}
			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, metaFormProfile.getKey());
			if (metaForm == null || metaForm.getDataSource() == null || metaForm.getDataSource().getDataObject() == null) {
				continue;
			}
			boolean isModify = false;
			MetaDataObject dataObject = metaForm.getDataSource().getDataObject();
			if (dataObject.getTableCollection() == null) {
				continue;
			}

			int type = dataObject.getSecondaryType();
			if (type == 3 || type == 4 || type == 5) {
				for (MetaTable metaTable : dataObject.getTableCollection()) {
					for (MetaColumn metaColumn : metaTable) {
						if (metaColumn.getKey().equals("Name") && metaColumn.isSupportI18n()) {
							isModify = true;
							for (Map.Entry<String, AbstractMetaObject> key : metaForm.getAllUIComponents().entrySet()) {
								if (key.getValue() instanceof MetaGridCell) {
									continue;
								}
								MetaComponent m = (MetaComponent) key.getValue();
								if (m.getKey().equals("Name")) {
									MetaDataBinding metaDataBinding = m.getMetaDataBinding();
									metaDataBinding.setDefaultFormulaValue(
											new StringBuilder("Macro_MultilLangText('").append(metaTable.getKey()).append("','Name')").toString());
								}
							}
						}
					}
				}
			}
			if (isModify) {
				// The form is saved once after all tables are scanned, and the report line here is
				// the form key, whereas the first pass writes the data object key.
				MetaUtils.saveMetaForm(metaFactory, metaForm);
				bw.write(new StringBuilder().append(metaForm.getKey()).append("\n").toString());
			}
		}
		
		// Closing the buffered writer flushes the report; until then lines may sit in the buffer.
		bw.close();
	}
}

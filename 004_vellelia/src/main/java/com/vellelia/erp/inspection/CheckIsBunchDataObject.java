/*
 * Reports form controls and grid cells whose key is one of the system ID names, such as OID, SOID,
 * POID or BillID, when their data binding points to an empty column or to an unexpected column.
 * Profiles with no loaded form are skipped, as are profiles for which isI18N returns true.
 * Matching components and grid cells go into one list, and each item that has a data binding is
 * then checked against the rule for its key. Messages for each profile go to
 * ErpToolUtils.addResult under that profile's project key.
 */
package com.vellelia.erp.inspection;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CheckIsBunchDataObject implements ICheckTool{
	
	@Override
	public String getCheckName() {
		return "检查OID、POID、SOID是否绑定数据源";
	}

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		this.checkIsBunchDataObject(metaFactory);
	}

	private void checkIsBunchDataObject(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		// Keys are matched exactly and case-sensitively. DVERID and VERID are collected, but no
		// branch below handles them, so they are flagged only when their column key is the empty
		// string.
		String[] checkField = {"OID", "SOID", "POID", "DVERID", "VERID", "BillID", "BillDtlID"};
		for(MetaFormProfile metaFormProfile : metaFormList) {
			String formKey = metaFormProfile.getKey();
			MetaForm form = metaFormProfile.getForm();
			if (form == null) {
				continue;
			}
			if (this.isI18N(metaFactory, formKey)) {
                continue;
            }
			String projectKey = metaFormProfile.getProject().getKey();
			ArrayList<Object> resultList = new ArrayList<>();
			List<MetaComponent> allComponents = form.getAllComponents();
			List<MetaGridCell> allGridCells = form.getAllGridCells();
			List<AbstractMetaObject> needCheckMetaObjects = new ArrayList<>();
			if (!allComponents.isEmpty()) {
				for (MetaComponent component : allComponents) {
					String componentKey = component.getKey();
					for (int i = 0; i < checkField.length; i++) {
						if (checkField[i].equals(componentKey)) {
							needCheckMetaObjects.add(component);
						}
					}
				}
			}
			if (!allGridCells.isEmpty()) {
				for (MetaGridCell gridCell : allGridCells) {
					String gridCellKey = gridCell.getKey();
					for (int i = 0; i < checkField.length; i++) {
						if (checkField[i].equals(gridCellKey)) {
							needCheckMetaObjects.add(gridCell);
						}
					}
				}
			}
			
			if (needCheckMetaObjects.size() > 0) {
				for (AbstractMetaObject needCheckMetaObject : needCheckMetaObjects) {
					String key = null;
					MetaDataBinding dataBinding = null;
					if (needCheckMetaObject instanceof MetaComponent) {
						key = ((MetaComponent) needCheckMetaObject).getKey();
						dataBinding = ((MetaComponent) needCheckMetaObject).getDataBinding();
					} else if (needCheckMetaObject instanceof MetaGridCell) {
						key = ((MetaGridCell) needCheckMetaObject).getKey();
						dataBinding = ((MetaGridCell) needCheckMetaObject).getDataBinding();
					}
					
					// Items without a data binding are not reported.
					if (key != null && dataBinding != null) {
						String filePath = metaFormProfile.getProject().getKey() + File.separator + metaFormProfile.getResource();
						// The slash replacement turns both the resource's slashes and a "/"
						// File.separator into backslashes. For example, project "P" and resource
						// "forms/A.xml" give "P\forms\A.xml" on any OS.
						filePath = filePath.replace("/", "\\");
						String columnKey = dataBinding.getColumnKey();
						// Only the exact empty string counts here. A null column key falls through
						// to the branches below, which flag OID, SOID, POID, BillID and BillDtlID
						// because equals against null is false.
						if ("".equals(columnKey)) {
							resultList.add("异常文件：" + filePath + "   " + formKey + "表单中" + key + "没有与数据源中的字段进行匹配" + System.lineSeparator());
						} else if ("OID".equals(key)) {
							if (!("OID".equals(columnKey))) {
								resultList.add("异常文件：" + filePath + "   " + formKey + "表单中" + key + "没有与数据源中的OID字段进行匹配" + System.lineSeparator());
							}
						} else if ("SOID".equals(key)) {
							if (!("SOID".equals(columnKey))) {
								resultList.add("异常文件：" + filePath+"   " + formKey + "表单中" + key + "没有与数据源中的SOID字段进行匹配" + System.lineSeparator());
							}
						} else if ("POID".equals(key)) {
							if (!("POID".equals(columnKey))) {
								resultList.add("异常文件：" + filePath+"   " + formKey + "表单中" + key + "没有与数据源中的POID字段进行匹配" + System.lineSeparator());
							}
						} else if ("BillID".equals(key)) {
							// BillID may bind to SOID, OID or BillID. For example, a binding to
							// "POID" is reported, while a binding to "SOID" passes.
							if (!("SOID".equals(columnKey)) && !("OID".equals(columnKey)) && !("BillID".equals(columnKey))) {
								resultList.add("异常文件：" + filePath+"   " + formKey + "表单中" + key + "没有与数据源中的OID、SOID或者BillID字段进行匹配" + System.lineSeparator());
							}
						} else if ("BillDtlID".equals(key)) {
							// BillDtlID accepts any of the five listed ID columns.
							if (!("POID".equals(columnKey)) && !("OID".equals(columnKey)) && !("BillDtlID".equals(columnKey)) && !("SOID".equals(columnKey)) && !("BillID".equals(columnKey))) {
								resultList.add("异常文件：" + filePath+"   " + formKey + "表单中" + key + "没有与数据源中的OID、SOID、POID、BillID或者BillDtlID字段进行匹配" + System.lineSeparator());
							}
						}
					}
				}
			}
			// This is called once for each profile that passed both skips, even when it found
			// nothing.
			ErpToolUtils.addResult(this.getCheckName(), this.getClass().getName(), projectKey, resultList);
		}
	}
}

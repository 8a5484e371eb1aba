/*
 * Reports grids inside sub-detail containers whose bound table has an empty ParentKey. It
 * processes each form profile that isI18N does not flag and that has a data object and components.
 * The sub-detail roots yield embeds and grids, found either as the root itself or among a root
 * panel's direct components. Grids of an embedded form are checked against that form's own tables
 * when the embed includes its data table. Grids placed directly are checked against the host
 * form's tables, skipping any whose key also appears among embedded grids.
 */
package com.vellelia.erp.inspection;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaEmbed;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 检查子表格所在的数据源是否设置ParentKey
 */
public class CheckSubGirdParentKey implements ICheckTool{

	@Override
	public String getCheckName() {
		return "检查子表格所在的数据源是否设置ParentKey检查";
	}

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		checkSubGirdParentKey(metaFactory);
	}
	
	/**
	 * Each profile that passes the guards adds its messages through one addResult call, under its
	 * project key.
	 */
	public void checkSubGirdParentKey(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
			for (MetaFormProfile metaFormProfile : metaFormList) {
				// 文件路径
				String  filePath= new StringBuilder(String.valueOf(metaFormProfile.getProject().getKey())).append(File.separator).append(metaFormProfile.getResource()).toString();
				// Every forward slash becomes a backslash, so project P with resource a/b.xml is
				// reported as P\a\b.xml on any platform.
				filePath = filePath.replace("/", "\\");
				String key = metaFormProfile.getKey();
				
				// isI18N is asked with the form key, and forms it flags are skipped before the
				// form is read.
				if(isI18N(metaFactory, key)) {
					continue;
				}
				
				// The form comes from the profile itself, and a null form is skipped by the guard
				// below.
				MetaForm form = metaFormProfile.getForm();
				//项目Key
				String projectKey = metaFormProfile.getProject().getKey();
				ArrayList<Object> resultList = new ArrayList<>();
				// 当表格所在的数据源为子表时需在对应的数据源中设置ParentKey
				if (form == null || form.getDataSource() == null || form.getDataSource().getDataObject() == null)continue;
				MetaDataObject dataObject = form.getDataSource().getDataObject();
				MetaTableCollection tableCollection = dataObject.getTableCollection();
				//获取所有组件
				List<MetaComponent> components = form.getAllComponents();
				if (components == null || components.isEmpty())continue;

				// 获取组件中所有的子详细
				List<MetaComponent> subDetails = components.stream().filter(metaComponent-> metaComponent instanceof MetaSubDetail).collect(Collectors.toList());

				// 检查子详细中嵌入表格
				List<MetaEmbed> embedsInSubDtl = new ArrayList<>();
				// Only the sub-detail root and, for a panel root, that panel's direct component
				// array are searched for embeds; deeper nesting is not reached.
				for (MetaComponent subDetail : subDetails) {
					MetaComponent root = ((MetaSubDetail) subDetail).getRoot();
					if (root instanceof MetaEmbed) {
						embedsInSubDtl.add((MetaEmbed) root);
					} else if (root instanceof MetaPanel) {
						MetaPanel metaPanel = (MetaPanel) root;
						List<MetaEmbed> embeds = metaPanel.getComponentArray().stream()
								.filter(component -> component instanceof MetaEmbed)
								.map(component -> (MetaEmbed) component)
								.collect(Collectors.toList());
						embedsInSubDtl.addAll(embeds);
					}
				}
				Set<String> gridKeysInEmbed = new HashSet<>();
				for (MetaEmbed embed : embedsInSubDtl) {
					boolean includeDataTable = embed.isIncludeDataTable();
					// The embedded form is resolved through MetaFactory.getGlobalInstance rather
					// than the factory passed in, and an unresolved form is skipped.
					MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(embed.getFormKey());
					if(metaForm==null){
						continue ;
					}
					IDLookup idLookup = IDLookup.reloadIDLookup(metaForm);
					List<MetaGrid> metaGridsInEmbed = idLookup.getMetaGrids();
					if ( metaGridsInEmbed == null || metaGridsInEmbed.isEmpty()) continue;

					// Grid keys are recorded even when includeDataTable is false, so those grids
					// are also left out of the direct-grid pass below.
					Set<String> gridKeys = metaGridsInEmbed.stream().map(MetaComponent::getKey).collect(Collectors.toSet());
					gridKeysInEmbed.addAll(gridKeys);

					if (includeDataTable) {
						MetaDataObject embedFormDataObj = metaForm.getDataSource().getDataObject();
						MetaTableCollection embedFormTables = embedFormDataObj.getTableCollection();

						for (MetaGrid metaGrid : metaGridsInEmbed) {
							MetaGridRowCollection rowCollection = metaGrid.getRowCollection();
							// The first row's TableKey stands for the whole grid.
							MetaGridRow metaGridCells = rowCollection.get(0);
							String tableKey = metaGridCells.getTableKey();
							// A blank table key, or one not found in the embedded form's tables,
							// skips the grid without a message.
							MetaTable metaColumns = StringUtil.isBlankOrNull(tableKey) ? null : embedFormTables.get(tableKey);
							if (metaColumns == null) {
								continue;
							}
							String parentKey = metaColumns.getParentKey();

							// Only an empty-string ParentKey is reported here.
							if("".equals(parentKey)){
								resultList.add(new StringBuilder().append("异常文件：").append(filePath).append("   ").append(key).append("中嵌入的表格").append(metaGrid.getKey()).append("没有设置ParentKey").append(System.lineSeparator()).toString());
							}
						}
					}
				}

				// 检查子详细中直接表格
				List<MetaGrid> allGridsInSubDtl = new ArrayList<>();
				for (MetaComponent subDetail : subDetails) {
					MetaComponent root = ((MetaSubDetail) subDetail).getRoot();
					if (root instanceof MetaGrid) {
						allGridsInSubDtl.add((MetaGrid) root);
					}else if (root instanceof MetaPanel) {
						MetaPanel metaPanel = (MetaPanel) root;
						List<MetaGrid> grids = metaPanel.getComponentArray().stream()
								.filter(component -> component instanceof MetaGrid)
								.map(component -> (MetaGrid) component)
								.collect(Collectors.toList());
						allGridsInSubDtl.addAll(grids);
					}
				}

				// Example: if an embedded form holds grid G1 and the host sub-detail also places a
				// grid keyed G1, that host grid is not checked in this pass.
				List<MetaGrid> subGridsNotInEmbed = allGridsInSubDtl.stream()
						.filter(grid -> !gridKeysInEmbed.contains(grid.getKey()))
						.collect(Collectors.toList());
				if (!subGridsNotInEmbed.isEmpty()){
				for (MetaGrid metaGrid : subGridsNotInEmbed) {
					MetaGridRowCollection rowCollection = metaGrid.getRowCollection();
					MetaGridRow metaGridCells = rowCollection.get(0);
					String tableKey = metaGridCells.getTableKey();
					
					// A grid whose first row has a blank TableKey is reported by the row's key,
					// and the ParentKey test is skipped for it.
					if (StringUtil.isBlankOrNull(tableKey)) {
						resultList.add(new StringBuilder().append("异常文件：").append(filePath).append("   ").append(key).append("中表格行").append(metaGridCells.getKey())
								.append("没有设置TableKey").toString());
						continue;
					}
					// Directly placed grids are resolved against the host form's own table
					// collection.
					MetaTable metaColumns = tableCollection.get(tableKey);
					String parentKey = metaColumns.getParentKey();
					
					if("".equals(parentKey)){
						resultList.add(new StringBuilder().append("异常文件：").append(filePath).append("   ").append(key).append("中表格").append(metaGrid.getKey()).append("没有设置ParentKey").append(System.lineSeparator()).toString());
					}
				}
				}
				

				// The result list may be empty, and addResult still receives it.
				ErpToolUtils.addResult(getCheckName(), getClass().getName(), projectKey, resultList);
			}
	}
}

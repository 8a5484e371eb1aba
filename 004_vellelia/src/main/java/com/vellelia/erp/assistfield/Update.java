/*
 * Inlines the formulas of assist fields into a form's expressions, then deletes those fields and
 * their data columns. An assist field is a UI component whose key matches the pattern. Its default
 * formula value, or else its plain default value, replaces its key wherever the key occurs in
 * enable, visible, check-rule, default-value, value-changed, click and macro expressions. In
 * dependency lists its key is replaced by the keys that field itself depends on. Each base form is
 * scanned once to build this key-to-formula map, which is then applied to that form and to every
 * form whose extend names it. Only after all rewrites are the assist components, grid cells and
 * columns removed and the form and any referenced data object saved, while problems are gathered
 * into one set and printed at the end.
 */
package com.vellelia.erp.assistfield;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * One instance holds the error set and the cache of extending forms, so both accumulate across
 * every form and every update call on that instance; a new instance starts with both empty.
 */
public class Update {
	
	/**
	 * A key must start with "Assist_" and contain, after some later underscore, one of the four
	 * keywords, optionally followed by an underscore and up to two digits. Nothing after that is
	 * anchored, so "Assist_Amount_Visible_2" and "Assist_Amount_Enabled" both match.
	 * "Assist_Enable" does not match, because the underscore in the prefix cannot also be the one
	 * before the keyword.
	 */
	private static final String reg = "^Assist_.*[_](CheckRule|Enable|Visible|CellEnable)[_]{0,1}[0-9]{0,2}";
	private static final Pattern pattern = Pattern.compile(reg, Pattern.CASE_INSENSITIVE);
	/**
	 * Collects messages from processAttribute for every form in a run; the linked set drops
	 * repeated messages and keeps first-seen order for the final printout.
	 */
	private final Set<String> formErrors = new LinkedHashSet<String>();
	
	/**
	 * Filled lazily by getVestMetaForms: maps a base form key to the loaded forms whose extend
	 * names it. It is null until first use and then reused for the life of the instance.
	 */
	private Map<String, List<MetaForm>> vestForms;
	
	/**
	 * Loads the solution, then rewrites the given forms, or all base forms when the list is null
	 * or empty, and finally prints the collected errors; an empty set prints an empty line.
	 */
	public void update(List<String> formList) throws Throwable {
		IMetaFactory metaFactory = MetaUtils.loadSolution(MetaUtils.getSolutionPathFromProgramArgs(null));
		if (formList != null && formList.size() > 0) {
			for (String formKey : formList) {
				this.updateOneForm(metaFactory, formKey);
			}
		} else {
			MetaFormList metaFormList = metaFactory.getMetaFormList();
			for (MetaFormProfile metaFormProfile : metaFormList) {
				String extend = metaFormProfile.getExtend();
				// Forms with an extend are skipped here because updateOneForm rewrites them
				// through their base form, using the base form's map.
				if (!StringUtils.isBlank(extend)) {
					continue;
				}
				this.updateOneForm(metaFactory, metaFormProfile.getKey());
			}
		}
		
		// Joins the messages with CRLF, one message per line.
		String errors = StringUtils.join(this.formErrors, "\r\n");
		System.out.println(">>>>Errors:");
		System.out.println(errors);
	}
	
	/**
	 * Builds the assist map for one base form and applies it to that form and then to each form
	 * extending it, so all of them receive identical substitutions.
	 */
	private void updateOneForm(IMetaFactory metaFactory, String formKey) throws Throwable{
		MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
		HashMap<String, String> assistDefaultFormulaValueMap = new HashMap<String, String>();
		for (Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
			Matcher matcher = pattern.matcher(entry.getKey());
			// find() with the ^ anchor requires a match from the start of the key but accepts any
			// text after the optional digits.
			if (matcher.find()) {
				AbstractMetaObject uiComponent = entry.getValue();
				// A matching object that is neither a component nor a grid cell keeps "" but still
				// enters the map. processDependency then treats it as an assist key,
				// processAttribute reports any expression that uses it, and processDeleteAssist
				// leaves it in place.
				String defaultFormulaValue = "";
				if (uiComponent instanceof MetaComponent) {
					MetaComponent component = (MetaComponent) uiComponent;
					defaultFormulaValue = component.getDefaultFormulaValue();
					String defaultValue = component.getDefaultValue();
					// The formula takes precedence; the plain default value is used only when the
					// formula is blank, and each such fallback is logged as form.key=value.
					if (StringUtils.isBlank(defaultFormulaValue) && !StringUtils.isBlank(defaultValue)) {
						defaultFormulaValue = defaultValue;
						System.out.println(new StringBuilder(">>>>").append(formKey).append(".").append(component.getKey()).append("=").append(defaultValue).toString());
					}
				}else if (uiComponent instanceof MetaGridCell) {
					MetaGridCell metaGridCell = (MetaGridCell) uiComponent;
					defaultFormulaValue = metaGridCell.getDefaultFormulaValue();
					String defaultValue = metaGridCell.getDefaultValue();
					if (StringUtils.isBlank(defaultFormulaValue) && !StringUtils.isBlank(defaultValue)) {
						defaultFormulaValue = defaultValue;
						System.out.println(new StringBuilder(">>>>").append(formKey).append(".").append(metaGridCell.getKey()).append("=").append(defaultValue).toString());
					}
				}
				
				// Keys with blank values are stored too, so they still count as assist keys when
				// dependency lists are rewritten.
				assistDefaultFormulaValueMap.put(entry.getKey(), defaultFormulaValue);
			}
		}
		
		this.updateOneForm(metaFactory, metaForm, assistDefaultFormulaValueMap);
		
		// The extending forms are not scanned for assist keys of their own; the base form's map is
		// reused unchanged.
		List<MetaForm> vestMetaForms = this.getVestMetaForms(metaFactory, formKey);
		for (MetaForm vestForm : vestMetaForms) {
			this.updateOneForm(metaFactory, vestForm, assistDefaultFormulaValueMap);
		}
		
	}
	
	/**
	 * The first call builds the cache by loading every form that has an extend and grouping it
	 * under that extend key; later calls only look up. A key with no extending forms yields an
	 * empty immutable list rather than null.
	 */
	private List<MetaForm> getVestMetaForms(IMetaFactory metaFactory,String formKey) throws Throwable{
		if (this.vestForms == null) {
			Map<String, List<MetaForm>> tmpVestForms = new HashMap<String, List<MetaForm>>();
			MetaFormList metaFormList = metaFactory.getMetaFormList();
			for (MetaFormProfile metaFormProfile : metaFormList) {
				String extend = metaFormProfile.getExtend();
				if (StringUtils.isBlank(extend)) {
					continue;
				}
				List<MetaForm> forms = tmpVestForms.get(extend);
				if (forms == null) {
					forms = new ArrayList<MetaForm>();
					tmpVestForms.put(extend, forms);
				}
				MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, metaFormProfile.getKey());
				forms.add(metaForm);
			}
			this.vestForms = tmpVestForms;
		}
		List<MetaForm> forms = this.vestForms.get(formKey);
		return forms == null ? Collections.<MetaForm>emptyList(): forms;
	}
	
	/**
	 * Rewrites every expression on one form in a fixed order: operations first, then each UI
	 * component, then macros; deletion and saving come last.
	 */
	private void updateOneForm(IMetaFactory metaFactory, MetaForm metaForm, HashMap<String, String> assistDefaultFormulaValueMap) throws Throwable {
		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
		String formKey = metaForm.getKey();
		
		MetaOperationCollection operationCollection = metaForm.getOperationCollection();
		this.processOperation(operationCollection, metaForm, assistDefaultFormulaValueMap);
		
		for (Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
			AbstractMetaObject value = entry.getValue();
			// Null entries in the component map are skipped.
			if (value == null) continue;
			if (value instanceof MetaComponent) {
				MetaComponent component = (MetaComponent) value;
				String enable = component.getEnable();
				String enableDependency = component.getEnableDependency();
				// Each dependency is rewritten from its original text before the matching
				// attribute; both steps read the assist components, which are still on the form.
				String tempEnableDependency = this.processDependency(component.getKey(), enableDependency, metaForm, assistDefaultFormulaValueMap);
				component.setEnableDependency(tempEnableDependency);
				component.setEnable(this.processAttribute(formKey, enable, assistDefaultFormulaValueMap));
				
				String visible = component.getVisible();
				String visibleDependency = component.getVisibleDependency();
				String tempVisibleDependency = this.processDependency(component.getKey(), visibleDependency, metaForm, assistDefaultFormulaValueMap);
				component.setVisibleDependency(tempVisibleDependency);
				component.setVisible(this.processAttribute(formKey, visible, assistDefaultFormulaValueMap));
				
				this.processDataBiding(component.getKey(), component.getDataBinding(), metaForm, assistDefaultFormulaValueMap);
				this.processProperties(component.getProperties(), metaForm, assistDefaultFormulaValueMap);
				// A grid's columns are reached through the grid here. A column that also appears
				// as its own entry in the component map is passed to processGridColumn again by
				// the branch below.
				if (component instanceof MetaGrid) {
					MetaGrid grid = (MetaGrid) component;
					MetaGridColumnCollection columnCollection = grid.getColumnCollection();
					for (MetaGridColumn gridColumn : columnCollection) {
						this.processGridColumn(gridColumn, metaForm, assistDefaultFormulaValueMap);
					}
				}
			} else if (value instanceof MetaGridCell) {
				// For grid cells only the enable expression and its dependency are rewritten;
				// there is no visible handling.
				MetaGridCell gridCell = (MetaGridCell) value;
				String enable = gridCell.getEnable();
				String enableDependency = gridCell.getEnableDependency();
				String tempEnableDependency = this.processDependency(gridCell.getKey(), enableDependency, metaForm, assistDefaultFormulaValueMap);
				gridCell.setEnableDependency(tempEnableDependency);
				gridCell.setEnable(this.processAttribute(formKey, enable, assistDefaultFormulaValueMap));
				
				this.processDataBiding(gridCell.getKey(), gridCell.getDataBinding(), metaForm, assistDefaultFormulaValueMap);
				
				this.processProperties(gridCell.getProperties(), metaForm, assistDefaultFormulaValueMap);
			} else if (value instanceof MetaGridColumn) {
				MetaGridColumn gridColumn = (MetaGridColumn) value;
				this.processGridColumn(gridColumn, metaForm, assistDefaultFormulaValueMap);
			}
		}
		
		this.processMacroCollection(metaForm.getMacroCollection(), metaForm, assistDefaultFormulaValueMap);
		
		// Deletion comes after every rewrite, while processDependency can still find the assist
		// components on the form and read their value dependencies.
		Map<String, List<String>> deleteAssistColumns = this.processDeleteAssist(metaForm, assistDefaultFormulaValueMap);
		this.deleteAssistMetaColumns(metaFactory, metaForm, deleteAssistColumns);
		
		// The form is saved after the data columns are dropped, so a data object embedded in the
		// form is written along with it.
		MetaUtils.saveMetaForm(metaFactory, metaForm);
	}
	
	/**
	 * A null or empty macro collection leaves the form unchanged.
	 */
	private void processMacroCollection(MetaMacroCollection macroCollection, MetaForm metaForm,HashMap<String, String> assistDefaultFormulaValueMap) {
		if (macroCollection == null || macroCollection.size() == 0) {
			return;
		}
		for (MetaMacro metaMacro : macroCollection) {
			this.processMacro(metaMacro, metaForm, assistDefaultFormulaValueMap);
		}
	}
	
	private void processMacro(MetaMacro metaMacro, MetaForm metaForm,HashMap<String, String> assistDefaultFormulaValueMap) {
		String content = metaMacro.getContent();
		String[] argsList = metaMacro.getArgsList();
		// Macros that declare arguments are left untouched; only the bodies of macros without
		// arguments get assist keys inlined.
		if (argsList != null && argsList.length > 0) {
			return;
		}
		String formKey = metaForm.getKey();
		content = this.processAttribute(formKey, content, assistDefaultFormulaValueMap);
		metaMacro.setContent(content);
	}
	
	private void processGridColumn(MetaGridColumn gridColumn, MetaForm metaForm, HashMap<String, String> assistDefaultFormulaValueMap) {
		String formKey = metaForm.getKey();
		String enable = gridColumn.getEnable();
		String enableDependency = gridColumn.getEnableDependency();
		String tempEnableDependency = this.processDependency(gridColumn.getKey(), enableDependency, metaForm, assistDefaultFormulaValueMap);
		gridColumn.setEnableDependency(tempEnableDependency);
		gridColumn.setEnable(this.processAttribute(formKey, enable, assistDefaultFormulaValueMap));
		
		String visible = gridColumn.getVisible();
		String visibleDependency = gridColumn.getVisibleDependency();
		String tempVisibleDependency = this.processDependency(gridColumn.getKey(), visibleDependency, metaForm, assistDefaultFormulaValueMap);
		gridColumn.setVisibleDependency(tempVisibleDependency);
		gridColumn.setVisible(this.processAttribute(formKey, visible, assistDefaultFormulaValueMap));
	}
	
	/**
	 * Only the click scripts of button and text-button properties are rewritten; any other
	 * properties object, including null, fails both instanceof checks and is ignored.
	 */
	private void processProperties(AbstractMetaObject properties, MetaForm metaForm, HashMap<String, String> assistDefaultFormulaValueMap) {
		String formKey = metaForm.getKey();
		if (properties instanceof MetaButtonProperties) {
			MetaButtonProperties btnProp = (MetaButtonProperties) properties;
			MetaBaseScript onClick = btnProp.getOnClick();
			if (onClick != null) {
				String content = onClick.getContent();
				onClick.setContent(this.processAttribute(formKey, content, assistDefaultFormulaValueMap));
			}
		} else if (properties instanceof MetaTextButtonProperties) {
			MetaTextButtonProperties btnProp = (MetaTextButtonProperties) properties;
			MetaBaseScript onClick = btnProp.getOnClick();
			if (onClick != null) {
				String content = onClick.getContent();
				onClick.setContent(this.processAttribute(formKey, content, assistDefaultFormulaValueMap));
			}
		}
	}
	
	/**
	 * Rewrites the check dependency and check rule, then the value dependency and default formula,
	 * then the value-changed script. A blank dependency comes back as "", not null.
	 */
	private void processDataBiding(String fieldKey, MetaDataBinding dataBinding, MetaForm metaForm, HashMap<String, String> assistDefaultFormulaValueMap) {
		if (dataBinding == null) {
			return;
		}
		
		String formKey = metaForm.getKey();
		
		// The field's own key is passed so that the field never ends up listed as depending on
		// itself.
		String checkRuledependency = dataBinding.getCheckDependency();
		String tempCheckRuleDependency = this.processDependency(fieldKey, checkRuledependency, metaForm, assistDefaultFormulaValueMap);
		dataBinding.setCheckDependency(tempCheckRuleDependency);
		
		dataBinding.setCheckRule(this.processAttribute(formKey, dataBinding.getCheckRule(), assistDefaultFormulaValueMap));
		
		String valueDependency = dataBinding.getValueDependency();
		String defaultFormulaValue = dataBinding.getDefaultFormulaValue();
		
		String tempValueDependency = this.processDependency(fieldKey, valueDependency, metaForm, assistDefaultFormulaValueMap);
		dataBinding.setValueDependency(tempValueDependency);
		
		dataBinding.setDefaultFormulaValue(this.processAttribute(formKey, defaultFormulaValue, assistDefaultFormulaValueMap));
		
		String valueChanged = dataBinding.getValueChanged();
		dataBinding.setValueChanged(this.processAttribute(formKey, valueChanged, assistDefaultFormulaValueMap));
	}
	
	/**
	 * Walks the operation tree recursively. A single operation or a collection gets its enable and
	 * visible dependencies and expressions rewritten, and a collection then recurses into each
	 * child. The empty field key drops no entry as a self-reference, because empty entries are
	 * skipped anyway, and objects of any other type are left alone.
	 */
	private void processOperation(KeyPairCompositeObject operation,MetaForm metaForm,HashMap<String, String> assistDefaultFormulaValueMap) {
		String formKey = metaForm.getKey();
		
		if (operation instanceof MetaOperation) {
			MetaOperation opt = (MetaOperation) operation;
			
			String enableDependency = opt.getEnableDependency();
			String tempEnableDependency = this.processDependency("", enableDependency, metaForm, assistDefaultFormulaValueMap);
			opt.setEnableDependency(tempEnableDependency);
			opt.setEnable(this.processAttribute(formKey, opt.getEnable(), assistDefaultFormulaValueMap));
			
			String visibleDependency = opt.getVisibleDependency();
			String tempVisibleDependency = this.processDependency("", visibleDependency, metaForm, assistDefaultFormulaValueMap);
			opt.setVisibleDependency(tempVisibleDependency);
			opt.setVisible(this.processAttribute(formKey, opt.getVisible(), assistDefaultFormulaValueMap));
		} else if (operation instanceof MetaOperationCollection) {
			MetaOperationCollection optCollection = (MetaOperationCollection) operation;
			
			String enableDependency = optCollection.getEnableDependency();
			String tempEnableDependency = this.processDependency("", enableDependency, metaForm, assistDefaultFormulaValueMap);
			optCollection.setEnableDependency(tempEnableDependency);
			optCollection.setEnable(this.processAttribute(formKey, optCollection.getEnable(), assistDefaultFormulaValueMap));
			
			String visibleDependency = optCollection.getVisibleDependency();
			String tempVisibleDependency = this.processDependency("", visibleDependency, metaForm, assistDefaultFormulaValueMap);
			optCollection.setVisibleDependency(tempVisibleDependency);
			optCollection.setVisible(this.processAttribute(formKey, optCollection.getVisible(), assistDefaultFormulaValueMap));
			
			for (KeyPairCompositeObject opt : optCollection) {
				this.processOperation(opt, metaForm, assistDefaultFormulaValueMap);
			}
		}
	}
	
	/**
	 * Removes the recorded columns from the form's data object, which is either embedded in the
	 * data source or loaded through the source's reference key.
	 */
	private void deleteAssistMetaColumns(IMetaFactory metaFactory, MetaForm metaForm, Map<String,List<String>> deleteAssistColumns) throws Throwable {
		// Returns early when nothing is to be deleted, so no referenced data object is loaded or
		// saved.
		if (deleteAssistColumns == null || deleteAssistColumns.size() == 0) {
			return;
		}
		MetaDataObject dataObject = null;
		MetaDataSource dataSource = metaForm.getDataSource();
		boolean isSeparateDataObject = false;
		if (dataSource != null) {
			String refObjectKey = dataSource.getRefObjectKey();
			if (StringUtils.isBlank(refObjectKey)) {
				dataObject = dataSource.getDataObject();
			} else {
				dataObject = MetaUtils.loadDataObject(metaFactory, refObjectKey);
				isSeparateDataObject = true;
			}
		}
		for (Entry<String, List<String>> entry : deleteAssistColumns.entrySet()) {
			String tableKey = entry.getKey();
			List<String> columnKeys = entry.getValue();
			
			// Table keys that are not found in the data object are skipped.
			MetaTable table = dataObject.getTable(tableKey);
			if (table == null) {
				continue;
			}
			for (String columnKey : columnKeys) {
				table.remove(columnKey);
			}
			// A table left with no columns is removed from the data object as well.
			if (table.size() == 0) {
				dataObject.getTableCollection().remove(tableKey);
			}
		}
		// Only a data object loaded by reference is saved here; an embedded one is written when
		// the caller saves the form.
		if (isSeparateDataObject) {
			MetaUtils.saveMetaDataObject(metaFactory, dataObject);
		}
	}
	
	/**
	 * Removes assist fields whose map value is not blank from panels and from grid rows and
	 * columns, and returns their bound data columns grouped by table key. Fields with a blank
	 * value stay, which matches processAttribute leaving their keys in the expressions.
	 */
	private Map<String,List<String>> processDeleteAssist(MetaForm metaForm, HashMap<String, String> assistDefaultFormulaValueMap) throws Throwable {
		Map<String,List<String>> metaColumns = new HashMap<String,List<String>>();
		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
		for (Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
			AbstractMetaObject value = entry.getValue();
			if (value == null) continue;
			if (value instanceof MetaPanel) {
				MetaPanel panel = (MetaPanel) value;
				int componentCount = panel.getComponentCount();
				// Sized for each key plus its buddy.
				List<String> removeList = new ArrayList<String>(componentCount*2);
				for (int i=0;i<componentCount;i++) {
					MetaComponent component = panel.getComponent(i);
					String key = component.getKey();
					String assistFieldValue = assistDefaultFormulaValueMap.get(key);
					if (!StringUtils.isBlank(assistFieldValue)) {
						// The buddy component named by getBuddyKey is removed together with the
						// assist field and is listed before it.
						String buddyKey = component.getBuddyKey();
						if (!StringUtils.isBlank(buddyKey)) {
							removeList.add(buddyKey);
						}
						removeList.add(key);
					}
				}
				for (String key : removeList) {
					// The buddy is looked up in the same panel as the field.
					MetaComponent component = panel.getComponent(key);
					String tableKey = component.getTableKey();
					String columnKey = component.getColumnKey();
					// Only components with a table key contribute a data column; the others are
					// only removed from the panel.
					if (!StringUtils.isBlank(tableKey)) {
						List<String> columns = metaColumns.get(tableKey);
						if (columns == null) {
							columns = new ArrayList<String>();
							metaColumns.put(tableKey, columns);
						}
						columns.add(columnKey);
					}
					// Removal happens in this second loop, so the index-based loop above never
					// sees the panel shrink.
					panel.removeComponent(key);
				}
			} else if (value instanceof MetaGrid) {
				MetaGrid grid = (MetaGrid) value;
				MetaGridRowCollection rowCollection = grid.getRowCollection();
				MetaGridRow detailMetaRow = grid.getDetailMetaRow();
				// Holds the original positions of the removed detail cells, which drive both the
				// column removal and the cell removal in the other rows.
				List<Integer> deleteColIndexList = new ArrayList<Integer>(detailMetaRow.size());
				Iterator<MetaGridCell> iterator = detailMetaRow.iterator();
				// The index starts at -1 and is raised before any skip, so it stays at the cell's
				// original position even after earlier cells are removed through the iterator. For
				// cells A, Assist_X_Enable, B, Assist_Y_Visible with both assist values set, the
				// list becomes 1 and 3.
				int index = -1;
				while(iterator.hasNext()){
					MetaGridCell cell = iterator.next();
					index +=1;
					String key = cell.getKey();
					String assistFieldValue = assistDefaultFormulaValueMap.get(key);
					if (StringUtils.isBlank(assistFieldValue)) {
						continue;
					}
					// A cell without its own table key falls back to the detail row's table key.
					String tableKey = StringUtils.isBlank(cell.getTableKey()) ? detailMetaRow.getTableKey() : cell.getTableKey();
					String columnKey = cell.getColumnKey();
					
					iterator.remove();
					
					deleteColIndexList.add(index);
					if (!StringUtils.isBlank(tableKey)) {
						List<String> columns = metaColumns.get(tableKey);
						if (columns == null) {
							columns = new ArrayList<String>();
							metaColumns.put(tableKey, columns);
						}
						columns.add(columnKey);
					}
				}
				
				MetaGridColumnCollection gridColumnCollection = grid.getColumnCollection();
				// Columns are removed by the same positions as the detail-row cells, so cell i and
				// column i are assumed to line up. For example, removing detail cells 1 and 3
				// removes columns 1 and 3. In a tree grid cell i lines up with leaf column i.
				Map<String, Integer> leafIndexMap = grid.getLeafIndexMap();
				// When a leaf index map exists, a leaf mapped to a removed position is removed by
				// key through removeLeafColumn, wherever it sits in the column tree.
				if (leafIndexMap != null && leafIndexMap.size() > 0) {
					for (Entry<String, Integer> leaf : leafIndexMap.entrySet()) {
						if (deleteColIndexList.contains(leaf.getValue())) {
							removeLeafColumn(gridColumnCollection, leaf.getKey());
						}
					}
				} else {
					// Without a leaf map, top-level columns are removed by their position as
					// counted before any removal.
					Iterator<MetaGridColumn> it = gridColumnCollection.iterator();
					index = 0;
					while(it.hasNext()){
						it.next();
						if(deleteColIndexList.contains(index)){
							it.remove();
						}
						index +=1;
					}
				}
				// A single row can only be the detail row itself, so the other rows are cleaned
				// only when there are at least two.
				if (rowCollection != null && rowCollection.size() > 1) {
					// 删除其他明细行的内容
					for (MetaGridRow metaGridRow : rowCollection) {
						String rowKey = metaGridRow.getKey();
						if (rowKey.equals(detailMetaRow.getKey())) {
							continue;
						}
						Iterator<MetaGridCell> cellIt = metaGridRow.iterator();
						index = 0;
						while(cellIt.hasNext()){
							MetaGridCell next = cellIt.next();
							// Cells in other rows are removed at the same original positions, but
							// their columns are not added to the deletion map; the form key is
							// printed when such a cell had a data binding.
							if(deleteColIndexList.contains(index)){
								cellIt.remove();
								MetaDataBinding dataBinding = next.getDataBinding();
								if (dataBinding != null) {
									System.out.println(new StringBuilder(">>>> ").append(metaForm.getKey()).toString());
								}
							}
							index +=1;
						}
					}
				}
			}
		}
		return metaColumns;
	}

	/**
	 * Removes the leaf column of the key from a tree grid's columns, and a column left without
	 * sub-columns with it. Returns whether the leaf was found.
	 */
	public static boolean removeLeafColumn(MetaGridColumnCollection columns, String key) {
		Iterator<MetaGridColumn> it = columns.iterator();
		while (it.hasNext()) {
			MetaGridColumn column = it.next();
			// Recursion descends only into group columns; only a column without children is
			// compared by key, so a group is never matched by its own key.
			boolean found = column.hasChildren() ? removeLeafColumn(column.getColumnCollection(), key) : StringUtils.equals(key, column.getKey());
			if (found) {
				// hasChildren is asked again after the recursive removal, so a group that reports
				// no children afterwards is removed too, and this repeats at each level. For
				// example, group G holding only leaf L loses L and is then removed itself.
				if (!column.hasChildren()) {
					it.remove();
				}
				// The search stops at the first match, so at most one leaf is removed per call.
				return true;
			}
		}
		return false;
	}

	/**
	 * Replaces every assist key found in the expression with its cleaned formula and returns the
	 * new text; a blank input is returned unchanged, and null stays null.
	 */
	private String processAttribute(String formKey,String attr,HashMap<String, String> assistDefaultFormulaValueMap) {
		if (StringUtils.isBlank(attr)) return attr;
		
		Set<String> errors = new LinkedHashSet<String>();
		
		String result = attr;
		
		// Longer keys are handled first, so a key is never replaced inside a longer key that contains it.
		List<Entry<String, String>> assists = new ArrayList<Entry<String, String>>(assistDefaultFormulaValueMap.entrySet());
		Collections.sort(assists, new Comparator<Entry<String, String>>() {
			public int compare(Entry<String, String> a, Entry<String, String> b) {
				return b.getKey().length() - a.getKey().length();
			}
		});
		for (Entry<String, String> assist : assists) {
			
			String key = assist.getKey();
			String value = assist.getValue();
			
			// The formula is trimmed and one trailing semicolon is dropped so it can sit inside an
			// expression. With value "F();", the text "Assist_A_Enable && x" becomes "F() && x".
			value = StringUtils.trimToEmpty(value);
			if (value.endsWith(";")) {
				value = value.substring(0, value.length()-1);
			}
			
			// The contains check comes before the blank check, so errors are raised only for keys
			// the expression actually uses.
			if (!result.contains(key)) {
				continue;
			}
			// A referenced key with a blank formula stays in the text, and a message naming the
			// form, the key and the original expression is recorded.
			if (StringUtils.isBlank(value)) {
				errors.add(new StringBuilder("表单 ").append(formKey).append(" 中 辅助字段 ").append(key).append(" 默认值为空，表达式 ").append(attr).append(" 无法处理！").toString());
				continue;
			}
			
			result = this.replace(result, key, value);
		}
		
		// Errors from this call join the run-wide set only after every key has been tried.
		this.formErrors.addAll(errors);
		
		return result;
	}
	
	/**
	 * Replaces every bare occurrence of the key but keeps occurrences prefixed with "parent.".
	 * Those are first swapped for a placeholder, the rest are replaced, and the placeholder is
	 * then restored. With key K and value v, "parent.K + K" becomes "parent.K + v".
	 */
	private String replace(String text, String searchString, String replacement) {
		String result = text;
		result = StringUtils.replace(result, new StringBuilder("parent.").append(searchString).toString(), "parent.XXXXXXXXXXX");
		
		result = StringUtils.replace(result, searchString, replacement);
		
		result = StringUtils.replace(result, "parent.XXXXXXXXXXX", new StringBuilder("parent.").append(searchString).toString());
		
		return result;
	}
	
	/**
	 * Rewrites a comma-separated dependency list. Each assist key is replaced by the entries of
	 * that field's value dependency, other entries are kept, the field's own key is dropped and
	 * duplicates keep their first position. Only one level is expanded, so assist keys inside an
	 * assist field's value dependency stay. For field F, "A, Assist_X_Enable, F" with
	 * Assist_X_Enable depending on "B,F,A" gives "A,B".
	 */
	private String processDependency(String fieldKey,String orgDependency,MetaForm metaForm, HashMap<String, String> assistDefaultFormulaValueMap) {
		if (StringUtils.isBlank(orgDependency)) return "";
		
		Set<String> dependencyFieldKeys = new LinkedHashSet<String>();
		
		String[] orgDependencyFieldKeys = StringUtils.split(orgDependency, ",");
		for (String orgDependencyFieldKeyValue : orgDependencyFieldKeys) {
			String orgDependencyFieldKey = StringUtils.trimToEmpty(orgDependencyFieldKeyValue);
			if (StringUtils.isBlank(orgDependencyFieldKey)) {
				continue;
			}
			
			// Membership in the map alone decides, so keys whose formula is blank are expanded
			// here as well.
			if (assistDefaultFormulaValueMap.containsKey(orgDependencyFieldKey)) {
				String dependency = "";
				// If the key is neither a component nor a grid cell, or has no value dependency,
				// the assist key is simply dropped from the list.
				AbstractMetaObject object = metaForm.getAllUIComponents().get(orgDependencyFieldKey);
				if (object instanceof MetaComponent) {
					MetaComponent component = (MetaComponent) object;
					String valueDependency = component.getValueDependency();
					if (!StringUtils.isBlank(valueDependency)) {
						dependency = valueDependency;
					}
				} else if (object instanceof MetaGridCell) {
					MetaGridCell component = (MetaGridCell) object;
					String valueDependency = component.getValueDependency();
					if (!StringUtils.isBlank(valueDependency)) {
						dependency = valueDependency;
					}
				}
				if (!StringUtils.isBlank(dependency)) {
					String[] assistDependencyFieldKeys = StringUtils.split(dependency, ",");
					for (String assistDependencyFieldKeyValue : assistDependencyFieldKeys) {
						String assistDependencyFieldKey = StringUtils.trimToEmpty(assistDependencyFieldKeyValue);
						if (StringUtils.isBlank(assistDependencyFieldKey)) {
							continue;
						}
						if (assistDependencyFieldKey.equals(fieldKey)) {
							continue;
						}
						dependencyFieldKeys.add(assistDependencyFieldKey);
					}
				}
			} else {
				// 处理 非辅助字段值依赖
				if (!orgDependencyFieldKey.equals(fieldKey)) {
					dependencyFieldKeys.add(orgDependencyFieldKey);
				}
			}
		}
		
		return StringUtils.join(dependencyFieldKeys, ",");
	}
	
	/**
	 * Checks the pattern against one sample key: "checkRule" matches case-insensitively and "_0"
	 * fills the optional suffix, so this prints "matcher = true".
	 */
	public static void main(String[] args) {
		String key="Assist_DocumentNumber_MSEG_checkRule_0";
		Matcher matcher = pattern.matcher(key);
		boolean matched = matcher.find();
		System.out.println("matcher = "+matched);
	}
}

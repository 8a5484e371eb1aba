package com.vellelia.erp.entity.genentity;

import com.vellelia.erp.genentity.utils.StringBuilderUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBar;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.panel.MetaFlexFlowLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import java.util.HashMap;
import java.util.Iterator;

public class GenEntityNew {
	/**
	 * Appends generated getter/setter source to sb, first for every form component and then for
	 * every grid cell. Only the component pass removes duplicates. Grid cells are not checked
	 * against fieldKeys, so a cell sharing a component's name is emitted again.
	 */
	private void getAllFieldSetterGetter(String projectKey, MetaForm metaForm, StringBuilder sb, String name,
			HashMap<String, String> allFieldKeys, HashMap<String, String> tableKey2TableEntityName,
			ModuleTableEntityManager tableEntityManager) throws Throwable {
		// Keys are compared case-insensitively, so "Amount" and "AMOUNT" on the same form yield
		// one accessor pair, and the first component in iteration order wins.
		HashMapKeyIgnoreCase<String> fieldKeys = new HashMapKeyIgnoreCase();

		Iterator<MetaComponent> it = getAllComponents(metaForm).iterator();

		while (it.hasNext()) {
			MetaComponent component = (MetaComponent) it.next();
			String fieldKey = component.getKey();
			// Components are skipped when the key is empty, ignored, OID, or bound to a grid cell.
			// A radio button passes only if its key appears in allFieldKeys.
			if (fieldKey != null && fieldKey.length() != 0 && !ignoreGen(fieldKey, component.getControlType(), false)
					&& !fieldKey.equalsIgnoreCase("OID") && StringUtil.isBlankOrNull(component.getBindingCellKey())
					&& (!(component instanceof MetaRadioButton) || allFieldKeys.containsKey(fieldKey))) {
				fieldKey = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(fieldKey);
				fieldKey = replace(fieldKey);
				// The name is reserved here, before any of the "continue" checks below. A
				// container, a buddy label or a column that cannot be resolved therefore still
				// blocks later components with the same name.
				if (!fieldKeys.containsKey(fieldKey)) {
					fieldKeys.put(fieldKey, fieldKey);
					String fieldCaption = getShortComment(component.getKey(), component.getCaption());
					if (component.getDataBinding() == null && !(component instanceof MetaRadioButton)) {
						// Layout and container components have no value of their own, so they
						// never get accessors.
						if (component instanceof MetaGridLayoutPanel || component instanceof MetaFlexFlowLayoutPanel
								|| component instanceof MetaSplitPanel || component instanceof MetaTabPanel
								|| component instanceof MetaSubDetail || component instanceof MetaGrid
								|| component instanceof MetaBlock || component instanceof MetaDictView
								|| component instanceof MetaToolBar) {
							continue;
						}

						// A label that serves as another component's buddy gets no accessors
						if (component instanceof MetaLabel) {
							boolean isNeedGen = true;
							// This rescans the whole form for each label, so the cost grows with
							// the square of the component count.
							Iterator componentIt = getAllComponents(metaForm).iterator();

							while (componentIt.hasNext()) {
								MetaComponent innerComponent = (MetaComponent) componentIt.next();
								if (innerComponent.getBuddyKey().equalsIgnoreCase(component.getKey())) {
									isNeedGen = false;
									break;
								}
							}

							if (!isNeedGen) {
								continue;
							}
						}

						// Head fields get accessors without an oid parameter. Only grid cells pass
						// true.
						boolean fieldinGrid = false;
						int dataType = getDataTypeByComponent(component);
						String fieldType = getJavaType(dataType);
						String fieldTypeName = getJavaTypeName(fieldType);
						boolean isInDetailTable = this.isDetailTable(metaForm, component.getKey(),
								component.getDataBinding());
						String dataColumnKey = component.hasDataBinding()
								? component.getDataBinding().getColumnKey()
								: null;
						this.getFieldSetterGetterMethod(sb, name, fieldKey, fieldCaption, fieldinGrid, fieldType,
								fieldTypeName, isInDetailTable, dataColumnKey);
						String itemKey;
						String dictFieldKey;
						String mainTableKey;
						// A dictionary key ending in "ID" can also get a loader for the referenced
						// record. For example, "MaterialID" gives dictFieldKey "Material". The
						// loader is generated only if the form has no field with that stripped
						// name and the item's main table entity has hasPersist set.
						if (component instanceof MetaDict && fieldKey.endsWith("ID")) {
							itemKey = IDLookup.getIDLookup(metaForm).getItemKeyByFieldKey(fieldKey);
							if (!StringUtil.isBlankOrNull(itemKey)) {
								dictFieldKey = fieldKey.substring(0, fieldKey.lastIndexOf("ID"));
								if (!IDLookup.getIDLookup(metaForm).containFieldKey(dictFieldKey)) {
									mainTableKey = this.getMainTableKey(itemKey, metaForm.getKey());
									TableEntity tableEntity1 = (TableEntity) tableEntityManager
											.getTableEntity(mainTableKey);
									// The key test comes first, so hasPersist is not read when
									// mainTableKey is null or empty.
									boolean genLoader1 = mainTableKey != null && mainTableKey.length() > 0
											&& tableEntity1.hasPersist;
									if (!StringUtil.isBlankOrNull(mainTableKey) && genLoader1) {
										// flag is true when the dictionary's main table is this
										// form's own key.
										boolean flag = metaForm.getKey().equals(mainTableKey);
										this.genBillEntity_DictGet(projectKey, itemKey, fieldKey, fieldCaption,
												dictFieldKey, mainTableKey, fieldTypeName, sb, fieldinGrid,
												isInDetailTable, flag);
									}
								}
							}
						}
					} else {
						// The empty defaults send radio buttons that are not group heads down the
						// isOtherField path below.
						String metaTableKey = "";
						String columnKey = "";
						if (component instanceof MetaRadioButton) {
							MetaRadioButton radioButton = (MetaRadioButton) component;
							if (radioButton.isGroupHead()) {
								metaTableKey = component.getDataBinding().getTableKey();
								columnKey = component.getDataBinding().getColumnKey();
							}
						} else {
							metaTableKey = component.getDataBinding().getTableKey();
							columnKey = component.getDataBinding().getColumnKey();
						}

						String fieldType = null;
						if (!StringUtil.isBlankOrNull(metaTableKey)) {
							MetaTable table = metaForm.getMetaTable(metaTableKey);
							MetaColumn metaColumn = table.get(columnKey);
							// A binding to a column the table lacks produces no accessors, but the
							// name stays reserved in fieldKeys.
							if (metaColumn == null) {
								continue;
							}

							fieldType = this.getJavaType(metaColumn.getDataType());
						} else {
							// Without a table key, accessors are generated only for keys that
							// IDLookup classes as other fields. The type then comes from the
							// control instead of a column.
							if (!IDLookup.isOtherField(fieldKey)) {
								continue;
							}

							int dataType = this.getDataTypeByComponent(component);
							fieldType = this.getJavaType(dataType);
						}

						// An empty Java type means the data type has no mapping, so nothing is
						// emitted.
						if (!StringUtil.isBlankOrNull(fieldType)) {
							String fieldTypeName = this.getJavaTypeName(fieldType);
							boolean isInDetailTable = this.isDetailTable(metaForm, component.getKey(),
									component.getDataBinding());
							String dataColumnKey = component.hasDataBinding()
									? component.getDataBinding().getColumnKey()
									: null;
							this.getFieldSetterGetterMethod(sb, name, fieldKey, fieldCaption, false, fieldType,
									fieldTypeName, isInDetailTable, dataColumnKey);
							if (component instanceof MetaDict && fieldKey.endsWith("ID")) {
								String itemKey = IDLookup.getIDLookup(metaForm).getItemKeyByFieldKey(fieldKey);
								if (!StringUtil.isBlankOrNull(itemKey)) {
									String dictFieldKey = fieldKey.substring(0, fieldKey.lastIndexOf("ID"));
									if (!IDLookup.getIDLookup(metaForm).containFieldKey(dictFieldKey)) {
										String mainTableKey = this.getMainTableKey(itemKey, metaForm.getKey());
										TableEntity tableEntity1 = (TableEntity) tableEntityManager
												.getTableEntity(mainTableKey);
										boolean genLoader1 = mainTableKey != null && mainTableKey.length() > 0
												&& tableEntity1.hasPersist;
										if (!StringUtil.isBlankOrNull(mainTableKey) && genLoader1) {
											boolean flag = metaForm.getKey().equals(mainTableKey);
											this.genBillEntity_DictGet(projectKey, itemKey, fieldKey, fieldCaption,
													dictFieldKey, mainTableKey, fieldTypeName, sb, false,
													isInDetailTable, flag);
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// In the grid pass, ignoreGen sees the capitalized key, whereas the component pass checks
		// it before capitalization. The replace step is also not applied here.
		Iterator gridCellIt = metaForm.getAllGridCells().iterator();

		while (gridCellIt.hasNext()) {
			MetaGridCell gridCell = (MetaGridCell) gridCellIt.next();
			String fieldKey = gridCell.getKey();
			fieldKey = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(fieldKey);
			String fieldCaption = getShortComment(gridCell.getKey(), gridCell.getCaption());
			// Every generated accessor in this pass takes an oid, because a grid holds one value
			// per row.
			if (!this.ignoreGen(fieldKey, gridCell.getCellType(), false)) {
				if (gridCell.getDataBinding() == null) {
					boolean fieldinGrid = true;
					int dataType = this.getDataType(gridCell);
					String fieldType = this.getJavaType(dataType);
					String fieldTypeName = this.getJavaTypeName(fieldType);
					String dataColumnKey = gridCell.hasDataBinding() ? gridCell.getDataBinding().getColumnKey() : null;
					this.getFieldSetterGetterMethod(sb, name, fieldKey, fieldCaption, fieldinGrid, fieldType,
							fieldTypeName, false, dataColumnKey);
					String itemKey;
					String dictFieldKey;
					String mainTableKey;
					// 206 is the cell type whose properties getDataType casts to
					// MetaDictProperties. Both the cast check and the type code must match before
					// a loader is generated.
					if (gridCell.getProperties() instanceof MetaDictProperties
							&& gridCell.getCellType().intValue() == 206 && fieldKey.endsWith("ID")) {
						itemKey = IDLookup.getIDLookup(metaForm).getItemKeyByFieldKey(fieldKey);
						if (!StringUtil.isBlankOrNull(itemKey)) {
							dictFieldKey = fieldKey.substring(0, fieldKey.lastIndexOf("ID"));
							if (!IDLookup.getIDLookup(metaForm).containFieldKey(dictFieldKey)) {
								mainTableKey = this.getMainTableKey(itemKey, metaForm.getKey());
								TableEntity tableEntity1 = (TableEntity) tableEntityManager.getTableEntity(mainTableKey);
								boolean genLoader1 = mainTableKey != null && mainTableKey.length() > 0
										&& tableEntity1.hasPersist;
								if (!StringUtil.isBlankOrNull(mainTableKey) && genLoader1) {
									boolean flag = metaForm.getKey().equals(mainTableKey);
									this.genBillEntity_DictGet(projectKey, itemKey, fieldKey, fieldCaption, dictFieldKey,
											mainTableKey, fieldTypeName, sb, fieldinGrid, false, flag);
								}
							}
						}
					}
				} else {
					// Bound cells without a table key get no accessors.
					String tableKey = gridCell.getTableKey();
					if (!StringUtil.isBlankOrNull(tableKey)) {
						String columnKey = gridCell.getDataBinding().getColumnKey();
						MetaTable table = metaForm.getMetaTable(tableKey);
						MetaColumn metaColumn = table.get(columnKey);
						String fieldType = this.getJavaType(metaColumn.getDataType());
						String fieldTypeName = this.getJavaTypeName(fieldType);
						// Entity names are looked up by table key. A table missing from the map
						// gives null.
						String tableEntityName = (String) tableKey2TableEntityName.get(table.getKey());
						boolean isInDetailTable = this.isDetailTable(metaForm, gridCell.getKey(),
								gridCell.getDataBinding());
						String dataColumnKey = gridCell.hasDataBinding() ? gridCell.getDataBinding().getColumnKey()
								: null;
						this.getAllfieldSetterGetter_oneField(sb, name, table, fieldCaption, fieldKey, fieldType,
								fieldTypeName, true, tableEntityName, isInDetailTable, dataColumnKey);
						String itemKey;
						String dictFieldKey;
						String mainTableKey;
						if (gridCell.getProperties() instanceof MetaDictProperties
								&& gridCell.getCellType().intValue() == 206 && fieldKey.endsWith("ID")) {
							itemKey = IDLookup.getIDLookup(metaForm).getItemKeyByFieldKey(fieldKey);
							if (!StringUtil.isBlankOrNull(itemKey)) {
								dictFieldKey = fieldKey.substring(0, fieldKey.lastIndexOf("ID"));
								if (!IDLookup.getIDLookup(metaForm).containFieldKey(dictFieldKey)) {
									mainTableKey = this.getMainTableKey(itemKey, metaForm.getKey());
									TableEntity tableEntity1 = (TableEntity) tableEntityManager
											.getTableEntity(mainTableKey);
									boolean genLoader1 = mainTableKey != null && mainTableKey.length() > 0
											&& tableEntity1.hasPersist;
									if (!StringUtil.isBlankOrNull(mainTableKey) && genLoader1) {
										boolean flag = metaForm.getKey().equals(mainTableKey);
										this.genBillEntity_DictGet(projectKey, itemKey, fieldKey, fieldCaption,
												dictFieldKey, mainTableKey, fieldTypeName, sb, true, isInDetailTable,
												flag);
									}
								}
							}
						}
					}
				}
			}
		}

	}

	private boolean isDetailTable(MetaForm metaForm, String fieldKey, MetaDataBinding metaDataBinding) {
		if (IDLookup.isOtherField(fieldKey)) {
			return false;
		} else if (metaDataBinding == null) {
			return false;
		} else {
			String tableKey = metaDataBinding.getTableKey();
			if (tableKey != null && tableKey.length() != 0) {
				MetaDataObject metaDataObject = metaForm.getDataSource().getDataObject();
				MetaTable metaTable = metaDataObject.getMetaTable(tableKey);
				return !metaTable.isAutoGen() && !metaTable.isHead();
			} else {
				return false;
			}
		}
	}

	/**
	 * Maps a control type code to a data type code, with 1002 as the default for unlisted
	 * controls. A number editor gives 1001 when its scale is 0 and 1005 otherwise. Types 206 and
	 * 241 are both cast to MetaDict, so a control with either code must be a MetaDict.
	 */
	private int getDataTypeByComponent(MetaComponent component) {
		int dataType = 1002;
		if (component.getControlType() == 210) {
			MetaNumberEditor numberEditor = (MetaNumberEditor) component;
			if (numberEditor.getScale().intValue() == 0) {
				dataType = 1001;
			} else {
				dataType = 1005;
			}
		} else if (component.getControlType() == 201) {
			dataType = 1001;
		} else if (component.getControlType() != 206 && component.getControlType() != 241) {
			if (component.getControlType() == 254) {
				dataType = 1010;
			} else if (component.getControlType() == 205) {
				dataType = 1004;
			} else if (component.getControlType() == 215) {
				dataType = 1002;
			} else if (component.getControlType() == 204) {
				MetaComboBoxProperties properties = (MetaComboBoxProperties) component.getProperties();
				if (properties.isIntegerValue()) {
					dataType = 1001;
				} else {
					dataType = 1002;
				}
			}
		} else {
			MetaDict dict = (MetaDict) component;
			if (dict.isAllowMultiSelection()) {
				dataType = 1002;
			} else {
				dataType = 1010;
			}
		}

		return dataType;
	}

	/**
	 * This is the grid-cell counterpart of getDataTypeByComponent, and it handles fewer types.
	 * Combo box cells get 1002 even when they hold integer values, and 241 and 215 fall to the
	 * default.
	 */
	private int getDataType(MetaGridCell gridCell) {
		int dataType = 1002;
		if (gridCell.getCellType().intValue() == 210) {
			MetaNumberEditorProperties numberEditor = (MetaNumberEditorProperties) gridCell.getProperties();
			if (numberEditor.getScale().intValue() == 0) {
				dataType = 1001;
			} else {
				dataType = 1005;
			}
		}

		// The 210 result set above is kept because 210 never matches this chain.
		if (gridCell.getCellType().intValue() == 201) {
			dataType = 1001;
		} else if (gridCell.getCellType().intValue() == 206) {
			MetaDictProperties dict = (MetaDictProperties) gridCell.getProperties();
			if (dict.isAllowMultiSelection()) {
				dataType = 1002;
			} else {
				dataType = 1010;
			}
		} else if (gridCell.getCellType().intValue() == 254) {
			dataType = 1010;
		} else if (gridCell.getCellType().intValue() == 205) {
			dataType = 1004;
		}

		return dataType;
	}

	/**
	 * Fields whose key starts with "Assist_" get no accessors. fieldKey is written into the body
	 * unquoted, so the generated class must declare an identifier with that name. For example, a
	 * detail-table field "Amount" gets "return valueFirst_<TypeName>(Amount);".
	 */
	private void getFieldSetterGetterMethod(StringBuilder sb, String name, String fieldKey, String fieldCaption,
			boolean fieldinGrid, String fieldType, String fieldTypeName, boolean isInDetailTable,
			String dataColumnKey) {
		if (!fieldKey.startsWith("Assist_")) {
			this.addImports(this.getImportByJavaType(fieldType));
			if (fieldinGrid) {
				StringBuilderUtils.append1(sb, "/**\n");
				StringBuilderUtils.append1(sb, " * 根据字段Key和oid,取字段", fieldCaption, "的值\n");
				StringBuilderUtils.append1(sb, " * \n");
				StringBuilderUtils.append1(sb, " * @param oid\n");
				StringBuilderUtils.append1(sb, " * @return \n");
				StringBuilderUtils.append1(sb, " * @throws Throwable\n");
				StringBuilderUtils.append1(sb, " */\n");
				StringBuilderUtils.append1(sb, "public ", fieldType, " get", fieldKey, "(Long oid) throws Throwable {\n");
				StringBuilderUtils.append1(sb, "    return value_", fieldTypeName, "(", fieldKey, ", oid);\n");
				StringBuilderUtils.append1(sb, "}\n");
				StringBuilderUtils.append1(sb, "\n");
				// Setters are left out for columns that isNotUpdateColumn reports, so those fields
				// are read-only.
				if (!this.isNotUpdateColumn(dataColumnKey)) {
					StringBuilderUtils.append1(sb, "/**\n");
					StringBuilderUtils.append1(sb, " * 根据字段Key,设置字段", fieldCaption, "的值\n");
					StringBuilderUtils.append1(sb, " * \n");
					StringBuilderUtils.append1(sb, " * @param value\n");
					StringBuilderUtils.append1(sb, " * @throws Throwable\n");
					StringBuilderUtils.append1(sb, " */\n");
					// Setters return the entity type given by name, so calls can be chained.
					StringBuilderUtils.append1(sb, "public ", name, " set", fieldKey, "(Long oid, ", fieldType, " value) throws Throwable {\n");
					StringBuilderUtils.append1(sb, "    setValue(", fieldKey, ", oid, value);\n");
					StringBuilderUtils.append1(sb, "    return this;\n");
					StringBuilderUtils.append1(sb, "}\n");
					StringBuilderUtils.append1(sb, "\n");
				}
			} else {
				StringBuilderUtils.append1(sb, "/**\n");
				StringBuilderUtils.append1(sb, " * 根据字段Key,取字段", fieldCaption, "的值\n");
				StringBuilderUtils.append1(sb, " * \n");
				StringBuilderUtils.append1(sb, " * @return\n");
				StringBuilderUtils.append1(sb, " * @throws Throwable\n");
				StringBuilderUtils.append1(sb, " */\n");
				StringBuilderUtils.append1(sb, "public ", fieldType, " get", fieldKey, "() throws Throwable {\n");
				StringBuilderUtils.append1(sb, "    return value", isInDetailTable ? "First" : "", "_", fieldTypeName, "(", fieldKey, ");\n");
				StringBuilderUtils.append1(sb, "}\n");
				StringBuilderUtils.append1(sb, "\n");
				if (!this.isNotUpdateColumn(dataColumnKey)) {
					StringBuilderUtils.append1(sb, "/**\n");
					StringBuilderUtils.append1(sb, " * 根据字段Key,设置字段", fieldCaption, "的值\n");
					StringBuilderUtils.append1(sb, " * \n");
					StringBuilderUtils.append1(sb, " * @param value\n");
					StringBuilderUtils.append1(sb, " * @throws Throwable\n");
					StringBuilderUtils.append1(sb, " */\n");
					StringBuilderUtils.append1(sb, "public ", name, " set", fieldKey, "(", fieldType, " value) throws Throwable {\n");
					StringBuilderUtils.append1(sb, "    setValue", isInDetailTable ? "All" : "", "(", fieldKey, ", value);\n");
					StringBuilderUtils.append1(sb, "    return this;\n");
					StringBuilderUtils.append1(sb, "}\n");
					StringBuilderUtils.append1(sb, "\n");
				}
			}

		}
	}

	private void genBillEntity_UIOpt(StringBuilder sb, MetaForm metaForm) throws Throwable {
		// hasUI is shared across the recursion. An operation key repeated in nested collections
		// yields one constant, and the caption from its first occurrence is used.
		HashMap<String, String> hasUI = new HashMap();
		MetaOperationCollection metaUIOpts = metaForm.getOperationCollection();
		if (metaUIOpts != null) {
			this.genBillEntity_UIOpt_Sub(sb, hasUI, metaUIOpts);
		}

	}

	private void genBillEntity_UIOpt_Sub(StringBuilder sb, HashMap<String, String> hasUI,
			MetaOperationCollection metaUIOpts) {
		Iterator<KeyPairCompositeObject> uioptIt = metaUIOpts.iterator();

		while (uioptIt.hasNext()) {
			Object tmp = uioptIt.next();
			if (tmp instanceof MetaOperation) {
				MetaOperation metaUIOpt = (MetaOperation) tmp;
				if (!hasUI.containsKey(metaUIOpt.getKey())) {
					hasUI.put(metaUIOpt.getKey(), metaUIOpt.getKey());
					StringBuilderUtils.append1(sb, "/** \n");
					StringBuilderUtils.append1(sb, " * 界面操作", metaUIOpt.getCaption(), "\n");
					StringBuilderUtils.append1(sb, " */\n");
					// "-" is not valid in a Java identifier, so it becomes "Neg" in the constant
					// name only. For example, key "Save-1" gives Opt_SaveNeg1 = "Save-1".
					StringBuilderUtils.append1(sb, "public static final String ", "Opt_", metaUIOpt.getKey().replace("-", "Neg"), " = \"",
							metaUIOpt.getKey() + "\";\n");
					StringBuilderUtils.append1(sb, " \n");
				}
			} else {
				// Any element that is neither an operation nor a collection stops this level. The
				// remaining items of this collection are dropped, while the caller's loop carries
				// on.
				if (!(tmp instanceof MetaOperationCollection)) {
					return;
				}

				this.genBillEntity_UIOpt_Sub(sb, hasUI, (MetaOperationCollection) tmp);
			}
		}

	}
}

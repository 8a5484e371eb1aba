/*
 * Works out, from the form metadata served by an IMetaFactory, how a table column is bound in
 * forms: the dictionary item key it uses, whether it counts as a UTC-date or month column, and the
 * cell type each TransmitConditions entry should carry. Every form scan works the same way. It
 * walks all form profiles and skips null forms. It asks IDLookup for the component keys bound to
 * the table and column pair, then checks the MetaComponent for each key, or the MetaGridCell when
 * there is no component. SOID and ParentID columns are left out of every scan. The "UTCDate" and
 * "Month" markers in a column description are checked before any form scan.
 */
package com.vellelia.erp.basis.celldimensionreport.reportmodel;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.struct.env.Env;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Stateless holder of static helpers; nothing is kept between calls.
 */
public class CalcColumnItemKey {

	/**
	 * Matched case-insensitively as a substring of the column description.
	 */
	private static final String DESCRIPTION_UTCDATE = "UTCDate";

	private static final String DESCRIPTION_MONTH = "Month";

	/**
	 * Cell type value meaning "not resolved yet"; both passes in getMetaTableColumnCellType skip
	 * entries with any other value.
	 */
	private static final int CONST_FALSE = 0;

	public static String calcColumnItem(IMetaFactory metaFactory, MetaTable metaTable, MetaColumn metaColumn, Env env)
			throws Throwable {

		// 如果设置了数据项，直接返回metaColumn.getItemKey()
		String itemKey = metaColumn.getItemKey();
		// An empty item key is treated like null and falls through to the form scan.
		if (itemKey != null && itemKey.length() > 0) {
			return itemKey;
		}

		// 不动SOID,ParentID
		String columnKey = metaColumn.getKey();
		// These key columns return null without scanning any form.
		if (columnKey.equalsIgnoreCase("SOID") || "ParentID".equalsIgnoreCase(columnKey)) {
			return null;
		}

		// 遍历所有表单，收集绑定该字段的字典数据项
		List<String> temp = new ArrayList<String>();

		Iterator<MetaFormProfile> itMetaFormProfile = metaFactory.getMetaFormList().iterator();
		while (itMetaFormProfile.hasNext()) {
			MetaFormProfile metaFormProfile = itMetaFormProfile.next();
			MetaForm metaForm = metaFormProfile.getForm();
			// 表单可能为null
			if (metaForm == null) {
				continue;
			}

			IDLookup lookup = IDLookup.getIDLookup(metaForm);
			List<String> componentKeyList = lookup.getFieldListKeyByTableColumnKey(metaTable.getKey(),
					metaColumn.getKey());
			if (componentKeyList != null && componentKeyList.size() > 0) {
				for (String componentKey : componentKeyList) {
					MetaComponent component = lookup.getComponentByKey(componentKey);
					if (component != null) {
						// The cast to MetaDict is made only for control type 206; each item key
						// found is kept once.
						if (component.getControlType() == 206) {
							String dictItemKey = ((MetaDict) component).getItemKey();
							// Deduplicating means the same item key bound in several forms counts
							// as one candidate.
							if (!temp.contains(dictItemKey)) {
								temp.add(dictItemKey);
							}
						} else if (component.getControlType() == 241) {
							// A 241 binding throws at once and ends the scan, even if item keys
							// were already collected.
							MessageFacade.throwException("CALCCOLUMNITEMKEY000", metaTable.getBindingDBTableName(),
									metaColumn.getBindingDBColumnName());
						}
					} else {
						// Grid cells are consulted only when the key names no component.
						MetaGridCell gridCell = lookup.getGridCellByKey(componentKey);
						if (gridCell != null) {
							if (gridCell.getCellType() == 206) {
								String dictItemKey = ((MetaDictProperties) gridCell.getProperties()).getItemKey();
								if (!temp.contains(dictItemKey)) {
									temp.add(dictItemKey);
								}
							} else if (gridCell.getCellType() == 241) {
								MessageFacade.throwException("CALCCOLUMNITEMKEY000", metaTable.getBindingDBTableName(),
										metaColumn.getBindingDBColumnName());
							}
						}
					}
				}
			}
		}

		// For example, forms binding the column to item keys A and A give size 1 and return A,
		// while A and B give size 2 and throw CALCCOLUMNITEMKEY001 with the list.
		int tempSize = temp.size();
		if (tempSize == 0) {
			return null;
		} else if (tempSize == 1) {
			return temp.get(0);
		} else {
			// 多个字典，抛异常
			MessageFacade.throwException("CALCCOLUMNITEMKEY001", metaTable.getBindingDBTableName(),
					metaColumn.getBindingDBColumnName(), temp);
		}

		// never happen
		return null;
	}

	/**
	 * 判断是否时间戳字段
	 * 
	 * @param metaFactory
	 * @param metaTable
	 * @param metaColumn
	 * @return Boolean:true则为时间戳字段
	 * @throws Throwable
	 */
	public static boolean isUTCDateColumn(IMetaFactory metaFactory, MetaTable metaTable, MetaColumn metaColumn)
			throws Throwable {
		// 先判断metaColumn Description里的UTCDate字符
		if (StringUtils.containsIgnoreCase(metaColumn.getDescription(), DESCRIPTION_UTCDATE)) {
			// containsIgnoreCase returns false for a null description, so such a column goes on to
			// the form scan.
			return true;
		}

		// Otherwise true when any form binds the column to a component or grid cell of type 254.
		if (hasComponentOfControlType(metaFactory, metaTable, metaColumn, 254)) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是否Month字段
	 * 
	 * @param metaFactory
	 * @param metaTable
	 * @param metaColumn
	 * @return Boolean:true则为Month字段
	 * @throws Throwable
	 */
	public static boolean isMonthColumn(IMetaFactory metaFactory, MetaTable metaTable, MetaColumn metaColumn)
			throws Throwable {
		// 先判断metaColumn Description里的Month字符
		if (StringUtils.containsIgnoreCase(metaColumn.getDescription(), DESCRIPTION_MONTH)) {
			return true;
		}

		// Same fallback as isUTCDateColumn, but looking for type 284.
		if (hasComponentOfControlType(metaFactory, metaTable, metaColumn, 284)) {
			return true;
		}
		return false;
	}

	/**
	 * 获得表格字段的单元格类型，决定后台方法传递返回的value
	 * 
	 * @param metaFactory
	 * @param transmissionCond
	 * @return List<TransmitConditions>:增加cellType的对象集合
	 * @throws Throwable
	 */
	public static List<TransmitConditions> getMetaTableColumnCellType(IMetaFactory metaFactory,
			List<TransmitConditions> transmissionCond) throws Throwable {
		// 先按数据项和字段描述判断cellType
		for (TransmitConditions transmissionCondItem : transmissionCond) {
			// First pass: an entry whose cell type is already set is kept unchanged.
			if (transmissionCondItem.getCellType() != CONST_FALSE) {
				continue;
			}
			MetaColumn metaColumn = transmissionCondItem.getMetaColumn();
			// An item key wins over the description markers. UTCDate is tested before Month, so a
			// description such as "UTCDateMonth" gives 254.
			if (!StringUtil.isEmptyStr(metaColumn.getItemKey())) {
				transmissionCondItem.setCellType(206);
				transmissionCondItem.setItemColumnKey(metaColumn.getItemKey());
			} else {
				String columnName = metaColumn.getDescription();
				if (StringUtils.containsIgnoreCase(columnName, DESCRIPTION_UTCDATE)) {
					transmissionCondItem.setCellType(254);
				} else if (StringUtils.containsIgnoreCase(columnName, DESCRIPTION_MONTH)) {
					transmissionCondItem.setCellType(284);
				}
			}
		}
		// Second pass handles only entries still at 0, meaning no item key and no marker in the
		// description.
		for (TransmitConditions transmissionCondItem : transmissionCond) {
			if (transmissionCondItem.getCellType() != CONST_FALSE) {
				continue;
			}
			MetaTable metaTable = transmissionCondItem.getMetaTable();
			MetaColumn metaColumn = transmissionCondItem.getMetaColumn();
			String itemKey = metaColumn.getItemKey();
			if (itemKey != null && itemKey.length() > 0) {
				transmissionCondItem.setCellType(206);
				transmissionCondItem.setItemColumnKey(itemKey);
				continue;
			}
			// 不动SOID,ParentID
			String columnKey = metaColumn.getKey();
			// SOID and ParentID entries stay at cell type 0.
			if (columnKey.equalsIgnoreCase("SOID") || "ParentID".equalsIgnoreCase(columnKey)) {
				continue;
			}
			// 遍历所有表单，收集绑定该字段的字典数据项
			List<String> temp = new ArrayList<String>();
			// Set once a 210, 254 or 284 binding is found; the form loop then stops.
			boolean isFind = false;
			Iterator<MetaFormProfile> itMetaFormProfile = metaFactory.getMetaFormList().iterator();
			while (itMetaFormProfile.hasNext()) {
				MetaFormProfile metaFormProfile = itMetaFormProfile.next();
				MetaForm metaForm = metaFormProfile.getForm();
				// 表单可能为null
				if (metaForm == null) {
					continue;
				}
				// This check sits after the null-form skip, so the loop ends at the next non-null
				// form after a match.
				if (isFind) {
					break;
				}

				IDLookup lookup = IDLookup.getIDLookup(metaForm);
				List<String> componentKeyList = lookup.getFieldListKeyByTableColumnKey(metaTable.getKey(),
						metaColumn.getKey());
				if (componentKeyList != null && componentKeyList.size() > 0) {
					for (String componentKey : componentKeyList) {
						MetaComponent component = lookup.getComponentByKey(componentKey);
						if (component != null) {
							if (component.getControlType() == 206) {
								String dictItemKey = ((MetaDict) component).getItemKey();
								if (!temp.contains(dictItemKey)) {
									temp.add(dictItemKey);
								}
							} else if (component.getControlType() == 210) {
								// The break leaves only the component loop; isFind ends the form
								// loop.
								transmissionCondItem.setCellType(210);
								isFind = true;
								break;
							} else if (component.getControlType() == 254) {
								transmissionCondItem.setCellType(254);
								isFind = true;
								break;
							} else if (component.getControlType() == 284) {
								transmissionCondItem.setCellType(284);
								isFind = true;
								break;
							}
						} else {
							MetaGridCell gridCell = lookup.getGridCellByKey(componentKey);
							if (gridCell != null) {
								if (gridCell.getCellType() == 206) {
									String dictItemKey = ((MetaDictProperties) gridCell.getProperties()).getItemKey();
									if (!temp.contains(dictItemKey)) {
										temp.add(dictItemKey);
									}
								} else if (gridCell.getCellType() == 210) {
									transmissionCondItem.setCellType(210);
									isFind = true;
									break;
								} else if (gridCell.getCellType() == 254) {
									transmissionCondItem.setCellType(254);
									isFind = true;
									break;
								} else if (gridCell.getCellType() == 284) {
									transmissionCondItem.setCellType(284);
									isFind = true;
									break;
								}
							}
						}
					}
				} else {
					// 表单中没有绑定该字段时，按字段数据类型决定cellType
					int dataType = metaColumn.getDataType();
					// Data types in this list get 210 and all others get 215. This runs again for
					// every form that does not bind the column, so the value stands unless a later
					// form's binding or a single collected item key replaces it.
					if (dataType == 1001
							|| dataType == 1010
							|| dataType == 1009
							|| dataType == 1007
							|| dataType == 1006
							|| dataType == 1005) {
						transmissionCondItem.setCellType(210);
					} else {
						transmissionCondItem.setCellType(215);
					}
				}
			}

			// Exactly one distinct item key overrides whatever the scan set with 206. Zero or
			// several keys leave the scanned value, and no exception is raised, unlike in
			// calcColumnItem.
			if (temp.size() == 1) {
				transmissionCondItem.setCellType(206);
				transmissionCondItem.setItemColumnKey(temp.get(0));
			}
		}

		// The same list is returned, with its entries changed in place.
		return transmissionCond;
	}

	/**
	 * 判断表格字段的单元格类型是否是某一种配置类型
	 * 
	 * @param metaFactory
	 * @param metaTable
	 * @param metaColumn
	 * @param controlType
	 * @return Boolean: true则为对应字段
	 * @throws Throwable
	 */
	private static boolean hasComponentOfControlType(IMetaFactory metaFactory, MetaTable metaTable,
			MetaColumn metaColumn, int controlType) throws Throwable {
		// 不动SOID,ParentID
		String columnKey = metaColumn.getKey();
		if (columnKey.equalsIgnoreCase("SOID") || "ParentID".equalsIgnoreCase(columnKey)) {
			return false;
		}

		Iterator<MetaFormProfile> itMetaFormProfile = metaFactory.getMetaFormList().iterator();
		while (itMetaFormProfile.hasNext()) {
			MetaFormProfile metaFormProfile = itMetaFormProfile.next();
			MetaForm metaForm = metaFormProfile.getForm();
			// 表单可能为null
			if (Objects.isNull(metaForm)) {
				continue;
			}

			IDLookup lookup = IDLookup.getIDLookup(metaForm);
			List<String> componentKeyList = lookup.getFieldListKeyByTableColumnKey(metaTable.getKey(),
					metaColumn.getKey());
			// Forms that do not bind the column are skipped.
			if (componentKeyList == null || componentKeyList.size() == 0) {
				continue;
			}

			for (String componentKey : componentKeyList) {
				MetaComponent component = lookup.getComponentByKey(componentKey);
				// The first match in any form returns true. For each key both the component and
				// the grid cell are tested.
				if (Objects.nonNull(component) && component.getControlType() == controlType) {
					return true;
				}

				MetaGridCell gridCell = lookup.getGridCellByKey(componentKey);
				if (Objects.nonNull(gridCell) && gridCell.getCellType() == controlType) {
					return true;
				}
			}
		}

		// Reached only when no form binds the column with the requested type.
		return false;
	}
}

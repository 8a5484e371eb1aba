/*
 * Works out, from the form metadata, what kind of input a table column is bound to: a dictionary
 * (with its item key), a date, a month or a number. Each method scans every form the meta factory
 * lists and asks IDLookup which field keys bind the table and column. It then inspects each field
 * key as a form component or a grid cell. calcColumnItem returns the single dictionary item key,
 * and the two date checks test the column description before falling back to hasControlType.
 * getMetaTableColumnCellType fills in the cell type and item key on the given TransmitConditions
 * in place, using 0 to mean "not yet decided".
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

public class CalcColumnItemKey {
    private static final String DESCRIPTION_UTCDATE = "UTCDate";   //描述包含UTCDate
    private static final String DESCRIPTION_MONTH = "Month";   //描述包含Month
    /**
     * The value 0 marks a cell type that is still undecided, and is also used as list index 0 in
     * calcColumnItem.
     */
    private static final int CONST_FALSE = 0;


    //从元数据中找
    public static String calcColumnItem(IMetaFactory metaFactory, MetaTable mt, MetaColumn mc, Env context)
            throws Throwable {
        // 如果直接从字段得到itemKey，直接返回
        String itemKey = mc.getItemKey();
        // The column's own item key wins over anything found in forms, and SOID and ParentID
        // columns never resolve to one.
        if (itemKey != null && itemKey.length() > 0) {
            return itemKey;
        }

        // 如果字段名是SOID或ParentID，直接返回
        String colKey = mc.getKey();
        if (colKey.equalsIgnoreCase("SOID") || "ParentID".equalsIgnoreCase(colKey)) {
            return null;
        }

        List<String> list = new ArrayList<String>(); // 因为可能搜到多个不同的Key

        // Forms whose profile has no loaded form are skipped. Every remaining form is searched,
        // because different forms can bind the same column to different dictionaries.
        for (Iterator iterator = metaFactory.getMetaFormList().iterator(); iterator.hasNext();) {
            MetaFormProfile mfp = (MetaFormProfile) iterator.next();
            MetaForm metaForm = mfp.getForm();
            if (metaForm == null) {
                continue;
            }
            IDLookup idLookup = IDLookup.getIDLookup(metaForm);

            List<String> fieldList = idLookup.getFieldListKeyByTableColumnKey(mt.getKey(), mc.getKey());
            if (fieldList == null || fieldList.size() <= 0) {
                continue;
            }

            for (String fieldItem : fieldList) {
                // 找字典
                MetaComponent metaComponent = idLookup.getComponentByKey(fieldItem);
                // A field key that names a component is judged by that component alone; the
                // grid-cell lookup is skipped.
                if (metaComponent != null) {
                    if (metaComponent.getControlType() == 206) // 字典
                    {
                        String fielditemkey = ((MetaDict) metaComponent).getItemKey();
                        if (!list.contains(fielditemkey)) {
                            list.add(fielditemkey);
                        }
                    } else if (metaComponent.getControlType() == 241) // 图片
                    {
                        // A column bound to an image control is rejected with message
                        // CALCCOLUMNITEMKEY000, which reports the database table and column names.
                        MessageFacade.throwException("CALCCOLUMNITEMKEY000", new Object[] {mt.getBindingDBTableName(), mc.getBindingDBColumnName()});
                    }
                    continue;
                }

                // 找表格
                MetaGridCell metaGridCell = idLookup.getGridCellByKey(fieldItem);
                if (metaGridCell != null) {
                    if (metaGridCell.getCellType().intValue() == 206) // 字典
                    {
                        String fielditemkey = ((MetaDictProperties) (metaGridCell.getProperties())).getItemKey();
                        if (!list.contains(fielditemkey)) {
                            list.add(fielditemkey);
                        }
                    } else if (metaGridCell.getCellType().intValue() == 241) // 图片
                    {
                        MessageFacade.throwException("CALCCOLUMNITEMKEY000", new Object[] {mt.getBindingDBTableName(), mc.getBindingDBColumnName()});
                    }
                }
            }
        }
        // If no form binds the column to a dictionary, the result is null. If the same item key is
        // found in several forms, it appears once and is returned. Two different keys, for example
        // A in one form and B in another, raise CALCCOLUMNITEMKEY001 with the list.
        int itemkeyCount = list.size();
        if (itemkeyCount == CONST_FALSE) {
            return null;
        } else if (itemkeyCount == 1) {
            return list.get(CONST_FALSE);
        } else {
            MessageFacade.throwException("CALCCOLUMNITEMKEY001", new Object[] {mt.getBindingDBTableName(), mc.getBindingDBColumnName(), list});
        }
        return null;
    }


    /*
     * 从元数据中匹配
     * 该字段是否是UTCDate类型
     */
    public static boolean isUTCDateColumn(IMetaFactory metaFactory, MetaTable mt, MetaColumn mc) throws Throwable {
        // containsIgnoreCase returns false for a null description, so such columns fall through to
        // the metadata scan. A match is case-insensitive, so "utcdate" also counts.
        if (StringUtils.containsIgnoreCase(mc.getDescription(), DESCRIPTION_UTCDATE)) {//包含UTCDate
            return true;
        } else {//不包含UTCDate的去元数据中找MetaDateTime控件
            return hasControlType(metaFactory, mt, mc, 254);
        }
    }

    /*
     * 从元数据中匹配
     * 该字段是否是月度日期类型
     */
    public static boolean isMonthColumn(IMetaFactory metaFactory, MetaTable mt, MetaColumn mc) throws Throwable {
        // The description check is case-insensitive; when it fails, the column counts as a month
        // only if some form binds it with control type 284.
        if (StringUtils.containsIgnoreCase(mc.getDescription(), DESCRIPTION_MONTH)) {//包含Month
            return true;
        } else {//不包含Month的去元数据中找MetaMonth控件
            return hasControlType(metaFactory, mt, mc, 284);
        }
    }

    /**
     * Runs two passes over the same list and returns it with the entries changed in place. Entries
     * that already have a nonzero cell type are never touched.
     */
    public static List<TransmitConditions> getMetaTableColumnCellType(IMetaFactory metaFactory,
                                                                      List<TransmitConditions> transmitConditions) throws Throwable {
        /**
         * 通过字段描述进行字段类型判断
         */
        for (TransmitConditions field : transmitConditions) {
            if (field.getCellType() != CONST_FALSE) {
                continue;
            }
            MetaColumn mc = field.getMetaColumn();
            // A column with its own item key becomes a dictionary column without any form scan.
            if (!StringUtil.isEmptyStr(mc.getItemKey())) {
                field.setCellType(206);
                field.setItemColumnKey(mc.getItemKey());
                continue;
            }
            String description = mc.getDescription();
            // UTCDate is tested before Month, so a description containing both words gives 254.
            if (StringUtils.containsIgnoreCase(description, DESCRIPTION_UTCDATE)) {
                field.setCellType(254);
            } else if (StringUtils.containsIgnoreCase(description, DESCRIPTION_MONTH)) {
                field.setCellType(284);
            }
        }


        /**
         * 直接通过元数据进行字段类型的判断
         */
        for (TransmitConditions field : transmitConditions) {
            // Only fields that the description pass left at 0 are resolved from the form metadata.
            if (field.getCellType() != CONST_FALSE) {
                continue;
            }

            MetaTable mt = field.getMetaTable();
            MetaColumn mc = field.getMetaColumn();

            // 如果直接从字段得到itemKey，直接返回
            String itemKey = mc.getItemKey();
            if (itemKey != null && itemKey.length() > 0) {
                field.setCellType(206);
                field.setItemColumnKey(itemKey);
                continue;
            }

            // 如果字段名是SOID或ParentID，跳过
            String colKey = mc.getKey();
            // SOID and ParentID columns keep cell type 0.
            if (colKey.equalsIgnoreCase("SOID") || "ParentID".equalsIgnoreCase(colKey)) {
                continue;
            }

            List<String> list = new ArrayList<String>(); // 因为可能搜到多个不同的Key

            for (Iterator iterator = metaFactory.getMetaFormList().iterator(); iterator.hasNext();) {
                MetaFormProfile mfp = (MetaFormProfile) iterator.next();
                MetaForm metaForm = mfp.getForm();
                if (metaForm == null) {
                    continue;
                }
                IDLookup idLookup = IDLookup.getIDLookup(metaForm);

                List<String> fieldList = idLookup.getFieldListKeyByTableColumnKey(mt.getKey(), mc.getKey());
                // A form that does not bind this column sets the type from the column's data type
                // only while the type is still undecided, and moves on. The form loop never stops
                // early, so a later binding form can overwrite the type set by an earlier one.
                if (fieldList == null || fieldList.size() <= 0) {
                    // For example, a column that no form binds and whose data type is 1005 gets
                    // 210, while any data type not in the list gets 215.
                    if (field.getCellType() != CONST_FALSE) {
                        continue;
                    }
                    // 按列的数据类型决定单元格类型
                    int dataType = mc.getDataType();
                    if (dataType == 1001 || dataType == 1010 ||
                            dataType == 1009 || dataType == 1007 ||
                            dataType == 1006 || dataType == 1005) {
                        field.setCellType(210);
                        continue;
                    }

                    field.setCellType(215);
                    continue;
                }

                // A break ends only this form's field keys. Dictionary keys gathered before the
                // break stay in the list, and the remaining forms are still scanned.
                for (String fieldItem : fieldList) {
                    // 找组件
                    MetaComponent metaComponent = idLookup.getComponentByKey(fieldItem);
                    if (metaComponent != null) {
                        if (metaComponent.getControlType() == 206) // 字典
                        {
                            String fielditemkey = ((MetaDict) metaComponent).getItemKey();
                            if (!list.contains(fielditemkey)) {
                                list.add(fielditemkey);
                            }
                        } else if (metaComponent.getControlType() == 210) // 数字输入框
                        {
                            field.setCellType(210);
                            break;
                        } else if (metaComponent.getControlType() == 254) // 日期选择组件
                        {
                            field.setCellType(254);
                            break;
                        } else if (metaComponent.getControlType() == 284) {
                            field.setCellType(284);
                            break;
                        }
                        // A component match skips the grid-cell lookup for the same field key.
                        continue;
                    }

                    // 找表格
                    MetaGridCell metaGridCell = idLookup.getGridCellByKey(fieldItem);
                    if (metaGridCell != null) {
                        if (metaGridCell.getCellType().intValue() == 206) // 字典
                        {
                            String fielditemkey = ((MetaDictProperties) (metaGridCell.getProperties())).getItemKey();
                            if (!list.contains(fielditemkey)) {
                                list.add(fielditemkey);
                            }
                        } else if (metaGridCell.getCellType().intValue() == 210) {
                            field.setCellType(210);
                            break;
                        } else if (metaGridCell.getCellType().intValue() == 254) { // 日期
                            field.setCellType(254);
                            break;
                        } else if (metaGridCell.getCellType().intValue() == 284) {
                            field.setCellType(284);
                            break;
                        }
                    }
                }
            }

            // Exactly one distinct dictionary key overrides whatever type the scan left, so a 215
            // set by an unbound form becomes 206. With two or more different keys, unlike in
            // calcColumnItem, nothing is raised here and the type from the scan stays.
            if (list.size() == 1) {
                field.setCellType(206);
                field.setItemColumnKey(list.get(0));
            }
        }

        return transmitConditions;
    }

    /**
     * Returns true at the first field key in any form that matches. Each field key is checked both
     * as a component and as a grid cell, so a match on either counts.
     */
    private static boolean hasControlType(IMetaFactory metaFactory, MetaTable metaTable, MetaColumn metaColumn, int controlType) throws Throwable {
        String colKey = metaColumn.getKey();
        // SOID and ParentID are never treated as having the control type, whatever forms bind
        // them.
        if (colKey.equalsIgnoreCase("SOID") || "ParentID".equalsIgnoreCase(colKey)) {//SOID和ParentID字段排除在外
            return false;
        }
        for (Iterator iterator = metaFactory.getMetaFormList().iterator(); iterator.hasNext(); ) {
            MetaFormProfile mfp = (MetaFormProfile) iterator.next();
            MetaForm metaForm = mfp.getForm();
            if (Objects.isNull(metaForm)) {
                continue;
            }

            IDLookup idLookup = IDLookup.getIDLookup(metaForm);

            List<String> fieldKeyList = idLookup.getFieldListKeyByTableColumnKey(metaTable.getKey(), metaColumn.getKey());
            if (fieldKeyList == null || fieldKeyList.size() == 0) {
                continue;
            }

            for (String fieldKey : fieldKeyList) {
                // 找组件
                MetaComponent metaComponent = idLookup.getComponentByKey(fieldKey);
                if (Objects.nonNull(metaComponent) && metaComponent.getControlType() == controlType) {//是否是指定类型
                    return true;
                }

                // 找表格
                MetaGridCell metaGridCell = idLookup.getGridCellByKey(fieldKey);
                if (Objects.nonNull(metaGridCell) && metaGridCell.getCellType().intValue() == controlType) {//是否是指定类型
                    return true;
                }
            }
        }
        return false;
    }
}

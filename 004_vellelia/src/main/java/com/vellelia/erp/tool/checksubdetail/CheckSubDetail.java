/*
 * Walks every form of a loaded solution and reports where sub-detail grids, meaning grids nested
 * under a parent grid, disagree with data tables whose parentKey names a parent table. main loads
 * the solution, writes a header into each of seven static StringBuilders, runs checkOneForm on
 * each base form, then prints the builders in a fixed order. checkOneForm makes two passes over a
 * form: first over tables that have a parentKey, then over the form's grids. Per-form maps of
 * already reported keys keep one problem from being listed twice for the same form. The builders
 * are never cleared, so results from all forms pile up for a single print at the end.
 */
package com.vellelia.erp.tool.checksubdetail;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 单据所有的分组和表必须配对
 1、明细表和表格必须是双向索引
 *
 */
public class CheckSubDetail {
    // 存储错误Grid key /Table key/parent Table key
    // 子明细中表格对应的MetaTable未配置parentkey
    private static StringBuilder sb1;
    // MetaTable配置的parentKey和父表格绑定的TableKey不一致
    private static StringBuilder sb2;
    // MetaTable中配置了parentKey，对应的表格不在子明细控件中
    private static StringBuilder sb3;
    // MetaTable中配置了parentKey，没有对应的表格控件
    private static StringBuilder sb4;
    // MetaTable中配置了parentKey，没有对应的父表格控件
    private static StringBuilder sb5;
    // MetaTable的ParentKey对应的表类型不是明细表
    private static StringBuilder sb6;
    // 表格配置需确认,没有绑定数据表
    private static StringBuilder sb7;

    static {
        // The builders are created once per class load; everything appended by later calls
        // accumulates in them.
        sb1 = new StringBuilder(); // 子明细中表格对应的MetaTable未配置parentkey:
        sb2 = new StringBuilder(); // MetaTable配置的parentKey和父表格绑定的TableKey不一致:
        sb3 = new StringBuilder(); // MetaTable中配置了parentKey，对应的表格不在子明细控件中:
        sb4 = new StringBuilder(); // MetaTable中配置了parentKey，没有对应的表格控件:
        sb5 = new StringBuilder(); // MetaTable中配置了parentKey，没有对应的父表格控件:
        sb6 = new StringBuilder(); // MetaTable的ParentKey对应的表类型不是明细表:
        sb7 = new StringBuilder(); // 表格配置需确认,没有绑定数据表
    }

    public static void main(String[] args) throws Throwable {
        // Passes null rather than main's args and uses only the first path that MetaUtils returns.
        String SOLUTIONPATH = MetaUtils.getSolutionPathFromProgramArgs(null)[0];
        IMetaFactory metaFactory = MetaUtils.loadSolution(SOLUTIONPATH);
        MetaFormList metaFormList = metaFactory.getMetaFormList();
        // The headers must be appended before any checkOneForm call, or entries would be printed
        // above their header.
        initInfo();
        for (MetaFormProfile metaFormProfile : metaFormList) {
            // Forms with a non-blank extend value are skipped, so only forms that extend nothing
            // are checked.
            if (!StringUtils.isBlank(metaFormProfile.getExtend())) {
                continue;
            }
            checkOneForm(metaFactory, metaFormProfile.getKey());
        }
        printInfo();
    }

    private static void initInfo() {
        sb1.append( "子明细中表格对应的MetaTable未配置parentkey:\n");
        sb2.append( "MetaTable配置的parentKey和父表格绑定的TableKey不一致:\n");
        sb3.append( "MetaTable中配置了parentKey，对应的表格不在子明细控件中:\n");
        sb4.append( "MetaTable中配置了parentKey，没有对应的表格控件:\n");
        sb5.append( "MetaTable中配置了parentKey，没有对应的父表格控件:\n");
        sb6.append( "MetaTable的ParentKey对应的表类型不是明细表:\n");
        sb7.append( "表格配置需确认,没有绑定数据表:\n");
    }

    /**
     * A category that found nothing still prints its header line.
     */
    private static void printInfo() {
        System.out.println(sb1.toString());
        System.out.println("==========================================\n");
        System.out.println(sb2.toString());
        System.out.println("==========================================\n");
        System.out.println(sb3.toString());
        System.out.println("==========================================\n");
        System.out.println(sb4.toString());
        System.out.println("==========================================\n");
        System.out.println(sb5.toString());
        System.out.println("==========================================\n");
        System.out.println(sb6.toString());
        System.out.println("==========================================\n");
        System.out.println(sb7.toString());
    }

    private static void checkOneForm(IMetaFactory metaFactory, String formKey) throws Throwable {
        MetaForm metaForm = metaFactory.getMetaForm(formKey);
        // 表单类型为 8 的单据不检查配对关系
        if (metaForm.getFormType().intValue() == 8)
            return;
        // ID：MetaGrid，KEY：MetaTable、TableKey、GridKey
        IDLookup idLookup = IDLookup.getIDLookup(metaForm);
        // metaGrids may be null; the grid pass below checks this before looping.
        List<MetaGrid> metaGrids = idLookup.getMetaGrids();
        MetaDataObject metaDataObject = null;
        MetaDataSource dataSource = metaForm.getDataSource();
        // 这个一般不应该出现
        if (dataSource == null)
            return;
        // The data object is either fetched from the factory by its referenced key or taken
        // straight from the data source.
        if (dataSource.getRefObjectKey().length() > 0) {
            metaDataObject = metaFactory.getDataObject(dataSource.getRefObjectKey());
        } else {
            metaDataObject = dataSource.getDataObject();
        }
        //找不到对应数据对象
        if (metaDataObject == null)
            return;
        //主类型为 2 的数据对象不检查
        if (metaDataObject.getPrimaryType().intValue() == 2)
            return;
        // With no tables there is nothing to match grids against, so the form is skipped.
        MetaTableCollection tableCollection = metaDataObject.getTableCollection();
        if (tableCollection == null || tableCollection.size() == 0) {
            return;
        }
        //处理过的grid key 和table key
        HashMap<String, String> dealedGrids = new HashMap<>();
        // Both maps serve as sets, with key and value being the same string. dealedTables lets a
        // table land in at most one of sb4, sb5, sb3 and sb2, tried in that order. dealedGrids
        // stops the grid pass from reporting a grid again once this pass has reported it.
        HashMap<String, String> dealedTables = new HashMap<>();
        // 确保MetaTable的配置正确
        for (MetaTable table : tableCollection) {
            String tableKey = table.getKey();
            String parentKey = table.getParentKey();
            // 只有存在父表的情况下，走下面这个逻辑
            if (parentKey.length() > 0) {
                // 正式开始检查
                String parentGridKey = idLookup.getGridKeyByTableKey(parentKey);
                // Each grid is found in two steps: from a table key to the key of the grid bound
                // to it, then from that grid key to the grid. A null grid is taken to mean that no
                // grid control is bound to that table.
                MetaGrid parentGrid = idLookup.getMetaGridByGridKey(parentGridKey);
                String gridKey = idLookup.getGridKeyByTableKey(tableKey);
                MetaGrid grid = idLookup.getMetaGridByGridKey(gridKey);
                // A missing parent table also counts as "not a detail table". sb6 is not guarded
                // by dealedTables, so a table can appear both here and in one other list.
                MetaTable parentTable = tableCollection.get(parentKey);
                // 父表的表类型需为明细表（1）
                if (parentTable == null || parentTable.getTableMode().intValue() != 1)
                    sb6.append(getInfo(formKey, gridKey, tableKey, parentGridKey, parentKey));
                // MetaGrid为空
                if (grid == null && !dealedTables.containsKey(tableKey)) {
                    // Example: table T has parentKey P, and neither T nor P has a grid. T goes to
                    // sb4 only, because this put makes the sb5 check below skip it.
                    dealedTables.put(tableKey, tableKey);
                    sb4.append(getInfo(formKey, gridKey, tableKey, parentGridKey, parentKey));
                }
                // MetaParentGrid为空
                if (parentGrid == null && !dealedTables.containsKey(tableKey)) {
                    dealedTables.put(tableKey, tableKey);
                    sb5.append(getInfo(formKey, gridKey, tableKey, parentGridKey, parentKey));

                }
                // MetaTable中配置了parentKey，对应的表格不在子明细控件中
                if (grid != null && parentGrid != null && "".equals(grid.getParentGridKey())) {
                    // Both grids exist, but the child grid has an empty parent grid key, so it is
                    // not nested inside any grid. Its grid key is also marked so the grid pass
                    // does not report it again.
                    if (!dealedTables.containsKey(tableKey)) {
                        dealedTables.put(tableKey, tableKey);
                        sb3.append(getInfo(formKey, gridKey, tableKey, parentGridKey, parentKey));
                    }
                    if (!dealedGrids.containsKey(gridKey)) {
                        dealedGrids.put(gridKey, gridKey);
                    }
                }
                // MetaTable配置的parentKey和父表格绑定的TableKey不一致
                if ((grid != null && parentGrid != null) && !"".equals(grid.getParentGridKey()) && !grid.getParentGridKey().equalsIgnoreCase(parentGridKey)) {
                    // Reached when the child grid is nested under a different grid than the one
                    // bound to parentKey; keys are compared case-insensitively. Example: P is
                    // bound to grid G1, but the child grid's parentGridKey is G2, so it is
                    // reported here.
                    if (!dealedTables.containsKey(tableKey)) {
                        dealedTables.put(tableKey, tableKey);
                        sb2.append(getInfo(formKey, gridKey, tableKey, parentGridKey, parentKey));
                    }
                    if (!dealedGrids.containsKey(gridKey)) {
                        dealedGrids.put(gridKey, gridKey);
                    }
                }
            }
        }

        // Second pass, from the grid side: checks nested grids whose tables lack or misstate their
        // parentKey.
        if(metaGrids!= null)
            // 检查单据内的metagrid
            for (MetaGrid metaGrid : metaGrids) {
                String tableKey = metaGrid.getTableKey();
                // A grid without a bound table goes to sb7 and gets no further checks.
                if (tableKey.length() == 0) {
                    sb7.append("\tformkey:").append(formKey).append("\tGridKey:").append(metaGrid.getKey()).append("\n");
                    continue;
                }
                String parentGridKey = metaGrid.getParentGridKey();
                // A grid whose parent grid key resolves to no grid is treated as top-level and not
                // checked.
                MetaGrid parentGrid = idLookup.getMetaGridByGridKey(parentGridKey);
                if (parentGrid != null) {
                    // The grid's table is assumed to exist in the collection, since getParentKey
                    // is called on it without a null check.
                    MetaTable metaTable = tableCollection.get(tableKey);
                    String parentKey = metaTable.getParentKey();
                    // metaTable中未配置parentKey导致
                    if ("".equals(parentKey) && !dealedGrids.containsKey(metaGrid.getKey())) {
                        // The grid is nested, but its table has no parentKey. The report uses the
                        // parent grid's table key as the expected parent table.
                        dealedGrids.put(metaGrid.getKey(), metaGrid.getKey());
                        sb1.append(getInfo(formKey, metaGrid.getKey(), tableKey, parentGridKey,
                                parentGrid.getTableKey()));
                    }
                    // The table has a parentKey, but it differs, ignoring case, from the table
                    // bound to the parent grid. A grid already reported in the first pass is not
                    // repeated.
                    if (!"".equals(parentKey) && !parentGrid.getTableKey().equalsIgnoreCase(parentKey) && !dealedGrids.containsKey(metaGrid.getKey())) {
                        dealedGrids.put(metaGrid.getKey(), metaGrid.getKey());
                        sb2.append(getInfo(formKey, metaGrid.getKey(), tableKey, parentGridKey,
                                parentGrid.getTableKey()));
                    }
                }
            }
    }

    /**
     * Builds one tab-separated, newline-terminated report line, used by every category except sb7.
     */
    private static String getInfo(String formKey, String gridkey, String tableKey, String parentGridKey,
                                 String parentTableKey) {
        return "\tformkey:" + formKey + "\tGridKey:" + gridkey + "\tTableKey:" + tableKey + "\tParentGridKey:"
                + parentGridKey + "\tParentTableKey:" + parentTableKey+"\n";
    }

}

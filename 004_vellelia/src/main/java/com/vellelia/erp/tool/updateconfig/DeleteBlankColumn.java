/*
 * Removes columns of grid layout panels that hold no component, in forms of the listed projects,
 * and shifts the remaining components left to close the gaps. For each MetaGridLayoutPanel,
 * setLayoutInfo builds a row-by-column occupancy matrix and getBlankColumn reduces it to the
 * ascending indices of empty columns. removeBlankColumn deletes those column definitions.
 * moveComponentLocation then uses getPlaceInfo4MoveComponent to subtract, from each component's X,
 * the number of removed columns to its left. Column indices travel as decimal strings between
 * these methods.
 */
package com.vellelia.erp.tool.updateconfig;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 删除表格多余的（设计时布局）列
 * （1）方案文件目录
 *
 */
public class DeleteBlankColumn {
    /**
     * Same membership test as in DealVisibleAndEnable.
     */
    private static final String projects = "basisconfig, BK_Basic, Common, mmconfig, sdconfig, qmconfig, ppconfig, ficonfig, coconfig, psconfig, pmconfig, hrconfig, fmconfig, wmsconfig,dmconfig";
    /**
     * Split on commas with surrounding spaces, giving the same project keys as
     * DealVisibleAndEnable.
     */
    private static final List<String> projectKeys = Arrays.asList(projects.split("\\s*,\\s*"));

    public static void main(String[] args) throws Throwable {
        // 1、获取配置的方案目录
        String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(null);
        // 2、加载方案
        IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
        MetaFormList metaFormList = metaFactory.getMetaFormList();
        List<String> errorForm = new ArrayList<>();
        if (metaFormList == null) {
            System.err.println("没有任何表单！");
            return;
        }

        for (MetaFormProfile metaFormProfile : metaFormList) {
            String formKey = metaFormProfile.getKey();
            MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
            String projectKey = metaForm.getProject().getKey();
            if (!projectKeys.contains(projectKey)) {
                continue;
            }

            // The save runs only if the removal finished. Any exception, including an
            // ArrayIndexOutOfBoundsException from a component placed outside the matrix, skips the
            // save and records the form key.
            try {
                removeBlankColumns(metaForm);
                MetaUtils.saveMetaForm(metaFactory, metaForm);
            } catch (Exception e) {
                // The leading newline puts each failed key on its own line when the list is
                // printed.
                errorForm.add("\n" + formKey);
            }
        }

        System.err.println("\nErrFormKey(表单自身有问题):" + errorForm.toString());
        System.out.println("\n完成");
    }

    private static void removeBlankColumns(MetaForm metaForm) {
        HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();

        for (Map.Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
            AbstractMetaObject uiComponent = entry.getValue();
            if (uiComponent instanceof MetaGridLayoutPanel) {
                MetaGridLayoutPanel metaGridLayoutPanel = (MetaGridLayoutPanel) uiComponent;
                MetaColumnDefCollection metaColumnDefCollection = metaGridLayoutPanel.getMetaColumnDefCollection(); //列
                // Both counts are read before any column is removed, so every later step works
                // with the original column indices.
                int columnCount = metaColumnDefCollection.size();
                int rowCount = metaGridLayoutPanel.getMetaRowDefCollection().size();

                List<String> blankColumns = getBlankColumn(metaGridLayoutPanel, rowCount, columnCount);
                removeBlankColumn(metaGridLayoutPanel, metaColumnDefCollection, blankColumns, columnCount);
            }
        }
    }

    private static void removeBlankColumn(MetaGridLayoutPanel metaGridLayoutPanel, MetaColumnDefCollection metaColumnDefCollection, List<String> blankColumns, int columnCount) {
        // No empty columns means there is nothing to delete or shift.
        if (blankColumns.size() == 0) {
            return;
        }
        Iterator<MetaColumnDef> iterator = metaColumnDefCollection.iterator();
        int curColumnIndex = -1;

        //删除多余的列
        while (iterator.hasNext()) {
            iterator.next();
            // The index advances for every element, including removed ones, so it always refers to
            // the original position.
            curColumnIndex++;

            if (blankColumns.contains(curColumnIndex + "")) {
                iterator.remove();
            }
        }

        //移动组件位置
        moveComponentLocation(metaGridLayoutPanel, blankColumns, columnCount);
    }

    private static void moveComponentLocation(MetaGridLayoutPanel metaGridLayoutPanel, List<String> blankColumns, int columnCount) {
        ArrayList<MetaComponent> metacomponents = metaGridLayoutPanel.getComponentArray();
        if (metacomponents == null || metacomponents.size() <= 0) {
            return;
        }
        //要移动的位置对应移动的距离
        Map<Integer, Integer> placeInfo4MoveComponent = getPlaceInfo4MoveComponent(blankColumns, columnCount);
        Set<Integer> place4MoveComponent = placeInfo4MoveComponent.keySet();

        for (MetaComponent metaComponent : metacomponents) {
            Integer place4Component = metaComponent.getX();
            // Columns before the first empty column have no entry, so components there keep their
            // X.
            if (place4MoveComponent.contains(place4Component)) {
                Integer moveCount = placeInfo4MoveComponent.get(place4Component);
                metaComponent.setX(place4Component - moveCount);
            }

        }


    }

    /**
     * Maps each surviving column index to the number of empty columns to its left. Example: blanks
     * ["1","3"] with 5 columns. At "1" there is no earlier blank and it is not the last. At "3",
     * the gap gives put(2,1), and as the last blank it gives put(4,2). The result is {2=1, 4=2},
     * while column 0 is absent and stays put. The list must be ascending, which getBlankColumn
     * keeps.
     */
    private static Map<Integer, Integer> getPlaceInfo4MoveComponent(List<String> blankColumns, int columnCount) {
        Map<Integer, Integer> placeInfo4MoveComponent = new HashMap<>(columnCount);
        Iterator<String> iterator = blankColumns.iterator();
        int preblankColumn = -1;
        int curblankColumn = -1;
        int blankColumnsIndex = -1;
        while (iterator.hasNext()) {
            curblankColumn = Integer.parseInt(iterator.next());
            blankColumnsIndex++;

            //记录中间有多少个连续的
            if (blankColumnsIndex > 0 && curblankColumn - preblankColumn > 1) {
                for (int i = preblankColumn + 1; i < curblankColumn; i++) {
                    placeInfo4MoveComponent.put(i, blankColumnsIndex);
                }
            }

            //记录后面连续空列的位置
            if (blankColumnsIndex == blankColumns.size() - 1 && blankColumnsIndex < columnCount) {
                for (int i = curblankColumn + 1; i < columnCount; i++) {
                    placeInfo4MoveComponent.put(i, blankColumnsIndex + 1);
                }
            }

            preblankColumn = curblankColumn;
        }

        return placeInfo4MoveComponent;
    }

    //获取空列的位置
    private static List<String> getBlankColumn(MetaGridLayoutPanel metaGridLayoutPanel, int rowCount, int columnCount) {
        // 布局矩阵
        int[][] layoutInfo = new int[rowCount][columnCount];
        layoutInfo = setLayoutInfo(metaGridLayoutPanel, rowCount, columnCount);

        ArrayList<String> blankColumns = new ArrayList<>();
        // Every column starts as a candidate in ascending order. Removals keep that order, which
        // getPlaceInfo4MoveComponent relies on.
        initBlank(blankColumns, columnCount);

        int row = 0, column = 0;
        // Scans the matrix row by row and stops early once every column has proved occupied.
        while (row < rowCount && !blankColumns.isEmpty()) {
            // A cell with 0 has no component starting there; a 1 removes the column from the blank
            // list.
            boolean isBlankColumn = layoutInfo[row][column] == 0;
            if (!isBlankColumn) {
                blankColumns.remove(column + "");
            }

            if (columnCount == 0) {
                row++;
            } else {
                // Column advances; after the last column it wraps to 0 and the row moves on.
                row = column < columnCount - 1 ? row : row + 1;
                column = column < columnCount - 1 ? column + 1 : 0;
            }
        }

        return blankColumns;
    }

    private static void initBlank(ArrayList<String> blankColumns, int columnCount) {
        for (int i = 0; i < columnCount; i++) {
            blankColumns.add(i + "");
        }
    }

    private static int[][] setLayoutInfo(MetaGridLayoutPanel metaGridLayoutPanel, int rowCount, int columnCount) {
        int[][] layoutInfo = new int[rowCount][columnCount];

        ArrayList<MetaComponent> componentArray = metaGridLayoutPanel.getComponentArray();
        if (componentArray != null) {
            for (MetaComponent metaComponent : componentArray) {
                int column = metaComponent.getX();
                int row = metaComponent.getY();
                // Only the cell at the component's own X,Y is marked, with Y as row and X as
                // column. A coordinate outside the row or column counts throws
                // ArrayIndexOutOfBoundsException.
                layoutInfo[row][column] = 1;
            }
            return layoutInfo;
        }

        return layoutInfo;
    }
}

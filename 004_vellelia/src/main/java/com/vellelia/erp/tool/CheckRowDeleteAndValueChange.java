/*
 * Reports value-changed formulas on components and grid cells, and row-delete formulas on grids,
 * whose formula scope depends only on UI functions. Every form in the context's metadata is
 * scanned, findings go into the shared static errors buffer, and the buffer is then written to a
 * fixed UTF-8 file in the solution folder. The method returns that file's path. The check is
 * synchronized, so two callers of it cannot interleave lines in the shared buffer.
 */
package com.vellelia.erp.tool;

import com.vellelia.yes.design.utils.IDLookup;
import com.vellelia.yes.erp.scope.FormulaScope;
import com.vellelia.yes.erp.scope.MetaFormAllFormulScopeCache;
import com.vellelia.yes.erp.scope.MetaFormAllFormulaScope;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class CheckRowDeleteAndValueChange {
    /**
     * Static and cleared at the start of each check. write dumps the findings of the latest check.
     */
    public static StringBuilder errors =new StringBuilder();
    public CheckRowDeleteAndValueChange() {
    }

    /**
     * Returns the full path of the report file, which is overwritten on every run.
     */
    public static synchronized String checkRowDeleteAndValueChange(RichDocumentContext context) throws Throwable {
        errors.setLength(0);
        IMetaFactory metaFactory = context.getMetaFactory();
        MetaFormList metaFormList = metaFactory.getMetaFormList();

        for (MetaFormProfile metaFormProfile : metaFormList) {
            // Project key plus resource. Every "/" is then turned into "\", so
            // "sdconfig/Form/A.xml" is reported as "sdconfig\Form\A.xml" on any platform.
            String filePath = metaFormProfile.getProject().getKey() + File.separator + metaFormProfile.getResource();
            filePath = filePath.replace("/", "\\");
            MetaForm form = metaFormProfile.getForm();
            IDLookup idLookup = IDLookup.getIDLookup(form);
            List<MetaGrid> metaGrids = idLookup.getMetaGrids();
            // Formula scopes for the whole form are built through the cache, using the meta
            // factory of the context's VE, and then looked up by formula text.
            MetaFormAllFormulaScope metaFormInfo = MetaFormAllFormulScopeCache.instance.processAllFormula(context.getVE().getMetaFactory(), form);
            List<MetaComponent> allComponents = form.getAllComponents();
            List<MetaGridCell> allGridCells = form.getAllGridCells();
            // Components are checked only for a value-changed node, and only those with a data
            // binding are looked at.
            if (!allComponents.isEmpty()) {
                for (MetaComponent metaComponent : allComponents) {
                    if (metaComponent.getDataBinding() != null && metaComponent.getDataBinding().getValueChangedNode() != null) {
                        String macroContext = metaComponent.getDataBinding().getValueChangedNode().getContent();
                        // Formula text with no known scope gives null and is not reported.
                        FormulaScope scope = metaFormInfo.getScope(macroContext);
                        if (scope != null && scope.depend.isHasOnlyUIFunction()) {
                            errors.append("文件：").append(filePath).append("  ").append(form.getKey()).append("表单中").append(metaComponent.getKey()).append("组件的值变化事件中含有客户端公式").append("  ").append(macroContext).append(System.lineSeparator());
                        }
                    }
                }
            }

            // Grid cells are checked the same way as components, with wording that names the grid
            // cell.
            if (!allGridCells.isEmpty()) {
                for (MetaGridCell gridCell : allGridCells) {
                    if (gridCell.getDataBinding() != null && gridCell.getDataBinding().getValueChangedNode() != null) {
                        String macroContext = gridCell.getDataBinding().getValueChangedNode().getContent();
                        FormulaScope scope = metaFormInfo.getScope(macroContext);
                        if (scope != null && scope.depend.isHasOnlyUIFunction()) {
                            errors.append("文件：").append(filePath).append("  ").append(form.getKey()).append("表单的表格中").append(gridCell.getKey()).append("单元格的值变化事件中含有客户端公式").append("  ").append(macroContext).append(System.lineSeparator());
                        }
                    }
                }
            }

            // Grids come from IDLookup and not from the component list, so this pass only looks at
            // the OnRowDelete formula of each grid.
            if (metaGrids != null && !metaGrids.isEmpty()) {
                for (MetaGrid metaGrid : metaGrids) {
                    if (metaGrid.getOnRowDelete() != null) {
                        String macroContext = metaGrid.getOnRowDelete().getContent();
                        FormulaScope scope = metaFormInfo.getScope(macroContext);
                        if (scope != null && scope.depend.isHasOnlyUIFunction()) {
                            errors.append("文件：").append(filePath).append("   ").append(form.getKey()).append("表单中表格").append(metaGrid.getKey()).append("行删除事件中公式含有客户端公式").append("  ").append(macroContext).append(System.lineSeparator());
                        }
                    }
                }
            }
        }

        // Fixed file name in the solution folder; a later run replaces the earlier report.
        String filePath = metaFactory.getSolutionPath() + File.separator+"值变化和行删除事件公式检查.txt";
        write(filePath);
        return filePath;
    }

    /**
     * Writes whatever errors holds at the time of the call, which is the result of the latest
     * check, in UTF-8, truncating the file first.
     */
    public static void write(String path) throws IOException {
        BufferedWriter bw = null;

        try {
            File file = new File(path);
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
            bw.write(errors.toString());
            bw.flush();
        } finally {
            if (bw != null) {
                bw.close();
            }

        }

    }
}

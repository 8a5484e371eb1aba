/*
 * Upgrades check-list box item captions in two passes over the loaded solution. updateI18N first
 * collects errors and warnings with a visitor and logs both. Unless check mode is on, it then
 * turns the error entries into I18N updates that a solution traversal applies.
 * updateComboboxCaption then runs a second visitor pass with an update action. Because main calls
 * them in this order, the collecting scan and the I18N rewrite finish before the caption-updating
 * pass runs.
 */
package com.vellelia.erp.tool.updateconfig.component;

import com.vellelia.erp.tool.updateconfig.component.checklistbox.CaptionWarnCollector4CheckList;
import com.vellelia.erp.tool.updateconfig.component.checklistbox.CheckListBoxVisitor4CheckList;
import com.vellelia.erp.tool.updateconfig.component.checklistbox.UpdateCheckListBoxCaption4CheckList;
import com.vellelia.erp.tool.updateconfig.component.combobox.ComboboxInfo;
import com.vellelia.erp.tool.updateconfig.component.i18n.FileActionForI18N;
import com.vellelia.erp.tool.updateconfig.component.i18n.UpdateComboBoxI18N;
import com.vellelia.erp.tool.updateconfig.component.traversal.SolutionTraversal;
import com.vellelia.erp.tool.updateconfig.component.utils.RecordUtils;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.util.ArrayList;

public class UpdateCheckListCaptionEntry {
    // 是否是检查模式
    private static boolean isOnlyCheck = false;

    public static void main(String[] args) {
        try {
            System.out.println("开始升级复选下拉项Caption 。。。");

            IMetaFactory metaFactory = MetaUtils.loadSolution(MetaUtils.getSolutionPathFromProgramArgs(null));
            updateI18N(metaFactory);
            updateComboboxCaption(metaFactory);

            System.out.println("复选下拉项Caption升级完成, 日志文件路径:" + RecordUtils.getLogPath());

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void updateI18N(IMetaFactory metaFactory) throws Throwable {
        CaptionWarnCollector4CheckList errorCollector = new CaptionWarnCollector4CheckList(metaFactory);
        CheckListBoxVisitor4CheckList visitor = new CheckListBoxVisitor4CheckList(errorCollector);
        visitor.scanAndRepair(metaFactory);

        ArrayList<ComboboxInfo> errorInfos = errorCollector.getErrorInfos();
        RecordUtils.log(errorInfos, "checklistbox.error.txt");

        ArrayList<ComboboxInfo> warnInfos = errorCollector.getWarnInfos();
        RecordUtils.log(warnInfos, "checklistbox.warn.txt");

        // Warnings are only logged, and the list is emptied once written.
        warnInfos.clear();

        if (isOnlyCheck) {
            return;
        }

        UpdateComboBoxI18N updateAction = new UpdateComboBoxI18N();
        // The logged error entries are the input for the I18N update, so they are kept until the
        // traversal has run and cleared only afterwards.
        updateAction.prepareComboboxCaption(errorInfos);

        FileActionForI18N i18nFileAction = new FileActionForI18N(updateAction);

        SolutionTraversal solutionTrasversal = new SolutionTraversal();
        solutionTrasversal.trasval(metaFactory, i18nFileAction);

        errorInfos.clear();

    }

    private static void updateComboboxCaption(IMetaFactory metaFactory) throws Throwable {
        // Check mode skips the caption-updating scan entirely.
        if (isOnlyCheck) {
            return;
        }

        UpdateCheckListBoxCaption4CheckList updateAction = new UpdateCheckListBoxCaption4CheckList(metaFactory);
        CheckListBoxVisitor4CheckList visitor = new CheckListBoxVisitor4CheckList(updateAction);
        visitor.scanAndRepair(metaFactory);
    }
}

/*
 * Scans the loaded solution's check-list boxes for DefaultValue problems and writes what was found
 * to a log file. check builds a collector, lets the visitor run it over the solution, then reads
 * the same collector's errors and logs them. main prints start and finish messages around this
 * work.
 */
package com.vellelia.erp.tool.updateconfig.component;

import com.vellelia.erp.tool.updateconfig.component.checklistbox.CheckListBoxVisitor4CheckList;
import com.vellelia.erp.tool.updateconfig.component.checklistbox.DefaultValueErrorCollector4CheckList;
import com.vellelia.erp.tool.updateconfig.component.combobox.ComboboxInfo;
import com.vellelia.erp.tool.updateconfig.component.utils.RecordUtils;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.util.ArrayList;

public class CheckCheckListDefaultValueEntry {

    public static void main(String[] args) {
        try {
            System.out.println("开始检查下拉 DefaultValue 。。。");

            IMetaFactory metaFactory = MetaUtils.loadSolution(MetaUtils.getSolutionPathFromProgramArgs(null));
            check(metaFactory);

            System.out.println("检查下拉 DefaultValue完成, 日志文件路径:" + RecordUtils.getLogPath());

        } catch (Throwable e) {
            // Any failure, including one while loading the solution, is only printed, so the
            // completion message with the log path is not shown.
            e.printStackTrace();
        }
    }

    private static void check(IMetaFactory metaFactory) throws Throwable {
        DefaultValueErrorCollector4CheckList errorCollector = new DefaultValueErrorCollector4CheckList(metaFactory);
        CheckListBoxVisitor4CheckList visitor = new CheckListBoxVisitor4CheckList(errorCollector);
        visitor.scanAndRepair(metaFactory);

        ArrayList<ComboboxInfo> errorInfos = errorCollector.getErrorInfos();
        RecordUtils.log(errorInfos, "checklistbox.defaultvalue.error.txt");
    }

}

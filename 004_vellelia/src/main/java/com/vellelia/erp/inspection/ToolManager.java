/*
 * Keeps check tools in insertion order and runs each against one meta factory; main passes the
 * command-line arguments to ExecuteTool.
 */
package com.vellelia.erp.inspection;

import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.util.ArrayList;
import java.util.List;

/*
    统一检查项管理类
 */
public class ToolManager {

    private List<ICheckTool> checkTools = new ArrayList<>();

    public ToolManager() {
    }

    public void addCheckTool(ICheckTool checkTool) {
        checkTools.add(checkTool);
    }

    /**
     * A throwing check stops the loop, so later checks never run.
     */
    public void execute(IMetaFactory iMetaFactory) throws Throwable {
        for (ICheckTool checkTool : checkTools) {
            checkTool.execute(iMetaFactory);
        }
    }

    public static void main(String[] args) {
        ExecuteTool executeTool = new ExecuteTool(args);
        executeTool.execTools();
    }
}

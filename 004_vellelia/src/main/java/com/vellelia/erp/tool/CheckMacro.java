package com.vellelia.erp.tool;

import com.vellelia.yes.common.log.ILogSvr;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.scope.ScopeTree;
import com.vellelia.yes.erp.scope.ScopeTreeBuilder;
import com.vellelia.yes.log.NullLogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * For every form in the running solution, finds macros whose dependencies show UI-only functions
 * and whose text still contains a reference to com.vellelia. Each such macro adds a line to a
 * shared buffer. The buffer is written as UTF-8 to a fixed-name text file in the solution
 * directory, and that file's path is returned. The check runs against a live RichDocumentContext,
 * so a logger is swapped in for its duration and put back afterwards.
 */
public class CheckMacro {
    /**
     * The static buffer is the channel between the check and write. It is reset at the start of
     * each check, and write(path) outputs whatever it holds at that moment.
     */
    public static StringBuilder errors = new StringBuilder();
    
    /**
     * 检查是否存在使用也有后台方法的公式
     */
    public static String checkMacroRunOnlyInClient(RichDocumentContext richDocumentContext) throws Throwable {
        errors = new StringBuilder();
        // The log of the running program is silenced during the check only and restored after it.
        ILogSvr logSvr = LogSvr.getInstance();
        LogSvr.setInstance(new NullLogSvr());
        try {
            IMetaFactory metaFactory = richDocumentContext.getMetaFactory();
            String solutionPath = metaFactory.getSolutionPath();
            MetaFormList metaFormList = metaFactory.getMetaFormList();
            for (int i = 0; i < metaFormList.size(); i++) {
                MetaFormProfile metaFormProfile = metaFormList.get(i);

                MetaForm form = metaFormProfile.getForm();
                // Forms with a null or empty macro collection are skipped before any scope tree is
                // built.
                if (form.getMacroCollection() == null || form.getMacroCollection().size() == 0) {
                    continue;
                }
                form.getMacroCollection().iterator();

                MetaMacroCollection macroCollection = form.getMacroCollection();
                for (int j = 0; j < macroCollection.size(); j++) {
                    MetaMacro macro = macroCollection.get(j);
                    System.out.println("公式：" + macro.getContent() + form.getKey());
                    try {
                        // The scope tree is built again for each macro of the same form. A failure
                        // here is caught per macro, so one bad macro does not stop the scan.
                        ScopeTree scopeTree = ScopeTreeBuilder.getScopeTree(richDocumentContext, form);

                        String key = ".macro." + macro.getKey();
                        // Tree entries for macros are keyed as ".macro." plus the macro key, so a
                        // macro named M is looked up as ".macro.M". Macros with no entry are not
                        // reported.
                        if (scopeTree.get(key) != null && scopeTree.get(key).depend.isHasOnlyUIFunction()) {
                            // 只能在客户端运行的公式只可以调用UI公式。不能调用后端组件构件的方法。
                            if (macro.getContent().indexOf("com.vellelia") >= 0) {
                                errors.append("表单" + form.getKey() + "的宏公式" + macro.getKey() + "仅能在客户端运行，却含有服务端公式。");
                                errors.append("\n");
                            }
                        }

                    } catch (Throwable e) {
                        // The error message goes to stderr and the loop moves on to the next
                        // macro. The failed macro is not added to the report.
                        System.err.println(e.getMessage());
                    }
                }
            }
        
            // The report always goes to this fixed file name, replacing any earlier report. The
            // file is written even when no macros are found, leaving it empty.
            String filePath = solutionPath + File.separator + "仅客户端执行的宏公式检查.txt";
            write(filePath);
        
            return filePath;
        } finally {
            LogSvr.setInstance(logSvr);
        }
    }
    
    
    /**
     * The file is created or truncated, and the current buffer contents are written as UTF-8. The
     * writer is closed in finally even if the write fails, and the IOException still propagates to
     * the caller.
     */
    public static void write(String path) throws IOException   
	{  	
	    BufferedWriter bw = null;
	   	try
	   	{
	   	    File file = new File(path);
			
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
			bw.write(errors.toString());
			bw.flush();
		}
		finally
	   	{
			if (bw != null) {
				bw.close();
			}
	   	}
	}
    
}

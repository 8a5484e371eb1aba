/*
 * Refreshes a local Subversion working copy of the solution sources, translates the files in the
 * solution folders loaded from it, and commits the file paths that the translation step returns.
 * Both public entry points follow the same order. doUpdate checks out the folder when it is absent
 * or updates it otherwise, then prints the working copy revision. getToBeTransFactory then loads
 * metadata from that copy, a translation step returns the paths to commit, and doCommit runs only
 * when that string is not blank. Every svn command runs through Apache Commons Exec, with its
 * standard output captured into a byte buffer and printed.
 */
package com.vellelia.erp.tool.Multilingual;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.PumpStreamHandler;

public class UpdateMultilingualData extends EntityContextAction {
    /**
     * The rich document context is only handed to the base class; the methods here work from the
     * static repository and folder settings.
     */
    public UpdateMultilingualData(RichDocumentContext _context) {
        super(_context);
    }

    /**
     * Repository location that is checked out into folderPath; it is used only by the checkout
     * command, which runs when that folder does not yet exist.
     */
    private static String SVNPATH = "http://svn.example:8000/svn/erp/source/erp-business/solutions";

    /**
     * Working copy root shared by doUpdate, which creates and refreshes it, and
     * getToBeTransFactory, which loads the solution folders beneath it.
     */
    private static String folderPath = "E:/SolutionTranslate";

    // 调用此方法更新各工程目录对应的i18n文件
    public void UpdateI18NData() throws Throwable {
        // 更新SolutionTranslate
        doUpdate();
        // 翻译i18n文件
        String filePath = transI18NFiles(getToBeTransFactory());
        // SVN提交
        if (!StringUtil.isBlankOrNull(filePath.trim())) {
            String msg = "定时翻译各工程目录下的i18n文件";
            // The commit runs only when the translator returned a non-blank path list, so an empty
            // result skips svn commit entirely.
            doCommit(filePath, msg);
        }
    }

    // 调用此方法更新各工程目录对应的初始化文件
    public void UpdateInitializeData() throws Throwable {
        // 更新SolutionTranslate
        doUpdate();
        // 翻译初始化文件
        String filePath = transInitializeData(getToBeTransFactory());
        // SVN提交
        if (!StringUtil.isBlankOrNull(filePath.trim())) {
            String msg = "定时翻译各工程目录下的初始化文件";
            // Same guard as in UpdateI18NData; the path list here comes from the
            // initialization-data translator instead.
            doCommit(filePath, msg);
        }
    }

    // SVN更新
    public void doUpdate() throws Throwable {
        File folder = new File(folderPath);
        DefaultExecutor executor = new DefaultExecutor();
        ByteArrayOutputStream svnInfoOutputStream = null;
        PumpStreamHandler pumpStreamHandler = null;
        String svnInfoPath = folderPath;
        String svnInfo = "";
        String svninfoCommand = "";
        CommandLine svnInfoCommandLine = null;
        // A missing folder is created and then checked out; if mkdir returns false, neither
        // checkout nor update runs and control goes straight to the revision query.
        if (!folder.exists()) {
            boolean success = folder.mkdir();
            if (success) {
                svnInfoOutputStream = new ByteArrayOutputStream();
                pumpStreamHandler = new PumpStreamHandler(svnInfoOutputStream);
                executor.setStreamHandler(pumpStreamHandler);
                svninfoCommand = new StringBuilder("svn checkout ").append(SVNPATH).append(" ").append(folderPath).toString();
                svnInfoCommandLine = CommandLine.parse(svninfoCommand);
                // Failures are printed and rethrown, so translation and commit do not run
                // after a failed checkout or update.
                try {
                    executor.execute(svnInfoCommandLine);
                } catch (Exception e) {
                    System.out.println(new StringBuilder("执行").append(svninfoCommand).append("没有成功").toString());
                    e.printStackTrace();
                    throw e;
                }
                // The captured output is decoded as UTF-8 and trimmed; after a checkout this is
                // svn's full listing, printed under the revision label.
                svnInfo = TypeConvertor.toString(svnInfoOutputStream.toString(StandardCharsets.UTF_8.toString()).trim());
                System.out.println(new StringBuilder("当前SVN版本号：").append(svnInfo).toString());
            }
        } else {
            // 存在目录去做更新
            svnInfoOutputStream = new ByteArrayOutputStream();
            pumpStreamHandler = new PumpStreamHandler(svnInfoOutputStream);
            executor.setStreamHandler(pumpStreamHandler);
            // An existing folder is taken to be a working copy and is updated in place.
            svninfoCommand = new StringBuilder("svn update ").append(folderPath).toString();
            svnInfoCommandLine = CommandLine.parse(svninfoCommand);
            try {
                executor.execute(svnInfoCommandLine);
            } catch (Exception e) {
                System.out.println(new StringBuilder("执行").append(svninfoCommand).append("没有成功").toString());
                e.printStackTrace();
                throw e;
            }
            svnInfo = TypeConvertor.toString(svnInfoOutputStream.toString(StandardCharsets.UTF_8.toString()).trim());
            System.out.println(new StringBuilder("当前SVN版本号：").append(svnInfo).toString());
        }
        // 获取最新版本号
        svnInfoOutputStream = new ByteArrayOutputStream();
        pumpStreamHandler = new PumpStreamHandler(svnInfoOutputStream);
        executor.setStreamHandler(pumpStreamHandler);
        // svnInfoPath is the working copy root, so svn reports the revision of the checked-out
        // folder.
        svninfoCommand = new StringBuilder("svn info ").append(svnInfoPath).append(" --show-item revision").toString();
        svnInfoCommandLine = CommandLine.parse(svninfoCommand);
        try {
            executor.execute(svnInfoCommandLine);
        } catch (Exception e) {
            System.out.println(new StringBuilder("执行").append(svninfoCommand).append("没有成功").toString());
            // Unlike checkout and update, a failed revision query is only printed, not rethrown,
            // so the caller still goes on to translate; svnInfo then holds whatever was captured,
            // possibly nothing.
            e.printStackTrace();
        }
        svnInfo = TypeConvertor.toString(svnInfoOutputStream.toString(StandardCharsets.UTF_8.toString()).trim());
        System.out.println(new StringBuilder("当前SVN版本号：").append(svnInfo).toString());
    }

    // SVN提交
    public void doCommit(String commitFilePaths, String commitMsg) throws Throwable {
        DefaultExecutor executor = new DefaultExecutor();
        ByteArrayOutputStream svnInfoOutputStream = null;
        PumpStreamHandler pumpStreamHandler = null;
        String svninfo = "";
        String svninfoCommand = "";
        CommandLine svnInfoCommandLine = null;
        // 提交到SVN
        svnInfoOutputStream = new ByteArrayOutputStream();
        pumpStreamHandler = new PumpStreamHandler(svnInfoOutputStream);
        // 将进程的标准输出重定向到输出流
        executor.setStreamHandler(pumpStreamHandler);
        // CommandLine.parse splits on whitespace, so each space-separated path in commitFilePaths
        // becomes its own argument. Because the message is inserted unquoted, it must contain no
        // whitespace; for example, message M with paths "a b" gives svn commit -m M a b.
        svninfoCommand = new StringBuilder("svn commit -m ").append(commitMsg).append(" ").append(commitFilePaths.trim()).toString();
        svnInfoCommandLine = CommandLine.parse(svninfoCommand);
        try {
            executor.execute(svnInfoCommandLine);
        } catch (Exception e) {
            System.out.println(new StringBuilder("执行").append(svninfoCommand).append("没有成功").toString());
            e.printStackTrace();
            // Rethrowing makes a failed commit reach the caller of UpdateI18NData or
            // UpdateInitializeData.
            throw e;
        }
        // The printed text is svn commit's own output, which reports the committed revision.
        svninfo = TypeConvertor.toString(svnInfoOutputStream.toString(StandardCharsets.UTF_8.toString()).trim());
        System.out.println(new StringBuilder("提交SVN版本号：").append(svninfo).toString());
    }

    public static IMetaFactory getToBeTransFactory() throws Throwable {
        // The three solution folders under the working copy root are loaded into one factory, so
        // translation sees core, practices and internal-test metadata together.
        String solutionPath = new StringBuilder(String.valueOf(folderPath)).append("/erp-solution-core").toString();
        String solutionPracticesPath = new StringBuilder(String.valueOf(folderPath)).append("/erp-solution-practices").toString();
        String solutionInternalTestPath = new StringBuilder(String.valueOf(folderPath)).append("/erp-solution-internaltest")
                .toString();
        String[] solutions = { solutionPath, solutionPracticesPath, solutionInternalTestPath };
        IMetaFactory factory = MetaUtils.loadSolution(solutions);
        return factory;
    }

    public static String transI18NFiles(IMetaFactory factory) throws Throwable {
        // 定时翻译各工程目录下的i18n文件
        Multilingual.getEntries(factory);
        // getEntries runs first on the same factory; the string returned here becomes the commit
        // path list in UpdateI18NData.
        return FindTranslation.getFindTranslation(factory);
    }

    public static String transInitializeData(IMetaFactory factory) throws Throwable {
        // 定时翻译各工程目录下的初始化数据文件
        return TranslateInitializeData.translateInitializeData(factory);
    }
}

/*
 * Runs a fixed list of metadata checks over a solution and then ships the result files elsewhere.
 * The constructor keeps the command-line arguments, and execTools reads args[0] as the name of a
 * result folder under the temp directory. execTools clears that folder and reads the svn revision
 * of the working directory's parent. It then runs the checks through a ToolManager, generates the
 * output files with ErpToolUtils.genFiles, and uploads and fetches back with rsync only when the
 * folder holds entries. deleteFiles is the private helper used for the clearing step.
 */
package com.vellelia.erp.inspection;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumSet;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.PumpStreamHandler;

/**
 * 检查工具执行类
 *
 */

class ExecuteTool {
    private String[] args;

    public ExecuteTool(String[] args) {
        this.args = args;
    }

    /**
     * 检查工具执行方法
     */
    public void execTools() {
        final File tempDir = new File(System.getProperty("java.io.tmpdir"));
        // args must hold at least one element; this read is outside the try, so an empty array
        // ends the method with an exception before the start message prints.
        String resultPath = args[0];
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 'at' HH:mm:ss z");
        System.out.println("检查工具子线程启动，开始时间" + sdf.format(new Date(System.currentTimeMillis())));
        try {
            // The placeholder text is passed as it stands; any expansion of it is left to
            // MetaUtils.loadSolution.
            String solutionPath = "${user.dir}/../erp-business/solutions/erp-solution-core";
            IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
            // For example, a temp dir of /tmp and args[0] of r1 give /tmp/CheckResultfile/r1; the
            // same path is later handed to genFiles and both rsync calls.
            String filePath = tempDir + File.separator + "CheckResultfile" + File.separator + resultPath;
            //清空该文件夹中的文件
            deleteFiles(filePath);
            // 获取SVN账号和SVN最新版本号
            DefaultExecutor executor = new DefaultExecutor();
            // Stays 0 only if the parse below is never reached; it is passed to runRsyncBack after
            // the checks.
            int svnInfo = 0;
            ByteArrayOutputStream svnInfoOutputStream = new ByteArrayOutputStream();
            // svn's standard output is captured into the buffer so the revision can be parsed,
            // while its error output goes straight to the console.
            PumpStreamHandler pumpStreamHandler = new PumpStreamHandler(svnInfoOutputStream, System.err);
            executor.setStreamHandler(pumpStreamHandler);
          String svnUser = System.getProperty("SVN_USER");
          String svnPass = System.getProperty("SVN_PASS");
            // Revision is read for the parent of the working directory, the same base the solution
            // path climbs out of.
            String svnInfoPath = System.getProperty("user.dir") + "/..";
            String svninfoCommand = "svn info " + svnInfoPath + " --show-item revision";
            // Credentials are required only on Linux; on other systems svn runs with the handler
            // set above and no username or password.
            if (System.getProperty("os.name").toLowerCase().contains("linux")) {
                // A blank value, or the literal text null in any letter case, counts as missing;
                // returning here skips every check and also the closing time message.
                if (StringUtil.isBlankOrNull(svnUser) || StringUtil.isBlankOrNull(svnPass) || svnUser.equalsIgnoreCase("null") || svnPass.equalsIgnoreCase("null")) {
                    System.out.print("没有获取到SVN的用户名或者密码,程序结束");
                    return;
                }
                String svnUserAndPass = " --username=" + svnUser + " --password-from-stdin ";
                svninfoCommand = "svn info " + svnUserAndPass + svnInfoPath + " --show-item revision";
                // Replaces the earlier handler so the password bytes are fed to svn's standard
                // input, which is what --password-from-stdin reads.
                executor.setStreamHandler(new PumpStreamHandler(svnInfoOutputStream, System.err, new ByteArrayInputStream(svnPass.getBytes(StandardCharsets.UTF_8))));
            }
            // CommandLine.parse splits on whitespace. The path and user each stay a single
            // argument only if they contain no spaces; the password goes to svn's standard input.
            CommandLine svnInfoCommandLine = CommandLine.parse(svninfoCommand);
            try {
                // Blocks until svn exits; with commons-exec defaults a nonzero exit throws, and
                // the catch lets the run continue with whatever output was captured.
                executor.execute(svnInfoCommandLine);
            } catch (Exception e) {
                // 输出时不带账号和密码
                System.out.println("执行" + "svn info " + svnInfoPath + " --show-item revision" + "没有成功");
                e.printStackTrace();
            }
            // With --show-item revision svn prints only the number plus a newline, so trimming
            // "12345\n" yields 12345.
            svnInfo = TypeConvertor.toInteger(svnInfoOutputStream.toString(StandardCharsets.UTF_8.toString()).trim());
            System.out.println("SVN版本号：" + svnInfo);

            // Checks run strictly in the order added, all against the same meta factory; if one
            // throws, the later checks, file generation and transfer are all skipped via the outer
            // catch.
            ToolManager toolManager = new ToolManager();
            toolManager.addCheckTool(new CheckDataMap());
            toolManager.addCheckTool(new CheckSubGirdParentKey());
            toolManager.addCheckTool(new CheckTableName());
            toolManager.addCheckTool(new CheckDataObject());
            toolManager.addCheckTool(new CheckFields());
            toolManager.addCheckTool(new CheckIsBunchDataObject());
            toolManager.addCheckTool(new CheckInitializeData());
            toolManager.addCheckTool(new CheckDictPropValue());
            toolManager.addCheckTool(new CheckDBQuery());
            toolManager.addCheckTool(new CheckDataTableToForm());
            toolManager.addCheckTool(new CheckCaptionAndInvalidComponent());
            toolManager.addCheckTool(new CheckValueChangedEnable());
            toolManager.addCheckTool(new CheckYmlOrExtension());
            toolManager.addCheckTool(new CheckFormType());
            toolManager.addCheckTool(new CheckFieldType());
            toolManager.addCheckTool(new CheckParas());
            // 添加新的检查点
            toolManager.addCheckTool(new CheckEntryKey());
            toolManager.addCheckTool(new CheckJava());
            toolManager.addCheckTool(new CheckPriceAndCurrentID());
            toolManager.addCheckTool(new CheckSystemVestKey());
            toolManager.addCheckTool(new CheckDictSystemField());
            toolManager.addCheckTool(new CheckInstanceID());
            toolManager.addCheckTool(new CheckDictIDAndCode());
            toolManager.addCheckTool(new CheckCreatorAndCreateTime());
            toolManager.addCheckTool(new CheckBatchCodeAndSOID());
            // 连续列检测
            toolManager.addCheckTool(new CheckSequence());
            // ERPMap引用个数检测
            toolManager.addCheckTool(new CheckERPMapCount());
            // 校验数量字段和单位
            toolManager.addCheckTool(new CheckQuantityAndUnitID());
            // 小于9栏位映射检测
            toolManager.addCheckTool(new CheckColumnKeyLength());
            // 汇率、本位币检测
            toolManager.addCheckTool(new CheckExchangeRate());
            // 工作大厅 itemNo,remark检测
            toolManager.addCheckTool(new CheckItemNO());
            toolManager.addCheckTool(new CheckNotes());
            // 校验外语版语言项
            toolManager.addCheckTool(new CheckForeignName());
            // 校验报表命名
            toolManager.addCheckTool(new CheckReportNamed());
            // 校验财务隐藏字段
            toolManager.addCheckTool(new CheckFiscalFields());
            //校验常见货币类型字段
            toolManager.addCheckTool(new CheckCommonMoneyFieldsNamed());
            // CheckClientID
            toolManager.addCheckTool(new CheckClientID());
            // 校验sql关键字
            toolManager.addCheckTool(new CheckSQLKeyWord());
            //CheckSequenceValue 检查默认值
            toolManager.addCheckTool(new CheckSequenceValue());
            //CheckStatus 状态检查
            toolManager.addCheckTool(new CheckStatus());
            //外部带入校验
            toolManager.addCheckTool(new CheckDataMapFieldKeys());

            //检查字典字段名
            toolManager.addCheckTool(new CheckDicFieldName());

            //连带名称命名规则
            toolManager.addCheckTool(new CheckChainDictNamed());

            //下拉菜单选项规则校验
            toolManager.addCheckTool(new CheckComboBoxFormulaItems());

            //同一实体映射表列标识重复问题
            toolManager.addCheckTool(new CheckRepeatedColumnKey());


            //外部带入校验
            toolManager.addCheckTool(new CheckBindDataFieldKeys());

            //文件名检查
            toolManager.addCheckTool(new CheckFileName());

            // 检查表格列关联字段问题
            toolManager.addCheckTool(new CheckDataObjectReuse());

            //执行检测
            toolManager.execute(metaFactory);

            // The folder is cleared before the checks run, so whatever is in it after genFiles
            // comes from this run.
            System.out.println("结果文件地址：" + filePath);
            // 创建md文件
            ErpToolUtils.genFiles(filePath);
            // 检查结果目录下有文件，再传输
            File directory = new File(filePath);
            // Existence is tested after genFiles, so a folder it never created is reported here
            // rather than raising an error.
            if (!directory.exists() || !directory.isDirectory()) {
                System.out.println("该路径不存在或者不是一个文件夹");
            } else {
                // 获取目录下所有文件和子目录的列表
                File[] files = directory.listFiles();
                // 检查目录是否为空
                if (files == null || files.length <= 0) {
                    System.out.println(filePath + "路径下没有文件");
                } else {
                    System.out.println("执行传输文件方法");
                    // 上传文件
                    ErpToolUtils.runRsync(filePath, resultPath);
                    /// 下载文件到本地，获取MR
                    ErpToolUtils.runRsyncBack(filePath, resultPath, svnInfo);
                    System.out.println("执行传输文件方法完成");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        System.out.println("检查工具子线程结束，结束时间" + sdf.format(new Date(System.currentTimeMillis())));
    }

    /**
     * 删除CheckResultfile下的文件
     *
     * @param filePath
     * @throws IOException
     */
    private void deleteFiles(String filePath) throws IOException {
        // Only regular files are deleted; postVisitDirectory is not overridden, so the folder and
        // any subfolders remain, empty.
        final Path dirPath = Paths.get(filePath);
        // A start path that does not exist is reported through visitFileFailed rather than thrown,
        // so a first run with no folder still continues.
        Files.walkFileTree(dirPath, EnumSet.noneOf(FileVisitOption.class), Integer.MAX_VALUE, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                Files.delete(file);
                System.out.println("Deleted file: " + file);
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFileFailed(Path file, IOException exc) {
                System.err.println("Error deleting file: " + file);
                return FileVisitResult.CONTINUE;
            }
        });
    }


}

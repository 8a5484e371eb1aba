/*
 * Downloads log files for each patch version from remote servers into a local results folder, over
 * FTP or SFTP depending on each entry's isSSH flag. For each version the remote root is dirPrefix
 * + "//" + version + prefix, and the local root is localPath/version. A connection is opened into
 * the instance fields, and the matching recursive download walks the remote tree. The connection
 * is closed in a finally block before the next version starts, so connections are opened and
 * closed one after another. Only files whose names contain fileNameFilter are saved.
 */
package com.vellelia.erp.mysqls.check;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FTPUtil {

    /**
     * Live FTP connection for the version being processed. initFtpClient replaces it, downloadFile
     * uses it and dropFtpClient closes it.
     */
    private FTPClient ftpClient;

    /**
     * SFTP channel and the session it runs on. initsshFtpClient opens both, and dropsshFtpClient
     * closes them, channel first.
     */
    private ChannelSftp sshFtpClient;

    private Session sshSession;

    public static String userDir = System.getProperty("user.dir");

    /**
     * Local download root, resolved against the working directory when the class loads; each
     * version gets its own subfolder under it.
     */
    public static String localPath = userDir + "/src/main/resources/CheckSplitSqlResult";

    private List<PatchVersionInfo> patchVersionInfos;

    /**
     * Substring a remote file name must contain to be downloaded; indexOf makes the match
     * case-sensitive.
     */
    private String fileNameFilter;

    public FTPUtil(List<PatchVersionInfo> patchVersionInfos, String fileNameFilter) {
        this.patchVersionInfos = patchVersionInfos;
        this.fileNameFilter = fileNameFilter;
    }

    /**
     * Processes versions in list order. An exception from one version ends the loop, so later
     * versions are not downloaded, but the finally block still closes the current connection.
     */
    public void downLoadFileWithPatchVesion() throws Throwable {

        for (int i = 0; i < patchVersionInfos.size(); i++) {
            PatchVersionInfo patchVersionInfo = patchVersionInfos.get(i);
            if (patchVersionInfo.isSSH() == false) {
                initFtpClient(patchVersionInfo);
                try {
                    System.out.println("开始下载文件");
                    downloadFile(patchVersionInfo.getVerison(),
                        patchVersionInfo.getDirPrefix() + "//" + patchVersionInfo.getVerison() + patchVersionInfo.getPrefix(),
                        localPath + "/" + patchVersionInfo.getVerison());
                    System.out.println("下载文件完成");
                } finally {
                    dropFtpClient();
                }
            } else {
                // 基于ssh下载
                initsshFtpClient(patchVersionInfo);
                try {
                    System.out.println("开始下载文件");
                    downloadsshFile(patchVersionInfo.getVerison(),
                        patchVersionInfo.getDirPrefix() + "//" + patchVersionInfo.getVerison() + patchVersionInfo.getPrefix(),
                        localPath + "/" + patchVersionInfo.getVerison());
                    System.out.println("下载文件完成");
                } finally {
                    dropsshFtpClient();
                }
            }
        }
    }

    /**
     * Success is judged by the reply code left by the login command: anything outside the 2xx
     * positive-completion range throws before passive mode is set.
     */
    public void initFtpClient(PatchVersionInfo patchVersionInfo) throws Throwable {
        ftpClient = new FTPClient();
        ftpClient.connect(patchVersionInfo.getIp(), patchVersionInfo.getPort());
        ftpClient.login(patchVersionInfo.getUserName(), patchVersionInfo.getPassWord());
        int reply = ftpClient.getReplyCode();
        if (!FTPReply.isPositiveCompletion(reply)) {
            throw new Exception("FTP服务器连接失败");
        }
        // 被动模式
        ftpClient.enterLocalPassiveMode();
        System.out.println("FTP服务器连接成功");
    }

    public void initsshFtpClient(PatchVersionInfo patchVersionInfo) throws Throwable {
        try {
            JSch jsch = new JSch();
            // Together with StrictHostKeyChecking set to yes below, JSch refuses the connection
            // unless the server's key is already listed in this known_hosts file.
            jsch.setKnownHosts(System.getProperty("user.home") + File.separator + ".ssh" + File.separator + "known_hosts");
            sshSession =
                jsch.getSession(patchVersionInfo.getUserName(), patchVersionInfo.getIp(), patchVersionInfo.getPort());
            sshSession.setPassword(patchVersionInfo.getPassWord());
            Properties sshConfig = new Properties();
            sshConfig.put("StrictHostKeyChecking", "yes");
            sshSession.setConfig(sshConfig);
            // The session must be connected before the sftp channel can be opened on it.
            sshSession.connect();
            sshFtpClient = (ChannelSftp) sshSession.openChannel("sftp");
            sshFtpClient.connect();
            System.out.println("FTP服务器连接成功");
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Walks an SFTP directory recursively. A first pass looks for an entry named erpLog in any
     * case. If one exists, only that subtree is followed; otherwise every entry except . and .. is
     * examined.
     */
    private void downloadsshFile(String patchVersion, String pathName, String localPath) throws Throwable {
        sshFtpClient.cd(pathName);
        Vector ls = sshFtpClient.ls(pathName);
        OutputStream os = null;
        int size = ls.size();
        boolean containErpLogDir = false;
        for (int i = 0; i < size; i++) {
            ChannelSftp.LsEntry file = (ChannelSftp.LsEntry) ls.get(i);
            String filename = file.getFilename();
            if (filename.equalsIgnoreCase("erpLog")) { // 优先
                containErpLogDir = true;
                break;
            }
        }

        for (int i = 0; i < size; i++) {
            ChannelSftp.LsEntry file = (ChannelSftp.LsEntry) ls.get(i);
            String filename = file.getFilename();
            if (containErpLogDir) {
                if (filename.equalsIgnoreCase("erpLog")) { // 优先
                    downloadsshFile(patchVersion, pathName + "//" + filename, localPath);
                }
            } else {
                if (filename.equalsIgnoreCase(".") || filename.equalsIgnoreCase("..")) {
                    continue;
                }

                // Lists the child path to tell directories from files. A directory listing
                // includes . and .., so it has more than one entry, even when empty, and is
                // recursed into. A plain file lists as itself alone and falls to the download
                // branch.
                Vector sonEntrys = sshFtpClient.ls(pathName + "//" + filename);
                int sonSize = sonEntrys.size();
                if (sonSize > 1) {
                    downloadsshFile(patchVersion, pathName + "//" + filename, localPath);
                } else {
                    if (filename.indexOf(fileNameFilter) >= 0) {
                        // String.split treats the version as a regular expression. Index 2 takes
                        // the text after its second occurrence in the remote path and uses it as
                        // the relative folder under localPath.
                        System.out.println("正在下载====" + patchVersion + pathName.split(patchVersion)[2] + "//" + filename);
                        File parentDir = new File(localPath + pathName.split(patchVersion)[2]);
                        if (!parentDir.exists()) {
                            parentDir.mkdirs();
                        }
                        File localFile = new File(parentDir.getPath() + "//" + filename);
                        // FileOutputStream truncates an existing local file, so repeated runs
                        // overwrite earlier downloads; the stream is closed even if get fails.
                        os = new FileOutputStream(localFile);
                        try {
                            sshFtpClient.get(pathName + "//" + filename, os);
                        } finally {
                            os.close();
                        }
                    }
                }
            }
        }
    }

    /**
     * @Description: 下载文件
     * @param pathName --FTP服务器文件目录
     * @param localPath 下载后的文件路径
     */
    public boolean downloadFile(String patchVersion, String pathName, String localPath) throws Throwable {
        // Follows the same erpLog-first rule as the SFTP walk, but uses FTPFile's type flags to
        // tell files from directories instead of listing each child.
        boolean is_success = false;
        OutputStream os = null;
        // Changing into pathName lets the no-argument listFiles list that directory; transfers
        // below still pass the full remote path.
        ftpClient.changeWorkingDirectory(pathName);
        FTPFile[] ftpFiles = ftpClient.listFiles();
        boolean containErpLogDir = false;
        for (int i = 0; i < ftpFiles.length; i++) {
            FTPFile ftpFile = ftpFiles[i];
            // Names arrive decoded as ISO-8859-1, so their raw bytes are re-decoded as UTF-8
            // before comparing and before building local file names.
            String encodeingFileName = new String(ftpFile.getName().getBytes("iso-8859-1"), "UTF-8");
            if (encodeingFileName.equalsIgnoreCase("erpLog")) { // 优先
                containErpLogDir = true;
                break;
            }
        }

        for (FTPFile file : ftpFiles) {
            String encodeingFileName = new String(file.getName().getBytes("iso-8859-1"), "UTF-8");
            if (containErpLogDir) {
                if (encodeingFileName.equalsIgnoreCase("erpLog")) { // 优先
                    downloadFile(patchVersion, pathName + "//" + file.getName(), localPath);
                }
            } else {
                if (file.isFile()) {
                    if (encodeingFileName.indexOf(fileNameFilter) >= 0) {
                        String encodeingParentPath = new String(pathName.getBytes("iso-8859-1"), "UTF-8");
                        // Index 1 is the text after the first occurrence of the version. For
                        // pathName /logs//V1.0/out//erpLog and version V1.0 it is /out//erpLog, so
                        // files land in the caller's localPath (already ending in /V1.0) plus
                        // /out//erpLog.
                        File parentDir = new File(localPath + encodeingParentPath.split(patchVersion)[1]);
                        if (!parentDir.exists()) {
                            parentDir.mkdirs();
                        }
                        File localFile = new File(parentDir.getPath() + "//" + encodeingFileName);
                        os = new FileOutputStream(localFile);
                        boolean retrieved;
                        try {
                            retrieved = ftpClient.retrieveFile(pathName + "//" + file.getName(), os);
                        } finally {
                            os.close();
                        }
                        // A failed transfer deletes the partial local file and throws. That ends
                        // the whole walk, and the caller's finally then closes the connection.
                        if (!retrieved) {
                            localFile.delete();
                            throw new IOException("下载失败====" + pathName + "//" + file.getName());
                        }
                        System.out.println(
                            "正在下载====" + patchVersion + encodeingParentPath.split(patchVersion)[1] + "//" + encodeingFileName);
                    }
                } else if (file.isDirectory()) {
                    downloadFile(patchVersion, pathName + "//" + file.getName(), localPath);
                }
            }
        }
        return is_success;
    }

    /**
     * @Description: 断开FTP服务器
     */
    public void dropFtpClient() {
        // A logout failure is only printed, so that disconnect is still attempted; the socket is
        // closed only if it is still connected.
        try {
            ftpClient.logout();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (ftpClient.isConnected()) {
                ftpClient.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the SFTP channel before the session it belongs to.
     */
    public void dropsshFtpClient() {
        sshFtpClient.disconnect();
        sshSession.disconnect();
    }
}

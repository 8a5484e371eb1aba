/*
 * Collects application log files into zip archives, either on the local server or gathered from
 * several remote servers. getConfigLogPath finds the log folder through the log4j2 appender named
 * infoLog, and downLog zips that folder locally into an attachment. For remote collection,
 * downloadLogs first calls getLogData4WebService on each configured server; it builds a zip under
 * that server's Data folder and returns the zip's size. downloadLogs then repeatedly calls
 * getLogData4Slice, which returns Base64 slices of that same file for the same formKey, so the two
 * calls must run in that order.
 */
package com.vellelia.erp.tool.support.server;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.erp.login.ERPRemoteLoginUtil;
import com.vellelia.yes.common.util.Base64Utils;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.file.provider.IAttachmentProvider;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.conn.HttpHostConnectException;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.RollingRandomAccessFileAppender;
import org.json.JSONObject;

public class ServerLogsFormula extends  EntityContextAction {
	/**
	 * Process-wide switch. When it is cleared, getConfigLogPath stops downLog and
	 * getLogData4WebService with SU_LOGSDOWNLOAD004.
	 */
	private static boolean logEnable = true;
	/**
	 * Shared by all instances and set through initServerInfo, which SU_LogServerConfiguration
	 * calls at startup.
	 */
	public static List<SU_LogServerConfig> serverInfo;
	public static void setLogEnable(boolean logEnable) {
		ServerLogsFormula.logEnable = logEnable;
	}
	public static void initServerInfo(List<SU_LogServerConfig> serverInfo){
		ServerLogsFormula.serverInfo =serverInfo;
	}

	public ServerLogsFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * LogsDownload4WebService uses this constructor, and the getLogData methods read their
	 * arguments from paras. Field initializers run before the constructor body, so this assignment
	 * replaces the empty default declared below.
	 */
	public ServerLogsFormula(RichDocumentContext _context, JSONObject jsonObject) {
		super(_context);
		this.paras = jsonObject;
	}

	private JSONObject paras = new JSONObject();

	/**
	 * Slice size for remote transfer: 1024*100*1000 = 102,400,000 bytes per getLogData4Slice call.
	 */
	private int unitSize = 1024*100*1000;
	
	
	/**
	 * For local download, isDownNow zips the log folder's top-level files; otherwise it zips the
	 * dated month subfolders for the range. The whole archive is built in memory and then uploaded
	 * through an attachment provider under the current form's key. Returns null when the log path
	 * has no '/'.
	 */
	public String downLog(Long startDate,Long endDate,boolean isDownNow) throws Throwable{
		String path = getConfigLogPath();
		if(ERPStringUtil.isBlankOrNull(path)){
			return null;
		}
		String fileName = "日志文件.zip";
		
		File logFolder = new File(path);
		if(!logFolder.exists()){
			MessageFacade.throwException("SU_LOGSDOWNLOAD008", new Object[]{path});
		}
		
		File[] files = logFolder.listFiles();
		if(files==null||files.length==0){
			MessageFacade.throwException("SU_LOGSDOWNLOAD008", new Object[]{path});
		}
		
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ZipOutputStream zipOut = new ZipOutputStream(byteOut);
        
		if(isDownNow){//下载当前日志
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					continue;
				}
				FileInputStream inputStream = new FileInputStream(files[i]);
				ZipEntry entry = new ZipEntry(files[i].getName());
				zipOut.putNextEntry(entry);
				byte[] buffer = new byte[4096];
				int n = 0;
				while (-1 != (n = inputStream.read(buffer))) {
					zipOut.write(buffer, 0, n);
				}
				inputStream.close();
			}
		}else{//下载指定时间段日志
			List<LocalDate> dates = getDaysBetween(startDate,endDate);
			loadDateLogFile(zipOut, path, dates);
		}
		// Closing writes the zip's central directory, so it must happen before toByteArray, or the
		// bytes would not form a readable archive.
		zipOut.close();
		byteOut.close();
		
		byte[] data = byteOut.toByteArray();
		
		IMetaFactory metaFactory = _context.getDefaultContext().getVE().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(_context.getDefaultContext().getFormKey());
		IAttachmentProvider attachmentProvider = AttachmentUtil.newProvider("", _context.getDefaultContext().getVE());
		String uploadPath = attachmentProvider.uploadLarge(_context.getDefaultContext(), fileName , metaForm.getKey(), System.currentTimeMillis(), "", data);
		
		return uploadPath;
	}

	/**
	 * 日志加载
	 * @param zipOut
	 * @param baseDir
	 * @param dates
	 * @throws Throwable
	 */
	private boolean loadDateLogFile(ZipOutputStream zipOut, String baseDir,
			List<LocalDate> dates) throws Throwable{
		boolean existLog = false;
		if(dates==null||dates.isEmpty()){
			return existLog;
		}
		// Each yyyy-MM month folder is visited once. Inside it, only files whose names contain one
		// of that month's MM-dd-yyyy strings are zipped under the folder name.
		HashMap<String,List<String>> logDateMap = getLogDateMap(dates);
		
		for (Map.Entry<String, List<String>> mapEntry : logDateMap.entrySet()) {
			
			String folderPath = baseDir + File.separator + mapEntry.getKey();
			File folder = new File(folderPath);
			if (folder.exists() && folder.isDirectory()) {
				File[] files = folder.listFiles();
				if (files == null || files.length == 0) {
					continue;
				}
				List<String> localDates = mapEntry.getValue();
				if(localDates.isEmpty()){
					continue;
				}
				
				// The folder entry is written before any file is tested, so a month with no
				// matching file still appears as an empty folder.
				zipOut.putNextEntry(new ZipEntry(mapEntry.getKey() + "/"));
				
				byte[] buffer = new byte[1024];
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory())
						continue;
					String fileName = files[i].getName();
					if (!isDownLogFile(fileName, localDates))
						continue;
					FileInputStream inputStream = new FileInputStream(files[i]);
					ZipEntry entry = new ZipEntry(mapEntry.getKey() + "/"
							+ files[i].getName());
					zipOut.putNextEntry(entry);

					int n = 0;
					while (-1 != (n = inputStream.read(buffer))) {
						zipOut.write(buffer, 0, n);
					}
					inputStream.close();
					// existLog turns true with the first copied file; getLogData4WebService
					// reports size 0 when it stays false.
					if(!existLog){
						existLog = true;
					}
				}
			}
		}
		
		return existLog;
	}

	/**
	 * 对于日志文件是否在下载的范围内判定
	 * @param fileName
	 * @param localDates
	 * @return
	 * @throws Throwable
	 */
	private boolean isDownLogFile(String fileName, List<String> localDates)
			throws Throwable {
		// Plain substring match: a name qualifies if it contains any requested MM-dd-yyyy string
		// anywhere.
		if(localDates.isEmpty()){
			return false;
		}
		for (String time : localDates) {
			if (fileName.contains(time))
				return true;
		}
		return false;
	}


	/**
	 * 根据download日志的时间段生成对应的日志所在目录及日志文件前缀
	 * @param localDates
	 * @return
	 * @throws Throwable
	 */
	private HashMap<String,List<String>> getLogDateMap(List<LocalDate> localDates) throws Throwable{
		if(localDates==null||localDates.isEmpty()){
			return null;
		}
		HashMap<String,List<String>> logDateMap = new HashMap<String,List<String>>();
		for (LocalDate localDate : localDates) {
			String dirStr = ERPDateUtil.format(localDate, "yyyy-MM");
			String dateStr = ERPDateUtil.format(localDate, "MM-dd-yyyy");
			if(logDateMap.containsKey(dirStr)){
				List<String> dates = logDateMap.get(dirStr);
				if(!dates.contains(localDate)){
					dates.add(dateStr);
				}
			}else{
				List<String> dates = new ArrayList<String>();
				dates.add(dateStr);
				logDateMap.put(dirStr, dates);
			}
		}
		return logDateMap;
	}

	/**
	 * 返回startDate到endDate之间（含两端）的每一天
	 * @param startDate
	 * @param endDate
	 * @return
	 * @throws Throwable 
	 */
	private List<LocalDate> getDaysBetween(Long startDate, Long endDate) throws Throwable{
		// The range is refused only when ERPDateUtil.isBefore(endDate, startDate) holds and the
		// values differ; equal values give a one-day range.
		if(ERPDateUtil.isBefore(endDate, startDate)&&!Objects.equals(startDate, endDate)) {
			MessageFacade.throwException("SU_LOGSDOWNLOAD001");
		}
		List<LocalDate> dates = new ArrayList<>();
		LocalDate fromDate = ERPDateUtil.longToLocalDate(startDate);
		LocalDate toDate = ERPDateUtil.longToLocalDate(endDate);
		
		// Both ends are included: for dates three days apart, between is 3 and the loop yields
		// four dates.
		long numOfDaysBetween = ChronoUnit.DAYS.between(fromDate, toDate);
		
		for (int i = 0; i <= numOfDaysBetween; i++) {
			LocalDate date = fromDate.plusDays(i);
			dates.add(date);

		}
		
		if(!dates.contains(toDate)){
			dates.add(toDate);
		}
		return dates;
	}
	
	private String getConfigLogPath() throws Throwable{
		if (!logEnable) {
			MessageFacade.throwException("SU_LOGSDOWNLOAD004");
		}
		// The cast requires log4j2-core as the logging backend, and the infoLog appender must be a
		// RollingRandomAccessFileAppender.
		LoggerContext logContext = (LoggerContext) LogManager.getContext(false);
		RollingRandomAccessFileAppender appender = (RollingRandomAccessFileAppender) logContext
				.getConfiguration().getAppender("infoLog");
		if (appender == null) {
			MessageFacade.throwException("SU_LOGSDOWNLOAD005");
		}
		
		String fileName = appender.getFileName();
		// Keeps the directory part, so logs/app/info.log gives logs/app; a name without '/' yields
		// null.
		if(!fileName.contains("/")){
			return null;
		}
		return fileName.substring(0, fileName.lastIndexOf("/"));
	}
	
	
	
	/**
	 * Writes the combined archive under <solution>/Data/<formKey>/<millis>/ and returns that
	 * relative path. Each configured server gets one entry, log-<name>.zip. The entry is filled
	 * with that server's zip bytes, copied slice by slice, so each entry is itself a complete zip.
	 */
	public String downloadLogs(Long startDate,Long endDate,boolean isDownNow) throws Throwable{
		IMetaFactory metaFactory = _context.getDefaultContext().getVE().getMetaFactory();
		 String uploadPath ="";
		MetaForm metaForm = metaFactory.getMetaForm(_context.getDefaultContext().getFormKey());
		
		String fileName = "日志文件.zip";
		 uploadPath = metaForm.getKey() + File.separator + System.currentTimeMillis() + File.separator + fileName;
		String zipPath = metaFactory.getSolutionPath() + File.separator  + "Data" + File.separator + uploadPath;
		File destFile = new File(zipPath);
		if (!destFile.getParentFile().exists()) {
			destFile.getParentFile().mkdirs();
		}
		destFile.createNewFile();
		FileOutputStream fileOutputStream = new FileOutputStream(destFile);
		ZipOutputStream zipAddOut = new ZipOutputStream(fileOutputStream);
		boolean existLog = false;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("startDate", startDate);
			jsonObject.put("endDate", endDate);
			jsonObject.put("isDownNow", isDownNow);
			jsonObject.put("formKey", metaForm.getKey());
			if(serverInfo==null){
				MessageFacade.throwException("SU_LOGSDOWNLOAD006");
			}
			
			for (Iterator<SU_LogServerConfig> iterator = serverInfo.iterator(); iterator.hasNext();) {
				SU_LogServerConfig serverConfig = iterator.next();
				// Each server's props must supply host, port, client, username and password; the
				// URL is built as plain http ending in /erp/.
				String url= "http://"+ serverConfig.getProps().get("host")+":"+serverConfig.getProps().get("port")+"/erp/";
				String clientCode= (String)serverConfig.getProps().get("client");
				String userName= (String)serverConfig.getProps().get("username");
				String password = (String)serverConfig.getProps().get("password");
				
				zipAddOut.putNextEntry(new ZipEntry("log-" + serverConfig.getName() + ".zip"));
				
				JSONObject requestData = invokeWebService(url,userName,password,clientCode,"getLogData4WebService",jsonObject);
				Long fileSize = requestData.getLong("data");
				// Zero means the remote side found no matching logs; the entry stays empty and no
				// slices are requested.
				if(fileSize==0){
					continue;
				}
				// Ceiling division: a 250,000,000-byte file gives three slices, at offsets 0,
				// 102,400,000 and 204,800,000. The last slice is 45,200,000 bytes.
				Long count = fileSize/unitSize + (fileSize%unitSize ==0 ? 0 : 1 ); 
				Long offset = 0L;

				for(int i = 0; i<count; i++){
					JSONObject obj = new JSONObject();
					obj.put("offset", offset);
					obj.put("formKey", metaForm.getKey());
					if(i==count-1){
						obj.put("downloadSize", Math.toIntExact(fileSize-(long)unitSize*i));
						
					}else{
						obj.put("downloadSize", unitSize);
						offset = offset + unitSize;
					}
						
					requestData = invokeWebService(url,userName,password,clientCode,"getLogData4Slice",obj);
					byte[] bytes = Base64Utils.decode(requestData.getString("data"));
					zipAddOut.write(bytes);
					if(!existLog){
						existLog = true;
					}
				}
			}
		} finally {
			zipAddOut.close();
			fileOutputStream.close();
		}
		
		// This check runs after the streams close, so the archive file already exists when no
		// server returned logs.
		if(!existLog){
			MessageFacade.throwException("SU_LOGSDOWNLOAD007");
		}
		
		return uploadPath;
	}
	
	
	
	/**
	 * Runs on each remote server for downloadLogs. Zips all top-level log files, or only the
	 * requested days, into <solution>/Data/<formKey>/ under a fixed name. Returns the zip's
	 * length, or 0 when no dated file matched.
	 */
	public Long getLogData4WebService() throws Throwable{
		Long startDate = paras.getLong("startDate");
		Long endDate = paras.getLong("endDate");
		boolean isDownNow = paras.getBoolean("isDownNow");
		String formKey = paras.getString("formKey");
		
		String path = getConfigLogPath();
		if (ERPStringUtil.isBlankOrNull(path)) {

			return null;
		}
		File logFolder = new File(path);
		if (!logFolder.exists()) {
			MessageFacade.throwException("SU_LOGSDOWNLOAD008", new Object[]{path});
		}

		File[] files = logFolder.listFiles();
		if (files == null || files.length == 0) {
			MessageFacade.throwException("SU_LOGSDOWNLOAD008", new Object[]{path});
		}
		
		
		String zipPath = getMidContext().getMetaFactory().getSolutionPath()
				+ File.separator + "Data" + File.separator + formKey + File.separator + "ip日志文件.zip";
		File destFile = new File(zipPath);
		if (!destFile.getParentFile().exists()) {
			destFile.getParentFile().mkdirs();
		}
		// The earlier archive for this formKey is removed first, so the getLogData4Slice calls
		// that follow read only this run's file.
		if (destFile.exists()) {
			destFile.delete();
		}
		destFile.createNewFile();
		boolean existLog = false;
		FileOutputStream fileOutputStream = new FileOutputStream(destFile);
		ZipOutputStream zipOut = new ZipOutputStream(fileOutputStream);
		byte[] buffer = new byte[1024];
		if (isDownNow) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					continue;
				}
				FileInputStream inputStream = new FileInputStream(files[i]);
				ZipEntry entry = new ZipEntry(files[i].getName());
				zipOut.putNextEntry(entry);
				int n = 0;
				while (-1 != (n = inputStream.read(buffer))) {
					zipOut.write(buffer, 0, n);
				}
				inputStream.close();
			}
				existLog = true;
		} else {
			List<LocalDate> dates = getDaysBetween(startDate,endDate);
			existLog = loadDateLogFile(zipOut, path, dates);
		}
		
		// Closing before length() makes the size include the central directory, which is written
		// on close.
		zipOut.close();
		fileOutputStream.close();
		
		if(!existLog){
			return 0L;
		}
		
		return destFile.length();
	}
	
	/**
	 * Returns, Base64-encoded, up to downloadSize bytes of the archive left by
	 * getLogData4WebService, starting at offset. The buffer is sized to downloadSize, so each call
	 * holds one slice in memory.
	 */
	public String getLogData4Slice() throws Throwable{
		Long offset = paras.getLong("offset");
		int downloadSize = paras.getInt("downloadSize");
		String formKey = paras.getString("formKey");
		
		String zipPath = getMidContext().getMetaFactory()
				.getSolutionPath() + File.separator  + "Data" + File.separator + formKey + File.separator + "ip日志文件.zip";
		RandomAccessFile destFile = new RandomAccessFile(zipPath, "r");
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		destFile.seek(offset);
		byte[] buffer = new byte[downloadSize];
		int n = 0;
		if (-1 != (n = destFile.read(buffer))) {
			byteOut.write(buffer, 0, n);
		}
		byteOut.close();
		byte[] data = byteOut.toByteArray();
		destFile.close();
		return Base64Utils.encode(data);
	}
	
	/**
	 * Makes one remote call under its own session. It logs in with the client code and credentials
	 * and sends trFunction to ServerLogsFormula through LogRequestUtil. It then logs out in
	 * finally, so every slice in downloadLogs does a full login and logout. Url, user and client
	 * code must be non-blank; the password is not checked.
	 */
	private JSONObject invokeWebService(String url,String userCode,String passWord,String clientCode,String trFunction,JSONObject dataObject) throws Throwable {
		String clientID = "";
		
		if (ERPStringUtil.isBlankOrNull(url) || ERPStringUtil.isBlankOrNull(userCode) || ERPStringUtil.isBlankOrNull(clientCode)) {
			MessageFacade.throwException("TRMANAGERSYSTEMFORMULA012");
		}

		try {
			try {
				clientID = ERPRemoteLoginUtil.login(url,clientCode, userCode, passWord);
			} catch (HttpHostConnectException hhce) {
				MessageFacade.throwException("TRMANAGERSYSTEMFORMULA010");
			} catch (Throwable e) {
				e.printStackTrace();
				String message = e.getMessage();
				throw new ERPException(this.getEnv(), message);
			}
			if(ERPStringUtil.isBlankOrNull(clientID)){
				MessageFacade.throwException("TRMANAGERSYSTEMFORMULA012");
			}
			
			return LogRequestUtil.invokeWebService(clientID,url,ServerLogsFormula.class.getName(), trFunction, dataObject);
		} catch (HttpHostConnectException hhce) {
			MessageFacade.throwException("TRMANAGERSYSTEMFORMULA010");
		} finally {
			try {
				// Logout also runs after a failed login, with clientID still the empty string set
				// above.
				ERPRemoteLoginUtil.logout(url,clientID);
			} catch (HttpHostConnectException hhce) {
				MessageFacade.throwException("TRMANAGERSYSTEMFORMULA010");
			} 
		}
		return null;
	}
	
}

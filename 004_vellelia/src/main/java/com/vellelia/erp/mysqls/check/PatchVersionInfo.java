package com.vellelia.erp.mysqls.check;

/**
 * One patch version whose SQL-split logs are collected: the version (folder name), its regression
 * pass rate for the report, the folder suffix, and the FTP or SFTP server holding the logs.
 */
public class PatchVersionInfo {
	private String verison;
	private String rate;
	private String prefix;
	private boolean isSSH;
	private String ip;
	private int port;
	private String userName;
	private String passWord;
	private String dirPrefix;

	public PatchVersionInfo(String verison, String rate, String prefix, boolean isSSH, String ip, int port, String userName, String passWord, String dirPrefix) {
		this.verison = verison;
		this.rate = rate;
		this.prefix = prefix;
		this.isSSH = isSSH;
		this.ip = ip;
		this.port = port;
		this.userName = userName;
		this.passWord = passWord;
		this.dirPrefix = dirPrefix;
	}

	public String getVerison() {
		return verison;
	}

	public String getRate() {
		return rate;
	}

	public String getPrefix() {
		return prefix;
	}

	public boolean isSSH() {
		return isSSH;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public String getDirPrefix() {
		return dirPrefix;
	}
}

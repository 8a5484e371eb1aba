/*
 * Holds repair settings as a singleton that reads the classpath resource xa.properties once, when
 * the class loads. If the resource is absent, every field keeps its default. Keys missing from the
 * file fall back one by one. After loading, the two setters apply their own limits: the scan
 * interval has a floor, and a duration that does not exceed the current interval is rejected.
 */
package com.vellelia.erp.mid.xa.base;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class XARepairConfig {
	private static final String CONFIG_FILE_NAME = "xa.properties";
	private static final String CONFIG_ITEM_MAXDURATION = "xa.repair.max_duration";
	private static final String CONFIG_ITEM_SCANINTERVAL = "xa.repair.scan_interval";
	private static final String CONFIG_ITEM_LOGDIR = "xa.repair.log_dir";
	private static final String CONFIG_ITEM_LOGBASENAME = "xa.repair.log_base_name";
	/**
	 * 30*60*1000 = 1,800,000.
	 */
	public static final long DEFAULT_MAXDURATION = 30 * 60 * 1000;
	public static final long DEFAULT_SCANINTERVAL = 10 * 1000;
	public static final String DEFAULT_REPAIR_LOGDIR = "./";
	public static final String DEFAULT_REPAIR_LOGBASENAME = "";

	private long maxDuration = DEFAULT_MAXDURATION;
	private long scanInterval = DEFAULT_SCANINTERVAL;
	private String repairLogDir = DEFAULT_REPAIR_LOGDIR;
	private String repairLogBaseName = DEFAULT_REPAIR_LOGBASENAME;

	private static XARepairConfig instance = new XARepairConfig();

	/**
	 * A non-numeric duration or interval in the file throws NumberFormatException, which the
	 * IOException handler below does not catch. Values loaded here skip the setter limits.
	 */
	private XARepairConfig() {
		try {
			Properties props = new Properties();
			try (InputStream in = XARepairConfig.class.getClassLoader()
					.getResourceAsStream(CONFIG_FILE_NAME);) {
				if (in != null) {
					props.load(in);
					this.maxDuration = Long
							.valueOf(props.getProperty(CONFIG_ITEM_MAXDURATION,
									String.valueOf(DEFAULT_MAXDURATION)));
					this.scanInterval = Long
							.valueOf(props.getProperty(CONFIG_ITEM_SCANINTERVAL,
									String.valueOf(DEFAULT_SCANINTERVAL)));
					this.repairLogDir = props.getProperty(CONFIG_ITEM_LOGDIR,
							DEFAULT_REPAIR_LOGDIR);
					this.repairLogBaseName = props.getProperty(CONFIG_ITEM_LOGBASENAME,
							DEFAULT_REPAIR_LOGBASENAME);
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public long getMaxDuration() {
		return this.maxDuration;
	}

	public void setMaxDuration(long maxDuration) {
		// Example: with scanInterval 10000, a value of 5000 or 10000 is dropped and 10001 is kept.
		if (maxDuration <= this.scanInterval)
			return;
		this.maxDuration = maxDuration;
	}

	public void setScanInterval(long scanInterval) {
		// Clamps to a floor of 10000: 5000 becomes 10000, 20000 stays 20000.
		if (scanInterval <= DEFAULT_SCANINTERVAL)
			this.scanInterval = DEFAULT_SCANINTERVAL;
		else
			this.scanInterval = scanInterval;
	}

	public long getScanInterval() {
		return this.scanInterval;
	}

	public String getRepairLogDir() {
		return this.repairLogDir;
	}
	
	public String getRepairLogBaseName() {
		return this.repairLogBaseName;
	}

	public static XARepairConfig getInstance() {
		return instance;
	}

}

/*
 * One line of the repair log, holding time, xid, command label, repair type, duration and manager
 * name. toString writes the six fields, each followed by '|', and then the line separator.
 * fromString parses that form back, so both must keep the same column order. toJSON exposes time,
 * xid, command, repair type and manager name under fixed keys.
 */
package com.vellelia.erp.mid.xa.repair.log;

import com.vellelia.erp.mid.xa.base.ERepairType;
import com.vellelia.erp.mid.xa.base.IJsonable;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.json.JSONObject;

public class RepairLogRow implements IJsonable {

	/**
	 * Second-precision local time in yyyy-MM-dd HH:mm:ss form.
	 */
	private static DateTimeFormatter TIME_FORMATER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private static final String LINE_SEPARATOR;
	private static final String COLUMN_SEPARATOR;
	static {
		// Platform-dependent separator; the reader's readLine strips \n, \r and \r\n alike.
		LINE_SEPARATOR = System.getProperty("line.separator");
		COLUMN_SEPARATOR = "|";
	}

	private final String xid;
	private final String cmd;
	private final long duration;
	private final String tmUniqueName;
	private final String time;
	private final ERepairType repairType;

	public RepairLogRow(String xid, String cmd, ERepairType repairType, long duration, String tmUniqueName) {
		// Stamps the current local time; rows parsed by fromString keep their stored time instead.
		this(LocalDateTime.now().format(TIME_FORMATER), xid, cmd, repairType, duration, tmUniqueName);
	}

	private RepairLogRow(String time, String xid, String cmd, ERepairType repairType, long duration,
			String tmUniqueName) {
		this.time = time;
		this.xid = xid;
		this.cmd = cmd;
		this.repairType = repairType;
		this.duration = duration;
		this.tmUniqueName = tmUniqueName;
	}

	public String getXID() {
		return xid;
	}

	public String getTime() {
		return time;
	}

	public String getCMD() {
		return cmd;
	}

	public long getDuration() {
		return duration;
	}

	public String getTMUniqueName() {
		return this.tmUniqueName;
	}

	public ERepairType getRepairType() {
		return this.repairType;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Because of the trailing '|' before the separator, split drops the final empty string and
		// fromString sees exactly six fields.
		sb.append(time).append(COLUMN_SEPARATOR) // 1
				.append(xid).append(COLUMN_SEPARATOR) // 2
				.append(cmd).append(COLUMN_SEPARATOR) // 3
				.append(repairType.toString()).append(COLUMN_SEPARATOR) // 4
				.append(duration).append(COLUMN_SEPARATOR) // 5
				.append(tmUniqueName).append(COLUMN_SEPARATOR) // 6
				.append(LINE_SEPARATOR);
		return sb.toString();
	}

	@Override
	public JSONObject toJSON() {
		JSONObject jsonItem = new JSONObject();
		jsonItem.put("time", this.time);
		jsonItem.put("xid", this.xid);
		jsonItem.put("cmdtype", this.cmd);
		jsonItem.put("repairtype", this.repairType);
		jsonItem.put("uniquename", this.tmUniqueName);

		return jsonItem;

	}

	public static RepairLogRow fromString(String record) {
		// The '|' is a regex metacharacter, so it is escaped here. Fields must not contain '|', or
		// every later column shifts.
		String[] properties = record.split("\\" + COLUMN_SEPARATOR);
		// Fewer than six fields are rejected; any fields beyond the sixth are ignored.
		if (properties.length < 6)
			throw new IllegalArgumentException(
					new StringBuilder("Invalid record value supplied: ").append(record).toString());
		String time = properties[0];
		String xid = properties[1];
		String cmd = properties[2];
		// valueOf throws IllegalArgumentException for an unknown type name, and Long.valueOf below
		// throws NumberFormatException for a non-numeric duration.
		ERepairType repairType = ERepairType.valueOf(properties[3]);
		Long duration = Long.valueOf(properties[4]);
		String recoveryDomainName = String.valueOf(properties[5]);

		return new RepairLogRow(time, xid, cmd, repairType, duration, recoveryDomainName);
	}

	/**
	 * Same as the public constructor, so the row is stamped with the current time.
	 */
	public static RepairLogRow newInstance(String xid, String cmd, ERepairType repairType, long duration,
			String tmUniqueName) {
		return new RepairLogRow(xid, cmd, repairType, duration, tmUniqueName);
	}

}

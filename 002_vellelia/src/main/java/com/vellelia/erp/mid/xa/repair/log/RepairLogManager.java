/*
 * Turns repair log rows into lines of the active month's file and reads rows back. Writes go
 * through one lazily opened append channel and are forced to disk after each row. Reading the
 * active file first closes that channel, and the next write reopens it at the end of the file.
 * trySwitchLogFile closes the handles when the month changes, so the next write goes to the new
 * month's file.
 */
package com.vellelia.erp.mid.xa.repair.log;

import com.vellelia.erp.mid.xa.repair.log.exception.LogReadException;
import com.vellelia.erp.mid.xa.repair.log.exception.LogWriteException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class RepairLogManager {

	private static RepairLogManager instance = new RepairLogManager();

	private RepairLogFile file;
	/**
	 * Null until the first write and again after each close; initChannelIfNecessary reopens it on
	 * demand.
	 */
	private FileChannel rwChannel = null;

	private RepairLogManager() {
		this.file = RepairLogFile.getInstance();
	}

	/**
	 * Synchronized with active reads and month switches, so a row is never written while the
	 * channel is being closed; any IOException from opening or writing becomes LogWriteException.
	 */
	public synchronized void log(RepairLogRow repairRow) throws IllegalArgumentException, LogWriteException {

		try {
			initChannelIfNecessary();
			this.write(repairRow, true);
		} catch (IOException e) {
			throw new LogWriteException(e);
		}

	}

	public synchronized Collection<RepairLogRow> getActiveRepairLogRows() throws LogReadException, IOException {

		FileInputStream fis = null;
		try {
			// Must run first, because RepairLogFile refuses to open a reader while the writer is
			// still open.
			close();

			fis = this.file.openForReading();
		} catch (FileNotFoundException e) {
			// 如果没有日志文件，就是什么都没有产生过
		}

		if (fis != null) {
			return readFromInputStream(fis);
		}
		return Collections.emptyList();

	}
	
	/**
	 * Not synchronized itself; only the active-month branch takes the lock. A past month is read
	 * from its own stream, and a missing file gives an empty list.
	 */
	public Collection<RepairLogRow> getRepairLogRows(String month) throws LogReadException, IOException {
		if(this.file.isActiveMonth(month)) {
			return this.getActiveRepairLogRows();
		}else {
			InputStream in = this.file.openFileByMonth(month);
			if(in==null) {
				return Collections.emptyList();
			}
			return readFromInputStream(in);
		}
	}


    
    
	public synchronized void trySwitchLogFile() throws IOException {
		if(this.file.resetActiveMonth()) {
			close();
		}
	}
	public synchronized void trySwitchLogFile(String month) throws IOException {
		if(this.file.resetActiveMonth(month)) {
			close();
		}
	}

	private void initChannelIfNecessary() throws IOException {
		if (rwChannel == null) {
			rwChannel = file.openForWriting();
		}
	}

	private void write(RepairLogRow repairRow, boolean flushImmediately) throws IOException {
		String str = repairRow.toString();
		// Encodes with the platform default charset; the row text already ends with the line
		// separator, so each row is one line.
		byte[] buffer = str.getBytes();
		ByteBuffer buff = ByteBuffer.wrap(buffer);
		writeToFile(buff, flushImmediately);
	}

	private void writeToFile(ByteBuffer buff, boolean force) throws IOException {
		rwChannel.write(buff);
		if (force) {
			// force(false) flushes the file content, but not its metadata, before log returns.
			rwChannel.force(false);
        }
	}

	private static Collection<RepairLogRow> readFromInputStream(InputStream in) throws LogReadException {
		BufferedReader br = null;
		try {
			InputStreamReader isr = new InputStreamReader(in);
			br = new BufferedReader(isr);
			return readContent(br);
		} catch (Exception e) {
			throw new LogReadException(e);
		} finally {
			// Closing the reader also closes the stream it wraps.
			closeSilently(br);
		}

	}

	/**
	 * Gives one row per line. readLine drops the separator that toString appended, so a stored
	 * line such as t|x|commit|T|0|tm| parses to six fields.
	 */
	private static Collection<RepairLogRow> readContent(BufferedReader br) throws IOException {
		ArrayList<RepairLogRow> repairRows = new ArrayList<RepairLogRow>();
		String line = null;
		while ((line = br.readLine()) != null) {
			RepairLogRow logRow = RepairLogRow.fromString(line);
			repairRows.add(logRow);
		}
		return repairRows;

	}

	private static void closeSilently(BufferedReader fis) {
		try {
			if (fis != null)
				fis.close();
		} catch (IOException io) {
			logWarning("Fail to close logfile after reading - ignoring");
		}
	}

	public void close() throws IOException {
		// Closes both the reader and the writer held by RepairLogFile; clearing rwChannel makes
		// the next log call reopen it.
		file.close();
		rwChannel = null;
	}

	private static void logWarning(String warn) {

	}

	public static RepairLogManager getInstance() {
		return instance;
	}

}

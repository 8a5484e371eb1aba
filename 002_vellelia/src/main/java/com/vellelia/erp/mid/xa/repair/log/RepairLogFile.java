/*
 * Single shared handle on the monthly repair log file, whose path is the configured directory plus
 * base name, active month and ".log". It holds at most one reader stream and one random-access
 * writer opened in append position. Opening either is refused while the writer is open, so callers
 * must close first. The active month is set when the class initializes and changes only through
 * resetActiveMonth, which leaves open handles alone.
 */
package com.vellelia.erp.mid.xa.repair.log;

import com.vellelia.erp.mid.xa.base.XARepairConfig;
import com.vellelia.erp.mid.xa.utils.DateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class RepairLogFile {
	
	private static RepairLogFile instance =new RepairLogFile();
	
	private FileInputStream inputStream;
	private RandomAccessFile randomAccessFile;

	private String activeMonth  = DateUtils.getCurMonth();

	private RepairLogFile() {
	}
	
 
	public FileInputStream openForReading() throws IllegalStateException, IOException
    {
        // A reader is refused while the writer is open; a missing file surfaces as
        // FileNotFoundException from the stream constructor.
        if (randomAccessFile != null)
        {
            throw new IllegalStateException("Already started writing.");
        }

        inputStream = new FileInputStream(ensureCurrentFile());
        return inputStream;
    }


    public FileChannel openForWriting() throws IOException
    {
        if (randomAccessFile != null)
        {
            throw new IllegalStateException("Already started writing.");
        }

        randomAccessFile = new RandomAccessFile(ensureCurrentFile(), "rw");
        // Seeks to the end so writes through the returned channel append after earlier rows
        // instead of overwriting them.
        randomAccessFile.seek(randomAccessFile.length());
        return randomAccessFile.getChannel();
    }


    public void close() throws IOException
    {
        if (inputStream != null)
        {
            // A failure to close the reader is ignored, and the field is cleared either way.
            try {
				inputStream.close();
			}catch(IOException e) {
				
			}
            finally {
            	inputStream = null;
            }
        }

        if (randomAccessFile != null)
        {
        	try {
	            // Closes the writer only while its descriptor is still valid; the field is nulled
	            // in finally, so a later openForWriting opens a fresh file.
	            if (randomAccessFile.getFD().valid())
	            {
	                randomAccessFile.close();
	            }
        	}finally {
        		randomAccessFile = null;
        	}
        }
    }
   
    /**
     * Creates the log directory when it is missing but not the file itself; a null base name
     * becomes the text "null" in the file name.
     */
    private File ensureCurrentFile() throws IOException{
    	Path dirPath = Paths.get(XARepairConfig.getInstance().getRepairLogDir());
        if (!Files.exists(dirPath)) {
            Files.createDirectories(dirPath);
        }
        return dirPath.resolve(new StringBuilder(String.valueOf(XARepairConfig.getInstance().getRepairLogBaseName())).append(this.activeMonth).append(".log").toString()).toFile();
    	
    }

    public boolean resetActiveMonth() {
		String curMonth  = DateUtils.getCurMonth();
		return resetActiveMonth(curMonth);
    }
    public boolean resetActiveMonth(String curMonth) {
		// Returns true only when the month actually changed, which tells the caller to close
		// handles on the old file.
		if(!curMonth.equals(this.activeMonth)){
			this.activeMonth = curMonth;
			return true;
		}
		return false;
    }
    
	/**
	 * Opens a given month's file without touching the shared handles and returns null when the
	 * directory or the file is absent; the caller owns the returned stream.
	 */
	public FileInputStream openFileByMonth(String month) throws IllegalStateException, IOException {
		Path dirPath = Paths.get(XARepairConfig.getInstance().getRepairLogDir());
		if (!Files.exists(dirPath)) {
			return null;
		}

	    Path filePath = dirPath.resolve(new StringBuilder(String.valueOf(XARepairConfig.getInstance().getRepairLogBaseName())).append(month).append(".log").toString());
        if (!Files.exists(filePath)) {
            return null;
        }
        return new FileInputStream(filePath.toFile());
	}

	public boolean isActiveMonth(String curMonth) {
		return this.activeMonth.equals(curMonth);
	}
    
    
    public static RepairLogFile getInstance() {
    	return instance;
    }


	
}

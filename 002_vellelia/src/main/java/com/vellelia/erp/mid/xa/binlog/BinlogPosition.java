/*
 * Immutable pair of a binlog file name and an offset in it, used to bound later binlog scans.
 */
package com.vellelia.erp.mid.xa.binlog;

public class BinlogPosition {
    public final String fileName;
    public final long pos;

    public BinlogPosition(String fileName, long pos) {
        super();
        this.fileName = fileName;
        this.pos = pos;
    }

    public static BinlogPosition newInstance(String fileName, long pos) {
        return new BinlogPosition(fileName, pos);
    }

}

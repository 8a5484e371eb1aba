/*
 * Pairs a thread header line with its source file path; the stack text is set later.
 */
package com.vellelia.erp.tool;

class ThreadInfo {
    final String filePath;
    final String threadHead;
    String stack;

    public ThreadInfo(String filePath, String threadHead) {
        this.filePath = filePath;
        this.threadHead = threadHead;
    }
}

/*
 * Receives a spawned rsync process's output line by line. getOutputType asks for both streams, and
 * processOutput prefixes each line with [rsync], sending stdout lines to System.out and stderr
 * lines to System.err.
 */
package com.vellelia.erp.inspection;

import com.github.fracpete.processoutput4j.core.StreamingProcessOutputType;
import com.github.fracpete.processoutput4j.core.StreamingProcessOwner;

/**
 * rsync 传输过程的输出：标准输出和错误输出逐行打印到控制台
 */
public class RsyncLogUtils implements StreamingProcessOwner {

	@Override
	public StreamingProcessOutputType getOutputType() {
		return StreamingProcessOutputType.BOTH;
	}

	@Override
	public void processOutput(String line, boolean stdout) {
		if (stdout) {
			System.out.println("[rsync] " + line);
		} else {
			System.err.println("[rsync] " + line);
		}
	}
}

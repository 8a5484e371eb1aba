/*
 * List of tasks that can be polled until every one has finished and then scanned for failures.
 */
package com.vellelia.erp.pp.mrp.thread;

import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.erp.message.MessageFacade;

import java.util.ArrayList;

public class TaskContainer extends ArrayList<Task> {

	private static final long serialVersionUID = 1L;

	public TaskContainer() {

	}

	public boolean allFinish() {
		boolean finish = true;
		// Stops at the first unfinished task, so an empty container counts as finished.
		for (int i = 0; i < this.size(); i++) {
			if (!this.get(i).isFinish()) {
				finish = false;
				break;
			}
		}
		return finish;
	}

	public void checkErr() throws Throwable {
		for (int i = 0; i < this.size(); i++) {
			if (this.get(i).existErr()) {
				// Logs the stored exception, then raises message TASKCONTAINER001 with the failing
				// task's simple class name.
				DebugUtil.debug(this.get(i).getException());
				MessageFacade.throwException("TASKCONTAINER001", new Object[] { this.get(i).getClass().getSimpleName() });
			}
		}
	}
}

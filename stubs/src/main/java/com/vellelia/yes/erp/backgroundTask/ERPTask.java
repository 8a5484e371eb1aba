/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.backgroundTask;

/** a background task: the method it runs (of a class, by name), its arguments, who asked for it, and how it went */
public class ERPTask {
	private final String oid;
	private final String className;
	private final String methodName;
	private final String taskName;
	private final Object parameters;
	private final Long userID;
	private volatile String status = "waiting";
	private volatile Object result;
	private volatile Throwable error;

	public ERPTask(String oid, String className, String methodName, String taskName, Object parameters, Long userID) {
		this.oid = oid;
		this.className = className;
		this.methodName = methodName;
		this.taskName = taskName;
		this.parameters = parameters;
		this.userID = userID;
	}

	public String getOID() {
		return oid;
	}

	public String getClassName() {
		return className;
	}

	public String getMethodName() {
		return methodName;
	}

	public String getTaskName() {
		return taskName;
	}

	public Object getParameters() {
		return parameters;
	}

	public Long getUserID() {
		return userID;
	}

	/** waiting, scheduled, running, done, failed or interrupted */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	public Throwable getError() {
		return error;
	}

	public void setError(Throwable error) {
		this.error = error;
	}

}

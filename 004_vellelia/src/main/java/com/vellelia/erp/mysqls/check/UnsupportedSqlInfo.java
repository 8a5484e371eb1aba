/*
 * Holds one unsupported SQL occurrence (test case, SQL text, call stack, error reason and parser
 * stack trace) and renders it as a Markdown block for the report.
 */
package com.vellelia.erp.mysqls.check;

public class UnsupportedSqlInfo {
	private String caseName;
	private String sql;
	private String stack;
	private String reason;
	private String parseErrorStack;

	public UnsupportedSqlInfo(String caseName, String sql, String stack, String reason, String parseErrorStack) {
		this.caseName = caseName;
		this.sql = sql;
		this.stack = stack;
		this.reason = reason;
		this.parseErrorStack = parseErrorStack;
	}

	public String getParseErrorStack() {
		return parseErrorStack;
	}

	public void setParseErrorStack(String parseErrorStack) {
		this.parseErrorStack = parseErrorStack;
	}

	public String getCaseName() {
		return caseName;
	}

	public void setCaseName(String caseName) {
		this.caseName = caseName;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String getStack() {
		return stack;
	}

	public void setStack(String stack) {
		this.stack = stack;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * Lines are indented by three spaces so the block sits under the numbered item written before
	 * it. The parser stack trace is not part of the output.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("   **所属用例**:").append(caseName).append("\n\n");
		sb.append("   **sql语句**:").append("\n\n");
		sb.append("   ```sql\n");
		sb.append(sql).append("\n");
		sb.append("   ```\n\n");
		sb.append("   **不支持原因**:").append(reason).append("\n\n");
		sb.append("   **sql执行调用堆栈**：").append("\n\n");
		sb.append("   ```\n");
		sb.append(stack).append("\n");
		sb.append("   ```\n\n");
		return sb.toString();
	}

}

/*
 * Holds one status prepared for a status line: its ID, sort position and priority, display text,
 * show flag and kind, system or user.
 */
package com.vellelia.erp.basis.status;

public class StatusObject {
	public Long OID;
	/**
	 * In getStatusLine, a lower position sorts first. Within one position, the lower priority
	 * takes the slot.
	 */
	public int position;
	public int priority;
	public String text;
	/**
	 * Only the value 1 shows the entry in the status line; any other value hides it.
	 */
	public int isShowInLine;
	
	public int getIsShowInLine() {
		return isShowInLine;
	}

	public void setIsShowInLine(int isShowInLine) {
		this.isShowInLine = isShowInLine;
	}

	public int type;
	
	public StatusObject(Long OID, int position, int priority, String text, int type, int isShowInLine) {
		super();
		this.OID = OID;
		this.position = position;
		this.priority = priority;
		this.text = text;
		this.type = type;
		this.isShowInLine = isShowInLine;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public Long getOID() {
		return OID;
	}

	public void setOID(Long oID) {
		OID = oID;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public static int type_user = 2;
	public static int type_system = 1;
	
}

/*
 * A tree node holding a form key and text, whose toString prints the node and then each child
 * recursively, depth-first.
 */
package com.vellelia.erp.tool;

import java.util.ArrayList;
import java.util.List;

class Content {
	
	String formKey;
	String content;
	List<Content> contentList = new ArrayList<Content>();
	
	public Content(String formKey, String str) {
		this.formKey = formKey;
		this.content = str;
	}
	
	public void add(Content content) {
		this.contentList.add(content);
	}
	
	public String toString() {
		// Each node contributes its key line and its content line before its children's output.
		StringBuilder result = new StringBuilder(formKey + "\n"+this.content+"\n");
		if (!contentList.isEmpty()) {
			for (Content content : contentList) {
				result.append(content.toString());
			}
		}
		return result.toString();
	}
}

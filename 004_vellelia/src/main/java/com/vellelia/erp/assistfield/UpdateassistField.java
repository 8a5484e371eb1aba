/*
 * Calls Update.update with a new, empty form list, then prints a completion message.
 */
package com.vellelia.erp.assistfield;

import java.util.ArrayList;
import java.util.List;

public class UpdateassistField {

	public static void main(String[] args) throws Throwable{
		List<String> formList = new ArrayList<String>();
		Update update = new Update();
		update.update(formList);
		System.out.println("辅助字段移除完成");
	}
	
}

/*
 * Holds shared Schema definitions for common service request fields: user code, password, client
 * code, transaction type and test flag. Each is built once in a static initializer.
 * getService_APISchema builds a new API schema on every call.
 */
package com.vellelia.erp.dataInterface.openapi.common;

import io.swagger.v3.oas.models.media.Schema;

import java.util.ArrayList;
import java.util.List;

public class CommonComponent {

	/**
	 * This is one public mutable instance, so any change made by a caller is seen by every user of
	 * the field.
	 */
	public static Schema Service_UserCode = new Schema();
	static {
		Service_UserCode.setType("string");
		Service_UserCode.setDescription("调用API使用的用户名");
		Service_UserCode.setExample("test");
	}

	public static Schema Service_PassWord = new Schema();
	static {
		Service_PassWord.setType("string");
		Service_PassWord.setDescription("调用API使用的用户密码");
		Service_PassWord.setExample("000");
	}

	public static Schema Service_ERPClientCode = new Schema();
	static {
		Service_ERPClientCode.setType("string");
		Service_ERPClientCode.setDescription("集团代码");
		Service_ERPClientCode.setExample("000");
	}

	/**
	 * A new schema is made on each call, so each API gets its own example URL without touching the
	 * other schemas.
	 */
	public static Schema getService_APISchema(String apiUrl) {
		Schema apiSchema = new Schema();
		apiSchema.setType("string");
		apiSchema.setDescription("接口API");
		apiSchema.setExample(apiUrl);
		return apiSchema;
	}

	public static Schema Service_TransactionType = new Schema();
	static {
		Service_TransactionType.setType("integer");
		Service_TransactionType.setDescription("批量处理的时候，事务提交是否独立，默认是合并提交_0;");
		Service_TransactionType.setExample("0");
		// Allowed values are 0, 1 and 2. The example "0" matches the default described above.
		List<Integer> transactionTypeEnum = new ArrayList<>();
		transactionTypeEnum.add(0);
		transactionTypeEnum.add(1);
		transactionTypeEnum.add(2);
		Service_TransactionType.setEnum(transactionTypeEnum);
	}

	public static Schema Service_Test = new Schema();
	static {
		Service_Test.setType("boolean");
		Service_Test.setDescription("是否模拟操作");

		Service_Test.setExample("true");
	}

}

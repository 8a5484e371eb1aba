/*
 * Maps Java classes onto OpenAPI schema type names.
 */
package com.vellelia.erp.openapi;

import io.swagger.v3.oas.models.media.Schema;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class OpenAPIUtils {

	/**
	 * Compares classes by identity, so subclasses of the listed types fall through to "object".
	 * Long and long become "number", not "integer". Any array type becomes "array". Date here
	 * means java.sql.Date, and java.util.Date is listed separately.
	 */
	public static void setSchemaType(Schema<?> schemaToSet, Class<?> clazz) {
		if (clazz == String.class || clazz == StringBuilder.class || clazz == StringBuffer.class) {
			schemaToSet.setType("string");
		} else if (clazz == Integer.class || clazz == BigInteger.class || clazz == int.class) {
			schemaToSet.setType("integer");
		} else if (clazz == Long.class || clazz == long.class) {
			schemaToSet.setType("number");
		} else if (clazz == BigDecimal.class) {
			schemaToSet.setType("number");
		} else if (clazz == Boolean.class || clazz == boolean.class) {
			schemaToSet.setType("boolean");
		} else if (clazz == Date.class || clazz == java.util.Date.class || clazz == Time.class || clazz == Timestamp.class) {
			schemaToSet.setType("date");
		} else if (clazz.isArray()) {
			schemaToSet.setType("array");
		} else if (clazz == File.class) {
			schemaToSet.setType("file");
		} else {
			schemaToSet.setType("object");
		}
	}

}

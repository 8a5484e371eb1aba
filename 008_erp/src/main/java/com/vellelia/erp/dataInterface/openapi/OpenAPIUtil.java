/*
 * Builds OpenAPI model objects for the configured ERP interfaces: one POST path per interface
 * under /process/, plus the component schemas those paths reference. getPaths and getComponets
 * produce the full set, while getPathItemMap and getSchemas narrow the output to one interface
 * when their parameters contain an APIKey entry. Paths reach schemas only through $ref strings, so
 * the path builder, the request wrapper and getSchemas must agree on the keys "<API>",
 * "<API>_JSONObject" and "ERPAPIResponse". Field schemas come from
 * DataInterfaceRepository.getFieldListByAPI: head-table fields sit at the top level and each other
 * table becomes an array of objects.
 */
package com.vellelia.erp.dataInterface.openapi;

import com.vellelia.erp.dataInterface.openapi.common.CommonComponent;
import com.vellelia.yes.util.ERPStringUtil;

import io.swagger.v3.core.converter.ModelConverters;
import io.swagger.v3.oas.models.Components;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.Paths;
import io.swagger.v3.oas.models.media.Content;
import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.parameters.Parameter;
import io.swagger.v3.oas.models.parameters.RequestBody;
import io.swagger.v3.oas.models.responses.ApiResponse;
import io.swagger.v3.oas.models.responses.ApiResponses;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Open API工具类
 *
 */
public class OpenAPIUtil {
	
	/**
	 * 获取接口请求和响应所需要的Schemas
	 */
	public static Map<String, Schema> getSchemas(Map<String, String> queryParams) throws Throwable {
		Map<String, Schema> schemas = new HashMap<>();
		//YigoERP接口响应信息
		schemas.put("ERPAPIResponse", OpenAPIUtil.convertToSchema(ERPAPIResponse.class));
		//接口请求信息
		if(queryParams.isEmpty()) {
			List<DataInterfaceEntity> dataInterfaceList = DataInterfaceRepository.getDataInterfaceList();
			for (DataInterfaceEntity entity : dataInterfaceList) {
				String apiKey = entity.getDataInterfaceAPI();
				// Two entries per interface: API "SAVE_X" gives "SAVE_X_JSONObject" for the fields
				// and "SAVE_X" for the request wrapper that references them. The first is null
				// when the repository finds no interface for the code.
				schemas.put(apiKey + "_JSONObject", buildFieldSchema(apiKey));
				schemas.put(apiKey, buildRequestSchema(apiKey));
			}
		} else {
			if(queryParams.containsKey("APIKey")) {
				// The key is used as given, so its case must match the reference built from the
				// stored API value; the repository lookup upper-cases it on its own.
				String apiKey = queryParams.get("APIKey");
				schemas.put(apiKey + "_JSONObject", buildFieldSchema(apiKey));
				schemas.put(apiKey, buildRequestSchema(apiKey));
			}
		}
		return schemas;
	}

	/**
	 * 全部接口的路径（启动时生成接口文档用）
	 */
	public static Paths getPaths() {
		Paths paths = new Paths();
		try {
			// An empty parameter map selects every interface; checked failures become
			// RuntimeException, so the method declares no throws clause.
			Map<String, PathItem> pathItemMap = getPathItemMap(new HashMap<>());
			for (String key : pathItemMap.keySet()) {
				paths.addPathItem(key, pathItemMap.get(key));
			}
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
		return paths;
	}

	/**
	 * 全部接口请求和响应的Schemas（启动时生成接口文档用）
	 */
	public static Components getComponets() {
		Components components = new Components();
		try {
			// Uses the same empty-map convention as getPaths, so every interface gets its two
			// schemas, plus the response schema.
			Map<String, Schema> schemas = getSchemas(new HashMap<>());
			for (String key : schemas.keySet()) {
				components.addSchemas(key, schemas.get(key));
			}
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
		return components;
	}

	/**
	 * 获取接口路径
	 */
	public static Map<String, PathItem> getPathItemMap(Map<String, String> queryParams) throws Throwable {
		Map<String, PathItem> pathItemMap = new HashMap<>();
		// The full list is loaded even when filtering by APIKey; the filter then runs in memory.
		List<DataInterfaceEntity> dataInterfaceList = DataInterfaceRepository.getDataInterfaceList();
		if(queryParams.isEmpty()) {
			for (DataInterfaceEntity entity : dataInterfaceList) { //根据接口列表，遍历各个接口，填充路径信息
				PathItem pathItem = buildPathItem(entity.getDataInterfaceAPI(), entity.getDataInterfaceFormKey(), entity.getDataInterfaceName());
				// Path keys are "/process/" followed by the stored API value, such as
				// "/process/SAVE_X".
				pathItemMap.put("/process/" + entity.getDataInterfaceAPI(), pathItem);
			}
		} else {
			if(queryParams.containsKey("APIKey")) {
				String apiKey = queryParams.get("APIKey");
				for (DataInterfaceEntity entity : dataInterfaceList) {
					// The match ignores case, but the path key and the schema reference use the
					// stored casing, not the requested one.
					if(entity.getDataInterfaceAPI().equalsIgnoreCase(apiKey)) {
						PathItem pathItem = buildPathItem(entity.getDataInterfaceAPI(), entity.getDataInterfaceFormKey(), entity.getDataInterfaceName());
						pathItemMap.put("/process/" + entity.getDataInterfaceAPI(), pathItem);
					}
				}
			}
		}
		return pathItemMap;
	}
	
	/**
	 * 动态构造接口请求字段Schema（描述JSONObject里字段的构成，并不是完整的请求JSONObject的构成）
	 */
	private static Schema buildFieldSchema(String apiKey) throws Throwable {
		Map<String, List<DataInterfaceField>> fieldListMap = DataInterfaceRepository.getFieldListByAPI(apiKey);
		Schema fieldSchema = new Schema();
		fieldSchema.setProperties(new HashMap<>());
		// Null propagates to getSchemas when the interface code is not found.
		if(fieldListMap == null) {
			return null;
		}
		for (String tableKey : fieldListMap.keySet()) { //遍历该接口对应的所有数据库表，如果表名是HeadTable, 全部作为单头表来处理
			// Keys that are null or end in "(HeadTable)" or "_NODB" take the else branch and
			// become top-level properties; every other key becomes an array property named after
			// its table.
			if(tableKey != null && !(isHeadTableKey(tableKey) || isNoDbKey(tableKey))) { //作为表格字段处理
				Schema tableSchema = new Schema();
				tableSchema.setProperties(new HashMap<>());
				tableSchema.setType("object");
				List<String> requiredList = new ArrayList<>();
				String tableCaption = "";
				for (DataInterfaceField dataInterfaceField : fieldListMap.get(tableKey)) {
					// Overwritten for each field, so the array's description ends up as the table
					// caption of the last field in the group.
					tableCaption = dataInterfaceField.getTableCapiton();
					Schema prop = new Schema();
					applyFieldType(prop, dataInterfaceField.getControlType(), dataInterfaceField.getDataType());
					prop.setDescription(dataInterfaceField.getCaption());
					if(!ERPStringUtil.isBlankOrNull(dataInterfaceField.getExample())) {
						prop.setExample(dataInterfaceField.getExample());
					}
					if(dataInterfaceField.getEnum() != null && dataInterfaceField.getEnum().size() > 0) {
						prop.setEnum(dataInterfaceField.getEnum());
					}
					if(dataInterfaceField.isRequired()) {
						requiredList.add(dataInterfaceField.getKey());
					}
					// A positive length from the metadata wins; otherwise Dict control fields get
					// a fixed maxLength of 30 and all other fields get none.
					if(dataInterfaceField.getMaxLength() > 0) {
						prop.setMaxLength(dataInterfaceField.getMaxLength());
					} else if(dataInterfaceField.getControlType().equalsIgnoreCase("Dict")) {
						prop.setMaxLength(30);
					}
					tableSchema.getProperties().put(dataInterfaceField.getKey(), prop);
				}
				tableSchema.setRequired(requiredList);
				//作为数组对象，填充到fieldSchema中
				Schema tableSchemaPayload = new Schema();
				// Line items are described as an array of objects: key "EGS_Dtl" yields {type:
				// array, items: {type: object, properties: ...}}.
				tableSchemaPayload.setItems(tableSchema);
				tableSchemaPayload.setType("array");
				tableSchemaPayload.setDescription(tableCaption);
				fieldSchema.getProperties().put(tableKey, tableSchemaPayload);
			} else { //作为单头表处理
				List<String> requiredList = new ArrayList<>();
				// The existing required list is copied first because several groups can land at
				// the top level, such as the head table and a _NODB group, and each must add to
				// the list rather than replace it.
				if(fieldSchema.getRequired() != null) {
					requiredList.addAll(fieldSchema.getRequired());
				}
				for (DataInterfaceField dataInterfaceField : fieldListMap.get(tableKey)) {
					Schema prop = new Schema();
					applyFieldType(prop, dataInterfaceField.getControlType(), dataInterfaceField.getDataType());
					prop.setDescription(dataInterfaceField.getCaption());
					if(!ERPStringUtil.isBlankOrNull(dataInterfaceField.getExample())) {
						prop.setExample(dataInterfaceField.getExample());
					}
					if(dataInterfaceField.getEnum() != null && dataInterfaceField.getEnum().size() > 0) {
						prop.setEnum(dataInterfaceField.getEnum());
					}
					if(dataInterfaceField.getMaxLength() > 0) {
						prop.setMaxLength(dataInterfaceField.getMaxLength());
					} else if(dataInterfaceField.getControlType().equalsIgnoreCase("Dict")) {
						prop.setMaxLength(30);
					}
					if(dataInterfaceField.isRequired()) {
						requiredList.add(dataInterfaceField.getKey());
					}
					// A key present in more than one top-level group keeps the property from the
					// group iterated last.
					fieldSchema.getProperties().put(dataInterfaceField.getKey(), prop);
				}
				fieldSchema.setRequired(requiredList);
			}
		}
		return fieldSchema;
	}
	
	/**
	 * Matches the suffix that DataInterfaceRepository.fillFieldMap appends to the head table key.
	 */
	private static boolean isHeadTableKey(String tableKey) {
		return tableKey.endsWith("(HeadTable)");
	}
	
	private static boolean isNoDbKey(String tableKey) {
		return tableKey.endsWith("_NODB");
	}
	
	/**
	 * Java实体类转成对应的Schema对象
	 */
	public static Schema<?> convertToSchema(Class<?> javaClass){
        // ModelConverters returns every schema it discovers from the class, keyed by schema name.
        Map<String, Schema> schemaMap = ModelConverters.getInstance().read(javaClass);
        String schemaKey = javaClass.getSimpleName();
        // A non-empty @Schema name replaces the simple class name as the lookup key;
        // ERPAPIResponse's annotation sets only a description, so it is found under
        // "ERPAPIResponse".
        if (javaClass.isAnnotationPresent(io.swagger.v3.oas.annotations.media.Schema.class)) {
            String schemaName = javaClass.getAnnotation(io.swagger.v3.oas.annotations.media.Schema.class).name();
            if (!schemaName.isEmpty()) {
            	schemaKey = schemaName;
            }
        }
        return schemaMap.get(schemaKey);
    }

	/**
	 * 动态构造接口请求实体类Schema
	 */
	private static Schema buildRequestSchema(String apiKey) {
		Schema requestJSON = new Schema();
		List<String> requestJSONRequired = new ArrayList<>();
		// Only the interface code and the field payload are marked required in the wrapper.
		requestJSONRequired.add("Service_API");
		requestJSONRequired.add("Service_JSONObject");
		requestJSON.setRequired(requestJSONRequired);
        Map<String, Schema> requestJSONProperties = new HashMap<>();
        requestJSON.setProperties(requestJSONProperties);
		Schema tmp = new Schema();
		tmp.setType("object");
    	tmp.setDescription("业务请求信息");
		// Points at the "<API>_JSONObject" entry that getSchemas stores next to this wrapper;
		// renaming either key breaks the reference.
		tmp.set$ref("#/components/schemas/" + apiKey + "_JSONObject");
		requestJSONProperties.put("Service_JSONObject", tmp);
		requestJSONProperties.put("Service_API", CommonComponent.getService_APISchema(apiKey));
		requestJSONProperties.put("Service_Test", CommonComponent.Service_Test);
		requestJSONProperties.put("Service_TransactionType", CommonComponent.Service_TransactionType);
		requestJSONProperties.put("Service_ERPClientIDCode", CommonComponent.Service_ERPClientCode);
		requestJSONProperties.put("Service_UserCode", CommonComponent.Service_UserCode);
		requestJSONProperties.put("Service_PassWord", CommonComponent.Service_PassWord);
		return requestJSON;
	}
	
	/**
	 * 构建接口路径信息
	 */
	private static PathItem buildPathItem(String dataInterfaceAPI, String dataInterfaceFormKey, String dataInterfaceName) {
		//构造接口路径对象
        PathItem pathItem = new PathItem();
        //设置operation并添加到pathItem
        Operation operation = new Operation();
        //设置扩展属性
        Map<String, Object> extensions = new HashMap<>();
        // Every operation gets the same fixed extension value, whatever the interface does.
        extensions.put("x-InvokeFlag", "Create");
        operation.setExtensions(extensions);
        //设置路径对应的Method
        pathItem.setPost(operation);
        //设置接口所属的分类
        operation.setTags(Arrays.asList(dataInterfaceFormKey));
        //设置接口描述
        operation.setSummary(dataInterfaceName);
        //设置接口对应的API
        operation.setOperationId(dataInterfaceAPI);
        //构造请求header
        List<Parameter> requestParameters = new ArrayList<>();
        operation.setParameters(requestParameters);
        // Three required header parameters follow, each a string with a fixed example value that
        // is the same for every operation.
        Parameter cmd = new Parameter().name("cmd").in("header").required(true).description("命令名称");
        Schema cmdSchema = new Schema();
        cmdSchema.setType("string");
        cmdSchema.setExample("InvokeExtService2");
        cmd.setSchema(cmdSchema);
        requestParameters.add(cmd);
        Parameter service = new Parameter().name("service").in("header").required(true).description("服务名称");
        Schema serviceSchema = new Schema();
        serviceSchema.setType("string");
        serviceSchema.setExample("InvokeUnsafeService");
        service.setSchema(serviceSchema);
        requestParameters.add(service);
        Parameter extSvrName = new Parameter().name("extSvrName").in("header").required(true).description("扩展服务名称");
        Schema extSvrNameSchema = new Schema();
        extSvrNameSchema.setType("string");
        extSvrNameSchema.setExample("ERPWebService");
        extSvrName.setSchema(extSvrNameSchema);
        requestParameters.add(extSvrName);
        //设置请求body
        RequestBody requestBody = new RequestBody();
        operation.setRequestBody(requestBody);
        Content requestContent = new Content();
        requestBody.setContent(requestContent);
        MediaType requestMediaType = new MediaType();
        requestContent.addMediaType("application/json", requestMediaType);
        Schema requestJSONSchema = new Schema();
        requestMediaType.setSchema(requestJSONSchema);
        // References the request wrapper registered under the bare API key.
        requestJSONSchema.set$ref("#/components/schemas/" + dataInterfaceAPI);
        //构造响应结果
        ApiResponses apiResponses = new ApiResponses();
        operation.setResponses(apiResponses);
        ApiResponse response200 = new ApiResponse();
        apiResponses.put("200", response200);
        response200.setDescription("接口调用结果");
        Content responseContent = new Content();
        response200.setContent(responseContent);
        MediaType responseMediaType = new MediaType();
        responseContent.addMediaType("application/json", responseMediaType);
        Schema responseSchema = new Schema();
        responseMediaType.setSchema(responseSchema);
        responseSchema.set$ref("#/components/schemas/ERPAPIResponse");
		return pathItem;
	}
	
	/**
	 * Dict control fields accept either a string or an int64 integer through anyOf. Otherwise
	 * Integer maps to an int32 integer, Numeric to number, and any other data type, such as
	 * Varchar, to string. Both comparisons ignore case.
	 */
	private static void applyFieldType(Schema fieldSchema, String erpControlType, String erpDataType) {
		//字典字段可接受字符串或int64数字，其它字段按数据类型映射
		if(erpControlType.equalsIgnoreCase("Dict")) {
			fieldSchema.anyOf(Arrays.asList(
				new Schema().type("string"),
				new Schema().type("integer").format("int64")
			));
		} else {
			if(erpDataType.equalsIgnoreCase("Integer")) {
				fieldSchema.setType("integer");
				fieldSchema.setFormat("int32");
			} else if(erpDataType.equalsIgnoreCase("Numeric")) {
				fieldSchema.setType("number");
			} else {
				fieldSchema.setType("string");
			}
		}
	}
}

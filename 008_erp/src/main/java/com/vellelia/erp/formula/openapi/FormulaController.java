/*
 * Serves the formula document. It reads ERPFunctionUtil's static midCustomClasses registry through
 * reflection and sorts it by class name. For each class it loads the class and turns its
 * annotations and its registered CustomMethod list into a schema whose properties are the formulas
 * and their parameters. A Decorator annotation on a method is folded into that formula's property
 * key. All schemas go under components with empty paths, and there is no per-class error handling,
 * so any failure aborts the whole response.
 */
package com.vellelia.erp.formula.openapi;

import com.vellelia.erp.function.CustomMethod;
import com.vellelia.erp.function.Decorator;
import com.vellelia.erp.function.ERPCustomClass;
import com.vellelia.erp.function.ERPFunctionUtil;
import com.vellelia.erp.openapi.OpenAPIUtils;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.util.ProjectSystemInfoUtil;
import com.fasterxml.jackson.core.JsonProcessingException;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.models.Components;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Paths;
import io.swagger.v3.oas.models.info.Info;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.servers.Server;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.springdoc.core.AbstractRequestService;
import org.springdoc.core.GenericResponseService;
import org.springdoc.core.OpenAPIService;
import org.springdoc.core.OperationService;
import org.springdoc.core.SpringDocConfigProperties;
import org.springdoc.core.SpringDocProviders;
import org.springdoc.core.customizers.SpringDocCustomizers;
import org.springdoc.core.providers.SpringWebProvider;
import org.springdoc.webmvc.api.OpenApiResource;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 公式与装饰器openapi文档生成
 *
 */
@RestController
@RequestMapping(value = {"/api-docs/formula"}) // 访问/api-docs/formula返回公式openapi json文档
@Tag(name = "YigoERP公式")
@Deprecated
public class FormulaController extends OpenApiResource {

	public FormulaController(ObjectFactory<OpenAPIService> openAPIBuilderObjectFactory,
			AbstractRequestService requestBuilder, GenericResponseService responseBuilder,
			OperationService operationParser, SpringDocConfigProperties springDocConfigProperties,
			SpringDocProviders springDocProviders, SpringDocCustomizers springDocCustomizers) {
		super(openAPIBuilderObjectFactory, requestBuilder, responseBuilder, operationParser, springDocConfigProperties, springDocProviders,
				springDocCustomizers);
	}
	// Injected after construction; only getServerUrl reads it.
	@Autowired
	SpringDocProviders docProviders;
	
	@Override
	@GetMapping
	public byte[] openapiJson(HttpServletRequest request, String apiDocsUrl, Locale locale)
			throws JsonProcessingException {
		OpenAPI openAPI = new OpenAPI();
		List<Server> servers = new ArrayList<Server>();
		// The server URL is just the context path, so it is relative to the host that served the
		// request.
		servers.add(new Server().url(request.getContextPath()));
		openAPI.info(new Info().title("YigoERP公式").version(ProjectSystemInfoUtil.getVersion())).servers(servers);
		try {
			// The field is static, hence get(null); setAccessible lets the read succeed regardless
			// of the field's declared access.
			Field mField = ERPFunctionUtil.class.getDeclaredField("midCustomClasses");
			mField.setAccessible(true);
			StringHashMap<ERPCustomClass> data = (StringHashMap<ERPCustomClass>) mField.get(null);
			// The raw comparator orders keys by String.compareTo, that is by UTF-16 code units, so
			// "com.x.B" sorts before "com.x.a" because 'B' (66) is below 'a' (97); a non-String
			// key would fail the cast.
			Map<String, ERPCustomClass> sorted = new TreeMap<String, ERPCustomClass>(new Comparator() {
				public int compareStrings(String o1, String o2) {
					return o1.compareTo(o2);
				}

				@Override
				public int compare(Object o1, Object o2) {
					return compareStrings((String) o1, (String) o2);
				}
			});
			sorted.putAll(data);
			Map<String, Schema> schemas = new LinkedHashMap<String, Schema>();
			for (String key : sorted.keySet()) {
				// Values come from the original map; sorted only supplies the key order.
				ERPCustomClass v = data.get(key);
				// Each key is used as a fully qualified class name; a key that cannot be loaded
				// throws and fails the whole document.
				Class<?> cls = Class.forName(key);
				Schema schema = new Schema();
				schema.setName(key);
				schema.setTitle(key);
				schemas.put(key, schema);
				// 是否已经弃用
				Deprecated deprecated = cls.getAnnotation(Deprecated.class);
				if (deprecated != null)
					schema.setDeprecated(true);
				OpenAPIDefinition openAPIDefinition = cls.getAnnotation(OpenAPIDefinition.class);
				if (openAPIDefinition != null)
					schema.setDescription(openAPIDefinition.info().description());
				Field methodField = ERPCustomClass.class.getDeclaredField("methods");
				methodField.setAccessible(true);
				// Each ERPCustomClass's registered method list is read reflectively; a null list
				// would throw in the loop below.
				List<CustomMethod> methods = (List<CustomMethod>) methodField.get(v);
				for (CustomMethod method : methods) {
					Schema mSchema = new Schema();
					mSchema.setName(method.getMethodName());
					mSchema.setTitle(method.getMethodName());
					// The name and title come from the CustomMethod's registered name, while
					// deprecation, description and parameters come from the reflected Method it
					// wraps.
					Method cMethod = method.getMethod();
					// 是否已经弃用
					deprecated = cMethod.getAnnotation(Deprecated.class);
					if (deprecated != null)
						mSchema.setDeprecated(true);
					
					Operation operation = cMethod.getAnnotation(Operation.class);
					if (operation != null) {
						mSchema.setDescription(operation.description());
					}
					Parameter[] parameters = cMethod.getParameters();
					for (Parameter propParam : parameters) {
						io.swagger.v3.oas.annotations.Parameter propParamInfo = propParam.getAnnotation(io.swagger.v3.oas.annotations.Parameter.class);
						Schema propSchema = new Schema();
						OpenAPIUtils.setSchemaType(propSchema, propParam.getType());
						propSchema.setName(propParam.getName());
						propSchema.setTitle(propParam.getType().getName());

						if (propParamInfo == null)
							propSchema.setDescription("参数未描述");
						else
							propSchema.setDescription(propParamInfo.description());

						mSchema.addProperty("参数：" + propParam.getName(), propSchema);

					}
					Decorator annotation = cMethod.getAnnotation(Decorator.class);
					String dInfo = "";
					if (annotation != null) {
						// Example: formulaClass com.x.F, methodName "m" and value V give
						// "(com.x.F.m的V装饰器)".
						dInfo = "(" + annotation.formulaClass().getName() + "." + annotation.methodName() + "的" + annotation.value().toString() + "装饰器)";
					}
					// Two undecorated formulas with the same name share the key "公式：" plus that
					// name, so the later one replaces the earlier; no return-value property is
					// added here.
					schema.addProperty("公式：" + method.getMethodName() + (annotation == null ? "" : dInfo), mSchema);
				}
			}
			// 添加到组件类型
			openAPI.setComponents(new Components());
			openAPI.setPaths(new Paths());
			if (schemas != null)
				for (String key : schemas.keySet()) {
					openAPI.getComponents().addSchemas(key, schemas.get(key));
				}
		} catch (Throwable e) {
			// Every failure, including reflection errors and unloadable classes, is wrapped
			// unchecked, so the caller gets an error instead of a partial document.
			throw new RuntimeException(e);
		}
		return super.writeJsonValue(openAPI);
	}

	@Override
	protected String getServerUrl(HttpServletRequest request, String apiDocsUrl) {
		String requestUrl = decode(request.getRequestURL().toString());
		Optional<SpringWebProvider> webProvider = docProviders.getSpringWebProvider();
		String prefix = "";
		if (webProvider.isPresent())
			prefix = webProvider.get().findPathPrefix(springDocConfigProperties);

		return requestUrl.substring(0, (requestUrl.length()) - apiDocsUrl.length() - prefix.length());
	}
}

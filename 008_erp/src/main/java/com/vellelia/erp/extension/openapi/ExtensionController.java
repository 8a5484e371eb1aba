/*
 * Serves the extension API document. Instead of scanning Spring handlers, openapiJson reads the
 * EGS_ExtensionTechnology table, loads each listed extension-point class by reflection, and turns
 * its annotations, declared methods, parameters and return types into nested Schema objects. These
 * go under components, and paths are left empty. A database context is created per request and
 * closed in a finally block on every exit. getServerUrl builds the server URL by cutting the docs
 * path and the Spring path prefix off the request URL.
 */
package com.vellelia.erp.extension.openapi;

import com.vellelia.erp.billentity.common.EGS_ExtensionTechnology;
import com.vellelia.erp.extension.ExampleClass;
import com.vellelia.erp.openapi.OpenAPIUtils;
import com.vellelia.yes.util.ProjectSystemInfoUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.util.ContextBuilder;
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

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 增强接口openapi文档生成
 *
 */
@RestController
@RequestMapping(value = {"/api-docs/extension"})
@Tag(name = "YigoERP增强接口API列表")
public class ExtensionController extends OpenApiResource {
	// Used only at debug level, so reflection and close failures caught below leave no visible
	// trace unless debug logging is enabled for this class.
	static final private Logger logger = LoggerFactory.getLogger(ExtensionController.class);

	public ExtensionController(ObjectFactory<OpenAPIService> openAPIBuilderObjectFactory,
			AbstractRequestService requestBuilder, GenericResponseService responseBuilder,
			OperationService operationParser, SpringDocConfigProperties springDocConfigProperties,
			SpringDocProviders springDocProviders, SpringDocCustomizers springDocCustomizers) {
		super(openAPIBuilderObjectFactory, requestBuilder, responseBuilder, operationParser, springDocConfigProperties, springDocProviders,
				springDocCustomizers);
	}

	// Mapped to GET on the class path itself; the single server entry is the request's context
	// path (for example "/app"), so clients resolve against the deployed application rather than a
	// full host URL.
	@Override
	@GetMapping
	public byte[] openapiJson(HttpServletRequest request, String apiDocsUrl, Locale locale)
			throws JsonProcessingException {
		OpenAPI openAPI = new OpenAPI();
		List<Server> servers = new ArrayList<Server>();
		servers.add(new Server().url(request.getContextPath()));
		openAPI.info(new Info().title("YigoERP增强接口API").version(ProjectSystemInfoUtil.getVersion())).servers(servers);
		DefaultContext context = null;
		try {
			context = ContextBuilder.create();

			// Rows arrive ordered by tleft, and data is a LinkedHashMap, so schemas keep that
			// order in the output; a later row with the same name replaces the earlier schema but
			// keeps its position.
			List<EGS_ExtensionTechnology> rows = EGS_ExtensionTechnology
					.parseRowset(null, context.getDBManager().execPrepareQuery("select * from EGS_ExtensionTechnology order by tleft"));
			// A null rowset yields a null body; the finally block still closes the context.
			if (rows == null) {
				return null;
			}

			Map<String, Schema> data = new LinkedHashMap<>();
			for (EGS_ExtensionTechnology row : rows) {
				// Rows with parent ID 0 are skipped, so only rows that sit under a parent become
				// schemas.
				if (row.getParentID() == 0) {
					continue;
				}
				Schema schemas = new Schema();
				schemas.setName(row.getName());
				schemas.setTitle(row.getExtensionPoint());
				// The schema is stored before any reflection, so if the class cannot be loaded the
				// entry still appears with only its name and the extension point as title.
				data.put(row.getName(), schemas);
				// Failures here are logged and the loop moves to the next row, so one bad class
				// does not fail the document; properties already added before the failure stay on
				// that schema.
				try {
					// 增强的类
					Class<?> extClass = Class.forName(row.getExtensionPoint());
					// 增强描述
					OpenAPIDefinition openAPIDefinition = extClass.getAnnotation(OpenAPIDefinition.class);
					if (openAPIDefinition != null)
						schemas.setDescription(openAPIDefinition.info().description());
					// 是否已经弃用
					Deprecated deprecated = extClass.getAnnotation(Deprecated.class);
					if (deprecated != null)
						schemas.setDeprecated(true);

					// 示例类
					ExampleClass exampleClass = extClass.getAnnotation(ExampleClass.class);
					if (exampleClass != null) {
						schemas.setExample(exampleClass.className());
					}

					// getDeclaredMethods returns methods declared by the class itself, including
					// non-public ones, but not inherited ones, and in no guaranteed order.
					for (Method method : extClass.getDeclaredMethods()) {
						Schema methodSchema = new Schema();
						methodSchema.setName(method.getName());
						methodSchema.setTitle(extClass.getName() + "." + method.getName());

						Operation operation = method.getAnnotation(Operation.class);
						if (operation != null) {
							methodSchema.setDescription(operation.description());
						}

						for (Parameter propParam : method.getParameters()) {
							io.swagger.v3.oas.annotations.Parameter propParamInfo = propParam
									.getAnnotation(io.swagger.v3.oas.annotations.Parameter.class);
							Schema propSchema = new Schema();
							OpenAPIUtils.setSchemaType(propSchema, propParam.getType());

							propSchema.setName(propParam.getName());
							propSchema.setTitle(propParam.getType().getName());

							if (propParamInfo == null)
								propSchema.setDescription("参数未描述");
							else
								propSchema.setDescription(propParamInfo.description());

							// The prefixes let parameters and the return entry share one property
							// map; the parameter's type name, e.g. "java.lang.String", goes in the
							// title.
							methodSchema.addProperty("参数：" + propParam.getName(), propSchema);

						}
						// 方法是否已经弃用
						deprecated = method.getAnnotation(Deprecated.class);
						if (deprecated != null)
							methodSchema.setDeprecated(true);
						Schema retSchema = new Schema();
						OpenAPIUtils.setSchemaType(retSchema, method.getReturnType());
						retSchema.setName("返回值：");
						retSchema.setTitle(method.getReturnType().getName());
						// The return entry's name doubles as its key, so each method schema holds
						// exactly one "返回值：" property.
						methodSchema.addProperty(retSchema.getName(), retSchema);
						// Overloads share the key "方法：" plus the method name, so a later overload
						// replaces the earlier one in the class schema.
						schemas.addProperty("方法：" + method.getName(), methodSchema);
					}
				} catch (Exception e) {
					logger.debug(e.toString());
				}
			}
			// 添加到组件类型
			openAPI.setComponents(new Components());
			openAPI.setPaths(new Paths());
			if (data != null)
				for (String key : data.keySet()) {
					openAPI.getComponents().addSchemas(key, data.get(key));
				}
		} catch (Throwable e) {
			logger.debug(e.toString());
			throw new RuntimeException(e);
		} finally {
			if (context != null)
				try {
					context.close();
				} catch (Throwable e) {
					logger.debug(e.toString());
				}
		}
		// Serialization runs only after the context has been closed.
		return super.writeJsonValue(openAPI);
	}

	@Override
	protected String getServerUrl(HttpServletRequest request, String apiDocsUrl) {
		String requestUrl = decode(request.getRequestURL().toString());
		Optional<SpringWebProvider> webProvider = springDocProviders.getSpringWebProvider();
		String prefix = "";
		if (webProvider.isPresent())
			prefix = webProvider.get().findPathPrefix(springDocConfigProperties);

		return requestUrl.substring(0, (requestUrl.length()) - apiDocsUrl.length() - prefix.length());
	}
}

/*
 * Exposes one GET endpoint under /api/datainterface that returns, as a JSON list, the interface
 * definitions read by DataInterfaceRepository.getDataInterfaceList, with Swagger annotations
 * describing it in the generated API documentation.
 */
package com.vellelia.erp.dataInterface.openapi;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * YigoERP业务接口列表类
 */
@RestController
@RequestMapping("/api/datainterface")
@Tag(name = "YigoERP业务接口API列表")
public class DataInterfaceListController {
        
	@Operation(summary = "获取所有业务接口定义", description = "返回系统中所有已启用的业务接口定义列表")
	@ApiResponses({
		@ApiResponse(responseCode = "200", description = "成功获取接口列表",
			content = @Content(mediaType = "application/json", schema=@Schema(implementation = DataInterfaceEntity.class))),
		@ApiResponse(responseCode = "400", description = "获取接口列表失败",
			content = @Content(mediaType = "application/json", schema=@Schema(implementation = DataInterfaceEntity.class)))
	})
	@GetMapping
	public ResponseEntity<List<DataInterfaceEntity>> getDataInterfaceList() throws Throwable {
		// Always answers 200 OK with the list; any failure in the repository arrives as a
		// RuntimeException and propagates out of this method rather than being turned into a
		// response here.
		return ResponseEntity.ok(DataInterfaceRepository.getDataInterfaceList());
	}
}

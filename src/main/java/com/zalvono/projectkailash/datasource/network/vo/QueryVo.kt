package com.zalvono.projectkailash.datasource.network.vo

/**
 * Reply of the API info query: API name to its path and versions.
 */
class QueryVo : BaseDataVo<Map<String, ApiPath>>()

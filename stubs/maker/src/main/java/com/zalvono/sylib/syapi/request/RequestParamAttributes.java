// Stand-in for the maker's web-API library (sylib.syapi.request.RequestParamAttributes): the
// per-parameter settings holder of AbstractRequest; no setting is read in this build.
package com.zalvono.sylib.syapi.request;

public class RequestParamAttributes {
}

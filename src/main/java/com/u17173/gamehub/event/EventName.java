/*
 * Event name strings grouped by flow: gateway lookup, review flow, language switch and the upgrade
 * prompt. Each value is the lower-case snake form of its constant's name.
 */
package com.u17173.gamehub.event;

public interface EventName {
    /**
     * The gateway names form a start, success and error triple.
     */
    String GET_GATEWAY_ERROR = "get_gateway_error";
    String GET_GATEWAY_START = "get_gateway_start";
    String GET_GATEWAY_SUCCESS = "get_gateway_success";
    /**
     * The review names cover starting the flow, its outcome and fetching the review info.
     */
    String START_REVIEW_FLOW = "start_review_flow";
    String START_REVIEW = "start_review";
    String REVIEW_FLOW_FAIL = "review_flow_fail";
    String REVIEW_FLOW_SUCCESS = "review_flow_success";
    String GET_REVIEW_INFO_SUCCESS = "get_review_info_success";
    String GET_REVIEW_INFO_FAIL = "get_review_info_fail";
    String SWITCH_LANGUAGE = "switch_language";

    /**
     * 触发升级接口
     */
    String UPGRADE_INVOKE = "upgrade_invoke";
    /**
     * 更新请求开始
     */
    String UPGRADE_REQUEST_START = "upgrade_request_start";
    /**
     * 更新请求成功
     */
    String UPGRADE_REQUEST_SUCCESS = "upgrade_request_success";
    /**
     * 更新请求失败
     */
    String UPGRADE_REQUEST_ERROR = "upgrade_request_error";
    /**
     * 显示更新界面
     */
    String UPGRADE_SHOW = "upgrade_show";
    /**
     * 点击更新
     */
    String UPGRADE_UPDATE_CLICK = "upgrade_update_click";
    /**
     * 点击关闭
     */
    String UPGRADE_CLOSE_CLICK = "upgrade_close_click";
}

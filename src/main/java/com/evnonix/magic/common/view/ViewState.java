/*
 * The four page display states that PageStateManager moves its container between.
 */
package com.evnonix.magic.common.view;

/**
 * 当前页面的显示状态
 */
public enum ViewState {
	Loaded,			// 正常状态，数据加载完成
	Loading,		// 加载框状态，数据加载中
	Empty,			// 空视图状态，无数据
	Error,			// 错误视图状态
};

/*
 * Gson-mapped, serializable full order holding its service, car, pricing, appointments and an
 * ordered list of OrderStep entries. Cancellation and refund override normal progress: when either
 * is active, the current step becomes the cancel or refund step, and the last list entry. Payment
 * is judged by walking the step list from the front.
 */
package com.evnonix.magic.model.order;

import com.google.gson.annotations.SerializedName;
import com.evnonix.magic.model.Advisor;
import com.evnonix.magic.model.DeliverAddress;
import com.evnonix.magic.model.DrivingLicence;
import com.evnonix.magic.model.Item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class Order implements Serializable {
	public static final int STYLE_MAINTAIN = 1;
	public static final int STYLE_PECCANCY = 2;
	public static final int STYLE_CERTIFICATE = 3;

	public long id;
	@SerializedName("create_time")
	public long createTime = 0;
	public Advisor advisor; // 私人顾问简介
	public String msg; // 状态描述
	@SerializedName("demand_name")
	public String demandName; // 需求名称
	@SerializedName("type")
	public int serviceId; // 服务ID
	@SerializedName("type_name")
	public String serviceName; // 服务名称
	public ArrayList<OrderStep> steps; // 订单步骤流程
	@SerializedName("current_step")
	public OrderStep currentStep;
	public int style;

	@SerializedName("back_car")
	public OrderAppointment backCarAppointment;
	@SerializedName("take_car")
	public OrderAppointment takeCarAppointment;
	@SerializedName("repeat_order")
	public OrderRepeat repeat;

	public OrderService service;
	public OrderComment comment; // 评论
	public OrderCar car;
	public OrderExpress express; // 快递
	public OrderPrice price;
	public OrderCancel cancel; // 订单取消
	public OrderRefund refund; // 订单退款
	@SerializedName("items")
	public ArrayList<Item> items;
	public OrderDriver driver;
	public OrderShop shop;

	@SerializedName("driving_licence")
	public DrivingLicence drivingLicense; // 行驶证信息
	
	public DeliverAddress delivery;

	/**
	 * Canceled means a cancel block exists with a positive step; a missing block or step 0 means
	 * not canceled.
	 */
	public boolean isOrderCanceled() {
		return cancel != null && cancel.step > 0;
	}

	public boolean isOrderRefund() {
		return refund != null && refund.status > 0;
	}

	/**
	 * Depends on steps being in ascending id order. For ids 5 through 50 with status 2 on step 50,
	 * the result is true, and a list that ends at 40 gives false.
	 */
	public boolean isPayCompleted() {
		if (steps == null || steps.size() == 0
				|| isOrderRefund()
				|| isOrderCanceled()) {
			return false;
		}

		for (OrderStep step : steps) {
			// The first pay step decides by its status; if a step past STEP_PAY comes before any
			// pay step, payment counts as done.
			if (step.id == OrderStep.STEP_PAY) {
				return step.status == OrderStep.STATUS_COMPLETE;
			} else if (step.id > OrderStep.STEP_PAY) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 是否是当前的步骤
	 */
	public boolean isCurrentStep(OrderStep orderStep) {
		// Cancel wins over refund when both are set; in the normal case currentStep must not be
		// null.
		if (isOrderCanceled()) {
			return orderStep.id == OrderStep.STEP_CANCEL;
		} else if (isOrderRefund()) {
			return orderStep.id == OrderStep.STEP_REFUND;
		} else {
			return orderStep.id == currentStep.id;
		}
	}
	
	/**
	 * 是否为最后一步（无论是哪一流程的订单）
	 */
	public boolean isLastStep(OrderStep orderStep) {
		// With no steps, any step counts as the last one.
		if (steps == null || steps.size() == 0) {
			return true;
		}
		
		OrderStep step = steps.get(steps.size() - 1);
		return step.id == orderStep.id;
	}

	/**
	 * 获取当前步骤
	 */
	public OrderStep getCurrentStep() {
		if (steps == null || steps.size() == 0) {
			return null;
		}

		// For a canceled or refunded order, the last list entry is returned as the current step.
		if (isOrderCanceled() || isOrderRefund()) {
			return steps.get(steps.size() - 1);
		}

		// Returns the list entry matching currentStep's id, which needs currentStep non-null; null
		// when no entry matches.
		for (OrderStep step : steps) {
			if (step.id == currentStep.id) {
				return step;
			}
		}

		return null;
	}
}

/*
 * Builds app dialogs from custom layouts: an alert with one button, a confirm dialog with two, and
 * a dialog wrapping a caller's view with two buttons. The public show methods check the texts,
 * then call private create methods that show the dialog, swap in the layout, fill its views and
 * attach separate listener classes for clicks and dismissal. Every dialog is returned already
 * showing and cannot be cancelled by the back key or an outside touch, so only its buttons close
 * it.
 */
package com.evnonix.magic.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.evnonix.magic.R;

/**
 * 通用的DialogUtils, 用来创建各种对话框的工具类。
 */
public final class DialogUtils {

	/**
	 * 显示一个普通的 Alert Dialog.
	 * 
	 * @param context
	 *            Context, 需要Context类型来才能显示出来Dialog
	 * @param title
	 *            String, 标题
	 * @param message
	 *            String, 消息内容
	 * @param okBtnString
	 *            String, 按钮内容.
	 * @param okCallback
	 *            ConfirmCallback, 回调方法, 点击按钮之后会回调本方法。
	 * @param dismissCallback
	 *            DismissCallback, 回调方法
	 * @return Dialog 返回创建好并且显示的Dialog
	 * @throws IllegalArgumentException
	 *             如果 title 和 message 同时为空，会抛出 参数异常.
	 */
	public static AlertDialog showAlertDialog(Context context, CharSequence title, CharSequence message,
			CharSequence okBtnString, ConfirmCallback okCallback, DismissCallback dismissCallback) {
		// 如果 meesage 和 title 同时为空。抛出参数异常提示.
		if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message))
			throw new IllegalArgumentException("AlertDialog title and message can not be empty at same time");
		// 获得 Dialog, 并进行样式的初始化
		return createAlertDialog(context, title, message, okBtnString, okCallback, dismissCallback);
	}

	/**
	 * 显示一个普通的 Confirm Dialog.
	 * 
	 * @param context
	 *            Context, 需要Context类型来才能显示出来Dialog
	 * @param title
	 *            String, 标题
	 * @param message
	 *            String, 消息内容
	 * @param positiveBtnString
	 *            String, 确认按钮的按钮内容.
	 * @param negativeBtnString
	 *            String, 取消按钮的按钮内容.
	 * @param positiveCallback
	 *            ConfirmCallback, 确认点击的回调.
	 * @param negativeCallback
	 *            ConfirmCallback, 取消点击的回调.
	 * @param dismissCallback
	 *            DismissCallback, 回调方法
	 * @return Dialog 返回创建好并且显示的Dialog
	 * @throws IllegalArgumentException
	 *             如果 title 和 message 同时为空，或者按钮内容为空，会抛出 参数异常.
	 */
	public static AlertDialog showConfirmDialog(Context context, CharSequence title, CharSequence message, CharSequence positiveBtnString,
			CharSequence negativeBtnString, ConfirmCallback positiveCallback, ConfirmCallback negativeCallback, DismissCallback dismissCallback) {
		// 如果 meesage 和 title 同时为空。抛出参数异常提示.
		if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message))
			throw new IllegalArgumentException("AlertDialog title and message can not be empty at same time");
		// 如果确认或者取消按钮的内容为空，抛出提示
		if (TextUtils.isEmpty(positiveBtnString))
			throw new IllegalArgumentException("PositiveButtonText can not be empty...");
		// Both button texts are required here, unlike showAlertDialog where an empty button text
		// keeps the layout's default.
		if (TextUtils.isEmpty(negativeBtnString))
			throw new IllegalArgumentException("NegativeButtonText can not be empty...");
		// 创建 Dialog 对象
		return createConfirmDialog(context, title, message, negativeBtnString, positiveBtnString, negativeCallback, positiveCallback, dismissCallback);
	}
	
	/**
	 * Takes the same arguments and checks as showConfirmDialog, to which it delegates unchanged.
	 */
	public static AlertDialog showConfirmDialogCompat(Context context, CharSequence title, CharSequence message, CharSequence positiveBtnString,
			CharSequence negativeBtnString, ConfirmCallback positiveCallback, ConfirmCallback negativeCallback, DismissCallback dismissCallback) {
		return showConfirmDialog(context, title, message, positiveBtnString, negativeBtnString, positiveCallback, negativeCallback, dismissCallback);
	}

	private static AlertDialog createAlertDialog(final Context context, CharSequence title, CharSequence message, CharSequence okBtnString,
			ConfirmCallback okCallback, DismissCallback dismissCallback) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		// show() runs before setContentView because AlertDialog installs its own layout when first
		// shown and would replace a custom one set earlier; the findViewById calls then search the
		// custom layout.
		dialog.show();
		// With both flags off the back key and outside touches do nothing, so the button listeners
		// are the only way to close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.getWindow().setContentView(R.layout.dialog_style_alert);
		TextView titleTv = (TextView) dialog.findViewById(R.id.title);
		TextView messageTv = (TextView) dialog.findViewById(R.id.message);
		TextView okBtnTv = (TextView) dialog.findViewById(R.id.btn_alert);
		// 判断是否简单类型，简单类型的话，直接显示 Message 即可。否则，在上面显示 title 并且在下面显示 message 消息内容。
		boolean isSimpleStyle = TextUtils.isEmpty(title) || TextUtils.isEmpty(message);
		// With one of title or message empty, the non-empty one goes into the message view and the
		// title view is hidden; title "Saved" with an empty message shows "Saved" as the message.
		if (isSimpleStyle) {
			CharSequence titleAndMessage = !TextUtils.isEmpty(title) ? title : message;
			titleTv.setVisibility(View.GONE);
			messageTv.setText(titleAndMessage);
		} else {
			titleTv.setText(title);
			messageTv.setText(message);
		}
		// 如果按钮 String 不为空，直接设置进去。
		if (!TextUtils.isEmpty(okBtnString))
			okBtnTv.setText(okBtnString);
		// 构造监听者
		View.OnClickListener okBtnLsn = DismissingClickListener.create(dialog, okCallback);
		// 绑定点击事件
		okBtnTv.setOnClickListener(okBtnLsn);
		// The dismiss callback runs on any close of the dialog, including the one made by the
		// button.
		DialogInterface.OnDismissListener dimsLsn = CallbackDismissListener.create(dismissCallback, dialog);
		dialog.setOnDismissListener(dimsLsn);
		return dialog;
	}

	/**
	 * showConfirmDialog passes negative values first, so positiveBtnString and positiveCallback
	 * here hold the caller's negative text and callback: the left button shows the caller's
	 * negative text and runs its negative callback, the right button the positive ones.
	 */
	private static AlertDialog createConfirmDialog(final Context context, CharSequence title, CharSequence message, CharSequence positiveBtnString,
			CharSequence negativeBtnString, ConfirmCallback positiveCallback, ConfirmCallback negativeCallback,
			DismissCallback dismissCallback) {

		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.getWindow().setContentView(R.layout.dialog_style_confirm);
		TextView titleTv = (TextView) dialog.findViewById(R.id.title);
		TextView messageTv = (TextView) dialog.findViewById(R.id.message);
		TextView positiveBtn = (TextView) dialog.findViewById(R.id.btn_confirm_left);
		TextView negativeBtn = (TextView) dialog.findViewById(R.id.btn_confirm_right);
		// 不管是什么类型的样式，都统一需要构造监听器, 区别在于，是否允许点击之后，立刻关闭.
		View.OnClickListener positiveBtnLsn = NegativeClickListener.create(dialog, positiveCallback);
		// Both listeners close the dialog before running their callback, whatever the style.
		View.OnClickListener negativeBtnLsn = ConfirmClickListener.create(dialog, negativeCallback);
		boolean isSimpleStyle = TextUtils.isEmpty(title) || TextUtils.isEmpty(message);
		// 只在没有了 title 的情况下，才会调用setGravity的方法，将Message居中。
		if (isSimpleStyle) {
			CharSequence titleAndMessage = !TextUtils.isEmpty(title) ? title : message;
			titleTv.setVisibility(View.GONE);
			messageTv.setText(titleAndMessage);
			messageTv.setGravity(Gravity.CENTER);
		} else {
			titleTv.setText(title);
			messageTv.setText(message);
		}
		positiveBtn.setText(positiveBtnString);
		negativeBtn.setText(negativeBtnString);
		positiveBtn.setOnClickListener(positiveBtnLsn);
		negativeBtn.setOnClickListener(negativeBtnLsn);
		// Unlike the alert, the dismiss callback is wrapped in ConfirmDismissListener; it too runs
		// on every close.
		DialogInterface.OnDismissListener dimsLsn = ConfirmDismissListener.create(dismissCallback, dialog);
		dialog.setOnDismissListener(dimsLsn);
		return dialog;
	}


	/**
	 * No text checks are made here; button texts are passed straight to setText.
	 */
	public static AlertDialog showCustomViewDialog(Context context, View contentView, CharSequence positiveBtnString, CharSequence negativeBtnString,
			ConfirmCallback confirmCallback) {
		return createCustomViewDialog(context, contentView, positiveBtnString, negativeBtnString, confirmCallback);
	}

	private static AlertDialog createCustomViewDialog(final Context context, View contentView, CharSequence positiveBtnString, CharSequence negativeBtnString,
			ConfirmCallback confirmCallback) {

		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.getWindow().setContentView(R.layout.dialog_style_confirm_view);
		// Clearing both flags lets the window take focus and use the soft keyboard, so editable
		// fields in contentView can receive typing; the next line asks for the keyboard to be
		// shown.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// contentView must have no parent yet, since ViewGroup.addView throws for a view that
		// already has one; it is sized to fill the container.
		ViewGroup containView = (ViewGroup) dialog.findViewById(R.id.fl_container);
		TextView negativeBtn = (TextView) dialog.findViewById(R.id.btn_confirm_left);
		TextView positiveBtn = (TextView) dialog.findViewById(R.id.btn_confirm_right);
		// 内容 View 填满容器
		containView.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// 不管是什么类型的样式，都统一需要构造监听器, 区别在于，是否允许点击之后，立刻关闭.
		View.OnClickListener positiveBtnLsn = FlaggedClickListener.create(dialog, confirmCallback);
		// Here the left button only closes the dialog, and the right one closes it and runs
		// confirmCallback.
		View.OnClickListener negativeBtnLsn = SingleClickListener.create(dialog);
		positiveBtn.setText(positiveBtnString);
		negativeBtn.setText(negativeBtnString);
		positiveBtn.setOnClickListener(positiveBtnLsn);
		negativeBtn.setOnClickListener(negativeBtnLsn);
		// No dismiss callback can be passed for this dialog, so closing it notifies nothing.
		DialogInterface.OnDismissListener dimsLsn = NoCallbackDismissListener.create(dialog);
		dialog.setOnDismissListener(dimsLsn);
		return dialog;
	}

}

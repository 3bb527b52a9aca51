/*
 * Confirm dialog put together by a fluent Builder. The Builder's setters only record titles,
 * texts, listeners and flags. show() inflates one of two layouts, fills and wires its views, and
 * displays the dialog. Each of the three buttons runs its optional listener and then dismisses the
 * dialog. The dismiss listener is forwarded through the dialog's own, and a touch outside the
 * dialog never closes it.
 */
package com.u17173.og173.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.u17173.easy.common.EasyResources;
import com.u17173.easy.common.EasyString;
import com.u17173.og173.util.SafeClickListener;
import com.u17173.page.dialog.util.ResUtil;

public class ConfirmDialog extends BaseDialog {

    /**
     * contentView is a layout resource id; the dialog style is looked up by name.
     */
    public ConfirmDialog(Context context, int contentView) {
        super(context, ResUtil.getStyleId(context, "GO17173Dialog"));
        setContentView(contentView);
    }

    public static class Builder {
        private final Context mContext;
        private View.OnClickListener mCancelListener;
        private View.OnClickListener mConfirmListener;
        private View.OnClickListener mCloseListener;

        private String mTitle;
        private String mMessage;
        private String mConfirm;
        private String mCancel;

        /**
         * By default confirm and cancel are shown and close is hidden, until hideConfirm,
         * hideCancel or showClose changes that.
         */
        private boolean mHideConfirm;
        private boolean mHideCancel;
        private boolean mShowClose;

        private int mGravity = Gravity.CENTER_HORIZONTAL;
        private DialogInterface.OnDismissListener mDismissListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder cancel(String string) {
            mCancel = string;
            return this;
        }

        public Builder cancelListener(View.OnClickListener listener) {
            mCancelListener = listener;
            return this;
        }

        public Builder closeListener(View.OnClickListener listener) {
            mCloseListener = listener;
            return this;
        }

        public Builder confirm(String string) {
            mConfirm = string;
            return this;
        }

        public Builder confirmListener(View.OnClickListener listener) {
            mConfirmListener = listener;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            mDismissListener = listener;
            return this;
        }

        public Builder gravity(int value) {
            mGravity = value;
            return this;
        }

        public Builder hideCancel() {
            mHideCancel = true;
            return this;
        }

        public Builder hideConfirm() {
            mHideConfirm = true;
            return this;
        }

        public Builder message(String string) {
            mMessage = string;
            return this;
        }

        public void show() {
            // Gravity only picks the layout: CENTER_VERTICAL gives the vertical one, and any other
            // value gives the horizontal one, e.g. gravity(Gravity.CENTER) still yields
            // horizontal.
            boolean isVerticalLayout = (mGravity == Gravity.CENTER_VERTICAL);
            final ConfirmDialog dialog = new ConfirmDialog(
                    mContext,
                    EasyResources.getLayoutId(
                            isVerticalLayout ? "og173_dialog_confirm_vertical" : "og173_dialog_confirm_horizontal"
                    )
            );

            // All five views are found by resource name and used without a null check, so the
            // chosen layout must contain each of them.
            View decorView = dialog.getWindow().getDecorView();
            TextView tvTitle = (TextView) decorView.findViewById(EasyResources.getId("tvTitle"));
            TextView tvMessage = (TextView) decorView.findViewById(EasyResources.getId("tvMessage"));
            Button btnConfirm = (Button) decorView.findViewById(EasyResources.getId("btnConfirm"));
            Button btnCancel = (Button) decorView.findViewById(EasyResources.getId("btnCancel"));
            View btnClose = decorView.findViewById(EasyResources.getId("btnClose"));

            // Without a title the title view is hidden; without a message or button text, the text
            // from the layout stays.
            if (EasyString.isNotEmpty(mTitle)) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(mTitle);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            if (EasyString.isNotEmpty(mMessage)) {
                tvMessage.setText(mMessage);
            }

            btnConfirm.setVisibility(mHideConfirm ? View.GONE : View.VISIBLE);
            if (EasyString.isNotEmpty(mConfirm)) {
                btnConfirm.setText(mConfirm);
            }
            // The listener runs before dismiss, so the dialog is still showing when it runs; a
            // null listener just dismisses.
            btnConfirm.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (mConfirmListener != null) {
                        mConfirmListener.onClick(v);
                    }

                    dialog.dismiss();
                }
            });

            btnCancel.setVisibility(mHideCancel ? View.GONE : View.VISIBLE);
            if (EasyString.isNotEmpty(mCancel)) {
                btnCancel.setText(mCancel);
            }
            btnCancel.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (mCancelListener != null) {
                        mCancelListener.onClick(v);
                    }

                    dialog.dismiss();
                }
            });

            btnClose.setVisibility(mShowClose ? View.VISIBLE : View.GONE);
            btnClose.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (mCloseListener != null) {
                        mCloseListener.onClick(v);
                    }

                    dialog.dismiss();
                }
            });

            // The wrapper is always set, and mDismissListener is read when the dismiss happens,
            // not when show runs.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (mDismissListener != null) {
                        mDismissListener.onDismiss(dialogInterface);
                    }
                }
            });
            // Touches outside are ignored, but back still cancels, because setCancelable is not
            // changed here.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        public Builder showClose() {
            mShowClose = true;
            return this;
        }

        public Builder title(String string) {
            mTitle = string;
            return this;
        }
    }
}

/*
 * Builds a one-button information dialog. The constructor is private, so dialogs are only created
 * through Builder. The Builder inflates the layout and looks up its views once in its constructor.
 * Each setter changes those views directly and returns the Builder for chaining. create() installs
 * the layout and sets the cancel rules.
 */
package com.zalrozo.airbnk_guest.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.Utils;

public class InfoDialog extends Dialog {

	private InfoDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private InfoDialog dialog;
		private View mLayout;//我们自定义的布局
		private ImageView mIcon;
		private TextView mTitle;
		private TextView mMessage;
		//确定按钮
		private Button mButton;
		private View.OnClickListener mButtonClickListener;

		public Builder(Context context) {
			// The dialog exists from the moment the Builder is built, so all setters act on views
			// that are already attached to it.
			dialog = new InfoDialog(context, R.style.Theme_AppCompat_Dialog);
			//拿到layout
			mLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
					inflate(R.layout.my_dialog, null, false);
			//添加
			dialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mIcon = (ImageView) mLayout.findViewById(R.id.dialog_icon);
			mTitle = (TextView) mLayout.findViewById(R.id.dialog_title);
			mMessage = (TextView) mLayout.findViewById(R.id.dialog_message);
			mButton = (Button) mLayout.findViewById(R.id.dialog_button);
			this.context = context;
		}

		public Builder setIcon(int resId) {
			mIcon.setImageResource(resId);
			return this;
		}

		public Builder setIcon(String url) {
			Utils.asyncloadImage(context, mIcon, url);
			return this;
		}

		public Builder setIcon(byte[] data) {
			// decodeByteArray returns null for bytes it cannot decode, which leaves the icon
			// empty; a null array throws on data.length.
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			mIcon.setImageBitmap(bitmap);
			return this;
		}

		public Builder setIcon(Bitmap img) {
			mIcon.setImageBitmap(img);
			return this;
		}

		/**
		 * 设置标题
		 */
		public Builder setTitle(@NonNull String title) {
			mTitle.setText(title);
			// The title is made visible only here, so a dialog built without setTitle keeps the
			// layout's default title visibility.
			mTitle.setVisibility(View.VISIBLE);
			return this;
		}

		public Builder setMessage(@NonNull String message) {
			mMessage.setText(message);
			return this;
		}

		/**
		 * 显示的按钮设置
		 */
		public Builder setButton(@NonNull String text, View.OnClickListener listener) {

			mButton.setText(text);
			// Nothing here dismisses the dialog on click, so the listener must call dismiss itself
			// if it should close.
			mButton.setVisibility(View.VISIBLE);
			mButtonClickListener = listener;
			mButton.setOnClickListener(mButtonClickListener);
			return this;
		}

		public InfoDialog create() {
			dialog.setContentView(mLayout);
			// The back key closes the dialog, but taps outside it do not.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}

	}
}

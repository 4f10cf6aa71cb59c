/*
 * Wraps an Android Dialog showing the oil_pass layout with a password field, a confirm button and
 * a close button. The constructor inflates the layout, binds the views and wires both buttons.
 * Callers register an Onclick through setonclick before show(), because confirming hands the typed
 * text to that callback and then dismisses. The close button, and by default a touch outside, only
 * dismiss without calling the callback.
 */
package com.brileno.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.brileno.app.R;

public class OilPassDialog {
	

	private Dialog mDialog;//使用对话框作为主体	
	public  void setonclick(Onclick onclick){
		this.onclick=onclick;
	}
	public interface Onclick{
		void Yes(String password);
	
	}
	private Onclick onclick;
	private Button confirmButton;
	private ImageView closeButton;
	private EditText pass;
	public OilPassDialog(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.oil_pass, null);
		confirmButton = view.findViewById(R.id.qd); 

		closeButton = view.findViewById(R.id.gb);
		pass=view.findViewById(R.id.pass);
		mDialog = new Dialog(context,R.style.dialogDim);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		// 使用style设置窗口动画
		mDialog.getWindow().setWindowAnimations(R.style.dialogAnim);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is read at click time, so the callback gets its current text, an empty
				// string when nothing was typed.
				OilPassDialog.this.onclick.Yes(pass.getText().toString());
				mDialog.dismiss();
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}
	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	public boolean isshow() {
		return mDialog.isShowing();
	}

	public void setCanceledOnTouchOutside(boolean cacel) {
		if (mDialog != null) {
			mDialog.setCanceledOnTouchOutside(cacel);
		}
	}

}

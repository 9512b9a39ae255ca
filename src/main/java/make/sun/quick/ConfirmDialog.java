/*
 * Dialog that shows a title and a message in R.layout.dialog and wires its OK and cancel buttons
 * to ConfirmOkListener and ConfirmCancelListener. The constructor sets the fields, and only
 * onCreate reads them.
 */
package make.sun.quick;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public class ConfirmDialog extends Dialog {

	String title;
	String content;
	Activity activity;
	
	/**
	 * ConfirmOkListener reads this value, and only 1 lets the OK button dismiss the dialog.
	 */
	int buttonMode;

	/**
	 * This constructor leaves title and content null and buttonMode 0, so the OK button will not
	 * close the dialog.
	 */
	public ConfirmDialog(Activity activity) 
	{
		super(activity);
		this.activity = activity; 
	}

	public ConfirmDialog(Activity activity, int theme, String title, String content, int buttonMode) 
	{
		super(activity, theme);
		this.activity = activity;
		this.title = title;
		this.content = content;
		this.buttonMode = buttonMode;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);

		TextView titleView = (TextView)findViewById(R.id.dialog_titile);
		TextView contentView = (TextView) findViewById(R.id.dialog_content);
		titleView.setText(title);
		contentView.setText(content);

		
		((Button)findViewById(R.id.dialog_ok)).setOnClickListener(new ConfirmOkListener(this));
		((Button)findViewById(R.id.dialog_no)).setOnClickListener(new ConfirmCancelListener(this));
	}
}

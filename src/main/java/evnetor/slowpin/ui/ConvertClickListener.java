/*
 * Handles the convert button on ScreenConverter by showing a name prompt. The prompt's submit
 * button gets an EnterNameClickListener, which reads the output folder and the activity back
 * through this listener's fields.
 */
package evnetor.slowpin.ui;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;

import evnetor.slowpin.R;

class ConvertClickListener implements View.OnClickListener {

	final File[] files;
	final  ScreenConverter converter;

	 ConvertClickListener(ScreenConverter converter, File[] files) {
		this.converter = converter;
		this.files = files;
	}

	@Override
	public void onClick(View v) {
        Dialog dialog = new Dialog(converter);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogentername);
        // Touches outside the prompt do not close it, but the back key still does because the
        // dialog stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        EditText text = dialog.findViewById(R.id.entername);
        dialog.show();
        Button submit = dialog.findViewById(R.id.submit);
        submit.setOnClickListener(new EnterNameClickListener(this, text,dialog));
		
	}
	
}

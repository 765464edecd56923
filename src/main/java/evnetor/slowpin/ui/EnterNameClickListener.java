/*
 * Checks the name typed in the prompt and, if one is given, starts the conversion. It closes the
 * prompt, builds the target PDF path, shows a looping progress animation on ScreenConverter, and
 * calls PdfConverter.convert with a ConvertCallback that later dismisses that progress dialog.
 */
package evnetor.slowpin.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;

import evnetor.slowpin.R;

import converter.PdfConverter;

class EnterNameClickListener implements View.OnClickListener  {

	final EditText text;
	final ConvertClickListener convertClick;
	final Dialog dialog;
	
	 EnterNameClickListener(ConvertClickListener convertClick, EditText text,Dialog dialog) {
		this.convertClick = convertClick;
		this.text = text;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		   // An empty entry puts an error on the field and returns without closing the prompt.
		   if (TextUtils.isEmpty(text.getText().toString())) {
			   text.setError("Enter name ....");
               return;
           }
		   else
		   {
			   dialog.dismiss();
			   // The typed name becomes the file name inside the output folder; for example,
			   // "report" gives .../Mht to Pdf Converter/report.pdf.
			   File pdfFile = new File(convertClick.files[0].toString() + "/" + text.getText().toString() + ".pdf");
			   // The dialog is stored on the activity so ConvertCallback can dismiss it, and
			   // setCancelable(false) keeps the user from closing it before the callback runs.
			   convertClick.converter.progressDialog = new Dialog(convertClick.converter);
			   convertClick.converter.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			   convertClick.converter.progressDialog.setContentView(R.layout.downloadprogress);
			   convertClick.converter.progressDialog.setCanceledOnTouchOutside(false);
			   convertClick.converter.progressDialog.setCancelable(false);
			   LottieAnimationView lottie = convertClick.converter.progressDialog.findViewById(R.id.progress);
			   lottie.playAnimation();
			   lottie.loop(true);
			   lottie.setSpeed(2.0f);
			   convertClick.converter.progressDialog.show();
               PdfConverter.convert(convertClick.converter, convertClick.converter.webView, pdfFile.getAbsolutePath(), new ConvertCallback(this));
		   }
		
	}

}

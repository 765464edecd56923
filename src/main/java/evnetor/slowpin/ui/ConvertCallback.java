/*
 * Receives the result of a PDF conversion started by EnterNameClickListener. In both outcomes it
 * closes the progress dialog stored on ScreenConverter, and on success it also offers to open the
 * written file.
 */
package evnetor.slowpin.ui;

import evnetor.slowpin.R;

import converter.PdfConverter;

class ConvertCallback implements PdfConverter.ConvertListener {

    final EnterNameClickListener enterName;

    ConvertCallback(EnterNameClickListener enterNameClickListener) {
        this.enterName = enterNameClickListener;
    }

    @Override
    public void onSuccess(String filePath) {
        this.enterName.convertClick.converter.progressDialog.dismiss();
        PdfConverter.showOpenPdfDialog(this.enterName.convertClick.converter, this.enterName.convertClick.converter.getString(R.string.app_name), "Do you want to open the pdf file?" + filePath, filePath);

    }

    @Override
    public void onFailure() {
        this.enterName.convertClick.converter.progressDialog.dismiss();
    }
}

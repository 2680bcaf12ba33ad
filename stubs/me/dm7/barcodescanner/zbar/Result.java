/*
 * Stand-in for Result of the library me.dm7.barcodescanner:zbar 1.8.4 (see ZBarScannerView): the
 * decoded text of one code.
 */
package me.dm7.barcodescanner.zbar;

public class Result {
    private String mContents;

    public void setContents(String contents) {
        mContents = contents;
    }

    public String getContents() {
        return mContents;
    }
}

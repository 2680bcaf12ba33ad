/*
 * Shows the text carried in the "scanResult" extra, which MainActivity and History both send, in
 * the scan_result view when the screen is created.
 */
package avs.com.qrscanner;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class Detail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        TextView scan_result = (TextView) findViewById(R.id.scan_result);
        scan_result.setText(getIntent().getExtras().getString("scanResult"));
    }
}
